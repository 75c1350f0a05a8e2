/*
 * Caches the app's value objects in tables behind a content provider and rebuilds them on demand:
 * vehicles, daily and weekly fuel prices, odometer readings, sites, messages, tcom notifications,
 * users and four kinds of dealer listings. Writers turn each object into ContentValues and send
 * them with bulkInsert or a ContentProviderOperation batch under the GPSProvider authority.
 * Readers query a table URI, walk the cursor and rebuild objects. List-valued fields (fleet cards,
 * weekly price series) are stored as Gson JSON text and parsed back with matching TypeTokens.
 * Loading vehicles also refills the static Home.vehicleidMap, which clearAllVehicleList empties,
 * so both stay in step. Many methods catch and log failures and return empty, zero or null results
 * instead of throwing.
 */
package com.evlato.gt.Common;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.widget.Toast;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds one Context. Every operation reaches the data through that context's ContentResolver,
 * except two: getMessage queries DatabaseHandlerNew.db directly, and
 * deleteAllMessagesForCurrentUser uses the context it is given.
 */
public class DatabaseContentHelper {

    /**
     * Supplies the ContentResolver for provider calls and the context for error Toasts. It is kept
     * for the helper's whole life, so the caller decides which kind of Context stays referenced.
     */
    private Context context;

    /**
     * Stores the context without checking it; a null context only fails later, at the first
     * resolver call.
     */
    public DatabaseContentHelper(Context context) {
        this.context = context;
    }

    /**
     * Converts every VehicleInfo into one ContentValues row and hands the whole array to
     * bulkInsert in one call, so no row is sent until every item has been converted. The
     * fleet-card list is stored as Gson JSON text, which getVehicleListFromDB parses back with the
     * same List<Cards> TypeToken. Existing rows are not removed here; clearAllVehicleList does
     * that.
     */
    public void insertvehicleList(ArrayList<VehicleInfo> vehicleInfos) {

        ArrayList<ContentValues> cVVector = new ArrayList<>();
        int size = vehicleInfos.size();
        // Sized from the input so that slot i matches vehicleInfos.get(i). An empty input gives a
        // zero-length array, and bulkInsert is still called with it.
        ContentValues[] vehicleinfovalues = new ContentValues[size];
        try {
            for (int i = 0; i < vehicleInfos.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("vehicleID", vehicleInfos.get(i).getVehicleID());
                values.put("vehicleWebID", vehicleInfos.get(i).getVehicleWebID());
                values.put("vehicleName", vehicleInfos.get(i).getVehicleName());
                values.put("date", vehicleInfos.get(i).getDate());
                values.put("mainMessage", vehicleInfos.get(i).getMainMessage());
                values.put("subMessage", vehicleInfos.get(i).getSubMessage());
                values.put("latitude", vehicleInfos.get(i).getLatitude());
                values.put("longitude", vehicleInfos.get(i).getLongitude());
                // The IMEI string is stored as a long. A null or non-digit IMEI throws
                // NumberFormatException here; the outer catch logs it and the bulkInsert below is
                // skipped, so no vehicle from this list is stored.
                values.put("Imei", Long.parseLong(vehicleInfos.get(i).getImei()));
                values.put("Moving", vehicleInfos.get(i).getMoving());
                values.put("Location",vehicleInfos.get(i).getLocation());
                values.put("NoDate",vehicleInfos.get(i).getNoDate());
                values.put("CompanyId",vehicleInfos.get(i).getCompanyId());
                values.put("TrackNum",vehicleInfos.get(i).getTrackNum());
                values.put("ExtraInfo",vehicleInfos.get(i).getExtraInfo());
                values.put("MobileNoOfDevice",vehicleInfos.get(i).getMobileNo());
                values.put("GpsDeviceType",vehicleInfos.get(i).getGpsDevice());
                values.put("DriverMobileNumber",vehicleInfos.get(i).getDriverMobile());
                values.put("IdleTime",vehicleInfos.get(i).getIdleEngineTime());
                values.put("fltSpeed",vehicleInfos.get(i).getFltSpeed());
                values.put("TripStatus",vehicleInfos.get(i).getTripStatus());
                values.put("Qty",vehicleInfos.get(i).getQty());
                values.put("Etoa",vehicleInfos.get(i).getEtoa());
                values.put("groupType",vehicleInfos.get(i).getGroup());
                values.put("Angle",vehicleInfos.get(i).getAngle());
                values.put("VehType",vehicleInfos.get(i).getVehtype());
                values.put("Delay",vehicleInfos.get(i).getDelayTime());
                // Serialises the cards with an explicit List<Cards> type, so Gson knows the
                // generic element type; the resulting JSON array text goes into the FleetCards
                // column.
                Gson gson = new Gson();
                List<Cards> tmnmmodels = vehicleInfos.get(i).getFleetCards();
                Type listType = new TypeToken<List<Cards>>() {}.getType();
                String jsonteams = gson.toJson(tmnmmodels, listType);
                values.put("FleetCards", jsonteams);
                vehicleinfovalues[i] = values;
            }
            try {
                LogUtils.debug("Dashboardmainclass", "Inserting data " + size);
                // Insert failures are printed and not rethrown, so the method returns normally
                // whether or not rows were written.
                context.getContentResolver().bulkInsert(DatabaseHandlerNew.CONTENT_URI_VehicleTable, vehicleinfovalues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            LogUtils.debug("Insert vehicle ", "Exception");
            e.printStackTrace();
        }
    }

    /**
     * Reads every vehicle row back into a VehicleInfo, in cursor order, and refills
     * Home.vehicleidMap from web ID to vehicle name along the way. On any exception, the vehicles
     * already built stay in the list and one placeholder VehicleInfo with id -1 is appended, so
     * callers always get at least one item. A null cursor gives an empty list and an empty map.
     */
    public ArrayList<VehicleInfo> getVehicleListFromDB() {

        LogUtils.debug("new db", "in here");
        Uri uri = Uri.parse("content://com.evlato.gt.Common.GPSProvider");
        Cursor cursor = context.getContentResolver().query(DatabaseHandlerNew.CONTENT_URI_VehicleTable, null, null, null, null);
        ArrayList<VehicleInfo> vehicleInfos = new ArrayList<>();
        // The static map is cleared before reading so it reflects only this call's rows. After an
        // exception it holds only the rows read before the failure.
        Home.vehicleidMap.clear();
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int vehicleId = cursor.getInt(cursor.getColumnIndex("vehicleID"));
                        String vehicleWebID = cursor.getString(cursor.getColumnIndex("vehicleWebID"));
                        String vehicleName = cursor.getString(cursor.getColumnIndex("vehicleName"));
                        String date = cursor.getString(cursor.getColumnIndex("date"));
                        String mainMessage = cursor.getString(cursor.getColumnIndex("mainMessage"));
                        String subMessage = cursor.getString(cursor.getColumnIndex("subMessage"));
                        String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                        String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                        String imei = cursor.getString(cursor.getColumnIndex("Imei"));
                        String location = cursor.getString(cursor.getColumnIndex("Location"));
                        int moving = cursor.getInt(cursor.getColumnIndex("Moving"));
                        int noDate = cursor.getInt(cursor.getColumnIndex("NoDate"));
                        int companyId = cursor.getInt(cursor.getColumnIndex("CompanyId"));
                        String trackNum = cursor.getString(cursor.getColumnIndex("TrackNum"));
                        String extraInfo = cursor.getString(cursor.getColumnIndex("ExtraInfo"));
                        String MobileNo = cursor.getString(cursor.getColumnIndex("MobileNoOfDevice"));
                        String gpsDevicetype = cursor.getString(cursor.getColumnIndex("GpsDeviceType"));
                        String driverMobile = cursor.getString(cursor.getColumnIndex("DriverMobileNumber"));
                        String idletime = cursor.getString(cursor.getColumnIndex("IdleTime"));
                        String Speed = cursor.getString(cursor.getColumnIndex("fltSpeed"));
                        String TripSt = cursor.getString(cursor.getColumnIndex("TripStatus"));
                        int qty = cursor.getInt(cursor.getColumnIndex("Qty"));
                        String etoa = cursor.getString(cursor.getColumnIndex("Etoa"));
                        String group = cursor.getString(cursor.getColumnIndex("groupType"));

                        // FleetCards holds the JSON text written by insertvehicleList. A null
                        // value here makes jsonString.length() throw, which sends the whole read
                        // to the catch block.
                        String jsonString = cursor.getString(cursor.getColumnIndex("FleetCards"));
                        int angle = cursor.getInt(cursor.getColumnIndex("Angle"));
                        String vehtype = cursor.getString(cursor.getColumnIndex("VehType"));
                        int Delay = cursor.getInt(cursor.getColumnIndex("Delay"));
                        LogUtils.debug("VEhFleatCrds", "got from db " + jsonString);
                        ArrayList<Cards> modelsIstCards = new ArrayList<Cards>();
                        // An empty string skips Gson and keeps the empty list, so a vehicle with
                        // no stored cards gets an empty list instead of a parse attempt.
                        if (jsonString.length() != 0) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<Cards>>() {
                            }.getType();
                            modelsIstCards = gson.fromJson(jsonString, type);
                        }
                        // Marker anchor point for the heading, rotated around the icon centre
                        double a = -angle * Math.PI / 180;
                        double cosa = Math.cos(a);
                        double sina = Math.sin(a);

                        Double v = 0.5;
                        double u1, v1;

                        // The anchor lies on a circle of radius v = 0.5 around (0.5, 0.5). Angle 0
                        // gives (0.5, 0.0). Angle 90 gives a = -π/2, sin = -1 and cos = 0, so
                        // (0.0, 0.5). Angle 180 gives (0.5, 1.0). Both coordinates always stay
                        // between 0 and 1.
                        u1 = 0.5 + v * sina;
                        v1 = -(v * cosa - 0.5);

                        VehicleInfo vehicleInfo;
                        // Column values are passed by position, together with the computed u1 and
                        // v1. mainMessage and subMessage are not constructor arguments and are set
                        // through setters afterwards.
                        vehicleInfo = new VehicleInfo(vehicleId, vehicleName, date, latitude, longitude, imei, vehicleWebID, location, moving, noDate, companyId, trackNum, extraInfo, MobileNo, gpsDevicetype, driverMobile, idletime, Speed, TripSt, qty, etoa, group, modelsIstCards, angle, vehtype, u1, v1, Delay);
                        vehicleInfo.setMainMessage(mainMessage);
                        vehicleInfo.setSubMessage(subMessage);

                        vehicleInfos.add(vehicleInfo);
                        // parseInt throws for a null or non-numeric web ID, which ends the loop
                        // and takes the placeholder path. The vehicle has already been added to
                        // the list by then, but not to the map.
                        Home.vehicleidMap.put(Integer.parseInt(vehicleWebID), vehicleName);
                        LogUtils.debug("Id >> " + vehicleWebID, "NAme >> " + vehicleName);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // In the placeholder, vehicleId, moving, noDate and companyId are -1, and the name and
            // date read "Exception". The location text asks the user to log out and in again, so
            // callers receive a non-empty list carrying that hint.
            VehicleInfo vehicleInfo = new VehicleInfo(-1, "Exception", "Exception", "", "", "", "", "Please try logout and then login again...", -1, -1, -1, "", "", "", "", "", "", "", "", 0, "", "", new ArrayList<Cards>(), 0, "", 0.0, 0.0, 0);
            vehicleInfo.setMainMessage("Please Logout and LogIn Back");
            vehicleInfo.setSubMessage("Please Logout and Login Back");
            vehicleInfos.add(vehicleInfo);
            e.printStackTrace();
            // String.valueOf turns a null message into the text "null", so toLowerCase cannot
            // throw inside the catch block.
            LogUtils.debug("Exception Mesages", String.valueOf(e.getMessage()).toLowerCase());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vehicleInfos;
    }

    /**
     * Queues one insert operation per FuelPriceModel and sends them together through applyBatch.
     * Batch errors are printed. An IllegalStateException while building is logged, and any other
     * runtime exception reaches the caller. Rows are appended, so earlier prices remain until
     * clearfuelPrices deletes them.
     */
    public void insertfuelPrices(List<FuelPriceModel> fuelPriceModelList) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {
            for (int i = 0; i < fuelPriceModelList.size(); i++) {
                ContentValues values = new ContentValues();

                values.put("date", fuelPriceModelList.get(i).getDate());
                values.put("city", fuelPriceModelList.get(i).getCity_name());
                values.put("petrol", fuelPriceModelList.get(i).getPetrol_prices());
                values.put("diesel", fuelPriceModelList.get(i).getDiesel_prices());
                values.put("petrol_increase", fuelPriceModelList.get(i).getPetrol_increase());
                values.put("diesel_increase", fuelPriceModelList.get(i).getDiesel_increase());

                operations.add(ContentProviderOperation.newInsert(DatabaseHandlerNew.CONTENT_URI_FuelPrices).withValues(values).build());
            }
            try {
                LogUtils.debug("Database Content Helper", "Inserting Fuel prices " + operations.size());
                // The authority string must name the provider that owns CONTENT_URI_FuelPrices,
                // because applyBatch sends the whole operation list to that one provider.
                context.getContentResolver().applyBatch("com.evlato.gt.Common.GPSProvider", operations);
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (IllegalStateException e) {
            LogUtils.debug("Fuel Prices ", "Exception");
            e.printStackTrace();
        }
    }

    /**
     * Builds one FuelPriceModel per row from the city, both prices as text and both increase
     * values as ints, keeping cursor order. A read error stops the loop and returns the models
     * built so far; a null cursor returns an empty list.
     */
    public ArrayList<FuelPriceModel> getallFuelList() {
        ArrayList<FuelPriceModel> fuelPriceModelArrayList = new ArrayList<>();

        Cursor cursor = context.getContentResolver().query(DatabaseHandlerNew.CONTENT_URI_FuelPrices, null, null, null, null);

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String city = cursor.getString(cursor.getColumnIndex("city"));
                        String petrol = cursor.getString(cursor.getColumnIndex("petrol"));
                        String diesel = cursor.getString(cursor.getColumnIndex("diesel"));
                        int petrol_Inc = cursor.getInt(cursor.getColumnIndex("petrol_increase"));
                        int diesel_inc = cursor.getInt(cursor.getColumnIndex("diesel_increase"));

                        FuelPriceModel fuelPriceModel = new FuelPriceModel();
                        fuelPriceModel.setCity_name(city);
                        fuelPriceModel.setPetrol_prices(petrol);
                        fuelPriceModel.setDiesel_prices(diesel);
                        fuelPriceModel.setDiesel_increase(diesel_inc);
                        fuelPriceModel.setPetrol_increase(petrol_Inc);
                        fuelPriceModelArrayList.add(fuelPriceModel);

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fuelPriceModelArrayList;
    }

    /**
     * Stores one row per FuelPriceModelWeek: its petrol series, diesel series and date series each
     * become a JSON array of strings, and the city goes into the state column. getallFuelListWeek
     * reverses this, so the column names and the list-of-strings shape must match on both sides.
     * Errors are handled as in insertfuelPrices.
     */
    public void insertweekfuelprices(List<FuelPriceModelWeek> fuelPriceModelWeeks) {

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {

            for (int i = 0; i < fuelPriceModelWeeks.size(); i++) {
                ContentValues values = new ContentValues();
                String jsonTeamMemberst;
                String jsonTeamMembersd;

                List<String> modelsIstCards;
                List<String> modelsIstCards1;
                List<String> modelsIstCards2;

                modelsIstCards = fuelPriceModelWeeks.get(i).getPetrol_prices();
                modelsIstCards1 = fuelPriceModelWeeks.get(i).getDiesel_prices();
                modelsIstCards2 = fuelPriceModelWeeks.get(i).getDates();

                Gson gson = new Gson();
                // Gson writes each List<String> as array text such as ["x","y"], so the element
                // order of each series is kept in the stored text.
                jsonTeamMemberst = gson.toJson(modelsIstCards);
                jsonTeamMembersd = gson.toJson(modelsIstCards1);
                String jsonTeamMembersi = gson.toJson(modelsIstCards2);
                values.put("date", jsonTeamMembersi);
                values.put("state", fuelPriceModelWeeks.get(i).getCity());
                values.put("petrol", jsonTeamMemberst);
                values.put("diesel", jsonTeamMembersd);

                operations.add(ContentProviderOperation.newInsert(DatabaseHandlerNew.CONTENT_URI_FuelPricesWeekly).withValues(values).build());
            }
            try {
                LogUtils.debug("Database Content Helper", "Inserting Fuel prices Weekly " + operations.size());
                context.getContentResolver().applyBatch("com.evlato.gt.Common.GPSProvider", operations);
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (IllegalStateException e) {
            LogUtils.debug("Fuel Week ", "Exception");
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds each weekly row by parsing the three JSON columns with one ArrayList<String>
     * TypeToken, using a single Gson instance for all rows. Gson returns null for a null column,
     * so a null diesel value makes the size() call in the log line throw. That, like any other
     * exception, ends the loop and returns the weeks read so far.
     */
    public ArrayList<FuelPriceModelWeek> getallFuelListWeek() {
        ArrayList<FuelPriceModelWeek> fuelPriceModelWeeks = new ArrayList<>();

        Cursor cursor = context.getContentResolver().query(DatabaseHandlerNew.CONTENT_URI_FuelPricesWeekly, null, null, null, null);
        Gson gson = new Gson();
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String city = cursor.getString(cursor.getColumnIndex("state"));
                        String jsonteamst = cursor.getString(cursor.getColumnIndex("petrol"));
                        String jsonteamsd = cursor.getString(cursor.getColumnIndex("diesel"));
                        String jsonteamsdate = cursor.getString(cursor.getColumnIndex("date"));
                        List<String> modelsIstCards;
                        List<String> modelsIstCards1;
                        List<String> modelsIstCards2;
                        FuelPriceModelWeek fuelPriceModelWeek = new FuelPriceModelWeek();

                        fuelPriceModelWeek.setCity(city);

                        Type type1 = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        modelsIstCards = gson.fromJson(jsonteamst, type1);
                        modelsIstCards1 = gson.fromJson(jsonteamsd, type1);
                        modelsIstCards2 = gson.fromJson(jsonteamsdate, type1);
                        LogUtils.debug("Database", "list petrol " + modelsIstCards1.size());
                        fuelPriceModelWeek.setPetrol_prices(modelsIstCards);
                        fuelPriceModelWeek.setDiesel_prices(modelsIstCards1);
                        fuelPriceModelWeek.setDates(modelsIstCards2);

                        fuelPriceModelWeeks.add(fuelPriceModelWeek);

                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            LogUtils.debug("Database", "Exception in week");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fuelPriceModelWeeks;
    }

    /**
     * Queues one insert per reading, copying date and kms as text, then applies them in one batch.
     * Writing does not de-duplicate; getOdoReadings drops repeated dates when reading.
     */
    public void insertOdoReadings(List<OdoReadingsModel> odoReadingsModelList) {
        LogUtils.debug("Database", "Adding odo readings to database");
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {
            for (int i = 0; i < odoReadingsModelList.size(); i++) {
                ContentValues values = new ContentValues();
                String date = odoReadingsModelList.get(i).getDate();
                String kms = odoReadingsModelList.get(i).getKms();

                values.put("date", date);
                values.put("kms", kms);

                operations.add(ContentProviderOperation.newInsert(DatabaseHandlerNew.CONTENT_URI_OdoReadings).withValues(values).build());
            }


            try {
                LogUtils.debug("Database Content Helper", "Inserting Odo Readings " + operations.size());
                context.getContentResolver().applyBatch("com.evlato.gt.Common.GPSProvider", operations);
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (IllegalStateException e) {
            LogUtils.debug("Odo Readings ", "Exception");
            e.printStackTrace();
        }
    }

    /**
     * Returns at most one reading per distinct date string, in cursor order; a null cursor or a
     * read error returns what has been collected.
     */
    public ArrayList<OdoReadingsModel> getOdoReadings() {
        ArrayList<OdoReadingsModel> odoReadingsModelArrayList = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(DatabaseHandlerNew.CONTENT_URI_OdoReadings, null, null, null, null);
        List<String> onlyDates = new ArrayList<>();
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String date = cursor.getString(cursor.getColumnIndex("date"));
                        String kms = cursor.getString(cursor.getColumnIndex("kms"));

                        OdoReadingsModel odoReadingsModel = new OdoReadingsModel();
                        odoReadingsModel.setDate(date);
                        odoReadingsModel.setKms(kms);

                        // keep only the first reading of each date
                        if(onlyDates.size() == 0 || !onlyDates.contains(date)){
                            // Example: rows (d1, 100), (d1, 120), (d2, 150) give d1 with 100 and
                            // d2 with 150. Dates are compared as exact strings, and contains scans
                            // the whole list, so the cost grows with the square of the number of
                            // distinct dates.
                            onlyDates.add(date);
                            odoReadingsModelArrayList.add(odoReadingsModel);
                        }

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            LogUtils.debug("Database", "Exception in odo");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return odoReadingsModelArrayList;
    }

    /**
     * Deletes every vehicle row and returns the provider's deleted-row count, or 0 if the delete
     * throws. Home.vehicleidMap is cleared in both cases, so after a failed delete the map can be
     * empty while rows remain.
     */
    public int clearAllVehicleList() {
        List<String> numbers = new ArrayList<>();
        int i = 0;
        try {
            i = context.getContentResolver().delete(DatabaseHandlerNew.CONTENT_URI_VehicleTable, null, null);
        } catch (Exception e) {
            LogUtils.debug("ex", e.getMessage());
        }
        Home.vehicleidMap.clear();
        LogUtils.debug("clearing  ", "Database " + i);
        return i;
    }

    /**
     * Deletes every daily fuel price row. It returns the count reported by the provider, or 0 if
     * the call throws.
     */
    public int clearfuelPrices() {
        int del = 0;
        try {
            del = context.getContentResolver().delete(DatabaseHandlerNew.CONTENT_URI_FuelPrices, null, null);
        } catch (Exception e) {
            LogUtils.debug("ex", e.getMessage());
        }
        LogUtils.debug("clearing  ", "fuel prices " + del);
        return del;
    }

    /**
     * Same pattern for the weekly table. Nothing else in this class deletes weekly rows, and
     * insertweekfuelprices only appends.
     */
    public int clearfuelPricesWeekly() {
        int del = 0;
        try {
            del = context.getContentResolver().delete(DatabaseHandlerNew.CONTENT_URI_FuelPricesWeekly, null, null);
        } catch (Exception e) {
            LogUtils.debug("ex", e.getMessage());
        }
        LogUtils.debug("clearing  ", "fuel prices weekly " + del);
        return del;
    }

    /**
     * Same pattern for the odometer table; it returns 0 when the delete throws.
     */
    public int clearodoData() {
        int del = 0;
        try {
            del = context.getContentResolver().delete(DatabaseHandlerNew.CONTENT_URI_OdoReadings, null, null);
        } catch (Exception e) {
            LogUtils.debug("ex", e.getMessage());
        }
        LogUtils.debug("clearing  ", "fuel odo data " + del);
        return del;
    }

    /**
     * The id is sent as the selection string with no column name, so the provider behind
     * CONTENT_URI_VehicleTable decides how to filter, and only the first returned row is read. A
     * null cursor gives null. An empty cursor leaves the position before the first row, so
     * getString throws; the finally block still closes the cursor.
     */
    public String getVehNameFromID(int Id) {
        LogUtils.debug("Database", "vehId ?" + Id);
        Cursor c = context.getContentResolver().query(DatabaseHandlerNew.CONTENT_URI_VehicleTable, null, String.valueOf(Id), null, null);
        String vName = null;
        if (c != null) {
            try {
                c.moveToFirst();
                vName = c.getString(c.getColumnIndex("vehicleName"));
                LogUtils.debug("Database", "name ?" + vName);
            } finally {
                c.close();
            }
        } else LogUtils.debug("Database", "Cusror is null");
        return vName;
    }

    /**
     * Uses the same lookup as getVehNameFromID but builds a LatLng from the stored latitude and
     * longitude text. A null cursor gives (0, 0). Text that Double.parseDouble cannot read throws
     * to the caller after the cursor is closed.
     */
    public LatLng getVehLocFromID(int Id) {
        LogUtils.debug("Database", "vehId ?" + Id);
        Cursor c = context.getContentResolver().query(DatabaseHandlerNew.CONTENT_URI_VehicleTable, null, String.valueOf(Id), null, null);
        LatLng lng;
        if (c != null) {
            try {
                c.moveToFirst();
                Double lat = Double.parseDouble(c.getString(c.getColumnIndex("latitude")));
                Double lon = Double.parseDouble(c.getString(c.getColumnIndex("longitude")));
                lng = new LatLng(lat, lon);
                LogUtils.debug("Database", "name ?" + lng);
            } finally {
                c.close();
            }
        } else {
            lng = new LatLng(0, 0);
            LogUtils.debug("Database", "Cusror is null");
        }
        return lng;
    }

    /**
     * Returns the Location text of the first matching row, or an empty string when the provider
     * returns no cursor.
     */
    public String getVehLocStringFromID(int Id) {
        String str;
        Cursor c = context.getContentResolver().query(DatabaseHandlerNew.CONTENT_URI_VehicleTable, null, String.valueOf(Id), null, null);
        if (c != null) {
            try {
                c.moveToFirst();
                str = c.getString(c.getColumnIndex("Location"));
                LogUtils.debug("Database", "locString ?" + str);
            } finally {
                c.close();
            }
        } else {
            str = "";
            LogUtils.debug("Database", "Cusror is null");
        }
        return str;
    }

    /**
     * Inserts a single site row through a one-operation batch. If reading the SiteInfo throws, the
     * operation list stays empty, but applyBatch is still called with it, so the failure appears
     * only in the printed stack trace.
     */
    public void InsertSiteData(SiteInfo siteInfo) {

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ContentValues values = new ContentValues();
        try {

            values.put("siteId",siteInfo.getSiteId());
            values.put("siteName",siteInfo.getSiteName());
            values.put("latitude",siteInfo.getSiteLatitude());
            values.put("longitude",siteInfo.getSiteLongitude());
            values.put("distlat",siteInfo.getDistLat());
            values.put("distlong",siteInfo.getDistLong());
            values.put("messageDate",siteInfo.getDataTime());
            operations.add(ContentProviderOperation.newInsert(DatabaseHandlerNew.CONTENT_URI_SITES).withValues(values).build());

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LogUtils.debug("Dashboardmainclass", "Inserting data " + operations.size());
            context.getContentResolver().applyBatch("com.evlato.gt.Common.GPSProvider", operations);
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads each site row by column position, taking 0 to 6 as siteId, siteName, latitude,
     * longitude, distlat, distlong and messageDate. The table's column order must match these
     * positions. There is no catch here, so a coordinate that Double.parseDouble rejects throws to
     * the caller after the finally block closes the cursor.
     */
    public ArrayList<SiteInfo> getAllSites(){
        ArrayList<SiteInfo> siteInfos = new ArrayList<>();
        Cursor cursor=null;
        try {
            cursor= context.getContentResolver().query(DatabaseHandlerNew.CONTENT_URI_SITES,null,null,null,null);
            if (cursor!=null) {
                if (cursor.moveToFirst()) {
                    do {
                        String siteId=cursor.getString(0);
                        String siteName=cursor.getString(1);
                        double latitude=Double.parseDouble(cursor.getString(2));
                        double longitude= Double.parseDouble(cursor.getString(3));

                        double distlat=Double.parseDouble(cursor.getString(4));
                        double distlong=Double.parseDouble(cursor.getString(5));

                        String messageDate=cursor.getString(6);
                        // The SiteInfo constructor takes siteName last, so the arguments are not
                        // in cursor order.
                        SiteInfo siteInfo=new SiteInfo(siteId,latitude,longitude,distlat,distlong,messageDate,siteName);
                        siteInfos.add(siteInfo);

                    }while (cursor.moveToNext());
                }
            }
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }
        return siteInfos;
    }
    /**
     * Queries the Messages table directly through the static DatabaseHandlerNew.db, not through
     * the resolver, so that database must already be open. Code 2000 selects rows whose code is
     * 2021, 2000 or 2003. Any other argument selects rows whose code is outside those three, so
     * the two queries split the table between them. Rows with a NULL code match neither, because
     * SQL comparisons with NULL are never true.
     */
    public ArrayList<CustomMessage> getMessage(int code) {
        ArrayList<CustomMessage> messages = new ArrayList<>();
        try {
            Cursor cursor;
            if (code == 2000) {
                cursor = DatabaseHandlerNew.db.rawQuery("Select * from Messages where code=2021 OR code=2000 OR code=2003 ;", null);
            } else {
                cursor = DatabaseHandlerNew.db.rawQuery("Select * from Messages where code <> 2021 AND code <> 2000 AND code <> 2003 ;", null);
            }
            if (cursor != null) {
                try {
                if (cursor.moveToFirst()) {
                    do {
                        // Positions 0 and 7 must hold integer text for Integer.parseInt, and
                        // position 2 must match the dd-MMM-yy hh:mm:ss pattern in the default
                        // locale, whose month abbreviations vary by locale. A row that fails stops
                        // the loop, shows the R.string.app_up Toast and returns the messages built
                        // before it.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy hh:mm:ss", Locale.getDefault());
                        Date d = sdf.parse(cursor.getString(2));
                        CustomMessage message = new CustomMessage(cursor.getString(1), d, Integer.parseInt(cursor.getString(0)), cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getString(6), Integer.parseInt(cursor.getString(7)), cursor.getString(8));
                        messages.add(message);
                    } while (cursor.moveToNext());
                }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, R.string.app_up, Toast.LENGTH_LONG).show();

        }
        return messages;
    }

    /**
     * Counts message rows by querying all of them and reading getCount. finally runs after the
     * return value has been computed, so the cursor is closed only once the count is taken.
     */
    public int getMessagesCount() {
        Cursor cursor = context.getContentResolver().query(DatabaseHandlerNew.CONTENT_URI_MESSAGES, null, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes the howMany rows with the lowest ids through a subquery in the selection. Example:
     * with ids 5, 6, 7, 8 and howMany 3, rows 5, 6 and 7 go. Zero or negative values do nothing.
     * With getMessagesCount, a count of 105 and a cap of 100 would give howMany 5.
     */
    public void deleteMessages(int howMany) {
        if (howMany > 0) {
            try {
                context.getContentResolver().delete(DatabaseHandlerNew.CONTENT_URI_MESSAGES, " id in (select id from Messages order by id limit " + Integer.toString(howMany) + " )", null);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.app_up, Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Uses the context passed in, not the field, for both the resolver and the Toast. No selection
     * is given, so this method applies no user filter; the provider decides what a null selection
     * removes.
     */
    public void deleteAllMessagesForCurrentUser(Context context) {
        try {
            context.getContentResolver().delete(DatabaseHandlerNew.CONTENT_URI_MESSAGES, null, null);
        } catch (Exception e) {
            Toast.makeText(context, R.string.app_up, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds one message row from a CustomMessage and applies it as a one-operation batch. The
     * text is stored exactly as getMessage returns it; no encoding happens here. Batch errors are
     * printed, and anything else thrown is logged by the outer catch, so callers never see an
     * exception.
     */
    public void addMessage(CustomMessage message) {
        LogUtils.debug("Database ", "Adding notifications " + message.getDate());
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {
            ContentValues values = new ContentValues();
            String messagetextEncoded;
            messagetextEncoded = message.getMessage();
            values.put("messageText", messagetextEncoded);
            values.put("messageDate", message.getDate());
            values.put("latitude", message.getLatitude());
            values.put("longitude", message.getLongitude());
            values.put("code", message.getCodeType());
            values.put("orderID", message.getOrderId());
            values.put("sID", message.getSid());
            values.put("vehName", message.getVehName());
            operations.add(ContentProviderOperation.newInsert(DatabaseHandlerNew.CONTENT_URI_MESSAGES).withValues(values).build());

            try {
                LogUtils.debug("Dashboardmainclass", "Inserting data " + operations.size());
                context.getContentResolver().applyBatch("com.evlato.gt.Common.GPSProvider", operations);
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            LogUtils.debug("Exception", "message exception " + e.getMessage());
        }
    }

    /**
     * Inserts userName only when getUserId returns 0, so a name already stored gets no second row.
     * The check and the insert are two separate provider calls.
     */
    public void addUser(String userName) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        if (getUserId(userName) == 0) {
            ContentValues values = new ContentValues();
            values.put("userName", userName);

            operations.add(ContentProviderOperation.newInsert(DatabaseHandlerNew.CONTENT_URI_Users).withValues(values).build());
            try {
                LogUtils.debug("Dashboardmainclass", "Inserting user " + operations.size());
                context.getContentResolver().applyBatch("com.evlato.gt.Common.GPSProvider", operations);
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes userName as the only selection argument with a null selection, so the provider
     * decides how to match it. Column 0 of the first row is parsed as the id. A null or empty
     * cursor returns 0, which addUser treats as "not stored". The return inside try still closes
     * the cursor through finally.
     */
    public int getUserId(String userName) {
        Cursor cursor = context.getContentResolver().query(DatabaseHandlerNew.CONTENT_URI_Users, null, null, new String[]{userName}, null);
        if (cursor != null) {
            try {
            if (cursor.moveToFirst()) {
                return Integer.parseInt(cursor.getString(0));
            }
            } finally {
                cursor.close();
            }
        }
        return 0;
    }
    /**
     * Fetches one message using the literal selection "message1", which the provider interprets,
     * and reads only the first row with the same positional layout as getMessage. Any failure,
     * including a date that does not fit the pattern, is logged and gives null; an empty or null
     * cursor also gives null.
     */
    public CustomMessage get1Message() {
        Cursor cursor = context.getContentResolver().query(DatabaseHandlerNew.CONTENT_URI_MESSAGES, null, "message1", null, null);
        CustomMessage message = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy hh:mm:ss", Locale.getDefault());
                    Date d = sdf.parse(cursor.getString(2));
                    message = new CustomMessage(cursor.getString(1), d, Integer.parseInt(cursor.getString(0)), cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getString(6), Integer.parseInt(cursor.getString(7)), cursor.getString(8));
                }

            } catch (Exception e) {
                LogUtils.debug("hello", "hi");
            } finally {
                cursor.close();
            }
        }
        return message;
    }

    /**
     * Works like get1Message but against the tcom notification URI with the selection "tcom". The
     * ninth constructor argument is an empty string, matching addTcomNotification, which writes no
     * vehName column.
     */
    public CustomMessage get1TcomNotification() {
        Cursor cursor = context.getContentResolver().query(DatabaseHandlerNew.CONTENT_URI_TcomNotifications, null, "tcom", null, null);
        CustomMessage message = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy hh:mm:ss", Locale.getDefault());
                    Date d = sdf.parse(cursor.getString(2));
                    message = new CustomMessage(cursor.getString(1), d, Integer.parseInt(cursor.getString(0)), cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getString(6), Integer.parseInt(cursor.getString(7)), "");

                }
            } catch (Exception e) {
                LogUtils.debug("hello", "hi");
            } finally {
                cursor.close();
            }
        }
        return message;
    }


    /**
     * Reads every tcom notification through the resolver with getMessage's positional layout and
     * an empty ninth argument. A parse failure stops the loop, shows the R.string.app_up Toast and
     * returns what was built so far.
     */
    public ArrayList<CustomMessage> getTcomNotification() {
        ArrayList<CustomMessage> messages = new ArrayList<>();
        try {
            Cursor cursor = context.getContentResolver().query(DatabaseHandlerNew.CONTENT_URI_TcomNotifications, null, null, null, null);
            if (cursor != null) {
                try {
                if (cursor.moveToFirst()) {
                    do {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy hh:mm:ss", Locale.getDefault());
                        Date d = sdf.parse(cursor.getString(2));
                        CustomMessage message = new CustomMessage(cursor.getString(1), d, Integer.parseInt(cursor.getString(0)), cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getString(6), Integer.parseInt(cursor.getString(7)), "");
                        messages.add(message);
                    } while (cursor.moveToNext());
                }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, R.string.app_up, Toast.LENGTH_LONG).show();

        }
        return messages;
    }

    /**
     * Writes the same fields as addMessage except vehName, into the tcom notification table, as a
     * one-operation batch with the same error handling.
     */
    public void addTcomNotification(CustomMessage message) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        try {
            ContentValues values = new ContentValues();
            String messagetextEncoded;
            messagetextEncoded = message.getMessage();

            values.put("messageText", messagetextEncoded);
            values.put("messageDate", message.getDate());
            values.put("latitude", message.getLatitude());
            values.put("longitude", message.getLongitude());
            values.put("code", message.getCodeType());
            values.put("orderID", message.getOrderId());
            values.put("sID", message.getSid());
            operations.add(ContentProviderOperation.newInsert(DatabaseHandlerNew.CONTENT_URI_TcomNotifications).withValues(values).build());
            try {
                LogUtils.debug("Dashboardmainclass", "Inserting user " + operations.size());
                context.getContentResolver().applyBatch("com.evlato.gt.Common.GPSProvider", operations);
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            LogUtils.debug("Exception", "hello exception " + e.getMessage());
        }
    }
    /**
     * Copies a BodyPaint into one row, with its id in bodyID, and applies it as a one-operation
     * batch. Nothing checks for an existing row with the same bodyID, so repeated calls append
     * unless the table itself rejects them. Every exception is caught and logged.
     */
    public void addBodyPaint(BodyPaint bodyPaint) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        try {
            ContentValues values = new ContentValues();

            values.put("bodyID", bodyPaint.getID());
            values.put("StateID", bodyPaint.getStateID());
            values.put("DealerName", bodyPaint.getDealerName());
            values.put("Address", bodyPaint.getAddress());
            values.put("City", bodyPaint.getCity());
            values.put("State", bodyPaint.getState());
            values.put("StateCode", bodyPaint.getStateCode());
            values.put("Zone", bodyPaint.getZone());
            values.put("MobileNo", bodyPaint.getMobileNo());
            values.put("LandlineNo", bodyPaint.getLandlineNo());
            values.put("Work", bodyPaint.getWork());
            values.put("ModifyDate", bodyPaint.getModify_Date());

            operations.add(ContentProviderOperation.newInsert(DatabaseHandlerNew.CONTENT_URI_BodyPaint).withValues(values).build());
            try {
                LogUtils.debug("Dashboardmainclass", "Inserting body paint " + operations.size());
                context.getContentResolver().applyBatch("com.evlato.gt.Common.GPSProvider", operations);
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            LogUtils.debug("Exception BodyPaint", "hello exception " + e.getMessage());
        }
    }
    /**
     * Uses the same one-row pattern for an AuthDealers record, keyed by authID. It writes the most
     * columns of the four listing writers, including workshop, contact, service and sales fields.
     */
    public void addAuthDealers(AuthDealers authDealers) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        try {
            ContentValues values = new ContentValues();

            values.put("authID", authDealers.getID());
            values.put("StateID", authDealers.getStateID());
            values.put("DealerName", authDealers.getDealerName());
            values.put("Address", authDealers.getAddress());
            values.put("City", authDealers.getCity());
            values.put("WorkshopAddress", authDealers.getWorkshopAddress());
            values.put("WorkshopCity", authDealers.getWorkshopCity());
            values.put("State", authDealers.getState());
            values.put("StateCode", authDealers.getStateCode());
            values.put("Zone", authDealers.getZone());
            values.put("MobileNo", authDealers.getMobileNo());
            values.put("LandlineNo", authDealers.getLandlineNo());
            values.put("Email_Id", authDealers.getEmail_Id());
            values.put("FAX", authDealers.getFAX());
            values.put("ContactPerson", authDealers.getContactPerson());
            values.put("ServicePerson", authDealers.getServicePerson());
            values.put("ServiceMobileNo", authDealers.getServiceMobileNo());
            values.put("SalesPerson", authDealers.getSalesPerson());
            values.put("SalesMobileNo", authDealers.getSalesMobileNo());
            values.put("Work", authDealers.getWork());
            values.put("Code", authDealers.getCode());
            values.put("AuthoriseType", authDealers.getAuthoriseType());
            values.put("ModifyDate", authDealers.getModify_Date());

            operations.add(ContentProviderOperation.newInsert(DatabaseHandlerNew.CONTENT_URI_AuthDealers).withValues(values).build());
            try {
                LogUtils.debug("Dashboardmainclass", "Inserting auth dealers " + operations.size());
                context.getContentResolver().applyBatch("com.evlato.gt.Common.GPSProvider", operations);
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            LogUtils.debug("Exception AuthDealers", "hello exception " + e.getMessage());
        }
    }
    /**
     * Writes one row for an RTOConsultant, keyed by rtoID. It stores ConsultantName where the
     * dealer writers store DealerName, and adds Timing and TimeCode.
     */
    public void addRTOConsultant(RTOConsultant rtoConsultant) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {
            ContentValues values = new ContentValues();
            values.put("rtoID", rtoConsultant.getID());
            values.put("StateID", rtoConsultant.getStateID());
            values.put("ConsultantName", rtoConsultant.getConsultantName());
            values.put("Address", rtoConsultant.getAddress());
            values.put("City", rtoConsultant.getCity());
            values.put("State", rtoConsultant.getState());
            values.put("StateCode", rtoConsultant.getStateCode());
            values.put("Zone", rtoConsultant.getZone());
            values.put("MobileNo", rtoConsultant.getMobileNo());
            values.put("LandlineNo", rtoConsultant.getLandlineNo());
            values.put("Timing", rtoConsultant.getTiming());
            values.put("TimeCode", rtoConsultant.getTimeCode());
            values.put("ModifyDate", rtoConsultant.getModify_Date());
            operations.add(ContentProviderOperation.newInsert(DatabaseHandlerNew.CONTENT_URI_RTOConsultant).withValues(values).build());
            try {
                LogUtils.debug("Dashboardmainclass", "Inserting rto consultant " + operations.size());
                context.getContentResolver().applyBatch("com.evlato.gt.Common.GPSProvider", operations);
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            LogUtils.debug("Exception RTOConsultant", "hello exception " + e.getMessage());
        }
    }
    /**
     * Writes one row for a SecondHandDealer, keyed by shdID. It has the smallest column set of the
     * four listing writers and the same catch-and-log error handling.
     */
    public void addSecondHandDealer(SecondHandDealer secondHandDealer) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {
            ContentValues values = new ContentValues();

            values.put("shdID", secondHandDealer.getID());
            values.put("StateID", secondHandDealer.getStateID());
            values.put("DealerName", secondHandDealer.getDealerName());
            values.put("Address", secondHandDealer.getAddress());
            values.put("City", secondHandDealer.getCity());
            values.put("State", secondHandDealer.getState());
            values.put("StateCode", secondHandDealer.getStateCode());
            values.put("Zone", secondHandDealer.getZone());
            values.put("MobileNo", secondHandDealer.getMobileNo());
            values.put("LandlineNo", secondHandDealer.getLandlineNo());
            values.put("ModifyDate", secondHandDealer.getModify_Date());

            operations.add(ContentProviderOperation.newInsert(DatabaseHandlerNew.CONTENT_URI_SecondHAndDealer).withValues(values).build());
            try {
                LogUtils.debug("Dashboardmainclass", "Inserting second handler " + operations.size());
                context.getContentResolver().applyBatch("com.evlato.gt.Common.GPSProvider", operations);
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            LogUtils.debug("Exception AuthDealers", "hello exception " + e.getMessage());
        }
    }
}
