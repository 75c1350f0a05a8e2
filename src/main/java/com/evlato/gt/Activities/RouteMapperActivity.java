/*
 * Replays one vehicle's recorded route on a Google map, one point at a time, after the user picks
 * a time range and optional event filters on a form. The report button runs GetEventDataProcess,
 * which builds the request with GetQueryString on a worker thread and stores six parallel JSON
 * arrays in fields. It then posts the outcome to customHandler, which swaps the form for the map.
 * The play button posts updateTimerThread, which draws from curidx to totLats. A date picker
 * chains into a time picker through static fields, and a chart dialog plots the fetched speeds
 * against their times.
 */
package com.evlato.gt.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.anychart.APIlib;
import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.CategoryValueDataEntry;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.ValueDataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.core.cartesian.series.Line;
import com.anychart.data.Mapping;
import com.anychart.data.Set;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.MapsModel;
import com.evlato.gt.Common.VehicleIcons;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.VehicleInfo;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the activity lifecycle, it serves as the click listener for every form control, which
 * onClick tells apart by view id, and as the map callback that receives gMap; the map buttons get
 * their own listeners in onCreate.
 */
public class RouteMapperActivity extends FragmentActivity implements
        OnMapReadyCallback,
        View.OnClickListener {
    /**
     * Set to getBaseContext() in onCreate and initializations, and used for preference lookups,
     * toasts and message boxes.
     */
    public Context context;
    private VehicleInfo myvehicleInfo;
    /**
     * Progress dialog created in initializations; it is shown non-cancelable while a fetch runs
     * and is cancelled either by the handler's error path or by showhidepanel(true).
     */
    ProgressDialog process;
    private GoogleMap gMap;
    /**
     * Vehicle icon for the moving marker, built in onCreate from the vehicle type; if building it
     * throws, the exception is only printed and the field keeps its earlier value.
     */
    private BitmapDescriptor icon;
    private TextView tvNotReachable, tvRestrictedRoute;
    int[] MyArray = new int[13];

    /**
     * Fills MyArray with thirteen drawable ids at indexes 0 to 12 in the order written; as the
     * instance constructor it runs before onCreate.
     */
    public RouteMapperActivity() {
        MyArray[0] = R.drawable.geofence_101;
        MyArray[1] = R.drawable.geofence_102;
        MyArray[2] = R.drawable.geofence_103;
        MyArray[3] = R.drawable.geofence_104;
        MyArray[4] = R.drawable.geofence_105;
        MyArray[5] = R.drawable.geofence_106;
        MyArray[6] = R.drawable.geofence_108;
        MyArray[7] = R.drawable.geofence_110;
        MyArray[8] = R.drawable.geofence_111;
        MyArray[9] = R.drawable.geofence_114;
        MyArray[10] = R.drawable.geofence_115;
        MyArray[11] = R.drawable.geofence_116;
        MyArray[12] = R.drawable.geofences3;
    }


    public Thread getEventListThread;
    /**
     * Index of the next point updateTimerThread draws; a new fetch resets it to 0, and StartMap
     * resets it once it has reached totLats.
     */
    private int curidx = 0;
    /**
     * Number of route points, taken from the length of lats; 0 means nothing can be played.
     */
    private int totLats = 0;
    /**
     * Delay in milliseconds between two playback ticks; the starting 700 equals slider position 16
     * under the formula 1020 - 20 * progress.
     */
    private int routeMapperSpeed = 700;
    /**
     * lats, lngts, events, messages, speed and dtTime are parallel arrays from one fetch: entry i
     * of each describes the same route point, and both playback and the chart read them by that
     * shared index.
     */
    private JSONArray lats;
    private JSONArray lngts;
    private JSONArray events;
    private JSONArray messages;
    private JSONArray speed;
    private JSONArray dtTime;
    /*
    * Spot settings controls
    */
    private TextView tvLocation, tvLocality, tvSite, tvRouteDevAll, tvRouteDevAssign;
    /**
     * Event filter flags toggled by the filter labels in onClick; GetQueryString adds one query
     * parameter for each flag that is true.
     */
    private boolean isLocation, isLocality, isSite, isRouteDevAll, isRouteDevAssign, isNotReachable, isRestrictedRoute;
    private TextView tvViewReport;
    FloatingActionButton play;
    FloatingActionButton back;
    FloatingActionButton maptype;
    FloatingActionButton chart;
    /**
     * Text shown in the progress dialog while a fetch runs.
     */
    String downSpeed = "Please Wait ...";
    /**
     * Holds only the moving vehicle marker, so each tick can remove the previous one; event
     * markers are never stored here.
     */
    private Marker marker = null;

    /*
    * Map type overlay
    **/
    private boolean isOverlayOpen;
    FrameLayout overlayout;
    View overlay;

    /**
     * Created during construction on the main thread, so it is bound to the main looper; it
     * carries both the fetch outcome from the worker thread and the delayed playback ticks, and
     * onDestroy empties it of both.
     */
    private Handler customHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.arg1 == 0) {
                /*
                * Having Error or No Data Fetched from server
                */
                setProgressBarIndeterminateVisibility(false);
                if (process != null || process.isShowing()) {
                    process.cancel();
                }
                // Every message with arg1 0 that the fetch thread sends carries its text in obj,
                // whether the cause was the network, a JSON error, an empty body or an empty lats
                // array.
                Utility.MessageBox((String) msg.obj, getBaseContext());
            } else {
            /*
                Parsing Success Executing Animation
            */
                if (totLats > 0) {
                    // showhidepanel(true) cancels the progress dialog, clears the map and hides
                    // the form; the camera then jumps to the first point at zoom 11, while
                    // playback waits for the play button.
                    showhidepanel(true);
                    try {
                        double tLat = Double.parseDouble(lats
                                .get(0).toString());
                        double tLngt = Double.parseDouble(lngts.get(0)
                                .toString());
                        CameraUpdate center =
                                CameraUpdateFactory.newLatLngZoom(new LatLng(tLat, tLngt), 11f);
                        gMap.animateCamera(center);
                    } catch (Exception e) {
                        Utility.MessageBox(e.toString(), context);
                    }
                }
            }

        }

    };
    private LinearLayout ll24Hr, llSevendays, llOneMonth, llCustom, llFromDate, llToDate;
    private TextView tv24, tv07, tv01, tvHr, tvDays, tvMonth, tvPlus, tvAdd, tvCustom,
            tvTitleFrom, tvTitleTo, tvTitleHr, tvTitleMinute, tvTitleToHr, tvTitleToMin, tvTitleStoppage,
            tvTitleOverSpeed, tvTitlemin, tvTitleKmph;
    private EditText etStoppage, etOverspeed;
    private CardView firstCard, timeCard;
    private TextView vehicle_name;
    private ImageView fromcal, tocal;
    /**
     * Custom range bounds written by the date picker. Being static, they are shared with the
     * nested picker fragments and outlive this activity instance; both back paths reset them to
     * null.
     */
    public static Date fromDate, toDate;
    /**
     * The picker fragments are static classes, so they reach these labels only through static
     * references; getIds points the references at the current activity's views.
     */
    private static TextView tvFromHr, tvFromMin, tvToHr, tvToMin, tvFromDateMonthe, tvToDateMonth, tvFromYear, tvToYear;
    Toolbar toolbar;
    private boolean is24Hr = false;
    private boolean isSevenDay = false;
    private boolean isOneMonth = false;
    /**
     * Custom start and end times as hour:minute strings written by the time picker with unpadded
     * minutes, e.g. 09:05 becomes "9:5"; they are not cleared by the back paths.
     */
    private static String fmin;
    private static String tmin;
    /**
     * Current hour:minute, rebuilt on each GetQueryString call and used as the end time of every
     * preset range.
     */
    private String fminOne;
    /**
     * Which bound the next picked date and time belong to: 1 for from, 2 for to; it is set just
     * before a date picker opens.
     */
    public static int selectionType;
    private static TextView fromtxt;
    private static TextView totext;
    private static TextView timefromtxt;
    private static TextView timetotxt;
    /**
     * Captured once at class load; startYear, startMonth and startDay then follow the last date
     * picked, so each date picker opens on the previous choice.
     */
    static Calendar calendar = Calendar.getInstance();
    static int startYear = calendar.get(Calendar.YEAR);
    static int startMonth = calendar.get(Calendar.MONTH);
    static int startDay = calendar.get(Calendar.DAY_OF_MONTH);
    private ImageView imageContiner;
    private MapsModel object;
    CollapsingToolbarLayout collapsingToolbarLayout;
    private AnyChartView anyChartView;
    private Toolbar chart_toolbar;
    private ProgressBar dialogRoute;
    private View white_strip;

    /**
     * Clearing all callbacks and messages stops both a running playback and a fetch result that
     * arrives after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (process != null || process.isShowing()) {
            process.dismiss();
        }
        customHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Draws one route point per run on the main thread: a segment from the previous point, the
     * rotated vehicle marker, an event marker where one is flagged, and a camera pan. It then
     * reposts itself. The delay is read at each repost, so moving the speed bar changes the pace
     * of a running playback from the next point on.
     */
    private Runnable updateTimerThread = new Runnable() {

        @Override
        public void run() {
            // When the last point has been drawn, the runnable stops rescheduling itself and the
            // play button returns to its idle state. StartMap then sees curidx >= totLats and
            // clears the map before replaying from the first point.
            if (curidx >= totLats) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                play.setTag("Resume");
                play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow));
                return;
            }

            try {
                // Coordinates arrive as JSON values and are parsed from their string form; a value
                // that does not parse throws into the catch below, and that point is skipped.
                double tLat = Double.parseDouble(lats.get(curidx).toString());
                double tLngt = Double.parseDouble(lngts.get(curidx).toString());

                // A value above 0 marks an event at this point and adds a titled marker; 0 or a
                // negative value draws only the track.
                int evno = Integer.parseInt(events.get(curidx).toString());

                String evmsg = messages.get(curidx).toString();
                LatLng point = new LatLng(tLat, tLngt);
                if (evno > 0) {
                    // first line becomes the title, the remaining lines the snippet
                    String evdetails = "";
                    // Example: "A<br/>B<br/>C" gives title "A" and snippet "B And C". When the
                    // text has no "<br/>" or starts with one, idx is -1 or 0, so the whole text
                    // becomes the title and the snippet stays empty.
                    int idx = evmsg.indexOf("<br/>");
                    if (idx > 0) {
                        String taddr = evmsg.substring(0, idx);
                        evdetails = evmsg.substring(idx + 5).replace("<br/>", " And ");
                        evmsg = taddr;
                    }
                    if (marker != null) {
                        marker.remove();
                    }
                    // The event marker is not stored in marker, so later ticks do not remove it;
                    // it stays until gMap.clear() runs in StartMap or showhidepanel.
                    gMap.addMarker(new MarkerOptions()
                            .position(point).title(evmsg)
                            .snippet(evdetails)).showInfoWindow();
                    Log.e("Point ", point + "Title  " + evmsg + "Details" + evdetails);
                }
                // The first point has no predecessor, so it gets no segment and no vehicle marker,
                // only the camera move.
                if (curidx > 0) {
                    double bLat = Double.parseDouble(lats.get(curidx - 1)
                            .toString());
                    double bLngt = Double.parseDouble(lngts.get(curidx - 1)
                            .toString());
                    LatLng beforepoint = new LatLng(bLat, bLngt);
                    gMap.addPolyline(new PolylineOptions()
                            .add(beforepoint, point).width(4)
                            .color(Color.BLACK).geodesic(true));
                    // Removing the previous vehicle marker before adding the new one keeps a
                    // single vehicle icon on the map.
                    if (marker != null) {
                        marker.remove();
                    }
                    // u and v lie on a circle of radius 0.5 centred at (0.5, -0.5), rotated by
                    // minus the bearing. Bearing 0 gives (0.5, 0); bearing 90 gives rotation -pi/2
                    // and (0, -0.5); bearing 180 gives (0.5, -1).
                    float bearing = setTheBearingForLatLng(beforepoint, point);
                    double rotation = -bearing * Math.PI / 180.0;
                    double u = 0.5 + Math.sin(rotation) * 0.5;
                    double v = -(0.5 - Math.cos(rotation) * 0.5);

                    marker = gMap.addMarker(new MarkerOptions()
                            .rotation(bearing)
                            .position(point)
                            .infoWindowAnchor((float) u, (float) v)
                            .icon(icon));
                }

                // Each tick recentres the camera on the new point without changing the zoom set
                // when the route loaded.
                CameraUpdate center = CameraUpdateFactory.newLatLng(point);
                gMap.animateCamera(center);
            } catch (Exception e) {
                // Any failure while drawing a point is only printed, and curidx still advances
                // below, so playback continues with the next point.
                e.printStackTrace();
            }
            // Advancing before the repost means the next run draws the following point; once
            // curidx equals totLats, the check at the top ends the loop.
            curidx++;
            customHandler.postDelayed(this, routeMapperSpeed);
        }
    };

    /**
     * Location.bearingTo gives the initial bearing in degrees east of true north from start to
     * end, in the range -180 to 180, and the marker rotation uses it directly.
     */
    private float setTheBearingForLatLng(LatLng start, LatLng end) {
        Location target = convertLatLngToLocation(start);
        Location source = convertLatLngToLocation(end);
        return target.bearingTo(source);
    }

    /**
     * Only latitude and longitude are set, which is all that bearingTo needs.
     */
    private Location convertLatLngToLocation(LatLng latLng) {
        Location location = new Location("axesLoc");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    /**
     * The order of the first five calls matters. setLayout sets the content view that getIds
     * searches, and handleListeners, setUpToolBar and initializations use the views getIds stored.
     * initializations also creates the progress dialog that the fetch and onDestroy use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        getIds();
        handleListeners();
        setUpToolBar();
        initializations();
        MapsInitializer.initialize(getApplicationContext());
        context = getBaseContext();
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        setProgressBarIndeterminateVisibility(false);
        try {
            if (myvehicleInfo != null) {
                vehicle_name.setText(myvehicleInfo.getVehicleName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For user type "2" with a login type other than DEALER, the vehicle name gets the dark
        // grey colour; the info window applies the same test to its title colour.
        if (GtropyLocationApplication.getUserType(context).equals("2")) {
            if (GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
                vehicle_name.setTextColor(getResources().getColor(R.color.color_darkgrey));
            }
        }
        MapsInitializer.initialize(getApplicationContext());

        try {
            icon =
                    VehicleIcons.bitmapDescriptorFromVector
                            (context, myvehicleInfo.getVehtype(), myvehicleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When Play services are unavailable, a resolution dialog is shown if the error is
        // recoverable and a toast otherwise; setup continues either way.
        int status = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getApplicationContext());
        maptype = findViewById(R.id.map_type_router);
        chart = findViewById(R.id.chart_router);
        overlayout = findViewById(R.id.overlayRouter);
        play = findViewById(R.id.router_map_play);
        // The play button's tag is its state: "Start" before the first run, "Pause" while playing,
        // and "Resume" when paused, finished or returned from the map.
        play.setTag("Start");
        if (status != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
            } else {
                Toast.makeText(this, "Please check your Google Play Services " +
                        "in order to run this app", Toast.LENGTH_LONG)
                        .show();
            }
        }
        //  Initializing Overlay variables
        overlayout.setVisibility(View.GONE);
        // Opens the map type picker over the map and hides the map type and chart buttons until a
        // choice or a tap on the frame closes it.
        maptype.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isOverlayOpen = true;
                overlayout = (FrameLayout) findViewById(R.id.overlayRouter);
                // The picker layout is inflated only once. With attachToRoot true, inflate returns
                // the parent, so overlay is the overlayRouter frame itself and the lookups below
                // search inside it.
                if (overlay == null) {
                    overlay = getLayoutInflater().inflate(R.layout.map_overlay,
                            overlayout, true);
                }
                overlayout.setVisibility(View.VISIBLE);
                FloatingActionButton fabOverlay = (FloatingActionButton) overlay
                        .findViewById(R.id.Fab_overlay);
                maptype.setVisibility(View.GONE);
                chart.setVisibility(View.GONE);
                RadioGroup maptypeOverlay = (RadioGroup) overlay
                        .findViewById(R.id.maptype_overlay);
                RadioButton radioNormalOverlay = (RadioButton) overlay
                        .findViewById(R.id.radio_normal_overlay);
                RadioButton radioHybridOverlay = (RadioButton) overlay
                        .findViewById(R.id.radio_hybrid_overlay);
                RadioButton radioTerrainOverlay = (RadioButton) overlay
                        .findViewById(R.id.radio_terrain_overlay);
                RadioButton radioSatelliteOverlay = (RadioButton) overlay
                        .findViewById(R.id.radio_satellite_overlay);

                // Each radio choice sets the map type and closes the picker. The chart button
                // returns only for the ADVANCE user type or login type 2, the same test that
                // showhidepanel uses.
                radioNormalOverlay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
                            chart.setVisibility(View.VISIBLE);
                        }
                        isOverlayOpen = false;
                    }
                });

                radioHybridOverlay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        gMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
                            chart.setVisibility(View.VISIBLE);
                        }
                        isOverlayOpen = false;
                    }
                });

                radioTerrainOverlay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        gMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
                            chart.setVisibility(View.VISIBLE);
                        }
                        isOverlayOpen = false;

                    }
                });

                radioSatelliteOverlay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        gMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
                            chart.setVisibility(View.VISIBLE);
                        }
                        isOverlayOpen = false;
                    }
                });

                // A tap on the frame itself closes the picker without changing the map type.
                overlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
                            chart.setVisibility(View.VISIBLE);
                        }
                        isOverlayOpen = false;
                    }
                });

                fabOverlay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
                            chart.setVisibility(View.VISIBLE);
                        }
                        isOverlayOpen = false;
                    }
                });
            }
        });
        // Reads the speed and time arrays of the last fetch; the button is shown only after a
        // fetch has put the map on screen.
        chart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<String> speed_list =getSpeedList();
                List<String> time_list =getTimeList();

                showChartDialog(speed_list,time_list);
            }
        });
        // getMapAsync calls onMapReady on the main thread once the map exists, and gMap stays null
        // until then.
        SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_routemapper);
        //Setting up the reference to retrieve map when it is ready.
        fm.getMapAsync(this);
        // The bar is set to 16 before the listener is attached, so no callback fires here and
        // routeMapperSpeed keeps its field value of 700.
        SeekBar seekb = (SeekBar) findViewById(R.id.seekBarRouteMapperSpeed);
        seekb.setProgress(16);
        seekb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Worked values for 1020 - 20 * progress: 0 gives 1020 ms, 16 gives 700 ms and 40
                // gives 220 ms, so a higher progress means faster playback; p keeps the last
                // progress for onStopTrackingTouch.
                p = progress;
                routeMapperSpeed = 1020 - (20 * progress);
                LogUtils.debug("routemaper", routeMapperSpeed + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            private int p = 0;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                routeMapperSpeed = 1020 - (20 * p);


            }
        });
        back = findViewById(R.id.backRouter);
        // Start and Resume both call StartMap, which continues from curidx unless the end was
        // reached; Pause removes the pending tick. The screen stays on only while playing.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag().equals("Start")) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    play.setTag("Pause");
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black));
                    StartMap();
                } else if (view.getTag().equals("Pause")) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow));
                    play.setTag("Resume");
                    StopMap();
                } else if (view.getTag().equals("Resume")) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    play.setTag("Pause");
                    play.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black));
                    StartMap();
                }
            }
        });

        // Returns from the map to the form. showhidepanel(false) removes any pending tick, and the
        // Resume tag makes a later tap continue through StartMap.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setProgress below calls the listener only if the bar actually moves to 16, so
                // the delay for position 16 is set here as well.
                routeMapperSpeed = 1020 - (20 * 16);
                seekb.setProgress(16);
                showhidepanel(false);
                play.setTag("Resume");
                play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow));
            }
        });
    }

    /**
     * Builds a full-screen, untitled dialog and looks up its chart views into fields; setupChart
     * must run after those lookups because it switches the progress bar and strip visibility.
     */
    private void showChartDialog(List<String> speed_list, List<String> time_list) {

        final Dialog dialog = new Dialog(RouteMapperActivity.this, R.style.Theme_Transparent2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.speed_chart);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clearing FLAG_BLUR_BEHIND leaves the content behind the dialog unblurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        chart_toolbar = dialog.findViewById(R.id.toolbar);
        dialogRoute = dialog.findViewById(R.id.progressbarRoute);
        white_strip = dialog.findViewById(R.id.white_strip);

        anyChartView = dialog.findViewById(R.id.anyChartView);
        setupChart(speed_list, time_list);
        chart_toolbar.setTitle("");
        chart_toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        chart_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    /**
     * Builds an animated line chart with pointer-following tooltips and hands it to the dialog's
     * chart view.
     */
    private void setupChart(List<String> speed_list, List<String> time_list) {
        // Makes the dialog's view the active chart view, so the chart calls that follow are sent
        // to it.
        APIlib.getInstance().setActiveAnyChartView(anyChartView);
        Cartesian cartesian = AnyChart.line();
        cartesian.animation(true);
        cartesian.legend(false);

        cartesian.label(false);

        cartesian.tooltip().allowLeaveChart(false);
        cartesian.tooltip().allowLeaveScreen(false);
        cartesian.tooltip().allowLeaveStage(false);
        cartesian.tooltip().disablePointerEvents(false);
        // In the tooltip, {%category} shows the time string and {%value} the speed of the point
        // under the pointer.
        cartesian.tooltip().titleFormat("Date : {%value}");
        cartesian.tooltip().title(false);
        cartesian.tooltip().separator(false);
        cartesian.tooltip().positionMode("point");
        cartesian.tooltip().format("Date: {%category} \\nSpeed: {%value} Km/Hr");


        // Padding is given in top, right, bottom, left order.
        cartesian.padding(10d, 20d, 5d, 20d);

        cartesian.crosshair().enabled(true);
        cartesian.crosshair().xLabel(false);
        cartesian.crosshair().yLabel(false);

        cartesian.yAxis(true).title("Speed of the Vehicle (Km/Hr)");
        cartesian.xAxis(true).labels().padding(5d, 5d, 5d, 5d);


        cartesian.xAxis(true).labels().enabled(true);


        // Only speeds above 25 become points. Each point's x is its index in the list and its
        // category is the matching time. For speeds ["10","40","30"], points are made for indexes
        // 1 and 2 only. A speed that is not an integer string makes parseInt throw out of this
        // method.
        List<DataEntry> seriesData = new ArrayList<>();
        for (int i = 0; i < speed_list.size(); i++) {
            if(Integer.parseInt(speed_list.get(i))>25){
                // speed_list and time_list are matched by position, so time_list must be at least
                // as long as speed_list.
                seriesData.add(new CategoryValueDataEntry(String.valueOf(i), time_list.get(i), Integer.parseInt(speed_list.get(i))));
            }

        }


        Set set = Set.instantiate();
        set.data(seriesData);
        // The line series reads the x and value fields of each entry.
        Mapping series1Mapping = set.mapAs("{ x: 'x', value: 'value' }");
        set.mapAs("{ x: 'x', value: 'value2' }");
        set.mapAs("{ x: 'x', value: 'value3' }");

        Line series1 = cartesian.line(series1Mapping);
        series1.labels(false);
        series1.stroke("#69B9EE");

        cartesian.legend().enabled(false);


        anyChartView.setVisibility(View.VISIBLE);
        dialogRoute.setVisibility(View.GONE);
        white_strip.setVisibility(View.VISIBLE);

        anyChartView.setChart(cartesian);


    }

    /**
     * Drops the last four characters of each date string, so a 23-character entry becomes 19; an
     * entry that cannot be read is skipped and only printed, so the list can end up shorter than
     * dtTime.
     */
    private List<String> getTimeList() {
        List<String> timelist = new ArrayList<>();
        for (int i = 0; i < dtTime.length(); i++) {
            try {
                timelist.add(dtTime.get(i).toString().substring(0, dtTime.get(i).toString().length() - 4));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return timelist;
    }

    /**
     * Copies each speeds entry as a string, in order; getString also turns a JSON number into its
     * text form.
     */
    private List<String> getSpeedList() {
        List<String> speedlist = new ArrayList<>();
        for (int i = 0; i < speed.length(); i++) {
            try {
                speedlist.add(speed.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return speedlist;
    }

    /**
     * Builds the query for getroutemap. It is called on the download thread, and any exception it
     * throws, such as a stoppage value too long for an int, is caught in GetEventDataProcess and
     * ends as the fetch error message.
     */
    public String GetQueryString() {
        // The parameters appear in this order: company and vehicle ids, the range as fdate, fmin,
        // tdate and tmin, fixed rtime and freq, then the optional stoppage, overspeed and filter
        // flags, and finally the vehicle name and time zone offset.
        StringBuilder pstr = new StringBuilder();
        pstr.append("cid=")
                .append(myvehicleInfo.getCompanyId())
                .append("&")
                .append("vehicleid=")
                .append(myvehicleInfo.getVehicleWebID());
        // The preset ranges end at the current hour:minute with an unpadded minute, e.g. 14:05
        // gives "14:5".
        Calendar cal24 = Calendar.getInstance();
        int hourOfDay = cal24.get(Calendar.HOUR_OF_DAY);
        int minute = cal24.get(Calendar.MINUTE);
        fminOne = hourOfDay + ":" + minute;
        // The 24-hour range runs from yesterday's dd/MM/yyyy date at the current time to today's
        // date at the same time.
        if (is24Hr) {
            pstr.append("&").append("fdate=").append(getYesterdayDateString(-1));
            pstr.append("&fmin=" + fminOne).append("&").append("tdate=").append(getCurrentDate());
            pstr.append("&tmin=" + fminOne);
        } else if (isSevenDay) {
            int switchselector;
            if (hourOfDay >= 12) {
                switchselector = hourOfDay - 12;
            } else {
                switchselector = hourOfDay + 12;
            }
            String modifyhr = switchselector + ":" + minute;
            pstr.append("&").append("fdate=").append(hourOfDay >= 12 ? getCurrentDate() : getYesterdayDateString(-1));
            pstr.append("&fmin=" + modifyhr).
                    append("&").append("tdate=").append(getCurrentDate());
            pstr.append("&tmin=" + fminOne);
        } else if (isOneMonth) {
            int switchselector;
            if (hourOfDay >= 6) {
                switchselector = hourOfDay - 6;
            } else {
                switchselector = hourOfDay + 18;
            }
            String modifyhr = switchselector + ":" + minute;
            pstr.append("&").append("fdate=").append(hourOfDay >= 6 ? getCurrentDate() : getYesterdayDateString(-1));
            pstr.append("&fmin=" + modifyhr).
                    append("&").append("tdate=").append(getCurrentDate());
            pstr.append("&tmin=" + fminOne);
        } else {
            // This else condition is for custom date and time
            pstr.append("&").append("fdate=").append(date_to_str(fromDate, "dd/MM/yyyy"));
            // The custom branch depends on the view report check in onClick having confirmed that
            // fromDate, toDate, fmin and tmin are set; it is also used when every preset flag has
            // been cleared.
            pstr.append("&fmin=" + fmin).
                    append("&").append("tdate=").append(date_to_str(toDate, "dd/MM/yyyy"));
            pstr.append("&tmin=" + tmin);
        }
        LogUtils.debug("strings", String.valueOf(pstr));
        // The debug log above prints the query before these fixed and optional parameters are
        // added.
        pstr.append("&").append("rtime=10&freq=2");
        // Stoppage is entered in minutes and sent in seconds, so "15" becomes stoppage=900; getIds
        // limits both fields to number input.
        String stoppageTime = etStoppage.getText().toString().trim();
        String overSpeedLimit = etOverspeed.getText().toString().trim();
        if (!stoppageTime.equals("")) {
            pstr.append("&").append("cbstoppage=true");
            int stoppage = Integer.parseInt(stoppageTime);
            pstr.append("&").append("stoppage=").
                    append(stoppageTime.equals("") ? "600" : String.valueOf(stoppage * 60));
        }
        // The overspeed value is sent exactly as typed, after trimming.
        if (!overSpeedLimit.equals("")) {
            pstr.append("&").append("cboverspeed=true");
            pstr.append("&").append("overspeed=").append(overSpeedLimit.equals("") ? "60" : overSpeedLimit);
        }
        // Location is the only filter that also sends a fixed value parameter; the other filters
        // send just their flag.
        if(isLocation){
            pstr.append("&").append("cbLocation=true");
            pstr.append("&").append("location=4");
        }
        if(isLocality){
            pstr.append("&").append("cblocality=true");
        }
        if(isSite){
            pstr.append("&").append("cbsite=true");
        }
        if(isRouteDevAll){
            pstr.append("&").append("cbrouteall=true");
        }
        if(isRouteDevAssign){
            pstr.append("&").append("cbroutespc=true");
        }
        if(isNotReachable){
            pstr.append("&").append("cbnotreach=true");
        }
        if(isRestrictedRoute){
            pstr.append("&").append("cbrouterst=true");
        }
        // Spaces in the vehicle name become "@@" before Uri.encode percent-escapes the result for
        // the URL.
        pstr.append("&").append("vehicle=").
                append(Uri.encode(myvehicleInfo.getVehicleName().replaceAll(" ", "@@")))
                .append("&")
                .append("tzone=").append(Utility.getCurrentTimezoneOffset());
        return pstr.toString();
    }

    /**
     * Must run on the main thread, since it shows the dialog; it depends on process having been
     * created in initializations. Nothing stops a second call while a fetch is running.
     */
    public void GetEventDataProcess() {
        setProgressBarIndeterminateVisibility(true);
        process.setIndeterminate(true);
        process.setCancelable(false);
        process.setMessage(downSpeed);
        process.show();
        // The network read and JSON parse run on this worker thread; the only way the outcome
        // reaches the UI is customHandler.sendMessage.
        getEventListThread = new Thread() {
            @Override
            public void run() {
                StringBuilder builder = new StringBuilder();
                // A new Message has arg1 0, so failure is the default, and only a parsed,
                // non-empty route sets arg1 to 1.
                android.os.Message msgObj = new android.os.Message();
                URL url;
                HttpURLConnection urlConnection = null;
                BufferedReader reader = null;
                try {
                    // The request is a GET to the base URL plus "axestrack/getroutemap/?" and the
                    // query built by GetQueryString; an exception thrown while building that query
                    // lands in the catch below.
                    url = new URL(
                            Gtropy.Url_Path + "axestrack/getroutemap/?"
                                    + GetQueryString());

                    LogUtils.debug("url", url.toString());
                    urlConnection = (HttpURLConnection) url.openConnection();
                    InputStream in = urlConnection.getInputStream();
                    // read the response
                    reader = new BufferedReader(new InputStreamReader(in));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line breaks, so the body is joined into one string before
                        // parsing.
                        builder.append(line);
                    }
                } catch (Exception e) {
                    // Any exception during the request sends the generic error text, and the early
                    // return skips parsing; finally still runs.
                    e.printStackTrace();
                    msgObj.obj = "Exception Occured while fetching the data!";
                    msgObj.arg1 = 0;
                    customHandler.sendMessage(msgObj);
                    return;
                } finally {
                    // Closes the reader and connection on both the success path and the early
                    // return.
                    Utility.closeResponse(reader, urlConnection);
                }
                try {
                    LogUtils.debug("ROUTERMAP", builder.toString());
                    String resaaa=builder.toString();
                    // A body that is exactly "false", or is empty, counts as no data. Any other
                    // body must be a JSON object with the arrays lats, lngts, msg, events, speeds
                    // and dates; a missing key throws JSONException and ends in the generic error.
                    if(!resaaa.equals("false") && resaaa.length()!=0){
                        Log.e("Response 111", builder.toString());
                        JSONObject jsonEventObj = new JSONObject(builder.toString());
                        // With an empty lats array the no-data text is set and the arrays are
                        // still stored, but totLats becomes 0 and arg1 stays 0, so the handler
                        // shows that text.
                        if (jsonEventObj.getJSONArray("lats").length() == 0) {
                            msgObj.obj = "No data found for this search criteria";
                            msgObj.arg1 = 0;
                        }
                        lats = jsonEventObj.getJSONArray("lats");
                        lngts = jsonEventObj.getJSONArray("lngts");
                        messages = jsonEventObj.getJSONArray("msg");
                        events = jsonEventObj.getJSONArray("events");
                        speed = jsonEventObj.getJSONArray("speeds");
                        dtTime = jsonEventObj.getJSONArray("dates");
                        // curidx and totLats are reset on this worker thread before the message is
                        // posted, so the next playback starts at the first point of the new route.
                        curidx = 0;
                        totLats = lats.length();
                        if (totLats > 0) {
                            msgObj.arg1 = 1;
                        }
                    }else{
                        msgObj.obj = "No data found for this search criteria";
                        msgObj.arg1 = 0;
                    }

                    customHandler.sendMessage(msgObj);

                } catch (JSONException e) {
                    msgObj.obj = "Exception Occured while fetching the data!";
                    msgObj.arg1 = 0;
                    e.printStackTrace();
                    customHandler.sendMessage(msgObj);
                }
            }
        };
        getEventListThread.start();
    }

    /**
     * Switches between the form and the map. Both directions first remove any queued playback
     * tick, so showing either view stops playback; an exception here is shown as a toast.
     */
    void showhidepanel(boolean showmap) {
        try {
            LinearLayout llcontainer = (LinearLayout) findViewById(R.id.llContainer);
            RelativeLayout divmap = (RelativeLayout) findViewById(R.id.divmap);

            customHandler.removeCallbacks(updateTimerThread);
            if (showmap) {
                setProgressBarIndeterminateVisibility(false);
                if (process.isShowing()) {
                    process.cancel();
                }
                // Clearing the map removes the previous route, its event markers and the vehicle
                // marker before the new route plays.
                gMap.clear();
                llcontainer.setVisibility(View.GONE);
                maptype.setVisibility(View.VISIBLE);

                divmap.setVisibility(View.VISIBLE);
                play.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                if (GtropyLocationApplication.getUserType(context).equals(utils.ADVANCE) || GtropyLocationApplication.getLoginType(context) == 2) {
                    chart.setVisibility(View.VISIBLE);
                }
            } else {
                llcontainer.setVisibility(View.VISIBLE);
                divmap.setVisibility(View.GONE);
                maptype.setVisibility(View.GONE);
                chart.setVisibility(View.GONE);
                play.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }

    }

    //TO set Map View
    void SetMap() {
        // Runs from onMapReady. With a map, it sets the normal map type and installs the info
        // window adapter that every marker on this map uses; without one, it shows a toast.
        if (gMap == null) {

            if (gMap == null) {
                Toast.makeText(getApplicationContext(),
                        "Sorry Unable To Load Route Map on your Phone,"
                                + " Google Map Error!",
                        Toast.LENGTH_LONG).show();
            } else {
                gMap.clear();
            }
        } else {
            //setting MapType
            gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            gMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoWindow(Marker marker) {
                    View v = null;
                    try {
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        v = inflater.inflate(R.layout.view_custom_marker_new, null);

                        TextView vnamTv = (TextView) v.findViewById(R.id.title);
                        TextView vdesTv = (TextView) v.findViewById(R.id.loc);
                        ImageView switchImg = (ImageView) v.findViewById(R.id.imagealert);
                        CardView cardView = v.findViewById(R.id.inner_card);
                        utils.setDrawable(RouteMapperActivity.this, switchImg, R.drawable.switch50);
                        // Theme 0 gets dark colours and any other value gets light ones; in both,
                        // the title turns highlight yellow for user type "2" with a non-DEALER
                        // login.
                        int themecolor = GtropyLocationApplication.getThemenew(context);

                        if (themecolor == 0) {
                            cardView.setCardBackgroundColor(Color.parseColor("#1B1D23"));
                            vnamTv.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_dark));
                            vdesTv.setTextColor(Color.parseColor("#FFFFFF"));
                            vnamTv.setTextColor(Color.parseColor("#FFFFFF"));
                            if (GtropyLocationApplication.getUserType(context).equals("2")) {
                                if (GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
                                    vnamTv.setTextColor(Color.parseColor("#F5BE17"));
                                }
                            }
                        } else {
                            cardView.setCardBackgroundColor(Color.parseColor("#F2F0F0"));
                            vnamTv.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_info_window_blue_light));
                            vdesTv.setTextColor(Color.parseColor("#193761"));
                            vnamTv.setTextColor(Color.parseColor("#FFFFFF"));
                            if (GtropyLocationApplication.getUserType(context).equals("2")) {
                                if (GtropyLocationApplication.getLoginType(context) != utils.DEALER) {
                                    vnamTv.setTextColor(Color.parseColor("#F5BE17"));
                                }
                            }
                        }

                        vnamTv.setText(myvehicleInfo.getVehicleName());
                        // Event markers get their title and snippet from updateTimerThread and
                        // show as "title And snippet"; the vehicle marker has no title, so its
                        // window shows only the vehicle name.
                        if (marker.getTitle() != null) {
                            vdesTv.setText(marker.getTitle() + " And " + marker.getSnippet());
                        } else {
                            vdesTv.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        LogUtils.debug("exc", String.valueOf(e.getMessage()));
                    }
                    return v;
                }
            });
        }
    }

    //TO Start a Map
    void StartMap() {
        // Restarts from the first point, on a cleared map, only after a full run; otherwise
        // playback continues from curidx. The first point is drawn after one routeMapperSpeed
        // delay.
        if (curidx >= totLats) {
            curidx = 0;
            gMap.clear();
        }
        customHandler.postDelayed(updateTimerThread, routeMapperSpeed);
    }

    /**
     * Matches the toolbar navigation: while the custom time card is visible, back clears both
     * dates and returns to the first card instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        if (!timeCard.isShown()) {
            finish();
        } else {
            fromDate = null;
            toDate = null;

            firstCard.setVisibility(View.VISIBLE);
            timeCard.setVisibility(View.GONE);
        }
    }

    //TO Stop Map
    void StopMap() {
        // Removes only the pending tick; curidx and everything already drawn are kept, so StartMap
        // can resume from the same point.
        customHandler.removeCallbacks(updateTimerThread);
    }

    /**
     * GregorianCalendar takes a zero-based month, the same form DatePicker reports, so month 0 is
     * January; the result is local midnight of that day.
     */
    public static Date mdy_to_date(int day, int month, int year) {
        GregorianCalendar cal = new GregorianCalendar(year, month, day);
        return cal.getTime();
    }

    /**
     * Static, so it reaches activity state only through static fields: it reads selectionType and
     * the start date, and it writes fromDate or toDate and their labels.
     */
    public static class StartDatePicker extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Opens on startYear, startMonth and startDay, which start at the class-load date and then
         * follow the last date set.
         */
        @Override
        public Dialog onCreateDialog(Bundle bundle) {
            // create picker
            DatePickerDialog dpdScreen = new DatePickerDialog(this.getActivity(), this,
                    startYear, startMonth, startDay);

            // return picker
            return dpdScreen;
        }

        /**
         * The chosen date becomes the start for the next picker before the bound is stored.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            startYear = year;
            startMonth = month;
            startDay = day;


            // Case 1 sets the from bound and case 2 the to bound, each showing "dd MMM" and the
            // year; any other value sets nothing, but the time picker below still opens.
            switch (selectionType) {

                case 1:

                    fromDate = mdy_to_date(day, month, year);
                    LogUtils.debug("Route ", "From Date " + fromDate);
                    String mon = date_to_str(fromDate, "dd MMM");
                    tvFromDateMonthe.setText(mon);
                    tvFromYear.setText(" " + startYear);

                    break;

                case 2:

                    toDate = mdy_to_date(day, month, year);
                    LogUtils.debug("Route ", "To Date " + toDate);
                    String mon1 = date_to_str(toDate, "dd MMM");
                    tvToDateMonth.setText(mon1);
                    tvToYear.setText(" " + startYear);

                    break;
            }

            // Every date choice chains straight into a time picker for the same bound, so a date
            // and its time are picked together.
            new TimePickerFragment1().setselectiontype(selectionType).show(getFragmentManager(),
                    "time");
        }
    }

    /**
     * Locale.ENGLISH keeps month names in English whatever the device language, so "dd MMM" gives
     * e.g. "05 Mar"; a null date throws.
     */
    public static String date_to_str(Date d, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        return sdf.format(d);
    }

    /**
     * Static time picker that writes the chosen time into the static fmin or tmin and their
     * labels, depending on the selection type passed in before showing.
     */
    public static class TimePickerFragment1 extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        /**
         * Stays 0 unless setselectiontype is called, and 0 matches no case in onTimeSet.
         */
        private int selectiontype;

        /**
         * The last argument, false, shows a 12-hour clock, yet onTimeSet still receives the hour
         * as 0 to 23.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute, false);
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            LogUtils.debug("selectiontype", "" + selectiontype);
            switch (selectiontype) {

                // At 2:07 PM, fmin becomes "14:7", the hour label shows "14" and the minute label
                // "07"; only the label pads the minute.
                case 1:
                    // create time text
                    fmin = hourOfDay + ":" + minute;
                    LogUtils.debug("fmin = ", fmin);
                    tvFromHr.setText("" + hourOfDay);
                    if (minute < 10) {
                        tvFromMin.setText("0" + minute);
                    } else {
                        tvFromMin.setText("" + minute);
                    }

                    break;

                case 2:

                    tmin = hourOfDay + ":" + minute;
                    LogUtils.debug("tmin = ", tmin);
                    tvToHr.setText("" + hourOfDay);
                    if (minute < 10) {
                        tvToMin.setText("0" + minute);
                    } else {
                        tvToMin.setText("" + minute);
                    }
                    break;
            }
        }

        /**
         * Returns this so the caller can set the type and show the dialog in one chain.
         */
        public TimePickerFragment1 setselectiontype(int selectiontype) {
            this.selectiontype = selectiontype;
            return this;
        }
    }

    /**
     * Hides a keyboard left open by a focused field, such as stoppage or overspeed, before a
     * picker opens; it does nothing when no view has focus.
     */
    private void HideTheKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Wrapping the base context makes views inflated by this activity pass through ViewPump's
     * inflation interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * gMap is assigned before SetMap, because SetMap and all later playback read the field.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        gMap = map;
        SetMap();
        if (gMap == null) {
            Toast.makeText(getApplicationContext(), "Unable To Create The Map!", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Applies theme-dependent backgrounds and bold text to the form, loads the stored maps
     * settings, and creates the progress dialog that GetEventDataProcess shows.
     */
    private void initializations() {
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
            llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
            llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
            tvLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
            tvLocality.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
            tvSite.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
            tvRouteDevAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
            tvRouteDevAssign.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
            tvNotReachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
            tvRestrictedRoute.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
        } else {
            ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
            llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
            llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
            tvLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
            tvLocality.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
            tvSite.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
            tvRouteDevAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
            tvRouteDevAssign.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
            tvNotReachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
            tvRestrictedRoute.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
        }
        // Setting a background drawable can replace a view's padding with the drawable's own, so
        // the padding is applied again after the backgrounds.
        ll24Hr.setPadding(40, 40, 40, 40);
        llSevendays.setPadding(40, 40, 40, 40);
        llOneMonth.setPadding(40, 40, 40, 40);
        tvLocation.setPadding(0, 25, 0, 25);
        tvLocality.setPadding(0, 25, 0, 25);
        tvSite.setPadding(0, 25, 0, 25);
        tvRouteDevAll.setPadding(0, 25, 0, 25);
        tvRouteDevAssign.setPadding(0, 25, 0, 25);
        tvNotReachable.setPadding(0, 25, 0, 25);
        tvRestrictedRoute.setPadding(40, 30, 40, 30);

        tvLocation.setTypeface(null, Typeface.BOLD);
        tvLocality.setTypeface(null, Typeface.BOLD);
        tvSite.setTypeface(null, Typeface.BOLD);
        tvRouteDevAll.setTypeface(null, Typeface.BOLD);
        tvRouteDevAssign.setTypeface(null, Typeface.BOLD);
        tvNotReachable.setTypeface(null, Typeface.BOLD);
        tvRestrictedRoute.setTypeface(null, Typeface.BOLD);
        tvFromDateMonthe.setTypeface(null, Typeface.BOLD);
        tvFromYear.setTypeface(null, Typeface.BOLD);
        tvFromHr.setTypeface(null, Typeface.BOLD);
        tvFromMin.setTypeface(null, Typeface.BOLD);
        tvToDateMonth.setTypeface(null, Typeface.BOLD);
        tvToYear.setTypeface(null, Typeface.BOLD);
        tvToHr.setTypeface(null, Typeface.BOLD);
        tvToMin.setTypeface(null, Typeface.BOLD);
        tv24.setTypeface(null, Typeface.BOLD);
        tv07.setTypeface(null, Typeface.BOLD);
        tv01.setTypeface(null, Typeface.BOLD);
        tvHr.setTypeface(null, Typeface.BOLD);
        tvDays.setTypeface(null, Typeface.BOLD);
        tvMonth.setTypeface(null, Typeface.BOLD);
        tvPlus.setTypeface(null, Typeface.BOLD);
        tvAdd.setTypeface(null, Typeface.BOLD);
        tvCustom.setTypeface(null, Typeface.BOLD);
        tvTitleFrom.setTypeface(null, Typeface.BOLD);
        tvTitleTo.setTypeface(null, Typeface.BOLD);
        tvTitleHr.setTypeface(null, Typeface.BOLD);
        tvTitleMinute.setTypeface(null, Typeface.BOLD);
        tvTitleToHr.setTypeface(null, Typeface.BOLD);
        tvTitleToMin.setTypeface(null, Typeface.BOLD);
        tvTitleStoppage.setTypeface(null, Typeface.BOLD);
        tvTitleOverSpeed.setTypeface(null, Typeface.BOLD);
        tvTitlemin.setTypeface(null, Typeface.BOLD);
        tvTitleKmph.setTypeface(null, Typeface.BOLD);
        etStoppage.setTypeface(null, Typeface.BOLD);
        etOverspeed.setTypeface(null, Typeface.BOLD);

        // Keeps the soft keyboard closed when the form first appears, even though it has text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.context = getBaseContext();
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        setProgressBarIndeterminateVisibility(false);
        //We extract the settings from our SharedPreferences
        SharedPreferences mPrefs = getSharedPreferences("Maps", Context.MODE_PRIVATE);
        Gson mapper = new Gson();
        // getString returns the empty default when no "MyObject" entry is stored, and Gson then
        // parses that string into object.
        String json = mPrefs.getString("MyObject", "");
        LogUtils.debug("VehicleList", "json ?" + json);
        object = mapper.fromJson(json, MapsModel.class);
        LogUtils.debug("EventViewer", "Object ? " + object);

        // Created once per activity; GetEventDataProcess shows it again for every fetch.
        process = new ProgressDialog(this);
        process.setCancelable(false);
        process.setIndeterminate(true);
        process.setMessage(downSpeed);
    }

    /**
     * Navigation either closes the activity or, while the custom time card is shown, clears the
     * dates and goes back to the first card, the same as onBackPressed.
     */
    private void setUpToolBar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.backtoolbar));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!timeCard.isShown()) {
                    finish();
                } else {
                    fromDate = null;
                    toDate = null;
                    firstCard.setVisibility(View.VISIBLE);
                    timeCard.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only the form's range cards, date rows, filter labels and report button are routed to
     * onClick here.
     */
    private void handleListeners() {
        ll24Hr.setOnClickListener(this);
        llSevendays.setOnClickListener(this);
        llOneMonth.setOnClickListener(this);
        llCustom.setOnClickListener(this);
        llFromDate.setOnClickListener(this);
        llToDate.setOnClickListener(this);


        /*
        * Spot settings controls listeners
         **/
        tvLocation.setOnClickListener(this);
        tvLocality.setOnClickListener(this);
        tvSite.setOnClickListener(this);
        tvRouteDevAll.setOnClickListener(this);
        tvRouteDevAssign.setOnClickListener(this);
        tvNotReachable.setOnClickListener(this);
        tvRestrictedRoute.setOnClickListener(this);

        tvViewReport.setOnClickListener(this);
    }

    /**
     * The preset range cards work like a radio group that can be emptied. Choosing one clears the
     * other two flags, tapping the chosen one again clears it, and with none chosen the report
     * uses the custom range.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_24_hr:
                if (!is24Hr) {
                    if (GtropyLocationApplication.getThemenew(this) == 0) {
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black_outer_sky));
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    } else {
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_innser_gray_outer_sky));
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }
                    is24Hr = true;
                    isSevenDay = false;
                    isOneMonth = false;
                } else {
                    is24Hr = false;
                    if (GtropyLocationApplication.getThemenew(this) == 0) {
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    } else {
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }
                }
                // Padding is reapplied on every branch because the background changes above can
                // reset it.
                ll24Hr.setPadding(40, 40, 40, 40);
                llSevendays.setPadding(40, 40, 40, 40);
                llOneMonth.setPadding(40, 40, 40, 40);
                break;
            case R.id.ll_seven_days:
                if (!isSevenDay) {
                    if (GtropyLocationApplication.getThemenew(this) == 0) {
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black_outer_sky));
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    } else {
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_innser_gray_outer_sky));
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }
                    is24Hr = false;
                    isSevenDay = true;
                    isOneMonth = false;
                } else {
                    isSevenDay = false;
                    if (GtropyLocationApplication.getThemenew(this) == 0) {
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    } else {
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }
                }
                ll24Hr.setPadding(40, 40, 40, 40);
                llSevendays.setPadding(40, 40, 40, 40);
                llOneMonth.setPadding(40, 40, 40, 40);
                break;
            case R.id.ll_one_month:
                if (!isOneMonth) {
                    if (GtropyLocationApplication.getThemenew(this) == 0) {
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black_outer_sky));
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    } else {
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_innser_gray_outer_sky));
                        llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                        ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }
                    isOneMonth = true;
                    is24Hr = false;
                    isSevenDay = false;
                } else {
                    isOneMonth = false;
                    if (GtropyLocationApplication.getThemenew(this) == 0) {
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    } else {
                        llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    }
                }
                ll24Hr.setPadding(40, 40, 40, 40);
                llSevendays.setPadding(40, 40, 40, 40);
                llOneMonth.setPadding(40, 40, 40, 40);
                break;
            // Choosing custom clears all three preset flags, so GetQueryString takes its custom
            // branch, and it swaps the first card for the time card.
            case R.id.ll_custom:
                if (GtropyLocationApplication.getThemenew(this) == 0) {
                    llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                    ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_black));
                } else {
                    llOneMonth.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    llSevendays.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                    ll24Hr.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_graytranparent));
                }
                isOneMonth = false;
                is24Hr = false;
                isSevenDay = false;
                ll24Hr.setPadding(40, 40, 40, 40);
                llSevendays.setPadding(40, 40, 40, 40);
                llOneMonth.setPadding(40, 40, 40, 40);
                firstCard.setVisibility(View.GONE);
                timeCard.setVisibility(View.VISIBLE);
                break;
            // Each date row opens a date picker that then chains into a time picker for the same
            // bound.
            case R.id.ll_from_date:
                showDatePickerFrom();
                break;
            case R.id.ll_to_date:
                showDatePickerTo();

                break;
            /*
            * Spot settings controls
            **/
            case R.id.tv_location:
                // Each filter label toggles its flag. Selecting turns the text white only when the
                // theme is 1; clearing turns it grey whenever the theme is not 0; in theme 0 only
                // the background changes.
                if (!isLocation) {
                    tvLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isLocation = true;
                    if (GtropyLocationApplication.getThemenew(context) == 1) {
                        tvLocation.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    isLocation = false;
                    if (GtropyLocationApplication.getThemenew(this) == 0) {
                        tvLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvLocation.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                        tvLocation.setTextColor(Color.parseColor("#8D8E8D"));
                    }
                }
                tvLocation.setPadding(0, 25, 0, 25);
                break;
            case R.id.tv_locality:
                if (!isLocality) {
                    tvLocality.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isLocality = true;
                    if (GtropyLocationApplication.getThemenew(context) == 1) {
                        tvLocality.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    isLocality = false;
                    if (GtropyLocationApplication.getThemenew(this) == 0) {
                        tvLocality.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvLocality.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                        tvLocality.setTextColor(Color.parseColor("#8D8E8D"));
                    }
                }
                tvLocality.setPadding(0, 25, 0, 25);
                break;
            case R.id.site:
                if (!isSite) {
                    tvSite.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isSite = true;
                    if (GtropyLocationApplication.getThemenew(context) == 1) {
                        tvSite.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    isSite = false;
                    if (GtropyLocationApplication.getThemenew(this) == 0) {
                        tvSite.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvSite.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                        tvSite.setTextColor(Color.parseColor("#8D8E8D"));
                    }
                }
                tvSite.setPadding(0, 25, 0, 25);
                break;
            case R.id.tv_route_dev_all:
                if (!isRouteDevAll) {
                    tvRouteDevAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isRouteDevAll = true;
                    if (GtropyLocationApplication.getThemenew(context) == 1) {
                        tvRouteDevAll.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    isRouteDevAll = false;
                    if (GtropyLocationApplication.getThemenew(this) == 0) {
                        tvRouteDevAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvRouteDevAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                        tvRouteDevAll.setTextColor(Color.parseColor("#8D8E8D"));
                    }
                }
                tvRouteDevAll.setPadding(0, 25, 0, 25);
                break;
            case R.id.tv_route_dev_assign:
                if (!isRouteDevAssign) {
                    tvRouteDevAssign.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isRouteDevAssign = true;
                    if (GtropyLocationApplication.getThemenew(context) == 1) {
                        tvRouteDevAssign.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    isRouteDevAssign = false;
                    if (GtropyLocationApplication.getThemenew(this) == 0) {
                        tvRouteDevAssign.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvRouteDevAssign.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                        tvRouteDevAssign.setTextColor(Color.parseColor("#8D8E8D"));
                    }
                }
                tvRouteDevAssign.setPadding(0, 25, 0, 25);
                break;
            case R.id.tv_not_reachable:
                if (!isNotReachable) {
                    tvNotReachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isNotReachable = true;
                    if (GtropyLocationApplication.getThemenew(context) == 1) {
                        tvNotReachable.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    if (GtropyLocationApplication.getThemenew(this) == 0) {
                        tvNotReachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvNotReachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                        tvNotReachable.setTextColor(Color.parseColor("#8D8E8D"));
                    }
                    isNotReachable = false;
                }
                tvNotReachable.setPadding(0, 25, 0, 25);
                break;
            case R.id.tv_restricted_route:
                if (!isRestrictedRoute) {
                    tvRestrictedRoute.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_new_card_light));
                    isRestrictedRoute = true;
                    if (GtropyLocationApplication.getThemenew(context) == 1) {
                        tvRestrictedRoute.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    if (GtropyLocationApplication.getThemenew(this) == 0) {
                        tvRestrictedRoute.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape_inner_blackone));
                    } else {
                        tvRestrictedRoute.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_inner_white));
                        tvRestrictedRoute.setTextColor(Color.parseColor("#8D8E8D"));
                    }
                    isRestrictedRoute = false;
                }
                // This label is padded to 50 by 30 after a toggle, while initializations gives it
                // 40 by 30.
                tvRestrictedRoute.setPadding(50, 30, 50, 30);
                break;
            case R.id.tv_view_report:
                // Presets fetch directly; the custom range needs both dates and both times, and
                // each missing date gets its own message.
                if (is24Hr) {
                    GetEventDataProcess();
                } else if (isSevenDay) {
                    GetEventDataProcess();
                } else if (isOneMonth) {
                    GetEventDataProcess();
                } else {
                    // fmin and tmin are set only by the time picker, which opens right after each
                    // date is chosen.
                    if (toDate != null && fromDate != null && fmin != null && tmin != null) {
                        GetEventDataProcess();
                    } else if (toDate == null && fromDate == null) {
                        Toast.makeText(context, "Please enter valid From Date and To Date", Toast.LENGTH_SHORT).show();
                    } else if (toDate == null) {
                        Toast.makeText(context, "Please enter valid To Date", Toast.LENGTH_SHORT).show();
                    } else if (fromDate == null) {
                        Toast.makeText(context, "Please enter valid From Date", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Please enter valid From Time and To Time", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Marks the next picked date and time as the end bound before the picker opens.
     */
    private void showDatePickerTo() {

        HideTheKeyboard();
        selectionType = 2;
        DialogFragment fromDatePicker = new StartDatePicker();
        fromDatePicker.show(getFragmentManager(), "end_date_picker");
    }

    /**
     * Marks the next picked date and time as the start bound before the picker opens.
     */
    private void showDatePickerFrom() {
        HideTheKeyboard();
        selectionType = 1;
        DialogFragment fromDatePicker = new StartDatePicker();
        fromDatePicker.show(getFragmentManager(), "start_date_picker");
    }

    /**
     * Needs the content view from setLayout; it also rebinds the static time and date labels to
     * this activity's views.
     */
    private void getIds() {
        firstCard = findViewById(R.id.cv_top);
        timeCard = findViewById(R.id.cv_time);

        vehicle_name = findViewById(R.id.vehicle_name);

        ll24Hr = findViewById(R.id.ll_24_hr);
        llSevendays = findViewById(R.id.ll_seven_days);
        llOneMonth = findViewById(R.id.ll_one_month);
        llCustom = findViewById(R.id.ll_custom);
        llFromDate = findViewById(R.id.ll_from_date);
        llToDate = findViewById(R.id.ll_to_date);
        etStoppage = findViewById(R.id.et_stoppage);
        etOverspeed = findViewById(R.id.et_overspeed);
        // Number-only input keeps the stoppage text parseable by Integer.parseInt in
        // GetQueryString, apart from values too large for an int.
        etStoppage.setInputType(InputType.TYPE_CLASS_NUMBER);
        etOverspeed.setInputType(InputType.TYPE_CLASS_NUMBER);

        tvFromDateMonthe = findViewById(R.id.tv_from_date_monthe);
        tvFromYear = findViewById(R.id.tv_from_year);
        tvFromHr = findViewById(R.id.tv_from_hr);
        tvFromMin = findViewById(R.id.tv_from_min);
        tvToDateMonth = findViewById(R.id.tv_to_date_month);
        tvToYear = findViewById(R.id.tv_to_year);
        tvToHr = findViewById(R.id.tv_to_hr);
        tvToMin = findViewById(R.id.tv_to_min);

        /*
        * Spot settings controls
         **/
        tvLocation = findViewById(R.id.tv_location);
        tvLocality = findViewById(R.id.tv_locality);
        tvSite = findViewById(R.id.site);
        tvRouteDevAll = findViewById(R.id.tv_route_dev_all);
        tvRouteDevAssign = findViewById(R.id.tv_route_dev_assign);
        tvNotReachable = findViewById(R.id.tv_not_reachable);
        tvRestrictedRoute = findViewById(R.id.tv_restricted_route);

        tv24 = findViewById(R.id.tv_24);
        tv07 = findViewById(R.id.tv_07);
        tv01 = findViewById(R.id.tv_01);
        tvHr = findViewById(R.id.tv_hr);
        tvDays = findViewById(R.id.tv_days);
        tvMonth = findViewById(R.id.tv_month);
        tvPlus = findViewById(R.id.tv_plus);
        tvAdd = findViewById(R.id.tv_add);
        tvCustom = findViewById(R.id.tv_custom);
        tvTitleFrom = findViewById(R.id.tvTitleFrom);
        tvTitleTo = findViewById(R.id.tvTitleTo);
        tvTitleHr = findViewById(R.id.tvTitleHr);
        tvTitleMinute = findViewById(R.id.tvTitleMinute);
        tvTitleToHr = findViewById(R.id.tvTitleToHr);
        tvTitleToMin = findViewById(R.id.tvTitleToMin);
        tvTitleStoppage = findViewById(R.id.tvTitleStoppage);
        tvTitleOverSpeed = findViewById(R.id.tvTitleOverSpeed);
        tvTitlemin = findViewById(R.id.tvTitlemin);
        tvTitleKmph = findViewById(R.id.tvTitleKmph);
        tvViewReport = findViewById(R.id.tv_view_report);
    }

    /**
     * Theme 0 loads the dark layout and any other value the light one; both must hold every view
     * id that getIds looks up.
     */
    private void setLayout() {
        if (GtropyLocationApplication.getThemenew(this) == 0) {
            setContentView(R.layout.activity_routemapper);
        } else {
            setContentView(R.layout.route_mapper_light_layout);
        }
    }

    /**
     * Today's date as dd/MM/yyyy in the default locale, as the server's fdate and tdate parameters
     * take it.
     */
    private String getCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        String yt = dateFormat.format(cal.getTime());
        return yt;
    }

    /**
     * Adds days to today, so -1, the only value passed here, gives yesterday as dd/MM/yyyy, across
     * month and year ends.
     */
    private String getYesterdayDateString(int days) {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, days);
        String yt = dateFormat.format(cal.getTime());
        return yt;
    }

    /**
     * A ValueDataEntry that carries two more named values, value2 and value3, beside x and value.
     */
    private class CustomDataEntry extends ValueDataEntry {

        CustomDataEntry(String x, Number value, Number value2, Number value3) {
            super(x, value);
            setValue("value2", value2);
            setValue("value3", value3);
        }

    }
}
