/*
 * Shows a live dashboard for one moving vehicle: a spinner lists vehicles, and picking one starts
 * a one-minute polling timer whose tasks POST the vehicle's IMEI and the last seen timestamp, then
 * turn each returned JSON point into a LiveMapDataNode on a shared blocking queue. Tapping the
 * live button once at least three nodes are queued builds an osmdroid map and starts
 * LiveMapProgressRendering. That main-thread Runnable takes nodes off the same queue and slides a
 * car marker from point to point, at a pace set by the next node's speed, while pushing each speed
 * to the line chart and gauge. Most state lives in fragment fields shared by the fetch tasks and
 * the renderer: the queue, last timestamp, status message, waiting flag and markers. clearData
 * tears this state down on vehicle change, stop and onStop.
 */
package com.evlato.gt.Fragments.Common;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.anastr.speedviewlib.ProgressiveGauge;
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
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.gms.maps.model.LatLng;
import com.evlato.gt.Activities.DashboardActivity;
import com.evlato.gt.Adapter.OdoSpinnerAdapter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.OdoSpinner;
import com.evlato.gt.DashboardClasses.DashboardMainClass;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Services.OnClearFromRecentService;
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
import java.net.URISyntaxException;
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
import org.osmdroid.views.overlay.Polyline;

public class LiveMapFragmentDashboard extends Fragment implements View.OnClickListener, OnChartValueSelectedListener {

    /**
     * Hand-off between the polling tasks, which put one node per fetched point, and the renderer,
     * which takes them. GetCoordinates replaces it with a fresh queue on each non-placeholder
     * spinner selection, so it stays null until the first real selection.
     */
    private LinkedBlockingQueue<LiveMapDataNode> coordProducerConsumerQueue = null;
    /**
     * Repeating timer that starts a new LiveMapDataFetching every minute; it is cancelled and
     * purged in ReleaseAllResources.
     */
    private Timer _t_ForServerSyncForLiveNodes;
    private boolean fromlist = true;
    private MapView mapView;
    private String vehName = "";
    private MapController mapController;
    private boolean firstRendering = true;
    private BlockingQueue<LiveMapDataNode> prodQueue = new LinkedBlockingDeque<>();
    /**
     * Timestamp of the newest point read from a poll response, sent as dttime on the next request.
     * While it is null, "EMPTY" is sent instead, and ReleaseAllResources sets it back to null so
     * the next request sends "EMPTY" again.
     */
    private String lastDateTime = null;
    private ProgressDialog progressDialog;
    /**
     * Status text shared by the fetch tasks, startmap and the renderer. It becomes the tracking
     * marker's snippet while the renderer waits, and startmap compares it with "Not Moving!" to
     * decide whether to revert the button.
     */
    private String messageShowBuffer = "";
    /**
     * Index of the selected spinner row. Row 0 is the "select vehicle" placeholder, so 0 means no
     * vehicle is chosen and the live and stop actions only show a toast.
     */
    private int spinnerSelectedPosition = 0;
    private String TAG = this.getClass().getSimpleName();
    /**
     * True while the renderer has no next segment (waiting for data) or has been killed. The
     * moving, polyline and info-window branches of run all switch on it.
     */
    private boolean notifyTheDataAndRenderer = false;
    private LiveMapProgressRendering liveRender = null;
    /**
     * Created with no explicit Looper, so it posts to the thread that constructed the fragment.
     * Every repeating renderer frame goes through it, and Kill and ReleaseAllResources remove
     * pending frames from it.
     */
    private final android.os.Handler mLiveRendererHandler = new android.os.Handler();
    private VehicleInfo myvehicleInfo;
    private List<LiveMapDataNode> nodelist;
    private Context context;
    /**
     * Tracking marker plus one marker per node reached; clearMarkers removes every one of them
     * from the map overlays in a single call.
     */
    private List<Marker> markerList = new ArrayList<>();
    /**
     * Static, so one list is shared by every instance of this fragment and replaced by each
     * newInstance call.
     */
    private static ArrayList<VehicleInfo> vehiclelist;
    private List<GeoPoint> points = new ArrayList<>();
    private LiveMapDataFetching liveData;
    private View view;
    /**
     * 0 until the first fetched point has pushed its speed to the chart and gauge, then 1;
     * ReleaseAllResources does not reset it.
     */
    private int firstTimeSpeeddata = 0;
    private boolean spinnerAllreadyClicked = false;
    int i = 0;
    private CountDownTimer time_serverSyncLiveNodes;
    private Thread thread;
    private FrameLayout mapViewLayout;
    private Spinner spinnerodo;
    private List<OdoSpinner> spinner_odo_list;
    private boolean firsttime;
    private TextView tvSelectVehicle, tvLive;
    private boolean taskrunning = false;
    /**
     * Gates the "getting coordinates" progress dialog: GetCoordinates sets it false so the first
     * poll shows the dialog, and the first onPostExecute sets it true so later polls run silently.
     */
    private boolean firstTime;
    private ImageView map_image;
    private LiveMapDataFetchingMain liveDataMain;
    private DashboardMainClass dashboardmainclass;
    private List<LiveMapDataNode> nodeList;
    private LineChart chart;
    private Socket mSocket;
    private ProgressiveGauge progressiveGauge;


    /**
     * The list goes into a static field rather than the fragment's arguments, so the newest list
     * passed in is what every instance reads in initializations.
     */
    public static LiveMapFragmentDashboard newInstance(ArrayList<VehicleInfo> vehiclelist_dashboard) {
        LiveMapFragmentDashboard fragment = new LiveMapFragmentDashboard();

        vehiclelist = vehiclelist_dashboard;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Theme value 0 selects the dark layout; any other value selects the light one.
        if (GtropyLocationApplication.getThemenew(getActivity()) == 0) {
            view = inflater.inflate(R.layout.live_map_dashboard_fragment_dark, container, false);
        } else {
            view = inflater.inflate(R.layout.live_map_dashboard_fragment_light, container, false);

        }
        context = getActivity();
        firsttime = false;
        // Views must be looked up before handleListeners and initializations, because both
        // dereference the view fields set here.
        getIds(view);
        handleListeners();
        initializations();

        return view;
    }

    private void getIds(View view) {
        mapViewLayout = (FrameLayout) view.findViewById(R.id.mapViewLayout);
        map_image = (ImageView) view.findViewById(R.id.map_image);
        tvSelectVehicle = (TextView) view.findViewById(R.id.tv_select_vihicle);
        tvLive = (TextView) view.findViewById(R.id.tv_live);
        spinnerodo = view.findViewById(R.id.spinnerodo);
        chart = view.findViewById(R.id.chart1);
        progressiveGauge = view.findViewById(R.id.ProgressiveGauge);
        // Starts enabled; LiveMapDataFetching1 disables it when a poll yields fewer than three
        // points and re-enables it when it yields three or more.
        tvLive.setEnabled(true);
        chart.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh osmdroid MapView with MAPNIK tiles on each call and adds it to the frame
     * layout. Its controller is centred on a fixed point at zoom 16, and the dashboard's moving
     * flag is raised. The button text becomes "Stop", which is not "live", so the next tap on it
     * takes the stop branch of onClick.
     */
    private void createMap() {
        tvLive.setVisibility(View.VISIBLE);
        tvLive.setText("Stop");
        mapView = new MapView(getActivity());
        mapView.setTileSource(TileSourceFactory.MAPNIK);
        new MapView.LayoutParams(MapView.LayoutParams.MATCH_PARENT, MapView.LayoutParams.MATCH_PARENT,
                null, 0, 0, 0);
        mapView.setBuiltInZoomControls(false);
        mapView.invalidate();
        mapViewLayout.addView(mapView);

        mapController = new MapController(mapView);
        mapController.setCenter(new GeoPoint(20.5930, 78.9620));
        mapController.setZoom(16);
        // osmdroid sends this value as the User-Agent header when it downloads map tiles.
        Configuration.getInstance().setUserAgentValue("com.evlato.gt");
        DashboardActivity.moving = true;
        LogUtils.debug("Dashboard ", "Moving " + DashboardActivity.moving);
    }

    private void handleListeners() {
        tvSelectVehicle.setOnClickListener(this);
        tvLive.setOnClickListener(this);
    }

    /**
     * Only vehicles whose getMoving() is 1 reach the spinner, so every real row gets the green
     * colour in setOdoSpinner. The chart is configured last, so addEntry always finds a LineData
     * to append to.
     */
    private void initializations() {
        ArrayList<VehicleInfo> arrayList = getGreenList(vehiclelist);
        tvLive.setText("live");

        spinner_odo_list = setOdoSpinner(arrayList, spinnerodo);

        // One listener object serves both touch and item selection on the spinner.
        LiveMapFragmentDashboard.SpinnerInteractionListener Listener = new LiveMapFragmentDashboard.SpinnerInteractionListener();
        spinnerodo.setOnTouchListener(Listener);
        spinnerodo.setOnItemSelectedListener(Listener);

        try {

            // Creates the socket.io client object without connecting; only LiveMapDataFetching1
            // calls connect. If the URI cannot be parsed, mSocket stays null.
            mSocket = IO.socket("http://192.168.1.20:8070");
        } catch (URISyntaxException e) {
            LogUtils.debug("Socket", "Exception");
        }
        setChartData();

    }

    /**
     * Returns a new list holding only vehicles whose getMoving() equals 1, in their original
     * order; a null input gives an empty list. For example, flags [1, 0, 1] keep the first and
     * third vehicles.
     */
    private ArrayList<VehicleInfo> getGreenList(ArrayList<VehicleInfo> vehiclelist) {

        ArrayList<VehicleInfo> temp = new ArrayList<>();
        if (vehiclelist != null) {
            for (int i = 0; i < vehiclelist.size(); i++) {
                VehicleInfo vehicle = vehiclelist.get(i);
                if (vehicle.getMoving() == 1)
                    temp.add(vehicle);
            }
        }
        return temp;
    }

    /**
     * Prepares an empty chart. The data set itself is created lazily by addEntry on the first
     * speed. The left axis is fixed to 0–100 and the right axis is hidden, so every plotted speed
     * shares one scale.
     */
    private void setChartData() {

        chart.setOnChartValueSelectedListener(this);

        // enable description text
        chart.getDescription().setEnabled(true);
        Description desc = new Description();
        desc.setText("Speed");
        chart.setDescription(desc);
        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        // set an alternative background color
        if (GtropyLocationApplication.getThemenew(context) == 1) {
            chart.setBackgroundColor(Color.parseColor("#FFFFFF"));
            desc.setTextColor(Color.parseColor("#292A35"));

        } else {
            chart.setBackgroundColor(Color.parseColor("#292A35"));
            desc.setTextColor(Color.parseColor("#FFFFFF"));

        }

        // Setting an empty LineData now keeps chart.getData() non-null, which addEntry relies on
        // before it creates the first data set.
        LineData data = new LineData();
        if (GtropyLocationApplication.getThemenew(context) == 0)
            data.setValueTextColor(Color.WHITE);
        else data.setValueTextColor(Color.BLACK);

        // add empty data
        chart.setData(data);

        // get the legend (only possible after setting data)
        Legend l = chart.getLegend();

        // modify the legend ...
        l.setForm(Legend.LegendForm.LINE);

        XAxis x = chart.getXAxis();
        x.setTextColor(Color.WHITE);
        x.setDrawGridLines(false);
        x.setAvoidFirstLastClipping(true);
        x.setEnabled(true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
        if (GtropyLocationApplication.getThemenew(context) == 1)
            leftAxis.setTextColor(Color.parseColor("#000000"));
        else
            leftAxis.setTextColor(Color.parseColor("#FFFFFF"));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Starts a worker thread that posts an empty runnable to the UI thread 1000 times, sleeping 25
     * ms between posts, for about 25 seconds in total. Any previous worker is interrupted first.
     * An interrupt only ends the current sleep; the catch logs it and the loop carries on.
     */
    private void feedMultiple() {

        if (thread != null)
            thread.interrupt();

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
            }
        };

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 1000; i++) {


                    // Don't generate garbage runnables inside the loop.
                    getActivity().runOnUiThread(runnable);

                    try {
                        Thread.sleep(25);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        thread.start();

    }

    /**
     * Moves the gauge to the given speed and appends it as the next point of data set 0, then
     * scrolls the chart so the newest point is in view. The point argument is only used for
     * logging, and a null point is caught there so the chart still updates.
     */
    private void addEntry(int speed, GeoPoint point) {

        try {
            LogUtils.debug("Adding Entry to chart", "Speed ? " + speed + "lat " +
                    point.getLatitude() + " lng " + point.getLongitude());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        progressiveGauge.speedTo((float) speed);

        LineData data = chart.getData();

        if (data != null) {

            // Only one data set, index 0, is ever used; it is created on the first call.
            ILineDataSet set = data.getDataSetByIndex(0);

            if (set == null) {
                set = createSet();
                data.addDataSet(set);
            }


            // The x value is the count of entries already in the set, so speeds are plotted at x =
            // 0, 1, 2, … in arrival order. For example, the fourth speed lands at x = 3.
            data.addEntry(new Entry(set.getEntryCount(), (float) speed), 0);
            data.notifyDataChanged();

            // let the chart know it's data has changed
            chart.notifyDataSetChanged();

            // limit the number of visible entries
            chart.setVisibleXRangeMaximum(5);

            XAxis xAxis = chart.getXAxis();
            xAxis.setDrawLabels(false);
            xAxis.setLabelRotationAngle(90);
            xAxis.setAxisMinimum(0);
            xAxis.setAvoidFirstLastClipping(true);
            Legend l = chart.getLegend();
            l.setEnabled(false);

            chart.animate();
            // move to the latest entry
            chart.moveViewToX(data.getEntryCount());
        }
    }

    /**
     * Builds the single speed line: cubic-bezier smoothing, 2 px width and no value labels. Both
     * themes use the same line colour; they differ only in circle and value-text colours.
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
     * Runs only from LiveMapDataFetching1 once at least three nodes were drained into nodeList. It
     * stores that list and the current vehicle info, disables multi-touch and keeps the screen on.
     * Depending on connection speed, it either builds a renderer on the shared queue directly or
     * asks the user first through showMessageDialog. The run loop is first posted only through
     * startLiveRendering, DoTheWarmUp and setupMap.
     */
    private void liveMapWork(List<LiveMapDataNode> coordinates, final String datetime) {
        LogUtils.debug("Live Map ", "Node List " + coordinates.size());
        nodelist = coordinates;
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        spinnerAllreadyClicked = true;
        mapView.setMultiTouchControls(false);
        mapController = new MapController(mapView);


        // FLAG_KEEP_SCREEN_ON stops the display from sleeping while this window is shown; it is
        // never cleared in this class.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!checkTheInternetSpeed(context)) {
            showMessageDialog("Live Map requires good internet speed for rendering.So please make sure that you are using 3G connection or highspeed internet.Live Map may not work perfectly in 2G/Slow Internet");
        } else {
            if (mapView != null) {
                LogUtils.debug(TAG, "Starting render 1 " + coordProducerConsumerQueue.size());
                liveRender = new LiveMapProgressRendering(coordProducerConsumerQueue);
            } else {
                Toast.makeText(context, "Please check your Google Play Services in order to run this feature", Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * Shows the given message with a Confirm button. Confirming builds a renderer on the shared
     * queue, or shows a toast and leaves the dialog open if no map exists yet.
     */
    public void showMessageDialog(String nmessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(nmessage);
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (mapView == null) {
                    Toast.makeText(context, "Sorry Unable To Load Live Map on your Phone, Google Map Error!", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    LogUtils.debug(TAG, "Starting render 2" + coordProducerConsumerQueue.size());
                    liveRender = new LiveMapProgressRendering(coordProducerConsumerQueue);
                }

                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.show();

    }


    /**
     * Removes the given markers from the map overlays. Markers in the list that were never added
     * as overlays are simply not found, and nothing happens before a map exists.
     */
    public void clearMarkers(List<Marker> markers) {
        if (mapView != null) {
            mapView.getOverlays().removeAll(markers);
        }
    }

    /**
     * Converts both osmdroid points to Maps LatLng values so the shared bearing helper in Utility
     * can compute the heading from the first point to the second.
     */
    private float getTheBearing(GeoPoint markerFirstPos, GeoPoint markerSecondPos) {
        float br = Utility.setTheBearingForLatLng(new LatLng(markerFirstPos.getLatitude(),
                markerFirstPos.getLongitude()), new LatLng(markerSecondPos.getLatitude(),
                markerSecondPos.getLongitude()));
        return br;
    }


    /**
     * Asks for confirmation and calls clearData on Yes. It reads myvehicleInfo for the message, so
     * liveMapWork must have stored vehicle info before this is called.
     */
    public void showStopDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getString(R.string.text_do_you_want_to_stop_the_live_map_tracking_for) + " " +
                myvehicleInfo.getVehicleName() + " !");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                LogUtils.debug("", "LiveMap Stop called After Confirming Yes");
                clearData();
            }
        });

        builder.setCancelable(true);
        builder.show();

    }

    /**
     * Leaving the screen stops rendering and polling, so no timer task or frame runs while the
     * fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        clearData();

    }

    /**
     * Kill runs first so the renderer stops reposting frames and clears its markers;
     * ReleaseAllResources then cancels polling and resets the shared state.
     */
    private void clearData() {
        if (liveRender != null) {
            liveRender.Kill();
        }
        ReleaseAllResources();
    }

    /**
     * Resets everything a tracking session builds. It cancels the poll timer, empties all queues
     * and node lists, forgets the last timestamp, drops pending frames and cancels the latest
     * fetch task with its dialog. It then removes markers and overlays, and two seconds later
     * zooms out to 4, zeroes the gauge and clears the chart.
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
        if (nodeList != null) {
            nodeList.clear();
        }
        if (nodelist != null) {
            nodelist.clear();
        }
        lastDateTime = null;
        if (mLiveRendererHandler != null) {
            // Only frames posted for the current liveRender object are removed; removeCallbacks
            // with a null runnable removes nothing.
            mLiveRendererHandler.removeCallbacks(liveRender);
        }
        if (liveData != null) {
            // Only the most recent fetch task is referenced here, because GetCoordinates
            // overwrites liveData every minute.
            liveData.cancel(true);
            liveData.progressDialog.dismiss();
        }
        if (markerList != null) {
            clearMarkers(markerList);
        }

        // Suppresses the progress dialog for any fetch that still completes; GetCoordinates sets
        // this false again on the next selection.
        firstTime = true;

        if (mapView != null) {
            mapView.getOverlays().clear();
            // The zoom, gauge and chart reset is delayed two seconds on a Handler bound to the
            // calling thread. The chart is cleared even when there is no map controller.
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mapController != null) {
                        mapController.setZoom(4);
                        mapView.invalidate();
                        progressiveGauge.speedTo(0);
                    }
                    chart.clear();
                    chart.setVisibility(View.VISIBLE);
                }
            }, 2000);

        }

    }

    /**
     * The live button toggles on its text: exactly "live" (after trimming) starts the map, and any
     * other text, such as "Stop" or "stop", is treated as stop.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_live) {
            if (tvLive.getText().toString().trim().equals("live")) {
                startmap();
            } else {
                if (spinnerSelectedPosition != 0) {

                    DashboardActivity.moving = false;
                    tvLive.setVisibility(View.VISIBLE);
                    tvLive.setText("live");
                    // Puts the spinner back on the placeholder row, so polling is not restarted
                    // for this vehicle.
                    spinnerodo.setSelection(0);
                    clearData();
                } else {
                    Toast.makeText(context, "please select vehicle...", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * Starts rendering only when a vehicle is selected, the chart is on screen and at least three
     * nodes are queued. Otherwise it explains why through a toast. Any exception thrown inside the
     * chart-shown block is swallowed.
     */
    private void startmap() {

        if (coordProducerConsumerQueue != null) {
            LogUtils.debug("Live MAp", "queue new size " + coordProducerConsumerQueue.size());
        }
        if (spinnerSelectedPosition != 0) {
            tvLive.setText("stop");
            if (chart.isShown()) {
                try {
                    // Three nodes are needed because warm-up takes two nodes off the queue, and
                    // run only starts a new segment while more than one remains.
                    if (coordProducerConsumerQueue.size() >= 3) {
                        createMap();
                        LogUtils.debug(TAG, "Setting arc progress ");
                        liveRender = new LiveMapProgressRendering(coordProducerConsumerQueue);
                        liveRender.startLiveRendering(true);
                    } else {
                        synchronized (messageShowBuffer) {
                            // An empty queue reverts the button only when the last poll reported
                            // "Not Moving!"; for other messages the button stays on "stop" with no
                            // toast.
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
     * Starts polling for the selected vehicle with a new, empty shared queue. The first poll shows
     * a progress dialog because firstTime is false. The timer fires immediately and then every
     * minute until ReleaseAllResources cancels it.
     */
    private void GetCoordinates() {
        firstTime = false;
        coordProducerConsumerQueue = new LinkedBlockingQueue<>();


        _t_ForServerSyncForLiveNodes = new Timer();
        _t_ForServerSyncForLiveNodes.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The Timer thread hops to the UI thread because an AsyncTask must be executed
                // from the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        liveData = new LiveMapDataFetching(coordProducerConsumerQueue);
                        liveData.execute();
                    }
                });
            }
        }, 0, 1 * 60 * 1000);
    }

    public boolean checkTheInternetSpeed(Context m) {
        return Utility.isConnectedFast(m);
    }


    /**
     * Poll task that POSTs the selected IMEI and last timestamp and pins each returned point as a
     * queued node. Unlike LiveMapDataFetching, it uses the context field and never creates the map
     * itself.
     */
    public class LiveMapDataFetchingMain extends AsyncTask<String, Void, String> {
        private final BlockingQueue<LiveMapDataNode> producerQueue;
        /**
         * The dialog is built when the task object is constructed, so context must already be set
         * by onCreateView.
         */
        final ProgressDialog progressDialog = new ProgressDialog(context);


        public LiveMapDataFetchingMain(BlockingQueue<LiveMapDataNode> problemQueue) {
            this.producerQueue = problemQueue;
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder response = new StringBuilder(25500);

            // The speed check runs before the request, so it can pick the "Hell Slow" marker when
            // the request is skipped.
            boolean res = checkTheInternetSpeed(context);
            if (!isCancelled() && Utility.isConnectedToInternet(context)) {
                try {

                    LogUtils.debug("", "Data Fetching Sent Request");

                    URL url = new URL(Gtropy.Url_Path + "api/mobilelivetrack/");
                    HttpURLConnection urlConnection = (HttpURLConnection) url
                            .openConnection();
                    urlConnection.setConnectTimeout(2 * 60 * 1000);
                    urlConnection.setReadTimeout(2 * 60 * 1000);
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded;");
                    urlConnection.setUseCaches(false);
                    urlConnection.connect();
                    DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());
                    // The first request after a reset sends the literal "EMPTY" as its timestamp.
                    if (lastDateTime == null) {
                        lastDateTime = "EMPTY";
                    }
                    LogUtils.debug("url ", "url 2 ? " + url);
                    LogUtils.debug("LiveMapNinja", "LastDateTime:" + lastDateTime);
                    // The IMEI comes from the selected spinner row; placeholder row 0 holds an
                    // empty IMEI.
                    String urlParameters = "imei=" + URLEncoder.encode(spinner_odo_list.get(spinnerSelectedPosition).getImei(), "UTF-8")
                            + "&dttime=" + URLEncoder.encode(lastDateTime, "UTF-8");
                    LogUtils.debug("Live Map Dashboard", "Post data ? " + urlParameters);
                    os.writeBytes(urlParameters);
                    os.flush();
                    os.close();
                    InputStream inputStream = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    // Lines are concatenated without separators, so the body reaches the JSON
                    // parser as one string.
                    while ((line = reader.readLine()) != null) {

                        response.append(line);
                    }
                    LogUtils.debug("Live Map Dashboard", "Post data ? " + response.toString());

                    try {
                        reader.close();
                    } catch (final IOException e1) {
                        response.append("Hell Slow");
                        e1.printStackTrace();
                    }

                } catch (Exception e) {
                    // The marker is appended to whatever was already read, so the result equals
                    // "Hell Slow" only when the failure happened before any body text arrived.
                    response.append("Hell Slow");
                    e.printStackTrace();
                }
            } else {
                boolean inter = Utility.isConnectedToInternet(context);
                if (!inter) {
                    response.append("Hell NoCoverage");
                } else if (!res) {
                    response.append("Hell Slow");
                } else if (isCancelled()) {
                    response.append("Task Cancelled");
                }

            }
            return response.toString();
        }

        @Override
        protected void onPreExecute() {
            // The dialog is modal and non-cancellable, and appears only for the first poll after
            // GetCoordinates.
            if (!firstTime) {
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait Getting The Coordinates from the server....");
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            LogUtils.debug(TAG, "Data Fetching PostExecute");
            try {
                if (progressDialog != null && !firstTime) {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }
            } catch (Exception e) {

                LogUtils.debug("Exception", "" + e.getMessage());
            }
            // Set before parsing, so every later poll in this session runs without a dialog even
            // if this one failed.
            firstTime = true;
            if (result.equalsIgnoreCase("Hell Slow")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Internet is slow, Live Map Rendering may take time";
                }
                Toast.makeText(context, "Internet is slow, Live Map Rendering may take time",
                        Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("Hell NoCoverage")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";
                }
                Toast.makeText(context, "Connectivity Lost, Live Map won't work", Toast.LENGTH_LONG).show();
            } else {
                try {

                    // Any other result, including "Task Cancelled", an empty string or a partial
                    // body, goes to the JSON parser; a parse failure is caught and only logged.
                    JSONArray json = new JSONArray(result.toString());
                    synchronized (messageShowBuffer) {
                        if (json.length() == 0) {
                            messageShowBuffer = "Not Moving!";
                            LogUtils.debug("", "Data Storing PostExecute Not Moving");

                        }
                    }
                    if (json.length() > 0) {

                        LogUtils.debug("LivemapNinja", "first time ? " + firsttime + " " + firstTime);

                        for (int pos = 0; pos < json.length(); pos++) {

                            JSONObject jsonObject = json.getJSONObject(pos);
                            double lat = jsonObject.getDouble("lat");
                            double lng = jsonObject.getDouble("lng");
                            String dttime = jsonObject.getString("dttime");
                            int speed = jsonObject.getInt("speed");
                            LogUtils.debug("VehicleListNinja ", "latitude is > " + lat);
                            GeoPoint coordinates = new GeoPoint(lat, lng);
                            LogUtils.debug("", "Data Stored");
                            pinTheCoordinatedOnMap(coordinates, dttime, speed);
                            // Updated after each point, so the next request carries the dttime of
                            // the last array element.
                            lastDateTime = dttime;
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
            super.onPostExecute(result);
        }


        /**
         * Wraps one fetched point into a LiveMapDataNode with a car marker and its speed, then
         * queues it for the renderer. Only the very first point also goes straight to the chart
         * and gauge.
         */
        public void pinTheCoordinatedOnMap(GeoPoint coordinates, String dttime, int i) {


            if (firstTimeSpeeddata == 0) {
                addEntry(i, coordinates);
                firstTimeSpeeddata = 1;
            }

            ObjectAnimator animation = ObjectAnimator.ofInt(i, "progress", i);
            animation.setDuration(500);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
            Marker m = null;

            try {
                // A marker that fails to build leaves m null, and the node is still queued with a
                // null marker.
                m = new Marker(mapView);
                m.setPosition(new GeoPoint(coordinates.getLatitude(), coordinates.getLongitude()));

                m.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car2));
                m.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker, MapView mapView) {

                        return false;
                    }
                });

            } catch (Exception w) {
                w.printStackTrace();
            }


            LiveMapDataNode node = new LiveMapDataNode(m, dttime, i);

            LiveMapDataNode node2 = new LiveMapDataNode(m, dttime, i);

            try {
                // put does not block on the unbounded LinkedBlockingQueue that GetCoordinates
                // creates.
                producerQueue.put(node);
            } catch (Exception e) {
                e.printStackTrace();

            }


        }


    }

    /**
     * Builds the spinner rows with a "select vehicle" placeholder at index 0 followed by one row
     * per vehicle, so n vehicles give n + 1 rows. A null list gives an empty list and no
     * placeholder. The adapter layout follows the theme, and the selection is reset to row 0.
     */
    public List<OdoSpinner> setOdoSpinner(List<VehicleInfo> name_list, Spinner spinner_odo) {

        List<OdoSpinner> odoSpinnerList = new ArrayList<>();


        if (name_list != null) {
            for (int i = 0; i < (name_list.size() + 1); i++) {

                if (i == 0) {
                    OdoSpinner odoSpinner = new OdoSpinner();
                    odoSpinner.setVehicleName("select vehicle");
                    odoSpinner.setImei("");
                    odoSpinner.setColor("white");
                    odoSpinnerList.add(odoSpinner);
                } else {
                    OdoSpinner odoSpinner = new OdoSpinner();
                    odoSpinner.setVehicleName(name_list.get(i - 1).getVehicleName());
                    odoSpinner.setImei(name_list.get(i - 1).getImei());
                    // Colour rule: moving == 1 gives "green", otherwise noDate == 1 gives "red",
                    // otherwise "yellow". For example, moving 0 and noDate 1 gives "red".
                    odoSpinner.setColor(name_list.get(i - 1).getMoving() == 1 ? "green" : name_list.get(i - 1).getNoDate() == 1 ? "red" : "yellow");
                    odoSpinnerList.add(odoSpinner);
                }
            }
        }
        LogUtils.debug("DashboardHandler", "name_list LiveMapFragmentDashb1835" + odoSpinnerList.size());
        OdoSpinnerAdapter odoSpinnerAdapter;
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            odoSpinnerAdapter = new OdoSpinnerAdapter(context, R.layout.spinner_live_map, odoSpinnerList);
            odoSpinnerAdapter.setDropDownViewResource(R.layout.spinner_odo_dropdown_item);
        } else {
            odoSpinnerAdapter = new OdoSpinnerAdapter(context, R.layout.spinner_live_map_light, odoSpinnerList);
            odoSpinnerAdapter.setDropDownViewResource(R.layout.spinner_odo_dropdown_item_light);

        }
        spinner_odo.setAdapter(odoSpinnerAdapter);
        spinner_odo.setSelection(0);
        return odoSpinnerList;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Animates one tracking marker along consecutive queued points on the main thread, one frame
     * every 16 ms. Each segment runs from startLatLng to endLatLng. When it finishes, the next
     * node is taken from the queue and the old end becomes the new start. With fewer than two
     * queued nodes it waits for up to ten minutes before killing itself.
     */
    public class LiveMapProgressRendering implements Runnable {
        private final Interpolator interpolator = new LinearInterpolator();
        int currentIndex = 0;

        int zoom = 16;
        /**
         * Segment durations in milliseconds, chosen by nextRunSlowOrFast: 0 uses 21000, 1 uses
         * 15000 and 2 uses 8500.
         */
        private static final int ANIMATE_SPEED_NORMAL = 15000;
        private static final int ANIMATE_SPEED_SLOW = 21000;
        private static final int ANIMATE_SPEED_FAST = 8500;
        private static final int ANIMATE_SPEEED_TURN = 5000;

        private final BlockingQueue<LiveMapDataNode> consumerQueue;
        /**
         * Uptime at which the current segment began; elapsed time since then drives both
         * interpolation and the ten-minute wait limit.
         */
        long start = SystemClock.uptimeMillis();
        GeoPoint oldPosition = null;
        private GeoPoint startLatLng = null, endLatLng = null;
        private boolean showPolyline = false;
        /**
         * pre_LatLng holds the current segment's end and suc_LatLng its start;
         * fetchEndLatLngfromQueue and fetchStartLatLngfromQueue only read these fields and never
         * touch the queue.
         */
        private GeoPoint pre_LatLng = null;
        private GeoPoint suc_LatLng = null;
        private LiveMapDataNode firstNode = null;
        private LiveMapDataNode secondNode = null;
        private Polyline routePolyline = new Polyline();
        private Marker trackingmarker;
        private String TAG = this.getClass().getSimpleName();
        /**
         * Speed class of the node being driven to: 0 below 40, 1 from 40 to 65, 2 above 65.
         */
        private int nextRunSlowOrFast = 0;
        /**
         * True once the waiting branch has filled in the marker's title and snippet; the next
         * moving frame closes the info window and clears the flag.
         */
        private boolean hideInfoWindowMarker = false;

        private LiveMapProgressRendering(BlockingQueue<LiveMapDataNode> coordinateQueue) {
            consumerQueue = coordinateQueue;

        }

        private void setTheFirstLiveNode(LiveMapDataNode firstnode) {
            LogUtils.debug(TAG, "first node is " + firstnode.getCoordinates().getPosition().getLatitude());
            firstNode = firstnode;

        }

        private void setTheSecondLiveNode(LiveMapDataNode secondnode) {
            secondNode = secondnode;
        }

        private LiveMapDataNode getTheFirstLiveMapNode() {
            return firstNode;
        }

        private LiveMapDataNode getTheSecondLiveMapNode() {
            return secondNode;
        }

        private GeoPoint fetchEndLatLngfromQueue() {
            return pre_LatLng;
        }

        private GeoPoint fetchStartLatLngfromQueue() {
            return suc_LatLng;
        }

        /**
         * Clears the waiting flag, restarts the segment clock and reloads start and end from
         * suc_LatLng and pre_LatLng. Those must already be set, which is why setupMap calls it
         * again after warm-up assigns them.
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
         * Removes the tracking marker and pending frames, then marks the renderer as stopped.
         * Clearing the shared queue discards every node fetched so far, and all markers in
         * markerList are removed from the map.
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
         * Centres the map on the queue head, then takes the first two nodes as the opening segment
         * and hands them to setupMap. take blocks the calling thread until a node is available, so
         * at least two nodes must already be queued; startLiveRendering checks this.
         */
        public void DoTheWarmUp(boolean showPoly) {

            LogUtils.debug(TAG, "Warming up ");
            startOverAgain();
            showPolyline = showPoly;
            LiveMapDataNode node = consumerQueue.peek();
            GeoPoint center = node.getCoordinates().getPosition();
            mapController.setCenter(center);
            mapController.setZoom(16);

            LiveMapDataNode NodeFirst = null;
            try {
                NodeFirst = consumerQueue.take();
                setTheFirstLiveNode(NodeFirst);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LiveMapDataNode NodeSecondary = null;

            try {
                NodeSecondary = consumerQueue.take();
                setTheSecondLiveNode(NodeSecondary);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            GeoPoint firstPos = NodeFirst.getCoordinates().getPosition();
            GeoPoint secondPos = NodeSecondary.getCoordinates().getPosition();

            if (showPoly) {
                points.add(firstPos);
                LogUtils.debug(TAG, "showing polyline " + firstPos + " and " + firstNode.getCoordinates().getPosition());
            }
            // The second node's position becomes the segment end and the first node's position its
            // start.
            pre_LatLng = getTheSecondLiveMapNode().getCoordinates().getPosition();
            suc_LatLng = getTheFirstLiveMapNode().getCoordinates().getPosition();
            float br = getTheBearing(firstPos, secondPos);

            setupMap(firstPos, secondPos, br);

        }

        /**
         * Centres on the first point, places the car marker rotated by the negated bearing toward
         * the second point and records it in markerList. It then resets the segment clock and
         * posts the first frame on a Handler bound to the calling thread.
         */
        private void setupMap(GeoPoint firstPos, GeoPoint secondPos, float br) {

            LogUtils.debug(TAG, " setting up map " + firstPos.getLatitude() + " bearing > " + br);
            mapController.setCenter(firstPos);
            mapController.setZoom(16);


            trackingmarker = new Marker(mapView);
            trackingmarker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car2));
            trackingmarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {

                    return false;
                }
            });
            trackingmarker.setPosition(firstPos);
            LogUtils.debug("Live Map Dashboard", "bearing 1 " + br);
            trackingmarker.setRotation(-1 * br);
            LogUtils.debug("Live Map Dashboard", "rotation 1 " + trackingmarker.getRotation());

            markerList.add(trackingmarker);
            mapView.getOverlays().add(trackingmarker);
            mapView.invalidate();
            // Called on the liveRender field, which startmap sets to this renderer before warm-up.
            liveRender.startOverAgain();
            new android.os.Handler().post(liveRender);

        }

        /**
         * Returns a new two-point polyline from start to end, 2.5 px wide. It also resets the
         * shared points list so it holds only the end point.
         */
        private Polyline createThePolyLine(GeoPoint startLatLng, GeoPoint endLatLng) {
            LogUtils.debug(TAG, "Size of points >> " + points.size() + startLatLng + " " + endLatLng);
            ArrayList<GeoPoint> polyline_list = new ArrayList<>();
            polyline_list.add(startLatLng);
            polyline_list.add(endLatLng);

            Polyline routePolyline = new Polyline();

            routePolyline.setPoints(polyline_list);

            routePolyline.setWidth(2.5f);
            polyline_list.clear();
            points.clear();
            points.add(0, endLatLng);
            return routePolyline;
        }

        /**
         * Each call adds another short polyline overlay, so the trail is made of one small segment
         * per frame.
         */
        private void updatePolyLine(GeoPoint start, GeoPoint end, @SuppressWarnings("all") float br) {
            LogUtils.debug(TAG, "Updating polylineStart ?" + start + "end ? " + end);
            routePolyline = createThePolyLine(start, end);

            mapView.getOverlays().add(routePolyline);
            mapView.postInvalidate();

        }

        /**
         * Marks the renderer stopped and kills it, which clears the queue and removes markers and
         * pending frames.
         */
        public void stopLiveRendering() {
            notifyTheDataAndRenderer = true;

            liveRender.Kill();
        }

        /**
         * Warm-up needs more than two queued nodes; with two or fewer this call does nothing.
         */
        public void startLiveRendering(boolean showPolyLine) {
            LogUtils.debug(TAG, "Live render > ");
            if (consumerQueue.size() > 2) {
                LogUtils.debug(TAG, "Live render");
                liveRender.DoTheWarmUp(showPolyLine);
            }
        }

        /**
         * One animation frame. It interpolates the marker between start and end, then either moves
         * the marker or shows a waiting message, and optionally extends the trail. It then reposts
         * itself, advances to the next queued node, or stops after ten minutes without data.
         */
        @SuppressWarnings("null")
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - start;
            double t = 0;

            // Picks the divisor for the linear fraction. For example, 7500 ms elapsed at class 1
            // (15000 ms) gives t = 0.5.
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
                    break;
            }
            // Straight-line blend of start and end. With start (10.0, 20.0), end (10.2, 20.4) and
            // t = 0.5, this gives (10.1, 20.2). Once t passes 1 the result lies beyond the end,
            // but it is applied only while the renderer is moving.
            double lat = t * endLatLng.getLatitude() + (1 - t)
                    * startLatLng.getLatitude();
            double lng = t * endLatLng.getLongitude() + (1 - t)
                    * startLatLng.getLongitude();

            GeoPoint intermediatePosition = new GeoPoint(lat, lng);

            // Moving: the marker takes the interpolated position and the segment's bearing, after
            // closing any info window left from waiting.
            if (!notifyTheDataAndRenderer) {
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
                float bearing = getTheBearing(startLatLng, endLatLng);// get Rotation of marker


                trackingmarker.setPosition(intermediatePosition);
                LogUtils.debug("Live Map Dashboard", "bearing 2 " + bearing);
                trackingmarker.setRotation(-1 * bearing);
                LogUtils.debug("Live Map Dashboard", "rotation 2 " + trackingmarker.getRotation());


            } else if (notifyTheDataAndRenderer) {
                // Waiting: the title and snippet are refreshed only the first time, or when the
                // status message differs from the current snippet. An empty message becomes
                // "Waiting for data from the server!!". The marker position is left untouched.
                if (!hideInfoWindowMarker || (messageShowBuffer != null && !messageShowBuffer.equals(trackingmarker.getSnippet()))) {
                    synchronized (messageShowBuffer) {
                        if (messageShowBuffer != null && messageShowBuffer.length() == 0) {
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
                    trackingmarker.setTitle(myvehicleInfo != null ? myvehicleInfo.getVehicleName() : vehName);
                    trackingmarker.setSnippet(messageShowBuffer);
                }
                hideInfoWindowMarker = true;

            }

            //polyline
            if (!notifyTheDataAndRenderer && showPolyline) {
                if (oldPosition == null)// the segment starts at the start position
                {

                    oldPosition = fetchStartLatLngfromQueue();
                    LogUtils.debug(TAG, "Old Pos 1 >> " + oldPosition + " Size of consumer > " + consumerQueue.size());

                }
                float bearing = getTheBearing(oldPosition, intermediatePosition); // get Rotation of marker

                updatePolyLine(oldPosition, intermediatePosition, bearing);
                mapController.animateTo(oldPosition);
                oldPosition = intermediatePosition;
                LogUtils.debug(TAG, "Old position >> " + oldPosition);
            }

            // Frames repeat every 16 ms until the segment's fraction reaches 1.
            if (t < 1.0) {
                mLiveRendererHandler.postDelayed(this, 16);
            } else {

                // Needs at least two queued nodes, so one node always stays queued after this
                // take.
                if (consumerQueue.size() > 1) {
                    currentIndex++;
                    notifyTheDataAndRenderer = false;
                    LogUtils.debug(TAG, "Data Rendering Change Camera");
                    LiveMapDataNode secondNode = getTheSecondLiveMapNode();
                    LiveMapDataNode nextNode = null;
                    try {
                        nextNode = consumerQueue.take();

                        LogUtils.debug(TAG, "head changed" + nextNode.getCoordinates().getPosition().getLatitude());
                        oldPosition = null;
                        routePolyline.getPoints().clear();
                        routePolyline = new Polyline();
                        LogUtils.debug(TAG, "Point size >> " + (routePolyline.getPoints().size()));

                    } catch (InterruptedException e) {
                        e.printStackTrace();

                    }
                    // The new segment runs from the previous end to the newly taken node, and pre
                    // and suc are updated to match.
                    endLatLng = nextNode.getCoordinates().getPosition();
                    startLatLng = fetchEndLatLngfromQueue();

                    pre_LatLng = endLatLng;
                    suc_LatLng = startLatLng;

                    start = SystemClock.uptimeMillis();
                    // These locals shadow the fields of the same names; the marker below uses the
                    // new end point.
                    GeoPoint startLatLng = fetchStartLatLngfromQueue();
                    GeoPoint endLatLng = fetchEndLatLngfromQueue();

                    setTheFirstLiveNode(secondNode);
                    setTheSecondLiveNode(nextNode);

                    // This per-node marker is added to markerList but not to the map overlays.
                    Marker marker = new Marker(mapView);
                    marker.setPosition(endLatLng);

                    marker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car2));
                    marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker, MapView mapView) {

                            return false;
                        }
                    });

                    markerList.add(marker);

                    start = SystemClock.uptimeMillis();

                    // Each node reached adds its speed to the chart and the gauge.
                    addEntry(nextNode.getTheSpeed(), nextNode.getPoint());
                    chart.animate();

                    // The next frame is posted before the class is set, but it runs later on the
                    // same thread and so sees the new value. For example, speed 50 gives class 1
                    // and a 15 s segment, and speed 70 gives class 2 and an 8.5 s segment.
                    if (nextNode.getTheSpeed() < 40) {
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 0;
                    } else if (nextNode.getTheSpeed() >= 40 && nextNode.getTheSpeed() <= 65) {
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 1;
                    } else if (nextNode.getTheSpeed() > 65) {
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 2;
                    } else {
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 0;
                    }

                } else {
                    LogUtils.debug(TAG, "Waiting for Node Time:" + elapsed);
                    // The ten minutes (600000 ms) count from the start of the last finished
                    // segment, because start is not reset while waiting.
                    if (elapsed >= (10 * 60 * 1000)) {
                        stopLiveRendering();
                    } else {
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

    /**
     * Poll task used by the one-minute timer. It POSTs the selected IMEI and last timestamp and
     * pins each returned point as a queued node, creating the map first if none exists yet.
     */
    public class LiveMapDataFetching extends AsyncTask<String, Void, String> {
        private final BlockingQueue<LiveMapDataNode> producerQueue;
        /**
         * Built with the fragment's activity when the task object is created, so the fragment must
         * be attached at that point.
         */
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());


        public LiveMapDataFetching(BlockingQueue<LiveMapDataNode> problemQueue) {
            this.producerQueue = problemQueue;
        }

        /**
         * Returns the raw body or a marker string that onPostExecute checks. "Hell Slow" is
         * returned on any exception during the request. "Hell NoCoverage" is returned with no
         * connection. The cancel and connection checks happen once, before the request.
         */
        @Override
        protected String doInBackground(String... params) {
            StringBuilder response = new StringBuilder(25500);

            boolean res = checkTheInternetSpeed(getActivity());
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            if (!isCancelled() && Utility.isConnectedToInternet(getActivity())) {
                try {

                    URL url = new URL(Gtropy.Url_Path + "api/mobilelivetrack/");
                    urlConnection = (HttpURLConnection) url
                            .openConnection();
                    urlConnection.setConnectTimeout(2 * 60 * 1000);
                    urlConnection.setReadTimeout(2 * 60 * 1000);
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded;");
                    urlConnection.setUseCaches(false);
                    urlConnection.connect();
                    DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());
                    if (lastDateTime == null) {
                        lastDateTime = "EMPTY";
                    }

                    String urlParameters = "imei=" + URLEncoder.encode(spinner_odo_list.get(spinnerSelectedPosition).getImei(), "UTF-8")
                            + "&dttime=" + URLEncoder.encode(lastDateTime, "UTF-8");
                    LogUtils.debug("LiveMap", "postData > " + urlParameters);
                    os.writeBytes(urlParameters);
                    os.flush();
                    os.close();
                    InputStream inputStream = urlConnection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    while ((line = reader.readLine()) != null) {

                        response.append(line);
                    }
                    LogUtils.debug("LiveMap", "postData > " + response);


                    try {
                        reader.close();
                    } catch (final IOException e1) {
                        response.append("Hell Slow");
                        e1.printStackTrace();
                    }

                } catch (Exception e) {
                    response.append("Hell Slow");
                    e.printStackTrace();
                } finally {
                    // Runs on success and failure, so the reader and connection handed to Utility
                    // are released on every path through the try.
                    Utility.closeResponse(reader, urlConnection);
                }
            } else {
                boolean inter = Utility.isConnectedToInternet(getActivity());
                if (!inter) {
                    response.append("Hell NoCoverage");
                } else if (!res) {
                    response.append("Hell Slow");
                } else if (isCancelled()) {
                    response.append("Task Cancelled");
                }

            }
            return response.toString();
        }

        @Override
        protected void onPreExecute() {
            if (!firstTime) {
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait Getting The Coordinates from the server....");
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (progressDialog != null && !firstTime) {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }
            } catch (Exception e) {

                LogUtils.debug("Exception", "" + e.getMessage());
            }
            firstTime = true;
            // Only a result that is exactly a marker string, ignoring case, gets a toast;
            // everything else is parsed as JSON.
            if (result.equalsIgnoreCase("Hell Slow")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Internet is slow, Live Map Rendering may take time";
                }
                Toast.makeText(getActivity(), "Internet is slow, Live Map Rendering may take time",
                        Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("Hell NoCoverage")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";
                }
                Toast.makeText(getActivity(), "Connectivity Lost, Live Map won't work", Toast.LENGTH_LONG).show();
            } else {
                try {

                    JSONArray json = new JSONArray(result.toString());
                    synchronized (messageShowBuffer) {
                        if (json.length() == 0) {
                            messageShowBuffer = "Not Moving!";

                        }
                    }
                    if (json.length() > 0) {


                        for (int pos = 0; pos < json.length(); pos++) {

                            JSONObject jsonObject = json.getJSONObject(pos);
                            double lat = jsonObject.getDouble("lat");
                            double lng = jsonObject.getDouble("lng");
                            String dttime = jsonObject.getString("dttime");
                            int speed = jsonObject.getInt("speed");
                            pinTheCoordinatedOnMap(new GeoPoint(lat, lng), dttime, speed);
                            lastDateTime = dttime;
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
            super.onPostExecute(result);
        }


        public void pinTheCoordinatedOnMap(GeoPoint coordinates, String dttime, int i) {


            // The first point of a session creates the map and resets the button text to "live",
            // so the user can start rendering once enough nodes are queued.
            if (mapView == null) {
                createMap();
                tvLive.setText("live");
            }

            if (firstTimeSpeeddata == 0) {
                addEntry(i, coordinates);
                firstTimeSpeeddata = 1;
            }

            ObjectAnimator animation = ObjectAnimator.ofInt(i, "progress", i);
            animation.setDuration(500);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
            Marker m = null;

            try {
                m = new Marker(mapView);
                m.setPosition(new GeoPoint(coordinates.getLatitude(), coordinates.getLongitude()));
                m.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car2));
                m.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker, MapView mapView) {

                        return false;
                    }
                });

            } catch (Exception w) {
                w.printStackTrace();
            }


            LiveMapDataNode node = new LiveMapDataNode(m, dttime, i);

            LiveMapDataNode node2 = new LiveMapDataNode(m, dttime, i);
            try {
                producerQueue.put(node);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    }

    /**
     * Poll variant that connects the socket, performs the same POST, and queues plain-coordinate
     * nodes. Once at least three nodes arrive, it drains them into nodeList, builds the map and
     * calls liveMapWork. With fewer than three, it stops polling and reports the vehicle as not
     * moving.
     */
    public class LiveMapDataFetching1 extends AsyncTask<String, Void, String> {
        private final BlockingQueue<LiveMapDataNode> producerQueue;


        public LiveMapDataFetching1(BlockingQueue<LiveMapDataNode> problemQueue) {
            this.producerQueue = problemQueue;
        }

        @Override
        protected String doInBackground(String... params) {

            // Connects the socket client created in initializations before the HTTP request, on
            // the task's background thread.
            mSocket.connect();


            StringBuilder response = new StringBuilder(25500);

            boolean res = checkTheInternetSpeed(context);
            if (!isCancelled() && Utility.isConnectedToInternet(context)) {
                try {

                    LogUtils.debug("", "Data Fetching Sent Request");

                    URL url = new URL(Gtropy.Url_Path + "api/mobilelivetrack/");
                    HttpURLConnection urlConnection = (HttpURLConnection) url
                            .openConnection();
                    urlConnection.setConnectTimeout(2 * 60 * 1000);
                    urlConnection.setReadTimeout(2 * 60 * 1000);
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded;");
                    urlConnection.setUseCaches(false);
                    urlConnection.connect();
                    DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());
                    if (lastDateTime == null) {
                        lastDateTime = "EMPTY";
                    }
                    LogUtils.debug("url ", "url 1 ? " + url);
                    LogUtils.debug("", "LastDateTime:" + spinnerSelectedPosition);
                    String urlParameters = "imei=" + URLEncoder.encode(spinner_odo_list.get(spinnerSelectedPosition).getImei(), "UTF-8")
                            + "&dttime=" + URLEncoder.encode(lastDateTime, "UTF-8");

                    LogUtils.debug("LiveMap", "postData > " + urlParameters);
                    os.writeBytes(urlParameters);
                    os.flush();
                    os.close();
                    InputStream inputStream = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    while ((line = reader.readLine()) != null) {

                        response.append(line);
                    }
                    LogUtils.debug("LiveMap", "postData > " + response);


                    try {
                        reader.close();
                    } catch (final IOException e1) {
                        response.append("Hell Slow");
                        e1.printStackTrace();
                    }

                } catch (Exception e) {
                    response.append("Hell Slow");
                    e.printStackTrace();
                }
            } else {
                boolean inter = Utility.isConnectedToInternet(context);
                if (!inter) {
                    response.append("Hell NoCoverage");
                } else if (!res) {
                    response.append("Hell Slow");
                } else if (isCancelled()) {
                    response.append("Task Cancelled");
                }

            }
            return response.toString();
        }

        @Override
        protected void onPreExecute() {
            if (!firstTime) {
                // Creates the fragment's own progressDialog field, because this inner class
                // declares no dialog of its own.
                progressDialog = new ProgressDialog(context);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait Getting The Coordinates from the server....");
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            LogUtils.debug("livemap first", "Data Fetching PostExecute");
            try {
                if (progressDialog != null && !firstTime) {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }
            } catch (Exception e) {

                LogUtils.debug("Exception", "" + e.getMessage());
            }
            firstTime = true;
            if (result.equalsIgnoreCase("Hell Slow")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Internet is slow, Live Map Rendering may take time";
                }
                Toast.makeText(context, "Internet is slow, Live Map Rendering may take time",
                        Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("Hell NoCoverage")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";
                }
                Toast.makeText(context, "Connectivity Lost, Live Map won't work", Toast.LENGTH_LONG).show();
            } else {
                try {
                    LogUtils.debug("Response", "IS ? " + result.toString());

                    JSONArray json = new JSONArray(result.toString());
                    synchronized (messageShowBuffer) {
                        if (json.length() == 0) {
                            messageShowBuffer = "Not Moving!";
                            LogUtils.debug("", "Data Storing PostExecute Not Moving");

                        }
                    }
                    if (json.length() > 0) {


                        for (int pos = 0; pos < json.length(); pos++) {

                            JSONObject jsonObject = json.getJSONObject(pos);
                            double lat = jsonObject.getDouble("lat");
                            double lng = jsonObject.getDouble("lng");
                            String dttime = jsonObject.getString("dttime");
                            int speed = jsonObject.getInt("speed");
                            GeoPoint coordinate = new GeoPoint(lat, lng);
                            LogUtils.debug("Latitude", "is >> " + lat);
                            LiveMapDataNode node = new LiveMapDataNode(coordinate, dttime, speed);

                            producerQueue.put(node);


                            lastDateTime = dttime;


                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
            super.onPostExecute(result);
            // Three or more queued nodes go to the map; anything less ends polling for this
            // vehicle.
            if (producerQueue.size() >= 3) {
                createMap();
                tvLive.setEnabled(true);

                taskrunning = false;
                nodeList = new ArrayList<>();

                // The size is read once, so exactly the nodes present now are drained in order
                // into nodeList.
                int size = producerQueue.size();
                for (int i = 0; i < size; i++) {
                    LiveMapDataNode currentCoordinate = null;
                    try {
                        currentCoordinate = producerQueue.take();
                        nodeList.add(currentCoordinate);
                        LogUtils.debug("VehicleList", "queue size >> " + producerQueue.size());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

                // Spinner row 0 is the placeholder, so the selected position is reduced by one
                // before indexing the static vehicle list.
                GtropyLocationApplication.setVehicleInfo(vehiclelist.get(spinnerSelectedPosition - 1));
                LogUtils.debug("vehicleList", "running ? " + OnClearFromRecentService.running);
                // liveMapWork runs only while the flag in OnClearFromRecentService is true.
                if (OnClearFromRecentService.running) {
                    liveMapWork(nodeList, lastDateTime);
                }
            } else {
                // Disables the live button, cancels the timer, forgets the last timestamp and
                // empties the queue, so the next selection starts over with "EMPTY".
                tvLive.setEnabled(false);
                if (_t_ForServerSyncForLiveNodes != null) {
                    _t_ForServerSyncForLiveNodes.cancel();
                }
                taskrunning = false;
                lastDateTime = null;
                producerQueue.clear();
                Toast.makeText(context, "Vehicle Not Moving", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Handles both spinner touches and selections so that any selection restarts tracking.
     */
    public class SpinnerInteractionListener implements AdapterView.OnItemSelectedListener,
            View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch unconsumed, so the spinner still opens normally.
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> arg0, View view, final int pos, long arg3) {

            // Every selection, including the placeholder, first clears the previous session. Only
            // a real vehicle row starts polling again with a fresh queue.
            vehName = spinner_odo_list.get(pos).getVehicleName();
            spinnerSelectedPosition = pos;
            clearData();

            LogUtils.debug("Position ", "Pos ? " + pos);
            if (pos != 0)
                GetCoordinates();


        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    }

    /**
     * Moving the spinner back to the placeholder on pause means returning to the screen requires
     * picking a vehicle again.
     */
    @Override
    public void onPause() {
        super.onPause();
        spinnerodo.setSelection(0);
    }

}
