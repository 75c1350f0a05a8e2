/*
 * Shows one vehicle's live movement on an osmdroid map by pairing a periodic fetcher with a
 * frame-by-frame renderer. A Timer fires every 60 s, hops to the UI thread and launches an
 * AsyncTask. The task POSTs the IMEI and the last seen timestamp, parses the JSON array of points,
 * updates the speed gauge and puts one node per point into a shared blocking queue. When play is
 * pressed with at least three queued nodes, the renderer takes two nodes and reposts itself every
 * 16 ms to slide a marker between consecutive points, taking the next node when each leg finishes.
 * The renderer must already exist before play is pressed: onCreate creates it on a fast
 * connection, and otherwise the warning dialog's Confirm button does. Back, the stop button and
 * onDestroy cancel the timer, clear the queue and remove pending frames.
 */
package com.evlato.gt.Activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.ArcProgress;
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
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;

/**
 * The fetch task and the renderer are inner classes, so they read and write the map, the gauge,
 * the queue and the status fields of this activity directly.
 */
public class LiveMapOsm extends FragmentActivity {
    VehicleInfo myvehicleInfo;
    /**
     * Hand-off between the fetch task and the renderer: the fetch task puts one node per received
     * point at the tail, and the renderer peeks at and takes from the head. The queue is
     * unbounded, so put never blocks. take would block the UI thread on an empty queue, so every
     * caller checks the size first.
     */
    private BlockingQueue<LiveMapDataNode> coordProducerConsumerQueue;
    private ImageView play, back, maptype;
    private MapController mapController;
    private MapView mapView;
    private ProgressBar progressBarForLoading;
    /**
     * Drives the periodic fetch; cancelled in ReleaseAllResources, after which it cannot be
     * rescheduled.
     */
    private Timer _t_ForServerSyncForLiveNodes;
    private int i;
    private boolean firsttime;
    private FrameLayout overlayout;
    /**
     * Gauge animated by setArcProgress, blink and each received point; its range is set to 0..120
     * in onCreate.
     */
    private ArcProgress speed;
    private TextView speedTv, title;

    /**
     * Shows the gauge and grows its arc to 270 over 800 ms; called once, when live playback starts
     * from the play button.
     */
    public void setArcProgress() {
        speed.setVisibility(View.VISIBLE);
        // ObjectAnimator drives the property by name through reflection, so ArcProgress must
        // expose a matching arcAngle setter.
        ObjectAnimator anim = ObjectAnimator.ofFloat(speed, "arcAngle", 270);
        anim.setDuration(800);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    /**
     * Builds the views, starts the fetch timer and wires the play button, then either creates the
     * renderer at once or leaves that to the speed warning dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.debug(TAG, "Here we go dude");
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        firsttime = false;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_map_osm);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/digital.ttf");
        maptype = findViewById(R.id.live_map_type);
        overlayout = findViewById(R.id.overlayLive);
        speedTv = findViewById(R.id.speedTv);
        title = findViewById(R.id.title);
        speed = findViewById(R.id.speed);
        // Speeds from the server are animated into this gauge, so its scale runs from 0 to 120.
        speed.setMax(120);

        mapView = (MapView) findViewById(R.id.map2);
        mapView.setMultiTouchControls(true);
        // The renderer uses this controller for centring, zoom and animateTo on every frame.
        mapController = new MapController(mapView);
        back = findViewById(R.id.backLive);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStopDialog();
            }
        });
        speedTv.setTypeface(myTypeface);

        play = (ImageView) findViewById(R.id.live_map_play);
        progressBarForLoading = (ProgressBar) findViewById(R.id.progressBarForMapLoading);
        progressBarForLoading.setVisibility(View.GONE);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // osmdroid sends this user agent with its map tile requests.
        Configuration.getInstance().setUserAgentValue("com.evlato.gt");

        VehicleInfo myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        // Kept in a field because the stop dialog, the request body (IMEI) and the marker title
        // all read it later.
        this.myvehicleInfo = myvehicleInfo;


        // A failure while reading the vehicle name is only printed, and the title keeps its layout
        // text so setup continues.
        try {
            title.setText(String.valueOf(myvehicleInfo.getVehicleName()));
        } catch (Exception e) {

            e.printStackTrace();
        }
        overlayout.setVisibility(View.GONE);

        /* D A E M O N    S T A R T S    H E R E */
        coordProducerConsumerQueue = new LinkedBlockingQueue<LiveMapDataNode>();
        // TimerTask.run executes on the timer's own thread, so the task below posts to the UI
        // thread, where an AsyncTask has to be started.
        _t_ForServerSyncForLiveNodes = new Timer();
        // The first fetch runs at once (delay 0), then every 60000 ms. The fetch task is cancelled
        // and the timer stopped in ReleaseAllResources, at the stop dialog or onDestroy.
        _t_ForServerSyncForLiveNodes.scheduleAtFixedRate(
                new TimerTask() {

                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // We have to Fetch The New Data Here
                                LogUtils.debug(TAG, "Fetching data");
                                // Each tick replaces liveData, so only the most recent task can be
                                // cancelled in ReleaseAllResources. On the default executor,
                                // execute() runs tasks one after another, so a slow request delays
                                // the next tick's task instead of running alongside it.
                                liveData = new LiveMapDataFetching(coordProducerConsumerQueue);
                                liveData.execute();
                            }
                        });
                    }
                }, 0, 60000);

        // The tag holds the button's state: "Play" before playback, and "STOP" once rendering has
        // begun.
        play.setTag("Play");
        play.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                LogUtils.debug(TAG, "on click play " + coordProducerConsumerQueue.size());
                try {
                    // The tags are compared by identity with the same string literals that setTag
                    // stored; Java interns these literals, so they are the same instances.
                    if (v.getTag() == "Play") {
                        // At least three nodes are needed because warm-up takes two, and the same
                        // threshold (size > 2) is checked in startLiveRendering. For example, with
                        // 3 nodes the first leg runs from node 1 to node 2. When it ends only 1
                        // node remains, so the renderer waits for the next fetch.
                        if (coordProducerConsumerQueue.size() >= 3) {
                            LogUtils.debug(TAG, "Setting arc progress ");
                            setArcProgress();
                            blink();
                            progressBarForLoading.setVisibility(View.GONE);
                            // liveRender must already have been created in onCreate or by the
                            // warning dialog's Confirm button.
                            liveRender.startLiveRendering(true);
                            play.setTag("STOP");
                            play.setImageDrawable(getResources().getDrawable(
                                    R.drawable.ic_stop));
                        } else {
                            speedTv.setVisibility(View.GONE);
                            speed.setVisibility(View.GONE);
                            synchronized (messageShowBuffer) {
                                // With an empty queue, a toast appears only when the last fetch
                                // returned an empty array. With one or two nodes, the user is
                                // asked to wait for more data.
                                if (coordProducerConsumerQueue.size() == 0) {
                                    if (messageShowBuffer.equals("Not Moving!")) {
                                        progressBarForLoading.setVisibility(View.GONE);
                                        Toast.makeText(
                                                getApplicationContext(),
                                                "Vehicle is Not Moving",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    progressBarForLoading.setVisibility(View.GONE);
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "Please wait for some time to fetch the vehicle data",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                    } else if (v.getTag() == "STOP") {
                        // Stop Button Pressed
                        showStopDialog();
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }

            }
        });

        // The speed check decides who creates the renderer: this branch on a fast connection, or
        // the dialog's Confirm button otherwise.
        if (!checkTheInternetSpeed(getApplicationContext())) {
            showMessageDialog("Live Map requires good internet speed for rendering." +
                    "So please make sure that you are using 3G connection or highspeed internet." +
                    "Live Map may not work perfectly in 2G/Slow Internet");
        } else {
            play.setImageDrawable(getResources().getDrawable(
                    R.drawable.ic_play));
            play.setTag("Play");
            if (mapView != null) {
                LogUtils.debug(TAG, "Starting render 1");
                liveRender = new LiveMapProgressRendering(coordProducerConsumerQueue);
            } else {
                Toast.makeText(
                        this,
                        "Please check your Google Play Services in order to run this feature",
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Blocking warning shown on a slow connection; its Confirm button resets play to the "Play"
     * state and creates the renderer, which playback needs.
     */
    public void showMessageDialog(String nMessage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(nMessage);
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                play.setImageDrawable(getResources().getDrawable(R.drawable.ic_stop));
                play.setTag("Play");
                if (mapView == null) {
                    Toast.makeText(LiveMapOsm.this.getApplicationContext(), "Sorry Unable To Load Live Map on your Phone, Google Map Error!", Toast.LENGTH_LONG).show();
                } else {
                    mapView = mapView;
                    LogUtils.debug(TAG, "Starting render 2");
                    liveRender = new LiveMapProgressRendering(coordProducerConsumerQueue);
                    dialog.dismiss();
                }
            }
        });
        // Only Confirm creates the renderer that play needs, so the warning is not dismissed without it.
        builder.setCancelable(false).show();

    }

    /**
     * Wobbles the gauge needle by 3 units every 2.3 s so it looks alive. For example, progress 50
     * goes to 47, and the next pass reads 47 and goes to 50. Each pass posts the next one, so the
     * wobble repeats until the activity is destroyed.
     */
    private void blink() {
        LogUtils.debug("Livemap",
                "blink");
        final Handler handler = new Handler();
        // The background thread only sleeps. The work is posted back through a Handler created on
        // the UI thread, because blink is first called from a click and later from that Handler's
        // own runnable.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2300);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without this check, the self-posting chain would keep running after the
                        // activity has been destroyed.
                        if (isDestroyed()) return;
                        int speedProgress = speed.getProgress();
                        // Progress of 4 or less leaves the target unchanged, so the gauge animates
                        // to the previous target (0 at first). Above 4, the flag alternates the
                        // direction. Because the flag starts false, the first pass adds 3:
                        // progress 50 targets 53, and the next pass reads 53 and targets 50.
                        if (speedProgress > 4) {
                            if (myTempSpeedBoolean) {
                                myTempSpeed = speedProgress - 3;
                            } else {
                                myTempSpeed = speedProgress + 3;
                            }
                            myTempSpeedBoolean = !myTempSpeedBoolean;
                        }

                        ObjectAnimator anim = ObjectAnimator.ofInt(speed, "progress", myTempSpeed);
                        anim.setDuration(2300);
                        anim.setInterpolator(new DecelerateInterpolator());
                        anim.start();
                        blink();
                    }
                });
            }
        }).start();
    }

    /**
     * Direction of the next wobble step: false adds 3, true subtracts 3; it flips on every pass
     * where progress is above 4.
     */
    Boolean myTempSpeedBoolean = false;
    private int myTempSpeed;

    //Handle The Back Button Here
    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; only the Yes button of the stop dialog does.
        showStopDialog();
    }

    @Override
    protected void onDestroy() {
        // This also runs after the stop dialog has already released everything. Timer.cancel has
        // no effect when called a second time.
        super.onDestroy();
        ReleaseAllResources();
    }

    public void showStopDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.text_do_you_want_to_stop_the_live_map_tracking_for) + " " + myvehicleInfo.getVehicleName() + " !");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.debug("", "LiveMap Stop called After Confirming Yes");
                // Kill removes the tracking marker and empties the queue before the shared cleanup
                // runs.
                if (liveRender != null)
                    liveRender.Kill();
                ReleaseAllResources();
                finish();
            }
        });
        // Dismissing the dialog keeps the timer and the renderer running.
        builder.setCancelable(true).show();
    }

    /**
     * The timer is cancelled first so no new fetch can start while the queue is being cleared.
     * Then pending render frames are removed and the current fetch task is cancelled, interrupting
     * its thread. Finally, the markers registered in markerList are taken off the map.
     */
    protected void ReleaseAllResources() {
        _t_ForServerSyncForLiveNodes.cancel();
        _t_ForServerSyncForLiveNodes.purge();
        coordProducerConsumerQueue.clear();
        mLiveRendererHandler.removeCallbacks(liveRender);
        if (liveData != null)
            liveData.cancel(true);

        clearMarkers(markerList);
    }

    public void clearMarkers(List<Marker> markerList) {

        if (mapView != null) {
            // removeAll drops every overlay that equals an entry in the list; markers that were
            // never added to the overlays are ignored.
            mapView.getOverlays().removeAll(markerList);
        }
    }

    /* R E N D E R I N G     P R O C E S S    S T A R T S    H E R E*/
    private final Handler mLiveRendererHandler = new Handler();
    private LiveMapProgressRendering liveRender = null;
    /**
     * Status text shared by the fetch task, the renderer's info window and the play button. It is
     * set to "Not Moving!" after an empty response, and to a slow or connectivity message after a
     * failure.
     */
    private String messageShowBuffer = "";
    /**
     * Timestamp of the last received point, sent as dttime so the next request can continue from
     * it. It is null until the first request, which sends "EMPTY".
     */
    private String lastDateTime = null;
    /**
     * Markers registered here are removed from the map by clearMarkers.
     */
    private List<Marker> markerList = new ArrayList<Marker>();
    /**
     * Stays false until the first fetch result arrives; while false, each fetch shows a blocking
     * progress dialog.
     */
    private boolean firstTime = false;

    /**
     * Runnable state machine that moves the tracking marker along consecutive queued points. While
     * a leg is animating, it reposts itself every 16 ms. When a leg ends, it takes the next node
     * or waits for one.
     */
    public class LiveMapProgressRendering implements Runnable {
        private static final int ANIMATE_SPEEED_TURN = 5000;
        /**
         * Leg durations in ms, chosen from the speed of the node just taken. Under 40 uses SLOW
         * (21 s), 40 to 65 uses NORMAL (15 s) and above 65 uses FAST (8.5 s). A slower vehicle
         * therefore gets a longer, slower animation.
         */
        private static final int ANIMATE_SPEED_FAST = 8500;
        private static final int ANIMATE_SPEED_SLOW = 21000;
        private static final int ANIMATE_SPEED_NORMAL = 15000;
        private final BlockingQueue<LiveMapDataNode> consumerQueue;
        private Marker trackingmarker;
        private final Interpolator interpolator = new LinearInterpolator();
        /**
         * Counts finished legs; reset to 0 by startOverAgain.
         */
        int currentIndex = 0;
        int zoom = 17;
        /**
         * Uptime at which the current leg began; run measures elapsed time from here to compute
         * the interpolation fraction.
         */
        long start = SystemClock.uptimeMillis();
        /**
         * Position drawn on the previous frame; the polyline segment for each frame starts here.
         * It is null at the start of every leg.
         */
        GeoPoint oldPosition = null;

        private GeoPoint startLatLng = null;
        private GeoPoint endLatLng = null;
        private boolean showPolyline = false;
        /**
         * Despite the names, predecessorLatLng holds the current leg's end point and
         * successorLatLng holds its start, as the two fetch methods below return them.
         */
        private GeoPoint predecessorLatLng = null;
        private GeoPoint successorLatLng = null;
        private LiveMapDataNode firstNode = null;
        private LiveMapDataNode secondNode = null;
        private Polyline p = new Polyline();
        private String TAG = this.getClass().getSimpleName();
        /**
         * Selects the leg duration: 0 for slow, 1 for normal, 2 for fast; any other value falls
         * back to slow.
         */
        private int nextRunSlowOrFast = 0;
        /**
         * True while the renderer is waiting. It makes the info-window setup run only on entering
         * the wait or when the status text changes, and not on every frame.
         */
        private boolean hideInfoWindowMarker = false;

        private LiveMapProgressRendering(
                BlockingQueue<LiveMapDataNode> nConsumerQueue) {
            this.consumerQueue = nConsumerQueue;
        }

        // Core Functions Start Here
        private void setTheFirstLiveNode(LiveMapDataNode liveMapDataNode) {
            LogUtils.debug(TAG, "first node is " + liveMapDataNode.getCoordinates().getPosition().getLatitude());
            this.firstNode = liveMapDataNode;
        }

        private void setTheSecondLiveNode(
                LiveMapDataNode nLiveMapDataNode) {
            this.secondNode = nLiveMapDataNode;
        }

        private LiveMapDataNode getTheFirstLiveMapNode() {
            return this.firstNode;
        }

        private LiveMapDataNode getTheSecondLiveMapNode() {
            return this.secondNode;
        }

        private GeoPoint fetchEndLatLngfromQueue() {
            // Returns the stored end of the current leg (predecessorLatLng).
            return predecessorLatLng;
        }

        private GeoPoint fetchStartLatLngfromQueue() {
            // Returns the stored start of the current leg (successorLatLng).
            return successorLatLng;
        }

        /**
         * Restarts the current leg: clears the waiting flag, resets the timer, and copies the
         * stored endpoints into the fields that run interpolates between.
         */
        public void startOverAgain() {
            LogUtils.debug(TAG, "Starting over again");
            notifyTheDataAndRenderer = false;
            start = SystemClock.uptimeMillis();
            currentIndex = 0;
            endLatLng = fetchEndLatLngfromQueue();
            startLatLng = fetchStartLatLngfromQueue();
        }

        /**
         * Stops the animation: removes the marker and pending frames, sets the waiting flag and
         * empties the queue. Because no frame is posted again, the run chain ends here.
         */
        public void Kill() {
            if (trackingmarker != null)
                trackingmarker.remove(mapView);
            mLiveRendererHandler
                    .removeCallbacks(liveRender);
            notifyTheDataAndRenderer = true;
            consumerQueue.clear();
            clearMarkers(markerList);
        }

        /**
         * Precondition: the queue holds at least two nodes, so peek is not null and neither take
         * blocks. The startOverAgain at the top runs before the endpoints are stored, so the leg
         * only gets valid endpoints when setupMap calls startOverAgain again.
         */
        public void DoTheWarmUp(boolean polylineShow) {
            LogUtils.debug(TAG, "Warming up ");
            startOverAgain();
            this.showPolyline = polylineShow;
            LiveMapDataNode lmdn = consumerQueue.peek();
            // The map is centred on the head node before it is taken.
            mapController.setCenter(lmdn.getCoordinates().getPosition());
            mapController.setZoom(17);
            LiveMapDataNode taknodeObject = null;
            LiveMapDataNode takeNodeObject = null;
            try {
                takeNodeObject = consumerQueue.take();
                setTheFirstLiveNode(takeNodeObject);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                taknodeObject = consumerQueue.take();
                setTheSecondLiveNode(taknodeObject);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            GeoPoint nfirstNode = takeNodeObject.getCoordinates().getPosition();
            GeoPoint nNextNode = taknodeObject.getCoordinates().getPosition();
            // The shared points list is seeded with the first position; createThePolyLine later
            // resets it.
            if (polylineShow) {
                points.add(nfirstNode);
                LogUtils.debug(TAG, "showing polyline "
                        + nfirstNode
                        + " and "
                        + firstNode.getCoordinates()
                        .getPosition());
            }
            // The second node's position becomes the leg end, and the first node's becomes the leg
            // start.
            predecessorLatLng = getTheSecondLiveMapNode()
                    .getCoordinates().getPosition();
            successorLatLng = getTheFirstLiveMapNode()
                    .getCoordinates().getPosition();

            setupMap(nfirstNode, nNextNode);

        }

        /**
         * Creates the tracking marker at the start point and registers it in markerList so it is
         * removed on stop. It then resets the leg timing and posts the first frame. That first
         * frame goes through a new Handler on the current (main) looper; each later frame goes
         * through mLiveRendererHandler.
         */
        private void setupMap(GeoPoint startPoint, GeoPoint secondPoint) {
            LogUtils.debug(TAG, " setting up map " + startPoint.getLatitude());
            mapController.setCenter(startPoint);
            mapController.setZoom(17);
            trackingmarker = new Marker(mapView);
            trackingmarker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pin));
            trackingmarker.setPosition(startPoint);
            markerList.add(trackingmarker);
            mapView.getOverlays().add(trackingmarker);
            mapView.invalidate();
            liveRender.startOverAgain();
            new Handler().post(liveRender);

        }


        /**
         * Builds a two-point segment of width 3.5 and resets the shared points list so it holds
         * only endPoint.
         */
        private Polyline createThePolyLine(GeoPoint startPoint, GeoPoint endPoint) {
            LogUtils.debug(TAG, "Size of points >> " + points.size() + startPoint + " " + endPoint);
            LogUtils.debug(TAG, "First is > " + firstNode + "second is > " + endPoint);
            ArrayList<GeoPoint> pointList = new ArrayList<>();
            pointList.add(startPoint);
            pointList.add(endPoint);
            Polyline polyline = new Polyline();
            polyline.setPoints(pointList);
            polyline.setWidth((float) 3.5);
            pointList.clear();
            points.clear();
            points.add(0, endPoint);
            return polyline;
        }

        /**
         * Adds a new overlay on every call. The short segments from frame to frame therefore build
         * up into a trail along the path travelled.
         */
        private void updatePolyLine(GeoPoint startPoint, GeoPoint endPoint) {
            LogUtils.debug(TAG, "Updating polyline");
            p = createThePolyLine(startPoint, endPoint);
            mapView.getOverlays().add(p);
            mapView.postInvalidate();
        }

        public void stopLiveRendering() {
            notifyTheDataAndRenderer = true;
            liveRender.Kill();
        }

        /**
         * The same threshold as the play button: more than two nodes, so warm-up can take two and
         * still leave at least one.
         */
        public void startLiveRendering(boolean showPolyLine) {
            LogUtils.debug(TAG, "Live render > ");
            if (consumerQueue.size() > 2) {
                LogUtils.debug(TAG, "Live render");
                liveRender.DoTheWarmUp(showPolyLine);
            }
        }

        @Override
        public void run() {
            // Time since the current leg began; it keeps growing while waiting, and the 10-minute
            // timeout below reads it.
            long elapsed = SystemClock.uptimeMillis() - start;

            /* N O T E   ---    A     S L O W   S P E E D   I N D I C A T E S    M O R E    T I M E    T O   A N I M A T E */
            double t = 0;
            // LinearInterpolator returns its input unchanged, so t equals elapsed divided by the
            // leg duration and is not capped at 1. For example, in the slow case elapsed 10500 ms
            // gives t = 10500/21000 = 0.5.
            switch (nextRunSlowOrFast) {
                case 0:
                    t = interpolator
                            .getInterpolation(((float) elapsed) / (float) ANIMATE_SPEED_SLOW);
                    break;
                case 1:
                    t = interpolator
                            .getInterpolation(((float) elapsed) / (float) ANIMATE_SPEED_NORMAL);
                    break;
                case 2:
                    t = interpolator
                            .getInterpolation(((float) elapsed) / (float) ANIMATE_SPEED_FAST);
                    break;
                default:
                    t = interpolator
                            .getInterpolation(((float) elapsed) / (float) ANIMATE_SPEED_SLOW);
            }

            // Linear blend of latitude and longitude. For example, start (10, 20), end (12, 24)
            // and t 0.25 give (10.5, 21).
            GeoPoint intermediatePosition = new GeoPoint(endLatLng.getLatitude() * t
                    + startLatLng.getLatitude() * (1 - t), endLatLng.getLongitude() * t
                    + startLatLng.getLongitude() * (1 - t));
            // Animating: if the renderer has just left the wait, the info window is closed and the
            // icon reset before the marker is moved.
            if (notifyTheDataAndRenderer == false) {
                if (hideInfoWindowMarker) {
                    trackingmarker.closeInfoWindow();
                    trackingmarker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pin));
                }
                hideInfoWindowMarker = false;
                trackingmarker.setPosition(intermediatePosition);
            } else {
                // Waiting: on entering the wait, or when the status text changes, the marker gets
                // the vehicle name and the status as its snippet, and the gauge drops to 0. An
                // empty status is replaced by a waiting-for-server message.
                if (notifyTheDataAndRenderer == true) {

                    // See if That tag matches the value write now
                    if (!hideInfoWindowMarker
                            || (messageShowBuffer != null && !messageShowBuffer
                            .equals(trackingmarker.getSnippet()))) {
                        synchronized (messageShowBuffer) {
                            if (messageShowBuffer != null
                                    && messageShowBuffer.length() == 0) {
                                messageShowBuffer = "Waiting for data from the server!!";
                            }
                        }
                        trackingmarker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pin));
                        trackingmarker.setTitle(myvehicleInfo.getVehicleName());
                        trackingmarker.setSnippet(messageShowBuffer);
                        speed.setProgress(0);
                    }
                    hideInfoWindowMarker = true;
                }
            }

            if (notifyTheDataAndRenderer == false) {
                // Call for Polyline if Necessary


                if (showPolyline) {
                    // On the first frame of a leg, the trail starts at the leg's start point.
                    if (oldPosition == null) {
                        oldPosition = fetchStartLatLngfromQueue();
                        LogUtils.debug(TAG, "Old Pos 1 >> " + oldPosition
                                + " Size of consumer > " + consumerQueue.size());
                    }
                    updatePolyLine(oldPosition,
                            intermediatePosition);
                    // The camera follows the position drawn on the previous frame, one step behind
                    // the marker.
                    mapController.animateTo(oldPosition);
                    oldPosition = intermediatePosition;
                    LogUtils.debug(TAG, "Old position >> " + oldPosition);
                }
            }

            // 16 ms between frames gives roughly 60 frames per second.
            if (t < 1.0) {
                /* S T I L L    I N T E R P O L A T I N G    T H E    P O I N T S */
                // Post again 16ms later.
                mLiveRendererHandler.postDelayed(this, 16);
            } else {
                // Have to write the Coordinate Moving Here
                if (consumerQueue.size() > 1) {

                    currentIndex++;
                    LiveMapDataNode takeNodeElement = null;
                    LiveMapDataNode rightNowNode = getTheSecondLiveMapNode();
                    notifyTheDataAndRenderer = false;
                    LogUtils.debug(TAG, "Data Rendering Change Camera");
                    try {
                        takeNodeElement = consumerQueue.take();
                        LogUtils.debug(
                                TAG,
                                "head changed"
                                        + takeNodeElement.getCoordinates()
                                        .getPosition().getLatitude());

                        // Clearing oldPosition makes the next leg's trail start at its own start
                        // point.
                        oldPosition = null;
                        p.getPoints().clear();
                        p = new Polyline();
                        LogUtils.debug(TAG,
                                "Point size >> " + p.getPoints().size());

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The new leg runs from the previous end to the newly taken node. For example,
                    // after leg A→B, taking C gives leg B→C; the stored end becomes C and the
                    // stored start becomes B.
                    endLatLng = takeNodeElement.getCoordinates()
                            .getPosition();
                    startLatLng = fetchEndLatLngfromQueue();
                    predecessorLatLng = endLatLng;
                    successorLatLng = startLatLng;
                    start = SystemClock.uptimeMillis();

                    GeoPoint firstLatLng = fetchStartLatLngfromQueue();
                    GeoPoint lastLatLng = fetchEndLatLngfromQueue();

								/* Data Structure Change */
                    setTheFirstLiveNode(rightNowNode);
                    setTheSecondLiveNode(takeNodeElement);

                    Marker marker = new Marker(mapView);
                    marker.setPosition(lastLatLng);
                    marker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pin));
                    markerList.add(marker);

                    start = SystemClock.uptimeMillis();

                    // The next frame is posted before nextRunSlowOrFast is set. This still works
                    // because the posted run only executes after this one returns on the same
                    // looper thread. For example, a node with speed 50 selects 1, giving a 15 s
                    // leg.
                    if (takeNodeElement.getTheSpeed() < 40) {
											/* V E H I C L E    S P E E D   I S    L O W   So RUN     A    S L O W E R    A N I M A T I O N    N O W	*/
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 0;
                    } else {
                        if (takeNodeElement.getTheSpeed() >= 40
                                && takeNodeElement.getTheSpeed() <= 65) {
												/* V E H I C L E    S P E E D   I S    M E D I U M   So RUN     A    NORMAL   ANIMATION    N O W	*/
                            mLiveRendererHandler.postDelayed(liveRender, 16);
                            nextRunSlowOrFast = 1;
                        } else {
                            if (takeNodeElement.getTheSpeed() > 65) {
													/* V E H I C L E    S P E E D   I S    H I G H   So RUN     A    F A S T E R   ANIMATION    N O W	*/
                                mLiveRendererHandler.postDelayed(liveRender, 16);
                                nextRunSlowOrFast = 2;

                            } else {
												/*  DEFAULT     */
                                mLiveRendererHandler.postDelayed(liveRender, 16);
                                nextRunSlowOrFast = 0;
                            }// END P F  HIGH SPEED CHECK
                        }// END P F  MEDIUM CHECK
                    }// END P F  SLOW SPEEDC HECK
                } else {
                    // With one node or none left, the marker holds still in the waiting state and
                    // frames keep polling every 16 ms. If 600000 ms (10 minutes) pass since the
                    // last leg began, stopLiveRendering ends the chain, but the activity stays
                    // open.
                    if (consumerQueue.size() == 1) {
                        // Wait for the next data to Come i think

                        LogUtils.debug(TAG,
                                "Waiting for Node Time:" + elapsed);
                        if (elapsed >= 600000) {
                            stopLiveRendering();
                        } else {
                            notifyTheDataAndRenderer = true;
                            mLiveRendererHandler
                                    .postDelayed(liveRender, 16);
                        }

                    } else {
                        LogUtils.debug(TAG,
                                "Waiting for Node Time:" + elapsed);
                        if (elapsed >= 600000) {
                            stopLiveRendering();
                        } else {

                            notifyTheDataAndRenderer = true;
                            mLiveRendererHandler
                                    .postDelayed(liveRender, 16);
                        }
                    }
                }
            }// END CHECK ELSE DELAYED ANIMATION WITH THE NEXT NODE IN THE QUEUE

            // Logs only; it runs after every frame, including the final one.
            runEnded();

        }// --- R U N ( ) ENDS HERE

        private void runEnded() {
            LogUtils.debug(TAG, "After run");
        }
    }

    /**
     * Most recently started fetch task; ReleaseAllResources cancels it.
     */
    private LiveMapDataFetching liveData = null;
    private String TAG = this.getClass().getSimpleName();

    /**
     * One fetch round: doInBackground returns either the raw response body or a marker string.
     * onPostExecute, on the UI thread, turns markers into status messages and JSON entries into
     * queued nodes.
     */
    public class LiveMapDataFetching extends AsyncTask<String, Void, String> {
        private final BlockingQueue<LiveMapDataNode> producerQueue;
        /**
         * Created when the task is constructed, which happens on the UI thread inside the timer's
         * runOnUiThread.
         */
        final ProgressDialog progressDialog = new ProgressDialog(
                LiveMapOsm.this);

        public LiveMapDataFetching(
                BlockingQueue<LiveMapDataNode> nProducerQueue) {
            this.producerQueue = nProducerQueue;
        }

        @Override
        protected String doInBackground(String... Url) {

            StringBuilder builder = new StringBuilder();

            // isFast is only used to choose which marker to return when no request is made.
            boolean isFast = checkTheInternetSpeed(getApplicationContext());
            // A request is made only when the task has not been cancelled and the device reports a
            // connection.
            if (!isCancelled() && Utility.isConnectedToInternet(getApplicationContext())) {
                try {
                    LogUtils.debug("", "Data Fetching Sent Request");
                    // The endpoint is relative to the app's configured base path.
                    URL url = new URL(Gtropy.Url_Path + "api/mobilelivetrack/");

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            /* milliseconds */
                    conn.setConnectTimeout(120000);
                        /* milliseconds */
                    conn.setReadTimeout(120000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
                    conn.setUseCaches(false);
                    conn.connect();
                    // Send request

                    DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                    //check if the time is empty
                    if (lastDateTime == null) lastDateTime = "EMPTY";
                    LogUtils.debug("", "LastDateTime:" + lastDateTime);

                    // Form-encoded body such as imei=<encoded IMEI>&dttime=EMPTY on the first
                    // request. URLEncoder turns a space in the timestamp into '+'.
                    wr.writeBytes("imei="
                            + URLEncoder.encode(myvehicleInfo.getImei(), "UTF-8")
                            + "&dttime=" + URLEncoder.encode(lastDateTime, "UTF-8"));
                    wr.flush();
                    wr.close();

                    InputStream in = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(in));
                    // Lines are joined without separators, which still leaves a parseable JSON
                    // array.
                    for (String line = reader.readLine(); line != null; line = reader
                            .readLine()) {
                        builder.append(line);

                    }
                    try {
                        reader.close();
                    } catch (IOException e) {
                        builder.append("Hell Slow");
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    builder.append("Hell Slow");
                    e.printStackTrace();
                }
            }
            else {
                // No connection returns the no-coverage marker. A connected but slow link returns
                // the slow marker. A cancelled task returns "Task Cancelled", but AsyncTask
                // delivers a cancelled task's result to onCancelled, not to onPostExecute.
                if (!com.evlato.gt.Utilities.Utility
                        .isConnectedToInternet(getApplicationContext())) {
                    builder.append("Hell NoCoverage");
                } else {
                    if (!isFast) {
                        builder.append("Hell Slow");
                    } else {
                        if (isCancelled()) {
                            builder.append("Task Cancelled");
                        }
                    }
                }
            }
            return builder.toString();
        }

        /**
         * The blocking dialog is shown only until the first result has arrived, so later ticks
         * fetch silently.
         */
        @Override
        protected void onPreExecute() {
            if (!LiveMapOsm.this.firstTime) {
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog
                        .setMessage("Please Wait Getting The Coordinates from the server....");
                progressDialog.show();
            }

        }

        @Override
        protected void onPostExecute(String dataString) {
            LogUtils.debug(TAG, "Data Fetching PostExecute");
            try {
                if (progressDialog != null) {//To avoid the redundat cancel
                    if (!LiveMapOsm.this.firstTime) {
                        progressDialog.cancel();
                        progressDialog.dismiss();
                    }
                }

            } catch (Exception e) {
                LogUtils.debug("Exception", e.getMessage() + "");
            }

            // Set after the first result whatever its outcome, so no later fetch shows the dialog.
            LiveMapOsm.this.firstTime = true;
            // The marker strings from doInBackground are matched case-insensitively and turned
            // into status text and a toast.
            if (dataString.equalsIgnoreCase("Hell Slow")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Internet is slow, Live Map Rendering may take time";
                }

                Toast.makeText(
                        getApplicationContext(),
                        "Internet is slow, Live Map Rendering may take time",
                        Toast.LENGTH_LONG).show();
            } else if (dataString.equalsIgnoreCase("Hell NoCoverage")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";
                }

                Toast.makeText(getApplicationContext(),
                        "Connectivity Lost, Live Map won't work",
                        Toast.LENGTH_LONG).show();
            } else {
                try {
                    // The response is expected to be a JSON array of objects with lat, lng, dttime
                    // and speed. An empty array sets "Not Moving!", which the play button checks.
                    // A missing key throws and skips the rest of the array, but entries already
                    // processed stay queued and lastDateTime keeps their timestamp.
                    JSONArray jsonarray = new JSONArray(dataString.toString());
                    synchronized (messageShowBuffer) {
                        if (jsonarray.length() == 0) {
                            messageShowBuffer = "Not Moving!";
                            LogUtils.debug("", "Data Storing PostExecute Not Moving");
                        }
                    }
                    if (jsonarray.length() > 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {

                            JSONObject jsonobject = jsonarray.getJSONObject(i);

                            double lat = jsonobject.getDouble("lat");
                            double lng = jsonobject.getDouble("lng");
                            String dateTime = jsonobject.getString("dttime");
                            int speed = jsonobject.getInt("speed");
                            GeoPoint mLatLng = new GeoPoint(lat, lng);
                            LogUtils.debug("", "Data Stored");
                            pinTheCoordinatedOnMap(mLatLng, dateTime, speed);
                            // Updated on each entry, so it ends as the dttime of the last array
                            // element, which the next request sends.
                            lastDateTime = dateTime;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(dataString);
        }

        /**
         * Runs on the UI thread from onPostExecute. It shows the point's speed as text and
         * animates the gauge to it over 500 ms, then wraps the point in a marker node and queues
         * it for the renderer. If building the marker throws, the node is still queued with a null
         * marker.
         */
        public void pinTheCoordinatedOnMap(GeoPoint mSimpleLatLng,
                                           String dttime, int speedoFobject) {

            speedTv.setText("Speed: " + speedoFobject);
            ObjectAnimator anim = ObjectAnimator.ofInt(speed, "progress", speedoFobject);
            anim.setDuration(500);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.start();
            Marker marker = null;
            try {
                marker = new Marker(mapView);
                marker.setPosition(new GeoPoint(mSimpleLatLng.getLatitude(), mSimpleLatLng.getLongitude()));
                marker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pin));
            } catch (Exception e) {
                e.printStackTrace();
            }

            LiveMapDataNode lmdn = new LiveMapDataNode(marker,
                    dttime, speedoFobject);
            LiveMapDataNode lmdn_1 = new LiveMapDataNode(marker,
                    dttime, speedoFobject);

            try {
                // put on the unbounded queue returns at once, so the UI thread is not held up
                // here.
                producerQueue.put(lmdn);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Trail helper list: warm-up seeds it with the first position, and createThePolyLine resets it
     * to the latest end point.
     */
    List<GeoPoint> points = new ArrayList<GeoPoint>();

    /**
     * Renderer mode: false while animating a leg, and true while waiting for data or stopped.
     * startOverAgain and each advance set it to false; Kill, stopLiveRendering and a short queue
     * set it to true.
     */
    private boolean notifyTheDataAndRenderer = false;

    /**
     * Used by onCreate to decide who creates the renderer, and by the fetch task to choose its
     * failure marker.
     */
    public boolean checkTheInternetSpeed(Context context) {
        return Utility.isConnectedFast(context);
    }
}
