/*
 * Shows a live-tracking dashboard for one vehicle at a time, with a spinner of moving vehicles, an
 * osmdroid map and a speed line chart. Picking a vehicle clears the previous session and then
 * calls GetCoordinatesSocket, which either polls an HTTP endpoint every minute through
 * LiveMapDataFetching or hands the map and status views to LiveMapModelSocketOsm and starts
 * UUIDService. In the polling path each response is turned into LiveMapDataNode objects on a
 * shared blocking queue, and once two are queued a click on tvLive starts
 * LiveMapProgressRendering. The renderer moves a marker between consecutive nodes in 16 ms steps
 * and adds each node's speed to the chart. Shared flags (the activity's moving flag, rendering,
 * goingOnce, notifyTheDataAndRenderer) tie the spinner, dialogs, fetcher and renderer together,
 * and ReleaseAllResources resets them.
 */
package com.evlato.gt.Fragments.Common;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.WindowManager;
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
import com.evlato.gt.Activities.DashboardActivity;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Adapter.OdoSpinnerAdapter;
import com.evlato.gt.Adapter.VehicleNameAndStatusAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.LiveMapModelSocketOsm;
import com.evlato.gt.Common.OdoSpinner;
import com.evlato.gt.R;
import com.evlato.gt.Services.UUIDService;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.LiveMapDataNode;
import com.evlato.gt.Vo.VehicleInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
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
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;

public class LiveMapFragmentDashboardNew extends Fragment implements View.OnClickListener, OnChartValueSelectedListener,
        Serializable {

    /**
     * Set only by newInstance and dereferenced in ReleaseAllResources, createMap and the dialogs,
     * so newInstance must run before the view is created.
     */
    private static DashboardActivity dashboardActivity;
    private LiveMapFragmentDashboardNew liveMapFragmentDashboardNew;
    private View view;
    private MapView mapView;
    private LinearLayout livemapslayout;
    private MapController mapController;
    private LineChart chart;
    private Context context;
    private CardView maincard;
    private LiveMapDataFetching liveData;
    /**
     * Filled by LiveMapDataFetching and drained by LiveMapProgressRendering; GetCoordinates and
     * GetCoordinatesSocket replace it with a fresh queue for each session.
     */
    private LinkedBlockingQueue<LiveMapDataNode> coordProducerConsumerQueue;
    private ImageView touch_image;
    private float x1, x2;
    static final int MIN_DISTANCE = 10;
    private Timer _t_ForServerSyncForLiveNodes;
    private static ArrayList<VehicleInfo> vehiclelist;
    private TextView tvSelectVehicle;
    private TextView tvLive;
    private String vehName = "";
    private TextView connection_status;
    private TextView points_in_queue;
    private TextView current_head;
    private TextView idle_since;
    private FrameLayout beta_layout;
    private LinearLayout log_layout;
    private VehicleInfo myvehicleInfo;
    private RecyclerView recyclerView;
    private TextView not_moving;
    private Spinner spinnerodo;
    ProgressDialog progressDialog;
    private FrameLayout mapViewLayout;
    private ImageView map_image;
    private List<OdoSpinner> spinner_odo_list;
    /**
     * Current marker animator; startmap assigns it before rendering begins, and its own methods
     * call back into this field rather than into this.
     */
    private LiveMapProgressRendering liveRender = null;
    /**
     * Carries the renderer's frame loop; ReleaseAllResources and Kill remove pending runs from
     * this handler to stop the animation.
     */
    private final Handler mLiveRendererHandler = new Handler();
    /**
     * dttime of the newest point received. It is sent in the next request, and null is sent as
     * "EMPTY", so each poll asks for points after this time.
     */
    private String lastDateTime = null;
    private BlockingQueue<LiveMapDataNode> prodQueue = new LinkedBlockingDeque<>();

    /**
     * Every tracking and waypoint marker the renderer creates, kept so clearMarkers can take them
     * off the map in one call.
     */
    private List<Marker> markerList = new ArrayList<>();
    /**
     * Index into spinner_odo_list, where 0 is the "select vehicle" placeholder; vehicle entries
     * start at 1, so green_list.get(position - 1) is the matching vehicle.
     */
    private int spinnerSelectedPosition = 0;
    /**
     * Latest status text ("Not Moving!", slow-network or lost-connection messages) that startmap
     * shows as a toast and the renderer puts in the marker snippet while waiting.
     */
    private String messageShowBuffer = "";
    private int firstTimeSpeeddata = 0;
    /**
     * True while the renderer has no next segment or has been stopped; run then freezes the marker
     * and shows the waiting state instead of moving it.
     */
    private boolean notifyTheDataAndRenderer = false;
    ArrayList<VehicleInfo> green_list;
    public static LiveMapModelSocketOsm modelSocket;
    /**
     * Static, so it survives fragment recreation; createMap adds mapView to the layout only while
     * this is false, and onPause clears it after detaching the map.
     */
    public static boolean mapAdded;
    Dialog dialog;
    private VehicleNameAndStatusAdapter vehicleNameAndStatusAdapter;
    /**
     * Set to false when a session starts and to true by the first response, so only that first
     * response dismisses the progress dialog.
     */
    private boolean firstTime;
    private boolean firsttime;
    private List<GeoPoint> points = new ArrayList<>();
    private SharedPreferences settings;
    /**
     * Set when the first two nodes are queued, so later points do not click tvLive and start a
     * second renderer.
     */
    private boolean rendering = false;
    /**
     * Counts touches on the spinner so that one gesture opens only one vehicle dialog; the
     * dialog's dismiss listener resets it to 0.
     */
    private int i = 0;
    private Circle lastUserCircle;
    private long pulseDuration = 1000;
    private ValueAnimator lastPulseAnimator;
    /**
     * When true, the next onItemSelected is ignored; it is set before the spinner is moved back to
     * its old position after the user declines to stop.
     */
    private boolean goingOnce = false;

    public LiveMapFragmentDashboardNew() {
    }


    /**
     * Stores the activity and vehicle list in static fields rather than arguments, so every
     * instance shares the latest list and activity passed here.
     */
    public static LiveMapFragmentDashboardNew newInstance(DashboardActivity activity, ArrayList<VehicleInfo> vehicleList) {
        LiveMapFragmentDashboardNew fragment = new LiveMapFragmentDashboardNew();
        vehiclelist = vehicleList;
        dashboardActivity = activity;

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A theme value of 0 selects the dark layout and any other value the light one; the same
        // test picks spinner layouts and chart colours below.
        if(GtropyLocationApplication.getThemenew(getActivity())==0){
            view = inflater.inflate(R.layout.live_map_dashboard_fragment_dark, container, false);

        }else{
            view = inflater.inflate(R.layout.live_map_dashboard_fragment_light, container, false);

        }
        TextView the_title_TextView = (TextView) view.findViewById(R.id.title);
        liveMapFragmentDashboardNew = this;
        context = getActivity();
        firsttime = false;
        // Views must be looked up before handleListeners and initializations, which attach
        // listeners to them and fill them.
        getIds(view);

        handleListeners();
        initializations();

        return view;
    }

    private void handleListeners() {

        tvSelectVehicle.setOnClickListener(this);
        tvLive.setOnClickListener(this);
    }

    /**
     * Builds the spinner from moving vehicles only, wires the spinner's touch and selection
     * handling, and prepares an empty speed chart.
     */
    private void initializations() {
        green_list = new ArrayList<>();
        // A null static vehicle list gives an empty green_list, so the spinner then holds only the
        // placeholder entry.
        green_list = getGreenList(vehiclelist);
        tvLive.setText(getString(R.string.stop));

        spinner_odo_list = setOdoSpinner(green_list, spinnerodo);
        // One listener handles both touch and selection: touch opens the searchable vehicle
        // dialog, and selection starts or switches tracking.
        SpinnerInteractionListener interactionListener = new SpinnerInteractionListener();
        spinnerodo.setOnTouchListener(interactionListener);
        spinnerodo.setOnItemSelectedListener(interactionListener);

        settings = Utility.GetSharedPreferences(context);


        // Records the x position on press and release and logs the horizontal swipe distance, for
        // example 40 for a move from 100 to 140; returning true consumes every touch on this
        // image.
        touch_image.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent touchevent) {
                switch (touchevent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        x1 = touchevent.getX();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        x2 = touchevent.getX();
                        float deltaX = x2 - x1;
                        LogUtils.debug("Distance ", "Swipe distance " + Math.abs(deltaX));
                        break;
                    }
                }
                return true;
            }
        });
        setChartData();


    }

    /**
     * Keeps the vehicles whose getMoving() is 1, in their original order; a null input gives an
     * empty list.
     */
    private ArrayList<VehicleInfo> getGreenList(ArrayList<VehicleInfo> vehiclelist) {
        ArrayList<VehicleInfo> vehiclelist1 = new ArrayList<>();

        if (vehiclelist != null) {
            for (int i = 0; i < vehiclelist.size(); i++) {
                VehicleInfo vehicleInfo = vehiclelist.get(i);
                if (vehicleInfo.getMoving() == 1) {
                    vehiclelist1.add(vehicleInfo);
                }
            }
        }
        return vehiclelist1;
    }

    private void getIds(View view) {

        mapViewLayout = view.findViewById(R.id.mapViewLayout);
        map_image = view.findViewById(R.id.map_image);
        // A ProgressDialog is created here so the selection handlers can configure it, though
        // GetCoordinatesSocket builds a fresh one before showing it.
        progressDialog = new ProgressDialog(context);

        maincard = (CardView) view.findViewById(R.id.maincard);
        touch_image = (ImageView) view.findViewById(R.id.touchimage);
        beta_layout = (FrameLayout) view.findViewById(R.id.beta_layout);
        log_layout = (LinearLayout) view.findViewById(R.id.log_layout);
        connection_status = (TextView) view.findViewById(R.id.connection_status);
        points_in_queue = (TextView) view.findViewById(R.id.points_in_queue);
        current_head = (TextView) view.findViewById(R.id.current_head);
        idle_since = (TextView) view.findViewById(R.id.idle_since);
        tvSelectVehicle = (TextView) view.findViewById(R.id.tv_select_vihicle);
        tvLive = (TextView) view.findViewById(R.id.tv_live);
        spinnerodo = (Spinner) view.findViewById(R.id.spinnerodo);
        chart = (LineChart) view.findViewById(R.id.chart1);
        not_moving = view.findViewById(R.id.not_moving);
        not_moving.setVisibility(View.GONE);
        tvLive.setEnabled(true);
        chart.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one spinner row per vehicle plus a leading "select vehicle" row, so the loop runs
     * size + 1 times and row i reads vehicle i - 1.
     */
    public List<OdoSpinner> setOdoSpinner(List<VehicleInfo> vehiclelist, Spinner spinnerodo) {

        OdoSpinnerAdapter dataAdapter = null;
        List<OdoSpinner> name_list = new ArrayList<OdoSpinner>();
        if (vehiclelist != null) {
            for (int i = 0; i < vehiclelist.size() + 1; i++) {

                if (i == 0) {
                    OdoSpinner spinnerData = new OdoSpinner();
                    spinnerData.setVehicleName("select vehicle");
                    spinnerData.setImei("");
                    spinnerData.setColor("white");
                    name_list.add(spinnerData);
                } else {
                    OdoSpinner spinnerData = new OdoSpinner();
                    spinnerData.setVehicleName(vehiclelist.get(i - 1).getVehicleName());
                    spinnerData.setImei(vehiclelist.get(i - 1).getImei());
                    // Colour is green for moving vehicles, otherwise red when getNoDate() is 1 and
                    // yellow in other cases; with green_list as input every vehicle row is green.
                    spinnerData.setColor(vehiclelist.get(i - 1).getMoving() == 1 ? "green" :
                            (vehiclelist.get(i - 1).getNoDate() == 1 ? "red" : "yellow"));
                    name_list.add(spinnerData);
                }
            }
        }
        LogUtils.debug("DashboardHandler", "name_list LiveMapFragmentDashbNew352" + name_list.size());

        if(GtropyLocationApplication.getThemenew(context)==0){
            dataAdapter = new OdoSpinnerAdapter(context, R.layout.spinner_live_map, name_list);
            dataAdapter.setDropDownViewResource(R.layout.spinner_odo_dropdown_item);
        }else{
            dataAdapter = new OdoSpinnerAdapter(context, R.layout.spinner_live_map_light, name_list);
            dataAdapter.setDropDownViewResource(R.layout.spinner_odo_dropdown_item_light);
        }

        spinnerodo.setAdapter(dataAdapter);
        // Always starts on the placeholder, so no vehicle is tracked until the user picks one.
        spinnerodo.setSelection(0);
        return name_list;

    }

    /**
     * Configures the chart's look and gives it an empty LineData; the first addEntry call creates
     * the actual data set through createSet.
     */
    public void setChartData() {

        //...............Chart Functions Start.............................
        chart.setOnChartValueSelectedListener(this);
        // enable description text
        chart.getDescription().setEnabled(true);
        Description description = new Description();
        description.setText("Speed");
        chart.setDescription(description);

        // enable touch gestures
        chart.setTouchEnabled(true);

        //  enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setDrawGridBackground(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        // set an alternative background color
        if (GtropyLocationApplication.getThemenew(context) == 1) {
            chart.setBackgroundColor(Color.parseColor("#FFFFFF"));
            description.setTextColor(Color.parseColor("#292A35"));
        }else {
            chart.setBackgroundColor(Color.parseColor("#292A35"));
            description.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // An empty LineData is needed because addEntry does nothing when chart.getData() is null.
        LineData data = new LineData();
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            data.setValueTextColor(Color.WHITE);
        } else {
            data.setValueTextColor(Color.BLACK);
        }
        chart.setData(data);
        chart.getLegend().setForm(Legend.LegendForm.LINE);

        XAxis xaxis = chart.getXAxis();
        xaxis.setTextColor(Color.WHITE);
        xaxis.setDrawGridLines(false);
        xaxis.setAvoidFirstLastClipping(true);
        xaxis.setEnabled(true);

        YAxis leftAxis = chart.getAxisLeft();
        // The speed axis is fixed at 0 to 90 rather than scaling with the data.
        leftAxis.setAxisMaximum(90f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
        if (GtropyLocationApplication.getThemenew(context) == 1) {
            leftAxis.setTextColor(Color.parseColor("#000000"));
        }else {
            leftAxis.setTextColor(Color.parseColor("#FFFFFF"));
        }

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        //...............Chart Functions End.............................

    }

    /**
     * Stops the renderer if one exists, releases the timer, queues and markers, and lets the
     * spinner react to the next selection again.
     */
    private void clearData() {
        not_moving.setVisibility(View.GONE);
        if (liveRender != null) {
            liveRender.Kill();
        }
        ReleaseAllResources();
        goingOnce = false;

    }

    /**
     * Undoes a live session: stops polling, empties the queues, forgets lastDateTime so the next
     * fetch starts with "EMPTY", clears the moving flag and rebuilds an empty chart.
     */
    protected void ReleaseAllResources() {
        if (this._t_ForServerSyncForLiveNodes != null) {
            this._t_ForServerSyncForLiveNodes.cancel();
            this._t_ForServerSyncForLiveNodes.purge();
        }
        if (this.coordProducerConsumerQueue != null)
            this.coordProducerConsumerQueue.clear();
        if (this.prodQueue != null)
            prodQueue.clear();
        this.lastDateTime = null;
        dashboardActivity.moving = false;
        if (this.mLiveRendererHandler != null) {
            // Removes any queued frames of the renderer so the marker stops moving even when Kill
            // was not called.
            this.mLiveRendererHandler.removeCallbacks(liveRender);
        }
        if (this.liveData != null) {
            // Cancels only the most recent fetch task, since every timer tick replaces liveData
            // with a new task.
            this.liveData.cancel(true);
        }

        if (markerList != null) {
            clearMarkers(markerList);
        }
        firstTime = true;
        // Rebuilding the chart through setChartData replaces its LineData, so the next session's
        // speeds start again at x = 0.
        chart.removeAllViews();
        setChartData();

        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // In the polling mode the map overlays are cleared at once, and two seconds later the map
        // zooms out to level 4 unless a new session has set the moving flag again.
        if (Home.chosen == 0) {
            if (mapView != null) {

                mapView.getOverlays().clear();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mapController != null && !DashboardActivity.moving) {
                            mapController.setZoom(4);
                            mapView.invalidate();
                        }
                        chart.setVisibility(View.VISIBLE);
                    }
                }, 2000);
            }
        }


    }

    public boolean checkTheInternetSpeed(Context context) {
        return Utility.isConnectedFast(context);
    }

    /**
     * Takes only the given markers off the map's overlays and leaves the list itself unchanged.
     */
    public void clearMarkers(List<Marker> SelectedMarkerList) {
        if (mapView != null) {
            mapView.getOverlays().removeAll(SelectedMarkerList);
        }
    }


    /**
     * Creates the single speed data set: a cubic line on the left axis with orange line and
     * circles, and value labels turned off.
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

        // Both theme branches give the same orange styling and differ only in value text colour,
        // which is not drawn because values are disabled.
        if (GtropyLocationApplication.getThemenew(context) == 1) {
            set.setDrawValues(false);
            set.setColor(Color.parseColor("#EF7335"));
            set.setCircleColor(Color.parseColor("#EF7335"));
            set.setCircleHoleColor(Color.parseColor("#EF7335"));
            set.setValueTextColor(Color.parseColor("#FFFFFF"));
        } else {
            set.setDrawValues(false);
            set.setColor(Color.parseColor("#EF7335"));
            set.setCircleHoleColor(Color.parseColor("#EF7335"));
            set.setCircleColor(Color.parseColor("#EF7335"));
            set.setValueTextColor(Color.parseColor("#000000"));
        }
        return set;
    }


    /**
     * Appends a speed point to data set 0, creating the set on first use, then scrolls the chart
     * so the newest point stays in view.
     */
    public void addEntry(int speed) {
        try {
            LogUtils.debug("Adding Entry to chart", "Speed ? " + speed);
        } catch (NullPointerException npx) {
            LogUtils.debug("Adding entry ", "Speed is null");
            npx.printStackTrace();
        }

        LineData data = chart.getData();
        if (data != null) {

            ILineDataSet set = data.getDataSetByIndex(0);

            if (set == null) {
                set = createSet();
                data.addDataSet(set);
            }
            // The x value is the set's current entry count, so points get x = 0, 1, 2 and so on in
            // arrival order; for example, the third speed lands at x = 2.
            data.addEntry(new Entry(set.getEntryCount(), speed), 0);
            data.notifyDataChanged();

            // let the chart know it's data has changed
            chart.notifyDataSetChanged();

            // limit the number of visible entries
            chart.setVisibleXRangeMaximum(5);

            // The visible range was just limited to five x units, so only the latest few speeds
            // show; axis labels and the legend are hidden each time a point is added.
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
     * Builds a new MapView with standard tile source and touch zooming disabled whenever mapAdded
     * is false; createMap attaches it to the layout afterwards.
     */
    private void createMapFirst() {
        if (!mapAdded) {
            LogUtils.debug("Dashboard ", "creating map ");
            mapView = new MapView(getActivity());
            mapView.setTileSource(TileSourceFactory.MAPNIK);
            MapView.LayoutParams mapViewParams = new MapView.LayoutParams
                    (MapView.LayoutParams.FILL_PARENT, MapView.LayoutParams.FILL_PARENT, null, 0, 0, 0);

            mapView.setBuiltInZoomControls(false);
            mapView.setMultiTouchControls(false);
            mapView.invalidate();
        }
    }

    /**
     * Shows the map, keeps the screen on for the session, attaches the map once and marks the
     * activity as moving so spinner changes ask for confirmation.
     */
    private void createMap() {
        if (mapView != null) {
            map_image.setVisibility(View.GONE);
            tvLive.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            // Skipped after the first attach, so the controller and starting centre are set only
            // once per attach; onPause clears mapAdded, which makes the next session attach again.
            if (!mapAdded) {
                Configuration.getInstance().setUserAgentValue("com.evlato.gt");
                LogUtils.debug("Dashboard ", "adding map ");
                mapAdded = true;
                mapViewLayout.addView(mapView, 0);
                //add the new map
                mapController = new MapController(mapView);
                // A fixed starting centre at zoom 16; DoTheWarmUp recentres on the first real
                // point.
                mapController.setCenter(new GeoPoint(20.5930, 78.9620));
                mapController.setZoom(16);
            }
        }
        // The moving flag is set whether or not mapView exists; onItemSelected uses it to decide
        // whether to ask before switching vehicles.
        dashboardActivity.moving = true;
        LogUtils.debug("Dashboard ","Moving "+dashboardActivity.moving);

    }

    /**
     * Asks before stopping tracking; on confirmation it resets the spinner, clears the session,
     * releases the socket model and then calls the activity's startActivity with the given
     * arguments.
     */
    public void showStopDialog(Context context, String key, String value, Boolean x, String column, String columnValue) {

        LogUtils.debug("Spinner ", "Position on stop " + spinnerSelectedPosition);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage( getString(R.string.text_do_you_want_to_stop_the_live_map_tracking_for) + " " + vehName +" !");
        // The reset order matters: the moving flag is cleared before spinnerodo.setSelection(0),
        // so the selection handler takes its non-dialog path instead of asking again.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.debug("", "LiveMap Stop called After Confirming Yes");
                dashboardActivity.moving = false;
                rendering = false;
                tvLive.setVisibility(View.GONE);
                spinnerodo.setSelection(0);
                clearData();
                goingOnce = false;
                modelSocket.onUserClosed = true;
                if (modelSocket != null) {
                    modelSocket.ReleaseAllResources(true);
                }
                dashboardActivity.startActivity(key, value, x, column, columnValue);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Same stop confirmation, but the outcome moves an optional ViewPager to page 1 when the user
     * confirms and to page 2 when the user declines.
     */
    public void showStopDialogNew(Context context, ViewPager tab, float pos) {

        LogUtils.debug("Spinner ", "Position on stop " + pos);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage("Do you want to stop the Live Map Tracking for " + vehName + " !");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.debug("", "LiveMap Stop called After Confirming Yes");
                dashboardActivity.moving = false;
                rendering = false;
                tvLive.setVisibility(View.GONE);
                spinnerodo.setSelection(0);
                clearData();
                goingOnce = false;
                modelSocket.onUserClosed = true;
                if (modelSocket != null) {
                    modelSocket.ReleaseAllResources(true);
                }
                // onClick passes a null tab, so in that case only the session is stopped and no
                // page changes.
                if (tab != null) {
                    tab.setCurrentItem(1, true);
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                if (tab != null) {
                    tab.setCurrentItem(2, true);
                }
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Asks before switching from the vehicle being tracked to the one at position; on confirmation
     * it stops the current session and starts fetching for the new vehicle.
     */
    public void showStopDialogSelected(Context context, ViewPager tab, final int position) {

        LogUtils.debug("Spinner ", "Position selected " + position + " old Position " + spinnerSelectedPosition);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage("Do you want to stop the Live Map Tracking for " + vehName + " !");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The new vehicle is recorded only after confirmation, so declining leaves vehName
                // and spinnerSelectedPosition on the vehicle being tracked.
                vehName = spinner_odo_list.get(position).getVehicleName();
                spinnerSelectedPosition = position;
                dashboardActivity.moving = false;
                goingOnce = false;
                tvLive.setText("live");
                tvLive.setVisibility(View.GONE);
                rendering = false;
                clearData();
                LogUtils.debug("Position ", "Pos ?? " + position);
                // The socket model is released only while the service's client connection is open.
                if (UUIDService.client1 != null && UUIDService.client1.isOpen()) {
                    if (modelSocket != null) {
                        modelSocket.ReleaseAllResources(true);
                        modelSocket.onUserClosed = true;
                    }
                }
                // Position 0 is the placeholder, so choosing it just stops tracking; any other
                // position starts a new fetch 100 ms later.
                if (position != 0) {
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Please Wait Getting The Coordinates from the server....");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GetCoordinatesSocket();
                        }
                    }, 100);
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                goingOnce = true;
                // goingOnce was set just before this, so the onItemSelected fired by restoring the
                // old selection is ignored instead of stopping tracking.
                spinnerodo.setSelection(spinnerSelectedPosition);
                if (tab != null) {
                    tab.setCurrentItem(2, true);
                }
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Fills the vehicle dialog's list; a tap dismisses the dialog and selects the matching spinner
     * row, which runs the normal selection path.
     */
    private void setAdapter(final List<VehicleInfo> vehicleInfos, final Dialog dialog) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        vehicleNameAndStatusAdapter = new VehicleNameAndStatusAdapter(getActivity(), vehicleInfos) {
            @Override
            public void onClickVehicle(int pos, String vehicleName) {

                dialog.dismiss();
                // The vehicle is found by name in the list passed in rather than by the tapped
                // position, and i + 1 skips the placeholder; for example, the name at index 2
                // selects spinner row 3.
                for (int i = 0; i < vehicleInfos.size(); i++) {
                    if (vehicleInfos.get(i).getVehicleName().equalsIgnoreCase(vehicleName)) {
                        spinnerodo.setSelection(i + 1);
                        break;
                    }
                }
            }
        };
        recyclerView.setAdapter(vehicleNameAndStatusAdapter);
    }

    /**
     * Opens a 700 by 700 dialog with a search box and the vehicle list; the dialog replaces the
     * spinner's own dropdown, which the touch listener keeps from opening.
     */
    private void showVehicleDialog(List<VehicleInfo> vehicleInfos) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(700, 700);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.vehicle_list_layout);

        CardView cardView = dialog.findViewById(R.id.odo_dialog_card);
        LinearLayout liner = (LinearLayout) dialog.findViewById(R.id.dialog_layout);
        recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);

        if (GtropyLocationApplication.getThemenew(context) != 0) {
            cardView.setCardBackgroundColor(Color.WHITE);
            liner.setBackgroundColor(Color.WHITE);
            recyclerView.setBackgroundColor(Color.WHITE);
        }
        EditText searchET;
        searchET = dialog.findViewById(R.id.search);

        // Each edit re-filters the list by the whole current text, so deleting characters widens
        // the match again.
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString());
            }
        });

        //setting close button listener
        dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button only clears a non-empty search, which through the text watcher
                // restores the full list; it does not close the dialog.
                if (searchET.getText().toString().trim().length() > 0) {
                    searchET.setText("");
                }
            }
        });

        //setting recycler adapter
        setAdapter(vehicleInfos, dialog);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface Dialog) {
                LogUtils.debug("Spinner ", "Dialog Dismissed");
                // Resetting the counter lets the next touch on the spinner open the dialog again.
                i = 0;
            }
        });
    }

    /**
     * Starts the polling loop: a fresh queue, a zoomed-out map, and a Timer that launches a new
     * fetch task right away and then every 60 seconds.
     */
    private void GetCoordinates() {

        firstTime = false;
        coordProducerConsumerQueue = new LinkedBlockingQueue<>();
        if (mapController != null) {
            mapController.setZoom(4);
        }
        _t_ForServerSyncForLiveNodes = new Timer();
        // Timer tasks run on the timer's own thread, so each fetch is started through
        // runOnUiThread, because an AsyncTask must be executed from the main thread.
        _t_ForServerSyncForLiveNodes.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            liveData = new LiveMapDataFetching(coordProducerConsumerQueue);
                            liveData.execute();
                        }
                    });
                }

            }
        }, 0, 60000);
    }

    /**
     * Starts a session for the selected vehicle in one of two ways chosen by Home.chosen:
     * minute-by-minute HTTP polling when it is 0, otherwise the socket model plus UUIDService.
     */
    private void GetCoordinatesSocket() {

        firstTime = false;

        // This branch does the same as GetCoordinates, but also shows a progress dialog that the
        // first fetch response dismisses.
        if (Home.chosen == 0) {
            progressDialog = new ProgressDialog(context);

            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait Getting The Coordinates from the server....");
            progressDialog.show();

            coordProducerConsumerQueue = new LinkedBlockingQueue<>();
            if (mapController != null) {
                mapController.setZoom(4);
            }
            _t_ForServerSyncForLiveNodes = new Timer();
            // Delay 0 and period 60000 ms: the first request goes out at once and the next ones
            // every minute until ReleaseAllResources cancels the timer.
            _t_ForServerSyncForLiveNodes.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                liveData = new LiveMapDataFetching(coordProducerConsumerQueue);
                                liveData.execute();
                            }
                        });
                    }

                }
            }, 0, 60000);
        } else {
            // In this branch the debug status views are shown and the socket model is given them
            // to update, together with the progress dialog, which it closes through finish(true).
            progressDialog = new ProgressDialog(context);

            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait Getting The Coordinates from the server....");
            progressDialog.show();

            beta_layout.setVisibility(View.VISIBLE);
            log_layout.setVisibility(View.VISIBLE);

            // The map is created but not attached here; the socket model receives the view, layout
            // and controller, and the controller is null until createMap has run.
            if (mapView == null) {
                LogUtils.debug("MAp ", "Null");
                createMapFirst();
            }

            modelSocket = new LiveMapModelSocketOsm(context, mapView, myvehicleInfo, new LiveMapModelSocketOsm.updateMap() {
                @Override
                public void updateMap(LatLng latLng, String date_time, int speed) {

                }

                @Override
                public void updatespeed(int speed) {

                }

                @Override
                public void finish(Boolean flag) {
                    // Only a finish callback with true closes the dialog; false leaves it showing.
                    if (flag) {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }
            }, log_layout, connection_status, points_in_queue, current_head, idle_since, progressDialog, not_moving, map_image, tvLive, mapViewLayout,
                    liveMapFragmentDashboardNew, mapController, vehName);
            // The service is started with the map type and the IMEI of the selected spinner row,
            // which it needs in order to stream that vehicle's positions.
            Intent service = new Intent(context, UUIDService.class);
            service.putExtra("mapType", "OSM");
            service.putExtra("Imei", spinner_odo_list.get(spinnerSelectedPosition).getImei());
            context.startService(service);
        }
    }

    /**
     * Starts animation once at least two points are queued; otherwise it explains why nothing is
     * shown yet.
     */
    private void startmap() {
        if (coordProducerConsumerQueue != null) {
            LogUtils.debug("Live MAp", "queue new size " + coordProducerConsumerQueue.size());
        }
        // tvLive is switched to "stop" before the checks, so a later click opens the stop dialog
        // even if rendering did not start.
        if (spinnerSelectedPosition != 0) {
            tvLive.setText("stop");
            // Rendering starts only while the chart is actually on screen.
            if (chart.isShown()) {
                try {
                    // Two points are needed because the renderer's warm-up takes the first two
                    // nodes as the first segment.
                    if (coordProducerConsumerQueue.size() >= 2) {
                        createMap();
                        LogUtils.debug("Live Map new", "Setting live render ");
                        liveRender = new LiveMapProgressRendering(coordProducerConsumerQueue);
                        liveRender.startLiveRendering(true);
                    } else {
                        synchronized (messageShowBuffer) {
                            // An empty queue shows a toast only after a poll has reported an empty
                            // array; a single queued point always asks the user to wait.
                            if (coordProducerConsumerQueue.size() == 0) {
                                if (messageShowBuffer.equals("Not Moving!")) {
                                    Toast.makeText(context, "Vehicle is Not Moving", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "Please wait for some time to fetch the vehicle data", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception ex) {
                    LogUtils.debug("Live Map", "Unable to start rendering " + ex.getMessage());
                    Toast.makeText(context, "Unable to start the live map", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(context, "please select vehicle...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * tvLive's text works as a state: "live" starts rendering and anything else, such as "stop",
     * asks for confirmation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_live:
                if (tvLive.getText().toString().trim().equals("live")) {
                    startmap();
                } else {
                    if (spinnerSelectedPosition != 0) {
                        showStopDialogNew(context, null, 0);
                    } else {
                        Toast.makeText(context, "please select vehicle...", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }

    /**
     * Leaving the fragment dismisses the progress dialog, resets the spinner and detaches the map,
     * clearing mapAdded so the next createMap attaches it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        spinnerodo.setSelection(0);
        map_image.setVisibility(View.VISIBLE);
        dashboardActivity.moving = false;
        rendering = false;
        mapAdded = false;
        mapViewLayout.removeView(mapView);
    }

    /**
     * Forces a redraw of the chart when the fragment is shown again.
     */
    @Override
    public void onResume() {
        super.onResume();
        chart.invalidate();
    }

    /**
     * This method calculates the bearing between the two positions and returns the bearing
     */
    private float getTheBearing(GeoPoint pos1, GeoPoint pos2) {
        // The osmdroid points are converted because the shared bearing helper works on LatLng
        // values.
        LatLng m1 = new LatLng(pos1.getLatitude(), pos1.getLongitude());
        LatLng m2 = new LatLng(pos2.getLatitude(), pos2.getLongitude());
        return Utility.setTheBearingForLatLng(m1, m2);
    }

    /**
     * Draws a circle at the given point whose radius grows from 0 to a size scaled by the map's
     * maximum zoom, once per second, repeating until lastPulseAnimator is cancelled.
     */
    private void addPulsatingEffect(final GeoPoint userLatlng, final String color) {

        final Polygon circle = new Polygon(mapView);
        circle.setFillColor(Color.parseColor(color));
        circle.setStrokeColor(Color.RED);
        circle.setStrokeWidth(2);

        // Each animation frame recomputes the circle's outline from the animated radius, so the
        // circle appears to pulse outwards.
        lastPulseAnimator = valueAnimate(getDisplayPulseRadius(9f), pulseDuration, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circle.setPoints(Polygon.pointsAsCircle(userLatlng, (Float) animation.getAnimatedValue()));
                LogUtils.debug("Circle", "radius " + animation.getAnimatedValue());
                mapView.getOverlays().add(circle);
            }
        });
        mapView.invalidate();
    }

    /**
     * Animates a float from 0 to accuracy over duration milliseconds, restarting forever; the
     * animator is returned so the caller can cancel it.
     */
    protected ValueAnimator valueAnimate(float accuracy, long duration, ValueAnimator.AnimatorUpdateListener updateListener) {
        LogUtils.debug("valueAnimate: ", "called");
        ValueAnimator va = ValueAnimator.ofFloat(0, accuracy);
        va.setDuration(duration);
        va.addUpdateListener(updateListener);
        va.setRepeatCount(ValueAnimator.INFINITE);
        va.setRepeatMode(ValueAnimator.RESTART);
        va.start();
        return va;
    }

    /**
     * Scales the pulse radius by the map's maximum zoom level minus 16, and a larger difference
     * gives a larger factor.
     */
    protected float getDisplayPulseRadius(float radius) {
        // For example, if getMaxZoomLevel returns 20, zoom is 4, which falls in the below-4.5
        // band, so a radius of 9 becomes 9 * 4 = 36.
        float zoom = (float) mapView.getMaxZoomLevel() - 16;
        if (zoom < 3) {
            return radius;
        } else if (zoom < 3.7) {
            return radius * (zoom / 2);
        } else if (zoom < 4.5) {
            return radius * zoom;
        } else if (zoom < 5.5) {
            return radius * zoom * 1.5f;
        } else if (zoom < 7) {
            return radius * zoom * 2f;
        } else if (zoom < 7.8) {
            return radius * zoom * 3.5f;
        } else if (zoom < 8.5) {
            return radius * zoom * 5f;
        } else if (zoom < 10) {
            return radius * zoom * 10f;
        } else if (zoom < 12) {
            return radius * zoom * 18f;
        } else if (zoom < 13) {
            return radius * zoom * 28f;
        } else if (zoom < 16) {
            return radius * zoom * 40f;
        } else if (zoom < 18) {
            return radius * zoom * 60f;
        } else {
            return radius * zoom * 80f;
        }
    }

    /**
     * Case-insensitive substring match on names in green_list; empty text matches every vehicle,
     * and the result replaces the dialog adapter's list.
     */
    private void filter(String text) {
        ArrayList<VehicleInfo> names = new ArrayList<>();
        for (int i = 0; i < green_list.size(); i++) {
            if (green_list.get(i).getVehicleName().toLowerCase().contains(text.toLowerCase())) {
                names.add(green_list.get(i));
            }
        }

        vehicleNameAndStatusAdapter.filterList(names);
    }

    /**
     * One poll for the selected vehicle: posts its IMEI and the last seen time, then turns the
     * JSON reply into queued map nodes on the main thread.
     */
    public class LiveMapDataFetching extends AsyncTask<String, Void, String> {

        /**
         * The same queue object as coordProducerConsumerQueue, handed in when the task is created.
         */
        private final BlockingQueue<LiveMapDataNode> producerQueue;

        public LiveMapDataFetching(BlockingQueue<LiveMapDataNode> producerQueue) {
            this.producerQueue = producerQueue;
        }

        /**
         * Returns either the raw response body or one of the marker strings "Hell Slow", "Hell
         * NoCoverage" or "Task Cancelled", which onPostExecute checks for.
         */
        @Override
        protected String doInBackground(String... urls) {

            HttpURLConnection connection = null;

            URL url = null;
            String parameters = null;

            StringBuilder sb = new StringBuilder();
            BufferedReader reader = null;
            OutputStream os = null;
            boolean isTheSpeedFast = checkTheInternetSpeed(getActivity());
            // The request is made only when the task is not cancelled and the device is online;
            // the else branches then report offline first, then a slow connection, then
            // cancellation.
            if (!isCancelled() && Utility.isConnectedToInternet(getActivity())) {
                try {

                    url = new URL("http://203.0.113.10/api/mobilelivetrack/");
                    connection = (HttpURLConnection) url.openConnection();
                    // Connect and read timeouts are each 120 seconds, which is well within the
                    // 60-second polling interval repeating, so several requests can be in flight
                    // at once.
                    connection.setConnectTimeout(120 * 1000);
                    connection.setReadTimeout(120 * 1000);
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty(
                            "Content-Type", "application/x-www-form-urlencoded;");

                    connection.setUseCaches(false);
                    connection.connect();
                    os = new DataOutputStream(connection.getOutputStream());
                    // The first request of a session sends "EMPTY" because ReleaseAllResources
                    // resets lastDateTime to null.
                    if (lastDateTime == null)
                        lastDateTime = "EMPTY";
                    // Both values are URL-encoded to fit the form-encoded content type set above.
                    parameters = "imei=" + URLEncoder.encode(spinner_odo_list.get(spinnerSelectedPosition).getImei(), "UTF-8") + "&dttime=" + URLEncoder.encode(lastDateTime, "UTF-8");
                    LogUtils.debug("LiveMap", "postData > " + parameters);
                    ((DataOutputStream) os).writeBytes(parameters);
                    ((DataOutputStream) os).flush();
                    ((DataOutputStream) os).close();
                    InputStream inputStream = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line = null;
                    // Lines are joined without separators, which is enough for a single JSON array
                    // body.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    LogUtils.debug("LiveMap", "postData > " + sb);

                    try {
                        reader.close();
                    } catch (IOException e) {
                        sb.append("Hell Slow");
                        e.printStackTrace();
                    }

                } catch (Exception ex) {
                    // Any failure during the request is reported as a slow connection and appended
                    // to whatever was already read.
                    sb.append("Hell Slow");
                    ex.printStackTrace();
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Closes the reader and connection in every outcome.
                    Utility.closeResponse(reader, connection);
                }
            } else if (!Utility.isConnectedToInternet(getActivity())) {
                // The offline check is repeated here because the first condition may have failed
                // only due to cancellation.
                sb.append("Hell NoCoverage");
            } else if (!isTheSpeedFast) {
                sb.append("Hell Slow");
            } else if (isCancelled()) {
                sb.append("Task Cancelled");
            }

            return sb.toString();
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs on the main thread: dismisses the first progress dialog, shows connection toasts,
         * or parses the points and either ends the session or queues them.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                if (progressDialog != null) {
                    // firstTime is false only until the first response of a session, so later
                    // polls leave any progress dialog alone.
                    if (!firstTime) {
                        progressDialog.cancel();
                        progressDialog.dismiss();
                    }
                }
            } catch (Exception ex) {
                LogUtils.debug("Exception", "" + ex.getMessage());
            }
            firstTime = true;
            // Marker strings are matched exactly, ignoring case; a body with text appended before
            // "Hell Slow" falls through to JSON parsing and shows the read-error toast.
            if (result.equalsIgnoreCase("Hell Slow")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Internet is slow, Live Map Rendering may take time";
                }
                Toast.makeText(getActivity(), "Internet is slow, Live Map Rendering may take time", Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("Hell NoCoverage")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";
                }
                Toast.makeText(getActivity(), "Connectivity Lost, Live Map won't work", Toast.LENGTH_LONG).show();
            } else {

                try {
                    // The body must be an array of objects with lat, lng, dttime and speed; any
                    // missing field or parse error lands in the catch and shows a toast.
                    JSONArray array = new JSONArray(result.toString());
                    synchronized (messageShowBuffer) {
                        if (array.length() == 0) {
                            messageShowBuffer = "Not Moving!";
                        }
                    }
                    // spinnerSelectedPosition - 1 maps the spinner row to green_list, skipping the
                    // placeholder; for example row 1 is green_list index 0.
                    GtropyLocationApplication.setVehicleInfo(green_list.get(spinnerSelectedPosition - 1));
                    myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
                    LogUtils.debug("Live Map ", "Json Array " + array.length());
                    // Fewer than two points while no session is moving ends the session: the
                    // vehicle is shown as not moving and the spinner goes back to the placeholder.
                    if (array.length() < 2 && !dashboardActivity.moving) {
                        Toast.makeText(context, "Vehicle Not Moving ", Toast.LENGTH_SHORT).show();
                        not_moving.setVisibility(View.VISIBLE);
                        not_moving.setText("Vehicle " + myvehicleInfo.getVehicleName() + " is not moving");
                        spinnerodo.setSelection(0);
                        clearData();
                    } else {
                        not_moving.setVisibility(View.GONE);
                        // Points are queued in response order, and the last one's dttime becomes
                        // lastDateTime for the next poll.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            double lat = object.getDouble("lat");
                            double lng = object.getDouble("lng");
                            String date_time = object.getString("dttime");
                            int speed = object.getInt("speed");

                            GeoPoint latLng = new GeoPoint(lat, lng);

                            pinTheCoordinatedOnMap(latLng, date_time, speed);
                            lastDateTime = date_time;

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(context, "Unable to read the live map data from the server", Toast.LENGTH_SHORT).show();
                }

            }
            super.onPostExecute(result);
        }

        /**
         * Wraps one point in a car marker and a LiveMapDataNode, puts it on the queue and, when
         * two or more are waiting and nothing is rendering, starts rendering.
         */
        public void pinTheCoordinatedOnMap(GeoPoint latLng, String dateTime, int speed) {

            // Makes sure a MapView exists before markers are built against it.
            createMapFirst();

            if (firstTimeSpeeddata == 0) {
                firstTimeSpeeddata = 1;
            }

            ObjectAnimator animation = ObjectAnimator.ofInt(speed, "progress", speed);
            animation.setDuration(500); //in milliseconds
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();

            // If building the marker throws, the node is still queued with a null marker.
            Marker marker = null;
            try {
                marker = new Marker(mapView);
                marker.setPosition(new GeoPoint(latLng.getLatitude(), latLng.getLongitude()));
                marker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car2));
                marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker, MapView mapView) {
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            final LiveMapDataNode currentProdNode = new LiveMapDataNode(marker, dateTime, speed);
            new LiveMapDataNode(marker, dateTime, speed);

            try {
                // put on an unbounded blocking queue does not wait here.
                producerQueue.put(currentProdNode);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The size check counts everything queued, including points from earlier polls, so the
            // second point of a session triggers rendering.
            if (producerQueue.size() >= 2) {
                if (!rendering) {
                    LogUtils.debug("Live MAp ", "Producer Queue size " + producerQueue.size());
                    rendering = true;
                    dashboardActivity.moving = true;
                    // performClick calls the click listener directly, so with tvLive reading
                    // "live" this reaches startmap even while tvLive is hidden.
                    tvLive.performClick();
                }
            }
        }
    }

    /**
     * Moves one tracking marker along straight segments between consecutive queued points, taking
     * the next point each time a segment ends and stopping after ten minutes without new points.
     */
    public class LiveMapProgressRendering implements Runnable {
        private final BlockingQueue<LiveMapDataNode> consumerQueue;
        private final Interpolator interpolator = new LinearInterpolator();
        int currentIndex = 0;
        int zoom = 16;
        private static final int ANIMATE_SPEEED_TURN = 5000;
        /**
         * Segment durations in milliseconds: 21 s for the slow case, 15 s normal and 8.5 s fast,
         * chosen from the speed of the point just reached.
         */
        private static final int ANIMATE_SPEED_SLOW = 21000;
        private static final int ANIMATE_SPEED_NORMAL = 15000;
        private static final int ANIMATE_SPEED_FAST = 8500;
        /**
         * Start time of the current segment; elapsed time since this drives the interpolation.
         */
        long start = SystemClock.uptimeMillis();
        private Marker trackingmarker;
        GeoPoint oldPosition = null;

        /**
         * Ends of the segment being animated; run reads both on every frame, so startOverAgain
         * must load them before the first frame.
         */
        private GeoPoint startLatLng = null, endLatLng = null;
        private boolean showPolyline = false;
        /**
         * predecessorLatLng holds the segment's end point and successorLatLng its start; the two
         * fetch methods below return them under swapped-looking names.
         */
        private GeoPoint predecessorLatLng = null, successorLatLng = null;
        private LiveMapDataNode firstNode = null, secondNode = null;
        private Marker trackingMarkeryellow = null;
        private Polyline p = new Polyline();
        private String TAG = this.getClass().getSimpleName();
        /**
         * 0 selects the slow duration, 1 normal and 2 fast; the first segment uses slow because
         * the field starts at 0.
         */
        private int nextRunSlowOrFast = 0;
        /**
         * True while the marker shows the waiting state, so the waiting icon and snippet are set
         * once and restored when movement resumes.
         */
        private boolean hideInfoWindowMarker = false;

        private LiveMapProgressRendering(BlockingQueue<LiveMapDataNode> consumerQueue) {
            this.consumerQueue = consumerQueue;
        }

        private void setTheFirstLiveNode(LiveMapDataNode fLiveMapNode) {
            LogUtils.debug(TAG, "first node is " + fLiveMapNode.getCoordinates().getPosition().getLatitude());
            this.firstNode = fLiveMapNode;
        }

        private void setTheSecondLiveNode(LiveMapDataNode secondNode) {
            this.secondNode = secondNode;
        }

        private LiveMapDataNode getTheFirstLiveMapNode() {
            return this.firstNode;
        }

        private LiveMapDataNode getTheSecondLiveMapNode() {
            return this.secondNode;
        }

        /**
         * Returns the stored end point; used as the next segment's start once a segment finishes.
         */
        private GeoPoint fetchEndLatLngfromQueue() {

            return predecessorLatLng;
        }

        /**
         * Returns the stored start point; run also uses it as the first polyline point of each
         * segment.
         */
        private GeoPoint fetchStartLatLngfromQueue() {

            return successorLatLng;
        }

        /**
         * Restarts the timing of a segment and loads its ends from the stored pair, leaving the
         * rest of the renderer's state as it is.
         */
        public void startOverAgain() {
            LogUtils.debug(TAG, "Starting over again");
            notifyTheDataAndRenderer = false;
            start = SystemClock.uptimeMillis();
            currentIndex = 0;
            this.endLatLng = fetchEndLatLngfromQueue();
            this.startLatLng = fetchStartLatLngfromQueue();
            // This is the first case we are having null values here.
            LogUtils.debug("LiveMaps", "start " + startLatLng + " end " + endLatLng);
        }

        /**
         * Stops the animation: removes the tracking marker and all recorded markers, cancels
         * queued frames, marks the renderer as waiting and empties the queue.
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
         * Sets up the first segment from the first two queued nodes, adds both speeds to the chart
         * and hands over to setupMap, which starts the frame loop.
         */
        public void DoTheWarmUp(boolean showPolyline) {
            LogUtils.debug(TAG, "Warming up ");
            /**
             * take the first two elements of the queue and set up the map with them
             */
            startOverAgain();
            // This startOverAgain call runs before the pair is stored, so the call in setupMap is
            // the one that gives run its segment ends.
            this.showPolyline = showPolyline;

            // peek returns the head without removing it, so the map centres on the first point
            // before it is taken.
            LiveMapDataNode peekNode = consumerQueue.peek();
            mapController.setCenter(peekNode.getCoordinates().getPosition());
            mapController.setZoom(zoom);

            LiveMapDataNode firstNode = null;
            try {
                // take blocks on an empty queue; startmap only starts rendering with at least two
                // nodes, so both takes return at once.
                firstNode = consumerQueue.take();
                LogUtils.debug("first speed ", "is ? " + firstNode.getTheSpeed());

                addEntry(firstNode.getTheSpeed());


                setTheFirstLiveNode(firstNode);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LiveMapDataNode secondNode = null;
            try {
                secondNode = consumerQueue.take();
                LogUtils.debug("first speed ", "is ? " + secondNode.getTheSpeed());

                addEntry(secondNode.getTheSpeed());
                setTheSecondLiveNode(secondNode);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Only the first point seeds the polyline list; later points are appended as the
            // animation draws.
            GeoPoint markerPos = firstNode.getCoordinates().getPosition();
            GeoPoint markerPos2 = secondNode.getCoordinates().getPosition();
            if (showPolyline) {
                points.add(new GeoPoint(markerPos.getLatitude(), markerPos.getLongitude()));
                LogUtils.debug(TAG, "showing polyline " + markerPos + " and " + firstNode.getCoordinates().getPosition());

            }

            // The second node is the segment's end and the first its start; for example, points A
            // then B animate from A to B.
            this.predecessorLatLng = getTheSecondLiveMapNode().getCoordinates().getPosition();
            this.successorLatLng = getTheFirstLiveMapNode().getCoordinates().getPosition();

            // The marker starts at the first point, rotated by the bearing towards the second.
            setupMap(markerPos, markerPos2, getTheBearing(markerPos, markerPos2));
        }

        /**
         * Centres the map on the segment end, places a new tracking marker at the start with the
         * negated bearing as its rotation, and starts the frame loop.
         */
        private void setupMap(GeoPoint marker1, GeoPoint marker2, float bearing) {

            LogUtils.debug(TAG, " setting up map " + marker1.getLatitude() + " bearing > " + bearing);
            mapController.setCenter(marker2);
            mapController.setZoom(zoom);
            trackingmarker = new Marker(mapView);
            trackingmarker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car2));
            trackingmarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {
                    return false;
                }
            });
            trackingmarker.setPosition(marker1);
            LogUtils.debug("Live Map Dashboard", "bearing 1 " + bearing);
            // The bearing is negated before being applied as the marker's rotation; run does the
            // same on every frame.
            trackingmarker.setRotation(bearing * -1);
            LogUtils.debug("Live Map Dashboard", "rotation 1 " + trackingmarker.getRotation());
            markerList.add(trackingmarker);
            mapView.getOverlays().add(trackingmarker);
            mapView.invalidate();
            // Loads the segment ends now that DoTheWarmUp has stored them, and resets the start
            // time so the first frame has an elapsed time of about 0.
            liveRender.startOverAgain();
            // Queues the first frame; run posts every later frame on mLiveRendererHandler.
            new Handler().post(liveRender);
        }

        /**
         * Builds a two-point line for the piece just travelled and recentres the map on its end,
         * leaving that end as the only element of points.
         */
        private Polyline createThePolyLine(GeoPoint markerPos, GeoPoint markerPos2) {
            LogUtils.debug(TAG, "Size of points >> " + points.size() + markerPos + " " + markerPos2);
            List<GeoPoint> list = new ArrayList<>();
            list.add(markerPos);
            list.add(markerPos2);
            Polyline x = new Polyline();
            x.setPoints(list);
            x.setWidth(2.5f);
            mapController.setCenter(markerPos2);
            list.clear();
            points.clear();
            points.add(0, markerPos2);
            return x;
        }

        /**
         * Adds one short line per frame, so the travelled path builds up on the map as a chain of
         * pieces.
         */
        private void updatePolyLine(GeoPoint startPos, GeoPoint endPos, float bearing) {
            p = createThePolyLine(startPos, endPos);
            mapView.getOverlays().add(p);
            mapView.postInvalidate();
        }

        /**
         * Marks the renderer as waiting and runs Kill, which clears the markers and queue; run
         * calls this after ten minutes without new points.
         */
        public void stopLiveRendering() {
            notifyTheDataAndRenderer = true;
            liveRender.Kill();
        }

        /**
         * Starts only with at least two queued nodes; with fewer it does nothing and the caller
         * has already shown a hint.
         */
        public void startLiveRendering(boolean showPolyLine) {
            LogUtils.debug(TAG, "Live render > ");
            if (consumerQueue.size() >= 2) {
                LogUtils.debug(TAG, "Live render");
                liveRender.DoTheWarmUp(showPolyLine);
            }
        }


        /**
         * One animation frame: works out the segment fraction t from elapsed time, moves or
         * freezes the marker, draws the path piece, and schedules the next frame or advances to
         * the next segment.
         */
        @Override
        public void run() {

            // elapsed grows on every frame because start is reset only when a new segment begins.
            long elapsed = SystemClock.uptimeMillis() - start;
            double t;

            // LinearInterpolator returns its input, so t is simply elapsed divided by the chosen
            // duration; for example 7500 ms at the 15000 ms normal speed gives t = 0.5.
            switch (nextRunSlowOrFast) {
                case 0:
                    t = interpolator.getInterpolation((float) elapsed
                            / ANIMATE_SPEED_SLOW);
                    break;
                case 1:
                    t = interpolator.getInterpolation((float) elapsed
                            / ANIMATE_SPEED_NORMAL);
                    break;
                case 2:
                    t = interpolator.getInterpolation((float) elapsed
                            / ANIMATE_SPEED_FAST);
                    break;
                default:
                    t = interpolator.getInterpolation((float) elapsed
                            / ANIMATE_SPEED_SLOW);
                    break;
            }

            // Linear blend of the two ends: at t = 0.5 the marker sits halfway, and at t = 1 it
            // sits on the end point.
            double lat = t * endLatLng.getLatitude() + (1 - t)
                    * startLatLng.getLatitude();
            double lng = t * endLatLng.getLongitude() + (1 - t)
                    * startLatLng.getLongitude();

            GeoPoint newPosition = new GeoPoint(lat, lng);

            // While data flows, the marker follows newPosition and is rotated towards the segment
            // end; if it was just in the waiting state, its icon and info window are reset first.
            if (notifyTheDataAndRenderer == false) {
                if (hideInfoWindowMarker) {
                    trackingmarker.closeInfoWindow();
                    trackingmarker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car2));
                    trackingmarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker, MapView mapView) {
                            return false;
                        }
                    });
                }
                hideInfoWindowMarker = false;
                float bearing = getTheBearing(startLatLng, endLatLng);
                trackingmarker.setPosition(newPosition);
                LogUtils.debug("Live Map Dashboard", "bearing 2 " + bearing);
                trackingmarker.setRotation(bearing * -1);
                LogUtils.debug("Live Map Dashboard", "rotation 2 " + trackingmarker.getRotation());

            } else if (notifyTheDataAndRenderer == true) {
                // While waiting, the marker turns yellow and shows the vehicle name and the
                // current status text, and is updated again only when that text changes.
                if (!hideInfoWindowMarker || messageShowBuffer != null && !messageShowBuffer.equals(trackingmarker.getSnippet())) {
                    synchronized (messageShowBuffer) {
                        if ( messageShowBuffer != null && messageShowBuffer.length() == 0) {
                            messageShowBuffer = "Waiting for data from the server!!";
                        }
                    }
                    trackingmarker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car2));
                    trackingmarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker, MapView mapView) {
                            return false;
                        }
                    });
                    trackingmarker.setTitle(myvehicleInfo.getVehicleName());
                    trackingmarker.setSnippet( messageShowBuffer);
                    trackingmarker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car_yellow));
                }
                // Remembering the waiting state keeps the yellow icon from being reset on each 16
                // ms frame.
                hideInfoWindowMarker = true;
            }
            // Draws the piece from the previous frame's position to this frame's, so the line
            // follows the marker closely.
            if (notifyTheDataAndRenderer == false && showPolyline) {
                // A null oldPosition means a new segment, so the path continues from that
                // segment's start point.
                if (oldPosition == null) {
                    oldPosition = (fetchStartLatLngfromQueue());
                    LogUtils.debug(TAG, "Old Pos 1 >> " + oldPosition + " Size of consumer > " + consumerQueue.size());
                }
                float bearing = getTheBearing(oldPosition, newPosition);
                updatePolyLine(oldPosition, newPosition, bearing);
                mapController.animateTo(oldPosition);
                oldPosition = newPosition;
                LogUtils.debug(TAG, "Old position >> " + oldPosition);
            }
            // Until the segment finishes, frames are posted about every 16 ms, roughly 60 per
            // second.
            if (t < 1.0) {
                mLiveRendererHandler.postDelayed(this, 16);
            } else {
                // More than one queued node is required, so at least one node stays queued after
                // taking the next end; with only one left the renderer waits instead.
                if (consumerQueue.size() > 1) {
                    currentIndex++;
                    notifyTheDataAndRenderer = false;
                    LogUtils.debug(TAG, "Data Rendering Change Camera");
                    LiveMapDataNode x = getTheSecondLiveMapNode();
                    LiveMapDataNode aux = null;
                    try {
                        // The head of the queue becomes the new segment end and its speed is
                        // charted.
                        aux = consumerQueue.take();// the first element of the element

                        LogUtils.debug(TAG, "head speed" + aux.getTheSpeed());

                        addEntry(aux.getTheSpeed());

                        /* remove the polyline that was drawn on the path
                         * */
                        oldPosition = null;
                        // Clearing oldPosition and starting a fresh Polyline object makes the next
                        // frame begin a new path piece; the pieces already drawn stay on the map.
                        p.getPoints().clear();
                        p = new Polyline();
                        LogUtils.debug(TAG, "Point size >> " + p.getPoints().size());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    GeoPoint markerPos = aux.getCoordinates().getPosition();
                    endLatLng = markerPos ;
                    // The previous end becomes the new start, so segments chain A to B, then B to
                    // C.
                    startLatLng = fetchEndLatLngfromQueue();
                    predecessorLatLng = endLatLng;
                    successorLatLng = startLatLng;
                    start = SystemClock.uptimeMillis();
                    // The node that ended the last segment becomes the first node and the newly
                    // taken one the second.
                    this.setTheFirstLiveNode(x);
                    this.setTheSecondLiveNode(aux);
                    Marker mMarker = new Marker(mapView);
                    mMarker.setPosition(markerPos);
                    mMarker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car2));
                    mMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker, MapView mapView) {
                            return false;
                        }
                    });
                    markerList.add(mMarker);

                    start = SystemClock.uptimeMillis();

                    chart.animate();

                    // The new end point's speed sets the next segment's duration: below 40 it is
                    // slow, 40 to 65 normal and above 65 fast; for example, speed 70 gives the 8.5
                    // s duration.
                    if (aux.getTheSpeed() < 40) {
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 0;
                    } else if (aux.getTheSpeed() >= 40 && aux.getTheSpeed() <= 65) {
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 1;
                    } else if (aux.getTheSpeed() > 65) {
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 2;
                    } else {
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 0;
                    }
                } else {
                    // With no next node, the marker stays at the end of the segment and the
                    // renderer keeps checking each frame.
                    LogUtils.debug(TAG, "Waiting for Node Time:" + elapsed);
                    // Since start is not reset while waiting, elapsed counts from the start of the
                    // last segment, so this fires ten minutes after that segment began.
                    if (elapsed >= 10 * 60 * 1000) {// ten minutes
                        stopLiveRendering();

                    } else {
                        // Marks the waiting state, so the next frame shows the yellow marker with
                        // the status text.
                        notifyTheDataAndRenderer = true;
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

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Handles spinner touches by opening the vehicle dialog and spinner selections by starting,
     * switching or stopping tracking.
     */
    public class SpinnerInteractionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

        public SpinnerInteractionListener() {
        }

        /**
         * Touching clears goingOnce so the coming selection is acted on; returning true consumes
         * the touch, so the dialog is shown instead of the spinner's own dropdown.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            goingOnce = false;
            LogUtils.debug("Spinner", "Touched");
            // A single touch produces several events, and the counter lets only the first open a
            // dialog.
            if (i == 0) {
                i++;
                showVehicleDialog(green_list);
            }
            return true;
        }

        /**
         * While a vehicle is being tracked, a new selection asks for confirmation; otherwise it
         * resets the session and starts fetching for the chosen row.
         */
        @Override
        public void onItemSelected(final AdapterView<?> parent, View view, final int pos, long id) {


            // goingOnce is true right after the user declined to stop, so the selection restored
            // then goes through neither branch.
            if (dashboardActivity.moving && !goingOnce) {
                LogUtils.debug("UUID ", "Vehicle is moving ");
                showStopDialogSelected(context, null, pos);
            } else {
                // Resetting tvLive to "live" lets the fetch task's performClick start rendering
                // once two points arrive.
                if (!goingOnce) {
                    vehName = spinner_odo_list.get(pos).getVehicleName();
                    spinnerSelectedPosition = pos;
                    tvLive.setText("live");
                    tvLive.setVisibility(View.GONE);
                    rendering = false;
                    clearData();
                    LogUtils.debug("Position ", "Pos ?? " + pos);
                    // The socket model is released only when the service's client connection is
                    // open.
                    if (UUIDService.client1 != null && UUIDService.client1.isOpen()) {
                        if (modelSocket != null) {
                            modelSocket.ReleaseAllResources(true);
                            modelSocket.onUserClosed = true;
                        }
                    }
                    // Position 0 is the placeholder, so choosing it only clears; other rows fetch
                    // after 200 ms through GetCoordinatesSocket, which creates and shows its own
                    // progress dialog.
                    if (pos != 0) {
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Please Wait Getting The Coordinates from the server....");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GetCoordinatesSocket();
                            }
                        }, 200);
                    }

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    }

    /**
     * Shows the status area with the given message in place of the live view, closing any progress
     * dialog and hiding the queue size and current head texts.
     */
    public void setNoDataText(String text) {
        log_layout.setVisibility(View.VISIBLE);
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        not_moving.setVisibility(View.VISIBLE);
        not_moving.setText("" + text);
        points_in_queue.setVisibility(View.GONE);
        current_head.setVisibility(View.GONE);
    }


    /**
     * Makes the chart visible again after removing its child views; on logout the spinner also
     * goes back to the placeholder, which can stop the current session through the selection
     * handler.
     */
    public void clearChart(boolean isLogout) {
        chart.removeAllViews();
        chart.setVisibility(View.VISIBLE);
        if (isLogout) {
            spinnerodo.setSelection(0);
        }
    }

}
