/*
 * Shows a live speed chart and an animated map track for one moving vehicle picked from a spinner.
 * Choosing a vehicle clears earlier state and, after a short delay, starts a timer that each
 * minute posts the vehicle's imei and last seen timestamp to a tracking endpoint from a background
 * task. Each returned point becomes a marker node in a blocking queue. Once two points are queued,
 * a click on the live toggle attaches the map and starts a renderer that slides a car marker
 * between consecutive points, draws a trail and feeds each speed into the chart. The static
 * vehicle list and activity from newInstance, the queue and several flags are shared by all these
 * parts, and clearData resets them.
 */
package com.evlato.gt.Fragments.Common;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.mmi.MapView;
import com.mmi.MapmyIndiaMapView;
import com.mmi.layers.Marker;
import com.mmi.layers.PathOverlay;
import com.mmi.util.GeoPoint;
import com.evlato.gt.Activities.DashboardActivity;
import com.evlato.gt.Adapter.OdoSpinnerAdapter;
import com.evlato.gt.Adapter.VehicleNameAndStatusAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.OdoSpinner;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.LiveMapDataNode;
import com.evlato.gt.Vo.VehicleInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveMapFragmentDashboardmmi extends Fragment implements View.OnClickListener, OnChartValueSelectedListener {
    /**
     * Set by newInstance and shared by every instance of this fragment; only vehicles whose
     * getMoving() is 1 are offered in the spinner, through green_list.
     */
    private static ArrayList<VehicleInfo> vehiclelist;
    /**
     * Also static from newInstance; its public moving flag is set and cleared here to mirror
     * whether live tracking is running, and showStopDialog hands control to its startActivity.
     */
    private static DashboardActivity dashboardActivity;
    private View view;
    private TextView tvSelectVehicle, tvLive, not_moving;
    private Circle lastUserCircle;
    /**
     * Minimum horizontal travel, in touch pixels, before a gesture on touch_image counts as a
     * swipe; a move of exactly 10 or less is treated as a tap.
     */
    static final int MIN_DISTANCE = 10;
    private float x1, x2;
    private List<OdoSpinner> spinner_odo_list;
    private ImageView touch_image, map_image;
    Dialog dialog;
    private String vehName = "";
    private LiveMapProgressRendering liveRender;
    /**
     * Carries both the delayed first fetch and every renderer frame after the first, so removing
     * callbacks on it is what halts them.
     */
    private final Handler mLiveRendererHandler = new Handler();
    /**
     * Posted 2200 ms after a vehicle is chosen and removed in ReleaseAllResources, so a quick
     * reselection cancels the earlier pending start.
     */
    private final Runnable mGetCoordinatesRunnable = new Runnable() {
        @Override
        public void run() {
            GetCoordinates();
        }
    };
    private LiveMapDataFetching liveData;
    /**
     * Recreated by GetCoordinates for each selected vehicle and cancelled in ReleaseAllResources;
     * while it lives it launches one fetch task per minute.
     */
    private Timer _t_ForServerSyncForLiveNodes;
    /**
     * Timestamp of the newest point received, sent back as dttime so the server can answer with
     * later points; null means no point yet, which the request sends as EMPTY.
     */
    private String lastDateTime = null;
    /**
     * Carries marker nodes from the fetch task, which puts them, to the renderer, which takes
     * them; the renderer checks the size before each take so take never has to wait.
     */
    private LinkedBlockingQueue<LiveMapDataNode> coordProducerConsumerQueue;
    private BlockingQueue<LiveMapDataNode> prodQueue = new LinkedBlockingDeque<>();
    /**
     * Markers placed for the current track; clearMarkers removes every one of them from the map
     * overlays.
     */
    private List<Marker> markerList = new ArrayList<>();
    private Spinner spinnerodo;
    /**
     * Index in the spinner, where 0 is the select-vehicle placeholder; spinner_odo_list uses the
     * same index and green_list one lower.
     */
    private int spinnerSelectedPosition = 0;
    /**
     * Text shown in the tracking marker's info while the renderer waits for data; an empty value
     * is replaced by a waiting notice in run.
     */
    private String messageShowBuffer = "";
    private int firstTimeSpeeddata = 0;
    /**
     * True while the renderer has no next segment or has been killed; run then freezes the marker
     * and shows messageShowBuffer instead of moving it.
     */
    private boolean notifyTheDataAndRenderer = false;
    private List<GeoPoint> points = new ArrayList<>();
    private com.mmi.MapView mapView;

    /**
     * Set once the first two points have triggered the live toggle, so later points do not start a
     * second renderer; cleared whenever tracking is reset or stopped.
     */
    private boolean rendering = false;
    private VehicleInfo myvehicleInfo;
    private boolean firsttime;
    private LineChart chart;
    private Context context;
    /**
     * False from GetCoordinates until the first fetch result arrives, so only that result
     * dismisses the progress dialog; ReleaseAllResources sets it back to true.
     */
    private boolean firstTime;
    /**
     * Open-dialog counter: a spinner touch opens the vehicle dialog only when it is 0, and
     * dismissing the dialog resets it.
     */
    private int i = 0;
    private CardView maincard;
    private ValueAnimator lastPulseAnimator;
    private long pulseDuration = 1000;
    /**
     * Whether mapMyIndiaMapView is currently inside mapViewLayout; onPause clears it after
     * removing the view, so createMap adds the view again.
     */
    private boolean mapAdded = false;
    private FrameLayout mapViewLayout;
    private MapmyIndiaMapView mapMyIndiaMapView;

    /**
     * Stores the activity and full vehicle list in static fields instead of fragment arguments, so
     * they must be set before onCreateView runs and always hold the values of the most recent
     * call.
     */
    public static LiveMapFragmentDashboardmmi newInstance(DashboardActivity dashboardActivity22, ArrayList<VehicleInfo> allVehicles) {
        LiveMapFragmentDashboardmmi fragment = new LiveMapFragmentDashboardmmi();
        vehiclelist = allVehicles;
        dashboardActivity = dashboardActivity22;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Theme value 0 selects the dark layout and any other value the light one; the same theme
        // value drives the spinner layouts, chart colors and dialog backgrounds below.
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
            view = inflater.inflate(R.layout.live_map_dashboard_fragment_dark, container, false);
        } else {
            view = inflater.inflate(R.layout.live_map_dashboard_fragment_light, container, false);
        }
        // context must be set before getIds, which builds the progress dialog with it, and before
        // initializations, which needs it for the spinner adapter and chart colors.
        context = getActivity();
        firsttime = false;

        // getIds has to run first because handleListeners and initializations use the views it
        // looks up.
        getIds(view);
        handleListeners();
        initializations();
        return view;
    }

    private void handleListeners() {
        tvSelectVehicle.setOnClickListener(this);
        tvLive.setOnClickListener(this);
    }

    private void initializations() {
        // Only vehicles flagged as moving are offered, so spinner row n, counting from 1, is
        // green_list entry n-1.
        green_list = new ArrayList<>();
        green_list = getGreenList(vehiclelist);
        tvLive.setText("live");
        // One listener object handles both touch and selection: touches open the search dialog
        // instead of the dropdown, and selections restart tracking.
        spinner_odo_list = setOdoSpinner(green_list, spinnerodo);
        SpinnerInteractionListener spinnerOdoInteractionListner = new SpinnerInteractionListener();
        spinnerodo.setOnTouchListener(spinnerOdoInteractionListner);
        spinnerodo.setOnItemSelectedListener(spinnerOdoInteractionListner);

        // Compares the x position at finger down and up: with MIN_DISTANCE 10, a move from x 100
        // to 130 gives deltaX 30 and a left-to-right toast, 130 to 100 gives -30 and a
        // right-to-left toast, and anything within 10 either way does nothing.
        touch_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();

                        float deltaX = x2 - x1;
                        LogUtils.debug("Distance ", "Swipe distance " + Math.abs(deltaX));
                        if (deltaX > MIN_DISTANCE) {
                            Toast.makeText(context, "left2right swipe", Toast.LENGTH_SHORT).show();
                        } else if (deltaX < -MIN_DISTANCE) {
                            Toast.makeText(context, "right2left swipe", Toast.LENGTH_SHORT).show();
                        } else {
                            // consider as something else - a screen tap for example
                        }
                        break;
                }
                // Returning true consumes every event, which is what lets this view receive
                // ACTION_UP after its ACTION_DOWN.
                return true;
            }

        });


        // The chart gets an empty data object here so addEntry can create the speed series on
        // first use.
        setChartData();
    }

    /**
     * Keeps the vehicles whose getMoving() is 1, in their original order; a null list gives an
     * empty result rather than failing.
     */
    private ArrayList<VehicleInfo> getGreenList(ArrayList<VehicleInfo> dashVehicleNowList) {
        ArrayList<VehicleInfo> green_list = new ArrayList<>();
        if (dashVehicleNowList != null) {
            for (int i = 0; i < dashVehicleNowList.size(); i++) {
                VehicleInfo vehicleInfo = dashVehicleNowList.get(i);
                if (vehicleInfo.getMoving() == 1) {
                    green_list.add(vehicleInfo);
                }
            }


        }
        return green_list;
    }

    private void getIds(View view) {
        mapViewLayout = view.findViewById(R.id.mapViewLayout);
        map_image = view.findViewById(R.id.map_image);

        // The progress dialog is created once per view and reused for each vehicle selection.
        progressDialog = new ProgressDialog(context);
        maincard = view.findViewById(R.id.maincard);
        touch_image = view.findViewById(R.id.touchimage);
        tvSelectVehicle = view.findViewById(R.id.tv_select_vihicle);
        tvLive = view.findViewById(R.id.tv_live);
        spinnerodo = view.findViewById(R.id.spinnerodo);
        chart = view.findViewById(R.id.chart1);
        not_moving = view.findViewById(R.id.not_moving);
        // The not-moving notice stays hidden until a fetch returns fewer than two points for a
        // vehicle that is not being rendered.
        not_moving.setVisibility(View.GONE);
        tvLive.setEnabled(true);
        chart.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one row per vehicle plus a leading placeholder with an empty imei, so 3 vehicles
     * yield 4 rows and row i shows vehicle i-1; a null list yields no rows at all, not even the
     * placeholder.
     */
    public List<OdoSpinner> setOdoSpinner(List<VehicleInfo> name_list, Spinner spinnerodo) {
        List<OdoSpinner> odoSpinners = new ArrayList<>();
        if (name_list != null) {

            for (int i = 0; i < name_list.size() + 1; i++) {
                if (i == 0) {
                    OdoSpinner odoSpinner = new OdoSpinner();
                    odoSpinner.setVehicleName("select vehicle");
                    odoSpinner.setImei("");
                    odoSpinner.setColor("white");
                    odoSpinners.add(odoSpinner);
                } else {
                    OdoSpinner odoSpinner = new OdoSpinner();
                    odoSpinner.setVehicleName(name_list.get(i - 1).getVehicleName());
                    odoSpinner.setImei(name_list.get(i - 1).getImei());
                    // Color ranks the moving flag first, then the no-date flag; rows built from
                    // green_list are therefore always green, since it only holds moving vehicles.
                    odoSpinner.setColor(name_list.get(i - 1).getMoving() == 1 ? "green" : name_list.get(i - 1).getNoDate() == 1 ? "red" : "yellow");
                    odoSpinners.add(odoSpinner);
                }
            }
        }
        LogUtils.debug("DashboardHandler", "name_list LiveMapFragmentDashb314" + odoSpinners.size());
        OdoSpinnerAdapter dataAdapter;
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            dataAdapter = new OdoSpinnerAdapter(context, R.layout.spinner_live_map, odoSpinners);
            dataAdapter.setDropDownViewResource(R.layout.spinner_odo_dropdown_item);
        } else {
            dataAdapter = new OdoSpinnerAdapter(context, R.layout.spinner_live_map_light, odoSpinners);
            dataAdapter.setDropDownViewResource(R.layout.spinner_odo_dropdown_item_light);
        }
        spinnerodo.setAdapter(dataAdapter);
        // Starts on the placeholder row; initializations attaches the selection listener only
        // after this call.
        spinnerodo.setSelection(0);
        return odoSpinners;
    }

    /**
     * Configures the chart for a new track: registers this fragment for value selection, sets the
     * description and theme colors, installs a new empty LineData and fixes the left axis with the
     * right one hidden, so any previous series is dropped.
     */
    private void setChartData() {
        chart.setOnChartValueSelectedListener(this);
        chart.getDescription().setEnabled(true);
        Description des = new Description();
        des.setText("Speed");
        chart.setDescription(des);


        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        // force pinch zoom along both axis
        chart.setDrawGridBackground(false);
        chart.setPinchZoom(true);

        // set an alternative background color
        if (GtropyLocationApplication.getThemenew(context) == 1) {
            chart.setBackgroundColor(Color.parseColor("#FFFFFF"));
            des.setTextColor(Color.parseColor("#292A35"));
        } else {
            chart.setBackgroundColor(Color.parseColor("#292A35"));
            des.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // A LineData with no data set; addEntry creates the single speed series on the first speed
        // it receives.
        LineData data = new LineData();
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            data.setValueTextColor(Color.WHITE);
        } else {
            data.setValueTextColor(Color.BLACK);
        }


        // add empty data
        chart.setData(data);

        // get the legend (only possible after setting data)
        Legend l = chart.getLegend();

        l.setForm(Legend.LegendForm.LINE);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setEnabled(true);

        YAxis leftAxis = chart.getAxisLeft();
        // The speed axis is fixed from 0 to 90 instead of scaling to the data.
        leftAxis.setAxisMaximum(90f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);

        if (GtropyLocationApplication.getThemenew(context) == 1) {
            leftAxis.setTextColor(Color.parseColor("#000000"));

        } else {
            leftAxis.setTextColor(Color.parseColor("#FFFFFF"));

        }

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Stops the renderer first so its queue and markers are cleared, then releases the timer,
     * task, overlays and chart through ReleaseAllResources.
     */
    private void clearData() {
        if (liveRender != null) {
            liveRender.Kill();
        }
        ReleaseAllResources();
    }

    /**
     * Returns the fragment to idle: no polling timer, empty queues, no pending renderer frame or
     * delayed fetch, cancelled fetch task, removed markers and an empty chart. lastDateTime
     * becomes null, so the next vehicle's first request sends EMPTY.
     */
    protected void ReleaseAllResources() {
        if (_t_ForServerSyncForLiveNodes != null) {
            _t_ForServerSyncForLiveNodes.cancel();
            _t_ForServerSyncForLiveNodes.purge();
        }
        if (coordProducerConsumerQueue != null) {
            coordProducerConsumerQueue.clear();
        }
        if (prodQueue != null) {
            prodQueue.clear();
        }

        lastDateTime = null;
        dashboardActivity.moving = false;
        if (mLiveRendererHandler != null)
            mLiveRendererHandler.removeCallbacks(liveRender);
        // Removing the pending fetch start means a selection made within 2200 ms of another never
        // starts the earlier vehicle's timer.
        mLiveRendererHandler.removeCallbacks(mGetCoordinatesRunnable);

        if (liveData != null)
            liveData.cancel(true);

        if (markerList != null) {
            clearMarkers(markerList);
        }
        // Marks the progress dialog as no longer owed a dismissal until GetCoordinates starts a
        // new fetch.
        firstTime = true;
        // Resetting the chart data drops every speed point, so entry x values restart at 0 for the
        // next vehicle.
        chart.removeAllViews();
        setChartData();
        // Overlays are cleared at once, but the zoom-out to level 4 waits 2 seconds on a new
        // handler and is skipped if mapView is null by then.
        if (mapView != null) {
            mapView.getOverlays().clear();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mapView != null) {
                        mapView.setZoom(4);
                        mapView.invalidate();
                    }
                    chart.setVisibility(View.VISIBLE);
                }
            }, 2000);
        }

    }

    /**
     * Delegates to Utility.isConnectedFast; the fetch task calls it from its background thread.
     */
    public boolean checkTheInternetSpeed(Context ctx) {
        boolean isGood;
        isGood = Utility.isConnectedFast(ctx);
        return isGood;
    }

    /**
     * Removes the given markers from the map's overlay list; the list itself keeps them, and
     * without a map nothing happens.
     */
    public void clearMarkers(List<Marker> markers) {
        if (mapView != null)
            mapView.getOverlays().removeAll(markers);
    }

    /**
     * Builds the single speed series: a cubic line bound to the left axis with value labels
     * hidden; the line color is the same in both themes while circle and value colors depend on
     * the theme.
     */
    private LineDataSet createSet() {
        LineDataSet set = new LineDataSet(null, "");

        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(ColorTemplate.getHoloBlue());
        set.setLineWidth(2f);
        set.setCircleRadius(3f);
        set.setFillAlpha(65);

        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setFillColor(ColorTemplate.getHoloBlue());
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setValueTextSize(9f);
        if (GtropyLocationApplication.getThemenew(context) == 1) {
            set.setColor(Color.parseColor("#EF7335"));

            set.setCircleColor(Color.parseColor("#FFFFFF"));
            set.setCircleHoleColor(Color.parseColor("#FFFFFF"));
            set.setValueTextColor(Color.parseColor("#FFFFFF"));

        } else {

            set.setColor(Color.parseColor("#EF7335"));
            set.setCircleHoleColor(Color.parseColor("#EF7335"));
            set.setCircleColor(Color.parseColor("#EF7335"));
            set.setValueTextColor(Color.parseColor("#000000"));
        }

        set.setDrawValues(false);

        return set;
    }

    /**
     * Appends one speed point at x equal to the series' current entry count, so points get x 0, 1,
     * 2 and so on; after seven speeds the x values are 0 to 6, and the five-wide window is then
     * moved to the newest end.
     */
    private void addEntry(int speed) {
        try {
            LogUtils.debug("Adding Entry to chart", "Speed ? " + speed);
        } catch (NullPointerException ex) {
            LogUtils.debug("Adding entry ", "Speed is null");
            ex.printStackTrace();
        }


        // chart.getData() is the LineData installed by setChartData; if it were missing the speed
        // is only logged.
        LineData data = chart.getData();

        if (data != null) {
            ILineDataSet set = data.getDataSetByIndex(0);

            if (set == null) {
                set = createSet();
                data.addDataSet(set);
            }

            // Data set index 0 is the only series the chart holds, so the total entry count used
            // for moveViewToX equals the next x value.
            data.addEntry(new Entry(set.getEntryCount(), speed), 0);
            data.notifyDataChanged();

            // let the chart know it's data has changed
            chart.notifyDataSetChanged();

            // limit the number of visible entries
            chart.setVisibleXRangeMaximum(5);
            chart.getXAxis().setDrawLabels(false);

            chart.getXAxis().setLabelRotationAngle(90f);
            chart.getXAxis().setAvoidFirstLastClipping(true);
            chart.getLegend().setEnabled(false);
            chart.animate();
            // move to the latest entry
            chart.moveViewToX(data.getEntryCount());


        } else {

            LogUtils.debug("Live Map ", "Chart Data Null");
        }
    }

    /**
     * Creates a map object while none is attached to the layout; attaching it is left to
     * createMap, which runs once two points are queued.
     */
    private void createMapFirst() {
        if (!mapAdded) {
            LogUtils.debug("Dashboard ", "creating map ");

            mapMyIndiaMapView = new MapmyIndiaMapView(context);
            mapView = mapMyIndiaMapView.getMapView();


            mapView.invalidate();
        }
        LogUtils.debug("Dashboard ", "Moving " + dashboardActivity.moving);
    }

    /**
     * Attaches the map built by createMapFirst the first time tracking starts after the view was
     * created or paused, hiding the placeholder image and showing the live toggle; moving is set
     * even when no map exists yet.
     */
    private void createMap() {
        if (mapView != null) {
            map_image.setVisibility(View.GONE);
            tvLive.setVisibility(View.VISIBLE);

            if (!mapAdded) {
                LogUtils.debug("Dashboard ", "adding map ");
                mapAdded = true;
                mapViewLayout.addView(mapMyIndiaMapView, 0);
                // This first center and zoom are replaced as soon as warm-up centers on the first
                // queued point.
                mapView.setCenter(new GeoPoint(20.593, 78.962));
                mapView.setZoom(16);
            }
        }
        dashboardActivity.moving = true;
        LogUtils.debug("Dashboard ", "Moving " + dashboardActivity.moving);
    }

    /**
     * Asks before stopping tracking for myvehicleInfo, which a successful fetch must already have
     * set; Yes resets the spinner and state, then passes key, val and the history arguments to the
     * activity's startActivity, while No leaves tracking running.
     */
    public void showStopDialog(Context context, final String key, final String val, final Boolean send_to_history, final String column, final String columnValue) {
        LogUtils.debug("Spinner ", "Position on stop " + spinnerSelectedPosition);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.text_do_you_want_to_stop_the_live_map_tracking_for) + " " + myvehicleInfo.getVehicleName() + " !");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        LogUtils.debug("", "LiveMap Stop called After Confirming Yes");
                        dashboardActivity.moving = false;
                        rendering = false;
                        tvLive.setVisibility(View.GONE);
                        spinnerodo.setSelection(0);
                        clearData();
                        dashboardActivity.startActivity(key, val, send_to_history, column, columnValue);
                    }
                });


        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        builder.setCancelable(true);
        builder.show();


    }

    /**
     * Same confirmation as showStopDialog with a fixed message; Yes stops tracking and moves a
     * given pager to page 1, No keeps tracking and moves it to page 2. The live toggle passes a
     * null pager, so there only Yes has an effect.
     */
    public void showStopDialogNew(Context context, final ViewPager viewpager, final float selected_dashboardNavigationPosition) {
        LogUtils.debug("Spinner ", "Position on stop " + selected_dashboardNavigationPosition);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Do you want to stop the Live Map Tracking for my vehicle !");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        LogUtils.debug("", "LiveMap Stop called After Confirming Yes");


                        dashboardActivity.moving = false;
                        rendering = false;
                        tvLive.setVisibility(View.GONE);
                        spinnerodo.setSelection(0);
                        clearData();
                        if (viewpager != null)
                            viewpager.setCurrentItem(1,true);
                    }
                });


        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (viewpager != null)
                            viewpager.setCurrentItem(2,true);
                    }
                });
        builder.setCancelable(true);
        builder.show();

    }

    /**
     * One poll of the tracking service: doInBackground posts the selected imei and lastDateTime
     * and returns either the raw response text or a status text, and onPostExecute turns each
     * returned point into a marker node on producerQueue. GetCoordinates creates a new instance
     * for each timer tick.
     */
    public class LiveMapDataFetching extends AsyncTask<String, Void, String> {
        /**
         * The same queue the renderer consumes, handed in by GetCoordinates.
         */
        private final BlockingQueue<LiveMapDataNode> producerQueue;

        public LiveMapDataFetching(BlockingQueue<LiveMapDataNode> locQueue) {
            producerQueue = locQueue;
        }

        @Override
        protected String doInBackground(String... paramVarArgs) {
            // A connected, uncancelled task always sends the request; the speed result only
            // decides the output in the branches after the connectivity test.
            boolean speedGood = true;
            StringBuilder responseResult = new StringBuilder();
            speedGood = checkTheInternetSpeed(getActivity());
            if (!this.isCancelled() && Utility.isConnectedToInternet(getActivity())) {
                HttpURLConnection con = null;
                try {
                    URL urrl = new URL("http://203.0.113.10/api/mobilelivetrack/");
                    con = (HttpURLConnection) urrl.openConnection();
                    // Connect and read each wait up to 120 seconds before throwing, which the
                    // catch below turns into the slow-network text.
                    con.setConnectTimeout(120 * 1000);
                    con.setReadTimeout(120 * 1000);
                    con.setDoOutput(true);
                    con.setDoInput(true);
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded;");
                    con.setUseCaches(false);
                    con.connect();

                    DataOutputStream oStream = new DataOutputStream(con.getOutputStream());
                    String postData = "";
                    // The first request of a track has no timestamp, so the literal EMPTY is sent
                    // and also kept in lastDateTime until a received point replaces it.
                    if (lastDateTime == null) {
                        lastDateTime = "EMPTY";
                    }
                    // Form body with imei and dttime, each URL-encoded as UTF-8;
                    // spinnerSelectedPosition indexes spinner_odo_list directly, placeholder
                    // included.
                    String query = "imei="
                            + URLEncoder.encode(spinner_odo_list.get(spinnerSelectedPosition).getImei(), "UTF-8") + "&dttime="
                            + URLEncoder.encode(lastDateTime, "UTF-8");

                    postData = query;

                    LogUtils.debug("LiveMap", "postData > " + query);
                    oStream.writeBytes(postData);
                    oStream.flush();
                    oStream.close();
                    // The response lines are joined without separators, and the result is later
                    // parsed as one JSON array.
                    InputStream instream = con.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(instream));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        responseResult.append(line);
                    }
                    LogUtils.debug("LiveMap", "postData > " + responseResult);
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        responseResult.append("Hell Slow");

                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    responseResult.append("Hell Slow");
                    e.printStackTrace();
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                }
            } else if (!Utility.isConnectedToInternet(getActivity())) {
                // These branches run only when the first test failed: no connection gives the
                // no-coverage text, otherwise the task was cancelled and the speed check picks
                // between the slow text and the cancelled text.
                responseResult.append("Hell NoCoverage");
            } else if (!speedGood) {
                responseResult.append("Hell Slow");
            } else if (this.isCancelled()) {
                responseResult.append("Task Cancelled");
            }
            return responseResult.toString();
        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * Runs on the UI thread after each poll, so it can update views and the toggle directly.
         */
        @Override
        protected void onPostExecute(String responseResult) {
            try {
                // Only the first result after GetCoordinates dismisses the progress dialog;
                // firstTime is then set so later minute polls leave dialogs alone.
                if (progressDialog != null && !firstTime) {
                    progressDialog.cancel();
                    ;
                    progressDialog.dismiss();

                }
            } catch (Exception ex) {
                LogUtils.debug("Exception", ex.getMessage() + "");
            }
            firstTime = true;
            // Status texts from doInBackground are compared ignoring case; anything else is parsed
            // as JSON, and a parse failure is only printed, leaving the queue and state unchanged.
            if (responseResult.equalsIgnoreCase("Hell Slow")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Internet is slow, Live Map Rendering may take time";
                }
                Toast.makeText(getActivity(), "Internet is slow, Live Map Rendering may take time", Toast.LENGTH_LONG).show();
            } else if (responseResult.equalsIgnoreCase("Hell NoCoverage")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";
                }
                Toast.makeText(getActivity(), "Connectivity Lost, Live Map won't work", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONArray trackJSONArray = new JSONArray(responseResult.toString());
                    synchronized (messageShowBuffer) {
                        // An empty array records Not Moving!, which startmap reads to tell the
                        // user why the queue is still empty.
                        if (trackJSONArray.length() == 0) {
                            messageShowBuffer = "Not Moving!";
                        }
                    }
                    // green_list has no placeholder row, so spinner position 2 maps to green_list
                    // index 1.
                    GtropyLocationApplication.setVehicleInfo(green_list.get(spinnerSelectedPosition - 1));
                    myvehicleInfo = GtropyLocationApplication.getVehicleInfo();


                    LogUtils.debug("Live Map ", "Json Array " + trackJSONArray.length());
                    // Fewer than two points while nothing is being rendered means no segment can
                    // be animated: the notice is shown and clearData stops polling, so the vehicle
                    // must be chosen again to retry. Once rendering has begun, even a single new
                    // point is queued.
                    if (trackJSONArray.length() < 2 && !dashboardActivity.moving) {
                        Toast.makeText(context, "Vehicle Not Moving " + trackJSONArray.length(), Toast.LENGTH_SHORT).show();
                        not_moving.setVisibility(View.VISIBLE);
                        not_moving.setText("Vehicle " + myvehicleInfo.getVehicleName() + " is not moving");
                        clearData();
                    } else {
                        not_moving.setVisibility(View.GONE);
                        // Points are queued in response order, and lastDateTime ends as the last
                        // point's dttime, which the next poll sends.
                        for (int i = 0; i < trackJSONArray.length(); i++) {
                            JSONObject jsonObject = trackJSONArray.getJSONObject(i);
                            double latitude = jsonObject.getDouble("lat");
                            double longitude = jsonObject.getDouble("lng");
                            String dateTime = jsonObject.getString("dttime");
                            int speed = jsonObject.getInt("speed");
                            pinTheCoordinatedOnMap(new GeoPoint(latitude, longitude), dateTime, speed);
                            lastDateTime = dateTime;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(responseResult);
        }

        /**
         * Makes sure a map object exists, builds a car marker at the point, wraps it with the time
         * and speed in a LiveMapDataNode and queues it. When the queue reaches two nodes and no
         * renderer runs yet, it clicks the live toggle, whose text is live after a selection,
         * which leads to startmap and the renderer.
         */
        public void pinTheCoordinatedOnMap(GeoPoint latLng, String dateTime,
                                           int currentSpeed) {
            Marker marker = null;
            createMapFirst();
            if (firstTimeSpeeddata == 0) {
                firstTimeSpeeddata = 1;
            }

            int speed = currentSpeed;

            ObjectAnimator anim = ObjectAnimator.ofInt(speed, "progress", speed);
            anim.setDuration(500);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.start();
            try {
                marker = new Marker(mapView);
                marker.setPosition(new GeoPoint(latLng.getLatitude(), latLng.getLongitude()));
                marker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car2));
                marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker, com.mmi.MapView mapView) {
                        return false;
                    }
                });
                LogUtils.debug("mmi", "setting marker");

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            LiveMapDataNode tempLiveNode = new LiveMapDataNode(marker, dateTime, currentSpeed);
            LiveMapDataNode tempLiveNode2 = new LiveMapDataNode(marker, dateTime, currentSpeed);
            try {
                producerQueue.put(tempLiveNode);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // rendering is set before the click, so points pinned later in the same response do
            // not trigger a second start.
            if (producerQueue.size() >= 2 && !rendering) {
                LogUtils.debug("Live MAp ", "Producer Queue size " + producerQueue.size());
                rendering = true;
                dashboardActivity.moving = true;
                tvLive.performClick(); //StartLiveRender

            }
        }

    }

    /**
     * Animates the tracking marker along one segment at a time, between the two newest consumed
     * points. Each run call is one frame: it interpolates a position from the time since start,
     * moves and rotates the marker, extends the trail and reposts itself every 16 ms until the
     * segment ends; it then takes the next node and picks the next segment duration from that
     * node's speed, or waits up to 10 minutes for more data.
     */
    public class LiveMapProgressRendering implements Runnable {
        private final Interpolator interpolator = new LinearInterpolator();
        int currentIndex = 0, zoom = 16;
        long start = SystemClock.uptimeMillis();
        /**
         * Segment durations in milliseconds; higher speeds get shorter animations, so a segment
         * ending at speed 70 takes 8.5 seconds and one at speed 30 takes 21.
         */
        final private static int ANIMATE_SPEED_FAST = 8500;
        final private static int ANIMATE_SPEED_NORMAL = 15000;
        final private static int ANIMATE_SPEED_SLOW = 21000;
        private com.mmi.layers.Marker trackingmarker;
        GeoPoint oldPosition = null;
        private GeoPoint startLatLng = null, endLatLng = null;
        private boolean showPolyline = false;
        private final static int ANIMATE_SPEEED_TURN = 5000;
        /**
         * predecessorLatLng holds the newer end of the current segment and successorLatLng its
         * older start; fetchEndLatLngfromQueue and fetchStartLatLngfromQueue return them in that
         * order.
         */
        private GeoPoint predecessorLatLng = null, successorLatLng = null;
        /**
         * The last two consumed nodes; after each advance the old second node becomes the first.
         */
        private LiveMapDataNode firstNode = null, secondNode = null;
        private Marker trackingMarkeryellow = null;
        /**
         * Latest trail overlay; updatePolyLine replaces it each frame and it is reset when a
         * segment ends.
         */
        private PathOverlay p = new PathOverlay(context);
        private String TAG = getClass().getSimpleName();
        /**
         * 0, 1 or 2 selects the slow, normal or fast duration for the current segment; it starts
         * at 0, so the first segment always takes 21 seconds.
         */
        private int nextRunSlowOrFast = 0;
        /**
         * True while the marker shows the waiting state, so the normal icon is restored once
         * movement resumes and the waiting text is only rewritten when it changes.
         */
        private boolean hideInfoWindowMarker = false;

        private final BlockingQueue<LiveMapDataNode> consumerQueue;

        private LiveMapProgressRendering(BlockingQueue<LiveMapDataNode> q) {
            this.consumerQueue = q;
        }

        private void setTheFirstLiveNode(LiveMapDataNode current) {
            LogUtils.debug(TAG, "first node is " + current.getCoordinatess().getPosition().getLatitude());
            firstNode = current;
        }

        private void setTheSecondLiveNode(LiveMapDataNode current) {
            secondNode = current;
        }

        private LiveMapDataNode getTheFirstLiveMapNode() {
            return firstNode;
        }

        private LiveMapDataNode getTheSecondLiveMapNode() {
            return secondNode;
        }

        private GeoPoint fetchEndLatLngfromQueue() {
            return predecessorLatLng;
        }

        private GeoPoint fetchStartLatLngfromQueue() {
            return successorLatLng;
        }

        /**
         * Resets the clock and segment index and copies the segment ends from predecessorLatLng
         * and successorLatLng; it only yields real ends after those are set, which is why setupMap
         * calls it again after warm-up has filled them.
         */
        public void startOverAgain() {
            LogUtils.debug(TAG, "Starting over again");
            notifyTheDataAndRenderer = false;
            start = SystemClock.uptimeMillis();
            currentIndex = 0;
            endLatLng = fetchEndLatLngfromQueue();
            startLatLng = fetchStartLatLngfromQueue();
            LogUtils.debug("LiveMaps", "start " + startLatLng + " end " + endLatLng);


        }

        /**
         * Stops frames on the shared handler, puts run into its waiting path, empties the queue
         * and removes the tracking marker and the recorded markers from the map.
         */
        public void Kill() {
            if (trackingmarker != null) {
                trackingmarker.remove(mapView);

            }
            mLiveRendererHandler.removeCallbacks(liveRender);
            notifyTheDataAndRenderer = true;
            consumerQueue.clear();
            clearMarkers(markerList);
        }

        /**
         * Needs at least two queued nodes: it peeks to center the map, then takes two nodes,
         * charts both speeds and makes them the first segment before handing over to setupMap.
         * take would block the calling thread on a shorter queue, so callers check the size first.
         */
        public void DoTheWarmUp(boolean polyline) {
            //Warm up is the start of the rendering, where the first two coordinates are taken from the queue and
            //the marker's placement is decided
            LogUtils.debug(TAG, "Warming up ");
            startOverAgain();
            showPolyline = polyline;

            LiveMapDataNode firstLiveMapNode = consumerQueue.peek();

            mapView.setCenter(firstLiveMapNode.getCoordinatess().getPosition());
            mapView.setZoom(16);
            LiveMapDataNode firstNode = null, secondNode = null;
            try {
                firstNode = consumerQueue.take();
                LogUtils.debug("first speed ", "is ? " + firstNode.getTheSpeed());
                addEntry(firstNode.getTheSpeed());
                setTheFirstLiveNode(firstNode);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                secondNode = consumerQueue.take();
                LogUtils.debug("first speed ", "is ? " + secondNode.getTheSpeed());
                addEntry(secondNode.getTheSpeed());
                setTheSecondLiveNode(secondNode);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            GeoPoint firstLiveMapNodePosition = firstNode.getCoordinatess().getPosition();
            GeoPoint secondLiveMapNodePosition = secondNode.getCoordinatess().getPosition();

            //adding first position into polyline's List of point because the first position will be common to all the markers
            if (showPolyline) {
                points.add(firstLiveMapNodePosition);
                LogUtils.debug(TAG, "showing polyline " + firstLiveMapNodePosition + " and " + firstNode.getCoordinatess().getPosition());
            }
            // The second point becomes the segment end and the first its start, as read later by
            // startOverAgain.
            predecessorLatLng = getTheSecondLiveMapNode().getCoordinatess().getPosition();
            successorLatLng = getTheFirstLiveMapNode().getCoordinatess().getPosition();

            float bearing;
            // The marker initially faces from the first point toward the second.
            bearing = getTheBearing(firstLiveMapNodePosition, secondLiveMapNodePosition);

            setupMap(firstLiveMapNodePosition, secondLiveMapNodePosition, bearing);

        }

        /**
         * Places the tracking marker at the segment start facing the end, records it in markerList
         * and on the map, then restarts the clock and posts the first frame.
         */
        private void setupMap(GeoPoint firstLiveMapNodePosition, GeoPoint secondLiveMapNodePosition, float bearing) {

            LogUtils.debug(TAG, " setting up map " + firstLiveMapNodePosition.getLatitude() + " bearing > " + bearing);

            mapView.setCenter(secondLiveMapNodePosition);
            mapView.setZoom(16);
            trackingmarker = new Marker(mapView);

            trackingmarker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car2));
            trackingmarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(com.mmi.layers.Marker marker, MapView mapView) {
                    return false;
                }
            });
            trackingmarker.setPosition(firstLiveMapNodePosition);
            LogUtils.debug("Live Map Dashboard", "bearing 1 " + bearing);
            trackingmarker.setRotation(bearing);
            LogUtils.debug("Live Map Dashboard", "rotation 1 " + trackingmarker.getRotation());

            markerList.add(trackingmarker);
            mapView.getOverlays().add(trackingmarker);
            mapView.invalidate();

            // This second startOverAgain is what loads startLatLng and endLatLng; the call at the
            // top of warm-up ran before they existed.
            liveRender.startOverAgain();
            new Handler().post(liveRender);


        }

        /**
         * Builds a two-point path from start to end, centers the map on the end and leaves points
         * holding only the end, so the next piece begins there.
         */
        private PathOverlay createThePolyLine(GeoPoint startLatLng, GeoPoint endLatLng) {
            LogUtils.debug(TAG, "Size of points >> " + points.size() + startLatLng + " " + endLatLng);
            List<GeoPoint> pathonMa = new ArrayList<>();
            pathonMa.add(startLatLng);
            pathonMa.add(endLatLng);
            PathOverlay pp = new PathOverlay(context);
            pp.setPoints(pathonMa);
            pp.setWidth(3.5f);


            mapView.setCenter(endLatLng);
            pathonMa.clear();
            points.clear();
            points.add(0, endLatLng);

            return pp;
        }

        /**
         * Adds one new trail piece per frame; pieces stay on the map as separate overlays until
         * the overlay list is cleared.
         */
        private void updatePolyLine(GeoPoint startLatLng, GeoPoint endLatLng, float bearing) {
            LogUtils.debug(TAG, "Updating polylineStart ?" + startLatLng + "end ? " + endLatLng);

            p = createThePolyLine(startLatLng, endLatLng);
            mapView.getOverlays().add(p);

        }


        /**
         * Marks the renderer as waiting, then kills it through the liveRender field.
         */
        public void stopLiveRendering() {
            notifyTheDataAndRenderer = true;
            liveRender.Kill();
        }

        /**
         * Does nothing unless two nodes are queued, since warm-up takes two.
         */
        public void startLiveRendering(boolean polyline) {
            LogUtils.debug(TAG, "Live render > ");
            if (consumerQueue.size() >= 2) {
                LogUtils.debug(TAG, "Live render");
                liveRender.DoTheWarmUp(polyline);
            }
        }

        @Override
        public void run() {
            // Linear interpolation returns its input, so t is elapsed time over the segment
            // duration: 10500 ms into a 21000 ms slow segment gives t 0.5, putting the position
            // midway between start and end. t keeps growing past 1 while the renderer waits.
            long elapsed = SystemClock.uptimeMillis() - start;
            double t = 0;


            switch (nextRunSlowOrFast) {

                case 0:
                    t = interpolator.getInterpolation((float) elapsed / ANIMATE_SPEED_SLOW);
                    break;
                case 1:
                    t = interpolator.getInterpolation((float) elapsed / ANIMATE_SPEED_NORMAL);
                    break;
                case 2:
                    t = interpolator.getInterpolation((float) elapsed / ANIMATE_SPEED_FAST);
                    break;
                default:
                    t = interpolator.getInterpolation((float) elapsed / ANIMATE_SPEED_SLOW);
            }


            // Straight-line blend in degrees: with start latitude 10.0, end 10.2 and t 0.25, lat
            // is 0.25*10.2 + 0.75*10.0 = 10.05.
            double lat = t * endLatLng.getLatitude() + (1 - t) * startLatLng.getLatitude();
            double lng = t * endLatLng.getLongitude() + (1 - t) * startLatLng.getLongitude();
            GeoPoint newPosition = new GeoPoint(lat, lng);
            // Moving state: restore the normal icon if the marker was last in the waiting state,
            // then place and rotate it along the segment.
            if (!notifyTheDataAndRenderer) {

                if (hideInfoWindowMarker) {

                    trackingmarker.closeInfoWindow();
                    trackingmarker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car2));
                    trackingmarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(com.mmi.layers.Marker marker, MapView mapView) {
                            return false;
                        }
                    });
                }
                hideInfoWindowMarker = false;

                float bearing = getTheBearing(startLatLng, endLatLng);
                trackingmarker.setPosition(newPosition);
                LogUtils.debug("Live Map Dashboard", "bearing 2 " + bearing);
                trackingmarker.setRotation(bearing);
                LogUtils.debug("Live Map Dashboard", "rotation 2 " + trackingmarker.getRotation());

            } else if (notifyTheDataAndRenderer) {

                // Waiting state: the marker switches to the yellow icon with the vehicle name and
                // messageShowBuffer as its info, redone only on entering this state or when the
                // message text has changed.
                if (!hideInfoWindowMarker ||
                        (messageShowBuffer != null && !messageShowBuffer.equals(trackingmarker.getDescription())))
                {
                    synchronized (messageShowBuffer) {
                        if(messageShowBuffer != null && messageShowBuffer.length()==0) {

                            messageShowBuffer = "Waiting for data from the server!!";
                        }
                    }
                    trackingmarker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car2));
                    trackingmarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(com.mmi.layers.Marker marker, MapView mapView) {
                            return false;
                        }
                    });
                    trackingmarker.setTitle(myvehicleInfo.getVehicleName());
                    trackingmarker.setDescription(messageShowBuffer);

                    trackingmarker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car_yellow));
                }
                hideInfoWindowMarker=true;

            }


            // While moving, draw a trail piece from the last drawn point to the new one;
            // oldPosition restarts at the segment start after each advance.
            if (!notifyTheDataAndRenderer && showPolyline) {
                if (oldPosition == null) {
                    oldPosition = fetchStartLatLngfromQueue();
                    LogUtils.debug(TAG, "Old Pos 1 >> " + oldPosition + " Size of consumer > " + consumerQueue.size());
                }
                float bearing = getTheBearing(oldPosition, newPosition);
                updatePolyLine(oldPosition, newPosition, bearing);
                // The map follows the previous point, one frame behind the marker.
                mapView.animateTo(oldPosition);
                oldPosition = newPosition;

                LogUtils.debug(TAG, "Old position >> " + oldPosition);
            }


            // Frames continue every 16 ms, about 60 per second, until the segment duration has
            // passed.
            if (t < 1) {
                // Post again 16ms later.
                mLiveRendererHandler.postDelayed(this, 16);
            } else {
                // Advancing needs more than one queued node, so one node stays queued until a
                // later poll adds another.
                if (consumerQueue.size() > 1) {
                    currentIndex += 1;
                    notifyTheDataAndRenderer = false;
                    LogUtils.debug(TAG, "Data Rendering Change Camera");
                    // The new segment runs from the old end, predecessorLatLng, to the taken node:
                    // a track A, B, C animates A to B and then B to C.
                    LiveMapDataNode first_node = getTheSecondLiveMapNode();
                    LiveMapDataNode head = null;
                    try {
                        head = consumerQueue.take();
                        LogUtils.debug(TAG, "head speed" + head.getTheSpeed());
                        addEntry(head.getTheSpeed());
                        oldPosition = null;

                        // The last trail overlay's points are cleared and a new empty overlay
                        // takes its place for the next segment.
                        p.getPoints().clear();

                        p = new PathOverlay(context);
                        LogUtils.debug(TAG, "Point size >> " + p.getPoints().size());

                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    endLatLng = head.getCoordinatess().getPosition();

                    startLatLng = fetchEndLatLngfromQueue();
                    predecessorLatLng = endLatLng;
                    successorLatLng = startLatLng;

                    start = SystemClock.uptimeMillis();
                    GeoPoint anotherGeoPoint = fetchStartLatLngfromQueue();
                    GeoPoint fstPont = fetchEndLatLngfromQueue();
                    setTheFirstLiveNode(first_node);
                    setTheSecondLiveNode(head);

                    // Records a car marker at the new segment end in markerList, so clearMarkers
                    // also covers it.
                    Marker mkr = new Marker(mapView);
                        mkr.setPosition(fstPont);
                        mkr.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car2));
                        mkr.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(com.mmi.layers.Marker marker, MapView mapView) {
                                return false;
                            }
                        });
                    markerList.add(mkr);

                    start = SystemClock.uptimeMillis();
                    //Pick the rendering speed for the next segment from the new node's speed
                    chart.animate();
                    // Next duration from the taken node's speed: below 40 slow, 40 to 65 normal,
                    // above 65 fast. The choice is stored in this same call, 16 ms before the
                    // posted frame is due, so that frame already uses it.
                    if (head.getTheSpeed() < 40) {
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 0;
                    } else if (head.getTheSpeed() >= 40 && head.getTheSpeed() <= 65) {
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 1;
                    } else if (head.getTheSpeed() > 65) {
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 2;
                    } else {
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 0;
                    }
                } else {
                    LogUtils.debug(TAG, "Waiting for Node Time:" + elapsed);
                    // elapsed counts from the last segment start, so after a 21 s segment the
                    // renderer gives up about 9 minutes 39 seconds after the marker stopped, 10
                    // minutes after the segment began.
                    if (elapsed >= 10 * 60 * 1000) {
                        this.stopLiveRendering();
                        //Waiting time for a maximum of 10 minutes has passed!!
                    } else {
                        // While waiting, the renderer checks the queue again every 16 ms and shows
                        // the waiting state on the next frame.
                        notifyTheDataAndRenderer = true;
                        //Waiting for more data from the producer
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                    }
                }
            }
            runEnded();
        }

        private void runEnded() {
            LogUtils.debug(TAG, "After run");
        }

    }

    /**
     * Moving vehicles from vehiclelist, in spinner order after the placeholder; rebuilt only in
     * initializations.
     */
    ArrayList<VehicleInfo> green_list;

    /**
     * Attached as both the spinner's touch listener and its selection listener.
     */
    public class SpinnerInteractionListener implements
            android.widget.AdapterView.OnItemSelectedListener, View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            LogUtils.debug("Spinner", "Touched");
            // One touch gesture delivers several events; i lets only the first open the dialog
            // until it is dismissed.
            if (i == 0) {
                i = i + 1;
                showVehicleDialog(green_list);


            }
            // Returning true consumes the touch, so the spinner's own dropdown does not open.
            return true;
        }


        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                   long l) {
            // Any selection, the placeholder included, hides the toggle and clears the running
            // track; only a real vehicle shows the progress dialog and schedules GetCoordinates
            // 2200 ms later.
            vehName = spinner_odo_list.get(position).getVehicleName();
            spinnerSelectedPosition = position;


            tvLive.setText("live");

            tvLive.setVisibility(View.GONE);


            rendering = false;
            clearData();
            LogUtils.debug("Position ", "Pos ?? " + position);
            if (position != 0) {

                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait Getting The Coordinates from the server....");
                progressDialog.show();
                mLiveRendererHandler.postDelayed(mGetCoordinatesRunnable, 2200);

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }

    }

    /**
     * Shows the moving vehicles in a 700 by 700 pixel dialog without a title; picking one selects
     * the matching spinner row, and the cancel button empties the search field when it holds text.
     */
    private void showVehicleDialog(List<VehicleInfo> list) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(700, 700);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.vehicle_list_layout);
        CardView odo_dialog_card;
        LinearLayout dialog_layout;

        odo_dialog_card = dialog.findViewById(R.id.odo_dialog_card);
        dialog_layout = dialog.findViewById(R.id.dialog_layout);
        recyclerView = dialog.findViewById(R.id.recyclerView);
        // Non-dark themes get white card, layout and list backgrounds; the dark theme keeps the
        // layout's own colors.
        if (GtropyLocationApplication.getThemenew(context) != 0) {
            odo_dialog_card.setCardBackgroundColor(Color.WHITE);
            dialog_layout.setBackgroundColor(Color.WHITE);
            recyclerView.setBackgroundColor(Color.WHITE);
        }
        final EditText searchET = dialog.findViewById(R.id.search);
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        View cancel_button = dialog.findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchET.getText().toString().trim().length() > 0) {
                    searchET.setText("");
                }

            }
        });
        setAdapter(list, dialog);
        dialog.show();
        // Dismissal resets i, re-enabling the dialog on the next spinner touch.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                LogUtils.debug("Spinner ", "Dialog Dismissed");
                i = 0;
            }
        });

    }

    private RecyclerView recyclerView;
    private VehicleNameAndStatusAdapter vehicleNameAndStatusAdapter;

    /**
     * The item callback gives a name, not a spinner index: the list is searched ignoring case, and
     * the first match at index j selects spinner row j+1, past the placeholder. A name not found
     * selects nothing.
     */
    private void setAdapter(final List<VehicleInfo> nameAndStatusList, final Dialog dialog) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        vehicleNameAndStatusAdapter = new VehicleNameAndStatusAdapter(getActivity(), nameAndStatusList) {
            @Override
            public void onClickVehicle(int pos, String vehicleName) {
                dialog.dismiss();

                // the spinner has a "select vehicle" entry at index 0
                for (int j = 0; j < nameAndStatusList.size(); j++) {
                    if (nameAndStatusList.get(j).getVehicleName().equalsIgnoreCase(vehicleName)) {
                        spinnerodo.setSelection(j + 1);
                        break;
                    }

                }


            }
        };
        recyclerView.setAdapter(vehicleNameAndStatusAdapter);
    }


    /**
     * Starts polling for the selected vehicle: a new empty queue, the map zoomed out if present,
     * and a timer whose first task runs at once and then every 60 seconds.
     */
    private void GetCoordinates() {
        firstTime = false;
        coordProducerConsumerQueue = new LinkedBlockingQueue<>();
        if (mapView != null ) {
                mapView.setZoom(4);
            }

        _t_ForServerSyncForLiveNodes = new Timer();
        _t_ForServerSyncForLiveNodes.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The timer thread only hops to the UI thread, where a fresh fetch task is created
                // and executed, since an AsyncTask must be started from the UI thread and can run
                // only once.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        liveData = new LiveMapDataFetching(coordProducerConsumerQueue);

                        liveData.execute();

                    }
                });


            }
        }, 0 * 1000, 1 * 60000);
    }

    ProgressDialog progressDialog;


    /**
     * Reached through the live toggle: with a vehicle chosen and the chart shown, it sets the
     * toggle to stop and, if two nodes are queued, attaches the map and builds a new renderer over
     * the shared queue. With fewer nodes it explains why by toast, and any exception is swallowed.
     */
    private void startmap() {
        if (coordProducerConsumerQueue != null) {
            LogUtils.debug("Live MAp", "queue new size " + coordProducerConsumerQueue.size());
        }
        if (spinnerSelectedPosition != 0) {
            tvLive.setText("stop");
            if (chart.isShown()) {

                try {
                    if (coordProducerConsumerQueue.size() >= 2) {
                        createMap();
                        LogUtils.debug("Live Map new", "Setting live render ");
                        // A fresh renderer replaces any previous one in liveRender before warm-up,
                        // since warm-up and setupMap act through that field.
                        liveRender = new LiveMapProgressRendering(coordProducerConsumerQueue);
                        liveRender.startLiveRendering(true);
                    } else {

                        synchronized (messageShowBuffer) {
                            if (coordProducerConsumerQueue.size() == 0) {
                                if (messageShowBuffer.equals("Not Moving!")) {

                                    Toast.makeText(context, "Vehicle is Not Moving", Toast.LENGTH_SHORT).show();
                                    tvLive.setText("live");
                                }
                            } else {
                                Toast.makeText(context, "Please wait for some time to fetch the vehicle data", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }

        } else {
            Toast.makeText(context, "please select vehicle...", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * The toggle text is the state: live starts the track, any other text asks to stop it.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_live) {
            if (tvLive.getText().toString().trim().equals("live")) {
                startmap();
            } else {


                if (spinnerSelectedPosition != 0) {
                    showStopDialogNew(context, null, 0f);
                } else {
                    Toast.makeText(context, "please select vehicle...", Toast.LENGTH_SHORT).show();
                }


            }
        }
    }

    /**
     * Leaving the screen resets the spinner to the placeholder, detaches the map view and clears
     * the running flags, so the track starts over from vehicle selection.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        spinnerodo.setSelection(0);

        map_image.setVisibility(View.VISIBLE);
        dashboardActivity.moving = false;
        rendering = false;
        mapAdded = false;
        mapViewLayout.removeView(mapMyIndiaMapView);
    }

    @Override
    public void onResume() {
        super.onResume();
        chart.invalidate();

    }

    /**
     * Converts both points to the maps LatLng type and delegates to
     * Utility.setTheBearingForLatLng; the result is used directly as the marker rotation.
     */
    private float getTheBearing(GeoPoint startLatLng, GeoPoint endLatLng) {
        LatLng startJTSLatLng = new LatLng(startLatLng.getLatitude(), startLatLng.getLongitude());
        LatLng endJTSLatLng = new LatLng(endLatLng.getLatitude(), endLatLng.getLongitude());
        float bearingAngle = Utility.setTheBearingForLatLng(startJTSLatLng, endJTSLatLng);
        return bearingAngle;
    }

    /**
     * Starts and returns an animator running 0 to accuracy over duration, restarting forever until
     * the caller cancels it.
     */
    protected ValueAnimator valueAnimate(float accuracy, long duration, ValueAnimator.AnimatorUpdateListener updateListener) {
        LogUtils.debug("valueAnimate: ", "called");
        ValueAnimator pulseAnimator = ValueAnimator.ofFloat(0f, accuracy);
        pulseAnimator.setDuration(duration);
        pulseAnimator.addUpdateListener(updateListener);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.start();
        return pulseAnimator;
    }

    /**
     * Scales a radius by how far 16 lies below the map's maximum zoom level, in bands: with a
     * maximum of 20 the difference 4 falls in the under-4.5 band and the radius becomes accuracy
     * times 4; a difference under 3 returns it unchanged.
     */
    protected float getDisplayPulseRadius(float currentAccuracy) {
        float zoom = (float) mapView.getMaxZoomLevel() - 16;
        if (zoom < 3) {
            return currentAccuracy;
        }
        if (zoom < 3.7) {
            return (currentAccuracy * (zoom / 2));
        }
        if (zoom < 4.5) {
            return (currentAccuracy * zoom);
        }
        if (zoom < 5.5) {
            return (currentAccuracy * zoom * 1.5f);
        }
        if (zoom < 7) {
            return (currentAccuracy * zoom * 2);
        }
        if (zoom < 7.8) {
            return (currentAccuracy * zoom * 3.5f);
        }
        if (zoom < 8.5) {
            return (currentAccuracy * zoom * 5);
        }
        if (zoom < 10) {
            return (currentAccuracy * zoom * 10);
        }
        if (zoom < 12) {
            return (currentAccuracy * zoom * 18);
        }
        if (zoom < 13) {
            return (currentAccuracy * zoom * 28);
        }
        if (zoom < 16) {
            return (currentAccuracy * zoom * 40);
        }
        if (zoom < 18) {
            return (currentAccuracy * zoom * 60);
        }
        return (currentAccuracy * zoom * 80);
    }

    /**
     * Required by the chart selection listener; selecting a point has no effect.
     */
    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {

    }

    @Override
    public void onNothingSelected() {

    }
}
