/*
 * Keeps the app's local data in one SQLite database: GPS and Tcom notification messages, users,
 * sites, the vehicle list, dealer and consultant directories, fuel prices and odometer readings.
 * DatabaseHandler is an SQLiteOpenHelper reached through getInstance, which keeps one helper built
 * on the application context and refreshes a static LocalBroadcastManager. The batch insert, fuel
 * and vehicle list methods use that singleton and manager directly, so getInstance must run before
 * them. Writers turn value objects into ContentValues rows and readers walk cursors back into
 * value objects, with string lists and fleet cards kept as JSON text through Gson. After
 * fuel-price batches, and vehicle batches on request, an intent with action
 * BROADCAST_RANDOM_NUMBER is sent locally.
 */
package com.evlato.gt.Common;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.AuthDealers;
import com.evlato.gt.Vo.BodyPaint;
import com.evlato.gt.Vo.CustomMessage;
import com.evlato.gt.Vo.RTOConsultant;
import com.evlato.gt.Vo.SecondHandDealer;
import com.evlato.gt.Vo.SiteInfo;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.Vo.tcom.Cards;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The schema lives in onCreate and onUpgrade. The data methods get their own connection through
 * getDb, the helper getters or sInstance, and none of them takes a connection from the caller.
 */
public class DatabaseHandler extends SQLiteOpenHelper
{
    /**
     * File name of the database in the app's private database directory. SQLiteOpenHelper opens
     * the file, or creates it, under this name.
     */
    private static final String DATABASE_NAME = "GPSMessages";
    /**
     * The helper compares this value with the version stored in the file. A higher value makes
     * onUpgrade run, and onUpgrade drops and recreates every table, so raising the value wipes all
     * locally stored rows.
     */
    private static final int DATABASE_VERSION = 165;

    // Broadcaster to the views
    private static LocalBroadcastManager localBroadcastManager;

    // Table Names
    private static final String TABLE_Messages = "Messages";
    /**
     * The table names are concatenated into the create statements and into the raw queries below.
     * A rename has to match in all of those places.
     */
    private static final String TABLE_Users = "Users";
    private static final String TABLE_VehicleList = "VehicleList";
    private static final String TABLE_BodyPaint = "BodyPaint";
    private static final String TABLE_AuthDealers = "AuthDealers";
    private static final String TABLE_RTOConsultant = "RTOConsultant";
    private static final String TABLE_SecondHandDealer = "SecondHandDealer";
    private static final String TABLE_Sites = "Sites";
    private static final String TABLE_Fuel_Prices = "FuelPrices";
    private static final String TABLE_Fuel_Prices_Week = "FuelPricesWeek";
    private static final String TABLE_ODO_Readings = "OdoReadings";
    private static final String Column_group = "group";
    private static final String TABLE_TcomNotifications = "TcomNotifications";

    /**
     * Set on the first getInstance call. The batch inserts, the fuel and vehicle readers and the
     * clear methods call sInstance rather than this, so they throw a NullPointerException until
     * getInstance has run once.
     */
    private static DatabaseHandler sInstance;

    /**
     * Static connection cached by getDb and shared by every helper instance in the process.
     */
    private static SQLiteDatabase private_db = null;
    // Table Create Statements
    private String CREATE_User_TABLE = "CREATE TABLE " + TABLE_Users + " (id INTEGER PRIMARY KEY AUTOINCREMENT, userName TEXT)";

    /**
     * Messages rows are read by position: 0 id, 1 text, 2 date, 3 latitude, 4 longitude, 5 code, 6
     * orderID, 7 sId. New columns belong after sId, or those index reads shift. The date is stored
     * as text and parsed back with SimpleDateFormat, and sId is declared TEXT but parsed as an int
     * on read.
     */
    private String CREATE_Message_TABLE = "CREATE TABLE " + TABLE_Messages + " (id INTEGER PRIMARY KEY AUTOINCREMENT, messageText TEXT, messageDate TEXT, latitude TEXT,longitude TEXT,code INTEGER, orderID TEXT,sId TEXT)";
    /**
     * Uses the same column layout as Messages, so the Tcom readers reuse the same index mapping
     * and parsing rules.
     */
    private static  String CREATE_TcomNotifications_TABLE = "CREATE TABLE " + TABLE_TcomNotifications + " (id INTEGER PRIMARY KEY AUTOINCREMENT, messageText TEXT, messageDate TEXT, latitude TEXT,longitude TEXT,code INTEGER, orderID TEXT,sId TEXT)";

    /**
     * Order_ID grows with each insert, and getAllVehicleList sorts by it to keep insertion order.
     * vehicleID has no unique constraint, so one row per vehicle holds only because the writers
     * update first and insert only when nothing matched. FleetCards holds a JSON array of Cards.
     */
    private String CREATE_VehicleList_TABLE = "CREATE TABLE " + TABLE_VehicleList + " ( Order_ID INTEGER PRIMARY KEY AUTOINCREMENT, vehicleID INTEGER, vehicleWebID TEXT, vehicleName TEXT, date TEXT, mainMessage TEXT, subMessage TEXT, latitude TEXT, longitude TEXT, Imei INTEGER, Location TEXT, Moving INTEGER, NoDate INTEGER, CompanyId INTEGER, TrackNum TEXT, ExtraInfo TEXT, MobileNoOfDevice TEXT, GpsDeviceType TEXT, DriverMobileNumber TEXT, IdleTime TEXT, fltSpeed TEXT, TripStatus TEXT, Qty INTEGER, Etoa TEXT, groupType TEXT, Angle INTEGER, VehType TEXT, Delay INTEGER, FleetCards TEXT)";
    private static String DROP_TABLE_TcomNotifications = "DROP TABLE IF EXISTS " + TABLE_TcomNotifications;

    /**
     * petrol_increase and diesel_increase are INTEGER columns read back with getInt. The date
     * column is written by insertfuelPrices, but getallFuelList does not read it.
     */
    private String CREATE_FuelTable = "CREATE TABLE " + TABLE_Fuel_Prices + " (id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,city TEXT,petrol TEXT,petrol_increase INTEGER,diesel TEXT,diesel_increase INTEGER)";

    /**
     * date, petrol and diesel each hold a JSON array of strings written by insertweekfuelprices.
     * The state column holds the model's city.
     */
    private String CREATE_FuelTableWeek = "CREATE TABLE " + TABLE_Fuel_Prices_Week + " (id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,state TEXT,petrol TEXT,diesel TEXT)";

    /**
     * kms is TEXT, so readings come back exactly as the strings that were written.
     */
    private String CREATE_OdoTableWeek = "CREATE TABLE " + TABLE_ODO_Readings + " (id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,kms TEXT)";
    /**
     * Each of the four directory tables pairs a local autoincrement id with the server id (bodyID,
     * authID, rtoID, shdID). Their readers skip column 0 and pass column 1 onward to the
     * value-object constructors in this schema order, so column order and constructor order must
     * stay aligned.
     */
    private String CREATE_BodyPaint_TABLE = "CREATE TABLE " + TABLE_BodyPaint + "(id INTEGER PRIMARY KEY AUTOINCREMENT,bodyID INTEGER,StateID INTEGER,DealerName TEXT,Address TEXT,City TEXT,State TEXT,StateCode TEXT,Zone TEXT,MobileNo TEXT,LandlineNo TEXT,Work TEXT,ModifyDate TEXT)";
    private String CREATE_AuthDealers_TABLE = "CREATE TABLE " + TABLE_AuthDealers + "(id INTEGER PRIMARY KEY AUTOINCREMENT,authID INTEGER,StateID INTEGER,DealerName TEXT,Address TEXT,City TEXT,WorkshopAddress TEXT,WorkshopCity TEXT,State TEXT,StateCode TEXT,Zone TEXT,MobileNo TEXT,LandlineNo TEXT,Email_Id TEXT,FAX TEXT,ContactPerson TEXT,ServicePerson TEXT,ServiceMobileNo TEXT,SalesPerson TEXT,SalesMobileNo TEXT,Work TEXT,Code TEXT,AuthoriseType TEXT,ModifyDate TEXT)";
    private String CREATE_RTOConsultant_TABLE = "CREATE TABLE " + TABLE_RTOConsultant + "(id INTEGER PRIMARY KEY AUTOINCREMENT,rtoID INTEGER,StateID INTEGER,ConsultantName TEXT,Address TEXT,City TEXT,State TEXT,StateCode TEXT,Zone TEXT,MobileNo TEXT,LandlineNo TEXT,Timing TEXT,TimeCode TEXT,ModifyDate TEXT)";
    private String CREATE_SecondHandDealer_TABLE = "CREATE TABLE " + TABLE_SecondHandDealer + "(id INTEGER PRIMARY KEY AUTOINCREMENT,shdID INTEGER,StateID INTEGER,DealerName TEXT,Address TEXT,City TEXT,State TEXT,StateCode TEXT,Zone TEXT,MobileNo TEXT,LandlineNo TEXT,ModifyDate TEXT)";

    /**
     * siteId is the primary key without AUTOINCREMENT, so the caller's id is kept. A second insert
     * with the same id conflicts, and InsertSiteData relies on that conflict to switch to an
     * update. Coordinates are TEXT and are parsed with Double.parseDouble when read.
     */
    private static String CREATE_Sites_TABLE_Axes = "CREATE TABLE " + TABLE_Sites + " (siteId INTEGER  PRIMARY KEY, siteName TEXT, " + "latitude TEXT, longitude TEXT, distlat TEXT, distlong TEXT,messageDate TEXT " + ")";
    private static String DROP_Sites_TABLE_Axes = "DROP TABLE IF EXISTS " + TABLE_Sites;
    /**
     * Context passed to the constructor. It is used only to show a Toast when table creation, a
     * read or a raw delete fails.
     */
    private Context _dbContext;

    /**
     * Prefer getInstance. A directly built instance still shares the static private_db and
     * localBroadcastManager with the singleton.
     */
    public DatabaseHandler(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        _dbContext = context;
    }

    /**
     * The method is synchronized so that two threads making the first call at once cannot build
     * two helpers.
     */
    public static synchronized DatabaseHandler getInstance(Context context)
    {

        if (sInstance == null)
        {
            // The application context outlives any Activity passed in, so the singleton keeps no
            // reference to a screen.
            sInstance = new DatabaseHandler(context.getApplicationContext());
        }

        // Reassigned on every call from the context passed in, not only on the first call. The
        // broadcasting insert methods read this field, so it is null until getInstance has run.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);

        return sInstance;
    }

    /**
     * Opens the connection on the first call and whenever the cached one has been closed.
     * Otherwise the helper argument is ignored and the cached object is returned.
     */
    public static SQLiteDatabase getDb(SQLiteOpenHelper obj)
    {
        // getReadableDatabase and getWritableDatabase on one helper hand back the helper's single
        // open connection. The close calls elsewhere in this class therefore close this cached
        // object too, and the isOpen test reopens it instead of returning a closed connection.
        if (private_db == null || !private_db.isOpen())
        {
            private_db = obj.getWritableDatabase();
        }
        return private_db;
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
        if (!db.isReadOnly())
        {
            // SQLite keeps foreign_keys per connection and leaves it off by default, so it is set
            // on every open rather than once in onCreate.
            db.execSQL("PRAGMA foreign_keys=ON;");
            Cursor c = db.rawQuery("PRAGMA foreign_keys", null);
            if (c.moveToFirst())
            {
                c.getInt(0);
            }
            // Closing cursor
            if (!c.isClosed())
            {
                // The cursor from the check query is closed here, before onOpen returns to the
                // helper.
                c.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Users is created outside the try, so a failure there propagates and the open fails. A
        // failure in the later statements is caught: the tables after the failing one stay
        // uncreated, a long Toast is shown and the trace is printed.
        db.execSQL(CREATE_User_TABLE);
        try
        {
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
        catch (Exception e)
        {
            Toast.makeText(_dbContext, R.string.app_up, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        try
        {
            // All twelve tables are dropped before any is recreated. Stored data is discarded, not
            // migrated, whatever the old and new version numbers are.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_Messages);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_Users);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_VehicleList);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_BodyPaint);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_AuthDealers);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_RTOConsultant);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SecondHandDealer);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_TcomNotifications);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_Fuel_Prices);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_Fuel_Prices_Week);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ODO_Readings);
            db.execSQL(DROP_Sites_TABLE_Axes);

            // The inner try lets a failed create show a Toast and print its trace. A failed drop
            // skips every create and only shows the Toast.
            try
            {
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
            catch (Exception e)
            {
                Toast.makeText(_dbContext, R.string.app_up, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

        }
        catch (Exception e)
        {
            Toast.makeText(_dbContext, R.string.app_up, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts the name only when getUserId finds no row for it, so repeated calls with the same
     * name store it once.
     */
    public void addUser(String user)
    {
        if (getUserId(user) == 0)
        {
            // getDb and getWritableDatabase both yield the helper's open connection, so the insert
            // goes to the same database either way.
            SQLiteDatabase db = getDb(this);
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("userName", user);
            db.insert(TABLE_Users, null, values);
        }
    }

    /**
     * Returns the id of the first row whose userName matches, or 0 when none does. AUTOINCREMENT
     * ids start at 1, so 0 cannot be a stored id.
     */
    public int getUserId(String user)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        // The name is bound as a selection argument, so quotes inside it need no escaping.
        Cursor cursor = db.query(TABLE_Users, new String[]{"id"}, "userName=?", new String[]{user}, null, null, null, null);

        int id = 0;
        if (cursor != null && cursor.moveToFirst())
            id = Integer.parseInt(cursor.getString(0));
        if (cursor != null)
            cursor.close();
        return id;
    }

    /**
     * Reads only the newest message, the row with the highest id. Returns null when the table is
     * empty or that row fails to parse.
     */
    public CustomMessage get1Message()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        CustomMessage message = null;
        // On an empty table MAX(id) is NULL, so the outer query matches no row and moveToFirst
        // returns false.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_Messages + " WHERE id = (SELECT MAX(id) FROM " + TABLE_Messages + ")", null);
        if (cursor != null)
            try
            {
                if (cursor.moveToFirst())
                {

                    // hh is a 12-hour field and the pattern has no AM/PM marker. Month
                    // abbreviations are matched in the device's default locale, so stored text
                    // parses only when it uses that locale's names.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy hh:mm:ss", Locale.getDefault());
                    Date date = sdf.parse(cursor.getString(2));
                    // The last argument is an empty string. A null or non-numeric sId in column 7
                    // throws before the assignment, so message stays null and the catch below
                    // runs.
                    message = new CustomMessage(cursor.getString(1), date, Integer.parseInt(cursor.getString(0)), cursor.getString(3), cursor.getString(4),
                            cursor.getInt(5), cursor.getString(6), Integer.parseInt(cursor.getString(7)),"");
                }
            }
            catch (Exception e)
            {
                // The exception is logged at debug level and swallowed, so the caller sees null
                // exactly as for an empty table.
                LogUtils.debug("hello", "hi");
            }

        if (cursor != null)
            cursor.close();
        return message;
    }

    /**
     * Reads every Messages row into a CustomMessage. A row whose date or sId fails to parse stops
     * the loop: the list keeps the rows read before it, and a Toast is shown.
     */
    public ArrayList<CustomMessage> getMessage()
    {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<CustomMessage> gpsMessageList = new ArrayList<CustomMessage>();
        try
        {
            // No orderBy is given, unlike getMessageWithoutId, so this query does not fix the row
            // order.
            Cursor cursor = db.query(TABLE_Messages, new String[]{"id", "messageText", "messageDate", "latitude", "longitude", "code", "orderID", "sId"}, null, null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy hh:mm:ss", Locale.getDefault());
                    Date date = sdf.parse(cursor.getString(2));

                    CustomMessage message = new CustomMessage(cursor.getString(1), date, Integer.parseInt(cursor.getString(0)), cursor.getString(3), cursor.getString(4),
                            cursor.getInt(5), cursor.getString(6), Integer.parseInt(cursor.getString(7)),"");
                    gpsMessageList.add(message);
                }
                while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
        }
        catch (Exception e)
        {
            Toast.makeText(_dbContext, R.string.app_up, Toast.LENGTH_LONG).show();
        }
        return gpsMessageList;
    }

    /**
     * Same newest-row read as get1Message, run against TcomNotifications. It returns null for an
     * empty table or a row that fails to parse.
     */
    public CustomMessage get1TcomNotification()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        CustomMessage message = null;
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_TcomNotifications + " WHERE id = (SELECT MAX(id) FROM " + TABLE_TcomNotifications + ")", null);
        if (cursor != null)
            try
            {
                if (cursor.moveToFirst())
                {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy hh:mm:ss", Locale.getDefault());
                    Date date = sdf.parse(cursor.getString(2));
                    message = new CustomMessage(cursor.getString(1), date, Integer.parseInt(cursor.getString(0)), cursor.getString(3), cursor.getString(4),
                            cursor.getInt(5), cursor.getString(6), Integer.parseInt(cursor.getString(7)),"");
                }
            }
            catch (Exception e)
            {
                LogUtils.debug("hello", "hi");
            }

        if (cursor != null)
            cursor.close();
        return message;
    }

    /**
     * Full read of TcomNotifications, with the same column mapping, date pattern and
     * stop-on-first-failure behaviour as getMessage.
     */
    public ArrayList<CustomMessage> getTcomNotification()
    {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<CustomMessage> gpsMessageList = new ArrayList<CustomMessage>();
        try
        {
            Cursor cursor = db.query(TABLE_TcomNotifications, new String[]{"id", "messageText", "messageDate", "latitude", "longitude", "code", "orderID", "sId"}, null, null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy hh:mm:ss", Locale.getDefault());
                    Date date = sdf.parse(cursor.getString(2));
                    CustomMessage message = new CustomMessage(cursor.getString(1), date, Integer.parseInt(cursor.getString(0)), cursor.getString(3), cursor.getString(4),
                            cursor.getInt(5), cursor.getString(6), Integer.parseInt(cursor.getString(7)),"");
                    gpsMessageList.add(message);
                }
                while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
        }
        catch (Exception e)
        {
            Toast.makeText(_dbContext, R.string.app_up, Toast.LENGTH_LONG).show();
        }
        return gpsMessageList;
    }

    //Insert Tcom notifications
    public void addTcomNotification(CustomMessage message)
    {
        // Inserts one notification row, and AUTOINCREMENT assigns its id. Errors are only logged,
        // so the caller cannot tell whether the row was stored.
        try
        {
            SQLiteDatabase db = getDb(this);

            ContentValues values = new ContentValues();
            values.put("messageText", message.getMessage());
            // The readers parse this column with the pattern "dd-MMM-yy hh:mm:ss", so the stored
            // value has to follow that pattern or the read of the table stops at this row.
            values.put("messageDate", message.getDate());
            values.put("latitude", message.getLatitude());
            values.put("longitude", message.getLongitude());
            values.put("code", message.getCodeType());
            values.put("orderID", message.getOrderId());
            // SQLite matches column names without regard to case, so the key sID fills the sId
            // column.
            values.put("sID", message.getSid());
            db.insert(TABLE_TcomNotifications, null, values);
        }
        catch (Exception e)
        {
            LogUtils.debug("Exception", "hello exception " + e.getMessage());
        }
    }

    /**
     * Deletes every row of TcomNotifications through the connection from getDb. The connection
     * stays open afterwards.
     */
    public void deleteAllTcomNotificationsForCurrentUser(Context cntx)
    {
        SQLiteDatabase db = getDb(this);
        try
        {
            // rawQuery only prepares the statement. The DELETE runs when the cursor is first
            // filled, and moveToFirst is what triggers that fill, so without moveToFirst the rows
            // would stay.
            Cursor cursor = db.rawQuery("Delete from " + TABLE_TcomNotifications, null);
            if (cursor != null)
            {
                cursor.moveToFirst();
                cursor.close();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(_dbContext, R.string.app_up, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Reads every BodyPaint row. Column 0, the local id, is skipped, and columns 1 to 12 go to the
     * constructor in schema order, with bodyID and StateID read as ints. An exception ends the
     * read with a Toast and returns the rows gathered so far.
     */
    public ArrayList<BodyPaint> getBodyPaint()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<BodyPaint> bodyPaintList = new ArrayList<BodyPaint>();
        try
        {
            Cursor cursor = db.query(TABLE_BodyPaint, new String[]{"id", "bodyID", "StateID", "DealerName", "Address", "City", "State", "StateCode", "Zone", "MobileNo", "LandlineNo", "Work", "ModifyDate"}, null, null,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    BodyPaint bodyPaint = new BodyPaint(cursor.getInt(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12));
                    bodyPaintList.add(bodyPaint);
                }
                while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
        }
        catch (Exception e)
        {
            Toast.makeText(_dbContext, R.string.app_up, Toast.LENGTH_LONG).show();
        }
        return bodyPaintList;
    }

    /**
     * Reads every AuthDealers row. Columns 1 to 23 are passed in schema order, authID and StateID
     * as ints and the rest as strings. A failure shows a Toast and returns what was read before
     * it.
     */
    public ArrayList<AuthDealers> getAuthDealers()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<AuthDealers> dealersList = new ArrayList<AuthDealers>();
        try
        {
            Cursor cursor = db.query(TABLE_AuthDealers, new String[]{"id", "authID", "StateID", "DealerName", "Address", "City", "WorkshopAddress", "WorkshopCity", "State", "StateCode", "Zone", "MobileNo", "LandlineNo", "Email_Id", "FAX", "ContactPerson", "ServicePerson", "ServiceMobileNo", "SalesPerson", "SalesMobileNo", "Work", "Code", "AuthoriseType", "ModifyDate"}, null, null,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    AuthDealers dealersInfo = new AuthDealers(cursor.getInt(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14), cursor.getString(15), cursor.getString(16), cursor.getString(17), cursor.getString(18), cursor.getString(19), cursor.getString(20), cursor.getString(21), cursor.getString(22), cursor.getString(23));
                    dealersList.add(dealersInfo);
                }
                while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
        }
        catch (Exception e)
        {
            Toast.makeText(_dbContext, R.string.app_up, Toast.LENGTH_LONG).show();
        }
        return dealersList;
    }

    /**
     * Reads every RTOConsultant row. The local id is skipped and columns 1 to 13 are passed,
     * ending with Timing, TimeCode and ModifyDate. A failure shows a Toast and returns the partial
     * list.
     */
    public ArrayList<RTOConsultant> getRTOConsultant()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<RTOConsultant> consultantList = new ArrayList<RTOConsultant>();
        try
        {
            Cursor cursor = db.query(TABLE_RTOConsultant, new String[]{"id", "rtoID", "StateID", "ConsultantName", "Address", "City", "State", "StateCode", "Zone", "MobileNo", "LandlineNo", "Timing", "TimeCode", "ModifyDate"}, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    RTOConsultant rtoConsultants = new RTOConsultant(cursor.getInt(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13));
                    consultantList.add(rtoConsultants);
                }
                while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
        }
        catch (Exception e)
        {
            Toast.makeText(_dbContext, R.string.app_up, Toast.LENGTH_LONG).show();
        }
        return consultantList;
    }

    /**
     * Reads every SecondHandDealer row. Columns 1 to 11 are passed in schema order, shdID and
     * StateID as ints, and failures behave as in the other directory readers.
     */
    public ArrayList<SecondHandDealer> getSecondHandDealer()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<SecondHandDealer> secondDealerList = new ArrayList<SecondHandDealer>();
        try
        {
            Cursor cursor = db.query(TABLE_SecondHandDealer, new String[]{"id", "shdID", "StateID", "DealerName", "Address", "City", "State", "StateCode", "Zone", "MobileNo", "LandlineNo", "ModifyDate"}, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    SecondHandDealer secondDealer = new SecondHandDealer(cursor.getInt(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11));
                    secondDealerList.add(secondDealer);
                }
                while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
        }
        catch (Exception e)
        {
            Toast.makeText(_dbContext, R.string.app_up, Toast.LENGTH_LONG).show();
        }
        return secondDealerList;
    }

    /**
     * Ordered by id, oldest first, using the 24-hour HH pattern. A bad date throws ParseException
     * to the caller through the throws clause, and a non-numeric sId throws NumberFormatException,
     * so neither failure is swallowed here.
     */
    public ArrayList<CustomMessage> getMessageWithoutId() throws ParseException
    {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<CustomMessage> gpsMessageList = new ArrayList<CustomMessage>();
        // Passing "id" as orderBy sorts ascending, so the lowest, earliest-inserted id comes
        // first.
        Cursor cursor = db.query(TABLE_Messages, new String[]{"id", "messageText", "messageDate", "latitude", "longitude", "sId"}, null, null, null, null, "id", null);

        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy HH:mm:ss", Locale.getDefault());
                Date date = sdf.parse(cursor.getString(2));
                // This six-argument constructor takes no code or orderID, although those columns
                // exist in the table.
                CustomMessage message = new CustomMessage(cursor.getString(1), date, Integer.parseInt(cursor.getString(0)), cursor.getString(3), cursor.getString(4),

                        Integer.parseInt(cursor.getString(5)));
                gpsMessageList.add(message);
            }
            while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        return gpsMessageList;
    }

    /**
     * Inserts one Messages row and then closes the connection. getDb's isOpen check and the helper
     * getters open a new connection on the next call.
     */
    public void addMessage(CustomMessage message)
    {
        LogUtils.debug("Database ", "Adding notifications");
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("messageText", message.getMessage());
            values.put("messageDate", message.getDate());
            values.put("latitude", message.getLatitude());
            values.put("longitude", message.getLongitude());
            values.put("code", message.getCodeType());
            values.put("orderID", message.getOrderId());
            values.put("sID", message.getSid());
            db.insert(TABLE_Messages, null, values);
            db.close();
        }
        catch (Exception e)
        {
            LogUtils.debug("Exception", "message exception " + e.getMessage());
        }
    }

    /**
     * Inserts one BodyPaint row: the record's id goes to bodyID and the local id is assigned.
     * There is no duplicate check, so the same record passed twice gives two rows.
     */
    public void addBodyPaint(BodyPaint paintInfo)
    {
        try
        {
            SQLiteDatabase db = getDb(this);
            ContentValues values = new ContentValues();
            values.put("bodyID", paintInfo.getID());
            values.put("StateID", paintInfo.getStateID());
            values.put("DealerName", paintInfo.getDealerName());
            values.put("Address", paintInfo.getAddress());
            values.put("City", paintInfo.getCity());
            values.put("State", paintInfo.getState());
            values.put("StateCode", paintInfo.getStateCode());
            values.put("Zone", paintInfo.getZone());
            values.put("MobileNo", paintInfo.getMobileNo());
            values.put("LandlineNo", paintInfo.getLandlineNo());
            values.put("Work", paintInfo.getWork());
            values.put("ModifyDate", paintInfo.getModify_Date());
            db.insert(TABLE_BodyPaint, null, values);
        }
        catch (Exception e)
        {
            LogUtils.debug("Exception BodyPaint", "hello exception " + e.getMessage());
        }
    }

    /**
     * Inserts one AuthDealers row with the record's id in authID. Like the other directory writers
     * it adds a row on every call, and errors are logged, not thrown.
     */
    public void addAuthDealers(AuthDealers dealersData)
    {
        try
        {
            SQLiteDatabase db = getDb(this);

            ContentValues values = new ContentValues();
            values.put("authID", dealersData.getID());
            values.put("StateID", dealersData.getStateID());
            values.put("DealerName", dealersData.getDealerName());
            values.put("Address", dealersData.getAddress());
            values.put("City", dealersData.getCity());
            values.put("WorkshopAddress", dealersData.getWorkshopAddress());
            values.put("WorkshopCity", dealersData.getWorkshopCity());
            values.put("State", dealersData.getState());
            values.put("StateCode", dealersData.getStateCode());
            values.put("Zone", dealersData.getZone());
            values.put("MobileNo", dealersData.getMobileNo());
            values.put("LandlineNo", dealersData.getLandlineNo());
            values.put("Email_Id", dealersData.getEmail_Id());
            values.put("FAX", dealersData.getFAX());
            values.put("ContactPerson", dealersData.getContactPerson());
            values.put("ServicePerson", dealersData.getServicePerson());
            values.put("ServiceMobileNo", dealersData.getServiceMobileNo());
            values.put("SalesPerson", dealersData.getSalesPerson());
            values.put("SalesMobileNo", dealersData.getSalesMobileNo());
            values.put("Work", dealersData.getWork());
            values.put("Code", dealersData.getCode());
            values.put("AuthoriseType", dealersData.getAuthoriseType());
            values.put("ModifyDate", dealersData.getModify_Date());
            db.insert(TABLE_AuthDealers, null, values);
        }
        catch (Exception e)
        {
            LogUtils.debug("Exception AuthDealers", "hello exception " + e.getMessage());
        }
    }

    /**
     * Inserts one RTOConsultant row with the record's id in rtoID. A repeated record becomes a
     * second row, and failures are only logged.
     */
    public void addRTOConsultant(RTOConsultant consultantData)
    {
        try
        {
            SQLiteDatabase db = getDb(this);
            ContentValues values = new ContentValues();
            values.put("rtoID", consultantData.getID());
            values.put("StateID", consultantData.getStateID());
            values.put("ConsultantName", consultantData.getConsultantName());
            values.put("Address", consultantData.getAddress());
            values.put("City", consultantData.getCity());
            values.put("State", consultantData.getState());
            values.put("StateCode", consultantData.getStateCode());
            values.put("Zone", consultantData.getZone());
            values.put("MobileNo", consultantData.getMobileNo());
            values.put("LandlineNo", consultantData.getLandlineNo());
            values.put("Timing", consultantData.getTiming());
            values.put("TimeCode", consultantData.getTimeCode());
            values.put("ModifyDate", consultantData.getModify_Date());
            db.insert(TABLE_RTOConsultant, null, values);
        }
        catch (Exception e)
        {
            LogUtils.debug("Exception RTOConsultant", "hello exception " + e.getMessage());
        }
    }

    /**
     * Inserts one SecondHandDealer row with the record's id in shdID. Duplicates are not checked,
     * and errors are logged.
     */
    public void addSecondHandDealer(SecondHandDealer secondHandDealerData)
    {
        try
        {
            SQLiteDatabase db = getDb(this);
            ContentValues values = new ContentValues();
            values.put("shdID", secondHandDealerData.getID());
            values.put("StateID", secondHandDealerData.getStateID());
            values.put("DealerName", secondHandDealerData.getDealerName());
            values.put("Address", secondHandDealerData.getAddress());
            values.put("City", secondHandDealerData.getCity());
            values.put("State", secondHandDealerData.getState());
            values.put("StateCode", secondHandDealerData.getStateCode());
            values.put("Zone", secondHandDealerData.getZone());
            values.put("MobileNo", secondHandDealerData.getMobileNo());
            values.put("LandlineNo", secondHandDealerData.getLandlineNo());
            values.put("ModifyDate", secondHandDealerData.getModify_Date());
            db.insert(TABLE_SecondHandDealer, null, values);
        }
        catch (Exception e)
        {
            LogUtils.debug("Exception AuthDealers", "hello exception " + e.getMessage());
        }
    }

    /**
     * queryNumEntries counts the rows with COUNT(*). The connection is closed before the count is
     * returned.
     */
    public int getMessagesCount()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        int count = (int) DatabaseUtils.queryNumEntries(db, TABLE_Messages);
        db.close();
        return count;
    }

    /**
     * Deletes the messageToDelete rows with the lowest ids. For example, with ids 4, 5, 9 and 12
     * and a count of 3, rows 4, 5 and 9 go and row 12 stays. A count of zero or less deletes
     * nothing, but the connection is still closed.
     */
    public void deleteMessages(int messageToDelete)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        if (messageToDelete > 0)
        {
            try
            {
                // The count is an int concatenated into the SQL, so it needs no quoting. As with
                // the other raw deletes, moveToFirst is what makes the statement run.
                Cursor cursor = db.rawQuery("Delete from " + TABLE_Messages + " where id in (select id from " + TABLE_Messages + " order by id limit " + Integer.toString(messageToDelete) + " )", null);
                if (cursor != null)
                {
                    cursor.moveToFirst();
                    cursor.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(_dbContext, R.string.app_up, Toast.LENGTH_LONG).show();
            }
        }
        // The connection is closed even when no delete ran, and the next caller reopens it through
        // getDb or the helper getters.
        db.close();
    }
    /**
     * Same oldest-first trim for TcomNotifications, using the getDb connection, which is left open
     * afterwards.
     */
    public void deleteTcomMessages(int messageToDelete)
    {
        SQLiteDatabase db = getDb(this);

        if (messageToDelete > 0)
        {
            try
            {
                Cursor cursor = db.rawQuery("Delete from " + TABLE_TcomNotifications + " where id in (select id from " + TABLE_TcomNotifications + " order by id limit " + Integer.toString(messageToDelete) + " )", null);
                if (cursor != null)
                {
                    cursor.moveToFirst();
                    cursor.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(_dbContext, R.string.app_up, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Deletes every row of Messages. moveToFirst drives the raw DELETE, and the connection stays
     * open.
     */
    public void deleteAllMessagesForCurrentUser(Context cntx)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            Cursor cursor = db.rawQuery("Delete from " + TABLE_Messages, null);
            if (cursor != null)
            {
                cursor.moveToFirst();
                cursor.close();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(_dbContext, R.string.app_up, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    // closing database
    public void CloseDb()
    {
        // Relies on sInstance, so getInstance must have run. If the cached connection is already
        // closed, getDb opens one first and this method then closes it.
        LogUtils.debug("Database Handler ", "Db closed ");
        SQLiteDatabase db = getDb(sInstance);
        db.close();
    }

    /**
     * Drops and recreates ten tables, emptying them. FuelPrices and FuelPricesWeek are left out,
     * so fuel data survives. An error prints its trace and stops the sequence at that statement.
     */
    public void dropMessageTableAndRecreate()
    {
        SQLiteDatabase db = getDb(this);
        // getReadableDatabase returns the writable connection whenever one can be opened, which
        // the drops and creates below need.
        db = this.getReadableDatabase();
        try
        {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_Messages);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_Users);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_Sites);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_VehicleList);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_BodyPaint);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_AuthDealers);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_RTOConsultant);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SecondHandDealer);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_TcomNotifications);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ODO_Readings);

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

            LogUtils.debug("dropMessageTable", "dropMessageTableAndRecreate");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Plain insert that sets no siteName. With siteId as the primary key, an existing id makes
     * insert fail inside the call and return -1 instead of throwing, so the stored row keeps its
     * old values.
     */
    public void addSite(SiteInfo siteData)
    {
        SQLiteDatabase db = getDb(this);

        ContentValues values = new ContentValues();
        values.put("siteId", siteData.getSiteId());
        values.put("latitude", siteData.getSiteLatitude());
        values.put("longitude", siteData.getSiteLongitude());
        values.put("distlat", siteData.getDistLat());
        values.put("distlong", siteData.getDistLong());
        values.put("messageDate", siteData.getDataTime());

        db.insert(TABLE_Sites, null, values);
    }

    /**
     * Upsert keyed on siteId. insertWithOnConflict with CONFLICT_IGNORE returns -1 when the key
     * already exists, and the update then overwrites that row. For example, storing site 7 twice
     * leaves one row for 7 holding the second call's values.
     */
    public void InsertSiteData(SiteInfo siteData)
    {
        // Named readable, but this is the writable connection whenever one can be opened, which
        // the insert and update need.
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        try
        {
            values.put("siteId", siteData.getSiteId());
            values.put("siteName", siteData.getSiteName());
            values.put("latitude", siteData.getSiteLatitude());
            values.put("longitude", siteData.getSiteLongitude());
            values.put("distlat", siteData.getDistLat());
            values.put("distlong", siteData.getDistLong());
            values.put("messageDate", siteData.getDataTime());
            int id = (int) db.insertWithOnConflict(TABLE_Sites, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            if (id == -1)
            {
                // The selection uses the same siteId that caused the conflict, so exactly the
                // clashing row is rewritten.
                db.update(TABLE_Sites, values, "siteId=?", new String[]{String.valueOf(siteData.getSiteId())});
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Closing here also closes the connection cached by getDb, which reopens it on the next
        // use.
        db.close(); // Closing database connection
    }

    /**
     * Reads every site into SiteInfo. Coordinates are parsed from text, so a null or non-numeric
     * value throws out of the method; the finally block still closes the cursor, and the db.close
     * below is skipped in that case.
     */
    public ArrayList<SiteInfo> getAllSites()
    {
        ArrayList<SiteInfo> siteInfoList = new ArrayList<>();
        String selectQuery = "SELECT siteId, siteName ,latitude, longitude, distlat, distlong,messageDate FROM " + TABLE_Sites;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        String siteId = cursor.getString(0);
                        String siteName = cursor.getString(1);
                        double siteLatitude = Double.parseDouble(cursor.getString(2));
                        double siteLongitude = Double.parseDouble(cursor.getString(3));
                        double distLat = Double.parseDouble(cursor.getString(4));
                        double distLong = Double.parseDouble(cursor.getString(5));
                        String datetime = cursor.getString(6);
                        // The constructor takes siteName last, after the date, unlike the column
                        // order in the query.
                        SiteInfo siteInfo = new SiteInfo(siteId, siteLatitude, siteLongitude, distLat, distLong, datetime, siteName);
                        siteInfoList.add(siteInfo);
                    }
                    while (cursor.moveToNext());
                }
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        db.close(); // Closing database connection
        return siteInfoList;
    }

    /**
     * Adds the fuel list in one transaction with disk syncing turned off, then broadcasts. Each
     * model becomes a new row with an autoincrement id.
     */
    public void insertfuelPrices(List<FuelPriceModel> fuelPriceModelList)
    {
        SQLiteDatabase sqLiteDatabase = sInstance.getWritableDatabase();

        try
        {
            if (sqLiteDatabase.isOpen())
            {
                // synchronous=OFF stops SQLite from waiting for the disk after each write, which
                // is faster but less durable if power is lost. The setting lasts for the rest of
                // this connection's life, not just this batch.
                sqLiteDatabase.execSQL("PRAGMA synchronous=OFF");
                // All inserts commit together. If an IllegalStateException ends the transaction
                // before it is marked successful, every row of this call is rolled back.
                sqLiteDatabase.beginTransaction();
                // One ContentValues object is reused for every model. Each key is put again on
                // every pass, so no value carries over from the previous model.
                ContentValues values = new ContentValues();
                int id;
                for (int i = 0; i < fuelPriceModelList.size(); i++)
                {
                    values.put("date", fuelPriceModelList.get(i).getDate());
                    values.put("city", fuelPriceModelList.get(i).getCity_name());
                    values.put("petrol", fuelPriceModelList.get(i).getPetrol_prices());
                    values.put("diesel", fuelPriceModelList.get(i).getDiesel_prices());
                    values.put("petrol_increase", fuelPriceModelList.get(i).getPetrol_increase());
                    values.put("diesel_increase", fuelPriceModelList.get(i).getDiesel_increase());

                    id = -1;
                    if(sqLiteDatabase.isOpen())
                         id = (int) sqLiteDatabase.insertWithOnConflict(TABLE_Fuel_Prices, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    if (id == -1)
                    {
                        sqLiteDatabase.update(TABLE_Fuel_Prices, values, "vehicleID=?", new String[]{fuelPriceModelList.get(i).getCity_name()});
                    }
                }
                // setTransactionSuccessful has to come before endTransaction; without it,
                // endTransaction rolls the batch back.
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();
            }
        }
        catch (IllegalStateException e)
        {
            // Only IllegalStateException is caught. In that case the transaction is ended, the
            // connection is closed and the broadcast below still goes out. Other exceptions
            // propagate and skip the broadcast.
            LogUtils.debug("Fuel Prices ","Exception");
            e.printStackTrace();

            if (sqLiteDatabase.isOpen() && sqLiteDatabase.inTransaction())
            {
                sqLiteDatabase.endTransaction();
            }
            sqLiteDatabase.close();
        }

        // Sent after the try whether or not the writes succeeded. The intent carries an empty
        // VehicleList extra and Database set to true, and sending needs localBroadcastManager,
        // which getInstance sets.
        Intent intent = new Intent("BROADCAST_RANDOM_NUMBER");
        intent.putExtra("VehicleList", new ArrayList<VehicleInfo>());
        intent.putExtra("Database", true);
        localBroadcastManager.sendBroadcast(intent);
    }

    public void insertweekfuelprices(List<FuelPriceModelWeek> fuelPriceModelWeeks)
    {
        SQLiteDatabase sqLiteDatabase = sInstance.getWritableDatabase();

        try
        {

            if (sqLiteDatabase.isOpen())
            {
                sqLiteDatabase.execSQL("PRAGMA synchronous=OFF");
                sqLiteDatabase.beginTransaction();
                int id;

                ContentValues values = new ContentValues();

                for (int i = 0; i < fuelPriceModelWeeks.size(); i++)
                {
                    Gson gson = new Gson();
                    List<String> list1 = fuelPriceModelWeeks.get(i).getPetrol_prices();
                    List<String> list2 = fuelPriceModelWeeks.get(i).getDiesel_prices();
                    List<String> list3 = fuelPriceModelWeeks.get(i).getDates();

                    // For example, a petrol list holding "101.1" and "101.4" is stored as the text
                    // ["101.1","101.4"], which getallFuelListWeek decodes back into an
                    // ArrayList<String>.
                    String petrol_prices = gson.toJson(list1);
                    String diesel_prices = gson.toJson(list2);
                    String dates = gson.toJson(list3);

                    values.put("date", dates);
                    // The model's city goes into the state column, and getallFuelListWeek reads
                    // state back into setCity.
                    values.put("state", fuelPriceModelWeeks.get(i).getCity());
                    values.put("petrol", petrol_prices);
                    values.put("diesel", diesel_prices);
                    id = -1;
                    if(sqLiteDatabase.isOpen())
                    id = (int) sqLiteDatabase.insertWithOnConflict((TABLE_Fuel_Prices_Week), null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    if (id == -1)
                    {
                        if(sqLiteDatabase.isOpen())
                        sqLiteDatabase.update(TABLE_Fuel_Prices_Week, values, "vehicleID=?", new String[]{fuelPriceModelWeeks.get(i).getCity()});
                    }

                    LogUtils.debug("Database", "adding values " + id);

                }
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();

            }

        }
        catch (IllegalStateException e)
        {
            LogUtils.debug("Fuel Week ","Exception");
            e.printStackTrace();

            if (sqLiteDatabase.isOpen() && sqLiteDatabase.inTransaction())
            {
                sqLiteDatabase.endTransaction();
            }
            sqLiteDatabase.close();
        }

        Intent intent = new Intent("BROADCAST_RANDOM_NUMBER");
        intent.putExtra("VehicleList", new ArrayList<VehicleInfo>());
        intent.putExtra("Database", true);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Adds each reading as a new row in one transaction. The connection is closed after both
     * success and an IllegalStateException, and unlike the fuel inserts, no broadcast is sent.
     */
    public void insertOdoReadings(List<OdoReadingsModel> odoReadingsModels)
    {
        LogUtils.debug("Database","Adding odo readings to database");
        SQLiteDatabase sqLiteDatabase = sInstance.getWritableDatabase();


        try
        {

            if (sqLiteDatabase.isOpen())
            {
                sqLiteDatabase.execSQL("PRAGMA synchronous=OFF");
                sqLiteDatabase.beginTransaction();
                ContentValues values = new ContentValues();

                for (int i = 0; i < odoReadingsModels.size(); i++)
                {

                    String date = odoReadingsModels.get(i).getDate();
                    String kms = odoReadingsModels.get(i).getKms();

                    // The same ContentValues object is refilled each pass, and both keys are
                    // overwritten every time.
                    values.put("date", date);
                    values.put("kms", kms);
                    if(sqLiteDatabase.isOpen())
                          sqLiteDatabase.insertWithOnConflict(TABLE_ODO_Readings, null, values, SQLiteDatabase.CONFLICT_IGNORE);

                }
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();
                // Closing here also closes the connection cached by getDb, because the helper
                // hands out a single connection.
                sqLiteDatabase.close();
                LogUtils.debug("Database ", "Closed 1 ");
            }

        }
        catch (IllegalStateException e)
        {
            // The transaction is ended without being marked successful, so the rows added before
            // the failure are rolled back.
            if (sqLiteDatabase.isOpen() && sqLiteDatabase.inTransaction())
            {
                sqLiteDatabase.endTransaction();
            }
            sqLiteDatabase.close();
            LogUtils.debug("Odo Readings ", "Exception");
            e.printStackTrace();
        }


    }

    /**
     * Updates or inserts the whole vehicle list in one transaction. Any exception, such as a
     * non-numeric Imei rejected by Long.parseLong, ends the transaction unmarked, so this call
     * keeps none of its rows, and the connection is closed. The broadcast depends only on the
     * flag, not on the outcome.
     */
    public void InsertVehicleListDataNew(ArrayList<VehicleInfo> arrVehicleInfoList, boolean broadcast)
    {
        SQLiteDatabase sqLiteDatabase = sInstance.getWritableDatabase();
        try
        {

            if (sqLiteDatabase.isOpen())
            {
                sqLiteDatabase.execSQL("PRAGMA synchronous=OFF");
                sqLiteDatabase.beginTransaction();
                ContentValues values = new ContentValues();

                for (int i = 0; i < arrVehicleInfoList.size(); i++)
                {
                    values.put("vehicleID", arrVehicleInfoList.get(i).getVehicleID());
                    values.put("vehicleWebID", arrVehicleInfoList.get(i).getVehicleWebID());
                    values.put("vehicleName", arrVehicleInfoList.get(i).getVehicleName());
                    values.put("date", arrVehicleInfoList.get(i).getDate());
                    values.put("mainMessage", arrVehicleInfoList.get(i).getMainMessage());
                    values.put("subMessage", arrVehicleInfoList.get(i).getSubMessage());
                    values.put("latitude", arrVehicleInfoList.get(i).getLatitude());
                    values.put("longitude", arrVehicleInfoList.get(i).getLongitude());
                    // Imei is parsed to a long for the INTEGER column, and getAllVehicleList reads
                    // it back as a string. A null or non-numeric value throws and aborts the whole
                    // batch.
                    values.put("Imei", Long.parseLong(arrVehicleInfoList.get(i).getImei()));
                    values.put("Moving", arrVehicleInfoList.get(i).getMoving());
                    values.put("Location", arrVehicleInfoList.get(i).getLocation());
                    values.put("NoDate", arrVehicleInfoList.get(i).getNoDate());
                    values.put("CompanyId", arrVehicleInfoList.get(i).getCompanyId());
                    values.put("TrackNum", arrVehicleInfoList.get(i).getTrackNum());
                    values.put("ExtraInfo", arrVehicleInfoList.get(i).getExtraInfo());
                    values.put("MobileNoOfDevice", arrVehicleInfoList.get(i).getMobileNo());
                    values.put("GpsDeviceType", arrVehicleInfoList.get(i).getGpsDevice());
                    values.put("DriverMobileNumber", arrVehicleInfoList.get(i).getDriverMobile());
                    values.put("IdleTime", arrVehicleInfoList.get(i).getIdleEngineTime());
                    values.put("fltSpeed", arrVehicleInfoList.get(i).getFltSpeed());
                    values.put("TripStatus", arrVehicleInfoList.get(i).getTripStatus());
                    values.put("Qty", arrVehicleInfoList.get(i).getQty());
                    values.put("Etoa", arrVehicleInfoList.get(i).getEtoa());
                    values.put("groupType", arrVehicleInfoList.get(i).getGroup());
                    values.put("Angle", arrVehicleInfoList.get(i).getAngle());
                    values.put("VehType", arrVehicleInfoList.get(i).getVehtype());
                    values.put("Delay", arrVehicleInfoList.get(i).getDelayTime());

                    // The TypeToken captures List<Cards>, so Gson serialises each element as a
                    // Cards object.
                    Type listType = new TypeToken<List<Cards>>()
                    {
                    }.getType();

                    // getAllVehicleList decodes this JSON with the same List<Cards> type.
                    String fleetCards = new Gson().toJson(arrVehicleInfoList.get(i).getFleetCards(), listType);
                    LogUtils.debug("VEhFleatCrds", fleetCards + "");
                    values.put("FleetCards",fleetCards);

                    // vehicleID has no unique constraint, so an insert never conflicts: the
                    // stored row is updated first, and only a vehicle not stored yet is inserted.
                    int id = sqLiteDatabase.update(TABLE_VehicleList, values, "vehicleID=" + arrVehicleInfoList.get(i).getVehicleID(), null);
                    if (id == 0)
                    {
                        sqLiteDatabase.insert(TABLE_VehicleList, null, values);
                    }
                }
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();
            }
        }
        catch (Exception e)
        {
            LogUtils.debug("Insert vehicle ","Exception");
            e.printStackTrace();

            // Without setTransactionSuccessful, endTransaction rolls back every update and insert
            // of this call.
            if (sqLiteDatabase.isOpen() && sqLiteDatabase.inTransaction())
            {
                sqLiteDatabase.endTransaction();
            }
            sqLiteDatabase.close();
        }

        // The broadcast goes out even after a failed batch, with the same empty VehicleList extra
        // and Database flag as the fuel inserts.
        if(broadcast)
        {
            Intent intent = new Intent("BROADCAST_RANDOM_NUMBER");
            intent.putExtra("VehicleList", new ArrayList<VehicleInfo>());
            intent.putExtra("Database", true);
            localBroadcastManager.sendBroadcast(intent);
        }

    }


    /**
     * Single-vehicle form of the same update-then-insert, without a transaction. The connection is
     * closed after success. An exception, including a NumberFormatException from Imei, is printed,
     * and the connection is left open.
     */
    public void InsertVehicleListData(VehicleInfo vehicleInfo)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        try
        {
            values.put("vehicleID", vehicleInfo.getVehicleID());
            values.put("vehicleWebID", vehicleInfo.getVehicleWebID());
            values.put("vehicleName", vehicleInfo.getVehicleName());
            values.put("date", vehicleInfo.getDate());
            values.put("mainMessage", vehicleInfo.getMainMessage());
            values.put("subMessage", vehicleInfo.getSubMessage());
            values.put("latitude", vehicleInfo.getLatitude());
            values.put("longitude", vehicleInfo.getLongitude());
            values.put("Imei", Long.parseLong(vehicleInfo.getImei()));
            values.put("Moving", vehicleInfo.getMoving());
            values.put("Location", vehicleInfo.getLocation());
            values.put("NoDate", vehicleInfo.getNoDate());
            values.put("CompanyId", vehicleInfo.getCompanyId());
            values.put("TrackNum", vehicleInfo.getTrackNum());
            values.put("ExtraInfo", vehicleInfo.getExtraInfo());
            values.put("MobileNoOfDevice", vehicleInfo.getMobileNo());
            values.put("GpsDeviceType", vehicleInfo.getGpsDevice());
            values.put("DriverMobileNumber", vehicleInfo.getDriverMobile());
            values.put("IdleTime", vehicleInfo.getIdleEngineTime());
            values.put("fltSpeed", vehicleInfo.getFltSpeed());
            values.put("TripStatus", vehicleInfo.getTripStatus());
            values.put("Qty", vehicleInfo.getQty());
            values.put("Etoa", vehicleInfo.getEtoa());
            values.put("groupType", vehicleInfo.getGroup());
            values.put("Angle", vehicleInfo.getAngle());
            values.put("VehType", vehicleInfo.getVehtype());
            values.put("Delay", vehicleInfo.getDelayTime());

            Type listType = new TypeToken<List<Cards>>()
            {
            }.getType();

            String fleetCards = new Gson().toJson(vehicleInfo.getFleetCards(), listType);
            LogUtils.debug("VEhFleatCrds", fleetCards + "");
            values.put("FleetCards",fleetCards);

            // As in InsertVehicleListDataNew: update the stored row, insert only a new vehicle.
            int id = db.update(TABLE_VehicleList, values, "vehicleID=" + vehicleInfo.getVehicleID(), null);
            if (id == 0)
            {
                db.insert(TABLE_VehicleList, null, values);
            }

            db.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads every fuel row in id order into FuelPriceModel, using sInstance. The city column fills
     * city_name and the date column is not read. The connection is closed before returning, even
     * after a caught failure.
     */
    public ArrayList<FuelPriceModel> getallFuelList()
    {

        SQLiteDatabase db = sInstance.getReadableDatabase();
        ArrayList<FuelPriceModel> array_list = new ArrayList<>();
        Cursor res = null;
        try
        {

            res = db.rawQuery("SELECT * FROM " + TABLE_Fuel_Prices + " Order by id", null);
            if (res != null && res.moveToFirst())
            {

                do
                {

                    // The local variable named date actually holds the city column.
                    String date = res.getString(res.getColumnIndex("city"));
                    String petrol = res.getString(res.getColumnIndex("petrol"));
                    String diesel = res.getString(res.getColumnIndex("diesel"));
                    int zonalIncrease = res.getInt(res.getColumnIndex("petrol_increase"));
                    int zonalDieselIncrease = res.getInt(res.getColumnIndex("diesel_increase"));


                    FuelPriceModel model = new FuelPriceModel();
                    model.setCity_name(date);
                    model.setPetrol_prices(petrol);
                    model.setDiesel_prices(diesel);
                    model.setDiesel_increase(zonalDieselIncrease);
                    model.setPetrol_increase(zonalIncrease);


                    array_list.add(model);


                } while (res.moveToNext());

            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (res != null)
                res.close();
        }
        db.close();
        LogUtils.debug("Database ", "Closed 2");

        return array_list;
    }


    /**
     * Reverses insertweekfuelprices: petrol, diesel and date are decoded from JSON as
     * ArrayList<String>, and state becomes the city. For a NULL column, fromJson returns null and
     * the size call in the log throws, which ends the read with the rows gathered so far.
     */
    public ArrayList<FuelPriceModelWeek> getallFuelListWeek()
    {

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<FuelPriceModelWeek> array_list = new ArrayList<>();
        Cursor res = null;
        Gson gson = new Gson();
        try
        {

            res = db.rawQuery("SELECT * FROM " + TABLE_Fuel_Prices_Week + " Order by id", null);
            if (res != null && res.moveToFirst())
            {

                do
                {

                    String city = res.getString(res.getColumnIndex("state"));
                    String petrol_prices = res.getString(res.getColumnIndex("petrol"));
                    String diesel_prices = res.getString(res.getColumnIndex("diesel"));
                    String dates = res.getString(res.getColumnIndex("date"));
                    FuelPriceModelWeek model = new FuelPriceModelWeek();
                    model.setCity(city);

                    // The anonymous TypeToken keeps the generic type ArrayList<String> at runtime,
                    // so Gson builds a list of strings instead of raw objects.
                    Type t = new TypeToken<ArrayList<String>>()
                    {
                    }.getType();
                    ArrayList<String> petrolList;
                    ArrayList<String> dieselList;
                    ArrayList<String> datesList;
                    petrolList = gson.fromJson(petrol_prices, t);
                    dieselList = gson.fromJson(diesel_prices, t);
                    datesList = gson.fromJson(dates, t);


                    LogUtils.debug("Database", "list petrol " + dieselList.size());

                    model.setPetrol_prices(petrolList);
                    model.setDiesel_prices(dieselList);
                    model.setDates(datesList);


                    array_list.add(model);


                } while (res.moveToNext());

            }


        }
        catch (Exception e)
        {
            LogUtils.debug("Database","Exception in week");

            e.printStackTrace();
        }
        finally
        {
            if (res != null)
                res.close();
        }
        db.close();

        LogUtils.debug("Database ", "Closed 3");


        return array_list;


    }

    /**
     * Returns the readings in id order, which is insertion order, as the date and kms strings that
     * were written. The query runs before the try, so a failing query throws straight to the
     * caller.
     */
    public ArrayList<OdoReadingsModel> getOdoReadings()
    {

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<OdoReadingsModel> array_list = new ArrayList<>();
        Cursor res = db.rawQuery("SELECT * FROM " + TABLE_ODO_Readings + " Order by id", null);
        try
        {

            if (res != null && res.moveToFirst())
            {

                do
                {

                    String date = res.getString(res.getColumnIndex("date"));
                    String kms = res.getString(res.getColumnIndex("kms"));

                    OdoReadingsModel model = new OdoReadingsModel();

                    model.setDate(date);
                    model.setKms(kms);

                    array_list.add(model);


                } while (res.moveToNext());

            }


        }
        catch (Exception e)
        {
            LogUtils.debug("Database","Exception in odo");

            e.printStackTrace();
        }
        finally
        {
            if (res != null)
                res.close();
        }
        db.close();

        LogUtils.debug("Database ", "Closed 4");


        return array_list;


    }

    /**
     * Rebuilds the list from VehicleList in Order_ID order. It first clears Home.vehicleidMap and
     * refills it with webID to name pairs. Any exception stops the read and appends a placeholder
     * vehicle with id -1 after the rows already read.
     */
    public ArrayList<VehicleInfo> getAllVehicleList()
    {

        SQLiteDatabase db = sInstance.getReadableDatabase();
        ArrayList<VehicleInfo> array_list = new ArrayList<>();
        Home.vehicleidMap.clear();
        Cursor res = null;

        try
        {

            // SELECT * with getColumnIndex lookups, so these reads depend on column names rather
            // than positions.
            res = db.rawQuery("SELECT * FROM " + TABLE_VehicleList + " Order by Order_ID", null);
            if (res != null && res.moveToFirst())
            {

                do
                {

                    int id = res.getInt(res.getColumnIndex("vehicleID"));
                    String text = res.getString(res.getColumnIndex("vehicleName"));
                    String date = res.getString(res.getColumnIndex("date"));
                    String lat = res.getString(res.getColumnIndex("latitude"));
                    String lng = res.getString(res.getColumnIndex("longitude"));
                    String imei = res.getString(res.getColumnIndex("Imei"));
                    String webID = res.getString(res.getColumnIndex("vehicleWebID"));
                    String address = res.getString(res.getColumnIndex("Location"));
                    int moving = res.getInt(res.getColumnIndex("Moving"));
                    int date_valid = res.getInt(res.getColumnIndex("NoDate"));
                    int companyID = res.getInt(res.getColumnIndex("CompanyId"));
                    String trackNum = res.getString(res.getColumnIndex("TrackNum"));
                    String extra_info = res.getString(res.getColumnIndex("ExtraInfo"));
                    String mobileNum = res.getString(res.getColumnIndex("MobileNoOfDevice"));
                    String gpsType = res.getString(res.getColumnIndex("GpsDeviceType"));
                    String driverMobile = res.getString(res.getColumnIndex("DriverMobileNumber"));
                    String idleTime = res.getString(res.getColumnIndex("IdleTime"));
                    String fltSpeed = res.getString(res.getColumnIndex("fltSpeed"));
                    String tripStatus = res.getString(res.getColumnIndex("TripStatus"));
                    int qty = res.getInt(res.getColumnIndex("Qty"));
                    String etoa = res.getString(res.getColumnIndex("Etoa"));
                    String group = res.getString(res.getColumnIndex("groupType"));
                    String fleetCards_values = res.getString(res.getColumnIndex("FleetCards"));
                    int angle = res.getInt(res.getColumnIndex("Angle"));
                    String vehType = res.getString(res.getColumnIndex("VehType"));
                    int delay = res.getInt(res.getColumnIndex("Delay"));

                    LogUtils.debug("VEhFleatCrds","got from db "+fleetCards_values);
                    ArrayList<Cards> fleetCards = new ArrayList<>();
                    // An empty FleetCards string leaves the card list empty without calling Gson.
                    if(fleetCards_values.length()!=0)
                    {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<Cards>>()
                        {
                        }.getType();
                        fleetCards = gson.fromJson(fleetCards_values, listType);
                    }

                    // Marker anchor offsets derived from the heading angle
                    double radians = -angle * Math.PI / 180.0;
                    // For angle 0, x = 0.5 and y = 0. For 90, radians = -π/2, so sin is -1 and x =
                    // 0, while cos is 0 and y = 0.5. For 180, x = 0.5 and y = 1. The pair traces a
                    // circle of radius 0.5 around (0.5, 0.5), so both values stay between 0 and 1.
                    double x = Math.sin(radians) * 0.5 + 0.5;
                    double y = -(Math.cos(radians) * 0.5 - 0.5);

                    VehicleInfo vehicleInfo = new VehicleInfo(id, text, date, lat, lng, imei,
                            webID, address, moving, date_valid, companyID, trackNum,
                            extra_info, mobileNum, gpsType, driverMobile, idleTime, fltSpeed, tripStatus,
                            qty, etoa, group, fleetCards, angle, vehType, x, y, delay);
                    vehicleInfo.setMainMessage(res.getString(res.getColumnIndex("mainMessage")));
                    vehicleInfo.setSubMessage(res.getString(res.getColumnIndex("subMessage")));


                    array_list.add(vehicleInfo);

                    // webID has to parse as an int. A non-numeric value throws here, after the
                    // vehicle is already in the list, and leads to the placeholder path.
                    Home.vehicleidMap.put(Integer.parseInt(webID), text);
                    LogUtils.debug("Id >> " + webID, "NAme >> " + text);

                } while (res.moveToNext());

            }


        }
        catch (Exception e)
        {

            ArrayList<Cards> fleetCards = new ArrayList<>();

            // The placeholder uses -1 for id, moving, date flag and company id, and its address
            // and messages ask the user to log out and log in again, so the screen shows something
            // instead of an empty list.
            VehicleInfo vehicleInfo = new VehicleInfo(-1, "Exception",
                    "Exception", "", "", "", "",
                    "Please try logout and then login again...",
                    -1, -1, -1, "", "", "", "", "", "", "", "", 0, "",
                    "", fleetCards, 0, "", 0, 0, 0);
            vehicleInfo.setMainMessage("Please Logout and LogIn Back");
            vehicleInfo.setSubMessage("Please Logout and Login Back");
            array_list.add(vehicleInfo);

            e.printStackTrace();
            LogUtils.debug("Exception Mesages", String.valueOf(e.getMessage()).toLowerCase() + "");
        }
        finally
        {
            if (res != null)
                res.close();
        }
        // The connection is closed after the cursor, whether the read succeeded or fell into the
        // catch.
        db.close();
        LogUtils.debug("Database ", "Closed 5");
        return array_list;
    }


    /**
     * Deletes every vehicle row and returns how many were removed, or 0 when the delete throws.
     * Home.vehicleidMap is cleared either way, keeping it in step with the empty table.
     */
    public int clearAllVehicleList()
    {
        int i;

        SQLiteDatabase db = sInstance.getWritableDatabase();

        ArrayList<VehicleInfo> vehicleInfoList = new ArrayList<VehicleInfo>();


        try
        {
            // Passing "1" as the where clause deletes all rows and makes delete return the number
            // removed; a null where clause deletes all rows as well.
            i = db.delete(TABLE_VehicleList, "1", null);

        }
        catch (Exception ex)
        {
            LogUtils.debug("ex", ex.getMessage());
            i = 0;


        }


        Home.vehicleidMap.clear();

        LogUtils.debug("clearing  ", "Database " + i);
        return i;
    }

    /**
     * Same full delete for FuelPrices: it returns the number of rows removed, or 0 on an
     * exception, and leaves the connection open.
     */
    public int clearfuelPrices()
    {
        int i;

        SQLiteDatabase db = sInstance.getWritableDatabase();

        try
        {
            i = db.delete(TABLE_Fuel_Prices, "1", null);

        }
        catch (Exception ex)
        {
            LogUtils.debug("ex", ex.getMessage());
            i = 0;

        }


        LogUtils.debug("clearing  ", "fuel prices " + i);

        return i;
    }

    /**
     * Same full delete for FuelPricesWeek, with the same count-or-zero result.
     */
    public int clearfuelPricesWeekly()
    {
        int i;

        SQLiteDatabase db = sInstance.getWritableDatabase();

        try
        {
            i = db.delete(TABLE_Fuel_Prices_Week, "1", null);

        }
        catch (Exception ex)
        {
            LogUtils.debug("ex", ex.getMessage());
            i = 0;

        }



        LogUtils.debug("clearing  ", "fuel prices weekly " + i);

        return i;
    }

    /**
     * Full delete of OdoReadings that returns the removed count, or 0 on failure. The finally
     * block closes the connection whether or not the delete worked.
     */
    public int clearodoData()
    {
        int i;

        SQLiteDatabase db = this.getWritableDatabase();

        try
        {
            i = db.delete(TABLE_ODO_Readings, "1", null);

        }
        catch (Exception ex)
        {
            Log.e("Clear Data ODOREADING",ex.getMessage());
            i = 0;

        }
        finally
        {
            db.close();
        }



        LogUtils.debug("clearing  ", "fuel odo data " + i);

        return i;
    }


    /**
     * Returns the vehicleName of the first VehicleList row with this vehicleID. The int is
     * concatenated into the SQL. The result of moveToFirst is not checked, so with no matching row
     * the column read throws to the caller after finally closes the cursor.
     */
    public String getVehNameFromID(int vehID)
    {

        String result = null;
        SQLiteDatabase db = this.getReadableDatabase();
        LogUtils.debug("Database", "vehId ?" + vehID);
        String req = "SELECT * FROM " + TABLE_VehicleList + " WHERE vehicleID = " + vehID;
        Cursor c = db.rawQuery(req, null);

        if (c != null)
        {
            try
            {
                c.moveToFirst();

                result = c.getString(c.getColumnIndex("vehicleName"));
                LogUtils.debug("Database", "name ?" + result);
            }
            finally
            {
                c.close();
            }

        }
        else
        {
            LogUtils.debug("Database", "Cusror is null");
        }

        return result;
    }

    /**
     * Same lookup, with the text latitude and longitude parsed into a LatLng. The (0, 0) result is
     * returned only when rawQuery gives back a null cursor, and a missing row or non-numeric text
     * throws.
     */
    public LatLng getVehLocFromID(int vehID)
    {

        LatLng latLng;

        SQLiteDatabase db = this.getReadableDatabase();
        LogUtils.debug("Database", "vehId ?" + vehID);
        String req = "SELECT * FROM " + TABLE_VehicleList + " WHERE vehicleID = " + vehID;
        Cursor c = db.rawQuery(req, null);

        if (c != null)
        {
            try
            {
                c.moveToFirst();

                // Double.parseDouble throws NumberFormatException for non-numeric text and
                // NullPointerException for a NULL column.
                Double latitude = Double.parseDouble(c.getString(c.getColumnIndex("latitude")));
                Double longitude = Double.parseDouble(c.getString(c.getColumnIndex("longitude")));

                latLng = new LatLng(latitude, longitude);
                LogUtils.debug("Database", "name ?" + latLng);
            }
            finally
            {
                c.close();
            }
        }
        else
        {
            latLng = new LatLng(0, 0);
            LogUtils.debug("Database", "Cusror is null");
        }

        return latLng;
    }

    /**
     * Same lookup, returning the stored Location text. An empty string is returned only for a null
     * cursor, and a missing row throws as in getVehNameFromID.
     */
    public String getVehLocStringFromID(int vehID)
    {

        String location;
        SQLiteDatabase db = this.getReadableDatabase();
        String req = "SELECT * FROM " + TABLE_VehicleList + " WHERE vehicleID = " + vehID;
        Cursor c = db.rawQuery(req, null);

        if (c != null)
        {
            try
            {
                c.moveToFirst();

                location = c.getString(c.getColumnIndex("Location"));
                LogUtils.debug("Database", "locString ?" + location);
            }
            finally
            {
                c.close();
            }
        }
        else
        {
            location = "";
            LogUtils.debug("Database", "Cusror is null");
        }

        return location;
    }


}
