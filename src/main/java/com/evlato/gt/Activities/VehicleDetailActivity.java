/*
 * Shows one vehicle on an osmdroid map, with three tappable cards that open detail dialogs.
 * onCreate themes the window and reads the selected vehicle from application state. It then starts
 * one of two background fetches: a tracking fetch when the vehicle has a tracking number,
 * otherwise a general info fetch. Each worker thread parses the JSON reply into the activity's
 * string fields and posts a Message whose arg1 is 1, 2 or -1. The main-thread handler uses that
 * value to set checkValueForAllInfoDialog and relabel the cards. The card click handler then
 * builds a dialog whose content depends on that mode, so the fields must be filled before the
 * dialogs read them.
 */
package com.evlato.gt.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.VehicleIcons;
import com.evlato.gt.Fragments.DialogFragments.DialogMessageBox;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.VehicleInfo;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.CopyrightOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.compass.CompassOverlay;
import org.osmdroid.views.overlay.compass.InternalCompassOrientationProvider;
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

/**
 * Serves as the click listener for its three cards and as the listener for the logout confirmation
 * box. The mode field at the end of the class connects the fetch results to what each dialog
 * shows.
 */
public class VehicleDetailActivity extends AppCompatActivity implements DialogMessageBox.NoticeDialogListener, View.OnClickListener {
    Toolbar toolbar;
    private MapView mapView;
    private IMapController mapCtrl = null;
    private org.osmdroid.views.overlay.ScaleBarOverlay mScaleBarOverlay;
    private MyLocationNewOverlay mLocationOverlay;
    private CompassOverlay mCompassOverlay;
    private RotationGestureOverlay mRotationGestureOverlay;
    private CopyrightOverlay mCopyrightOverlay;
    /**
     * Taken from application-wide state in onCreate. The fetch URLs, the map centre, the marker
     * and the dialog headers all read from it, and onCreate's steps expect it to be non-null.
     */
    public VehicleInfo myvehicleInfo;
    /**
     * Built in onCreate as a non-cancellable spinner before either fetch calls show(). The handler
     * dismisses it on the first message it receives, whatever that message's arg1 is.
     */
    KProgressHUD progressDialog;
    /**
     * Worker started by GetInfoDataProcess. It writes the info fields below from off the main
     * thread and reports back only through the handler.
     */
    public Thread getInfoThread;
    /**
     * Set to getBaseContext() rather than the activity. Starting an activity from a non-activity
     * context needs FLAG_ACTIVITY_NEW_TASK, which is why every dial listener below adds that flag.
     */
    public Context context;
    /**
     * Worker started by GetTrackingData. It writes the tracking fields and
     * drivername/drivermobile, then posts arg1 2 on success or -1 on failure.
     */
    public Thread getTrackingThread;
    /**
     * The three cards whose clicks all go to onClick. What each one opens depends on
     * checkValueForAllInfoDialog.
     */
    private CardView vehicleinfo, tripStatus, tripDetail;
    private TextView vehicleHeaderName;

    /**
     * Icons and captions inside the cards, rewritten by the handler. Mode 1 reads
     * vehicle/basic/sensor and mode 2 reads basic/trip/vehicle, matching the dialog titles chosen
     * for each mode.
     */
    private ImageView imgVehicleInfo, imgBasicInfo, imgSensorInfo;
    private TextView tvVehicleInfo, tvBasicInfo, tvSensorInfo;
    public VehicleDetailActivity() {
        super();
    }

    /**
     * Order matters: views are looked up before listeners and initializations use them, the
     * spinner exists before either fetch shows it, and mapView is found before its controller is
     * taken.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 is the dark look. Clearing every system UI flag removes the light-status-bar
        // flag, so the bar icons stay light on the black1 bars.
        if (GtropyLocationApplication.getThemenew(getApplicationContext())==0){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = this.getWindow().getDecorView();
                decor.getSystemUiVisibility();
                decor.setSystemUiVisibility(0);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor( this,R.color.black1));
            getWindow().setStatusBarColor(ContextCompat.getColor( this,R.color.black1));
        }else{
            // In the light theme, the light-status-bar and hide-navigation flags are ORed into the
            // existing flags, so the flags already set survive. Dark bar icons then show on
            // light_white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = this.getWindow().getDecorView();
                int uiOptions = decor.getSystemUiVisibility();
                uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decor.setSystemUiVisibility(uiOptions);
            }
            getWindow().setNavigationBarColor(ContextCompat.getColor( this,R.color.light_white));
            getWindow().setStatusBarColor(ContextCompat.getColor( this,R.color.light_white));
        }
        // If Play services are unavailable, this shows a recoverable-error dialog or a long toast,
        // then calls finish(). finish() only schedules the close, so the rest of onCreate still
        // runs.
        try {
            int response = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
            if (response != com.google.android.gms.common.ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(response)) {
                    GooglePlayServicesUtil.getErrorDialog(response,
                            this, 0).show();
                } else {
                    Toast.makeText(
                            VehicleDetailActivity.this,
                            getString(R.string.text_please_check_your_google_play_services_in_order_to_run_this_app),
                            Toast.LENGTH_LONG).show();

                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setContentView(R.layout.vehicle_detail_one);
        // The base context, not the activity, is kept here. Map overlays, resource lookups and the
        // dial intents all use it.
        this.context = getBaseContext();
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        // osmdroid sends this user-agent string with tile requests. Setting it before the map is
        // used makes the first tile download carry it.
        Configuration.getInstance().setUserAgentValue("com.evlato.gt");
        setUpToolBar();
        getIds();
        handleListeners();
        initializations();
        // Created after the views and before the fetch choice below, because both fetch methods
        // call progressDialog.show() as their first step.
        progressDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.please_wait))
                .setCancellable(false);
        mapView = (MapView) findViewById(R.id.mapview);
        try {
            // A non-null, non-empty tracking number selects the tracking fetch, which leads to
            // mode 2. Any other value selects the info fetch, which leads to mode 1.
            if (myvehicleInfo.getTrackNum()!=null&&!myvehicleInfo.getTrackNum().isEmpty()&&!myvehicleInfo.getTrackNum().equalsIgnoreCase("")) {
                GetTrackingData();
            } else {
                GetInfoDataProcess();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The controller is taken even if the fetch choice above threw, so centring is attempted
        // independently.
        mapCtrl = mapView.getController();

        // Centres on the coordinates held in the vehicle object, not on the Latitude/Longitude the
        // info fetch returns later. A null or non-numeric string makes parseDouble throw and skips
        // setupmap, leaving the map without overlays or a marker.
        try {
            GeoPoint geo = new GeoPoint(Double.parseDouble(myvehicleInfo.getLatitude()),
                    Double.parseDouble(myvehicleInfo.getLongitude()));
            mapCtrl.setCenter(geo);
            mapCtrl.setZoom(14);
            setupmap();
        } catch (Exception e) {
            LogUtils.debug("exception", "" + e.getMessage());
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.alert_message, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item returns true, so each selection counts as handled even when it is not
        // the logout item.
        int id = item.getItemId();

        if (id == R.id.action_logout) {

            // On Honeycomb or older, logout runs at once. Newer versions first ask through
            // DialogMessageBox type 2, whose positive click leads back to Logout.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB)
                Logout();
            else {
                DialogMessageBox dialog = new DialogMessageBox(getString(R.string.text_sure_to_logout), 2);
                dialog.show(getSupportFragmentManager(), "DialogMessageBox");
            }
        }

        return true;
    }

    /**
     * Info-mode fields, written by the GetInfoDataProcess worker and read by the dialogs on the
     * main thread. They stay null until that fetch parses a reply. Each custsenNN pair holds a
     * label (custsenNNText) and its value (txtcustsenNNText).
     */
    String lblDriverText = null;
    String lblMobileText = null;
    /**
     * Idle time in seconds, kept as text. The info fetch reads key "idleTime" and the tracking
     * fetch reads "idletime". The dialogs parse it with Long.parseLong and format it with
     * convertIdleTime.
     */
    String idleTime = null;
    /**
     * Set only by the tracking fetch. Each holds a "label:value" string that showVehicleInfoDialog
     * splits on a bare colon.
     */
    String drivername = null;
    String drivermobile = null;
    String lblDateText = null;
    String txtSpeedText = null;
    String custsen11Text = null;
    String txtcustsen11Text = null;
    String txtcustsen11ForeColor = null;
    String custsen12Text = null;
    String txtcustsen12Text = null;
    String txtcustsen12ForeColor = null;
    String custsen13Text = null;
    String txtcustsen13Text = null;
    String txtcustsen13ForeColor = null;
    String custsen14Text = null;
    String txtcustsen14Text = null;
    String txtcustsen14ForeColor = null;
    String custsen15Text = null;
    String txtcustsen15Text = null;
    String txtcustsen15ForeColor = null;
    String custsen16Text = null;
    String txtcustsen16Text = null;
    String txtcustsen16ForeColor = null;

    String custsen21Text = null;
    String txtcustsen21Text = null;
    String txtcustsen21ForeColor = null;
    String custsen22Text = null;
    String txtcustsen22Text = null;
    String txtcustsen22ForeColor = null;

    String custsen31Text = null;
    String txtcustsen31Text = null;
    String txtcustsen31ForeColor = null;

    /**
     * Shown as "lat,long" in the vehicle info dialog only when FullLocation is null or empty.
     */
    String Latitude = null;
    String Longitude = null;

    /**
     * Optional key: it stays null when the info reply lacks "FullLocation", and the dialog then
     * falls back to the coordinates.
     */
    String FullLocation = null;

    /**
     * Tracking fields, each expected as "label: value". The dialogs split them on ": " and use
     * part 0 as the caption and part 1, when present, as the value. For example, "Origin: Pune"
     * gives "Origin" and "Pune".
     */
    String trackingOrigin = null,
            trackingOriginTime = null,
            trackingDstCovered = null,
            trackingDest = null,
            trackingConsignee = null,
            trackingDistLeft = null,
            trackingStatus = null,
            trackingEtoa = null,
            trackingDelay = null,
            trackingFOrwader = null,
            trackingVehicle = null,
            trackingLastSeen = null,
            trackingLastLoc = null;

    @Override
    public void onDialogPositiveClick(DialogMessageBox dialog) {
        // Only message box type 2, the logout prompt, acts on a positive click. Other types are
        // ignored.
        if (dialog.getMessageBoxType() == 2) {
            Logout();
        }
    }

    public void Logout() {
        // Delegates to Utility.Logout_Task with the stored base context, then closes this screen.
        Utility.Logout_Task(context);
        finish();
    }

    /**
     * Shows the spinner, then fetches and parses the info reply on a new thread. Results reach the
     * UI only through the handler, as arg1 1 on success or -1 on a JSON failure.
     */
    public void GetInfoDataProcess() {
        progressDialog.show();
        setProgressBarIndeterminateVisibility(true);
        getInfoThread = new Thread() {
            public void run() {

                StringBuilder total = new StringBuilder();

                HttpURLConnection conn = null;
                BufferedReader r = null;
                try {
                    // Builds a URL from the base path, "axestrack/getinfo/", the vehicle name with
                    // each space turned into "@@", the IMEI, the company id and the current
                    // timezone offset. For example, a name of "MH 12" becomes "MH@@12". No other
                    // characters are escaped.
                    URL url = new URL(Gtropy.Url_Path + "axestrack/getinfo/"
                            + myvehicleInfo.getVehicleName().replaceAll(" ", "@@") + "/"
                            + myvehicleInfo.getImei() + "/" + myvehicleInfo.getCompanyId()
                            + "/" + Utility.getCurrentTimezoneOffset());
                    LogUtils.debug("url", "" + url);
                    conn = (HttpURLConnection) url
                            .openConnection();
                    // HttpURLConnection throws an IOException from getInputStream for error
                    // statuses. The catch below only prints it, leaving total empty or partly
                    // filled.
                    InputStream in = conn.getInputStream();
                    r = new BufferedReader(
                            new InputStreamReader(in));

                    String line = "";
                    while ((line = r.readLine()) != null) {
                        total.append(line);
                    }
                    try {
                        r.close();

                    } catch (IOException e) {

                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not reading succeeded. r can still be null here if the
                    // connection failed before the reader was built.
                    Utility.closeResponse(r, conn);
                }

                // Parsing runs even after a network failure. An empty buffer makes the JSONObject
                // constructor throw, and that is how a failed request ends up posting -1.
                try {
                    JSONObject jobjt = new JSONObject(total.toString());

                    // getString throws on any missing key. A reply lacking any one of these keys
                    // therefore posts -1, while the fields already assigned keep their new values.
                    lblDriverText = jobjt.getString("lblDriverText");
                    lblMobileText = jobjt.getString("lblMobileText");
                    lblDateText = jobjt.getString("lblDateText");
                    txtSpeedText = jobjt.getString("txtSpeedText");
                    custsen11Text = jobjt.getString("custsen11Text");
                    txtcustsen11Text = jobjt.getString("txtcustsen11Text");
                    txtcustsen11ForeColor = jobjt.getString("txtcustsen11ForeColor");
                    custsen12Text = jobjt.getString("custsen12Text");
                    txtcustsen12Text = jobjt.getString("txtcustsen12Text");
                    txtcustsen12ForeColor = jobjt.getString("txtcustsen12ForeColor");
                    custsen13Text = jobjt.getString("custsen13Text");
                    txtcustsen13Text = jobjt.getString("txtcustsen13Text");
                    txtcustsen13ForeColor = jobjt.getString("txtcustsen13ForeColor");
                    custsen14Text = jobjt.getString("custsen14Text");
                    txtcustsen14Text = jobjt.getString("txtcustsen14Text");
                    txtcustsen14ForeColor = jobjt.getString("txtcustsen14ForeColor");
                    custsen15Text = jobjt.getString("custsen15Text");
                    txtcustsen15Text = jobjt.getString("txtcustsen15Text");
                    txtcustsen15ForeColor = jobjt.getString("txtcustsen15ForeColor");
                    custsen16Text = jobjt.getString("custsen16Text");
                    txtcustsen16Text = jobjt.getString("txtcustsen16Text");
                    txtcustsen16ForeColor = jobjt.getString("txtcustsen16ForeColor");

                    custsen21Text = jobjt.getString("custsen21Text");
                    custsen22Text = jobjt.getString("custsen22Text");
                    custsen31Text = jobjt.getString("custsen31Text");
                    txtcustsen21Text = jobjt.getString("txtcustsen21Text");
                    txtcustsen21ForeColor = jobjt.getString("txtcustsen21ForeColor");
                    txtcustsen22Text = jobjt.getString("txtcustsen22Text");
                    txtcustsen22ForeColor = jobjt.getString("txtcustsen22ForeColor");
                    txtcustsen31Text = jobjt.getString("txtcustsen31Text");
                    txtcustsen31ForeColor = jobjt.getString("txtcustsen31ForeColor");

                    Latitude = jobjt.getString("Latitude");
                    Longitude = jobjt.getString("Longitude");
                    idleTime = jobjt.getString("idleTime");

                    // FullLocation is the only optional key. has() keeps its absence from turning
                    // the whole reply into a failure.
                    if (jobjt.has("FullLocation")) {
                        FullLocation = jobjt.getString("FullLocation");
                    }

                    // arg1 1 tells the handler to enter info mode and relabel the cards for it.
                    Message msg = new Message();
                    msg.arg1 = 1;
                    handler.sendMessage(msg);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Message msg = new Message();
                    msg.arg1 = -1;
                    handler.sendMessage(msg);
                }

            }
        };

        getInfoThread.start();
    }

    /**
     * Tracking counterpart of GetInfoDataProcess. It reads a "trackstatus" array and posts arg1 2
     * with a list of the values, or -1 on any failure.
     */
    private void GetTrackingData() {
        progressDialog.show();
        setProgressBarIndeterminateVisibility(true);

        getTrackingThread = new Thread() {
            public void run() {

                StringBuilder total = new StringBuilder();

                try {
                    // Appends the tracking number to the base path and "api/tracking/" without any
                    // encoding.
                    URL url = new URL(Gtropy.Url_Path + "api/tracking/" + myvehicleInfo.getTrackNum());
                    LogUtils.debug("url", url.toString());
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    InputStream in = conn.getInputStream();
                    BufferedReader r = new BufferedReader(
                            new InputStreamReader(in));

                    String line = "";
                    while ((line = r.readLine()) != null) {
                        total.append(line);
                    }
                    // A failure while closing posts -1 but does not return, so parsing still runs,
                    // and a second message with 2 or -1 can follow.
                    try {
                        r.close();

                    } catch (IOException e) {

                        e.printStackTrace();
                        Message msg = new Message();
                        msg.arg1 = -1;
                        handler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.arg1 = -1;
                    handler.sendMessage(msg);
                    return;
                }

                try {
                    JSONObject jobjt = new JSONObject(total.toString());
                    // Each array element overwrites the same fields, so the last element's values
                    // are the ones the dialogs show. The list gains 16 entries per element,
                    // numbered by the trailing comments. An empty array still posts 2, with the
                    // fields left as they were.
                    JSONArray jarray = jobjt.getJSONArray("trackstatus");
                    ArrayList<String> list = new ArrayList<String>();
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject resultObj = jarray.getJSONObject(i);

                        list.add(resultObj.getString("origin"));//0
                        trackingOrigin = resultObj.getString("origin");
                        list.add(resultObj.getString("origintime"));//1
                        trackingOriginTime = resultObj.getString("origintime");
                        list.add(resultObj.getString("distcovered"));//2
                        trackingDstCovered = resultObj.getString("distcovered");
                        list.add(resultObj.getString("destination"));//3
                        trackingDest = resultObj.getString("destination");
                        list.add(resultObj.getString("consignee"));//4
                        trackingConsignee = resultObj.getString("consignee");
                        list.add(resultObj.getString("distleft"));//5
                        trackingDistLeft = resultObj.getString("distleft");
                        list.add(resultObj.getString("status"));//6
                        trackingStatus = resultObj.getString("status");
                        list.add(resultObj.getString("etoa"));//7
                        trackingEtoa = resultObj.getString("etoa");
                        list.add(resultObj.getString("delay"));//8
                        trackingDelay = resultObj.getString("delay");
                        list.add(resultObj.getString("forwarder"));//9
                        trackingFOrwader = resultObj.getString("forwarder");
                        list.add(resultObj.getString("vehicle"));//10
                        trackingVehicle = resultObj.getString("vehicle");
                        list.add(resultObj.getString("lastSeen"));//11
                        trackingLastSeen = resultObj.getString("lastSeen");
                        // The list keeps only the text before the first comma of lastloc, while
                        // trackingLastLoc keeps the full string. For example, "Pune, MH" gives
                        // "Pune" in the list.
                        list.add(resultObj.getString("lastloc").split(",")[0]);//12
                        trackingLastLoc = resultObj.getString("lastloc");
                        idleTime = resultObj.getString("idletime");
                        list.add(idleTime);//13
                        drivername = resultObj.getString("drivername");
                        list.add(drivername);//14
                        drivermobile = resultObj.getString("drivermobile");
                        list.add(drivermobile);//15

                    }
                    // The collected list travels in obj with arg1 2. The handler's mode-2 branch
                    // casts it back to ArrayList<String>.
                    Message msg = new Message();
                    msg.obj = list;
                    msg.arg1 = 2;

                    handler.sendMessage(msg);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Message msg = new Message();
                    msg.arg1 = -1;
                    handler.sendMessage(msg);
                }

            }
        };

        getTrackingThread.start();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        LocaleHelper.onAttach(newBase);
    }

    /**
     * Splits a seconds count into days, hours, minutes and seconds without zero padding. For
     * example, 3725 gives "1:2:5", and 90061 gives days 1, then hours 25-24=1, minutes 1501-1500=1
     * and seconds 90061-90060=1, so "1 days , 1:1:1".
     */
    private String convertIdleTime(Long totalSecs) {
        int day = (int)TimeUnit.SECONDS.toDays(totalSecs);
        // Subtracting day*24 from the total hours leaves the hours within the current day. day is
        // an int cast of the day count.
        long hours = TimeUnit.SECONDS.toHours(totalSecs) - (day *24);
        // Subtracting whole hours times 60 from the total minutes leaves the minutes within the
        // hour. The next line does the same for seconds within the minute.
        long minute = TimeUnit.SECONDS.toMinutes(totalSecs) - (TimeUnit.SECONDS.toHours(totalSecs)*60);
        long second = TimeUnit.SECONDS.toSeconds(totalSecs) - (TimeUnit.SECONDS.toMinutes(totalSecs) *60);
        // The day part and its " days , " separator appear only when at least one full day has
        // passed.
        if (day > 0) {
            return day+" days , "+hours+":"+minute+":"+second;
        }
        return hours+":"+minute+":"+second;
    }

    @Override
    protected void onDestroy() {
        // Clears messages already queued for the handler, so none touches the views after destroy.
        // A worker still running can post again afterward.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    private void setupmap() {
        // Shows the device's own position from GPS. enableMyLocation further down starts the
        // provider's updates.
        this.mLocationOverlay = new MyLocationNewOverlay(
                new GpsMyLocationProvider(context), mapView);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.mCopyrightOverlay = new CopyrightOverlay(context);

        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            this.mCopyrightOverlay.setOffset(0, (int) (55 * dm.density));
        }

        this.mScaleBarOverlay = new org.osmdroid.views.overlay.ScaleBarOverlay(
                mapView);
        this.mScaleBarOverlay.setCentred(true);
        // With centring on, the scale bar is offset by half the screen width and 10 px down. On a
        // 1080 px wide screen the x offset is 540.
        this.mScaleBarOverlay.setScaleBarOffset(dm.widthPixels / 2, 10);
        this.mRotationGestureOverlay = new RotationGestureOverlay(mapView);
        mRotationGestureOverlay.setEnabled(true);
        // Enables pinch zoom and scales tiles to screen density, so tiles keep a readable size on
        // dense displays.
        this.mapView.setMultiTouchControls(true);
        this.mapView.setTilesScaledToDpi(true);

        this.mapView.getOverlays().add(mLocationOverlay);
        this.mapView.getOverlays().add(mCopyrightOverlay);
        this.mapView.getOverlays().add(mScaleBarOverlay);
        this.mapView.getOverlays().add(mRotationGestureOverlay);
        this.mLocationOverlay.enableMyLocation();
        // The compass overlay is added only above Froyo, using the device's internal orientation
        // sensor.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
            this.mCompassOverlay = new CompassOverlay(context,
                    new InternalCompassOrientationProvider(context), mapView);
            this.mCompassOverlay.enableCompass();
            this.mapView.getOverlays().add(this.mCompassOverlay);
        }

        // Requests a redraw so the newly added overlays appear without waiting for the next map
        // movement.
        this.mapView.invalidate();

        // The marker has no info window, so tapping it opens no popup. It is placed at the same
        // parsed coordinates used for the centre, with an icon chosen by VehicleIcons from the
        // vehicle type.
        Marker startMarker = new Marker(mapView);
        startMarker.setInfoWindow(null);
        startMarker.setPosition(new GeoPoint(Double.parseDouble(myvehicleInfo.getLatitude()),
                Double.parseDouble(myvehicleInfo.getLongitude())));
        int icon = VehicleIcons.getIcon(myvehicleInfo.getVehtype(), myvehicleInfo);
        // Lollipop and newer use the theme-aware getDrawable(id, theme). Older versions use the
        // one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            startMarker.setIcon(context.getResources().getDrawable(icon, null));
        } else {
            startMarker.setIcon(context.getResources().getDrawable(icon));
        }
        startMarker.setRotation(myvehicleInfo.getAngle());
        // Anchoring at (0.5, 0.5) puts the icon's middle on the position, so the heading rotation
        // turns the icon around its centre.
        startMarker.setAnchor(Marker.ANCHOR_CENTER, 0.5f);

        // The location line under the map comes from the vehicle object in 11 sp text, not from
        // either fetch.
        TextView t = (TextView) findViewById(R.id.location);
        t.setText(myvehicleInfo.getLocation());
        t.setTextSize(11);
        mapView.getOverlays().add(startMarker);

    }

    /**
     * The no-argument Handler binds to the thread that creates it. Field initialisers run while
     * the activity is constructed on the main thread, so the messages from the workers are handled
     * on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {

                // The spinner is dismissed before the branch, so it disappears on success and
                // failure alike.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The mode is set before the labels change, so a card tapped right after this sees
                // info mode and opens the matching dialogs.
                if (msg.arg1 == 1) {
                    checkValueForAllInfoDialog = 1;
                    imgVehicleInfo.setImageResource(R.drawable.vehicle_info_one_);
                    imgBasicInfo.setImageResource(R.drawable.basic_info_one);
                    imgSensorInfo.setImageResource(R.drawable.sensor_info_one_);
                    tvVehicleInfo.setText(getString(R.string.text_vehicle_info));
                    tvBasicInfo.setText(getString(R.string.text_basic_info));
                    tvSensorInfo.setText(getString(R.string.text_sensor_info));
                    setProgressBarIndeterminateVisibility(false);
                } else if (msg.arg1 == -1) {
                    Toast t = Toast
                            .makeText(
                                    getApplicationContext(),
                                    R.string.text_track_something_went_wrong_while_retrieving_the_details,
                                    Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                } else if (msg.arg1 == 2) {
                    ArrayList<String> list = (ArrayList<String>) msg.obj;
                    try {
                        checkValueForAllInfoDialog = 2;
                        imgVehicleInfo.setImageResource(R.drawable.basic_info_one);
                        imgBasicInfo.setImageResource(R.drawable.trip_info_one_);
                        imgSensorInfo.setImageResource(R.drawable.vehicle_info_one_);
                        tvVehicleInfo.setText(getString(R.string.text_basic_info));
                        tvBasicInfo.setText(getString(R.string.text_trip_info));
                        tvSensorInfo.setText(getString(R.string.text_vehicle_info));
                    } catch (Exception e) {
                        e.printStackTrace();
                        setProgressBarIndeterminateVisibility(false);
                    }
                    setProgressBarIndeterminateVisibility(false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Must run after setContentView and before handleListeners, initializations and the handler,
     * which all use these views.
     */
    private void getIds() {
        vehicleinfo = findViewById(R.id.vehicle_info);
        tripStatus = findViewById(R.id.trip_status);
        tripDetail = findViewById(R.id.trip_detail);
        vehicleHeaderName = findViewById(R.id.vehicle_header_name);
        imgVehicleInfo = findViewById(R.id.img_vehicle_info);
        tvVehicleInfo = findViewById(R.id.tv_vehicle_info);
        imgBasicInfo = findViewById(R.id.img_basic_info);
        tvBasicInfo = findViewById(R.id.tv_basic_info);
        imgSensorInfo = findViewById(R.id.img_sensor_info);
        tvSensorInfo = findViewById(R.id.tv_sensor_info);
    }

    private void handleListeners() {
        // All three cards go to this activity's onClick, which switches on the view id.
        vehicleinfo.setOnClickListener(this);
        tripStatus.setOnClickListener(this);
        tripDetail.setOnClickListener(this);
    }

    private void setUpToolBar() {
        // The toolbar title is fixed to the vehicle-info string. Its colours and back arrow follow
        // the same theme value that onCreate used for the system bars.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.text_vehicle_info));
        if (GtropyLocationApplication.getThemenew(context)==0) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setBackgroundColor(getResources().getColor(R.color.black1));
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_24_white);
        }else{
            toolbar.setTitleTextColor(Color.BLACK);
            toolbar.setBackgroundColor(getResources().getColor(R.color.light_white));
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_24);
        }
        // The back arrow goes through onBackPressed, so it leaves the screen the same way the
        // system back key does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Each step has its own try, so a failure setting the header name does not skip the background
     * change.
     */
    private void initializations(){
        try {
            vehicleHeaderName.setText(myvehicleInfo.getVehicleName());
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            FrameLayout frameLayout = findViewById(R.id.title_layout);
            String typeUser = GtropyLocationApplication.getUserType(context);
            // The title area turns yellow only when the stored user type is the string "2" and the
            // login type is not DEALER.
            if (typeUser.equals("2") && GtropyLocationApplication.getLoginType(
                    context) != utils.DEALER) {
                frameLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_round_yellow_2));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDialogNegativeClick(DialogMessageBox dialog) {

    }

    /**
     * Card-to-dialog mapping follows the labels set in the handler. trip_status opens the status
     * dialog only in mode 1 and the trip info dialog only in mode 2; mode 0, before a response,
     * opens nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            // vehicle_info and trip_detail open in any mode, including 0, where their dialogs show
            // little beyond the vehicle name from the vehicle object.
            case R.id.vehicle_info:
                showVehicleInfoDialog();
                break;
            case R.id.trip_status:
                if (checkValueForAllInfoDialog==1) {
                    showTripStatusDialog();
                }else if (checkValueForAllInfoDialog==2){
                    showTripInfoDialog();
                }
                break;
            case R.id.trip_detail:
                showTripDetailDialog();
                break;
        }
    }

    /**
     * Mode 1 fills the layout from the info fetch. Mode 2 fills the same views by splitting
     * tracking strings into caption and value. Mode 0 sets only the vehicle number.
     */
    private void showVehicleInfoDialog() {
        Dialog dialog = dialogCommonCode(R.layout.vehicle_info_first_section);
        ImageView title_icon = dialog.findViewById(R.id.title_icon);
        TextView tvTitle = dialog.findViewById(R.id.title);

        TextView vNumberValue = dialog.findViewById(R.id.vNumberValue);
        vNumberValue.setText(myvehicleInfo.getVehicleName());
        TextView  textVehicle = dialog.findViewById(R.id.textVehicle);
        TextView  textVehicleName = dialog.findViewById(R.id.textVehicleName);
        TextView  textDateParam = dialog.findViewById(R.id.textDateParam);
        TextView  textDate = dialog.findViewById(R.id.textDate);
        TextView  textLocation = dialog.findViewById(R.id.textLocation);
        TextView  textCoordinates = dialog.findViewById(R.id.textCoordinates);
        TextView   driver_name = dialog.findViewById(R.id.driver_name);
        TextView   driver_name_text = dialog.findViewById(R.id.driver_name_text);
        TextView   driver_mobile = dialog.findViewById(R.id.driver_mobile);
        TextView   drivermobile_text = dialog.findViewById(R.id.driver_mobile_text);
        if (checkValueForAllInfoDialog==1) {//first case
            tvTitle.setText(getString(R.string.text_vehicle_info));
            title_icon.setImageResource(R.drawable.vehicle_info_one);

            textVehicleName.setText(myvehicleInfo.getVehicleName());
            textDate.setText(lblDateText);
            // FullLocation is preferred. Otherwise the two coordinate strings are joined with a
            // comma, for example "18.5,73.8".
            if (FullLocation != null && FullLocation.length() > 0) {
                textCoordinates.setText(FullLocation);
            } else {
                textCoordinates.setText(Latitude + "," + Longitude);
            }
        } else if (checkValueForAllInfoDialog==2) {//second case
            tvTitle.setText(getString(R.string.text_basic_info));
            title_icon.setImageResource(R.drawable.basic_info_one);
            // Splitting on ": " keeps the caption in part 0. A value shows only when part 1
            // exists, and any later ": " pieces are dropped. For example, "Origin: A: B" shows
            // "A".
            String[] origin = trackingOrigin.split(": ");
            textVehicle.setText(origin[0] + "");
            if (origin.length > 1) {
                textVehicleName.setText(origin[1]);
            }
            String[] originTime = trackingOriginTime.split(": ");
            textDateParam.setText(originTime[0] + "");
            if (originTime.length > 1) {
                textDate.setText(originTime[1]
                );
            }

            String[] DistCover = trackingDstCovered.split(": ");
            textLocation.setText(DistCover[0] + "");
            if (DistCover.length > 1) {
                textCoordinates.setText(
                        DistCover[1]);
            }

            // An empty driver string hides both views. Otherwise the split is on a bare colon, so
            // the value keeps its leading space, as in "Driver: X" giving " X".
            if(drivername.equalsIgnoreCase("")){
                driver_name.setVisibility(View.GONE);
                driver_name_text.setVisibility(View.GONE);
            }else {
                driver_name.setVisibility(View.VISIBLE);
                driver_name_text.setVisibility(View.VISIBLE);
                String[] dname = drivername.split(":");
                driver_name.setText(dname[0] + "");
                if (dname.length > 1) {
                    driver_name_text.setText(
                            dname[1]);
                }
            }

            if(drivermobile.equalsIgnoreCase("")){
                driver_mobile.setVisibility(View.GONE);
                drivermobile_text.setVisibility(View.GONE);
            }else{
                driver_mobile.setVisibility(View.VISIBLE);
                drivermobile_text.setVisibility(View.VISIBLE);
                String[] dmobile = drivermobile.split(":");
                driver_mobile.setText(dmobile[0] + "");
                if (dmobile.length > 1) {
                    drivermobile_text.setText(
                            dmobile[1]);
                }

                // Tapping the mobile value opens the dialer with the trimmed, URI-encoded number.
                // Trimming removes the space left by the bare-colon split.
                drivermobile_text.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent(
                                        Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:"
                                        + Uri.encode(drivermobile_text
                                        .getText()
                                        .toString().trim())));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
            }
        }
        dialog.show();
    }

    /**
     * Reached only from the trip_status card in mode 2, and reads only the tracking fields.
     */
    private void showTripInfoDialog() {
        // The trip info layout reuses driver and mobile view ids for trip data: the destination
        // goes in the driver views and the consignee in the mobile views.
        Dialog dialog = dialogCommonCode(R.layout.trip_info_layout);
        ImageView title_icon = dialog.findViewById(R.id.title_icon);
        TextView tvTitle = dialog.findViewById(R.id.title);
        TextView vNumberValue = dialog.findViewById(R.id.vNumberValue);
        vNumberValue.setText(myvehicleInfo.getVehicleName());
        TextView  textDriverName = dialog.findViewById(R.id.textDriverName);
        TextView  textDriverMobile = dialog.findViewById(R.id.textDriverMobile);
        TextView textSpeedParam = dialog.findViewById(R.id.textSpeedParam);
        TextView textDriver = dialog.findViewById(R.id.textDriver);
        TextView textMobile = dialog.findViewById(R.id.textMobile);
        TextView textSpeed = dialog.findViewById(R.id.textSpeed);
        TextView idle = dialog.findViewById(R.id.idleTime);
        TextView textidle = dialog.findViewById(R.id.textidle);
        TextView textCustsen21 = dialog.findViewById(R.id.textCustsen21);
        TextView textCustsen21Value = dialog.findViewById(R.id.textCustsen21Value);
        TextView textCustsen22 = dialog.findViewById(R.id.textcustsen22);
        TextView textCustsen22Value = dialog.findViewById(R.id.textcustsen22Value);
        TextView textCustsen31 = dialog.findViewById(R.id.textcustsen31);
        TextView textCustsen31Value = dialog.findViewById(R.id.textcustsen31Value);
        TextView textCustsen16 = dialog.findViewById(R.id.textcustsen16);
        TextView textCustsen16Value = dialog.findViewById(R.id.textcustsen16Value);
        TextView textOriginName = dialog.findViewById(R.id.textOriginName);
        TextView textOrigin = dialog.findViewById(R.id.textOrigin);
        tvTitle.setText(getString(R.string.text_trip_info));
        title_icon.setImageResource(R.drawable.trip_info_one);
        String[] destination = trackingDest.split(": ");
        String[] origin = trackingOrigin.split(": ");

        textDriverName.setText(destination[0] + "");
        textOriginName.setText(origin[0]);
        if (origin.length > 1) {
            textOrigin.setText(origin[1]);
        }
        if (destination.length > 1) {
            textDriver.setText(destination[1]);
        }
        String[] consignee = trackingConsignee.split(": ");
        // The consignee appears only when it has a value part and the whole string contains no
        // "null" text. Otherwise the layout defaults remain.
        if (consignee.length > 1 && !trackingConsignee.contains("null")) {
            textDriverMobile.setText(consignee[0]+":");
            textMobile.setText( consignee[1]);
        }
        String[] disLeft = trackingDistLeft.split(": ");
        textSpeedParam.setText(disLeft[0]+ "");
        if (disLeft.length > 1) {
            textSpeed.setText(disLeft[1]);
        }

        String[] status = trackingStatus
                .split(": ");
        if (status.length > 1 && !trackingStatus.contains("null")) {
            textCustsen22.setText(
                    status[0] + "");
            textCustsen22Value.setText(
                    status[1]);
        }

        String[] consigneeValue = trackingConsignee
                .split(": ");
        // The caption is fixed as "Consignee", and the value comes from a second split of the same
        // consignee string under the same conditions.
        textCustsen21.setText("Consignee");
        if (consigneeValue.length > 1 && !trackingConsignee.contains("null")) {
            textCustsen21Value.setText(
                    consigneeValue[1]);
        }

        // If the label part contains lower-case "etoa", the date is in the second part. Otherwise
        // the whole string is taken as the date and a fixed "ETOA" label is used. Parsing
        // reformats "yyyy-MM-dd HH:mm:ss.SSS" to "dd/MM/yyyy HH:mm", and on a parse failure the
        // raw text is shown.
        String[] etoa = trackingEtoa.split(": ");
        if (etoa[0].contains("etoa")) {
            textCustsen31.setText(etoa[0] + "");

            if (etoa.length > 1) {
                try {
                    Date d = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss.SSS").parse(etoa[1]);
                    etoa[1] = new SimpleDateFormat("dd/MM/yyyy HH:mm")
                            .format(d);
                } catch (Exception e) {
                    LogUtils.debug("etoa-------", "" + e.getMessage());
                }
                LogUtils.debug("etoa-------", "" + etoa[1]);
                textCustsen31Value.setText(etoa[1]);
            }
        } else {
            textCustsen31.setText("ETOA");
            try {
                Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                        .parse(etoa[0]);
                etoa[0] = new SimpleDateFormat("dd/MM/yyyy HH:mm")
                        .format(d);
            } catch (Exception e) {
                LogUtils.debug("etoa-------", "" + e.getMessage());
            }
            LogUtils.debug("etoa-------", "" + etoa[0]);
            textCustsen31Value.setText(etoa[0]);
        }

        // Delay is split on a bare colon. A value part without "null" shows as "Approx. Delay (
        // value )", otherwise "On Time". For example, "Delay: 2 hrs" gives "Approx. Delay (  2 hrs
        // )", and a value that itself contains a colon keeps only its first piece.
        String[] delay = trackingDelay.split(":");
        if (delay.length > 1 && !trackingDelay.contains("null")) {
            textCustsen16.setText("Trip Status");
            textCustsen16Value.setText("Approx. Delay ( "+ delay[1] + " )");
        } else {
            textCustsen16.setText("Trip Status");
            textCustsen16Value.setText("On Time");
        }
        LogUtils.debug("details","idle? "+idleTime);
        // The string "0" hides the idle row. Any other value shows the row and formats the seconds
        // with convertIdleTime, and a non-numeric value leaves the layout's text in place.
        if (idleTime.equals("0") || idleTime == null) {
            idle.setVisibility(View.GONE);
            textidle.setVisibility(View.GONE);
        } else {
            idle.setVisibility(View.VISIBLE);
            textidle.setVisibility(View.VISIBLE);
            try {
                long idle_time = Long.parseLong(idleTime);

                idle.setText(convertIdleTime(idle_time));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Dialling is enabled only when the caption view's text contains "Mobile". Otherwise the
        // value is greyed with #8c8c8c and no listener is set.
        if (textDriverMobile.getText().toString().contains("Mobile")) {
            textMobile.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (!textMobile
                                    .getText()
                                    .toString()
                                    .equals("")) {

                                Intent intent = new Intent(
                                        Intent.ACTION_DIAL);
                                intent.setData(Uri
                                        .parse("tel:"
                                                + Uri.encode(textMobile
                                                .getText()
                                                .toString()
                                                .trim())));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context
                                        .startActivity(intent);
                            }

                        }
                    });
        } else {
            textMobile
                    .setTextColor(Color
                            .parseColor("#8c8c8c"));
        }
        dialog.show();
    }
    /**
     * Fills the trip-status layout. In mode 1 it shows driver, mobile and speed from the info
     * fetch, plus the idle row and sensors 21, 22, 31 and 16. The mode 2 branch parses the
     * tracking strings like showTripInfoDialog.
     */
    private void showTripStatusDialog() {
        Dialog dialog = dialogCommonCode(R.layout.vehicle_info_trip_status);
        ImageView title_icon = dialog.findViewById(R.id.title_icon);
        TextView tvTitle = dialog.findViewById(R.id.title);
        TextView vNumberValue = dialog.findViewById(R.id.vNumberValue);
        vNumberValue.setText(myvehicleInfo.getVehicleName());
        TextView  textDriverName = dialog.findViewById(R.id.textDriverName);
        TextView  textDriverMobile = dialog.findViewById(R.id.textDriverMobile);
        TextView textSpeedParam = dialog.findViewById(R.id.textSpeedParam);
        TextView textDriver = dialog.findViewById(R.id.textDriver);
        TextView textMobile = dialog.findViewById(R.id.textMobile);
        TextView textSpeed = dialog.findViewById(R.id.textSpeed);
        TextView idle = dialog.findViewById(R.id.idleTime);
        TextView textidle = dialog.findViewById(R.id.textidle);
        TextView textCustsen21 = dialog.findViewById(R.id.textCustsen21);
        TextView textCustsen21Value = dialog.findViewById(R.id.textCustsen21Value);
        TextView textCustsen22 = dialog.findViewById(R.id.textcustsen22);
        TextView textCustsen22Value = dialog.findViewById(R.id.textcustsen22Value);
        TextView textCustsen31 = dialog.findViewById(R.id.textcustsen31);
        TextView textCustsen31Value = dialog.findViewById(R.id.textcustsen31Value);
        TextView textCustsen16 = dialog.findViewById(R.id.textcustsen16);
        TextView textCustsen16Value = dialog.findViewById(R.id.textcustsen16Value);
        TextView textOriginName = dialog.findViewById(R.id.textOriginName);
        TextView textOrigin = dialog.findViewById(R.id.textOrigin);
        if (checkValueForAllInfoDialog==1) {//first case
            tvTitle.setText(getString(R.string.text_basic_info));
            title_icon.setImageResource(R.drawable.basic_info_one);
            // Driver, mobile and speed come straight from the info reply's label fields, with no
            // splitting.
            textDriver.setText(lblDriverText);
            textMobile.setText(lblMobileText);
            textSpeed.setText(txtSpeedText);

            // This check repeats after the mode branch. A view keeps only its latest click
            // listener, and in the else case the later grey replaces the black set here.
            if (textDriverMobile.getText().toString().contains("Mobile")) {
                textMobile.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                if (!textMobile
                                        .getText()
                                        .toString()
                                        .equals("")) {

                                    Intent intent = new Intent(
                                            Intent.ACTION_DIAL);
                                    intent.setData(Uri
                                            .parse("tel:"
                                                    + Uri.encode(textMobile
                                                    .getText()
                                                    .toString()
                                                    .trim())));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context
                                            .startActivity(intent);
                                }

                            }
                        });
            } else {
                textMobile
                        .setTextColor(Color
                                .parseColor("#000000"));
            }

            if (idleTime.equals("0") || idleTime == null) {
                textidle.setVisibility(View.GONE);
                idle.setVisibility(View.GONE);
            } else {
                idle.setVisibility(View.VISIBLE);
                textidle.setVisibility(View.VISIBLE);
                try {
                    long idle_time = Long.parseLong(idleTime);

                    idle.setText(convertIdleTime(idle_time));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // A fuel value of the form "NO…SERVICE", such as "NO FUEL SERVICE", is shown as "No
            // Fuel Service" and also stored back into txtcustsen21Text. The caption is always
            // "Fuel: ".
            if (txtcustsen21Text.startsWith("NO")
                    && txtcustsen21Text.endsWith("SERVICE")) {
                textCustsen21.setText("Fuel"+": ");
                txtcustsen21Text = "No Fuel Service";

                textCustsen21Value.setText(
                        "No Fuel Service");
            } else {

                textCustsen21.setText("Fuel"+": ");
                textCustsen21Value.setText(txtcustsen21Text);
            }

            // A sensor 22 value of the NO…SERVICE form leaves the layout's own caption and value.
            // Any other value shows its label and reading.
            if (txtcustsen22Text.startsWith("NO")
                    && txtcustsen22Text.endsWith("SERVICE")) {
            } else {
                textCustsen22.setText(custsen22Text + "");
                textCustsen22Value.setText(txtcustsen22Text);
            }

            if (txtcustsen31Text.startsWith("NO")
                    && txtcustsen31Text.endsWith("SERVICE")) {
            } else {
                // An empty sensor 31 label hides the row, but the label and value are still set on
                // the hidden views.
                if (custsen31Text.equals("")) {
                    textCustsen31
                            .setVisibility(View.GONE);
                    textCustsen31Value
                            .setVisibility(View.GONE);
                }
                textCustsen31.setText(custsen31Text + "");
                textCustsen31Value.setText(txtcustsen31Text);
            }
            // Unlike the sensors above, sensor 16 is shown only when its value matches the
            // NO…SERVICE pattern. Otherwise its label and value are hidden.
            if (txtcustsen16Text.length() > 0
                    && txtcustsen16Text.startsWith("NO")
                    && txtcustsen16Text.endsWith("SERVICE")) {
                textCustsen16.setText(custsen16Text + "");
                textCustsen16Value.setText(txtcustsen16Text);
            } else {
                textCustsen16.setVisibility(View.GONE);
                textCustsen16Value.setVisibility(View.GONE);
            }
        } else if (checkValueForAllInfoDialog==2) {//second case
            tvTitle.setText(getString(R.string.text_trip_info));
            title_icon.setImageResource(R.drawable.trip_info_one);
            // The captions here get ":" appended. Delay shows its own caption and value only when
            // present, with no "On Time" fallback.
            String[] destination = trackingDest.split(": ");
            String[] origin = trackingOrigin.split(": ");

            textDriverName.setText(destination[0] + ":");
            textOriginName.setText(origin[0]);
            textOrigin.setText(origin[1]);
            if (destination.length > 1) {
                textDriver.setText(destination[1]);
            }
            String[] consignee = trackingConsignee.split(": ");
            if (consignee.length > 1 && !trackingConsignee.contains("null")) {
                textDriverMobile.setText(consignee[0]+":");
                textMobile.setText( consignee[1]);
            }
            String[] disLeft = trackingDistLeft.split(": ");
            textSpeedParam.setText(disLeft[0]+ ":");
            if (disLeft.length > 1) {
                textSpeed.setText(disLeft[1]);
            }

            String[] status = trackingStatus
                    .split(": ");
            if (status.length > 1 && !trackingStatus.contains("null")) {
                textCustsen22.setText(
                        status[0] + ":");
                textCustsen22Value.setText(
                        status[1]);
            }

            // The etoa handling matches showTripInfoDialog's, except that the captions end in ":".
            // The patterns here use hh where that method uses HH.
            String[] etoa = trackingEtoa.split(": ");
            if (etoa[0].contains("etoa")) {
                textCustsen31.setText(etoa[0] + ":");

                if (etoa.length > 1) {
                    try {
                        Date d = new SimpleDateFormat(
                                "yyyy-MM-dd hh:mm:ss.SSS").parse(etoa[1]);
                        etoa[1] = new SimpleDateFormat("dd/MM/yyyy hh:mm")
                                .format(d);
                    } catch (Exception e) {
                        LogUtils.debug("etoa-------", "" + e.getMessage());
                    }
                    LogUtils.debug("etoa-------", "" + etoa[1]);
                    textCustsen31Value.setText(etoa[1]);
                }
            } else {
                textCustsen31.setText("ETOA:");
                try {
                    Date d = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS")
                            .parse(etoa[0]);
                    etoa[0] = new SimpleDateFormat("dd/MM/yyyy hh:mm")
                            .format(d);
                } catch (Exception e) {
                    LogUtils.debug("etoa-------", "" + e.getMessage());
                }
                LogUtils.debug("etoa-------", "" + etoa[0]);
                textCustsen31Value.setText(etoa[0]);
            }

            String[] delay = trackingDelay.split(":");
            if (delay.length > 1 && !trackingDelay.contains("null")) {
                textCustsen16.setText(delay[0] + ":");
                textCustsen16Value.setText(delay[1]);
            }
            LogUtils.debug("details","idle? "+idleTime);
            if (idleTime.equals("0") || idleTime == null) {
                idle.setVisibility(View.GONE);
                textidle.setVisibility(View.GONE);
            } else {
                idle.setVisibility(View.VISIBLE);
                textidle.setVisibility(View.VISIBLE);
                try {
                    long idle_time = Long.parseLong(idleTime);

                    idle.setText(convertIdleTime(idle_time));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs for every mode after the branch, so the dial-or-grey outcome is decided by whatever
        // caption text the branch left in textDriverMobile.
        if (textDriverMobile.getText().toString().contains("Mobile")) {
            textMobile.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (!textMobile
                                    .getText()
                                    .toString()
                                    .equals("")) {

                                Intent intent = new Intent(
                                        Intent.ACTION_DIAL);
                                intent.setData(Uri
                                        .parse("tel:"
                                                + Uri.encode(textMobile
                                                .getText()
                                                .toString()
                                                .trim())));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context
                                        .startActivity(intent);
                            }

                        }
                    });
        } else {
            textMobile
                    .setTextColor(Color
                            .parseColor("#8c8c8c"));
        }
        dialog.show();
    }
    /**
     * Mode 1 shows sensor rows 11 to 15 from the info fetch. Mode 2 shows forwarder, vehicle, last
     * seen and last location from tracking. Mode 0 sets only the vehicle number.
     */
    private void showTripDetailDialog() {
        Dialog dialog = dialogCommonCode(R.layout.vehicle_info_trip_details);
        ImageView title_icon = dialog.findViewById(R.id.title_icon);
        TextView tvTitle = dialog.findViewById(R.id.title);
        TextView vNumberValue = dialog.findViewById(R.id.vNumberValue);
        vNumberValue.setText(myvehicleInfo.getVehicleName());
        TextView  textCustsen11 = dialog.findViewById(R.id.textcustsen11);
        TextView  textCustsen11Value = dialog.findViewById(R.id.textcustsen11Value);
        TextView text = dialog.findViewById(R.id.textcustsen12);
        TextView textValue = dialog.findViewById(R.id.textcustsen12Value);
        TextView text13 = dialog.findViewById(R.id.textcustsen13);
        TextView text13Value = dialog.findViewById(R.id.textcustsen13Value);
        TextView  text14 = dialog.findViewById(R.id.textcustsen14);
        TextView  text14Value = dialog.findViewById(R.id.textcustsen14Value);
        TextView text15 = dialog.findViewById(R.id.textcustsen15);
        TextView text15Value = dialog.findViewById(R.id.textcustsen15Value);

        LogUtils.debug("details","idle? "+idleTime);
        if (checkValueForAllInfoDialog==1) {//first case
            tvTitle.setText(getString(R.string.text_sensor_info));
            title_icon.setImageResource(R.drawable.sensor_info_one);
            // Sensor 11 is always shown. Both branches set the same caption and value, and only
            // the string concatenation differs.
            if (custsen11Text != null
                    && custsen11Text.length() > 0) {

                textCustsen11.setText(""
                        + custsen11Text);
                textCustsen11Value
                        .setText(txtcustsen11Text);

            } else {
                textCustsen11.setText(custsen11Text);
                textCustsen11Value
                        .setText(txtcustsen11Text);
            }


            // Row 12 is shown only when both its label and value are non-empty. With a null or
            // empty label, only the value is set and visibility stays as the layout has it.
            if (custsen12Text != null
                    && custsen12Text.length() > 0) {

                text.setText(""
                        + custsen12Text);
                textValue
                        .setText(txtcustsen12Text);

                text.setVisibility(View.VISIBLE);
                textValue
                        .setVisibility(View.VISIBLE);

                if (custsen12Text
                        .equals("")
                        || txtcustsen12Text
                        .equals("")) {

                    text.setVisibility(View.GONE);
                    textValue
                            .setVisibility(View.GONE);

                }

            } else {
                textValue.setText(txtcustsen12Text);
            }

            // Row 13 is shown when neither label nor value is empty. Unlike row 12, the else
            // branch also applies this visibility rule.
            if (custsen13Text != null
                    && custsen13Text.length() > 0) {

                text13.setText(custsen13Text + " ");
                text13Value
                        .setText(txtcustsen13Text);

                text13.setVisibility(View.VISIBLE);
                text13Value
                        .setVisibility(View.VISIBLE);

                if (custsen13Text
                        .equals("")
                        || txtcustsen13Text
                        .equals("")) {

                    text13.setVisibility(View.GONE);
                    text13Value
                            .setVisibility(View.GONE);

                }

            } else {

                text13Value.setText(txtcustsen13Text);

                text13.setVisibility(View.VISIBLE);
                text13Value
                        .setVisibility(View.VISIBLE);

                if (custsen13Text
                        .equals("")
                        || txtcustsen13Text
                        .equals("")) {

                    text13.setVisibility(View.GONE);
                    text13Value
                            .setVisibility(View.GONE);

                }

            }

            // Row 14 follows the same rules as row 13, including the visibility check in its else
            // branch.
            if (custsen14Text != null
                    && custsen14Text.length() > 0) {

                text14.setText(""
                        + custsen14Text);
                text14Value
                        .setText(txtcustsen14Text);

                text14.setVisibility(View.VISIBLE);
                text14Value
                        .setVisibility(View.VISIBLE);

                if (custsen14Text
                        .equals("")
                        || txtcustsen14Text
                        .equals("")) {

                    text14.setVisibility(View.GONE);
                    text14Value
                            .setVisibility(View.GONE);

                }

            } else {
                text14Value.setText(txtcustsen14Text);

                text14.setVisibility(View.VISIBLE);
                text14Value
                        .setVisibility(View.VISIBLE);

                if (custsen14Text
                        .equals("")
                        || txtcustsen14Text
                        .equals("")) {

                    text14.setVisibility(View.GONE);
                    text14Value
                            .setVisibility(View.GONE);

                }
            }

            // Row 15 depends on the value, not the label. An empty value hides only the caption
            // view, and the value view keeps its layout visibility.
            if (txtcustsen15Text != null
                    && txtcustsen15Text.length() > 0) {
                text15.setVisibility(View.VISIBLE);
                text15.setText(custsen15Text);
                text15Value
                        .setText(txtcustsen15Text);


            } else {
                text15.setVisibility(View.GONE);
            }
        } else if (checkValueForAllInfoDialog==2) {//second case
            tvTitle.setText(getString(R.string.text_vehicle_info));
            title_icon.setImageResource(R.drawable.vehicle_info_one);
            // The forwarder is split on a bare colon and shown only with a value part and no
            // "null" text, so its value keeps a leading space.
            String[] forwarder = trackingFOrwader.split(":");
            if (forwarder.length > 1 && !trackingFOrwader.contains("null")) {
                textCustsen11.setText(forwarder[0]
                        + "");
                textCustsen11Value.setText(forwarder[1]);
            }

            // The vehicle caption is always set, and the value only when a colon is present. A
            // value containing further colons keeps only its first piece.
            String[] vehicle = trackingVehicle.split(":");
            text.setText(vehicle[0] + "");
            if (vehicle.length > 1) {
                textValue.setText(vehicle[1]);
            }

            String[] lastSeen = trackingLastSeen
                    .split(": ");
            text13.setText(lastSeen[0] + "");
            if (lastSeen.length > 1) {
                text13Value.setText(
                        lastSeen[1]);
            }

            // The full last location string is split on ": ", unlike list entry 12 in
            // GetTrackingData, which cuts at the first comma.
            String[] lastloc = trackingLastLoc.split(": ");
            text14.setText(lastloc[0] + "");
            if (lastloc.length > 1) {
                text14Value.setText(lastloc[1]);
            }

        }

        dialog.show();
    }

    /**
     * Builds each detail dialog: transparent theme, no title, centred, full width and content
     * height, dismissed by an outside touch. Callers look up views in the returned dialog and call
     * show() themselves.
     */
    private Dialog dialogCommonCode(int layout){
        Dialog dialog = new Dialog(this, R.style.Theme_Transparent1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Clears only the blur-behind bit with a mask and keeps the other window flags as they
        // are.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(layoutParams);
        // setLayout runs after setContentView and setAttributes, so the width and height are set
        // on the window's attributes after the gravity change.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Mode shared by the handler and the dialogs: 0 before any success, 1 after the info fetch and
     * 2 after the tracking fetch. Only the handler writes it, on the main thread, and a later
     * failure leaves it unchanged.
     */
    private int checkValueForAllInfoDialog = 0;

}
