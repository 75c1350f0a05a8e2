/*
 * Shows one vehicle moving live on a full-screen map, with a car marker sliding between positions
 * and a speed gauge. A repeating timer runs LiveMapDataFetching every 60 s on the main thread. Its
 * first run replays the node list passed in the intent, later runs POST to the server, and each
 * position is put into coordProducerConsumerQueue. Once play is pressed with at least three nodes,
 * LiveMapProgressRendering takes two nodes to form a segment, moves the marker along it frame by
 * frame, and takes the next node when the segment ends. ReleaseAllResources stops the timer, the
 * fetch, the renderer frames and the queue; it runs on stop confirmation and on every pause, and
 * both also finish the screen.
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

import com.google.android.gms.maps.model.LatLng;
import com.mmi.MapView;
import com.mmi.MapmyIndiaMapView;
import com.mmi.layers.Marker;
import com.mmi.layers.PathOverlay;
import com.mmi.util.GeoPoint;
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

/**
 * Both inner classes share these fields. Everything runs on the main thread except doInBackground,
 * blink's sleeping thread and the timer thread, and the timer thread only hops to the main thread.
 */
public class LiveMapMmi extends FragmentActivity {

    /**
     * Created while the activity is constructed, so it posts to the main looper. It carries every
     * renderer frame after the first, and removing liveRender from it halts the frame loop.
     */
    private final Handler mLiveRendererHandler = new Handler();
    /**
     * Direction flag for blink: false means the next pulse adds 3, true means it subtracts 3.
     */
    Boolean myTempSpeedBoolean = false;
    VehicleInfo myvehicleInfo;
    /**
     * Trail points for the renderer; createThePolyLine resets it so it holds only the latest
     * segment end.
     */
    List<GeoPoint> points = new ArrayList<>();
    /**
     * True until the first fetch completes. That fetch replays the intent's node list instead of
     * calling the server, and onPostExecute then sets this false.
     */
    private boolean fromlist = true;
    /**
     * When true the renderer is in its waiting state: the marker stays put and shows
     * messageShowBuffer. Kill, stopLiveRendering and run set it when data runs out; startOverAgain
     * and the start of each new segment clear it.
     */
    private boolean notifyTheDataAndRenderer = false;
    private LiveMapProgressRendering liveRender = null;
    /**
     * Status text shown as the tracking marker's description while waiting. onPostExecute sets it
     * from fetch results, and the play button checks it for "Not Moving!".
     */
    private String messageShowBuffer = "";
    /**
     * Time of the newest node received, sent as dttime in each server request; it starts from the
     * LastTime intent extra.
     */
    private String lastDateTime = null;
    /**
     * Markers made by the renderer; clearMarkers removes them from the map's overlays.
     */
    private List<Marker> markerList = new ArrayList<>();
    /**
     * False only until the first fetch finishes, so only the first fetch shows the loading dialog.
     */
    private boolean firstTime = false;
    private LiveMapDataFetching liveData = null;
    private Timer _t_ForServerSyncForLiveNodes;
    /**
     * The producer is LiveMapDataFetching.pinTheCoordinatedOnMap and the consumer is
     * LiveMapProgressRendering. Both run on the main thread, so the renderer checks the size
     * before each take so that it never waits there.
     */
    private BlockingQueue<LiveMapDataNode> coordProducerConsumerQueue;
    private ImageView maptype, play, back;
    private ProgressBar progressBarForLoading;
    private String TAG = this.getClass().getSimpleName();
    private List<LiveMapDataNode> nodelist = new ArrayList<>();
    private MapView mapView;
    private TextView speedTv, title;
    private FrameLayout overlayout;
    private ArcProgress speed;
    /**
     * myTempSpeed is the value blink animates the gauge to; it starts at 0.
     */
    private int i, myTempSpeed;
    /**
     * Set in onCreate and only logged.
     */
    private boolean firsttime;

    /**
     * Animates the gauge's arcAngle to 270 over 800 ms. ObjectAnimator finds the setter for that
     * property by name on ArcProgress, so renaming the setter there stops this animation.
     */
    public void setArcProgress()
    {
        speed.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(speed, "arcAngle", new float[]{270f});
        anim.setDuration((long) 800);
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.debug(TAG, "Here we go");
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        firsttime = false;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_map_mmi);
        Typeface face = Typeface.createFromAsset(getAssets(),
                "fonts/digital.ttf");
        this.maptype = (ImageView) findViewById(R.id.live_map_type);
        this.overlayout = (FrameLayout) findViewById(R.id.overlayLive);
        this.speedTv = (TextView) findViewById(R.id.speedTv);
        this.title = (TextView) findViewById(R.id.title);
        this.speed = (ArcProgress) findViewById(R.id.speed);
        maptype.setVisibility(View.GONE);

        // Gauge scale: progress 120 fills the arc, so speeds are drawn against a 0–120 range.
        this.speed.setMax(120);
        MapmyIndiaMapView MapView = (MapmyIndiaMapView) findViewById(R.id.map2);
        // The inner MapView that all overlays and camera moves use. The renderer is only built
        // when it is non-null.
        mapView = MapView.getMapView();
        mapView.setMultiTouchControls(true);
        lastDateTime = getIntent().getStringExtra("LastTime");
        // The intent must carry a NodeList extra: the log on the next line dereferences it, and
        // the first fetch replays it.
        nodelist = (List<LiveMapDataNode>) getIntent().getSerializableExtra("NodeList");
        LogUtils.debug("List size ", "is > " + nodelist.size());
        this.back = (ImageView) findViewById(R.id.backLive);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStopDialog();
            }
        });

        this.speedTv.setTypeface(face);
        this.play = (ImageView) findViewById(R.id.live_map_play);
        this.progressBarForLoading = (ProgressBar) findViewById(R.id.progressBarForMapLoading);
        progressBarForLoading.setVisibility(View.GONE);
        // Keeps the screen on for the whole live session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Vehicle info must be set on the application before this screen opens. Its name becomes
        // the title, and its IMEI identifies the vehicle in server requests.
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();
        title.setText(String.valueOf(myvehicleInfo.getVehicleName()));
        this.overlayout.setVisibility(View.GONE);

        // Created before the timer starts, because the first timer run uses it at once.
        coordProducerConsumerQueue = new LinkedBlockingQueue<>();
        _t_ForServerSyncForLiveNodes = new Timer();
        // Fires at once and then every 60000 ms on the Timer's own thread. Each run hops to the
        // main thread to create and execute a new AsyncTask, whose onPreExecute touches views.
        // liveData always holds the latest task so that ReleaseAllResources can cancel it.
        _t_ForServerSyncForLiveNodes.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug(TAG, "Fetching data" + lastDateTime + " " + coordProducerConsumerQueue.size());
                        liveData = new LiveMapDataFetching(coordProducerConsumerQueue);
                        liveData.execute();
                    }
                });
            }
        }, 0, 60000);

        // The tag holds the button's state: "Play" starts rendering, "STOP" asks whether to stop.
        play.setTag("Play");
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View nView) {
                LogUtils.debug(TAG, "on click play " + coordProducerConsumerQueue.size());
                try {
                    if (nView.getTag() == "Play")// play really
                    {
                        // Three nodes are needed because startLiveRendering requires more than
                        // two. Warm-up takes two for the first segment, and at least one stays
                        // queued for the next.
                        if (coordProducerConsumerQueue.size() >= 3) {
                            LogUtils.debug(TAG, "Setting arc progress ");
                            setArcProgress();
                            blink();
                            progressBarForLoading.setVisibility(View.GONE);
                            liveRender.startLiveRendering(true);
                            play.setTag("STOP");
                            play.setImageDrawable(getResources().getDrawable(R.drawable.ic_stop));
                        } else {
                            // With fewer than three nodes the gauge is hidden and a toast explains
                            // why. An empty queue after an empty server reply means the vehicle is
                            // not moving, and one or two queued nodes mean more data is needed. An
                            // empty queue with any other status shows nothing.
                            speedTv.setVisibility(View.GONE);
                            speed.setVisibility(View.GONE);
                            synchronized (messageShowBuffer) {
                                if (coordProducerConsumerQueue.size() == 0) {
                                    if (messageShowBuffer.equals("Not Moving!")) {
                                        progressBarForLoading.setVisibility(View.GONE);
                                        Toast.makeText(getApplicationContext(), "Vehicle is Not Moving", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    progressBarForLoading.setVisibility(View.GONE);
                                    Toast.makeText(getApplicationContext(), "Please wait for some time to fetch the vehicle data", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else if (nView.getTag() == "STOP") {
                        // A press while the tag is STOP asks for confirmation before ending the
                        // session.
                        showStopDialog();
                    }
                } catch (Exception nE) {
                }
            }
        });

        // On a slow connection the renderer is built only when the warning dialog is confirmed; on
        // a fast one it is built here.
        if (!checkTheInternetSpeed(getApplicationContext())) {
            showMessageDialog("Live Map requires good internet speed for rendering." +
                    "So please make sure that you are using 3G connection or highspeed internet." +
                    "Live Map may not work perfectly in 2G/Slow Internet");
        } else {
            play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
            play.setTag("Play");
            // Without a map view no renderer is made, so play has nothing to start.
            if (null != mapView) {
                LogUtils.debug(TAG, "Starting render 1 " + coordProducerConsumerQueue.size());
                liveRender = new LiveMapProgressRendering(coordProducerConsumerQueue);
            } else {
                Toast.makeText(LiveMapMmi.this,
                        "Please check your Google Play Services in order to run this feature", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Leaving the foreground for any reason ends the session: resources are released and the
     * screen finishes, so tracking does not continue in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.debug("", "LiveMap Pause");
        ReleaseAllResources();
        finish();
    }

    /**
     * Back asks for confirmation instead of leaving directly.
     */
    @Override
    public void onBackPressed() {
        showStopDialog();
    }

    /**
     * Warns about slow internet. Its Confirm button creates the renderer, the step onCreate takes
     * directly on a fast connection.
     */
    public void showMessageDialog(String nMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(nMessage);
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                play.setImageDrawable(getResources().getDrawable(R.drawable.ic_stop));
                play.setTag("Play");
                if (null == mapView) {
                    Toast.makeText(getApplicationContext(),
                            "Sorry Unable To Load Live Map on your Phone, Google Map Error!",
                            Toast.LENGTH_LONG).show();
                } else {
                    LogUtils.debug(TAG, "Starting render 2" + coordProducerConsumerQueue.size());
                    liveRender = new LiveMapProgressRendering(coordProducerConsumerQueue);
                    dialogInterface.dismiss();
                }
            }
        });
        // Only Confirm creates the renderer that play needs, so the warning is not dismissed without it.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * After a 2300 ms pause the arc is animated ±3 around its current value, alternating
     * direction. For example, 50 goes to 53 and then back to 50. At progress 4 or below the
     * previous target is reused, which starts at 0. Each pass starts the next one until the
     * screen finishes.
     */
    private void blink() {
        // Created on the calling thread. That is the main thread both when play starts blink and
        // when blink reschedules itself from a posted runnable, so the gauge animation runs on the
        // main thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {


                try {
                    // The 2300 ms wait happens off the main thread so the UI keeps drawing. The
                    // same value is the animation length, so each pulse ends as the next begins.
                    Thread.sleep(2300);
                } catch (Exception e) {
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ends the chain once the screen is finishing; otherwise pulses would keep
                        // posting after finish.
                        if (isFinishing()) return;
                        if (speed.getProgress() > 4) {
                            myTempSpeed = myTempSpeedBoolean ? (speed.getProgress() - 3) : (speed.getProgress() + 3);
                            myTempSpeedBoolean = !myTempSpeedBoolean;
                        }
                        ObjectAnimator anim = ObjectAnimator.ofInt(speed, "progress", myTempSpeed);
                        anim.setDuration((long) 2300);
                        anim.setInterpolator(new DecelerateInterpolator());
                        anim.start();
                        blink();
                    }
                });

            }
        }).start();
    }

    /**
     * Asks whether to stop tracking this vehicle. Yes kills the renderer, releases everything and
     * finishes. Dismissing the dialog leaves the session running.
     */
    public void showStopDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.text_do_you_want_to_stop_the_live_map_tracking_for) + " " + myvehicleInfo.getVehicleName() + " !");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                LogUtils.debug("", "LiveMap Stop called After Confirming Yes");
                if (liveRender != null) {
                    liveRender.Kill();
                }
                ReleaseAllResources();
                finish();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Puts each node's speed in the text and the gauge and builds a car marker at its position.
     * The text ends showing the last node's speed. Errors while building a marker are printed and
     * the loop continues.
     */
    public void pinTheCoordinatesOnMap(List<LiveMapDataNode> nodelist) {

        for (int i = 0; i < nodelist.size(); i++) {
            int theSpeed = nodelist.get(i).getTheSpeed();
            speedTv.setText("Speed: " + theSpeed);
            ObjectAnimator anim = ObjectAnimator.ofInt(speed, "progress", theSpeed);
            anim.setDuration((long) 500);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.start();
            Marker myMarker = null;
            try {
                myMarker = new Marker(mapView);
                myMarker.setPosition(new GeoPoint(nodelist.get(i).getPointt().getLatitude(),
                        nodelist.get(i).getPointt().getLongitude()));
                myMarker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_loc_car2));
                myMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker, MapView mapView) {
                        return false;
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
            LiveMapDataNode dataNode = new LiveMapDataNode(myMarker, nodelist.get(i).getTime(), theSpeed);
            LiveMapDataNode dataNode1 = new LiveMapDataNode(myMarker, nodelist.get(i).getTime(), theSpeed);
        }
    }

    /**
     * Stops the fetch timer so no new tasks start and empties the queue and the intent node list.
     * It then removes pending renderer frames from mLiveRendererHandler, cancels the latest fetch
     * task with interruption, and removes the renderer's markers. Both onPause and stop
     * confirmation call it.
     */
    protected void ReleaseAllResources() {

        _t_ForServerSyncForLiveNodes.cancel();
        _t_ForServerSyncForLiveNodes.purge();
        coordProducerConsumerQueue.clear();
        nodelist.clear();
        mLiveRendererHandler.removeCallbacks(liveRender);

        if (liveData != null) {
            liveData.cancel(true);
        }
        clearMarkers(markerList);
    }

    /**
     * Removes the given markers from the map's overlays; does nothing without a map view.
     */
    public void clearMarkers(List<Marker> markers) {

        if (mapView != null)
            mapView.getOverlays().removeAll(markers);

    }

    /**
     * True when Utility reports a fast connection; onCreate and doInBackground use it to pick the
     * slow-network path.
     */
    public boolean checkTheInternetSpeed(Context nContext) {

        return Utility.isConnectedFast(nContext) ? true : false;
    }

    /**
     * Converts both points to LatLng for Utility's bearing helper; the result is used directly as
     * the marker's rotation.
     */
    private float getTheBearing(GeoPoint markerFirstPos, GeoPoint markerSecondPos) {

        return Utility.setTheBearingForLatLng(new LatLng(markerFirstPos.getLatitude(), markerFirstPos.getLongitude()),
                new LatLng(markerSecondPos.getLatitude(), markerSecondPos.getLongitude()));

    }

    private void setupinQueue() {


    }

    /**
     * Moves one tracking marker from the start to the end of the current segment by linear
     * interpolation, one frame every 16 ms. When a segment ends it takes the next node to form the
     * next segment. How long a segment lasts depends on the speed of the node that ends it.
     * Positions are carried from one segment to the next in predecessorLatLng and successorLatLng.
     */
    public class LiveMapProgressRendering implements Runnable {

        private static final int ANIMATE_SPEEED_TURN = 5000;
        /**
         * Time for one segment in milliseconds, chosen in run by nextRunSlowOrFast: 0 uses the
         * slow value, 1 normal, 2 fast.
         */
        private static final int ANIMATE_SPEED_FAST = 8500;
        private static final int ANIMATE_SPEED_SLOW = 21000;
        private static final int ANIMATE_SPEED_NORMAL = 15000;
        private final BlockingQueue<LiveMapDataNode> consumerQueue;
        private final Interpolator interpolator = new LinearInterpolator();
        /**
         * zoom 16 is applied at warm-up; currentIndex only counts segments.
         */
        int currentIndex = 0, zoom = 16;
        /**
         * Uptime at which the current segment started. The time elapsed since then drives both the
         * interpolation and the 10-minute wait limit.
         */
        long start = SystemClock.uptimeMillis();
        /**
         * Previous frame's position, where the next trail piece starts; null means start from the
         * segment start.
         */
        GeoPoint oldPosition = null;
        private Marker trackingmarker;
        /**
         * Endpoints of the segment being animated.
         */
        private GeoPoint startLatLng = null, endLatLng = null;
        private boolean showPolyline = false;
        /**
         * Carried between segments: predecessorLatLng holds the current segment's end and
         * successorLatLng its start, as the getters below return them.
         */
        private GeoPoint predecessorLatLng = null, successorLatLng = null;
        private LiveMapDataNode firstNode = null;
        private LiveMapDataNode secondNode = null;
        private PathOverlay p = new PathOverlay(LiveMapMmi.this);
        private String TAG = getClass().getSimpleName();
        /**
         * 0 slow, 1 normal, 2 fast; chosen from the speed of the node that ends the segment.
         */
        private int nextRunSlowOrFast = 0;
        /**
         * Whether the marker is showing waiting info. It lets run reset the marker once when
         * moving resumes, and update the description only when needed.
         */
        private boolean hideInfoWindowMarker = false;


        private LiveMapProgressRendering(BlockingQueue<LiveMapDataNode> cQueue) {
            this.consumerQueue = cQueue;
        }

        private void setTheFirstLiveNode(LiveMapDataNode nFirstNode) {
            LogUtils.debug(TAG, "first node is " + nFirstNode.getCoordinatess().getPosition().getLatitude());
            firstNode = nFirstNode;
        }

        private void setTheSecondLiveNode(LiveMapDataNode nSecondNode) {
            secondNode = nSecondNode;
        }

        private LiveMapDataNode getTheFirstLiveMapNode() {
            return firstNode;
        }

        private LiveMapDataNode getTheSecondLiveMapNode() {
            return secondNode;
        }

        /**
         * Returns predecessorLatLng, the current segment's end; nothing is read from the queue.
         */
        private GeoPoint fetchEndLatLngfromQueue() {
            return predecessorLatLng;
        }

        /**
         * Returns successorLatLng, the current segment's start.
         */
        private GeoPoint fetchStartLatLngfromQueue() {
            return successorLatLng;
        }

        /**
         * Resets the timing and the waiting flag and loads the segment endpoints from the carried
         * values. DoTheWarmUp calls it before those values are set, and setupMap calls it again
         * afterwards; the second call gives run its real endpoints.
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
         * Stops rendering: removes the tracking marker, cancels queued frames, enters the waiting
         * state, drops queued nodes and removes the renderer's markers.
         */
        public void Kill() {
            if (trackingmarker != null)
                trackingmarker.remove(mapView);
            mLiveRendererHandler.removeCallbacks(LiveMapMmi.this.liveRender);
            notifyTheDataAndRenderer = true;
            consumerQueue.clear();
            clearMarkers(markerList);

        }

        /**
         * Starts rendering from the head of the queue. Example: a queue of A, B, C gives first
         * node A and second node B, a segment from A to B, and leaves C queued. startLiveRendering
         * has already checked the size, so the two takes do not wait on the main thread.
         */
        public void DoTheWarmUp(final boolean polylineShow) {

            LogUtils.debug(TAG, "Warming up ");
            this.startOverAgain();
            showPolyline = polylineShow;
            // peek centers the map on the head before the node is removed.
            LiveMapDataNode wrappedMarker = consumerQueue.peek();
            mapView.setCenter(wrappedMarker.getCoordinatess().getPosition());
            mapView.setZoom(zoom);
            LiveMapDataNode currentNode = null;
            try {
                currentNode = consumerQueue.take();
                setTheFirstLiveNode(currentNode);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LiveMapDataNode nextNode = null;
            try {
                nextNode = consumerQueue.take();
                setTheSecondLiveNode(nextNode);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            GeoPoint startPos = currentNode.getCoordinatess().getPosition();
            GeoPoint endPos = nextNode.getCoordinatess().getPosition();
            // With the trail on, the segment start seeds points.
            if (polylineShow) {
                points.add(startPos);
                LogUtils.debug(TAG, "showing polyline " + startPos + " and " + firstNode.getCoordinatess().getPosition());
            }
            // Seeds the carried endpoints so that setupMap's startOverAgain gives start A and end
            // B.
            this.predecessorLatLng = getTheSecondLiveMapNode().getCoordinatess().getPosition();
            this.successorLatLng = getTheFirstLiveMapNode().getCoordinatess().getPosition();
            // Bearing of the first segment, so the car faces its direction of travel from the
            // first frame.
            float bearing = getTheBearing(startPos, endPos);
            setupMap(startPos, endPos, bearing);

        }

        /**
         * Centers the map, places the tracking marker at the segment start facing the bearing,
         * loads the endpoints and posts the first frame. run schedules all later frames on
         * mLiveRendererHandler.
         */
        private void setupMap(GeoPoint startPos, GeoPoint endPos, float bearing) {
            LogUtils.debug(TAG, " setting up map " + startPos.getLatitude() + " bearing > " + bearing);
            mapView.setCenter(startPos);
            mapView.setZoom(zoom);
            trackingmarker = new Marker(mapView);
            trackingmarker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_loc_car2));
            trackingmarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {
                    return false;
                }
            });
            trackingmarker.setPosition(startPos);
            trackingmarker.setRotation(bearing);
            markerList.add(trackingmarker);
            mapView.getOverlays().add(trackingmarker);
            mapView.invalidate();
            // Must come after DoTheWarmUp has seeded the carried endpoints; otherwise run would
            // read null endpoints.
            liveRender.startOverAgain();
            Handler handler = new Handler();
            handler.post(LiveMapMmi.this.liveRender);
        }

        /**
         * Builds a two-point path of width 2.5 from nStartPos to nEndPos and leaves points holding
         * only nEndPos.
         */
        private PathOverlay createThePolyLine(GeoPoint nStartPos, GeoPoint nEndPos) {

            LogUtils.debug(TAG, "Size of points >> " + points.size() + nStartPos + " " + nEndPos);
            ArrayList<GeoPoint> pathmy = new ArrayList<>(); //takes in arraylist of geopoint
            pathmy.add(nStartPos);
            pathmy.add(nEndPos);
            PathOverlay myPath = new PathOverlay(LiveMapMmi.this);
            myPath.setPoints(pathmy);
            myPath.setWidth(2.5f);
            pathmy.clear();
            points.clear();
            points.add(0, nEndPos);
            return myPath;
        }

        /**
         * Adds each new piece as another overlay, so the drawn trail grows by one short piece per
         * frame; postInvalidate requests a redraw.
         */
        private void updatePolyLine(GeoPoint nStartPos, GeoPoint nEndPos, float nBearing) {
            LogUtils.debug(TAG, "Updating polyline");
            p = createThePolyLine(nStartPos, nEndPos);
            mapView.getOverlays().add(p);
            mapView.postInvalidate();

        }

        /**
         * Enters the waiting state and kills the renderer through the activity's liveRender field.
         */
        public void stopLiveRendering() {
            notifyTheDataAndRenderer = true;
            liveRender.Kill();
        }

        /**
         * Starts only when more than two nodes are queued; the flag decides whether the trail is
         * drawn.
         */
        public void startLiveRendering(boolean nisFirstTime) {
            LogUtils.debug(TAG, "Live render > ");
            if (consumerQueue.size() > 2) {
                LogUtils.debug(TAG, "Live render");
                liveRender.DoTheWarmUp(nisFirstTime);
            }
        }

        @Override
        public void run() {

            // Elapsed time over the segment's duration gives t, and LinearInterpolator returns its
            // input, so t grows evenly. Example: 10500 ms into a slow segment gives t = 10500 /
            // 21000 = 0.5.
            long elapsed = SystemClock.uptimeMillis() - start;
            double t = 0f;
            switch (nextRunSlowOrFast) {
                case 0:
                    t = interpolator.getInterpolation((float) elapsed / (float) ANIMATE_SPEED_SLOW);
                    break;
                case 1:
                    t = interpolator.getInterpolation((float) elapsed / (float) ANIMATE_SPEED_NORMAL);
                    break;
                case 2:
                    t = interpolator.getInterpolation((float) elapsed / (float) ANIMATE_SPEED_FAST);
                    break;
                default:
                    t = interpolator.getInterpolation((float) elapsed / (float) ANIMATE_SPEED_SLOW);
                    break;
            }
            // Linear blend of the endpoints: t = 0 is the start and t = 1 the end, so at t = 0.5
            // the marker sits midway.
            double lat = t * endLatLng.getLatitude() + (1 - t) * startLatLng.getLatitude();
            double lng = t * endLatLng.getLongitude() + (1 - t) * startLatLng.getLongitude();
            GeoPoint nexPostion = new GeoPoint(lat, lng);
            // Moving state: if the marker was showing waiting info, it is reset once before
            // movement resumes.
            if (!notifyTheDataAndRenderer) {
                if (hideInfoWindowMarker) {
                    trackingmarker.closeInfoWindow();
                    trackingmarker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_loc_car2));
                    trackingmarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker, MapView mapView) {
                            return false;
                        }
                    });

                }
                hideInfoWindowMarker = false;
                // The bearing covers the whole segment, so the car keeps one heading along a
                // segment.
                float nextPointBearing = getTheBearing(startLatLng, endLatLng);
                trackingmarker.setPosition(nexPostion);
                trackingmarker.setRotation(nextPointBearing);
            } else if (notifyTheDataAndRenderer) {
                // Refreshes the marker only on the first waiting frame or when the status text
                // differs from what the marker shows, so the icon and listener are not rebuilt
                // every 16 ms. An empty status becomes a waiting-for-server message.
                if (!hideInfoWindowMarker || ((messageShowBuffer != null) && !messageShowBuffer.equals(trackingmarker.getDescription()))) {
                    synchronized (messageShowBuffer) {
                        if (messageShowBuffer != null)
                            if (messageShowBuffer.length() == 0) {
                                messageShowBuffer = "Waiting for data from the server!!";
                            }
                    }
                    trackingmarker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_loc_car2));
                    trackingmarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker, MapView mapView) {
                            return false;
                        }
                    });
                    trackingmarker.setTitle(myvehicleInfo.getVehicleName());
                    trackingmarker.setDescription(messageShowBuffer);
                    // The gauge drops to zero while waiting.
                    speed.setProgress(0);
                }
                hideInfoWindowMarker = true;
            }

            // Trail: draws from the last frame's position to this one, then moves the camera to
            // the last position so the view follows the car.
            if (!notifyTheDataAndRenderer && showPolyline) {
                if (oldPosition == null) {
                    oldPosition = fetchStartLatLngfromQueue();
                    LogUtils.debug(TAG, "Old Pos 1 >> " + (oldPosition) + " Size of consumer > " + consumerQueue.size());
                }
                float nextPointBearing = getTheBearing(oldPosition, nexPostion);
                updatePolyLine(oldPosition, nexPostion, nextPointBearing);
                mapView.animateTo(oldPosition);
                oldPosition = nexPostion;
                LogUtils.debug(TAG, "Old position >> " + (oldPosition));
            }
            // Below 1 the segment is unfinished, and the next frame comes in 16 ms, about 60
            // frames per second.
            if (t < 1.0) {
                mLiveRendererHandler.postDelayed(this, 16);
            } else {
                // More than one queued node is required, so the take below does not wait and one
                // node stays queued after it.
                if (consumerQueue.size() > 1) {
                    currentIndex++;
                    notifyTheDataAndRenderer = false;
                    LogUtils.debug(TAG, "Data Rendering Change Camera");
                    // The old second node becomes the first node of the new segment.
                    LiveMapDataNode currentLiveNode = getTheSecondLiveMapNode(), nodez = null;
                    try {
                        nodez = consumerQueue.take();
                        LogUtils.debug(TAG, "head changed" + nodez.getCoordinatess().getPosition().getLatitude());
                        oldPosition = null;
                        this.p.getPoints().clear();
                        p = new PathOverlay(LiveMapMmi.this);
                        LogUtils.debug(TAG, "Point size >> " + this.p.getPoints().size());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The new segment runs from the old end to the new node, and the carried
                    // values are updated for the next switch.
                    endLatLng = nodez.getCoordinatess().getPosition();
                    startLatLng = fetchEndLatLngfromQueue();
                    predecessorLatLng = endLatLng;
                    successorLatLng = startLatLng;
                    // Restarting the clock puts t back to 0 for the new segment.
                    start = SystemClock.uptimeMillis();
                    // After both calls, ma holds predecessorLatLng, the new segment's end. A
                    // marker made there is recorded in markerList for clearMarkers.
                    GeoPoint ma = fetchStartLatLngfromQueue();
                    ma = fetchEndLatLngfromQueue();
                    setTheFirstLiveNode(currentLiveNode);
                    setTheSecondLiveNode(nodez);
                    Marker myMarker = new Marker(mapView);
                    myMarker.setPosition(ma);
                    myMarker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_loc_car2));
                    myMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker, MapView mapView) {
                            return false;
                        }
                    });
                    markerList.add(myMarker);
                    start = SystemClock.uptimeMillis();
                    // Picks the new segment's duration from the new node's speed. Example: 50
                    // falls in 40–65, giving mode 1 and 15000 ms; 30 gives 21000 ms and 70 gives
                    // 8500 ms. The mode is set after the post but before that frame runs, because
                    // the frame runs on this same thread after run returns.
                    if (nodez.getTheSpeed() < 40) {

                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 0;
                    } else if (nodez.getTheSpeed() >= 40 && nodez.getTheSpeed() <= 65) {

                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 1;
                    } else if (nodez.getTheSpeed() > 65) {

                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 2;
                    } else {

                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 0;
                    }
                } else {
                    // At most one node is queued: the gauge falls to 0 and the renderer waits.
                    ObjectAnimator anim = ObjectAnimator.ofInt(speed, "progress", 0);
                    anim.setDuration((long) 500);
                    anim.setInterpolator(new DecelerateInterpolator());
                    anim.start();
                    LogUtils.debug(TAG, "Waiting for Node Time:" + elapsed);
                    if (elapsed >= 600000)// 10 mins without a new node
                    {
                        stopLiveRendering();
                    } else {
                        // Waiting frames keep polling every 16 ms. start does not change, so t
                        // stays at or above 1 and each frame returns here until more than one node
                        // is queued. Example: after a 21000 ms slow segment, waiting lasts about
                        // 579000 ms more before the stop above.
                        notifyTheDataAndRenderer = true;
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                    }
                }
            }
            // Runs on every frame and only logs.
            runEnded();
        }

        private void runEnded() {
            LogUtils.debug(TAG, "After run");
        }
    }


    /**
     * Fetches new positions off the main thread. onPostExecute, on the main thread, parses them
     * and puts each one into the shared queue. The result is either data or one of the strings
     * Hell Slow, Hell NoCoverage or Task Cancelled.
     */
    public class LiveMapDataFetching extends AsyncTask<String, Void, String> {

        /**
         * Each task builds its own dialog; only the first task shows it.
         */
        final ProgressDialog progressDialog = new ProgressDialog(LiveMapMmi.this);
        private final BlockingQueue<LiveMapDataNode> producerQueue;

        public LiveMapDataFetching(BlockingQueue<LiveMapDataNode> cproducerQueue) {
            this.producerQueue = cproducerQueue;
        }

        @Override
        protected String doInBackground(String... urls) {

            StringBuilder sb = new StringBuilder();
            // Checked here for the slow-network branch below.
            boolean netWorkRealSpeed = checkTheInternetSpeed(getApplicationContext());
            // When the task is not cancelled, the first two branches cover both values of
            // fromlist, so the later branches run only for a cancelled task.
            if (!isCancelled() && !fromlist) {
                try {
                    LogUtils.debug("", "Data Fetching Sent Request");
                    // POSTs imei and dttime to the live-track endpoint. Any failure, including a
                    // connect or read timeout after 120000 ms, adds Hell Slow to the result.
                    URL url = new URL(Gtropy.Url_Path + "api/mobilelivetrack/");
                    HttpURLConnection httpurlConnection = (HttpURLConnection) url.openConnection();
                    httpurlConnection.setConnectTimeout(120000);
                    httpurlConnection.setReadTimeout(120000);
                    httpurlConnection.setDoOutput(true);
                    httpurlConnection.setDoInput(true);
                    httpurlConnection.setRequestMethod("POST");
                    httpurlConnection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded;");
                    httpurlConnection.setUseCaches(false);
                    httpurlConnection.connect();

                    // Send post request
                    DataOutputStream wr = new DataOutputStream(
                            httpurlConnection.getOutputStream());
                    // When no time is known, the literal EMPTY is sent as dttime.
                    if (lastDateTime == null) {
                        lastDateTime = "EMPTY";
                    }
                    LogUtils.debug("LiveMapNinja", "LastDateTime:" + lastDateTime);
                    // Both values are URL-encoded, so characters such as spaces or & in the time
                    // do not break the form body.
                    wr.writeBytes(("imei=" + URLEncoder.encode(myvehicleInfo.getImei(), "UTF-8"))
                            + "&dttime=" + URLEncoder.encode(lastDateTime, "UTF-8"));

                    wr.flush();
                    wr.close();
                    InputStream in = httpurlConnection.getInputStream();
                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(in));

                    String line;
                    // Lines are joined without separators; the JSON parse in onPostExecute does
                    // not need them.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    try {
                        br.close();
                    } catch (IOException e) {
                        sb.append("Hell Slow");
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    sb.append("Hell Slow");
                    e.printStackTrace();
                }
            } else if (!isCancelled() && fromlist) {


                LogUtils.debug("LiveMApNinja ", "nodelistsize " + nodelist.size());
                // Writes the intent's nodes as lat,lon,time,speed entries, each ending in ";", for
                // example 12.5,77.6,T,40; onPostExecute splits these back apart while fromlist is
                // still true.
                for (int i = 0; i < nodelist.size(); i++) {
                    sb.append(nodelist.get(i).getPointt().getLatitude()).append(",").append(nodelist.get(i).getPointt().getLongitude()).append(",").append(nodelist.get(i).getTime()).append(",").append(nodelist.get(i).getTheSpeed()).append(";");

                }
            } else if (!Utility.isConnectedToInternet(getApplicationContext())) {
                sb.append("Hell NoCoverage");
            } else if (!netWorkRealSpeed) {
                sb.append("Hell Slow");
            } else if (isCancelled()) {
                sb.append("Task Cancelled");
            }

            return sb.toString();
        }

        @Override
        protected void onPreExecute() {
            // Only the first fetch blocks the screen, with a dialog that cannot be cancelled.
            if (!firstTime) {
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog
                        .setMessage("Please Wait Getting The Coordinates from the server....");
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            LogUtils.debug(TAG, "Data Fetching PostExecute");
            try {
                if (progressDialog != null) {
                    if (!firstTime) {
                        progressDialog.cancel();
                        progressDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                LogUtils.debug("Exception", "" + e.getMessage());
            }
            // Set after the check above, so the first task's dialog is closed before later tasks
            // skip it.
            firstTime = true;

            // A marker string matches only when it is the whole result. The status text it sets
            // also appears on the tracking marker while waiting.
            if (result.equalsIgnoreCase("Hell Slow")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Internet is slow, Live Map Rendering may take time";
                }
                Toast.makeText(getApplicationContext(), "Internet is slow, Live Map Rendering may take time", Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("Hell NoCoverage")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";
                }
                Toast.makeText(getApplicationContext(), "Connectivity Lost, Live Map won't work", Toast.LENGTH_LONG).show();
            } else {
                // The first result is in the list format. An empty list gives a single empty entry
                // whose parse throws NumberFormatException; that is caught, so no node is queued.
                if (fromlist) {
                    fromlist = false;
                    String[] points = result.split(";");
                    LogUtils.debug("LiveMapNinja", "points" + points.length);
                    // Each entry is parsed on its own, so a bad number skips only that entry, and
                    // lastDateTime follows the last good entry.
                    for (int i = 0; i < points.length; i++) {
                        try {
                            String data = points[i];
                            LogUtils.debug("LiveMapNinja", "data ? " + data);
                            String[] datzz = data.split(",");
                            double lat = Double.parseDouble(datzz[0]);
                            double lon = Double.parseDouble(datzz[1]);
                            String time = datzz[2];
                            int speed = Integer.parseInt(datzz[3]);
                            GeoPoint m = new GeoPoint(lat, lon);
                            LogUtils.debug("LiveMapNinja", "Data Stored");
                            pinTheCoordinatedOnMap(m, time, speed);
                            lastDateTime = time;
                        } catch (NumberFormatException nfe) {
                            nfe.printStackTrace();
                        }
                    }
                } else {
                    try {
                        // Later results are a JSON array of objects with lat, lng, dttime and
                        // speed. Any parse failure, including a non-JSON result such as Task
                        // Cancelled, is printed and ignored; nodes queued from earlier elements
                        // stay queued.
                        JSONArray latlon = new JSONArray(result.toString());

                        synchronized (messageShowBuffer) {
                            // An empty array means no new positions since dttime; play then
                            // reports the vehicle as not moving if the queue is also empty.
                            if (latlon.length() == 0) {
                                messageShowBuffer = "Not Moving!";
                                LogUtils.debug("", "Data Storing PostExecute Not Moving");
                            }
                        }


                        if (latlon.length() > 0) {
                            LogUtils.debug("LivemapNinja", "first time ? " + firsttime + " " + firstTime);
                            for (int i = 0; i < latlon.length(); i++) {
                                JSONObject point = latlon.getJSONObject(i);
                                double lat = point.getDouble("lat");
                                double lon = point.getDouble("lng");
                                String time = point.getString("dttime");
                                int speed = point.getInt("speed");
                                LogUtils.debug("VehicleListNinja ", "latitude is > " + lat);
                                GeoPoint m = new GeoPoint(lat, lon);
                                LogUtils.debug("", "Data Stored");
                                pinTheCoordinatedOnMap(m, time, speed);
                                // lastDateTime advances with each element, so the next request
                                // carries the newest time received.
                                lastDateTime = time;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            super.onPostExecute(result);
        }

        /**
         * Producer step: shows the speed, wraps a car marker together with the time and speed, and
         * puts the node on the shared queue. The no-argument LinkedBlockingQueue has no practical
         * size limit, so put does not wait here.
         */
        public void pinTheCoordinatedOnMap(GeoPoint marker, String timer, int speed) {
            speedTv.setText("Speed: " + speed);
            ObjectAnimator anim = ObjectAnimator.ofInt(LiveMapMmi.this.speed, "progress", speed);
            anim.setDuration((long) 500);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.start();
            Marker myMarker = null;
            try {
                myMarker = new Marker(mapView);
                myMarker.setPosition(new GeoPoint(marker.getLatitude(), marker.getLongitude()));
                myMarker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_loc_car2));
                myMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker, MapView mapView) {
                        return false;
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
            LiveMapDataNode dataNode = new LiveMapDataNode(myMarker, timer, speed);
            LiveMapDataNode dataNode1 = new LiveMapDataNode(myMarker, timer, speed);


            try {
                producerQueue.put(dataNode);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
