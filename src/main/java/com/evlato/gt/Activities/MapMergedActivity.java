/*
 * Shows one vehicle on a Google map in one of three modes picked from the bottom tabs: a static
 * map view (selected 0), live tracking (1) and route history (2). The map view and history modes
 * pass drawing to MapViewModel and MapHistoryModel. Live tracking works one of two ways. When
 * Home.chosen is 0, the inner LiveMapDataFetching task polls a server and feeds buffered points to
 * LiveMapModel. Otherwise it drives LiveMapModelSocket and starts UUIDService. The tab handlers,
 * lifecycle callbacks and animation listeners all read and write selected, Home.chosen and
 * lastDateTime to decide what to tear down or rebuild, and any handler that touches mMap depends
 * on onMapReady having already run.
 */
package com.evlato.gt.Activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.LiveMapModel;
import com.evlato.gt.Common.LiveMapModelSocket;
import com.evlato.gt.Common.MapHistoryModel;
import com.evlato.gt.Common.MapViewModel;
import com.evlato.gt.Common.VehicleIcons;
import com.evlato.gt.Fragments.Common.Messages;
import com.evlato.gt.R;
import com.evlato.gt.Services.OnClearFromRecentService;
import com.evlato.gt.Services.UUIDService;
import com.evlato.gt.Utilities.ArcProgress;
import com.evlato.gt.Utilities.LocaleHelper;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.LiveMapDataNode;
import com.evlato.gt.Vo.VehicleInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

/**
 * Implements OnMapReadyCallback, so the getMapAsync call in onCreate delivers the map to
 * onMapReady later. The map is not available while onCreate is still running.
 */
public class MapMergedActivity extends FragmentActivity implements OnMapReadyCallback, Serializable {

    /**
     * Minimum vertical travel in pixels for a fling on the maps card to count, checked together
     * with the velocity threshold below in GestureListener.onFling.
     */
    private static final int SWIPE_MIN_DISTANCE = 20;
    /**
     * Minimum vertical fling speed in pixels per second. Both this and the distance above must be
     * exceeded before the card slides up.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 150;
    /**
     * Copied from the vehicle info in onCreate. It stays at its previous value if that info is
     * missing, because the NullPointerException is caught.
     */
    public static String imei;
    /**
     * Assigned in onCreate and returned by getActivityInstance. It holds the most recently created
     * instance, not necessarily one that is still showing.
     */
    private static MapMergedActivity mapMergedActivityInstance;
    public static Map<String, String> VehicleMapList = new HashMap<>();
    /**
     * The history query date and time. Nothing in this class assigns them, and the view-history
     * button refuses to run until both are non-null, then joins them with a single space.
     */
    public static String date = null;
    public static String time = null;
    FloatingActionButton back;
    FloatingActionButton navigate;
    FloatingActionButton maptype;
    FloatingActionButton refreshMap;
    FrameLayout overlayout;
    View overlay;
    KProgressHUD progressDialog;
    ProgressDialog dialog;
    /**
     * Read from the boolean extra "MAPS". When true, back in map-view mode finishes at once,
     * without first closing the map type overlay.
     */
    Boolean fromMap;
    /**
     * Read from the string extra "From_Map". Only the value "Yes", combined with selected 0, makes
     * the navigate and refresh buttons visible.
     */
    String frommap;
    private MapViewModel mapViewModel;
    private MapHistoryModel mapHistoryModel;
    private GoogleMap mMap;
    private SharedPreferences settings;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Current mode: 0 map view, 1 live tracking, 2 history. Back, onPause and the slide animations
     * branch on it, so it must be updated whenever a tab changes mode.
     */
    private int selected = 0;
    private TextView live;
    private TextView mapvieww;
    private TextView history;
    private FrameLayout frameLayout;
    private ImageView arrow;
    private LinearLayout main_layout;
    private CardView mapsCard;
    private CardView mapscard1;
    //Live Map Stuff Starts
    private ArcProgress speed;
    private ImageView play;
    private ImageView stop;
    private LinearLayout livemapslayout;
    private LatLng position;
    //Live Map Stuff Ends
    private LinearLayout view_layout;
    private BitmapDescriptor vehIcon;
    private TextView title;
    private VehicleInfo myvehicleInfo;
    private Context context;
    private LinearLayout timelayout;
    private CardView historycard;
    private LinearLayout view_history;
    private LinearLayout date_layout;
    private TextView no_data_text;
    /**
     * Kept so that onPause can cancel a history fetch that is still running when the screen leaves
     * the foreground.
     */
    private MapHistoryModel.TrackingHistory trackingHistoryTask;
    /**
     * Start time of the current tap window. It and count are shared by the socket card listener
     * and TouchEvent, so taps counted by either advance the same counter.
     */
    private long startMillis;
    private int count = 0;
    private TextView speedTv;
    /**
     * Time stamp of the newest live point received. It is sent as the dttime form field so the
     * server can return later points, and is reset to null whenever the map view or history tab is
     * chosen.
     */
    private String lastDateTime = null;
    //Socket stuff here Starts
    private LinearLayout log_layout;
    private LinearLayout layout_socket;
    private TextView update_time;
    private String messageShowBuffer = "";
    /**
     * False until the first LiveMapDataFetching result arrives. Only that first fetch shows and
     * dismisses the progress HUD.
     */
    private boolean firstFetchDone = false;
    private ImageView white_line;
    //Socket stuff here Ends
    //For Event Listener Starts
    private CardView connected;
    private CardView disconnected;
    private CardView reconnecting;
    private ImageView connected_image;
    private ImageView disconnected_image;
    private ImageView reconnecting_image;
    private TextView connection_status;
    private TextView points_in_queue;
    private TextView current_head;
    private TextView idle_since;
    //For Event Listener Ends
    //Beta layout
    private CardView socket_card;
    private FrameLayout beta_layout;
    //Beta layout
    private LiveMapModel model;
    /**
     * Tells the live models' finish(false) callback whether to close the activity. The back button
     * sets it to true; closing through the arrow sets it to false.
     */
    private Boolean isbackpressed = true;
    private TextView locationName;
    private TextView locationTime;
    private CardView location_cardView;
    public TextView date_text;
    public TextView time_text;
    public LiveMapModelSocket modelSocket;
    public boolean livestopped = false;
    /**
     * Thirty-second watchdog for HTTP live mode. Its ticks start fetches, and its onFinish gives
     * up if a fetch is still running.
     */
    private CountDownTimer time_serverSyncLiveNodes;
    /**
     * Points drained from the queue once at least two have arrived. They are handed either to
     * LiveMapModel or, as a Serializable extra, to LiveMapOsmNinja.
     */
    private List<LiveMapDataNode> nodeList;
    private LiveMapDataFetching liveData = null;

    /**
     * Buffer that LiveMapDataFetching fills in onPostExecute. It is drained or cleared there, so
     * it should be empty between live sessions.
     */
    private BlockingQueue<LiveMapDataNode> prodQueue;
    /**
     * True while a fetch started by the timer has not yet been handled. It stops later timer ticks
     * from starting a second concurrent fetch.
     */
    private boolean taskrunning = false;
    private ImageView film;
    private LoadingDots dots;
    /**
     * True while the map type overlay is showing, so that back closes the overlay instead of
     * leaving the screen.
     */
    private boolean isOverlayOpen;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper before any resources are read, so strings in
        // this activity come out in the chosen locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            LogUtils.debug(TAG, "in gMap");
            // Checks Google Play services first. A recoverable error shows the platform's own
            // error dialog; any other error shows a toast.
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
            if (status != ConnectionResult.SUCCESS) { // Google Play Services are not available
                int requestCode = 0;
                if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
                    dialog.show();
                } else {
                    Toast.makeText(this, getString(R.string.text_please_check_your_google_play_services_in_order_to_run_this_app), Toast.LENGTH_LONG).show();
                }
                // finish only schedules closing the activity, so the rest of onCreate still runs
                // and must tolerate the missing services.
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_map_merged);
        MapsInitializer.initialize(this.getApplicationContext());
        Intent intent = getIntent();
        // Published before any listener is wired, so getActivityInstance already returns this
        // activity during the rest of setup.
        mapMergedActivityInstance = this;
        //Socket stuff here Starts
        layout_socket = findViewById(R.id.layout_socket);
        socket_card = findViewById(R.id.socket_card);
        white_line = findViewById(R.id.white_line);
        connected = findViewById(R.id.connected);
        disconnected = findViewById(R.id.disconnected);
        reconnecting = findViewById(R.id.reconnecting);
        connected_image = findViewById(R.id.connected_image);
        disconnected_image = findViewById(R.id.disconnected_image);
        reconnecting_image = findViewById(R.id.reconnecting_image);
        log_layout = findViewById(R.id.log_layout);
        connection_status = findViewById(R.id.connection_status);
        points_in_queue = findViewById(R.id.points_in_queue);
        current_head = findViewById(R.id.current_head);
        beta_layout = findViewById(R.id.beta_layout);
        no_data_text = findViewById(R.id.no_data_text);
        settings = Utility.GetSharedPreferences(MapMergedActivity.this);
        LogUtils.debug("Chosen ", "Chosen ? " + Home.chosen);
        film = findViewById(R.id.film);
        dots = findViewById(R.id.loading_dots);
        locationName = findViewById(R.id.location_name);
        locationTime = findViewById(R.id.location_time);
        location_cardView = findViewById(R.id.location_card_view);
        idle_since = findViewById(R.id.idlesince);
        LogUtils.debug("Live map ", "Chosen > " + Home.chosen);
        // Throws if the intent carries no extras, because getExtras would then be null. Every
        // caller is expected to pass "From_Map".
        frommap = intent.getExtras().getString("From_Map");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Requests the map asynchronously. Until onMapReady runs, mMap is null, and handlers that
        // use it before then have no map to work on.
        mapFragment.getMapAsync(this);
        maptype = findViewById(R.id.map_type);
        overlayout = findViewById(R.id.overlaymap);
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        speedTv = findViewById(R.id.speedtv);
        // Without vehicle info the activity closes, but setup continues below. Later uses of
        // myvehicleInfo are therefore guarded by null checks or catches.
        if (myvehicleInfo == null) {
            finish();
        }
        try {
            imei = myvehicleInfo.getImei();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        back = findViewById(R.id.backMap);
        navigate = findViewById(R.id.navigate);
        refreshMap = findViewById(R.id.refreshFab);
        update_time = findViewById(R.id.update_time);
        FrameLayout layout = findViewById(R.id.title_layout);
        String typeOfUser = GtropyLocationApplication.getUserType(this);
        // User type "2" gets a yellow title bar, except for dealer logins.
        if (typeOfUser.equals("2")) {
            if (GtropyLocationApplication.getLoginType(this) != utils.DEALER) {
                layout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_round_yellow_2));
            }
        }

        main_layout = findViewById(R.id.main_layout);
        TouchEvent touchEvent = new TouchEvent();
        // Four taps on the socket card within three seconds open the live map method chooser
        socket_card.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Counts presses that fall inside a three-second window. Example with presses at
                // 0, 1000, 2000 and 2500 ms: count goes 1, 2, 3, 4 and the chooser opens. A press
                // at 3500 ms instead would restart the window at count 1. A fifth quick press
                // makes count 5, so the dialog does not reopen.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    long mills = System.currentTimeMillis();
                    if (startMillis == 0 || (mills - startMillis) > 3000) {
                        startMillis = mills;
                        count = 1;
                    } else {
                        count++;
                    }
                    if (count == 4) {
                        // The method chooser is not offered while live tracking is running
                        // (selected 1), so the method cannot be switched in the middle of a
                        // session.
                        if (selected != 1) {
                            LogUtils.debug("Map ", "Tapped 4 times");
                            ShowDialogForChoosing();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        //Socket stuff here Ends
        mapsCard = findViewById(R.id.mapscard);
        mapscard1 = findViewById(R.id.mapscard1);
        title = findViewById(R.id.title);
        if (myvehicleInfo != null) {
            title.setText(myvehicleInfo.getVehicleName());
        }
        view_layout = findViewById(R.id.view_layout);
        historycard = findViewById(R.id.historycard);
        timelayout = findViewById(R.id.timelayout);
        view_history = findViewById(R.id.view_history);
        livemapslayout = findViewById(R.id.livemapslayout);
        livemapslayout.setVisibility(View.GONE);
        live = findViewById(R.id.live);
        mapvieww = findViewById(R.id.mapvieww);
        history = findViewById(R.id.history);
        context = this;
        speed = findViewById(R.id.speed);
        play = findViewById(R.id.live_map_play);
        stop = findViewById(R.id.live_map_stop);
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop goes to whichever live model matches the chosen method. Passing true marks
                // it as a user stop rather than a back press.
                if (Home.chosen == 0) {
                    if (model != null) {
                        model.showStopDialog(true);
                    }
                } else {
                    if (modelSocket != null) {
                        modelSocket.showStopDialog(true);
                    }
                }
            }
        });
        arrow = findViewById(R.id.arrow);
        frameLayout = findViewById(R.id.history_frame);
        frameLayout.setVisibility(View.INVISIBLE);
        // Created once per activity and shared by every LiveMapDataFetching task, which all fill
        // the same queue.
        prodQueue = new LinkedBlockingDeque<>();
        if (myvehicleInfo != null) {
            // The map view model calls dismissDialog when a refresh completes. The dialog is only
            // touched while the activity is not finishing, and a dismiss on a detached window is
            // caught.
            mapViewModel = new MapViewModel(myvehicleInfo, context, new MapViewModel.mapviewInterface() {
                @Override
                public void dismissDialog() {
                    if (!MapMergedActivity.this.isFinishing()) {
                        if (dialog != null && dialog.isShowing()) {
                            try {
                                dialog.dismiss();
                            } catch (IllegalArgumentException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            });
        } else {
            finish();
        }

        if (myvehicleInfo != null) {
            // The history model reports results through these callbacks: the chosen date and time
            // update the two labels, a point redraws the marker, and an empty result shows the
            // no-data text.
            mapHistoryModel = new MapHistoryModel(myvehicleInfo, context, new MapHistoryModel.DateUpdate() {
                @Override
                public void UpdateDate(String mydate) {
                    // Puts the weekday name from utils above the date string, the same two-line
                    // layout that onCreate uses for today's date.
                    String mWeek = utils.convert_date_string_to_week(mydate);
                    date_text.setText(mWeek+"\n"+mydate);
                }

                @Override
                public void UpdateTime(String mytime) {
                    time_text.setText(mytime);
                }

                @Override
                public void UpdateMap(Double mylatitude, Double mylongitude, String id,String myaddress) {
                    // Each history point also refreshes the "last received" line from the
                    // vehicle's stored date, not the time of the history point.
                    update_time.setText(getString(R.string.text_last_received_on)+" -" + myvehicleInfo.getDate());
                    mapHistoryModel.setUpMap(mMap, vehIcon, mylatitude, mylongitude,id,myaddress);
                }

                @Override
                public void UpdateMap(Boolean nodata) {
                    if (nodata){
                        update_time.setText(getString(R.string.no_data_available));
                    }
                }
            });
        } else {
            finish();

        }

        date_text = findViewById(R.id.date_text);
        time_text = findViewById(R.id.time_text);
        // Starts the history labels at the current moment. The hour is not padded but the minute
        // is, so 9 hours 5 minutes shows as "9:05".
        Date date = new Date();
        String eachdate = new SimpleDateFormat("EEEE").format(date.getTime());
        String SystemDate = new SimpleDateFormat("d MMMM yyyy").format(date.getTime());
        date_text.setText(eachdate + "\n" + SystemDate);
        Calendar nowCal = Calendar.getInstance();
        String eachTime = nowCal.get(Calendar.HOUR_OF_DAY) + ":" + String.format(Locale.US, "%02d", nowCal.get(Calendar.MINUTE));
        time_text.setText(eachTime);

        //Socket stuff if needed here Starts
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            slidedownSocketAndroid4(false);
        }

        date_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pickers are MapHistoryModel fragments, shown through the platform fragment
                // manager rather than the support one.
                DialogFragment newFragment = new MapHistoryModel.StartDatePicker();
                newFragment.show(getFragmentManager(), "start_date_picker");
            }
        });
        time_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new MapHistoryModel.TimePickerFragment1();
                newFragment.show(getFragmentManager(), "History Time");
            }
        });

        view_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both static fields must be set. Otherwise the date bar is hidden and the user is
                // told to choose a date and time.
                if (MapMergedActivity.date == null || MapMergedActivity.time == null) {
                    date_layout.setVisibility(View.GONE);
                    Toast.makeText(context, getString(R.string.text_please_select_date_and_time), Toast.LENGTH_SHORT).show();
                } else {
                    date_layout.setVisibility(View.VISIBLE);
                    if (mMap != null) {
                        mMap.clear();
                    }
                    String timeandDate = MapMergedActivity.date + " " + MapMergedActivity.time;
                    // The map is cleared first, then the history task runs with "date time" as its
                    // only argument. Its handle is kept so onPause can cancel it.
                    trackingHistoryTask = (MapHistoryModel.TrackingHistory) mapHistoryModel.new TrackingHistory().execute(timeandDate);
                }
            }
        });

        date_layout = findViewById(R.id.date_layout);
        LinearLayout time_layout = findViewById(R.id.time_layout);
        LinearLayout time_layout_small = findViewById(R.id.time_layout_small);
        TextView view_history_text = findViewById(R.id.view_history_text);
        // Theme 0 is the dark palette and any other value is light. The same choice is repeated in
        // every tab handler and in slideUp, so colour changes must be made in all of those places.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            speed.setTextColor(Color.parseColor("#1A1C22"));
            arrow.setBackground(ContextCompat.getDrawable(context,R.drawable.roundedtop_corners_dark));
            live.setBackgroundColor(Color.parseColor("#6E6E6F"));
            history.setBackgroundColor(Color.parseColor("#6E6E6F"));
            mapvieww.setBackgroundColor(Color.parseColor("#1A1C22"));
            mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
            history.setTextColor(Color.parseColor("#FFFFFF"));
            live.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            speed.setTextColor(Color.parseColor("#0a4466"));
            arrow.setBackground(ContextCompat.getDrawable(context,R.drawable.roundedtop_corners_light));
            live.setBackgroundColor(Color.parseColor("#F2F0F0"));
            history.setBackgroundColor(Color.parseColor("#F2F0F0"));
            mapvieww.setBackgroundColor(Color.parseColor("#0a4466"));
            live.setTextColor(Color.parseColor("#0a4466"));
            history.setTextColor(Color.parseColor("#0a4466"));
            mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
        }

        live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Live mode: the panel slides down, the other tabs are disabled, the map-view
                // markers are removed and the map cleared, and then GetCoordinates starts the
                // chosen live method.
                slideDown(null);
                mapvieww.setEnabled(false);
                history.setEnabled(false);
                if (GtropyLocationApplication.getThemenew(context) == 0) {
                    mapvieww.setBackgroundColor(Color.parseColor("#6E6E6F"));
                    history.setBackgroundColor(Color.parseColor("#6E6E6F"));
                    live.setBackgroundColor(Color.parseColor("#1A1C22"));
                    mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
                    history.setTextColor(Color.parseColor("#FFFFFF"));
                    live.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    mapvieww.setBackgroundColor(Color.parseColor("#F2F0F0"));
                    history.setBackgroundColor(Color.parseColor("#F2F0F0"));
                    live.setBackgroundColor(Color.parseColor("#0a4466"));
                    mapvieww.setTextColor(Color.parseColor("#0a4466"));
                    history.setTextColor(Color.parseColor("#0a4466"));
                    live.setTextColor(Color.parseColor("#FFFFFF"));
                }
                refreshMap.setVisibility(View.GONE);
                navigate.setVisibility(View.GONE);

                // Set before GetCoordinates, so onPause and back during the fetch already treat
                // the screen as live.
                selected = 1;
                if (mapViewModel != null) {
                    if (mapViewModel.marker != null) {
                        mapViewModel.marker.remove();
                        LogUtils.debug("Map Merged Activity", "Marker removed 1");
                    }
                    if (mapViewModel.marker1 != null) {
                        mapViewModel.marker1.remove();
                        LogUtils.debug("Map Merged Activity", "Marker removed 2");
                    }
                    if (mapViewModel.marker2 != null) {
                        mapViewModel.marker2.remove();
                        LogUtils.debug("Map Merged Activity", "Marker removed 3");
                    }
                    if (mapViewModel.marker3 != null) {
                        mapViewModel.marker3.remove();
                        LogUtils.debug("Map Merged Activity", "Marker removed 4");
                    }
                    if (mMap != null) {
                        mMap.clear();
                    }
                }
                // The watchdog timer or the socket model only starts here, after the old markers
                // are gone, so live drawing begins on an empty map.
                GetCoordinates();
                slideright(frameLayout);
            }
        });

        mapvieww.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving live or history mode drops the polling cursor, so the next live session
                // asks the server from the start ("EMPTY").
                lastDateTime = null;
                // The static map is rebuilt only when coming from another mode, because live and
                // history clear the map.
                if (selected == 1 || selected == 2) {
                    if (mapViewModel != null) {
                        mapViewModel.setUpMapIfNeeded(mMap, vehIcon, getIntent());
                    }
                }
                if (GtropyLocationApplication.getThemenew(context) == 0) {
                    live.setBackgroundColor(Color.parseColor("#6E6E6F"));
                    history.setBackgroundColor(Color.parseColor("#6E6E6F"));
                    mapvieww.setBackgroundColor(Color.parseColor("#1A1C22"));
                    mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
                    history.setTextColor(Color.parseColor("#FFFFFF"));
                    live.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    live.setBackgroundColor(Color.parseColor("#F2F0F0"));
                    history.setBackgroundColor(Color.parseColor("#F2F0F0"));
                    mapvieww.setBackgroundColor(Color.parseColor("#0a4466"));
                    live.setTextColor(Color.parseColor("#0a4466"));
                    history.setTextColor(Color.parseColor("#0a4466"));
                    mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
                }
                refreshMap.setVisibility(View.VISIBLE);
                navigate.setVisibility(View.VISIBLE);
                selected = 0;
                slideright(frameLayout);
            }
        });

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                live.setEnabled(false);
                mapvieww.setEnabled(false);
                lastDateTime = null;
                if (GtropyLocationApplication.getThemenew(context) == 0) {
                    mapvieww.setBackgroundColor(Color.parseColor("#6E6E6F"));
                    live.setBackgroundColor(Color.parseColor("#6E6E6F"));
                    history.setBackgroundColor(Color.parseColor("#1A1C22"));
                    mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
                    history.setTextColor(Color.parseColor("#FFFFFF"));
                    live.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    mapvieww.setBackgroundColor(Color.parseColor("#F2F0F0"));
                    live.setBackgroundColor(Color.parseColor("#F2F0F0"));
                    history.setBackgroundColor(Color.parseColor("#0a4466"));
                    mapvieww.setTextColor(Color.parseColor("#0a4466"));
                    live.setTextColor(Color.parseColor("#0a4466"));
                    history.setTextColor(Color.parseColor("#FFFFFF"));
                }
                // Any socket session is released before history starts, so live updates cannot
                // draw over the history route.
                if (modelSocket != null) {
                    modelSocket.ReleaseAllResources(true);
                }
                refreshMap.setVisibility(View.GONE);
                navigate.setVisibility(View.GONE);
                selected = 2;
                setHistory();
            }
        });

        // The detector only acts on fling gestures. The card's touch listener returns true, so
        // every touch on the card is consumed there.
        final GestureDetector gdt;
        gdt = new GestureDetector(this, new GestureListener());


        mapsCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                gdt.onTouchEvent(event);
                return true;
            }
        });

        MapsInitializer.initialize(getApplicationContext());
        // "Position" is read with an unchecked cast to LatLng. It must be a LatLng or absent, or a
        // ClassCastException is thrown.
        position = (LatLng) intent.getExtras().get("Position");

        fromMap = getIntent().getBooleanExtra("MAPS", false);


        try {
            // The vehicle icon depends on the vehicle type. If vehicle info is missing, vehIcon
            // stays null and the NullPointerException is only logged.
            vehIcon = VehicleIcons.bitmapDescriptorFromVector(context, myvehicleInfo.getVehtype(), myvehicleInfo);
            LogUtils.debug("GmapActivity", "veh Type ?" + myvehicleInfo.getVehtype());
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/keepcalm.ttf");
        live.setTypeface(typeFace);
        mapvieww.setTypeface(typeFace);
        history.setTypeface(typeFace);


        // The arrow's tag holds the panel state: "Open" means the panel is up and can be lowered,
        // "Close" means it is down. The slide animations swap the tag when they end.
        arrow.setTag("Open");
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing during live tracking must go through the model's stop dialog, with back
                // handling switched off. In any other mode the panel simply slides up and the
                // location card hides.
                if (v.getTag().equals("Close")) {
                    if (Home.chosen == 0) {
                        if (selected == 1 && model != null) {
                            isbackpressed = false;
                            model.showStopDialog(true);
                        } else {
                            slideUp(main_layout);
                            location_cardView.setVisibility(View.GONE);
                        }
                    } else {
                        if (selected == 1 && modelSocket != null) {
                            isbackpressed = false;
                            modelSocket.showStopDialog(true);
                        } else {
                            slideUp(main_layout);
                            location_cardView.setVisibility(View.GONE);
                        }
                    }
                } else if (v.getTag().equals("Open")) {
                    // A stop flag of "U" (any case) from the application keeps the location card
                    // hidden when the panel opens.
                    if (GtropyLocationApplication.getIsVehicleStop(context)!=null && GtropyLocationApplication.getIsVehicleStop(context).equalsIgnoreCase("U")){
                        location_cardView.setVisibility(View.GONE);
                    } else
                        location_cardView.setVisibility(View.VISIBLE);
                    slideDown(main_layout);

                }

            }
        });

        // One ProgressDialog is reused by every refresh and dismissed by the map view model's
        // dismissDialog callback.
        dialog = new ProgressDialog(MapMergedActivity.this);
        if (frommap.equals("Yes") && selected == 0) {
            navigate.setVisibility(View.VISIBLE);
            refreshMap.setVisibility(View.VISIBLE);
        } else {
            navigate.setVisibility(View.GONE);
            refreshMap.setVisibility(View.GONE);
        }
        overlayout.setVisibility(View.GONE);
        maptype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOverlayOpen = true;
                //Inflating the overlay here
                overlayout = findViewById(R.id.overlaymap);
                // The overlay is inflated only once, on the first open, and reused after that. The
                // listeners below are re-attached each time, replacing the previous ones.
                if (overlay == null) {
                    overlay = getLayoutInflater().inflate(R.layout.map_overlay, overlayout, true);
                }
                overlayout.setVisibility(View.VISIBLE);
                FloatingActionButton back = overlay.findViewById(R.id.Fab_overlay);
                if (GtropyLocationApplication.getThemenew(context) == 0) {
                    back.setImageResource(R.drawable.ic_map_change_dark);
                    back.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black1)));
                } else {
                    back.setImageResource(R.drawable.ic_map_change_light);
                    back.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bluelight)));
                }
                maptype.setVisibility(View.GONE);
                navigate.setVisibility(View.GONE);
                RadioGroup radioGroup_overlay = overlay.findViewById(R.id.maptype_overlay);
                final RadioButton normal_overlay = overlay.findViewById(R.id.radio_normal_overlay);
                final RadioButton hybrid_overlay = overlay.findViewById(R.id.radio_hybrid_overlay);
                final RadioButton terrian_overlay = overlay.findViewById(R.id.radio_terrain_overlay);
                final RadioButton satellite_overlay = overlay.findViewById(R.id.radio_satellite_overlay);

                // Radio tint lists need Lollipop or later. Both theme branches currently apply
                // white to the enabled and disabled states alike.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (GtropyLocationApplication.getThemenew(context) == 0) {
                        int[][] states = new int[][]{
                                new int[]{-android.R.attr.state_enabled}, // disabled
                                new int[]{android.R.attr.state_enabled} // enabled
                        };
                        int[] colors = new int[]{
                                getResources().getColor(R.color.white),
                                getResources().getColor(R.color.white)
                        };

                        ColorStateList myList2 = new ColorStateList(states, colors);
                        normal_overlay.setButtonTintList(myList2);
                        hybrid_overlay.setButtonTintList(myList2);
                        terrian_overlay.setButtonTintList(myList2);
                        satellite_overlay.setButtonTintList(myList2);
                        hybrid_overlay.invalidate();
                        terrian_overlay.invalidate();
                        satellite_overlay.invalidate();
                        normal_overlay.invalidate();
                    } else {
                        int[][] states = new int[][]{
                                new int[]{-android.R.attr.state_enabled}, // disabled
                                new int[]{android.R.attr.state_enabled} // enabled
                        };
                        int[] colors = new int[]{
                                getResources().getColor(R.color.white),
                                getResources().getColor(R.color.white)
                        };
                        ColorStateList myList2 = new ColorStateList(states, colors);
                        normal_overlay.setButtonTintList(myList2);
                        hybrid_overlay.setButtonTintList(myList2);
                        terrian_overlay.setButtonTintList(myList2);
                        satellite_overlay.setButtonTintList(myList2);
                        hybrid_overlay.invalidate();
                        terrian_overlay.invalidate();
                        satellite_overlay.invalidate();
                        normal_overlay.invalidate();
                    }
                }

                // The stored default map type preselects its radio button. A value outside these
                // four cases leaves none checked.
                String defaultMapType = Utility.getDefaultMap(MapMergedActivity.this);
                switch (defaultMapType) {
                    case "Normal":
                        normal_overlay.setChecked(true);
                        break;
                    case "Hybrid":
                        hybrid_overlay.setChecked(true);
                        break;
                    case "Terrain":
                        terrian_overlay.setChecked(true);
                        break;
                    case "Satellite":
                        satellite_overlay.setChecked(true);
                        break;
                }

                normal_overlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every map type choice follows the same steps: record whether terrain is
                        // in use, apply the type, close the overlay, restore the map-type button
                        // (and navigate only in map-view mode from the map), then save the choice
                        // as the default.
                        GtropyLocationApplication.setIsTerrainMap(false, context);
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (frommap.equals("Yes") && selected == 0) {
                            navigate.setVisibility(View.VISIBLE);
                        } else {
                            navigate.setVisibility(View.GONE);
                        }
                        isOverlayOpen = false;

                        Utility.setDefaultMap(MapMergedActivity.this,"Normal");
                    }
                });

                hybrid_overlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GtropyLocationApplication.setIsTerrainMap(false, context);
                        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (frommap.equals("Yes") && selected == 0) {
                            navigate.setVisibility(View.VISIBLE);
                        } else
                            navigate.setVisibility(View.GONE);
                        isOverlayOpen = false;

                        Utility.setDefaultMap(MapMergedActivity.this,"Hybrid");

                    }
                });

                terrian_overlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GtropyLocationApplication.setIsTerrainMap(true, context);
                        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (frommap.equals("Yes") && selected == 0) {
                            navigate.setVisibility(View.VISIBLE);
                        } else {
                            navigate.setVisibility(View.GONE);
                        }
                        isOverlayOpen = false;

                        Utility.setDefaultMap(MapMergedActivity.this,"Terrain");
                    }
                });

                satellite_overlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GtropyLocationApplication.setIsTerrainMap(false, context);
                        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (frommap.equals("Yes") && selected == 0) {
                            navigate.setVisibility(View.VISIBLE);
                        } else {
                            navigate.setVisibility(View.GONE);
                        }
                        isOverlayOpen = false;

                        Utility.setDefaultMap(MapMergedActivity.this,"Satellite");
                    }
                });

                // Tapping anywhere on the overlay, or its back button, closes it without changing
                // the map type.
                overlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (frommap.equals("Yes") && selected == 0) {
                            navigate.setVisibility(View.VISIBLE);
                        } else {
                            navigate.setVisibility(View.GONE);
                        }
                        isOverlayOpen = false;
                    }
                });

                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        overlayout.setVisibility(View.GONE);
                        maptype.setVisibility(View.VISIBLE);
                        if (frommap.equals("Yes") && selected == 0) {
                            navigate.setVisibility(View.VISIBLE);
                        } else {
                            navigate.setVisibility(View.GONE);
                        }
                        isOverlayOpen = false;
                    }
                });

            }
        });

        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNavigationDialog();
            }
        });

        refreshMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled by the user, so it stays until the map view
                // model's dismissDialog callback runs after the single fetch.
                dialog.setMessage(getString(R.string.text_refreshing_the_map_getting_the_latest_data));
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                if (!isFinishing())
                    dialog.show();
                mapViewModel.GetVehicleByVolleySingle(vehIcon, mMap);
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play resumes whichever live model matches Home.chosen. It does nothing if that
                // model has not been created yet.
                if (Home.chosen == 0) {
                    if (model != null) {
                        model.play();
                    }
                } else {
                    if (modelSocket != null) {
                        modelSocket.play();
                    }
                }
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Delayed by 100 ms because slideright moves the history panel by its width, and getWidth
        // returns 0 until the panel has been laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                slideright(frameLayout);
            }
        }, 100);

        // Applies the theme to the floating buttons and the header. The socket status cards are
        // themed separately just below.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            view_layout.setBackgroundColor(getResources().getColor(R.color.black1));
            refreshMap.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black1)));
            navigate.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black1)));
            maptype.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black1)));
            back.setImageResource(R.drawable.ic_back_dark);
            back.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black1)));
            refreshMap.setImageResource(R.drawable.ic_refresh_dark);
            navigate.setImageResource(R.drawable.ic_navigation_dark);
            maptype.setImageResource(R.drawable.ic_map_type_dark);
        } else {
            view_layout.setBackgroundColor(getResources().getColor(R.color.blueinfo));
            refreshMap.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bluelight)));
            navigate.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bluelight)));
            maptype.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bluelight)));
            back.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bluelight)));
            back.setImageResource(R.drawable.ic_back_light);
            refreshMap.setImageResource(R.drawable.ic_refresh_light);
            navigate.setImageResource(R.drawable.ic_navigation_light);
            maptype.setImageResource(R.drawable.ic_map_type_light);
        }
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            socket_card.setCardBackgroundColor(Color.parseColor("#30333D"));
            connected.setCardBackgroundColor(Color.parseColor("#30333D"));
            disconnected.setCardBackgroundColor(Color.parseColor("#30333D"));
            reconnecting.setCardBackgroundColor(Color.parseColor("#30333D"));
            white_line.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            socket_card.setCardBackgroundColor(Color.parseColor("#e5e5e5"));
            connected.setCardBackgroundColor(Color.parseColor("#0a4466"));
            disconnected.setCardBackgroundColor(Color.parseColor("#0a4466"));
            reconnecting.setCardBackgroundColor(Color.parseColor("#e5e5e5"));
            white_line.setBackgroundColor(Color.parseColor("#0a4466"));
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss.SS" stamp and formats it back to minute precision, dropping
     * the seconds and fraction. A parse failure is only logged.
     */
    private String dateFormater(String date) {
        String myDate = null;
        SimpleDateFormat simpleInputDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS");
        Date tempDate = null;
        try {
            tempDate = simpleInputDateFormat1.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat mySimpleOutputDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        myDate = mySimpleOutputDateFormat2.format(tempDate).toString();
        return myDate;
    }

    /**
     * Opens a 750 by 150 pixel chooser between the polling and socket live methods. The info
     * window is hidden first so it does not show through the dim layer.
     */
    public void ShowDialogForChoosing() {
        mapViewModel.hideInfoWindow();
        final Dialog dialogForMapView = new Dialog(this);
        dialogForMapView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForMapView.getWindow().setLayout(750, 150);
        dialogForMapView.getWindow().setDimAmount((float) 0.9);
        dialogForMapView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (GtropyLocationApplication.getThemenew(MapMergedActivity.this) == 0) {
            dialogForMapView.setContentView(R.layout.custom_method_choosing_dialog);
        } else {
            dialogForMapView.setContentView(R.layout.custom_method_choosing_dialog_light);
        }
        TextView title = dialogForMapView.findViewById(R.id.title);
        title.setText(getString(R.string.text_choose_method_for_live_map));
        TextView cusMap = dialogForMapView.findViewById(R.id.cusMap);
        final RadioButton oldradioButton = dialogForMapView.findViewById(R.id.oldMethodButton);
        final RadioButton newradioButton = dialogForMapView.findViewById(R.id.newMethodButton);
        // The radio state and switch are set before any listener is attached, so this preselection
        // does not write preferences or dismiss the dialog.
        newradioButton.setChecked(true);
        final Switch aSwitch = dialogForMapView.findViewById(R.id.method_switch);
        if (Home.chosen == 1) {
            newradioButton.setChecked(true);
            oldradioButton.setChecked(false);
        } else {
            newradioButton.setChecked(false);
            oldradioButton.setChecked(true);
            aSwitch.setChecked(false);
        }
        dialogForMapView.show();
        // The switch, and each radio button, store the chosen method in Home.chosen and in the
        // "livemap" preference, then close the dialog. Checked selects socket (1), unchecked
        // selects polling (0).
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    LogUtils.debug("Choosing method", "Socket");
                    Home.chosen = 1;
                    if (settings != null) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putInt("livemap", Home.chosen);
                        editor.apply();
                    }
                    dialogForMapView.dismiss();
                } else {
                    LogUtils.debug("Choosing method", "API");
                    Home.chosen = 0;
                    if (settings != null) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putInt("livemap", Home.chosen);
                        editor.apply();
                    }
                    dialogForMapView.dismiss();
                }
            }
        });

        oldradioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.debug("Choosing method", "API");
                newradioButton.setChecked(false);
                Home.chosen = 0;
                if (settings != null) {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("livemap", Home.chosen);
                    editor.apply();
                }
                if (isChecked)
                    Toast.makeText(context, getString(R.string.text_old_method_chosen), Toast.LENGTH_LONG).show();
                dialogForMapView.dismiss();
            }
        });

        newradioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.debug("Choosing method", "Socket");
                oldradioButton.setChecked(false);
                Home.chosen = 1;
                if (settings != null) {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("livemap", Home.chosen);
                    editor.apply();
                }
                if (isChecked)
                    Toast.makeText(context, getString(R.string.text_new_method_chosen), Toast.LENGTH_LONG).show();
                dialogForMapView.dismiss();
            }
        });
    }

    /**
     * Returns the activity stored by the latest onCreate. It is null if none has been created in
     * this process yet.
     */
    public static MapMergedActivity getActivityInstance() {
        return mapMergedActivityInstance;
    }

    /**
     * Starts live tracking with the method in Home.chosen. Polling (0) runs a watchdog timer whose
     * ticks launch LiveMapDataFetching. Socket (1) builds LiveMapModelSocket around this screen's
     * views and starts UUIDService.
     */
    private void GetCoordinates() {
        // Reset so that the first fetch of this session shows the progress HUD again.
        firstFetchDone = false;
        if (nodeList != null)
            LogUtils.debug("NodeList", "Size ?" + nodeList.size());
        if(Home.chosen==0){

            // Thirty seconds with one-second ticks. Each tick starts a fetch only if none is
            // pending, and onPostExecute cancels the timer once it has a result, so the timer
            // works as a timeout.
            time_serverSyncLiveNodes = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LogUtils.debug("Vehicle lIst", "Timer");
                    if (taskrunning != true)
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.debug("Live In List", "Fetching data");
                                liveData = new LiveMapDataFetching(prodQueue);
                                liveData.execute();
                                taskrunning = true;

                            }
                        });
                }

                @Override
                public void onFinish() {
                    LogUtils.debug("Vehicle List", "Timer Ended");
                    // Reached only if a fetch is still running when 30 seconds are up. The fetch
                    // is cancelled, the mode drops back to map view and the panel slides up.
                    if (liveData != null && liveData.getStatus() == AsyncTask.Status.RUNNING) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        liveData.cancel(true);
                        taskrunning = false;
                        selected = 0;
                        slideUp(null);
                        Toast.makeText(context,getString(R.string.text_unable_to_start_live_maps_please_try_after_some_time),Toast.LENGTH_SHORT).show();
                    }
                }
            };
            time_serverSyncLiveNodes.start();

        }else{
            dots.setVisibility(View.VISIBLE);
            film.setVisibility(View.VISIBLE);
            // The HUD is created but not shown here. It is handed to the socket model, which takes
            // care of showing it.
            progressDialog = KProgressHUD.create(MapMergedActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.text_please_wait_getting_the_coordinates_from_the_server))
                    .setCancellable(false);
            beta_layout.setVisibility(View.VISIBLE);
            modelSocket = new LiveMapModelSocket(context, mMap, speed, myvehicleInfo, new LiveMapModelSocket.updateMap() {
                @Override
                public void updateMap(LatLng mylatlng, String dateTime, int speed) {

                }

                @Override
                public void updatespeed(int speed) {

                }

                @Override
                public void finish(Boolean z) {
                    // finish(true) ends live mode and returns to the map view. finish(false)
                    // closes the activity only when the stop came from the back button.
                    if (z) {
                        livemapslayout.setVisibility(View.GONE);
                        slideUp(null);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        if (isbackpressed) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            finishActivity();
                        }
                    }
                }
            }, livemapslayout, log_layout, connection_status, points_in_queue, current_head, idle_since, progressDialog, connected, connected_image, disconnected, disconnected_image, reconnecting, reconnecting_image, layout_socket, white_line, socket_card, film, dots, locationName, locationTime, location_cardView);
            // The service receives the map type and an IMEI. The vehicle's IMEI is used unless it
            // is null or empty; in that case the stored IMEI replaces it, because the later
            // putExtra overwrites the first.
            Intent locationUpdateService = new Intent(this, UUIDService.class);
            locationUpdateService.putExtra("mapType", "Google");
            locationUpdateService.putExtra("imei",GtropyLocationApplication.getVehicleInfo().getImei());

            if (GtropyLocationApplication.getVehicleInfo().getImei()!=null && !GtropyLocationApplication.getVehicleInfo().getImei().equalsIgnoreCase(""))
                locationUpdateService.putExtra("imei", GtropyLocationApplication.getVehicleInfo().getImei());
            else
                locationUpdateService.putExtra("imei", GtropyLocationApplication.getImeiNumber(context));
            startService(locationUpdateService);
        }
    }

    /**
     * History mode lowers the tab panel and slides the history panel in from the right. Navigate
     * and refresh are hidden because they only apply to the map view.
     */
    private void setHistory() {
        slideDown(main_layout);
        slideleft(frameLayout);
        refreshMap.setVisibility(View.GONE);
        navigate.setVisibility(View.GONE);
    }

    public void showNavigationDialog() {
        // The stored coordinates are strings and are parsed here. A non-numeric value throws
        // before the dialog is shown.
        final double lat = Double.parseDouble(myvehicleInfo.getLatitude());
        final double log = Double.parseDouble(myvehicleInfo.getLongitude());
        new AlertDialog.Builder(MapMergedActivity.this)
                .setMessage(getString(R.string.text_do_you_want_to_navigate_to_respective_point))
                .setPositiveButton(getString(R.string.text_navigate), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Builds a "google.navigation:q=lat,lng" intent. If no app on the
                            // device handles it, startActivity throws and the toast is shown
                            // instead.
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("google.navigation:q=" + lat + "," + log));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(MapMergedActivity.this, getString(R.string.text_navigation_not_found_in_your_device), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Called once the map is ready. Polling users get the static vehicle map; socket users get the
     * camera at zoom 16 over the vehicle's last position and go straight into live mode through a
     * simulated tap on the live tab.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setBuildingsEnabled(true);
        // The dark theme loads a raw map style resource. The light theme keeps the default style.
        if (GtropyLocationApplication.getThemenew(MapMergedActivity.this)==0)
            mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this,R.raw.darkmodemap));
        if (Home.chosen == 0) {
            if (mapViewModel != null) {
                mapViewModel.setUpMapIfNeeded(mMap, vehIcon, getIntent());
            }
        }else{
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(myvehicleInfo.getLatitude()), Double.parseDouble(myvehicleInfo.getLongitude())), 16));
            live.performClick();
        }
        // Keeps the screen on for as long as this window is showing.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mMap == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.text_unable_to_create_the_map), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * In live mode, back only asks the active model to show its stop dialog with isbackpressed
     * true, so that model's finish(false) callback closes the screen. In the other modes, back
     * closes the map type overlay if it is open, and otherwise finishes.
     */
    @Override
    public void onBackPressed() {
        isbackpressed = true;
        if (selected == 1) {
            if (Home.chosen == 0) {
                if (model != null) {
                    model.showStopDialog(false);
                }
            } else {
                if (modelSocket != null) {
                    modelSocket.showStopDialog(false);
                }
            }
        } else {
            if (fromMap.booleanValue()) {
                finish();
            } else {
                if (isOverlayOpen) {
                    overlayout.setVisibility(View.GONE);
                    maptype.setVisibility(View.VISIBLE);
                    if (frommap.equals("Yes") && selected == 0) {
                        navigate.setVisibility(View.VISIBLE);
                    } else {
                        navigate.setVisibility(View.GONE);
                    }
                    isOverlayOpen = false;
                } else {
                    // Both branches do the same thing. Clearing DashboardActivity.created happens
                    // whether or not the Messages flag is in the intent.
                    if (getIntent().getBooleanExtra(Messages.class.getName(), false)) {
                        DashboardActivity.created = false;
                        finish();
                    } else {
                        DashboardActivity.created = false;
                        finish();
                    }
                    LogUtils.debug(Messages.class.getName(), "" + getIntent().getBooleanExtra(Messages.class.getName(), false));
                }
            }
        }
    }

    /**
     * Leaving the foreground during live tracking tears everything down and finishes the activity:
     * models released, watchdog cancelled, buffered points and cursor cleared, HUD dismissed.
     * During history, only a running history task is cancelled.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (selected == 1) {
            if (Home.chosen == 0) {
                if (model != null)
                    model.ReleaseAllResources();
            } else {
                // Marks the socket session as closed by the user before releasing it.
                LiveMapModelSocket.onUserClosed = true;
                if (modelSocket != null)
                    modelSocket.ReleaseAllResources(true);
            }
            if (time_serverSyncLiveNodes != null) {
                time_serverSyncLiveNodes.cancel();
                taskrunning = false;
            }
            if (nodeList != null && nodeList.size() > 0) {
                nodeList.clear();
                lastDateTime = null;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            finish();
        } else if (selected == 2) {
            //Cancel the history task if it is still running
            if (mapHistoryModel != null) {
                if (trackingHistoryTask != null && trackingHistoryTask.getStatus() == AsyncTask.Status.RUNNING) {
                    LogUtils.debug("MapMerged", "Running");
                    trackingHistoryTask.cancel(true);
                } else {
                    LogUtils.debug("MapMerged", "Not Running");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Lowers the tab panel by the height of the maps card plus the arrow; for example 200 + 40
     * pixels gives a 240 pixel downward shift. The argument is ignored, because main_layout is
     * always the view that moves.
     */
    public void slideDown(View v) {
        ObjectAnimator mAnimation = ObjectAnimator.ofFloat(main_layout, View.TRANSLATION_Y, mapsCard.getHeight() + arrow.getHeight());
        mAnimation.setDuration(500);
        mAnimation.start();
        // The listener is added after start but still receives the end event. The end handler
        // flips the arrow to its "Close" state and disables all three tabs.
        mAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_expand_arrow));
                arrow.setTag("Close");
                mapvieww.setEnabled(false);
                history.setEnabled(false);
                live.setEnabled(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Returns a view to its resting position and hides the socket panels. A null argument animates
     * main_layout and later falls back to the plain map view. A non-null view (the maps card after
     * a fling) means the map view tab is clicked if live mode is on.
     */
    public void slideUp(View v) {
        beta_layout.setVisibility(View.GONE);
        log_layout.setVisibility(View.GONE);
        mapvieww.setEnabled(true);
        history.setEnabled(true);
        live.setEnabled(true);
        boolean hitapi = false;
        if (v == null) {
            hitapi = false;
            v = main_layout;
        } else {
            hitapi = true;
        }
        // The history panel is pushed back off screen every time the tab panel rises.
        slideright(frameLayout);
        final View finalV = v;
        boolean finalHitapi = hitapi;
        ObjectAnimator mAnimation = ObjectAnimator.ofFloat(finalV, View.TRANSLATION_Y, 0);
        mAnimation.setDuration(500);
        mAnimation.start();
        mAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_downwards_arrow_key));
                arrow.setTag("Open");
                mapvieww.setEnabled(true);
                history.setEnabled(true);
                live.setEnabled(true);
                // Example: a fling during live tracking gives selected 1 and finalHitapi true, so
                // the map view tab handler runs and resets the cursor. Any other case forces
                // selected to 0 and rebuilds the static map here, with the map view tab coloured
                // as active.
                if (selected == 1 && finalHitapi == true) {
                    mapvieww.performClick();
                } else {
                    selected = 0;
                    if (mapViewModel != null) {
                        mapViewModel.setUpMapIfNeeded(mMap, vehIcon, getIntent());
                        if (GtropyLocationApplication.getThemenew(context) == 0) {
                            live.setBackgroundColor(Color.parseColor("#6E6E6F"));
                            history.setBackgroundColor(Color.parseColor("#6E6E6F"));
                            mapvieww.setBackgroundColor(Color.parseColor("#1A1C22"));
                            mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
                            history.setTextColor(Color.parseColor("#FFFFFF"));
                            live.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            live.setBackgroundColor(Color.parseColor("#F2F0F0"));
                            history.setBackgroundColor(Color.parseColor("#F2F0F0"));
                            mapvieww.setBackgroundColor(Color.parseColor("#0a4466"));
                            live.setTextColor(Color.parseColor("#0a4466"));
                            history.setTextColor(Color.parseColor("#0a4466"));
                            mapvieww.setTextColor(Color.parseColor("#FFFFFF"));
                        }

                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Slides a view back to its laid-out horizontal position, which brings the history panel on
     * screen.
     */
    public void slideleft(View v) {
        LogUtils.debug("Maps Merged", "Sliding left");
        ObjectAnimator mAnimation = ObjectAnimator.ofFloat(v, View.TRANSLATION_X, 0);
        mAnimation.setDuration(500);
        mAnimation.start();
        mAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Moves a view right by its own width so it sits just off screen. At the end, the history
     * panel is made visible so that a later slideleft can show it.
     */
    public void slideright(View v) {
        LogUtils.debug("MapsMerged", "Slide right");
        ObjectAnimator mAnimation = ObjectAnimator.ofFloat(v, View.TRANSLATION_X, v.getWidth());
        mAnimation.setDuration(500);
        mAnimation.start();
        mAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                frameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * Handles flings on the maps card. Only an upward fling does anything; all paths return false.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Example: a press at y 500 released at y 450 with vertical velocity -800 gives 50 >
            // 20 and 800 > 150, so the card slides up. A downward fling meeting the same limits is
            // ignored.
            if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                slideUp(mapsCard);
                return false;
            } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                return false;
            }

            return false;
        }
    }

    /**
     * Delegates to Utility.isConnectedFast. LiveMapDataFetching uses the answer to report a slow
     * connection instead of cancellation.
     */
    public boolean checkTheInternetSpeed(Context myContext) {
        boolean response = Utility.isConnectedFast(myContext);
        return response;
    }

    public void closeeverything() {
        trackingHistoryTask.cancel(true);
        liveData.cancel(true);
    }

    /**
     * Called when the socket path reports no data. It dismisses the HUD, tells the socket model,
     * shows the message in the idle line and offers to switch to the polling method.
     */
    public void setNoDataText(String s) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
        Toast.makeText(context, "UPDATED :- " + s, Toast.LENGTH_LONG).show();
        modelSocket.createHandlerNoData(true);
        idle_since.setText(s);
        showOldMethodDialog(MapMergedActivity.this);
    }

    /**
     * Lets the live model callbacks close the activity. Inside those anonymous classes a bare
     * finish() call would resolve to the interface's own finish method.
     */
    private void finishActivity() {
        finish();
    }

    /**
     * Ok switches this session to polling (Home.chosen 0) without saving it to preferences, hides
     * the loading animation and restarts GetCoordinates. Cancel hides the animation and returns to
     * the map view.
     */
    public void showOldMethodDialog(Context myContext) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(myContext);
        builder.setMessage("Do you want to continue with the old method?");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        LogUtils.debug("Start ", "Old Method");
                        selected = 1;
                        Home.chosen = 0;
                        film.setVisibility(View.GONE);
                        dots.setVisibility(View.GONE);
                        GetCoordinates();
                    }
                });

        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        film.setVisibility(View.GONE);
                        dots.setVisibility(View.GONE);
                        slideUp(null);
                    }
                });

        android.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }

    //Socket stuff to be applied in case of android version 4 Starts
    public void slidedownSocketAndroid4(boolean toUp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int ht = (int) (100 * scale + 0.5f);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ht);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params2.setMargins(0, 7, 0, 0);
        socket_card.setLayoutParams(params2);
        int ht2 = layout_socket.getHeight();
        int ht3 = idle_since.getHeight();
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.setMargins(0, 75, 0, 0);
        params3.gravity = Gravity.CENTER_HORIZONTAL;
        layout_socket.setLayoutParams(params3);
        idle_since.setVisibility(View.GONE);
        idle_since.setTextColor(Color.parseColor("#000000"));
        idle_since.setText("Here We are");
    }

    /**
     * One polling request for live points. doInBackground returns either the raw response body or
     * a sentinel text, and onPostExecute turns JSON points into queue nodes, then starts live
     * playback or reports that the vehicle is not moving.
     */
    public class LiveMapDataFetching extends AsyncTask<String, Void, String> {

        private final BlockingQueue<LiveMapDataNode> producerQueue;

        public LiveMapDataFetching(BlockingQueue<LiveMapDataNode> prodQueue) {
            producerQueue = prodQueue;
        }

        @Override
        protected String doInBackground(String... args) {
            LogUtils.debug("Queue ? " + producerQueue.size(), "And ? ");
            StringBuilder data = new StringBuilder();
            // Measured before the request but only consulted when no request is made, to choose
            // between the slow-connection and cancelled results.
            boolean isMyInternetToBeUsed = checkTheInternetSpeed(context);
            if (!isCancelled() && Utility.isConnectedToInternet(context)) {
                HttpURLConnection urlConnection = null;
                try {
                    LogUtils.debug("", "Data Fetching Sent Request");
                    urlConnection = (HttpURLConnection) new URL("http://203.0.113.10/api/mobilelivetrack/").openConnection();
                    // Connect and read timeouts are two minutes each, much longer than the 30
                    // second watchdog, so the watchdog usually gives up on a slow request first.
                    urlConnection.setConnectTimeout(120000);
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
                    urlConnection.setUseCaches(false);
                    urlConnection.connect();
                    DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                    // The first request of a session sends "EMPTY" as dttime. After that, the time
                    // stamp of the last point received is sent.
                    if (lastDateTime == null) {
                        lastDateTime = "EMPTY";
                    }

                    LogUtils.debug("", "LastDateTime:" + lastDateTime);

                    // Form-encoded body with the IMEI and the dttime cursor, both URL-encoded as
                    // UTF-8.
                    String postData = "imei=" + URLEncoder.encode(myvehicleInfo.getImei(), "UTF-8") + "&" + "dttime=" + URLEncoder.encode(lastDateTime, "UTF-8");
                    LogUtils.debug("LiveMap","postData > "+postData);
                    wr.writeBytes(postData);
                    wr.flush();
                    wr.close();
                    InputStream is = urlConnection.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                    String line;
                    // Lines are joined without separators. A JSON body is unaffected by this.
                    while ((line = rd.readLine()) != null) {
                        data.append(line);
                    }
                    try {
                        rd.close();
                    } catch (IOException e) {
                        data.append("Hell Slow");
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // Any failure adds the slow-connection sentinel. If some lines were already
                    // read, the result no longer equals the sentinel, so it falls through to JSON
                    // parsing, whose exception is caught.
                    data.append("Hell Slow");
                    e.printStackTrace();
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            } else {
                // Reached when the task is cancelled or the device is offline. Offline takes
                // priority, then a slow link, and only then cancellation. A cancelled AsyncTask
                // goes to onCancelled rather than onPostExecute.
                if (!Utility.isConnectedToInternet(context)) {
                    data = new StringBuilder();
                    data.append("Hell NoCoverage");
                } else if (isMyInternetToBeUsed == false) {
                    data = new StringBuilder();
                    data.append("Hell Slow");
                } else if (isCancelled()) {
                    data = new StringBuilder();
                    data.append("Task Cancelled");
                }
            }
            return data.toString();
        }

        @Override
        protected void onPreExecute() {
            // Only the first fetch of a session blocks the screen with a HUD. Later polls run
            // without one.
            if (firstFetchDone != true) {
                progressDialog = KProgressHUD.create(context)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("Please Wait Getting The Coordinates from the server....")
                        .setCancellable(false);
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            LogUtils.debug("livemap first", "Data Fetching PostExecute");
            try {
                if (progressDialog != null && firstFetchDone != true) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
                LogUtils.debug("Exception", "" + ex.getMessage());
            }
            // Set before the result is checked, so even a failed first fetch turns off the HUD for
            // the rest of the session.
            firstFetchDone = true;
            if (result.equalsIgnoreCase("Hell Slow")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Internet is slow, Live Map Rendering may take time";
                }
                Toast.makeText(context, "Internet is slow, Live Map Rendering may take time", Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("Hell NoCoverage")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";
                }
                Toast.makeText(context, "Connectivity Lost, Live Map won't work", Toast.LENGTH_LONG).show();
            } else {
                try {
                    LogUtils.debug("Response", "IS ? " + result.toString());
                    // The body must be a JSON array of objects with lat, lng, dttime and speed.
                    // Each object becomes a queue node, and the cursor moves to the last element's
                    // dttime.
                    JSONArray jsonObject = new JSONArray(result.toString());
                    synchronized (messageShowBuffer) {
                        if (jsonObject.length() == 0) {
                            messageShowBuffer = "Not Moving!";
                            LogUtils.debug("", "Data Storing PostExecute Not Moving");
                        }
                    }
                    if (jsonObject.length() > 0) {
                        for (int i = 0; i < jsonObject.length(); i++) {
                            JSONObject liveMapNode = jsonObject.getJSONObject(i);
                            Double latitude = liveMapNode.getDouble("lat");
                            Double longitude = liveMapNode.getDouble("lng");
                            String dateTime = liveMapNode.getString("dttime");
                            int speed = liveMapNode.getInt("speed");
                            GeoPoint geoPoint = new GeoPoint(latitude, longitude);
                            LogUtils.debug("Latitude", "is >> " + latitude);
                            LiveMapDataNode node = new LiveMapDataNode(geoPoint, dateTime, speed);
                            producerQueue.put(node);
                            lastDateTime = dateTime;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
            LogUtils.debug("NINJA MAP", "SIZE is queue > " + producerQueue.size() + " and " + prodQueue.size());
            // Playback needs at least two points. With exactly one point, or none, the session
            // ends as "Vehicle Not Moving" and the queue is emptied.
            if (producerQueue.size() >= 2) {
                time_serverSyncLiveNodes.cancel();
                taskrunning = false;
                nodeList = new ArrayList<>();
                // The size is read once before draining, so the loop takes exactly the points
                // present at that moment.
                int size = producerQueue.size();
                for (int j = 0; j < size; j++) {
                    try {
                        LiveMapDataNode node = producerQueue.take();
                        nodeList.add(node);
                        LogUtils.debug("VehicleList", "queue size >> " + producerQueue.size());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                GtropyLocationApplication.setVehicleInfo(myvehicleInfo);
                LogUtils.debug("vehicleList", "running ? " + OnClearFromRecentService.running);
                // Playback only starts while OnClearFromRecentService reports it is running.
                // Otherwise the drained points are kept in nodeList and nothing is drawn.
                if (OnClearFromRecentService.running) {
                    // Basic logins hand the points to the separate LiveMapOsmNinja screen. Other
                    // logins play them on this map through LiveMapModel.
                    if (GtropyLocationApplication.getLoginType(context) == utils.BASIC) {
                        Intent intent = new Intent(context, LiveMapOsmNinja.class);
                        LogUtils.debug("vehicleList", "List size" + nodeList.size());
                        intent.putExtra("NodeList", (Serializable) nodeList);
                        intent.putExtra("LastTime", lastDateTime);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        LogUtils.debug("NodeList ", "size ?" + nodeList.size());
                        context.startActivity(intent);
                    } else {
                        mMap.clear();
                        slideDown(main_layout);
                        livemapslayout.setVisibility(View.VISIBLE);
                        if (myvehicleInfo != null) {
                            model = new LiveMapModel(context, nodeList, lastDateTime, myvehicleInfo, new LiveMapModel.updateMap() {
                                @Override
                                public void updateMap(LatLng mylatlng, String dateTime, int speed) {

                                }

                                @Override
                                public void updatespeed(int speed) {

                                }

                                @Override
                                public void finish(Boolean a) {
                                    if (a) {
                                        livemapslayout.setVisibility(View.GONE);
                                        slideUp(null);
                                    } else {
                                        if (isbackpressed) {
                                            finishActivity();
                                        }
                                    }
                                }
                            }, mMap, speed);
                        } else {
                            finish();
                        }

                        // The model's timer is scheduled with this activity and 30, the live map
                        // is set up, and play starts one second later.
                        model.scheduleTimer(MapMergedActivity.this, 30);
                        model.SetLiveMap();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                model.play();
                            }
                        }, 1000);
                        LogUtils.debug("VehicleList", "Last Time > " + lastDateTime);
                        LogUtils.debug("vehicleList", "List size" + nodeList.size());
                        LogUtils.debug("NodeList ", "size ?" + nodeList.size());
                    }
                }
            } else {
                // Not enough points: polling stops, the cursor is reset, the panel slides up and
                // the map view tab is clicked to rebuild the static map.
                time_serverSyncLiveNodes.cancel();
                taskrunning = false;
                lastDateTime = null;
                producerQueue.clear();
                Toast.makeText(context, "Vehicle Not Moving", Toast.LENGTH_SHORT).show();
                slideUp(null);
                mapvieww.performClick();
            }
        }
    }

    /**
     * Counts finger lifts, using the same three-second window and counter as the socket card
     * listener. On the fourth lift it only logs.
     */
    private class TouchEvent implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {

                long mills = System.currentTimeMillis();
                if (startMillis == 0 || (mills - startMillis) > 3000) {
                    startMillis = mills;
                    count = 1;
                } else {
                    count++;
                }
                if (count == 4) {
                    LogUtils.debug("Map ", "Tapped 4 times");

                }
                return true;
            }
            return false;
        }
    }
}
