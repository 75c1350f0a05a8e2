/*
 * Exposes one SQLite database as a content provider whose URIs each name a single table, such as
 * vehicle lists, fuel prices, odometer readings, sites, messages, users and dealer directories.
 * The provider's onCreate opens the database through the nested SQLiteOpenHelper and keeps it in
 * the static db field. query, insert, bulkInsert, delete and dropMessageTableAndRecreate all read
 * that field, and the first four do so without a null check. A static UriMatcher turns each
 * incoming URI into an integer code, and every method switches on that code to pick the table and
 * SQL. The schema setup, the version upgrade and the manual recreate path all build the tables
 * from the same CREATE strings.
 */
package com.evlato.gt.Common;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;

/**
 * The framework calls onCreate on each instance before routing queries, inserts and deletes to it,
 * but the database handle lives in a static field, so every instance and every caller of
 * dropMessageTableAndRecreate share one connection.
 */
public class DatabaseHandlerNew extends ContentProvider{
    /**
     * Authority part of every URI below; the matcher registers paths only under this authority, so
     * a URI with any other authority matches nothing.
     */
    public static final String PROVIDER_NAME = "com.evlato.gt.Common.GPSProvider";
    public static final String URL1 = "content://"+ PROVIDER_NAME + "/VehicleList";
    public static final String URL2 = "content://"+ PROVIDER_NAME + "/FuelPrices";
    public static final String URL3 = "content://"+ PROVIDER_NAME + "/FuelPricesWeek";
    public static final String URL4 = "content://"+ PROVIDER_NAME + "/OdoReadings";
    public static final String URL5 = "content://"+ PROVIDER_NAME + "/Sites";
    public static final String URL6 = "content://"+ PROVIDER_NAME + "/Messages";
    public static final String URL7 = "content://"+ PROVIDER_NAME + "/BodyPaint";
    public static final String URL8 = "content://"+ PROVIDER_NAME + "/AuthDealers";
    public static final String URL9 = "content://"+ PROVIDER_NAME + "/RTOConsultant";
    public static final String URL10 = "content://"+ PROVIDER_NAME + "/SecondHandDealer";
    public static final String URL11 = "content://"+ PROVIDER_NAME + "/TcomNotifications";
    public static final String URL12 = "content://"+ PROVIDER_NAME + "/Users";
    /**
     * Stays null until onCreate or dropMessageTableAndRecreate opens the database; whichever runs
     * first sets it, and the other reuses it.
     */
    public static SQLiteDatabase db;
    private static SQLiteDatabase private_db;
    /**
     * insert and bulkInsert append new row ids to these table URIs to build the URIs they return
     * and pass to notifyChange.
     */
    public static final Uri CONTENT_URI_VehicleTable = Uri.parse(URL1);
    public static final Uri CONTENT_URI_FuelPrices = Uri.parse(URL2);
    public static final Uri CONTENT_URI_FuelPricesWeekly = Uri.parse(URL3);
    public static final Uri CONTENT_URI_OdoReadings = Uri.parse(URL4);
    public static final Uri CONTENT_URI_SITES = Uri.parse(URL5);
    public static final Uri CONTENT_URI_MESSAGES = Uri.parse(URL6);
    public static final Uri CONTENT_URI_BodyPaint = Uri.parse(URL7);
    public static final Uri CONTENT_URI_AuthDealers = Uri.parse(URL8);
    public static final Uri CONTENT_URI_RTOConsultant = Uri.parse(URL9);
    public static final Uri CONTENT_URI_SecondHAndDealer = Uri.parse(URL10);
    public static final Uri CONTENT_URI_TcomNotifications = Uri.parse(URL11);
    public static final Uri CONTENT_URI_Users = Uri.parse(URL12);
    /**
     * Codes come in pairs per table: the odd code is the bare table path and the next even code is
     * that path plus a numeric id. For example, Messages maps to 11 and Messages/5 maps to 12.
     */
    static final int SAMPLE1 = 1;
    static final int SAMPLE1_ID = 2;
    static final int SAMPLE2 = 3;
    static final int SAMPLE2_ID = 4;
    static final int SAMPLE3 = 5;
    static final int SAMPLE3_ID = 6;
    static final int SAMPLE4 = 7;
    static final int SAMPLE4_ID = 8;
    static final int SAMPLE5 = 9;
    static final int SAMPLE5_ID = 10;
    static final int SAMPLE6 = 11;
    static final int SAMPLE6_ID = 12;
    static final int SAMPLE7 = 13;
    static final int SAMPLE7_ID = 14;
    static final int SAMPLE8 = 15;
    static final int SAMPLE8_ID = 16;
    static final int SAMPLE9 = 17;
    static final int SAMPLE9_ID = 18;
    static final int SAMPLE10 = 19;
    static final int SAMPLE10_ID = 20;
    static final int SAMPLE11 = 21;
    static final int SAMPLE11_ID = 22;
    static final int SAMPLE12 = 23;
    static final int SAMPLE12_ID = 24;

    private static LocalBroadcastManager localBroadcastManager;
    /**
     * Filled once in the static block below; match(uri) returns one of the codes above, or
     * NO_MATCH (-1) for an unregistered path.
     */
    private static final UriMatcher uriMatcher;

    static{
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // '#' matches a single segment made only of digits, so VehicleList/42 gives SAMPLE1_ID
        // while VehicleList/abc gives NO_MATCH. None of the id codes has a case anywhere: query
        // returns null for them, insert and bulkInsert throw, and delete returns 0.
        uriMatcher.addURI(PROVIDER_NAME, "VehicleList", SAMPLE1);
        uriMatcher.addURI(PROVIDER_NAME, "VehicleList/#", SAMPLE1_ID);

        uriMatcher.addURI(PROVIDER_NAME, "FuelPrices", SAMPLE2);
        uriMatcher.addURI(PROVIDER_NAME, "FuelPrices/#", SAMPLE2_ID);

        uriMatcher.addURI(PROVIDER_NAME, "FuelPricesWeek", SAMPLE3);
        uriMatcher.addURI(PROVIDER_NAME, "FuelPricesWeek/#", SAMPLE3_ID);
        uriMatcher.addURI(PROVIDER_NAME, "OdoReadings", SAMPLE4);
        uriMatcher.addURI(PROVIDER_NAME, "OdoReadings/#", SAMPLE4_ID);
        uriMatcher.addURI(PROVIDER_NAME, "Sites", SAMPLE5);

        uriMatcher.addURI(PROVIDER_NAME, "Sites/#", SAMPLE5_ID);

        uriMatcher.addURI(PROVIDER_NAME, "Messages", SAMPLE6);
        uriMatcher.addURI(PROVIDER_NAME, "Messages/#", SAMPLE6_ID);

        uriMatcher.addURI(PROVIDER_NAME, "BodyPaint", SAMPLE7);
        uriMatcher.addURI(PROVIDER_NAME, "BodyPaint/#", SAMPLE7_ID);

        uriMatcher.addURI(PROVIDER_NAME, "AuthDealers", SAMPLE8);
        uriMatcher.addURI(PROVIDER_NAME, "AuthDealers/#", SAMPLE8_ID);

        uriMatcher.addURI(PROVIDER_NAME, "RTOConsultant", SAMPLE9);
        uriMatcher.addURI(PROVIDER_NAME, "RTOConsultant/#", SAMPLE9_ID);

        uriMatcher.addURI(PROVIDER_NAME, "SecondHandDealer", SAMPLE10);
        uriMatcher.addURI(PROVIDER_NAME, "SecondHandDealer/#", SAMPLE10_ID);

        uriMatcher.addURI(PROVIDER_NAME, "TcomNotifications", SAMPLE11);
        uriMatcher.addURI(PROVIDER_NAME, "TcomNotifications/#", SAMPLE11_ID);

        uriMatcher.addURI(PROVIDER_NAME, "Users", SAMPLE12);
        uriMatcher.addURI(PROVIDER_NAME, "Users/#", SAMPLE12_ID);
    }

    private Context _dbContext;

    /**
     * File name handed to SQLiteOpenHelper; the database is stored under this name in the app's
     * database directory.
     */
    private static final String DATABASE_NAME = "GPSMessages";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. Raising it makes the
     * next open run onUpgrade, which drops and rebuilds every table, so all stored rows are lost.
     */
    private static final int DATABASE_VERSION = 165;

    //Table names
    private static final String TABLE_Messages = "Messages";
    private static final String TABLE_Users = "Users";
    private static final String TABLE_TcomNotifications = "TcomNotifications";
    private static final String TABLE_Sites = "Sites";
    private static final String TABLE_Fuel_Prices = "FuelPrices";
    private static final String TABLE_Fuel_Prices_Week = "FuelPricesWeek";
    private static final String TABLE_ODO_Readings = "OdoReadings";
    private static final String TABLE_VehicleList = "VehicleList";
    private static final String TABLE_BodyPaint = "BodyPaint";
    private static final String TABLE_AuthDealers = "AuthDealers";
    private static final String TABLE_RTOConsultant = "RTOConsultant";
    private static final String TABLE_SecondHandDealer = "SecondHandDealer";

    //Column names
    private static final String Column_group = "group";

    //Create Table query

    static final String CREATE_User_TABLE =
            "CREATE TABLE " + TABLE_Users+ " (" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "userName" + " TEXT)";

    /**
     * AUTOINCREMENT ids only grow and are not reused after deletes. Unless a caller supplies its
     * own id, MAX(id) in query therefore names the most recently inserted message.
     */
    static final String CREATE_Message_TABLE =
            "CREATE TABLE " + TABLE_Messages + " (" +
                    "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "messageText" + " TEXT, " +
                    "messageDate" + " TEXT, " +
                    "latitude" + " TEXT," +
                    "longitude" + " TEXT," +
                    "code" + " INTEGER, " +
                    "orderID" + " TEXT," +
                    "sId" + " TEXT, " +
                    "vehName" + " TEXT)";

    /**
     * Prices are stored as TEXT and the increase columns as INTEGER; query returns these rows
     * ordered by id, which is insertion order.
     */
    static final String CREATE_FuelTable = "CREATE TABLE " + TABLE_Fuel_Prices + " (" +
            "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            "date" + " TEXT," +
            "city" + " TEXT," +
            "petrol" + " TEXT," +
            "petrol_increase" + " INTEGER," +
            "diesel" + " TEXT," +
            "diesel_increase" + " INTEGER)";

    static final String CREATE_FuelTableWeek = "CREATE TABLE " + TABLE_Fuel_Prices_Week + " (" +
            "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            "date" + " TEXT," +
            "state" + " TEXT," +
            "petrol" + " TEXT," +
            "diesel" + " TEXT)";

    /**
     * Creates the OdoReadings table; both DatabaseHelper.onCreate and the recreate path use this
     * string for that table.
     */
    static final String CREATE_OdoTableWeek = "CREATE TABLE " + TABLE_ODO_Readings + " (" +
            "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            "date" + " TEXT," +
            "kms" + " TEXT)";

    /**
     * siteId is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so callers may supply their own
     * ids. Inserting a siteId that already exists fails, db.insert returns -1, and insert then
     * returns null without notifying.
     */
    private static String CREATE_Sites_TABLE_Axes = "CREATE TABLE " + TABLE_Sites + " (" +
            "siteId" + " INTEGER  PRIMARY KEY, " +
            "siteName" + " TEXT, " +
            "latitude" + " TEXT, " +
            "longitude" + " TEXT, " +
            "distlat" + " TEXT, " +
            "distlong" + " TEXT,"+
            "messageDate" + " TEXT )";

    /**
     * Only onUpgrade uses this statement; the other drop statements are written inline.
     */
    private static String DROP_Sites_TABLE_Axes= "DROP TABLE IF EXISTS " + TABLE_Sites;

    /**
     * Order_ID is the autoincrement key and sets the order of the full-list query; vehicleID is
     * the column matched when query gets a non-null selection.
     */
    static final String CREATE_VehicleList_TABLE =
            "CREATE TABLE " + TABLE_VehicleList + " ( " +
                    "Order_ID" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "vehicleID" + " INTEGER, " +
                    "vehicleWebID" + " TEXT, " +
                    "vehicleName" + " TEXT, " +
                    "date" + " TEXT, " +
                    "mainMessage" + " TEXT, " +
                    "subMessage" + " TEXT, " +
                    "latitude" + " TEXT, " +
                    "longitude" + " TEXT, " +
                    "Imei" + " INTEGER, " +
                    "Location" + " TEXT, " +
                    "Moving" + " INTEGER, " +
                    "NoDate" + " INTEGER, " +
                    "CompanyId" + " INTEGER, " +
                    "TrackNum" + " TEXT, " +
                    "ExtraInfo" + " TEXT, " +
                    "MobileNoOfDevice" + " TEXT, " +
                    "GpsDeviceType" + " TEXT, " +
                    "DriverMobileNumber" + " TEXT, " +
                    "IdleTime" + " TEXT, " +
                    "fltSpeed" + " TEXT, " +
                    "TripStatus" + " TEXT, " +
                    "Qty" + " INTEGER, " +
                    "Etoa" + " TEXT, " +
                    "groupType" + " TEXT, " +
                    "Angle" + " INTEGER, " +
                    "VehType" + " TEXT, " +
                    "Delay" + " INTEGER, " +
                    "FleetCards" + " TEXT" +
                    ")";

    /**
     * This and the next three directory tables can be written only through insert. query and
     * delete have no case for them, so reads return null and deletes return 0.
     */
    static final String CREATE_BodyPaint_TABLE =
            "CREATE TABLE " + TABLE_BodyPaint + "(" +
                    "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "bodyID" + " INTEGER," +
                    "StateID" + " INTEGER," +
                    "DealerName" + " TEXT," +
                    "Address" + " TEXT," +
                    "City" + " TEXT," +
                    "State" + " TEXT," +
                    "StateCode" + " TEXT," +
                    "Zone" + " TEXT," +
                    "MobileNo" + " TEXT," +
                    "LandlineNo" + " TEXT," +
                    "Work" + " TEXT," +
                    "ModifyDate" + " TEXT" +
                    ")";

    static final String CREATE_AuthDealers_TABLE =
            "CREATE TABLE " + TABLE_AuthDealers + "(" +
                    "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "authID" + " INTEGER," +
                    "StateID" + " INTEGER," +
                    "DealerName" + " TEXT," +
                    "Address" + " TEXT," +
                    "City" + " TEXT," +
                    "WorkshopAddress" + " TEXT," +
                    "WorkshopCity" + " TEXT," +
                    "State" + " TEXT," +
                    "StateCode" + " TEXT," +
                    "Zone" + " TEXT," +
                    "MobileNo" + " TEXT," +
                    "LandlineNo" + " TEXT," +
                    "Email_Id" + " TEXT," +
                    "FAX" + " TEXT," +
                    "ContactPerson" + " TEXT," +
                    "ServicePerson" + " TEXT," +
                    "ServiceMobileNo" + " TEXT," +
                    "SalesPerson" + " TEXT," +
                    "SalesMobileNo" + " TEXT," +
                    "Work" + " TEXT," +
                    "Code" + " TEXT," +
                    "AuthoriseType" + " TEXT," +
                    "ModifyDate" + " TEXT" +
                    ")";

    static final String CREATE_RTOConsultant_TABLE =
            "CREATE TABLE " + TABLE_RTOConsultant + "(" +
                    "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "rtoID" + " INTEGER," +
                    "StateID" + " INTEGER," +
                    "ConsultantName" + " TEXT," +
                    "Address" + " TEXT," +
                    "City" + " TEXT," +
                    "State" + " TEXT," +
                    "StateCode" + " TEXT," +
                    "Zone" + " TEXT," +
                    "MobileNo" + " TEXT," +
                    "LandlineNo" + " TEXT," +
                    "Timing" + " TEXT," +
                    "TimeCode" + " TEXT," +
                    "ModifyDate" + " TEXT" +
                    ")";

    static final String CREATE_SecondHandDealer_TABLE =
            "CREATE TABLE " + TABLE_SecondHandDealer + "(" +
                    "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "shdID" + " INTEGER," +
                    "StateID" + " INTEGER," +
                    "DealerName" + " TEXT," +
                    "Address" + " TEXT," +
                    "City" + " TEXT," +
                    "State" + " TEXT," +
                    "StateCode" + " TEXT," +
                    "Zone" + " TEXT," +
                    "MobileNo" + " TEXT," +
                    "LandlineNo" + " TEXT," +
                    "ModifyDate" + " TEXT" +
                    ")";

    /**
     * Same columns as Messages without vehName; in query, the "tcom" selection reads its newest
     * row by MAX(id).
     */
    private static String CREATE_TcomNotifications_TABLE = "CREATE TABLE " + TABLE_TcomNotifications + " (" +
            "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "messageText" + " TEXT, " +
            "messageDate" + " TEXT, " +
            "latitude" + " TEXT," +
            "longitude" + " TEXT," +
            "code" + " INTEGER, " +
            "orderID" + " TEXT," +
            "sId" + " TEXT)";

    private static String DROP_TABLE_TcomNotifications = "DROP TABLE IF EXISTS " + TABLE_TcomNotifications;

    /**
     * Drops and recreates ten tables and discards their rows, while FuelPrices and FuelPricesWeek
     * keep their data. If the provider has not opened the database yet, this method opens it
     * through a new helper and stores it in the static db, so later provider calls reuse that
     * handle.
     */
    public void dropMessageTableAndRecreate(Context context){
        if(db == null){
            DatabaseHelper dbhelper = new DatabaseHelper(context);
            LogUtils.debug("Database NEw","db helper "+ dbhelper);
            db = dbhelper.getWritableDatabase();
        }
        // All statements share one try block and run without a transaction. An exception skips
        // every later statement and is only printed, so the method returns normally even when some
        // tables were dropped but not recreated.
        try{
            db.execSQL("DROP TABLE IF EXISTS "+ TABLE_Messages);
            db.execSQL("DROP TABLE IF EXISTS "+ TABLE_Users);
            db.execSQL("DROP TABLE IF EXISTS "+ TABLE_Sites);
            db.execSQL("DROP TABLE IF EXISTS "+ TABLE_VehicleList);
            db.execSQL("DROP TABLE IF EXISTS "+ TABLE_BodyPaint);
            db.execSQL("DROP TABLE IF EXISTS "+ TABLE_AuthDealers);
            db.execSQL("DROP TABLE IF EXISTS "+ TABLE_RTOConsultant);
            db.execSQL("DROP TABLE IF EXISTS "+ TABLE_SecondHandDealer);
            db.execSQL("DROP TABLE IF EXISTS "+ TABLE_TcomNotifications);
            db.execSQL("DROP TABLE IF EXISTS "+ TABLE_ODO_Readings);

            // The creates run only after all drops, so during a normal run none of these CREATE
            // TABLE statements meets a table of the same name.
            db.execSQL(CREATE_Message_TABLE);
            db.execSQL(CREATE_User_TABLE);
            db.execSQL(CREATE_Sites_TABLE_Axes);
            db.execSQL(CREATE_VehicleList_TABLE);
            db.execSQL(CREATE_BodyPaint_TABLE);
            db.execSQL(CREATE_AuthDealers_TABLE);
            db.execSQL(CREATE_RTOConsultant_TABLE);
            db.execSQL(CREATE_SecondHandDealer_TABLE);
            db.execSQL(CREATE_TcomNotifications_TABLE);
            db.execSQL(CREATE_OdoTableWeek);
            LogUtils.debug("dropMessageTable","dropMessageTableAndRecreate");
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On first use getWritableDatabase creates the file and runs DatabaseHelper.onCreate; when the
     * stored version is older it runs onUpgrade instead.
     */
    @Override
    public boolean onCreate() {
        Context context = getContext();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
        // Tells the framework that the provider started only when a database handle was obtained.
        return (db == null)? false:true;
    }

    /**
     * projection and sortOrder are ignored for every table. selection is not a WHERE clause here
     * but a mode flag or a value that each case reads in its own way, and any failure is printed
     * and yields null.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        Cursor c = null;
        try {
            LogUtils.debug("uri matcher","value ?" + uriMatcher.match(uri) + " "+selection);
            // Codes without a case, which include every '/#' id form and the four directory
            // tables, leave c null.
            switch (uriMatcher.match(uri)){
                case SAMPLE1:
                    // A null selection returns every vehicle sorted by Order_ID. Otherwise the
                    // selection string itself is bound as the vehicleID argument; for example,
                    // selection "17" returns the rows whose vehicleID is 17.
                    if(selection == null){
                        c = db.rawQuery("SELECT * FROM VehicleList Order by Order_ID",null);
                    }
                    else {
                        // selection carries the vehicle id
                        c = db.rawQuery("SELECT * FROM VehicleList WHERE vehicleID = ?", new String[] {selection});
                    }
                    break;
                case SAMPLE6:
                    // The literal "message1", in any letter case, returns at most one row, the
                    // newest message. Any other selection, including null, returns all messages
                    // with the nine listed columns and no ORDER BY.
                    if(selection!=null && selection.equalsIgnoreCase("message1"))
                        c = db.rawQuery("SELECT * FROM Messages WHERE id = (SELECT MAX(id) FROM Messages)",
                                null);
                    else
                        c = db.query(TABLE_Messages, new String[] {
                                "id", "messageText", "messageDate", "latitude", "longitude", "code", "orderID", "sId", "vehName"},
                                null, null, null, null, null, null);

                    break;
                // The fuel, weekly fuel and odometer tables return all rows in id order, whatever
                // the selection.
                case SAMPLE2:
                    c = db.rawQuery("SELECT * FROM FuelPrices Order by id",null);
                    break;
                case SAMPLE3:
                    c = db.rawQuery("SELECT * FROM FuelPricesWeek Order by id",null);
                    break;
                case SAMPLE4:
                    c = db.rawQuery("SELECT * FROM OdoReadings Order by id",null);
                    break;
                // All sites with no ordering; the column list names every column of the Sites
                // schema.
                case SAMPLE5:
                    c = db.rawQuery("SELECT siteId, siteName ,latitude, longitude, distlat, distlong,messageDate FROM Sites",
                            null);
                    break;
                // Looks up user ids by name: selection is ignored, and selectionArgs supply the
                // userName bound to the single placeholder.
                case SAMPLE12:
                    c = db.query(TABLE_Users, new String[] {
                            "id"}, "userName=?",
                            selectionArgs, null, null, null, null);
                    break;
                // Mirrors the Messages case: "tcom", in any letter case, selects only the newest
                // notification, and anything else returns all rows.
                case SAMPLE11:
                    if(selection!=null && selection.equalsIgnoreCase("tcom"))
                        c = db.rawQuery("SELECT * FROM TcomNotifications WHERE id = (SELECT MAX(id) FROM TcomNotifications)",
                                null);
                    else
                        c = db.query(TABLE_TcomNotifications, new String[] {
                                "id", "messageText", "messageDate", "latitude", "longitude", "code", "orderID",
                                "sId"}, null, null, null, null, null, null);

                    break;
            }
        }
        catch (Exception e){
            // Exceptions stop here, so callers get a null cursor both on errors and for unhandled
            // URIs and must check for null.
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Every table's bare path can be inserted into; a '/#' URI or an unknown path reaches default
     * and throws SQLException. When db.insert fails it returns -1, _uri stays null, the caller
     * gets null and no change is broadcast.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LogUtils.debug("DatabaseNEw","uri");
        long row = 0;
        Uri _uri = null;
        switch (uriMatcher.match(uri)){
            case SAMPLE1:
                row = db.insert(TABLE_VehicleList, "", values);
                LogUtils.debug("Added","Vehicle List");
                // The returned and notified URI is the table URI plus the new row id, for example
                // VehicleList/42; observers registered on VehicleList with descendants enabled
                // receive it.
                if(row > 0){
                    _uri = ContentUris.withAppendedId(CONTENT_URI_VehicleTable, row);
                    getContext().getContentResolver().notifyChange(_uri, null);
                }
                break;
            case SAMPLE12:
                row = db.insert(TABLE_Users, "", values);
                LogUtils.debug("Added ","Users");
                if(row > 0){
                    _uri = ContentUris.withAppendedId(CONTENT_URI_Users, row);
                    getContext().getContentResolver().notifyChange(_uri, null);
                }
                break;
            case SAMPLE11:
                row = db.insert(TABLE_TcomNotifications, "", values);
                LogUtils.debug("Added ","Tcom Notify");
                if(row > 0){
                    _uri = ContentUris.withAppendedId(CONTENT_URI_TcomNotifications, row);
                    getContext().getContentResolver().notifyChange(_uri, null);
                }
                break;
            case SAMPLE2:
                row = db.insert(TABLE_Fuel_Prices, "", values);
                LogUtils.debug("Added ","Fuel Prices");
                if(row > 0){
                    _uri = ContentUris.withAppendedId(CONTENT_URI_FuelPrices, row);
                    getContext().getContentResolver().notifyChange(_uri, null);
                }
                break;
            case SAMPLE5:
                // For Sites, row is the rowid, which equals the supplied siteId because that
                // column is the table's INTEGER PRIMARY KEY.
                row = db.insert(TABLE_Sites, "", values);
                LogUtils.debug("Added ","Site Details");
                if(row > 0){
                    _uri = ContentUris.withAppendedId(CONTENT_URI_SITES, row);
                    getContext().getContentResolver().notifyChange(_uri, null);
                }
                break;
            case SAMPLE3:
                row = db.insert(TABLE_Fuel_Prices_Week, "", values);
                LogUtils.debug("Added ","Fuel Prices Week");
                if(row > 0){
                    _uri = ContentUris.withAppendedId(CONTENT_URI_FuelPricesWeekly, row);
                    getContext().getContentResolver().notifyChange(_uri, null);
                }
                break;
            case SAMPLE4:
                row = db.insert(TABLE_ODO_Readings, "", values);
                LogUtils.debug("Added ","Odo Readings");
                if(row > 0){
                    _uri = ContentUris.withAppendedId(CONTENT_URI_OdoReadings, row);
                    getContext().getContentResolver().notifyChange(_uri, null);
                }
                break;
            case SAMPLE6:
                row = db.insert(TABLE_Messages, "", values);
                LogUtils.debug("Added ","Message Notify");
                if(row > 0){
                    _uri = ContentUris.withAppendedId(CONTENT_URI_MESSAGES, row);
                    getContext().getContentResolver().notifyChange(_uri, null);
                }
                break;
            case SAMPLE7:
                row = db.insert(TABLE_BodyPaint, "", values);
                LogUtils.debug("Added ","Body Paint");
                if(row > 0){
                    _uri = ContentUris.withAppendedId(CONTENT_URI_BodyPaint, row);
                    getContext().getContentResolver().notifyChange(_uri, null);
                }
                break;
            case SAMPLE8:
                row = db.insert(TABLE_AuthDealers, "", values);
                LogUtils.debug("Added ","Auth Dealers");
                if(row > 0){
                    _uri = ContentUris.withAppendedId(CONTENT_URI_AuthDealers, row);
                    getContext().getContentResolver().notifyChange(_uri, null);
                }
                break;
            case SAMPLE9:
                row = db.insert(TABLE_RTOConsultant, "", values);
                LogUtils.debug("Added ","Rto consultant");
                if(row > 0){
                    _uri = ContentUris.withAppendedId(CONTENT_URI_RTOConsultant, row);
                    getContext().getContentResolver().notifyChange(_uri, null);
                }
                break;
            case SAMPLE10:
                row = db.insert(TABLE_SecondHandDealer, "", values);
                LogUtils.debug("Added ","Second HAnd Dealers");
                if(row > 0){
                    _uri = ContentUris.withAppendedId(CONTENT_URI_SecondHAndDealer, row);
                    getContext().getContentResolver().notifyChange(_uri, null);
                }
                break;
            default:
                throw new SQLException("Failed to insert row into " + uri);
        }
        return _uri;
    }

    /**
     * Only VehicleList accepts a batch; every other code throws SQLException before any row is
     * written.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] value) {
        LogUtils.debug("DatabaseNEw","uri bulk");
        Uri _uri = null;
        int returnValue = 0;
        switch (uriMatcher.match(uri)){
            case SAMPLE1:
                // One transaction wraps the whole loop, so all rows commit together instead of one
                // commit per insert, and the notification below goes out only after the commit.
                db.beginTransaction();
                // Each pass overwrites returnValue and _uri, so after the loop they hold the last
                // row's id and URI. A failed row makes db.insert return -1 but does not stop the
                // loop.
                for (int i = 0; i < value.length; i++) {
                    returnValue = (int)db.insert(TABLE_VehicleList, "", value[i]);
                    LogUtils.debug("Added","Vehicle List 1 "+value[i].get("vehicleName"));
                    _uri = ContentUris.withAppendedId(CONTENT_URI_VehicleTable, returnValue);
                }
                // setTransactionSuccessful must come before endTransaction; without it
                // endTransaction rolls back every insert of the batch.
                db.setTransactionSuccessful();
                db.endTransaction();
                // An empty array leaves _uri null, so nothing is notified and 0 is returned.
                // Otherwise a single notification carrying the last row's URI stands for the whole
                // batch.
                if(getContext()!=null && _uri!=null)
                getContext().getContentResolver().notifyChange(_uri, null);
                break;
            default:
                throw new SQLException("Failed to insert row into " + uri);
        }
        return returnValue;
    }

    /**
     * Only the five listed table paths delete anything, selectionArgs are never bound, and every
     * other code returns 0.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;

        switch (uriMatcher.match(uri)){
            case SAMPLE1:

                // The where clause "1" matches every row; passing it rather than null makes
                // SQLiteDatabase.delete return the number of rows removed.
                count = db.delete(TABLE_VehicleList, "1",null);
                break;
            case SAMPLE2:

                count = db.delete(TABLE_Fuel_Prices, "1",null);
                break;
            case SAMPLE3:

                count = db.delete(TABLE_Fuel_Prices_Week, "1",null);
                break;
            case SAMPLE4:
                count = db.delete(TABLE_ODO_Readings, "1", null);
                break;
            // Messages is the only table filtered by the caller. selection is used as the WHERE
            // clause as written, so it must carry literal values, such as "id < 100", and a null
            // selection removes every message.
            case SAMPLE6:
                count = db.delete(TABLE_Messages, selection, null);
                LogUtils.debug("Deleted ", "Count " + count);
                break;
            default:
                break;
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    /**
     * Owns schema creation and migration. The provider builds one in onCreate, and
     * dropMessageTableAndRecreate builds another when db is still null.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        private Context context;
        DatabaseHelper(Context context){
            // A null cursor factory gives default cursors; DATABASE_VERSION decides whether
            // opening the file runs onCreate or onUpgrade.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        /**
         * Runs only when the database file does not yet exist, inside a transaction that
         * SQLiteOpenHelper opens around it.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Users is created outside the try, so a failure here propagates out of
            // getWritableDatabase. The other eleven tables are guarded: a failure among them shows
            // a toast, is printed, and skips the rest of the statements.
            db.execSQL(CREATE_User_TABLE);
            try{
                db.execSQL(CREATE_Message_TABLE);
                db.execSQL(CREATE_Sites_TABLE_Axes);
                db.execSQL(CREATE_VehicleList_TABLE);
                db.execSQL(CREATE_BodyPaint_TABLE);
                db.execSQL(CREATE_AuthDealers_TABLE);
                db.execSQL(CREATE_RTOConsultant_TABLE);
                db.execSQL(CREATE_SecondHandDealer_TABLE);
                db.execSQL(CREATE_TcomNotifications_TABLE);
                db.execSQL(CREATE_FuelTable);
                db.execSQL(CREATE_FuelTableWeek);
                db.execSQL(CREATE_OdoTableWeek);
            }
            catch (Exception e){
                // The toast uses the context saved by the constructor, because SQLiteOpenHelper
                // passes no context to this callback.
                Toast.makeText(context,R.string.app_up,Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }

        /**
         * Any version increase rebuilds the schema from nothing: every table, including FuelPrices
         * and FuelPricesWeek, is dropped, so no rows survive. oldVersion and newVersion are not
         * read, so an upgrade from 1 to 165 behaves exactly like one from 164 to 165.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try{
                db.execSQL("DROP TABLE IF EXISTS "+ TABLE_Messages);
                db.execSQL("DROP TABLE IF EXISTS "+ TABLE_Users);
                db.execSQL("DROP TABLE IF EXISTS "+ TABLE_VehicleList);
                db.execSQL("DROP TABLE IF EXISTS "+ TABLE_BodyPaint);
                db.execSQL("DROP TABLE IF EXISTS "+ TABLE_AuthDealers);
                db.execSQL("DROP TABLE IF EXISTS "+ TABLE_RTOConsultant);
                db.execSQL("DROP TABLE IF EXISTS "+ TABLE_SecondHandDealer);
                db.execSQL("DROP TABLE IF EXISTS "+ TABLE_TcomNotifications);
                db.execSQL("DROP TABLE IF EXISTS "+ TABLE_Fuel_Prices);
                db.execSQL("DROP TABLE IF EXISTS "+ TABLE_Fuel_Prices_Week);
                db.execSQL("DROP TABLE IF EXISTS "+ TABLE_ODO_Readings);
                // The order of the drops does not matter, because none of these tables references
                // another.
                db.execSQL(DROP_Sites_TABLE_Axes);
                // The inner try keeps create failures apart from drop failures. Both show the same
                // toast, and only this inner handler also prints the stack trace.
                try{
                    db.execSQL(CREATE_User_TABLE);
                    db.execSQL(CREATE_Message_TABLE);
                    db.execSQL(CREATE_Sites_TABLE_Axes);
                    db.execSQL(CREATE_VehicleList_TABLE);
                    db.execSQL(CREATE_BodyPaint_TABLE);
                    db.execSQL(CREATE_AuthDealers_TABLE);
                    db.execSQL(CREATE_RTOConsultant_TABLE);
                    db.execSQL(CREATE_SecondHandDealer_TABLE);
                    db.execSQL(CREATE_TcomNotifications_TABLE);
                    db.execSQL(CREATE_FuelTable);
                    db.execSQL(CREATE_FuelTableWeek);
                    db.execSQL(CREATE_OdoTableWeek);
                }
                catch (Exception e){
                    Toast.makeText(context,R.string.app_up,Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
            catch (Exception e){
                // A drop failure skips the whole rebuild, so tables dropped before it stay missing
                // until a later upgrade or recreate.
                Toast.makeText(context,R.string.app_up,Toast.LENGTH_LONG).show();
            }
        }
    }
}
