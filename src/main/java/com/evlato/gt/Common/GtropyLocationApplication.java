package com.evlato.gt.Common;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evlato.gt.Fragments.Origin.OriginModal;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.KmsSummary;
import com.evlato.gt.Vo.OrderIDInfo;
import com.evlato.gt.Vo.DriverVo;
import com.evlato.gt.Vo.SiteInfo;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.Vo.VehicleLiteInfo;
import com.evlato.gt.fastagModule.fastagModelClasses.VehicleListFastTagModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

/**
 * The session store. Values that outlive the process are kept in the SharedPreferences file
 * "AxesTrackSettings" (the file MainActivity and Utility also write), one key per value, named
 * at each accessor. Values that only live while the app runs are static fields.
 * getInstance(ctx) gives the app's Volley request queue.
 */
public class GtropyLocationApplication {

    public static final String TAG = "GtropyLocationApplication";
    private static final String SETTINGS = "AxesTrackSettings";
    /** The support line that the app's own support dialogs dial. */
    private static final String SUPPORT_NUMBER = "5550100000";
    /** The support mailbox that Reach us writes to ("through a Phone Call or Email"). */
    private static final String SUPPORT_MAIL = "support@gt.example";

    private static GtropyLocationApplication instance;
    private RequestQueue requestQueue;

    private static int currentUserId = -1;
    private static VehicleInfo vehicleInfo;
    private static VehicleLiteInfo vehicleLiteInfo;
    private static ArrayList<VehicleInfo> vehicleList = new ArrayList<>();
    private static ArrayList<VehicleLiteInfo> vehicleLite = new ArrayList<>();
    private static ArrayList<SiteInfo> siteList = new ArrayList<>();
    private static ArrayList<OrderIDInfo> orderList = new ArrayList<>();
    private static String orderIdForTruckBooking;
    private static ArrayList<HashMap<String, String>> wonderDealers = new ArrayList<>();
    private static ArrayList<KmsSummary> kmsSummaryList;
    private static ArrayList<OriginModal> filterOriginList;
    private static ArrayList<OriginModal> filterdList;
    private static String donut, delay, delay_column, idle, idle_column, group_dashboard, selectedOrigin;
    private static int group_dashboard_position;
    private static String mapType;
    private static String isTripSummary;
    private static Service service;
    private static Fragment messagesActivity;
    private static Fragment messagesActivityNinja;

    /** The analysis date range, each a "yyyy-MM-dd" text ("" before one is picked). */
    public static String FromDateVehicleAnalysis = "";
    public static String ToDateVehicleAnalysis = "";

    private GtropyLocationApplication(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    private static SharedPreferences settings(Context ctx) {
        return ctx.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- Volley

    public static synchronized GtropyLocationApplication getInstance(Context context) {
        if (instance == null) {
            instance = new GtropyLocationApplication(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        requestQueue.add(request);
    }

    public void cancelAllPandingRequests() {
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    // ---------------------------------------------------------------- Session and identity

    /** Key "UserName", written by MainActivity at login; null before anyone logs in. */
    public static String getUserName(Context ctx) {
        return settings(ctx).getString("UserName", null);
    }

    /** Key "Password", written by MainActivity at login. */
    public static String getPassword(Context ctx) {
        return settings(ctx).getString("Password", "");
    }

    /** Key "userType", written by MainActivity.saveSetting ("2" for an advance panel). */
    public static String getUserType(Context ctx) {
        return settings(ctx).getString("userType", "");
    }

    /** Key "webCompanyId", an int kept as text by MainActivity. */
    public static int getWebCompanyId(Context ctx) {
        return parseInt(settings(ctx).getString("webCompanyId", ""), 0);
    }

    /** Key "webUserId", an int kept as text by MainActivity. */
    public static int getWebUserId(Context ctx) {
        return parseInt(settings(ctx).getString("webUserId", ""), 0);
    }

    /** Key "webProviderId", an int kept as text by MainActivity; -1 when there is none. */
    public static int getWebProviderId(Context ctx) {
        return parseInt(settings(ctx).getString("webProviderId", ""), -1);
    }

    /** Key "titleMob", written by MainActivity. */
    public static String getTitleMob(Context ctx) {
        return settings(ctx).getString("titleMob", "");
    }

    /** Key "isLoggedIn", "true" once MainActivity.saveSetting has run. */
    public static boolean isLoggedIn(Context ctx) {
        return Boolean.parseBoolean(settings(ctx).getString("isLoggedIn", ""));
    }

    /** Key "Authenticated", "true" once the device is verified. */
    public static boolean isAuthenticated(Context ctx) {
        return settings(ctx).getString("Authenticated", "False").equalsIgnoreCase("true");
    }

    /** In memory; before it is set, the key "UserId" that MainActivity writes. */
    public static int getCurrentUserId(Context ctx) {
        if (currentUserId == -1) {
            currentUserId = parseInt(settings(ctx).getString("UserId", ""), -1);
        }
        return currentUserId;
    }

    public static void setCurrentUserId(int userId) {
        currentUserId = userId;
    }

    /** Key "LoginType": 0 very basic, 1 basic, 2 advance, 3 dealer, 4 ninja, 5 union vehicle. */
    public static int getLoginType(Context ctx) {
        return settings(ctx).getInt("LoginType", 0);
    }

    public static void setLoginType(int loginType, Context ctx) {
        settings(ctx).edit().putInt("LoginType", loginType).apply();
    }

    /** Key "NewLoginType": the login's type name ("Advance", "Basic", ...). */
    public static String getNewlogintype(Context ctx) {
        return settings(ctx).getString("NewLoginType", "");
    }

    public static void setNewlogintype(String type, Context ctx) {
        settings(ctx).edit().putString("NewLoginType", type).apply();
    }

    /** Key "DeviceId": the device's id, taken once and kept. */
    public static String GetDeviceId(Context ctx) {
        String id = settings(ctx).getString("DeviceId", null);
        if (id == null) {
            id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null) {
                id = UUID.randomUUID().toString();
            }
            settings(ctx).edit().putString("DeviceId", id).apply();
        }
        return id;
    }

    /** Key "RegistrationId": the push token. */
    public static String getRegistrationId(Context ctx) {
        return settings(ctx).getString("RegistrationId", "");
    }

    public static void setRegistrationId(String token, Context ctx) {
        settings(ctx).edit().putString("RegistrationId", token).apply();
    }

    /** Key "RegisterSuccessful": "true" once the push token is registered with the backend. */
    public static String getRegisterSuccessful(Context ctx) {
        return settings(ctx).getString("RegisterSuccessful", "false");
    }

    public static void setRegisterSuccessful(Context ctx, String value) {
        settings(ctx).edit().putString("RegisterSuccessful", value).apply();
    }

    public static void clearAllSharedPrefrenceData(Context ctx) {
        settings(ctx).edit().clear().apply();
    }

    /** Key "AccessTokenForFuel": the fuel-card API token. */
    public static String getAccessTokenForFuel(Context ctx) {
        return settings(ctx).getString("AccessTokenForFuel", "");
    }

    /** Key "AccessTokenForAllocation": the vehicle-allocation API token. */
    public static String getAccessTokenForAllocation(Context ctx) {
        return settings(ctx).getString("AccessTokenForAllocation", "");
    }

    /** Key "CompanyForAllocation": comma-separated company ids. */
    public static String getCompanyForAllocation(Context ctx) {
        return settings(ctx).getString("CompanyForAllocation", "");
    }

    public static void setCompanyForAllocation(Context ctx, String companies) {
        settings(ctx).edit().putString("CompanyForAllocation", companies).apply();
    }

    /** Key "VehiclePermissionForAllocation". */
    public static boolean getVehiclePermissionForAllocation(Context ctx) {
        return settings(ctx).getBoolean("VehiclePermissionForAllocation", false);
    }

    public static void setVehiclePermissionForAllocation(Context ctx, boolean permission) {
        settings(ctx).edit().putBoolean("VehiclePermissionForAllocation", permission).apply();
    }

    /** Key "DeleteVehiclePermissionForAllocation". */
    public static void setDeleteVehiclePermissionForAllocation(Context ctx, boolean permission) {
        settings(ctx).edit().putBoolean("DeleteVehiclePermissionForAllocation", permission).apply();
    }

    /** Key "VehiclePermissionForRouteDeviation". */
    public static boolean getVehiclePermissionForRouteDeviation(Context ctx) {
        return settings(ctx).getBoolean("VehiclePermissionForRouteDeviation", false);
    }

    public static void setVehiclePermissionForRouteDeviation(Context ctx, boolean permission) {
        settings(ctx).edit().putBoolean("VehiclePermissionForRouteDeviation", permission).apply();
    }

    /** Key "TCommerceProvider": 1 when the T-commerce module is on. */
    public static int getTCOmmerceProvider(Context ctx) {
        return settings(ctx).getInt("TCommerceProvider", 0);
    }

    public static void setTCOmmerceProvider(int provider, Context ctx) {
        settings(ctx).edit().putInt("TCommerceProvider", provider).apply();
    }

    /** Key "ShowTcomHomePageSetting". */
    public static int getShowTcomHomePageSetting(Context ctx) {
        return settings(ctx).getInt("ShowTcomHomePageSetting", 0);
    }

    public static void setShowTcomHomePageSetting(int show, Context ctx) {
        settings(ctx).edit().putInt("ShowTcomHomePageSetting", show).apply();
    }

    /** Key "Timezone": the account's offset in minutes. */
    public static long getTimezone(Context ctx) {
        return settings(ctx).getLong("Timezone", 0L);
    }

    public static void setTimezone(long minutes, Context ctx) {
        settings(ctx).edit().putLong("Timezone", minutes).apply();
    }

    /** Key "NotificationCount". */
    public static int getNotificaioncount(Context ctx) {
        return settings(ctx).getInt("NotificationCount", 0);
    }

    public static void setNotificaioncount(Context ctx, int count) {
        settings(ctx).edit().putInt("NotificationCount", count).apply();
    }

    // ---------------------------------------------------------------- Theme

    /**
     * Key "ThemeNew": the dark (0) or light (1) theme chosen on the theme screen; the homes index
     * their two styles with it.
     */
    public static int getThemenew(Context ctx) {
        return settings(ctx).getInt("ThemeNew", 0);
    }

    public static void setThemeNew(Context ctx, int theme) {
        settings(ctx).edit().putInt("ThemeNew", theme).apply();
    }

    /** Key "ColourTheme": the colour theme (0 to 7) picked in the settings, indexing the 8 colour styles. */
    public static int getTheme(Context ctx) {
        return settings(ctx).getInt("ColourTheme", 0);
    }

    public static void setTheme(Context ctx, int theme) {
        settings(ctx).edit().putInt("ColourTheme", theme).apply();
    }

    /** Key "ThemeConfirmed": true once a theme has been chosen. */
    public static boolean checktheme(Context ctx) {
        return settings(ctx).getBoolean("ThemeConfirmed", false);
    }

    public static void confirmtheme(Context ctx, boolean confirmed) {
        settings(ctx).edit().putBoolean("ThemeConfirmed", confirmed).apply();
    }

    // ---------------------------------------------------------------- In memory

    public static VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public static void setVehicleInfo(VehicleInfo info) {
        vehicleInfo = info;
    }

    public static void setVehicleLiteInfo(VehicleLiteInfo info) {
        vehicleLiteInfo = info;
    }

    public static ArrayList<VehicleInfo> GetVehicleList() {
        return vehicleList;
    }

    public static void SetVehicleList(ArrayList<VehicleInfo> list) {
        vehicleList = list;
    }

    public static ArrayList<VehicleLiteInfo> GetVehicleLite() {
        return vehicleLite;
    }

    public static void SetVehicleLite(ArrayList<VehicleLiteInfo> list) {
        vehicleLite = list;
    }

    // The driver list, held in memory; it stays null until a driver list has been loaded.
    private static ArrayList<DriverVo> driverList;
    private static DriverVo driver;

    public static ArrayList<DriverVo> GetDriverList() {
        return driverList;
    }

    public static void setDriverList(ArrayList<DriverVo> list) {
        driverList = list;
    }

    public static void setDriver(DriverVo vo) {
        driver = vo;
    }

    public static ArrayList<SiteInfo> GetSiteList() {
        return siteList;
    }

    public static void SetSiteList(ArrayList<SiteInfo> list) {
        siteList = list;
    }

    public static ArrayList<OrderIDInfo> GetOrderList() {
        return orderList;
    }

    public static void SetOrderList(ArrayList<OrderIDInfo> list) {
        orderList = list;
    }

    public static void SetOrderIdForTruckBooking(String orderId) {
        orderIdForTruckBooking = orderId;
    }

    /** The dealer list; GetWonderDealersList and getWonderDealers are one value. */
    public static ArrayList<HashMap<String, String>> GetWonderDealersList() {
        return wonderDealers;
    }

    public static void SetWonderDealersList(ArrayList<HashMap<String, String>> list) {
        wonderDealers = list;
    }

    public static ArrayList<HashMap<String, String>> getWonderDealers() {
        return wonderDealers;
    }

    public static void setWonderDealers(ArrayList<HashMap<String, String>> list) {
        wonderDealers = list;
    }

    public static ArrayList<KmsSummary> getKmsSummaryList() {
        return kmsSummaryList;
    }

    public static void setKmsSummaryList(ArrayList<KmsSummary> list) {
        kmsSummaryList = list;
    }

    public static void setFilterOriginList(ArrayList<OriginModal> list, Context ctx) {
        filterOriginList = list;
    }

    public static ArrayList<OriginModal> getFilterOriginList() {
        return filterOriginList;
    }

    public static void setFilterdList(ArrayList<OriginModal> list, Context ctx) {
        filterdList = list;
    }

    public static String getDonut() {
        return donut;
    }

    public static void setDonut(String value) {
        donut = value;
    }

    public static String getDelay() {
        return delay;
    }

    public static void setDelay(String value) {
        delay = value;
    }

    public static String getDelay_column() {
        return delay_column;
    }

    public static void setDelay_column(String value) {
        delay_column = value;
    }

    public static String getIdle() {
        return idle;
    }

    public static void setIdle(String value) {
        idle = value;
    }

    public static String getIdle_column() {
        return idle_column;
    }

    public static void setIdle_column(String value) {
        idle_column = value;
    }

    public static String getGroup_dashboard() {
        return group_dashboard;
    }

    public static void setGroup_dashboard(String value) {
        group_dashboard = value;
    }

    public static void setGroup_dashboard_position(int position) {
        group_dashboard_position = position;
    }

    public static String getSelectedOrigin() {
        return selectedOrigin;
    }

    public static void setSelectedOrigin(String value) {
        selectedOrigin = value;
    }

    public static void setMapType(String type) {
        mapType = type;
    }

    /** "yes" while the live map is opened from the trip summary. */
    public static String getIsTripSummary() {
        return isTripSummary;
    }

    /** Stored as the "yyyy-MM-dd" text that the readers parse. */
    public static void setFromVehicleAnalysisDate(int day, int month, int year) {
        FromDateVehicleAnalysis = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public static String getFromVehicleAnalysisDate() {
        return FromDateVehicleAnalysis;
    }

    public static void setToVehicleAnalysisDate(int day, int month, int year) {
        ToDateVehicleAnalysis = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public static String getToVehicleAnalysisDate() {
        return ToDateVehicleAnalysis;
    }

    /** The running messaging service; MessagingService and MessagingServiceNew both store here. */
    public static void set_service(Service s) {
        service = s;
    }

    public static Service get_service() {
        return service;
    }

    public static Service get_servicenew() {
        return service;
    }

    /** The messages screen in front (Fragments.Common.Messages). */
    public static void setMessagesActivity(Fragment messages) {
        messagesActivity = messages;
    }

    /** The Ninja messages screen in front (Fragments.Ninja.MessagesNinja). */
    public static void setMessagesActivityNinja(Fragment messages) {
        messagesActivityNinja = messages;
    }

    /** The messages screen left the front. */
    public static void activityPaused() {
        messagesActivity = null;
        messagesActivityNinja = null;
    }

    // ---------------------------------------------------------------- Kept per device

    /** Key "MyLocLat": the user's last latitude as text. */
    public static String getMyLocLat(Context ctx) {
        return settings(ctx).getString("MyLocLat", "");
    }

    public static void setMyLocLatitude(String latitude, Context ctx) {
        settings(ctx).edit().putString("MyLocLat", latitude).apply();
    }

    /** Key "MyLocLng": the user's last longitude as text. */
    public static String getMyLocLng(Context ctx) {
        return settings(ctx).getString("MyLocLng", "");
    }

    public static void setMyLocLongitude(String longitude, Context ctx) {
        settings(ctx).edit().putString("MyLocLng", longitude).apply();
    }

    /** Keys "ImeiNumber" and "FirstImeiPosition": the vehicle picked first and its list position. */
    public static void setFirstImei(Context ctx, String imei, int position) {
        settings(ctx).edit().putString("ImeiNumber", imei).putInt("FirstImeiPosition", position).apply();
    }

    public static String getImeiNumber(Context ctx) {
        return settings(ctx).getString("ImeiNumber", "");
    }

    public static int getfirstImeiPosition(Context ctx) {
        return settings(ctx).getInt("FirstImeiPosition", 0);
    }

    /** Key "IsVehicleStop": the live vehicle's status letter; null before one arrives. */
    public static void setIsVehicleStaus(String status, Context ctx) {
        settings(ctx).edit().putString("IsVehicleStop", status).apply();
    }

    public static String getIsVehicleStop(Context ctx) {
        return settings(ctx).getString("IsVehicleStop", null);
    }

    /** Key "SelectedVehName": the vehicle picked last (Utility.setSelectedVehName writes it). */
    public static String getVehicleNameTripSummary(Context ctx) {
        return settings(ctx).getString("SelectedVehName", "");
    }

    /** Key "LiveVihicleData": the last live message of each vehicle, a JSON object by name. */
    public static HashMap<String, String> getLiveVihicleData(Context ctx) {
        HashMap<String, String> data = new HashMap<>();
        try {
            JSONObject object = new JSONObject(settings(ctx).getString("LiveVihicleData", "{}"));
            Iterator<String> names = object.keys();
            while (names.hasNext()) {
                String name = names.next();
                data.put(name, object.getString(name));
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.getMessage());
        }
        return data;
    }

    public static void setLiveVihicleData(Context ctx, String vehicleName, String message) {
        try {
            JSONObject object = new JSONObject(settings(ctx).getString("LiveVihicleData", "{}"));
            object.put(vehicleName, message);
            settings(ctx).edit().putString("LiveVihicleData", object.toString()).apply();
        } catch (Exception e) {
            LogUtils.debug(TAG, e.getMessage());
        }
    }

    /** Key "StoreFastagVehicleList": the FASTag vehicle list as JSON. */
    public static ArrayList<VehicleListFastTagModel> getStoreFastagVehicleList(Context ctx) {
        String json = settings(ctx).getString("StoreFastagVehicleList", null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<VehicleListFastTagModel>>() {
        }.getType());
    }

    public static void setStoreFastagVehicleList(ArrayList<VehicleListFastTagModel> list, Context ctx) {
        settings(ctx).edit().putString("StoreFastagVehicleList", new Gson().toJson(list)).apply();
    }

    /** Key "BusinessEntityCruch": when the business entity data was fetched last. */
    public static String getBusinessEntityCruch(Context ctx) {
        return settings(ctx).getString("BusinessEntityCruch", "");
    }

    public static void setBusinessEntityCruch(String time, Context ctx) {
        settings(ctx).edit().putString("BusinessEntityCruch", time).apply();
    }

    /** Key "HitapitimeFintechTransaction": when the transactions were fetched last. */
    public static String getHitapitimeFintechTransaction(Context ctx) {
        return settings(ctx).getString("HitapitimeFintechTransaction", "");
    }

    public static void setHitapitimeFintechTransaction(String time, Context ctx) {
        settings(ctx).edit().putString("HitapitimeFintechTransaction", time).apply();
    }

    /** Key "LastInteerMonth". */
    public static String getLastInteerMonth(Context ctx) {
        return settings(ctx).getString("LastInteerMonth", "");
    }

    public static void setLastInteerMonth(String month, Context ctx) {
        settings(ctx).edit().putString("LastInteerMonth", month).apply();
    }

    /** Key "LastSelctedMonth". */
    public static String getLastSelctedMonth(Context ctx) {
        return settings(ctx).getString("LastSelctedMonth", "");
    }

    public static void setLastSelctedMonth(String month, Context ctx) {
        settings(ctx).edit().putString("LastSelctedMonth", month).apply();
    }

    /** Key "IsFastagProfileVisitedFirstTime": 1 once the FASTag profile has been opened. */
    public static int getIsFastagProfileVisitedFirstTime(Context ctx) {
        return settings(ctx).getInt("IsFastagProfileVisitedFirstTime", 0);
    }

    public static void setIsFastagProfileVisitedFirstTime(Context ctx, int visited) {
        settings(ctx).edit().putInt("IsFastagProfileVisitedFirstTime", visited).apply();
    }

    /** Key "IsTerrainMap". */
    public static void setIsTerrainMap(boolean terrain, Context ctx) {
        settings(ctx).edit().putBoolean("IsTerrainMap", terrain).apply();
    }

    /** Key "HourAndMinutes": the chosen time range. */
    public static void setHourAndMinutes(String range, Context ctx) {
        settings(ctx).edit().putString("HourAndMinutes", range).apply();
    }

    // ---------------------------------------------------------------- Reach us

    /** Offers to call the support line. */
    public static void ReachUs(Context ctx) {
        showSupport(ctx, "Reach Us");
    }

    /** Offers dealers to call the support line. */
    public static void ReachUsDealers(Context ctx) {
        showSupport(ctx, "Reach Us (Dealers)");
    }

    private static void showSupport(final Context ctx, String title) {
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage("Support: " + SUPPORT_NUMBER)
                .setPositiveButton("Call", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SUPPORT_NUMBER)));
                    }
                })
                .setNeutralButton("Email", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ctx.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_MAIL)));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
