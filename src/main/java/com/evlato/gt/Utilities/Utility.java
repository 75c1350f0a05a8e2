/*
 * Keeps the app's settings and cached values in SharedPreferences, and offers static helpers for
 * network checks, device data, dialogs, images and logout. Almost every getter and setter goes
 * through prefs(), which opens UTILITY_PREFS, and through the private typed wrappers. Setters
 * write with apply(), so a read straight after sees the new value while the disk write finishes in
 * the background. A few values go to SETTINGS_PREFS instead: the language, the selected vehicle
 * name and the fuel access token. RemoveEveryThingByNotification also empties LOGIN_PREFS.
 * Dashboard card positions are written as text and read back either as text or, through
 * getPosition, as a number, while Logout_Task and getAccesstoken do their network work away from
 * the caller's thread.
 */
package com.evlato.gt.Utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.Vo.KmsSummary;
import com.evlato.gt.Vo.SiteInfo;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.Vo.VehicleLiteInfo;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

/**
 * App-wide static helpers: the app's own settings, the fastag, fuel-card and T-commerce values,
 * network checks and small UI helpers.
 * <p>
 * Values are kept in the preference file {@link #UTILITY_PREFS}, which a logout does not clear
 * (callers reset tutorial flags, T-commerce credentials and card order themselves around logins);
 * the language and the selected vehicle, which the session store reads, are in "AxesTrackSettings".
 */
public class Utility {

    /**
     * The shared session store; the language, the selected vehicle name and the fuel access token
     * are written here as well, not in UTILITY_PREFS.
     */
    public static final String SETTINGS_PREFS = "AxesTrackSettings";
    /**
     * Holds the remembered login; within this class only RemoveEveryThingByNotification clears it.
     */
    public static final String LOGIN_PREFS = "AxesTrackLogin";
    /**
     * The store behind prefs(); every value here that is not routed to one of the two other stores
     * lives in it.
     */
    public static final String UTILITY_PREFS = "AxesTrackUtility";

    /* ---------------------------------------------------------------- preference handles */

    /** The session file that MainActivity writes ("userType", "UserRole_*", ...). */
    public static SharedPreferences GetSharedPreferences(Context context) {
        return context.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE);
    }

    /** The remembered login: "User", "Pwd", "remember" (int) and "loginUser". */
    public static SharedPreferences GetSharedPreferencesLogin(Context context) {
        return context.getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Looked up on each call rather than cached; the platform keeps one SharedPreferences instance
     * per name in a process, so repeated lookups are cheap and every caller sees the same
     * in-memory values.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(UTILITY_PREFS, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static void putString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk asynchronously, so a get right after
        // returns the new value, but a process killed immediately after may lose the write.
        prefs(context).edit().putString(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** A card position stored as text, read as a number; an empty or bad value counts as 0. */
    private static int getPosition(Context context, String key) {
        try {
            // trim drops surrounding spaces, so " 3 " gives 3; the empty default, text such as
            // "3a" or a number past int range throws NumberFormatException, which yields 0.
            return Integer.parseInt(getString(context, key, "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /* ---------------------------------------------------------------- dashboard card order */
    // Each card's position is one String value. Activities (SettingFragment, Home) read it as
    // text; SettingDashboardActivity, holding a plain Context, reads it as a number.

    public static void setTripStatus(String value, Context context) {
        putString(context, "TripStatus", value);
    }

    /**
     * The two getters are overloads chosen by the argument's static type at compile time: a
     * variable typed Activity gets this raw text, while a variable typed Context, even one holding
     * an Activity, gets the parsed number below. Returns "" when no position was ever saved.
     */
    public static String getTripStatus(Activity context) {
        return getString(context, "TripStatus", "");
    }

    /**
     * Same key as the text getter; a stored "2" reads as 2, and a never-set position reads as 0
     * instead of "".
     */
    public static int getTripStatus(Context context) {
        return getPosition(context, "TripStatus");
    }

    public static void setTripDelay(String value, Context context) {
        putString(context, "TripDelay", value);
    }

    public static String getTripDelay(Activity context) {
        return getString(context, "TripDelay", "");
    }

    public static int getTripDelay(Context context) {
        return getPosition(context, "TripDelay");
    }

    public static void setVehicleIdleTime(String value, Context context) {
        putString(context, "VehicleIdleTime", value);
    }

    public static String getVehicleIdleTime(Activity context) {
        return getString(context, "VehicleIdleTime", "");
    }

    public static int getVehicleIdleTime(Context context) {
        return getPosition(context, "VehicleIdleTime");
    }

    public static void setVehicleStatus(String value, Context context) {
        putString(context, "VehicleStatus", value);
    }

    public static String getVehicleStatus(Activity context) {
        return getString(context, "VehicleStatus", "");
    }

    public static int getVehicleStatus(Context context) {
        return getPosition(context, "VehicleStatus");
    }

    public static void setlastSevenDayKmRun(String value, Context context) {
        putString(context, "LastSevenDayKmRun", value);
    }

    public static String getlastSevenDayKmRun(Activity context) {
        return getString(context, "LastSevenDayKmRun", "");
    }

    public static int getlastSevenDayKmRun(Context context) {
        return getPosition(context, "LastSevenDayKmRun");
    }

    public static void setvehicleMap(String value, Context context) {
        putString(context, "VehicleMap", value);
    }

    public static String getvehicleMap(Activity context) {
        return getString(context, "VehicleMap", "");
    }

    public static int getvehicleMap(Context context) {
        return getPosition(context, "VehicleMap");
    }

    public static void setTopPerform(String value, Context context) {
        putString(context, "TopPerform", value);
    }

    public static String getTopPerform(Activity context) {
        return getString(context, "TopPerform", "");
    }

    public static int getTopPerform(Context context) {
        return getPosition(context, "TopPerform");
    }

    public static void setGroupsDashboard(String value, Context context) {
        putString(context, "GroupsDashboard", value);
    }

    public static String getGroupsDashboard(Activity context) {
        return getString(context, "GroupsDashboard", "");
    }

    public static int getGroupsDashboard(Context context) {
        return getPosition(context, "GroupsDashboard");
    }

    public static void setKYCCard(String value, Context context) {
        putString(context, "KYCCard", value);
    }

    public static String getKYCCard(Activity context) {
        return getString(context, "KYCCard", "");
    }

    public static int getKYCCard(Context context) {
        return getPosition(context, "KYCCard");
    }

    public static void setBusinesProfileCard(String value, Context context) {
        putString(context, "BusinesProfileCard", value);
    }

    public static String getBusinesProfileCard(Activity context) {
        return getString(context, "BusinesProfileCard", "");
    }

    public static int getBusinesProfileCard(Context context) {
        return getPosition(context, "BusinesProfileCard");
    }

    public static void setDuePayment(String value, Context context) {
        putString(context, "DuePayment", value);
    }

    public static String getDuePayment(Activity context) {
        return getString(context, "DuePayment", "");
    }

    public static int getDuePayment(Context context) {
        return getPosition(context, "DuePayment");
    }

    public static void settodayFuelPrices(String value, Context context) {
        putString(context, "TodayFuelPrices", value);
    }

    /**
     * These two cards have only the numeric getter, so their stored text is read back only through
     * getPosition.
     */
    public static int gettodayFuelPrices(Context context) {
        return getPosition(context, "TodayFuelPrices");
    }

    public static void setlastSevenDayFuelPrice(String value, Context context) {
        putString(context, "LastSevenDayFuelPrice", value);
    }

    public static int getlastSevenDayFuelPrice(Context context) {
        return getPosition(context, "LastSevenDayFuelPrice");
    }

    /* ---------------------------------------------------------------- fastag and business profile */

    public static void setBusinessEntityID(Context context, String value) {
        // Setters in this section take the context first, while most card, fuel-card and
        // T-commerce setters take the value first; both orders are in use, so match the signature
        // when adding one.
        putString(context, "BusinessEntityID", value);
    }

    public static String getBusinessEntityID(Context context) {
        return getString(context, "BusinessEntityID", "");
    }

    public static void setCorporateBusinessEntityID(Context context, String value) {
        putString(context, "CorporateBusinessEntityID", value);
    }

    public static void setBusinessFname(Context context, String value) {
        putString(context, "BusinessFname", value);
    }

    public static String getBusinessFname(Context context) {
        return getString(context, "BusinessFname", "");
    }

    public static void setBusinessLname(Context context, String value) {
        putString(context, "BusinessLname", value);
    }

    public static String getBusinessLname(Context context) {
        return getString(context, "BusinessLname", "");
    }

    public static void setBusinessMob(Context context, String value) {
        putString(context, "BusinessMob", value);
    }

    public static String getBusinessMob(Context context) {
        return getString(context, "BusinessMob", "");
    }

    public static void setBusinessAccountNumber(Context context, String value) {
        putString(context, "BusinessAccountNumber", value);
    }

    public static String getBusinessAccountNumber(Context context) {
        return getString(context, "BusinessAccountNumber", "");
    }

    public static void setBusinessTagModel(Context context, String value) {
        putString(context, "BusinessTagModel", value);
    }

    public static String getBusinessTagModel(Context context) {
        return getString(context, "BusinessTagModel", "");
    }

    public static void setBusinessAdress(Context context, String value) {
        putString(context, "BusinessAdress", value);
    }

    public static void setBusinessCity(Context context, String value) {
        putString(context, "BusinessCity", value);
    }

    public static void setBusinessEmail(Context context, String value) {
        putString(context, "BusinessEmail", value);
    }

    public static void setBusinessPincode(Context context, String value) {
        putString(context, "BusinessPincode", value);
    }

    public static void setBusinessState(Context context, String value) {
        putString(context, "BusinessState", value);
    }

    public static void setBusinessWalletLimit(Context context, String value) {
        putString(context, "BusinessWalletLimit", value);
    }

    public static void setBusinessStatus(String value, Context context) {
        putString(context, "BusinessStatus", value);
    }

    public static String getBusinessStatus(Context context) {
        return getString(context, "BusinessStatus", "");
    }

    public static void setbankingProgram(Context context, String value) {
        putString(context, "BankingProgram", value);
    }

    public static String getbankingProgram(Context context) {
        return getString(context, "BankingProgram", "");
    }

    /** The business profile reply as JSON text; empty until it is fetched. */
    public static void setFastagProfileRes(Context context, String value) {
        putString(context, "FastagProfileRes", value);
    }

    public static String getFastagProfileRes(Context context) {
        return getString(context, "FastagProfileRes", "");
    }

    public static void setVideoKycLink(Context context, String value) {
        putString(context, "VideoKycLink", value);
    }

    public static String getVideoKycLink(Context context) {
        return getString(context, "VideoKycLink", "");
    }

    public static void setNameUser(Context context, String value) {
        putString(context, "NameUser", value);
    }

    public static String getNameUser(Context context) {
        return getString(context, "NameUser", "");
    }

    public static void setBusinessCardRepositioning(String value, Context context) {
        putString(context, "BusinessCardRepositioning", value);
    }

    public static void setPermissionBusinessProfileWrite(String value, Context context) {
        putString(context, "PermissionBusinessProfileWrite", value);
    }

    public static void setFintechMax(String value, Context context) {
        putString(context, "FintechMax", value);
    }

    public static void setHitDuePaymentStatus(String value, Context context) {
        putString(context, "HitDuePaymentStatus", value);
    }

    /** "0" until the dashboard has asked the billing server once since the app started. */
    public static String getHitDuePaymentStatus(Context context) {
        return getString(context, "HitDuePaymentStatus", "0");
    }

    public static void savePermissionFastag(Context context, String value) {
        putString(context, "PermissionFastag", value);
    }

    public static String loadPermissionFastag(Context context) {
        return getString(context, "PermissionFastag", "");
    }

    public static void saveFASTagPermissionListData(Context context, ArrayList<String> list) {
        // Gson writes the list as a JSON array text, e.g. a list of "view" and "pay" becomes
        // ["view","pay"]; a null list is stored as the text "null".
        putString(context, "FASTagPermissionList", new Gson().toJson(list));
    }

    public static void saveFintechResponseData(String value, Context context) {
        putString(context, "FintechResponseData", value);
    }

    public static String loadFintechResponseData(Context context) {
        return getString(context, "FintechResponseData", "");
    }

    public static void setSelectedFintechMonth(String value, Context context) {
        putString(context, "SelectedFintechMonth", value);
    }

    public static String getSelectedFintechMonth(Context context) {
        return getString(context, "SelectedFintechMonth", "");
    }

    /** The vehicle chosen on the FASTag dashboard (FASTagDashboardActivity). */
    public static void setFastagSelectedVehicle(Context context, String value) {
        putString(context, "FastagSelectedVehicle", value);
    }

    public static String getFastagSelectedVehicle(Context context) {
        return getString(context, "FastagSelectedVehicle", "");
    }

    /** The FASTag wallet balance as last fetched by the dashboard. */
    public static void setCurrentWalletBal(Context context, String value) {
        putString(context, "CurrentWalletBal", value);
    }

    public static String getCurrentWalletBal(Context context) {
        return getString(context, "CurrentWalletBal", "");
    }

    /** The tag balance of the vehicle chosen on the FASTag dashboard. */
    public static void setSelectedTagBal(Context context, String value) {
        putString(context, "SelectedTagBal", value);
    }

    public static String getSelectedTagBal(Context context) {
        return getString(context, "SelectedTagBal", "");
    }

    /* ---------------------------------------------------------------- fuel card */

    public static void setCustomerId(String value, Context context) {
        putString(context, "CustomerId", value);
    }

    public static String getCustomerId(Context context) {
        return getString(context, "CustomerId", "");
    }

    public static void setControlCardNumber(String value, Context context) {
        putString(context, "ControlCardNumber", value);
    }

    public static String getControlCardNumber(Context context) {
        return getString(context, "ControlCardNumber", "");
    }

    public static void setFuelcardDashboardUpdateStatus(Context context, int value) {
        // Stored as an int, unlike the text-valued fuel-card fields around it, and read back as 0
        // when never set.
        putInt(context, "FuelcardDashboardUpdateStatus", value);
    }

    public static int getFuelcardDashboardUpdateStatus(Context context) {
        return getInt(context, "FuelcardDashboardUpdateStatus", 0);
    }

    public static void setVehicleIDKyc(String value, Context context) {
        putString(context, "VehicleIDKyc", value);
    }

    public static String getVehicleIDKyc(Context context) {
        return getString(context, "VehicleIDKyc", "");
    }

    public static void setVehicleRegNoKyc(String value, Context context) {
        putString(context, "VehicleRegNoKyc", value);
    }

    public static String getVehicleRegNoKyc(Context context) {
        return getString(context, "VehicleRegNoKyc", "");
    }

    public static void setVehicleNameKyc(String value, Context context) {
        putString(context, "VehicleNameKyc", value);
    }

    /** The billing server's order for the due payment, kept by the dashboard for the checkout. */
    public static String getorderid(Context context) {
        return getString(context, "orderid", "");
    }

    public static void setorderid(String value, Context context) {
        putString(context, "orderid", value);
    }

    /** The due amount of that order. */
    public static String getpaymentAmount(Context context) {
        return getString(context, "paymentAmount", "");
    }

    public static void setpaymentAmount(String value, Context context) {
        putString(context, "paymentAmount", value);
    }

    /* ---------------------------------------------------------------- T-commerce */

    public static void SetTheTCommerceUserName(String value, Context context) {
        putString(context, "TCommerceUserName", value);
    }

    public static String getTheTCommerceUser(Context context) {
        return getString(context, "TCommerceUserName", "");
    }

    public static void SetTheTCommercePwd(String value, Context context) {
        putString(context, "TCommercePwd", value);
    }

    public static String getTheTCommercePwd(Context context) {
        return getString(context, "TCommercePwd", "");
    }

    public static void setTheTCommerceUserId(String value, Context context) {
        putString(context, "TCommerceUserId", value);
    }

    public static String getTheTCommerceUserId(Context context) {
        return getString(context, "TCommerceUserId", "");
    }

    public static void setTheTCommerceEmail(String value, Context context) {
        putString(context, "TCommerceEmail", value);
    }

    public static String getTheTCommerceEmail(Context context) {
        return getString(context, "TCommerceEmail", "");
    }

    public static void setTheTCommerceFullName(String value, Context context) {
        putString(context, "TCommerceFullName", value);
    }

    public static String getTheTCommerceFullName(Context context) {
        return getString(context, "TCommerceFullName", "");
    }

    public static void setTheTCommerceMobile(String value, Context context) {
        putString(context, "TCommerceMobile", value);
    }

    public static String getTheTCommerceMobile(Context context) {
        return getString(context, "TCommerceMobile", "");
    }

    public static void setTheTCommerceOtp(String value, Context context) {
        putString(context, "TCommerceOtp", value);
    }

    public static String getTheTCommercecOtp(Context context) {
        return getString(context, "TCommerceOtp", "");
    }

    public static void setEcomerceEnabled(Context context, boolean value) {
        putBoolean(context, "EcomerceEnabled", value);
    }

    public static boolean IsEcomerceEnabled(Context context) {
        return getBoolean(context, "EcomerceEnabled", false);
    }

    /** Keeps the sign-up values until the OTP is verified; called with "" to drop them. */
    public static void createAccountSessionBeforeOtpVerify(String pwd, String user, String fullName, String mobile,
                                                           String email, String otp, Context context) {
        // Each setter calls apply() on its own, so these are six separate edits; passing "" for
        // every argument stores empty strings rather than removing the keys.
        SetTheTCommercePwd(pwd, context);
        SetTheTCommerceUserName(user, context);
        setTheTCommerceFullName(fullName, context);
        setTheTCommerceMobile(mobile, context);
        setTheTCommerceEmail(email, context);
        setTheTCommerceOtp(otp, context);
    }

    /* ---------------------------------------------------------------- app flags and settings */

    public static void setFirstLogin(Context context, boolean value) {
        putBoolean(context, "FirstLogin", value);
    }

    public static boolean IsFirstLogin(Context context) {
        // This and the other first-open and tutorial flags default to true, so a fresh install or
        // an emptied store counts as first use until the matching setter stores false.
        return getBoolean(context, "FirstLogin", true);
    }

    public static void setFirstOpenNav(Context context, boolean value) {
        putBoolean(context, "FirstOpenNav", value);
    }

    public static boolean IsFirstOpenNav(Context context) {
        return getBoolean(context, "FirstOpenNav", true);
    }

    public static void setFirstOpenVehicleAllocationNav(Context context, boolean value) {
        putBoolean(context, "FirstOpenVehicleAllocationNav", value);
    }

    public static boolean getFirstOpenVehicleAllocationNav(Context context) {
        return getBoolean(context, "FirstOpenVehicleAllocationNav", true);
    }

    public static void setReRunTut(Context context, boolean value) {
        putBoolean(context, "ReRunTut", value);
    }

    public static boolean IsReRunEnable(Context context) {
        return getBoolean(context, "ReRunTut", true);
    }

    public static void setNotificationEnabled(Context context, boolean value) {
        putBoolean(context, "NotificationEnabled", value);
    }

    public static boolean IsNotificationsEnabled(Context context) {
        // Notifications, sound and vibration all default to true, so they stay on until the user
        // turns them off.
        return getBoolean(context, "NotificationEnabled", true);
    }

    public static void setsoundEnable(Context context, boolean value) {
        putBoolean(context, "SoundEnabled", value);
    }

    public static boolean IsSoundEnabled(Context context) {
        return getBoolean(context, "SoundEnabled", true);
    }

    public static void setVibrationEnabled(Context context, boolean value) {
        putBoolean(context, "VibrationEnabled", value);
    }

    public static boolean IsVibrationEnabled(Context context) {
        return getBoolean(context, "VibrationEnabled", true);
    }

    public static void setGridOrLinear(boolean value, Context context) {
        putBoolean(context, "GridOrLinear", value);
    }

    public static boolean getGridOrLinear(Context context) {
        return getBoolean(context, "GridOrLinear", false);
    }

    /** 0 search vehicle, 1 vehicle list, 2 dashboard. */
    public static void setlandingpage(Context context, int page) {
        putInt(context, "LandingPage", page);
    }

    public static int getDefaultpage(Context context) {
        // A stored value outside 0 to 2 is returned as it is; the default 0 selects the
        // search-vehicle page.
        return getInt(context, "LandingPage", 0);
    }

    /** "Normal", "Hybrid", "Satellite" or "Terrain". */
    public static void setDefaultMap(Context context, String value) {
        putString(context, "DefaultMap", value);
    }

    public static String getDefaultMap(Context context) {
        return getString(context, "DefaultMap", "Normal");
    }

    /**
     * Writes any key into UTILITY_PREFS, so a key name that another setter here already uses will
     * overwrite that setter's value.
     */
    public static void setDefaultString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String getDefaultString(Context context, String key) {
        return getString(context, key, "");
    }

    /**
     * Writes into the same store as setDefaultString, so the value can be read back with
     * getDefaultString and the same key.
     */
    public static void savetutvalue(Context context, String key, String value) {
        putString(context, key, value);
    }

    /** Kept in "AxesTrackSettings" under "Lang", where LocaleHelper reads and writes it too. */
    public static void setLang(Context context, String value) {
        // Written to SETTINGS_PREFS next to the session values rather than to UTILITY_PREFS;
        // getLang falls back to "en" when nothing is stored.
        GetSharedPreferences(context).edit().putString("Lang", value).apply();
    }

    public static String getLang(Context context) {
        return GetSharedPreferences(context).getString("Lang", "en");
    }

    public static void SetSelectedRingtone(Context context, String uri) {
        putString(context, "SelectedRingtone", uri);
    }

    /**
     * kind "1" is the siren of alarm alerts; "0" or null is the ringtone chosen in the settings,
     * else the default notification sound.
     */
    public static Uri GetCurrentSelectedRingtone(Context context, String kind) {
        // Calling equals on the literal means a null kind never throws and falls through to the
        // stored ringtone.
        if ("1".equals(kind)) {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        }
        String uri = getString(context, "SelectedRingtone", "");
        // An empty stored value, which is also the default, means no ringtone was chosen, so the
        // system's default notification sound is used; any other text is parsed as a Uri without
        // checking that it still points to a sound.
        return uri.isEmpty() ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : Uri.parse(uri);
    }

    /** "0" until the user has answered the rating prompt. */
    public static void setRatingStatus(String value, Context context) {
        putString(context, "RatingStatus", value);
    }

    public static String getRatingStatus(Context context) {
        return getString(context, "RatingStatus", "0");
    }

    /** "0" until the one forced logout has run; it lives outside the session so it survives it. */
    public static void setForceLogoutStatus(String value, Context context) {
        putString(context, "ForceLogoutStatus", value);
    }

    public static String getForceLogoutStatus(Context context) {
        return getString(context, "ForceLogoutStatus", "0");
    }

    public static void setDuePaymentUI(Context context, boolean value) {
        putBoolean(context, "DuePaymentUI", value);
    }

    /** Whether the login marked the company for the due-payment check. */
    public static boolean getDuePaymentUI(Context context) {
        // Reads the same key straight through prefs, with the same result as getBoolean with
        // default false.
        return prefs(context).getBoolean("DuePaymentUI", false);
    }

    /** Stores the installed version code; getVersionCode returns the last one stored. */
    public static void setVersionCode(Context context) {
        try {
            // versionCode is PackageInfo's int code; for the app's own package
            // NameNotFoundException is not expected, and if it occurs nothing is stored, so
            // getVersionCode keeps the older value or 0.
            putInt(context, "VersionCode",
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static int getVersionCode(Context context) {
        // 0 until setVersionCode has run at least once.
        return getInt(context, "VersionCode", 0);
    }

    public static void SetPopUpURL(String value, Context context) {
        putString(context, "PopUpURL", value);
    }

    public static String GetPopUpURL(Context context) {
        return getString(context, "PopUpURL", "");
    }

    public static void setlastupdateTime(Context context, String value) {
        putString(context, "LastUpdateTime", value);
    }

    public static String getlastupdatetime(Context context) {
        return getString(context, "LastUpdateTime", "");
    }

    public static void setlastupdateTimeAuth(Context context, String value) {
        putString(context, "LastUpdateTimeAuth", value);
    }

    public static String getlastupdatetimeAuth(Context context) {
        return getString(context, "LastUpdateTimeAuth", "");
    }

    public static void setlastupdateTimeBody(Context context, String value) {
        putString(context, "LastUpdateTimeBody", value);
    }

    public static String getlastupdatetimeBody(Context context) {
        return getString(context, "LastUpdateTimeBody", "");
    }

    public static void setlastupdateTimeRto(Context context, String value) {
        putString(context, "LastUpdateTimeRto", value);
    }

    public static String getlastupdatetimeRto(Context context) {
        return getString(context, "LastUpdateTimeRto", "");
    }

    public static void setlastupdateTimeSecond(Context context, String value) {
        putString(context, "LastUpdateTimeSecond", value);
    }

    public static String getlastupdatetimeSecond(Context context) {
        return getString(context, "LastUpdateTimeSecond", "");
    }

    /** Read only: nothing in the app stores a fuel update time. */
    public static String getlastupdatetimeFuel(Context context) {
        return getString(context, "LastUpdateTimeFuel", "");
    }

    public static void setLastModifiedTimeSites(Context context, String value) {
        putString(context, "LastModifiedTimeSites", value);
    }

    public static String getLastModifiedTimeSites(Context context) {
        return getString(context, "LastModifiedTimeSites", "");
    }

    public static void setOdoMsg(String value, Context context) {
        putString(context, "OdoMsg", value);
    }

    public static String getOdoMsg(Context context) {
        return getString(context, "OdoMsg", "");
    }

    /** The last odometer readings the dashboard fetched, kept as JSON for the next start. */
    public static void saveOdoArrayData(Context context, java.util.List<com.evlato.gt.Common.OdoReadingsModel> readings) {
        // Gson writes the list as a JSON array; loadOdoArrayData reads it back with a TypeToken,
        // because a generic list's element type is erased at runtime.
        putString(context, "OdoArrayData", new Gson().toJson(readings));
    }

    public static ArrayList<com.evlato.gt.Common.OdoReadingsModel> loadOdoArrayData(Context context) {
        // The default "[]" gives an empty list when nothing was saved; the anonymous TypeToken
        // subclass carries the element type, so Gson builds OdoReadingsModel objects rather than
        // maps.
        ArrayList<com.evlato.gt.Common.OdoReadingsModel> readings = new Gson().fromJson(getString(context, "OdoArrayData", "[]"),
                new com.google.gson.reflect.TypeToken<ArrayList<com.evlato.gt.Common.OdoReadingsModel>>() {
                }.getType());
        // Gson returns null for empty text or the text "null", so this guard keeps the result
        // non-null.
        return readings == null ? new ArrayList<com.evlato.gt.Common.OdoReadingsModel>() : readings;
    }

    /** Kept in "AxesTrackSettings": GtropyLocationApplication.getVehicleNameTripSummary reads it. */
    public static void setSelectedVehName(String value, Context context) {
        // Written to SETTINGS_PREFS, not UTILITY_PREFS, so that the reader there finds it.
        GetSharedPreferences(context).edit().putString("SelectedVehName", value).apply();
    }

    public static void setUserId(String value, Context context) {
        putString(context, "UserId", value);
    }

    public static void setUserPass(String value, Context context) {
        putString(context, "UserPass", value);
    }

    /* ---------------------------------------------------------------- network, device and JSON */

    /** Closes a request's reader and disconnects its connection; either may be null. */
    public static void closeResponse(java.io.Closeable reader, HttpURLConnection connection) {
        // Each close is guarded on its own, so a failing reader close still lets the connection be
        // disconnected below.
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (connection != null) {
            // disconnect lets the underlying socket be released or reused even when the reader was
            // never opened.
            connection.disconnect();
        }
    }

    public static boolean isConnectedToInternet(Context context) {
        // A null context gives false rather than throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, e.g. in airplane mode, and
        // a network that is still connecting reports isConnected false, so both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Connected over Wi-Fi, Ethernet, or a mobile network of 3G speed or better. */
    public static boolean isConnectedFast(Context context) {
        if (!isConnectedToInternet(context)) {
            return false;
        }
        // isConnectedToInternet has just returned true, so this second lookup relies on the
        // service and an active network having been present a moment ago.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Any type other than mobile, such as Wi-Fi or Ethernet, counts as fast without looking at
        // its speed.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        // Mobile subtypes of 3G and later (UMTS, EV-DO, HSPA variants, eHRPD, LTE, NR) count as
        // fast; GPRS, EDGE, CDMA, 1xRTT, iDEN, unknown and any other subtype reach default and
        // give false.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return true;
            default:
                return false;
        }
    }

    /** The first non-loopback address of this device, IPv4 first; "" when there is none. */
    public static String getLocalIpAddress() {
        // Holds the first IPv6 address seen; it is returned only if no IPv4 address turns up in
        // the whole scan.
        String found = "";
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    String host = address.getHostAddress();
                    if (!host.contains(":")) {
                        return host;
                    }
                    if (found.isEmpty()) {
                        found = host;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a SocketException while listing interfaces, is only logged, and
            // the address found so far, possibly "", is returned.
            LogUtils.debug("Utility", "ip: " + e.getMessage());
        }
        return found;
    }

    public static String GetDeviceId(Context context) {
        // Delegates, so this id is the same one that Logout_Task sends as uimei.
        return GtropyLocationApplication.GetDeviceId(context);
    }

    /** The device's current offset from UTC, e.g. "+05:30". */
    public static String getCurrentTimezoneOffset() {
        // getOffset at the current instant includes daylight saving; dividing milliseconds by
        // 60000 gives minutes, e.g. 19800000 ms is 330 minutes.
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        // 330 minutes format as "+", then 330/60 = 05 and 330%60 = 30, giving "+05:30"; -210 gives
        // "-03:30", because the sign is taken first and the parts use the absolute value; zero
        // gives "+00:00".
        return String.format(Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+",
                Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    /** Null when the JSON does not parse or match (utils holds the parsing). */
    public static Object getJsonToClassObject(String json, Class<?> tClass) {
        return utils.getJsonToClassObject(json, tClass);
    }

    /* ---------------------------------------------------------------- UI */

    /** A short toast, shown on the main thread; a null context (callers in handlers) only logs the text. */
    public static void MessageBox(final String message, final Context context) {
        // The text is logged before the null check, so it is recorded even when no toast can be
        // shown.
        LogUtils.debug("MessageBox", "" + message);
        if (context == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        };
        // A Toast needs a thread with a Looper; on the main thread it is shown at once, and from
        // any other thread it is posted to the main looper and shown later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void showAlerts(Activity activity, String message) {
        showAlerts(activity, null, message);
    }

    public static void showAlerts(Activity activity, String title, String message) {
        // Returns without showing anything when there is no activity or it is finishing, because a
        // dialog needs a live window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A null title, which the one-argument overload passes, shows no title; the OK button has
        // no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** A dialog that the user closes by tapping outside; type "error" or "success" picks the icon. */
    public static void newDialogWithoutButton(Activity activity, String type, String title, String message) {
        // No buttons are set, so setCancelable(true) leaves back or a tap outside as the only ways
        // out; any type other than "error", in any case, gets the info icon.
        new AlertDialog.Builder(activity)
                .setIcon("error".equalsIgnoreCase(type) ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_dialog_info)
                .setTitle(title).setMessage(message).setCancelable(true).show();
    }

    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag,
                                       boolean addToBackStack) {
        // replace removes whatever fragments sit in containerId and adds this one under tag.
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, fragment, tag);
        if (addToBackStack) {
            // The tag doubles as the back-stack entry name, so popBackStack with the same tag can
            // find this step.
            transaction.addToBackStack(tag);
        }
        // commit runs asynchronously and throws IllegalStateException once the host's state has
        // been saved, so call this while the host is active.
        transaction.commit();
    }

    /** Grows the view from nothing to its size. */
    public static void AnimateScale(View view) {
        // Setting the scale to zero first makes the grow start from nothing even if the view was
        // already shown at full size.
        view.setScaleX(0f);
        view.setScaleY(0f);
        // Animates both axes to 1 over 300 ms around the view's pivot, which by default is its
        // centre.
        view.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    public static void setViewTint(View view, ColorStateList tint) {
        // ViewCompat applies the background tint on older API levels too, where
        // View.setBackgroundTintList is not available.
        ViewCompat.setBackgroundTintList(view, tint);
    }

    /** Paints the status text and the two icons in the trip status's colour. */
    public static void setColorNdDrawable(ImageView first, ImageView second, TextView status, String tripStatus,
                                          Context context) {
        // getColor only ever returns one of the fixed hex strings, so parseColor here always gets
        // valid input; the same colour goes to the text and to both icons.
        int color = Color.parseColor(getColor(tripStatus));
        status.setTextColor(color);
        first.setColorFilter(color);
        second.setColorFilter(color);
    }

    /** The marker of a vehicle on the Ninja map: its type's icon in the colour of its state (VehicleIcons). */
    public static int colorImage(VehicleInfo vehicleInfo) {
        // A null vehicle type is passed on as "" rather than null.
        return com.evlato.gt.Common.VehicleIcons.getIcon(vehicleInfo.getVehtype() == null ? "" : vehicleInfo.getVehtype(), vehicleInfo);
    }

    /** A vehicle without a GPS device: its device type reads "Non GPS" (any case or spacing). */
    public static boolean getNonGpsCheck(VehicleInfo vehicleInfo) {
        String device = vehicleInfo.getGpsDevice();
        // Everything except letters is stripped before the case-insensitive compare, so "Non GPS",
        // "non-gps" and "NON_GPS" all match; a null device type is not counted as non-GPS.
        return device != null && device.replaceAll("[^A-Za-z]", "").equalsIgnoreCase("nongps");
    }

    /**
     * Parallel to TRIP_STATUS_COLORS: index i of one array goes with index i of the other, so both
     * must keep the same length and order.
     */
    private static final String[] TRIP_STATUS_PARTS = {"heading", "delivered", "status not updated", "force",
            "reached", "no trip assigned", "return", "loading", "nogps"};
    private static final String[] TRIP_STATUS_COLORS = {"#27ae60", "#2980b9", "#3498db", "#4910c9",
            "#e74c3c", "#c0392b", "#f1c40f", "#000000", "#000000"};

    /** The colour of a trip status, matched by the same fragments as the trip-status graph. */
    public static String getColor(String tripStatus) {
        // Null becomes "" and matches no fragment, which gives the default colour below.
        String status = tripStatus == null ? "" : tripStatus.toLowerCase();
        // The first match in array order wins, e.g. "Return Loading" contains "return", which is
        // tried before "loading", so it gets the return colour; "Status not updated" matches only
        // the third fragment.
        for (int i = 0; i < TRIP_STATUS_PARTS.length; i++) {
            if (status.contains(TRIP_STATUS_PARTS[i])) {
                return TRIP_STATUS_COLORS[i];
            }
        }
        // Returned when no fragment matched.
        return "#7f8c8d";
    }

    /** The trip status's colour, translucent, as a label background. */
    public static String getThemeNewColor(String tripStatus) {
        // substring(1) drops the "#" and "40" is put in front as the alpha byte of #AARRGGBB, e.g.
        // "#27ae60" becomes "#4027ae60", which is 64 of 255 opaque, about a quarter.
        return "#40" + getColor(tripStatus).substring(1);
    }

    public static int[] getColors() {
        // A new two-colour array is built on each call, so callers may change it.
        return new int[]{Color.parseColor("#2980b9"), Color.parseColor("#27ae60")};
    }

    public static void speak(TextToSpeech tts, String text) {
        // QUEUE_ADD appends to what is already being spoken instead of cutting it off; the text
        // itself serves as the utterance id, so a progress listener receives the spoken text as
        // the id.
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, text);
    }

    /** Lifted from LiveMapActivity: the bearing in degrees from begin to end. */
    public static float setTheBearingForLatLng(LatLng begin, LatLng end) {
        // Location.bearingTo gives the initial bearing in degrees east of true north, from -180 to
        // 180, e.g. due west is -90.
        return convertLatLngToLocation(begin).bearingTo(convertLatLngToLocation(end));
    }

    private static Location convertLatLngToLocation(LatLng latLng) {
        // The provider name is only a label; latitude and longitude, the only fields set, are all
        // that bearingTo uses.
        Location loc = new Location("axesLoc");
        loc.setLatitude(latLng.latitude);
        loc.setLongitude(latLng.longitude);
        return loc;
    }

    /* ---------------------------------------------------------------- session */

    /**
     * Tells the server to drop this device from the user's push list, then clears the session.
     * The request is built before the session is cleared and sent on its own thread.
     */
    public static void Logout_Task(Context context) {
        // Each value is URL-encoded, so an "&" or a space in a name cannot break the form, and a
        // null value is sent as the text "null". The query is read now on the caller's thread, so
        // it holds the session values from before clearAllSharedPrefrenceData runs below.
        final String query = "uname=" + formValue(GtropyLocationApplication.getUserName(context))
                + "&cid=" + formValue(GtropyLocationApplication.getWebCompanyId(context))
                + "&rid=" + formValue(GtropyLocationApplication.getWebUserId(context))
                + "&uimei=" + formValue(GtropyLocationApplication.GetDeviceId(context))
                + "&ridgcm=" + formValue(GtropyLocationApplication.getRegistrationId(context))
                + "&uidm=" + formValue(GtropyLocationApplication.getWebUserId(context))
                + "&utype=trackAndroidGt";
        // Android throws NetworkOnMainThreadException for network I/O on the main thread, so the
        // request runs on a new thread; nothing waits for it, and its reply is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(Gtropy.Url_Path + "removedeviceuser_v1/").openConnection();
                    connection.setRequestMethod("POST");
                    // setDoOutput allows a request body; the form is written as raw bytes without
                    // a content-type header being set here.
                    connection.setDoOutput(true);
                    // writeBytes keeps only the low byte of each char, which is enough because
                    // formValue has turned every value into ASCII; try-with-resources closes the
                    // stream before the reply is read.
                    try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                        out.writeBytes(query);
                        out.flush();
                    }
                    // Reading the reply completes the exchange; getInputStream throws IOException
                    // on an HTTP error status, which is logged like any other failure.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                        LogUtils.debug("Logout", "" + reader.readLine());
                    }
                } catch (IOException e) {
                    LogUtils.debug("Logout", "" + e.getMessage());
                } finally {
                    // disconnect runs on every path, on success and on failure alike.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
        // Runs right after start() without waiting for the request, so the session is cleared even
        // when the server cannot be reached.
        GtropyLocationApplication.clearAllSharedPrefrenceData(context);
    }

    private static String formValue(Object value) {
        try {
            // Form encoding turns "a b&c" into "a+b%26c"; UTF-8 is always supported on Java, so
            // the catch returns the raw text only in theory.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /** On an upgrade: the same logout. */
    public static void Logout_Task_Upgrade(Context context) {
        // Delegates unchanged, so the upgrade path sends the same removal request and clears the
        // same session.
        Logout_Task(context);
    }

    /** Closes the screen (the LogOut broadcast of the home screens). */
    public static void CloseTHisApp(Activity activity) {
        // Only this activity finishes; any others in the task stay until they finish themselves.
        activity.finish();
    }

    /** A remote wipe (push code 9000): the session, the remembered login and the cached lists. */
    public static void RemoveEveryThingByNotification(Context context) {
        GtropyLocationApplication.clearAllSharedPrefrenceData(context);
        // Unlike Logout_Task, this sends no server request, and it also empties LOGIN_PREFS so
        // that no remembered login remains.
        GetSharedPreferencesLogin(context).edit().clear().apply();
        // Empty lists replace the in-memory caches, so they hold no data from the wiped account.
        GtropyLocationApplication.SetVehicleList(new ArrayList<VehicleInfo>());
        GtropyLocationApplication.SetVehicleLite(new ArrayList<VehicleLiteInfo>());
        GtropyLocationApplication.SetSiteList(new ArrayList<SiteInfo>());
        GtropyLocationApplication.setKmsSummaryList(new ArrayList<KmsSummary>());
    }

    /* ---------------------------------------------------------------- files and images */

    /** Writes a smaller JPEG copy (longest side at most 1280 px) beside the image; returns its path. */
    public static String compressImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the size is read into outWidth and outHeight; no
        // pixels are loaded, so even a very large image costs no bitmap memory here.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // inSampleSize doubles until the longest side divided by it is at most 1280, e.g. for
        // 4000x3000: 4000 at 1, 2000 at 2, 1000 at 4, so it decodes about 1000x750. An unreadable
        // file leaves the bounds at -1, so the loop does not run.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded gives null, and the original path comes back unchanged.
        if (bitmap == null) {
            return path;
        }
        // The copy goes in the same folder and is named with the current milliseconds, so repeated
        // calls don't overwrite each other; the original file is kept.
        File out = new File(new File(path).getParentFile(), "compressed_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // JPEG quality 80; a PNG source also becomes a JPEG and loses any transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            // If the copy cannot be written, the caller gets the original path, so it still has a
            // readable image.
            return path;
        }
        return out.getAbsolutePath();
    }

    /** Saves the bitmap as a JPEG in the app's files and returns the file. */
    public static File createImageFile(Activity activity, Bitmap bitmap) throws IOException {
        // getExternalFilesDir returns null when shared storage is not available, and the app's
        // internal files folder is used then; neither folder needs a storage permission.
        File image = new File(activity.getExternalFilesDir(null) != null ? activity.getExternalFilesDir(null) : activity.getFilesDir(),
                "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(image)) {
            // Quality 90; an IOException from opening or writing the file propagates to the
            // caller, and try-with-resources still closes the stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        return image;
    }

    /** The file path of a picked file: the media store's path of a content Uri, else the Uri's path. */
    public static String getTheAbsolutePath(Context context, Uri uri) {
        // Only content Uris are looked up through the resolver; other schemes such as file go
        // straight to getPath.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // When the provider returns no row or a null path, the code falls through to
            // uri.getPath().
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return cursor.getString(0);
                    }
                } finally {
                    // Closed on every path, including the early return above.
                    cursor.close();
                }
            }
        }
        // For a content Uri this is the Uri's path part, not a file path.
        return uri.getPath();
    }

    /** The text after the last dot, e.g. "pdf". */
    public static String getFileExt(String fileName) {
        // lastIndexOf gives -1 when there is no dot, so +1 makes the start 0 and the whole name
        // comes back, e.g. "README" gives "README" and "a.tar.gz" gives "gz".
        return fileName.substring(fileName.lastIndexOf('.') + 1);
    }

    /**
     * Asks for a fresh fuel-card API token for this business entity and keeps the answer's "token"
     * under "AccessTokenForFuel" in "AxesTrackSettings", where GtropyLocationApplication.getAccessTokenForFuel
     * reads the Bearer token of the "api/v1|v2/hpcl/..." calls. The user name is the one those calls send.
     */
    public static void getAccesstoken(final Context context, String entityId) {
        // The three values are joined by "|;|", e.g. provider 7, company 12 and user "ops" give
        // "7|;|12|;|ops".
        String userName = GtropyLocationApplication.getWebProviderId(context) + "|;|" + GtropyLocationApplication.getWebCompanyId(context)
                + "|;|" + GtropyLocationApplication.getUserName(context);
        // enqueue returns at once and runs the call in the background; on Android, Retrofit
        // delivers the callback on the main thread, so the token may not be stored yet when this
        // method returns.
        com.evlato.gt.apis.APIClient7.getClient().create(com.evlato.gt.apis.APInterface.class)
                .getAccessToken(userName, entityId, "application/x-www-form-urlencoded")
                .enqueue(new retrofit2.Callback<com.google.gson.JsonObject>() {
                    @Override
                    public void onResponse(retrofit2.Call<com.google.gson.JsonObject> call, retrofit2.Response<com.google.gson.JsonObject> response) {
                        // Only a 200 reply whose body has a "token" member is stored; any other
                        // status or body leaves the previous token in place.
                        if (response.code() == 200 && response.body() != null && response.body().has("token")) {
                            GetSharedPreferences(context).edit().putString("AccessTokenForFuel", response.body().get("token").getAsString()).apply();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<com.google.gson.JsonObject> call, Throwable t) {
                        // Failures are only logged; String.valueOf keeps a null message from
                        // throwing.
                        LogUtils.debug("AccessTokenForFuel", String.valueOf(t.getMessage()));
                    }
                });
    }
}
