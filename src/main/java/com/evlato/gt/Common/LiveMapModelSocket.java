package com.evlato.gt.Common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Activities.MapMergedActivity;
import com.evlato.gt.Fragments.Common.LiveMapFragmentDashboardNew;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Services.UUIDService;
import com.evlato.gt.Utilities.ArcProgress;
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
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.views.MapView;

/**
 * Holds the map, gauge and status views handed in by a constructor, together with all
 * live-tracking state; the static flags below are shared by every instance and steer which path
 * play(), blink() and ReleaseAllResources take.
 */
public class LiveMapModelSocket implements Serializable {


    /**
     * Created by scheduleTimer and cancelled in ReleaseAllResources.
     */
    private Timer _t_ForServerSyncForLiveNodes;

    private GoogleMap map;
    private ArcProgress speed;
    /**
     * speedint is the latest node speed written by the renderer and the pin methods; blink() sets
     * myTempSpeed 3 above or below it, and myTempSpeedBoolean alternates the side on each cycle.
     */
    Boolean myTempSpeedBoolean = false;
    int myTempSpeed, speedint;
    /**
     * Unbounded queue shared by the producers (both pinTheCoordinatedOnMap methods) and the
     * renderer, which consumes it; its size decides play()'s branch, the warm-up check and whether
     * run() enters the waiting state.
     */
    private BlockingQueue<LiveMapDataNode> coordProducerConsumerQueue = new LinkedBlockingQueue<LiveMapDataNode>();
    private List<LiveMapDataNode> nodelist;
    /**
     * While true, the first fetch builds its result from nodelist instead of the network;
     * onPostExecute flips it to false, so every later fetch POSTs to the server.
     */
    private boolean fromlist = true;
    /**
     * Stays false until the first fetch completes; the progress HUD is shown and dismissed only
     * before that.
     */
    private boolean firstTime = false;
    private boolean firstTimeNew = false;
    /**
     * Text shown as the tracking marker's snippet while waiting. "Not Moving!" also makes play()
     * toast when the queue is empty, and fetch failures overwrite it with their own message.
     */
    private String messageShowBuffer = "";
    private LiveMapDataFetching liveData = null;
    /**
     * dttime of the last parsed point, sent as the dttime form field on the next POST; "EMPTY" is
     * substituted before anything has been parsed.
     */
    public String lastDate;
    /**
     * True while the renderer is waiting for data or has been killed; in that state run() stops
     * moving the marker and shows the waiting marker instead.
     */
    private boolean notifyTheDataAndRenderer = false;
    /**
     * Every renderer frame is posted through this handler, so removeCallbacks(liveRender) on it is
     * what halts the animation.
     */
    private final Handler mLiveRendererHandler = new Handler();
    private LiveMapProgressRendering liveRender = null;
    /**
     * Points at the moving marker once it has entered the waiting state; changingAnimations turns
     * this marker yellow, and the reference is nulled whenever the marker is reset to green.
     */
    private Marker trackingMarkeryellow = null;
    /**
     * Last marker passed to LightUpMarker; clearMarkers removes it.
     */
    private Marker selectedMarker;
    private updateMap updateMap;
    private Context context;
    private VehicleInfo myvehicleinfo;
    private Thread blink;
    private LinearLayout livemapslayout, log_layout;
    /**
     * Status marker placed by zoomtofirstPoint for a lone first point; play() removes it once
     * rendering starts, and clear() removes it as well.
     */
    private Marker firstMarker = null;

    private TextView idle_since;


    /**
     * The single pulse animator; every new pulse cancels the previous one, so only one circle
     * animates at a time.
     */
    private ValueAnimator lastPulseAnimator;
    /**
     * lastUserCircle belongs to addPulsatingEffect and lastUserCircleFirst to
     * addPulsatingEffectfirst; each is created lazily on its first animation frame and then
     * reused, and they are hidden by moving the centre to (0,0) rather than removed.
     */
    private Circle lastUserCircle;
    private Circle lastUserCircleFirst;
    private ImageView connected_image, disconnected_image, reconnecting_image;
    private CardView connected, disconnected, reconnecting;
    /**
     * Replaced by each useHandler call; removing its callbacks together with firstRunnable is how
     * a newly pinned point cancels the pending idle and shutdown steps.
     */
    private Handler handler;
    private Handler handlerNoData;
    private LinearLayout layout_socket;
    private CardView socket_card;
    private ImageView white_line;
    private ImageView film;
    private LoadingDots dots;
    private Runnable firstRunnable;
    private CardView locatoinCardView;
    private TextView locationName, locationTime;
    private MapView mapView;

    /**
     * Leaves every reference null, so any method that touches the map, views or context needs one
     * of the other constructors.
     */
    public LiveMapModelSocket() {
    }

    /**
     * Variant for an osmdroid MapView. It sets the Google map to null, so SetLiveMap only shows
     * the map-error toast. Parameters land in fields with shifted names: livemapslayout goes to
     * log_layout, first_point to current_status, and current_status to points_in_queue.
     */
    public LiveMapModelSocket(Context context, MapView map, VehicleInfo myvehicleinfo, updateMap updateMap,
                              LinearLayout livemapslayout, TextView first_point, TextView current_status,
                              TextView current_head, TextView idle_since, KProgressHUD dialog) {
        this.context = context;
        this.mapView = map;
        this.myvehicleinfo = myvehicleinfo;
        this.updateMap = updateMap;
        this.log_layout = livemapslayout;
        this.current_status = first_point;
        this.points_in_queue = current_status;
        this.current_head = current_head;
        this.idle_since = idle_since;
        this.dialog = dialog;
        this.map = null;
    }

    private KProgressHUD dialog;

    /**
     * Full Google map constructor; it resets the static onUserClosed to false so the new session's
     * blink loop and teardown logic start from the open state, and it maps first_point and
     * current_status onto fields in the same shifted way as the other constructor.
     */
    public LiveMapModelSocket(Context context, GoogleMap map, ArcProgress speed, VehicleInfo myvehicleinfo,
                              updateMap updateMap,
                              LinearLayout livemapslayout,
                              LinearLayout log_layout, TextView first_point,
                              TextView current_status, TextView current_head, TextView idle_since
            , KProgressHUD dialog,
                              CardView connected, ImageView connected_image, CardView disconnected,
                              ImageView disconnected_image, CardView reconnecting, ImageView reconnecting_image,
                              LinearLayout layout_socket, ImageView white_line, CardView socket_card, ImageView film, LoadingDots dots, TextView locationName, TextView locationTime, CardView locationCardview) {
        this.context = context;
        this.map = map;
        this.speed = speed;
        this.myvehicleinfo = myvehicleinfo;
        this.updateMap = updateMap;
        onUserClosed = false;
        this.livemapslayout = livemapslayout;
        this.log_layout = log_layout;
        this.current_status = first_point;
        this.points_in_queue = current_status;
        this.current_head = current_head;
        this.idle_since = idle_since;
        this.dialog = dialog;
        this.connected = connected;
        this.connected_image = connected_image;
        this.disconnected = disconnected;
        this.disconnected_image = disconnected_image;
        this.reconnecting = reconnecting;
        this.reconnecting_image = reconnecting_image;
        this.layout_socket = layout_socket;
        this.white_line = white_line;
        this.socket_card = socket_card;
        this.film = film;
        this.dots = dots;
        this.locationTime = locationTime;
        this.locationName = locationName;
        this.locatoinCardView = locationCardview;
        this.mapView = null;
    }


    private TextView current_status, points_in_queue, current_head;

    /**
     * Static and shared: when true, blink() stops recursing and ReleaseAllResources tears down
     * instead of reconnecting.
     */
    public static boolean onUserClosed;

    /**
     * True until a rendering session starts; pinTheCoordinatedOnMap clears it after its automatic
     * play(), and ReleaseAllResources and the close runnable set it back to true.
     */
    public static boolean firstZoom = true;

    /**
     * Set when play() restarts the service; while true, the lone-point zoom and the automatic
     * play() on later points are both skipped.
     */
    public static boolean reconnected;

    /**
     * Entry point for showing or animating the vehicle; its branch depends on the socket client's
     * state, the queue size and the static flags.
     */
    public void play() {
        speed.setVisibility(View.VISIBLE);
        LogUtils.debug("Button click", "play");
        try {
            // When the client reports closed, play() only restarts UUIDService and marks the
            // session as reconnected; no rendering happens on this call.
            if (UUIDService.client1.isClosed()) {
                LogUtils.debug("Play Button ", "Client Closed ");
                Intent intent = new Intent(context, UUIDService.class);
                reconnected = true;
                context.startService(intent);
            } else {
                LogUtils.debug("Play Button ", "Client Open ");
                if (coordProducerConsumerQueue.size() >= 1) {
                    //Check For Only One Coorodinate
                    if (coordProducerConsumerQueue.size() == 1 && firstZoom && !reconnected) {
                        LogUtils.debug("Play ", "Zoom to first ");
                        zoomtofirstPoint(coordProducerConsumerQueue.peek());
                        speed.setVisibility(View.GONE);
                    } else {
                        // The lone-point marker goes away so that only the moving tracking marker
                        // remains.
                        if (firstMarker != null) {
                            firstMarker.remove();
                        }
                        LogUtils.debug("Starting after one ", " Queue size ? " + coordProducerConsumerQueue.size());
                        this.idle_since.setVisibility(View.GONE);
                        setArcProgress();
                        blink();
                        // Turns the trail polyline on; startLiveRendering ignores the call when
                        // fewer than two nodes are queued or a tracking marker already exists.
                        liveRender.startLiveRendering(true);
                    }
                } else {
                    speed.setVisibility(View.VISIBLE);
                    // The inner else toast shows only if a producer added a point between the
                    // outer size check and this one.
                    synchronized (messageShowBuffer) {
                        if (coordProducerConsumerQueue.size() == 0) {
                            if (messageShowBuffer.equals("Not Moving!")) {
                                Toast.makeText(context, "Vehicle is Not Moving", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "Please wait for some time to fetch the vehicle data", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        // Runs after the try block, so a missing map is reported even when the work above already
        // failed silently inside the catch-all.
        if (map == null) {
            Toast.makeText(context, "Sorry Unable To Load Live Map on your Phone, Google Map Error!", Toast.LENGTH_LONG).show();
            return;
        } else if (map != null) {
            LogUtils.debug("Get ", "Selected Map Type " + map.getMapType());
        }
        map.setBuildingsEnabled(true);
    }

    /**
     * Chooses the marker by status: "R" gets a green pin and a green pulse, "I" gets a yellow pin,
     * idle-since text and a yellow pulse, and any other status gets a red pin and no pulse.
     */
    private void zoomtofirstPoint(LiveMapDataNode peek) {
        LogUtils.debug("Live ", " Only one point " + map);
        if (map != null) {
            if (peek.getStatus().equals("R")) {
                GtropyLocationApplication.setIsVehicleStaus(peek.getStatus(), context);
                locatoinCardView.setVisibility(View.VISIBLE);
                // true selects the running layout: a 95 dp card and hidden idle text.
                slidedownSocket(true);
                LatLng latLng = peek.getTheMarker().getPosition();
                BitmapDescriptor runningVectorResId = BitmapDescriptorFactory.fromResource(R.drawable.light_green);
                firstMarker = map.addMarker(new MarkerOptions().position(latLng).icon(runningVectorResId));
                LogUtils.debug("first lat  " + latLng.latitude, "first long " + latLng.longitude);
                navigateToPoint(latLng, true);
                firstZoom = true;
                addPulsatingEffectfirst(latLng, "#9CF2A6");
            } else if (peek.getStatus().equals("I")) {
                GtropyLocationApplication.setIsVehicleStaus(peek.getStatus(), context);
                locatoinCardView.setVisibility(View.VISIBLE);
                slidedownSocket(false);
                // The node time is epoch seconds in a string, and the difference is in
                // milliseconds. For time "1000" and a current time of 1,060,000 ms, the difference
                // is 60,000 ms, so "60" seconds go to the formatter. A non-numeric time throws and
                // is swallowed by play()'s catch.
                long currentEpoch = convertCurrentTimetoepoch();
                long difference = currentEpoch - (Long.parseLong(peek.getTime()) * 1000);
                LogUtils.debug("Difference ", ": " + difference);
                LogUtils.debug("Idle ", "Since : " + utils.convertIntoRightTimeLivemap(String.valueOf(difference / 1000)));
                String idleSince = utils.convertIntoRightTimeLivemapSocket(String.valueOf(difference / 1000), context);
                LatLng latLng = peek.getTheMarker().getPosition();
                BitmapDescriptor idleVectorResId = BitmapDescriptorFactory.fromResource(R.drawable.yellow);
                firstMarker = map.addMarker(new MarkerOptions().position(latLng).icon(idleVectorResId));
                this.idle_since.setVisibility(View.VISIBLE);
                this.idle_since.setText(Html.fromHtml(idleSince));
                LogUtils.debug("first lat  " + latLng.latitude, "first long " + latLng.longitude);
                navigateToPoint(latLng, true);
                // The gauge is hidden for an idle vehicle but left visible in the running and
                // stopped cases.
                speed.setVisibility(View.GONE);
                firstZoom = true;
                addPulsatingEffectfirst(latLng, "#f4e9a2");
            } else {
                GtropyLocationApplication.setIsVehicleStaus(peek.getStatus(), context);
                // For a stopped vehicle the location card is hidden; the other two statuses show
                // it.
                locatoinCardView.setVisibility(View.GONE);
                slidedownSocket(false);
                long currentEpoch = convertCurrentTimetoepoch();
                long difference = currentEpoch - (Long.parseLong(peek.getTime()) * 1000);
                LogUtils.debug("Difference ", ": " + difference);
                LogUtils.debug("Idle ", "Since : " + utils.convertIntoRightTimeLivemap(String.valueOf(difference / 1000)));
                String idleSince = utils.convertIntoRightTimeLivemapSocketRed(String.valueOf(difference / 1000), context);
                LatLng latLng = peek.getTheMarker().getPosition();
                BitmapDescriptor stopVectorResId = BitmapDescriptorFactory.fromResource(R.drawable.red_pin_socket);
                firstMarker = map.addMarker(new MarkerOptions().position(latLng).icon(stopVectorResId));
                this.idle_since.setVisibility(View.VISIBLE);
                this.idle_since.setText(Html.fromHtml(idleSince));
                LogUtils.debug("first lat  " + latLng.latitude, "first long " + latLng.longitude);
                navigateToPoint(latLng, true);
                firstZoom = true;
            }
        }
    }

    /**
     * Current wall-clock time in milliseconds, compared against node times that were scaled from
     * seconds.
     */
    private long convertCurrentTimetoepoch() {
        Long currentDateTime = Calendar.getInstance().getTimeInMillis();
        LogUtils.debug("Current ", "Date :" + currentDateTime);
        return currentDateTime;
    }


    /**
     * The radius is computed once from the current zoom. The circle is created on the first
     * animation frame if missing and is only recentred on later calls, so one Circle instance
     * serves every call.
     */
    private void addPulsatingEffectfirst(LatLng userLatlng, String color) {
        final CircleOptions circle = new CircleOptions().center(userLatlng).radius(getDisplayPulseRadius(9));
        circle.strokeColor(Color.parseColor(color));
        circle.fillColor(Color.parseColor(color));
        LogUtils.debug("Live Map", "Color ? " + color);
        if (lastPulseAnimator != null) {
            lastPulseAnimator.cancel();
        }
        if (lastUserCircleFirst != null) {
            lastUserCircleFirst.setCenter(userLatlng);
        }
        // The radius animates from 0 to its maximum every pulseDuration ms and repeats until the
        // next pulse, or a reset, cancels it.
        lastPulseAnimator = valueAnimate(getDisplayPulseRadius(9), pulseDuration, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (lastUserCircleFirst != null) {
                    Float animatedFraction = (Float) valueAnimator.getAnimatedValue();
                    lastUserCircleFirst.setRadius(animatedFraction);
                } else {
                    lastUserCircleFirst = map.addCircle(circle);
                    Float animatedFraction = (Float) valueAnimator.getAnimatedValue();
                    lastUserCircleFirst.setRadius(animatedFraction);
                }
            }
        });
    }

    /**
     * Must be called before play(), because it creates the renderer that play() starts. Both
     * adapter methods return null, so Maps draws its default info window.
     */
    public void SetLiveMap() {
        if (map != null) {
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                // Use default InfoWindow frame
                @Override
                public View getInfoWindow(Marker arg0) {
                    return null;
                }

                // Use default InfoWindow contents
                @Override
                public View getInfoContents(Marker arg0) {
                    return null;

                }
            });
            try {

                // Removes every marker, circle and polyline left from a previous session before
                // the new renderer is built.
                map.clear();

            } catch (IllegalArgumentException e) {

            }
        } else {
            Toast.makeText(context, "Sorry Unable To Load Live Map on your Phone, Google Map Error!", Toast.LENGTH_LONG).show();
        }
        if (map != null) {
            LogUtils.debug("Get ", "Selected Map Type " + map.getMapType());
            map.setBuildingsEnabled(true);
            liveRender = new LiveMapProgressRendering(coordProducerConsumerQueue);
        }
    }

    /**
     * Sweeps the gauge arc to 270 over 500 ms. livemapslayout is null under the MapView
     * constructor, hence the guard.
     */
    public void setArcProgress() {

        if (livemapslayout != null) {
            livemapslayout.setVisibility(View.VISIBLE);
        }
        speed.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(speed, "arcAngle", 270);
        anim.setDuration(500);

        // Interpolator
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();

        // Add Listener to the Animation
        anim.addListener(new Animator.AnimatorListener() {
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

    // Makes the speed gauge swing around the current speed until the user closes the live map
    private void blink() {
        // Bound to the calling thread's looper, which is the UI thread when blink() runs from
        // play(), so the gauge animates there while the 2.3 s sleep happens on the worker thread.
        final Handler handler = new Handler(Looper.myLooper());
        blink = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2300);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For speedint 30 the target goes to 33, then 27, then 33 again. At a
                        // speed of 4 or less, myTempSpeed keeps its previous value, which is 0
                        // before any swing.
                        if (speedint > 4) {
                            myTempSpeed = myTempSpeedBoolean ? speedint - 3 : speedint + 3;
                            myTempSpeedBoolean = !myTempSpeedBoolean;
                        }
                        ObjectAnimator anim = ObjectAnimator.ofInt(speed, "progress", myTempSpeed);
                        anim.setDuration(2300);
                        anim.setInterpolator(new DecelerateInterpolator());
                        anim.start();
                        // Each cycle spawns a fresh thread. ReleaseAllResources interrupts the
                        // sleep, which ends early, and the posted step still runs once.
                        if (!onUserClosed) {
                            blink();
                        }
                    }
                });
            }
        });
        try {
            blink.start();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires at once and then every rate seconds, so rate 5 gives 5000 ms. The Timer thread hops to
     * the UI thread to create and execute each AsyncTask, and a new fetch starts on every tick
     * whether or not the previous one has finished.
     */
    public void scheduleTimer(final Activity activity, int rate) {
        _t_ForServerSyncForLiveNodes = new Timer();
        _t_ForServerSyncForLiveNodes.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        liveData = new LiveMapDataFetching(coordProducerConsumerQueue);
                        liveData.execute();
                    }
                });
            }
        }, 0, rate * 1000);
    }

    /**
     * Callbacks to the host screen; this class itself invokes only finish.
     */
    public interface updateMap {
        void updateMap(LatLng point, String time, int speed);

        void updatespeed(int speed);

        void finish(Boolean isidle);
    }


    /**
     * Frame-by-frame state machine: warm-up takes two nodes and turns the camera, then run() moves
     * the marker from beginLatLng to endLatLng, takes the next node at the end of each leg, and
     * waits when the queue is empty.
     */
    public class LiveMapProgressRendering implements Runnable {

        private final BlockingQueue<LiveMapDataNode> consumerQueue;
        private final Interpolator interpolator = new LinearInterpolator();
        private Polyline polyLine;
        private Marker trackingMarker;
        /**
         * Every movement leg lasts ANIMATE_SPEED_FAST ms whatever the queue size or speed, because
         * run() divides by it in every switch case.
         */
        private static final int ANIMATE_SPEED_FAST = 10000;
        private static final int ANIMATE_SPEED_NORMAL = 12000;
        private static final int ANIMATE_SPEED_SLOW = 21000;
        /**
         * Duration of the camera turn, both at warm-up and at the start of each new leg.
         */
        private static final int ANIMATE_SPEEED_TURN = 5000;
        /**
         * Added to the marker's bearing for the camera; a marker bearing of 90 gives a camera
         * bearing of 110.
         */
        private static final int BEARING_OFFSET = 20;
        /**
         * Counts legs completed since StartOverAgain reset it.
         */
        int currentIndex = 0;
        /**
         * Tilt, zoom and direction state stepped by adjustCameraPosition.
         */
        float tilt = 90;
        float zoom = 15.5f;
        boolean upward = true;
        /**
         * Uptime in ms when the current leg began; elapsed time is measured from it.
         */
        long start = SystemClock.uptimeMillis();
        LatLng endLatLng = null;
        LatLng beginLatLng = null;
        boolean showPolyline = false;
        /**
         * Speed tier of the last node taken: 0 below 40, 1 from 40 to 65, 2 above 65.
         */
        private int nextRunSlowOrFast = 0;
        /**
         * predecessorLatLng holds the newest point, the end of the current leg, and
         * successorLatLng holds its start; fetchEndLatLngFromQueue and fetchBeginLatLngFromQueue
         * return them respectively.
         */
        private LatLng predecessorLatLng = null;
        private LatLng successorLatLng = null;
        /**
         * The two nodes of the current leg; after each leg the old second node becomes the first.
         */
        private LiveMapDataNode firstNode = null;
        private LiveMapDataNode secondNode = null;
        /**
         * True once the waiting marker has been shown; it keeps the waiting setup from repeating
         * every frame and makes the next moving frame restore the green icon.
         */
        private boolean hideInfoWindowMarker = false;
        /**
         * Shared across warm-ups, so points added in createThePolyLine accumulate in these
         * options.
         */
        private PolylineOptions rectOptions = new PolylineOptions().width(8).color(Color.parseColor("#FF00FF"));// default colour for polyline

        private LiveMapProgressRendering(BlockingQueue<LiveMapDataNode> consumerQueue) {
            this.consumerQueue = consumerQueue;
        }

        private void setTheFirstLiveNode(LiveMapDataNode node) {
            this.firstNode = node;
        }

        private void setTheSecondLiveNode(LiveMapDataNode node) {
            this.secondNode = node;
        }

        private LiveMapDataNode getTheFirstLiveMapNode() {
            return firstNode;
        }

        private LiveMapDataNode getTheSecondLiveMapNode() {
            return secondNode;
        }

        private LatLng fetchEndLatLngFromQueue() {
            return predecessorLatLng;
        }

        private LatLng fetchBeginLatLngFromQueue() {
            return successorLatLng;
        }

        /**
         * Resets the leg timer and index and copies the stored endpoints; the null checks keep the
         * current endpoints when none are stored yet.
         */
        public void StartOverAgain() {
            notifyTheDataAndRenderer = false;
            start = SystemClock.uptimeMillis();
            currentIndex = 0;
            if (fetchEndLatLngFromQueue() != null) {
                endLatLng = fetchEndLatLngFromQueue();
            }
            if (fetchBeginLatLngFromQueue() != null) {
                beginLatLng = fetchBeginLatLngFromQueue();
            }
        }

        /**
         * Leaves trackingMarker null, which lets a later startLiveRendering warm up again.
         * clearMarkers then wipes every overlay, including the trail and the pulse circles.
         */
        public void Kill() {
            if (trackingMarker != null) {
                trackingMarker.remove();
            }
            trackingMarker = null;
            mLiveRendererHandler.removeCallbacks(liveRender);
            notifyTheDataAndRenderer = true;
            consumerQueue.clear();
            clearMarkers();
        }

        /**
         * Precondition: at least two nodes are queued, as startLiveRendering checks; otherwise
         * take() blocks the calling thread. The node that peek() sees is the same one the first
         * take() removes.
         */
        public void DoTheWarmUp(boolean showPolyLine) {
            StartOverAgain();
            this.showPolyline = showPolyLine;
            LiveMapDataNode warmUPNode = consumerQueue.peek();
            colorTheMarker(warmUPNode.getTheMarker(), 0);
            if (showPolyLine) {
                polyLine = createThePolyLine(warmUPNode.getTheMarker());
            }
            LiveMapDataNode nodeOne = null, nodeTwo = null;
            try {
                nodeOne = consumerQueue.take();
                // A zero-speed sample keeps the previous speedint instead of dropping the gauge
                // swing to 0.
                if (nodeOne.getTheSpeed() > 0) {
                    speedint = nodeOne.getTheSpeed();
                }
                LogUtils.debug("Position 1 ", "Time " + nodeOne.getTime());
                setTheFirstLiveNode(nodeOne);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                nodeTwo = consumerQueue.take();
                if (nodeTwo.getTheSpeed() > 0) {
                    speedint = nodeTwo.getTheSpeed();
                }
                LogUtils.debug("Position 2 ", "Time " + nodeTwo.getTime());
                setTheSecondLiveNode(nodeTwo);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            LatLng nodeOneLatLng = nodeOne.getTheMarker().getPosition();
            LatLng nodeTwoLatLng = nodeTwo.getTheMarker().getPosition();
            // The second node becomes the end and the first the start, so StartOverAgain sets up a
            // leg from node one to node two.
            predecessorLatLng = getTheSecondLiveMapNode().getTheMarker().getPosition();
            successorLatLng = getTheFirstLiveMapNode().getTheMarker().getPosition();
            setupCameraPositionForMovement(nodeOneLatLng, nodeTwoLatLng);
        }

        /**
         * The == tests compare references, so only the identical LatLng object takes the
         * zero-bearing branch.
         */
        private void setupCameraPositionForMovement(LatLng markerPos, LatLng secondPos) {
            float bearing;
            if (markerPos == secondPos) {
                bearing = 0;
                LogUtils.debug("Same lat ", "Here 3");
            } else {
                bearing = setTheBearingForLatLng(markerPos, secondPos);
            }
            // A flat marker anchored at its centre rotates about the point itself.
            trackingMarker = map.addMarker(new MarkerOptions().position(markerPos)
                    .flat(true)
                    .anchor(0.5f, 0.5f));
            BitmapDescriptor defaultMarker = VehicleIcons.bitmapDescriptorFromVector(context, "Green",1);

            trackingMarker.setIcon(defaultMarker);
            trackingMarkeryellow = null;
            // The latitude test alone decides this, so a purely east-west step leaves the marker
            // in its default orientation.
            if (markerPos.latitude != secondPos.latitude) {
                // This is to prevent redrawing marker
                // because Rotation is not set in 0 = North
                trackingMarker.setRotation(bearing);
            }
            // Pulse circles are parked at (0,0) instead of being removed, so later pulses reuse
            // the same Circle objects.
            if (lastPulseAnimator != null) {
                lastPulseAnimator.cancel();
                if (lastUserCircle != null) {
                    lastUserCircle.setCenter(new LatLng(0, 0));
                }
                if (lastUserCircleFirst != null) {
                    lastUserCircleFirst.setCenter(new LatLng(0, 0));
                }
                LogUtils.debug("onLocationUpdated: ", "cancelled");
            }
            CameraPosition nc = new CameraPosition.Builder().target(markerPos)
                    .bearing(bearing + BEARING_OFFSET)
                    .tilt(70)
                    .zoom(17)
                    .build();
            // The first frame is posted only when the 5 s camera turn finishes. If the turn is
            // cancelled, the marker is removed and trackingMarker becomes null, so a later
            // startLiveRendering warms up again with whatever nodes remain.
            if (markerPos != secondPos) {
                // Perform the camera initialization only if there are first two legit coordinates
                map.animateCamera(CameraUpdateFactory.newCameraPosition(nc), ANIMATE_SPEEED_TURN, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        liveRender.StartOverAgain();
                        new Handler().post(liveRender);
                    }

                    @Override
                    public void onCancel() {
                        if (trackingMarker != null) {
                            trackingMarker.remove();
                        }
                        trackingMarker = null;
                    }
                });
            }
        }

        private Polyline createThePolyLine(Marker marker) {
            rectOptions.add(marker.getPosition());
            return map.addPolyline(rectOptions);
        }

        /**
         * Called every moving frame, so the trail gains a vertex roughly every 16 ms.
         */
        private void updatePolyLine(LatLng latLng) {
            List<LatLng> list = polyLine.getPoints();
            list.add(latLng);
            polyLine.setPoints(list);
        }

        /**
         * Sets the waiting flag and then clears everything through Kill on the liveRender field.
         */
        public void stopLiveRendering() {
            notifyTheDataAndRenderer = true;
            liveRender.Kill();
        }

        /**
         * Warm-up happens only with more than one queued node and no tracking marker, so repeated
         * calls during a session do nothing.
         */
        public void startLiveRendering(boolean showPolyLine) {
            LogUtils.debug("Speed ", "Visibility " + consumerQueue.size());
            if (consumerQueue.size() > 1 && trackingMarker == null) {
                liveRender.DoTheWarmUp(showPolyLine);
            }
        }

        @Override
        public void run() {
            // Milliseconds since the current leg started.
            long elapsed = SystemClock.uptimeMillis() - start;
            double t;
            // All cases compute the same value. An elapsed time of 2500 ms gives t = 0.25, a
            // quarter of the way from begin to end.
            switch (consumerQueue.size()) {
                case 0:
                    t = interpolator.getInterpolation((float) elapsed / ANIMATE_SPEED_FAST);
                    break;
                case 1:
                    t = interpolator.getInterpolation((float) elapsed / ANIMATE_SPEED_FAST);
                    break;
                case 2:
                    t = interpolator.getInterpolation((float) elapsed / ANIMATE_SPEED_FAST);
                    break;
                default:
                    t = interpolator.getInterpolation((float) elapsed / ANIMATE_SPEED_FAST);
                    break;
            }
            // Straight-line blend in degrees: begin latitude 10.0, end latitude 10.4 and t 0.25
            // give 0.25 × 10.4 + 0.75 × 10.0 = 10.1.
            double lat = t * endLatLng.latitude + (1 - t) * beginLatLng.latitude;
            double lng = t * endLatLng.longitude + (1 - t) * beginLatLng.longitude;
            LatLng nextLocationInThePath = new LatLng(lat, lng);

            float bearing;
            if (beginLatLng == endLatLng) {
                bearing = 0;
                LogUtils.debug("Same lat ", "Here 2");
            } else {
                bearing = setTheBearingForLatLng(beginLatLng, endLatLng);
            }
            // Moving state: after a wait, the info window is hidden and the icon restored to
            // green, any pulse is cancelled, and the marker steps to the blended point.
            if (!notifyTheDataAndRenderer) {
                if (hideInfoWindowMarker) {
                    trackingMarker.hideInfoWindow();
                    BitmapDescriptor defaultMarker = VehicleIcons.bitmapDescriptorFromVector(context, "Green",1);
                    trackingMarker.setIcon(defaultMarker);
                    trackingMarkeryellow = null;
                }
                hideInfoWindowMarker = false;
                if (lastPulseAnimator != null) {
                    lastPulseAnimator.cancel();
                    if (lastUserCircle != null) {
                        lastUserCircle.setCenter(new LatLng(0, 0));
                    }
                    if (lastUserCircleFirst != null) {
                        lastUserCircleFirst.setCenter(new LatLng(0, 0));
                    }
                    LogUtils.debug("onLocationUpdated: ", "cancelled");
                }
                trackingMarker.setFlat(true);
                trackingMarker.setPosition(nextLocationInThePath);
                if (beginLatLng.latitude != endLatLng.latitude) {
                    // This is to prevent redrawing marker
                    // because Rotation is not set in 0 = North
                    trackingMarker.setRotation(bearing);
                }
            } else if (notifyTheDataAndRenderer) {
                // Waiting state: runs on the first waiting frame, or when the buffered message
                // differs from the shown snippet, and then sets hideInfoWindowMarker so it does
                // not repeat.
                if (!hideInfoWindowMarker || (messageShowBuffer != null && !messageShowBuffer.equals(trackingMarker.getSnippet()))) {
                    synchronized (messageShowBuffer) {
                        try {
                            if (messageShowBuffer.isEmpty() || messageShowBuffer.length() == 0) {
                                messageShowBuffer = "Waiting for data from the server!!";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        BitmapDescriptor activeMarker = VehicleIcons.bitmapDescriptorFromVector(context, "Green",1);
                        trackingMarker.setIcon(activeMarker);
                        trackingMarkeryellow = trackingMarker;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        addPulsatingEffectfirst(trackingMarker.getPosition(), "#9CF2a6");
                        trackingMarker.setTitle(myvehicleinfo.getVehicleName());
                        trackingMarker.setSnippet(messageShowBuffer);
                        speed.setProgress(0);
                        // After 50 s without new points, changingAnimations switches to the idle
                        // look; pinTheCoordinatedOnMap cancels this when a point arrives.
                        useHandler(50, false, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                hideInfoWindowMarker = true;
            }
            // The trail is extended only while the marker moves.
            if (!notifyTheDataAndRenderer && showPolyline) {
                updatePolyLine(nextLocationInThePath);
            }
            // Frames repeat about every 16 ms until t reaches 1.
            if (t < 1.0) {
                mLiveRendererHandler.postDelayed(this, 16);
            } else {
                // Next leg: the newest node becomes the end, the old end becomes the start, and
                // the camera turns toward the new end.
                if (consumerQueue.size() >= 1) {
                    currentIndex = currentIndex + 1;
                    notifyTheDataAndRenderer = false;
                    LogUtils.debug("", "Data Rendering Change Camera");
                    LiveMapDataNode lastliveMapNode = getTheSecondLiveMapNode();
                    LiveMapDataNode liveNodeData = null;
                    try {
                        LogUtils.debug("Live Map Activity", "Queue take 3 ?" + consumerQueue.size());
                        liveNodeData = consumerQueue.take();
                        speedint = liveNodeData.getTheSpeed();
                        points_in_queue.setText("Points in Queue " + consumerQueue.size());
                        current_head.setText("Current Head " + liveNodeData.getTime());
                        LogUtils.debug("UUID ", "Time " + liveNodeData.getTime());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        endLatLng = liveNodeData.getTheMarker().getPosition();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The new leg starts where the last one ended; the two assignments below keep
                    // predecessorLatLng and successorLatLng equal to the new end and start.
                    beginLatLng = fetchEndLatLngFromQueue();
                    //Update the present value as the previous one so that one value can be fetched back
                    predecessorLatLng = endLatLng;
                    successorLatLng = beginLatLng;

                    start = SystemClock.uptimeMillis();
                    LatLng newPredecessor = fetchBeginLatLngFromQueue();
                    // Same point as endLatLng; the camera targets it.
                    LatLng newEnd = fetchEndLatLngFromQueue();
                    float bea;
                    if (successorLatLng == predecessorLatLng) {
                        bea = 0;
                        LogUtils.debug("Same lat ", "Here 1");
                    } else {
                        bea = setTheBearingForLatLng(successorLatLng, predecessorLatLng);
                    }
                    // Recolours the hidden marker of the previous end node, makes it
                    // selectedMarker and cancels any pulse.
                    colorTheMarker(getTheSecondLiveMapNode().getTheMarker(), 0);
                    //Swap The second value to first
                    setTheFirstLiveNode(lastliveMapNode);
                    //Overwrite with the recent
                    setTheSecondLiveNode(liveNodeData);

                    CameraPosition nc = new CameraPosition.Builder().target(newEnd)
                            .bearing(bea + BEARING_OFFSET)
                            .tilt(70)
                            .zoom(17)
                            .build();
                    if (endLatLng != beginLatLng) {
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(nc), ANIMATE_SPEEED_TURN, null);
                    }

                    start = SystemClock.uptimeMillis();
                    // A speed of 50 records tier 1. Every tier posts the next frame after 16 ms;
                    // only nextRunSlowOrFast differs between them.
                    if (liveNodeData.getTheSpeed() < 40) { //The speed is slow for marker movement
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 0;
                    } else if (liveNodeData.getTheSpeed() >= 40 && liveNodeData.getTheSpeed() <= 65) {//The speed is normal for marker Movement
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 1;
                    } else if (liveNodeData.getTheSpeed() > 65) {//The speed is fast for marker movement
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 2;
                    } else {//The speed is slow for marker movement
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 0;
                    }
                } else {
                    // Queue empty: start is not reset, so t stays at or above 1 and each frame
                    // returns here. Waiting ends by stopping the renderer once 600000 ms (10 min)
                    // have passed since the leg began.
                    ObjectAnimator anim = ObjectAnimator.ofInt(speed, "progress", 0);
                    anim.setDuration(500);
                    anim.setInterpolator(new DecelerateInterpolator());
                    anim.start();
                    LogUtils.debug("", "Waiting for Node Time:" + elapsed);
                    if (elapsed >= 600000) { //10 min
                        stopLiveRendering();
                    } else {
                        notifyTheDataAndRenderer = true;
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                    }
                }
            }
        }

        /**
         * Each call steps tilt by one toward 90 and then back toward 0, moving zoom 0.01 the
         * opposite way. From tilt 90 going upward, the first call only flips direction; the next
         * gives tilt 89 and zoom +0.01.
         */
        private void adjustCameraPosition() {


            if (upward) {
                if (tilt < 90) {
                    tilt++;
                    zoom -= 0.01f;
                } else {
                    upward = false;
                }
            } else {
                if (tilt > 0) {
                    tilt--;
                    zoom += 0.01f;
                } else {
                    upward = true;
                }
            }

        }
    }

    /**
     * Returns Location.bearingTo, in degrees east of true north, in the range -180 to 180.
     */
    private float setTheBearingForLatLng(LatLng beginLatLng, LatLng endLatLng) {
        Location beginLoc = convertLatLngToLocation(beginLatLng);
        Location endLoc = convertLatLngToLocation(endLatLng);
        return beginLoc.bearingTo(endLoc);
    }

    /**
     * The provider string is only a label; only latitude and longitude are set.
     */
    private Location convertLatLngToLocation(LatLng latlngE6) {
        Location location = new Location("axesLoc");
        location.setLatitude(latlngE6.latitude);
        location.setLongitude(latlngE6.longitude);
        return location;
    }

    /**
     * Main producer entry: dateTime is an epoch-seconds string. locName is displayed only when it
     * is non-empty, not "null" and does not contain "Filling"; otherwise "..." is shown.
     */
    public void pinTheCoordinatedOnMap(LatLng latLng, String dateTime, int speed, String status, String locName) {
        Log.e("TAGGG", String.valueOf(locName));
        if (locName != null && !locName.equalsIgnoreCase("") && !locName.trim().contains("Filling")
                && !locName.equalsIgnoreCase("null")) {
            // The timezone value is scaled by 60 and added to the seconds; dateTime "1000" with a
            // value of 330 gives 1000 + 19800 = 20800.
            long localTime = Long.parseLong(dateTime) + GtropyLocationApplication.getTimezone(context) * 60L;
            locatoinCardView.setVisibility(View.VISIBLE);
            locationName.setText(locName);
            locationTime.setText(utils.convert_stamp_to_time(String.valueOf(localTime)));
        } else {
            long localTime = Long.parseLong(dateTime) + GtropyLocationApplication.getTimezone(context) * 60L;
            locationTime.setText(utils.convert_stamp_to_time(String.valueOf(localTime)));
            locationName.setText("...");
        }
        // The first pinned point dismisses the loading HUD.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (lastPulseAnimator != null) {
            lastPulseAnimator.cancel();
        }
        this.speed.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofInt(this.speed, "progress", speed);
        anim.setDuration(500);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
        // The marker is added hidden and only carries the node's position; the renderer draws its
        // own tracking marker.
        Marker marker;
        try {
            marker = map.addMarker(new MarkerOptions()
                    .position(latLng));
        } catch (Exception ex) {
            ex.printStackTrace();
            marker = null;
        }
        if (marker != null) {
            marker.setVisible(false);
        }
        LiveMapDataNode liveMapNode = new LiveMapDataNode(marker, dateTime, speed, status);
        try {
            // A fresh point cancels the pending idle or shutdown runnable scheduled through
            // useHandler.
            if (handler != null && firstRunnable != null) {
                handler.removeCallbacks(firstRunnable);
                handler.removeCallbacksAndMessages(null);
            }
            // put() does not block, because the queue is unbounded.
            coordProducerConsumerQueue.put(liveMapNode);
            LogUtils.debug("Live Map", "Queue size after insertion > " + coordProducerConsumerQueue.size());
            points_in_queue.setText("Points in queue " + coordProducerConsumerQueue.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The first time the queue holds two points, play() runs with firstZoom still true;
        // because the size exceeds one it takes the rendering branch, and clearing firstZoom
        // afterwards stops further automatic calls.
        if (firstZoom && coordProducerConsumerQueue.size() > 1 && !reconnected) {
            LogUtils.debug("After point one ", " Performing click");
            play();
            firstZoom = false;
        }
        if (reconnected) {
            coordProducerConsumerQueue.size();
        }
    }

    /**
     * Polling task. Its result string is either point data or one of the markers "Hell Slow",
     * "Hell NoCoverage" or "Task Cancelled", which onPostExecute interprets on the UI thread.
     */
    public class LiveMapDataFetching extends AsyncTask<String, Void, String> {

        private final BlockingQueue<LiveMapDataNode> producerQueue;
        /**
         * A new non-cancellable HUD is built for each task, but it is shown only before the first
         * completion.
         */
        KProgressHUD progressDialog = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(context.getString(R.string.text_please_wait_getting_the_coordinates_from_the_server))
                .setCancellable(false);

        public LiveMapDataFetching(BlockingQueue<LiveMapDataNode> queue) {
            this.producerQueue = queue;
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder postData = new StringBuilder();
            // The speed check only matters in the cancelled branch below.
            boolean isConnectedSpeedGood = checkTheInternetSpeed(context);
            if (!isCancelled() && !fromlist) {
                HttpURLConnection httpClient = null;
                BufferedReader responseStreamReader = null;
                try {
                    LogUtils.debug("", "Data Fetching Sent Request");
                    // Form-encoded POST with two-minute connect and read timeouts; the body
                    // carries the vehicle's imei and the last seen dttime.
                    String url = Gtropy.Url_Path + "api/mobilelivetrack/";
                    httpClient = (HttpURLConnection) (new URL(url).openConnection());
                    httpClient.setConnectTimeout(2 * 60 * 1000);
                    httpClient.setReadTimeout(2 * 60 * 1000);
                    httpClient.setDoOutput(true);
                    httpClient.setDoInput(true);
                    httpClient.setRequestMethod("POST");
                    httpClient.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
                    httpClient.setUseCaches(false);
                    httpClient.connect();
                    DataOutputStream wr = new DataOutputStream(httpClient.getOutputStream());
                    // The first request sends "EMPTY" as its dttime.
                    if (lastDate == null) {
                        lastDate = "EMPTY";
                    }
                    LogUtils.debug("", "LastDateTime:" + lastDate);
                    String requestBody = "imei=" + URLEncoder.encode(myvehicleinfo.getImei(), "UTF-8") + "&dttime=" + URLEncoder.encode(lastDate, "UTF-8");
                    LogUtils.debug("Live Map Dashboard", "post data ? " + postData.toString());
                    wr.writeBytes(requestBody);
                    wr.flush();
                    wr.close();
                    InputStream responseStream = httpClient.getInputStream();
                    responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
                    String line = "";
                    // Response lines are concatenated without separators.
                    while ((line = responseStreamReader.readLine()) != null) {
                        postData.append(line);
                    }
                    LogUtils.debug("Live Map Dashboard", "Response ? " + postData.toString());
                    try {
                        responseStreamReader.close();
                    } catch (IOException ex) {
                        // This marker is appended after any body already read, so onPostExecute
                        // matches it exactly only when the body was empty.
                        postData.append("Hell Slow");
                        ex.printStackTrace();
                    }
                } catch (Exception exception) {
                    // Any connection, write or read failure is reported as no coverage when
                    // offline, else as the slow-network marker.
                    if (!Utility.isConnectedToInternet(context)) postData.append("Hell NoCoverage");
                    else postData.append("Hell Slow");
                    exception.printStackTrace();
                } finally {
                    // Runs on success and failure alike, closing the reader and the connection.
                    Utility.closeResponse(responseStreamReader, httpClient);
                }

            } else if (!isCancelled() && fromlist) {
                // Builds "lat,lng,time,speed;" records, for example "12.5,77.6,1000,40;". A null
                // nodelist yields an empty result.
                if (nodelist != null) {
                    LogUtils.debug("LiveMApNinja ", "nodelistsize " + nodelist.size());
                    for (int i = 0; i < nodelist.size(); i++) {
                        postData.append(nodelist.get(i).getPoint().getLatitude());
                        postData.append(",");
                        postData.append(nodelist.get(i).getPoint().getLongitude());
                        postData.append(",");
                        postData.append(nodelist.get(i).getTime());
                        postData.append(",");
                        postData.append(nodelist.get(i).getTheSpeed());
                        postData.append(";");
                    }
                }
            } else {
                // Reached only when the task is cancelled, since the branches above cover both
                // values of fromlist; it reports no coverage first, then a slow link, then
                // cancellation.
                if (!Utility.isConnectedToInternet(context)) { //No Network Signal
                    postData.append("Hell NoCoverage");
                } else if (!isConnectedSpeedGood) {
                    postData.append("Hell Slow");
                } else if (isCancelled()) {
                    postData.append("Task Cancelled");
                }
            }
            return postData.toString();
        }

        @Override
        protected void onPreExecute() {
            // The context must be a MapMergedActivity here, or the cast fails.
            if (!firstTime && !((MapMergedActivity) context).isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String finalResult) {
            LogUtils.debug("", "Data Fetching PostExecute");
            try {
                if (progressDialog != null) {
                    if (!firstTime) {
                        progressDialog.dismiss();
                    }
                }
            } catch (Exception ex) {
                LogUtils.debug("Exception", ex.getMessage() + "");
            }
            // Set after the first completion so that later tasks skip the HUD.
            firstTime = true;
            // Markers are compared whole, ignoring case, so any other text is treated as data.
            if (finalResult.equalsIgnoreCase("Hell Slow")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Internet is slow, Live Map Rendering may take time";
                }
                Toast.makeText(context, "Internet is slow, Live Map Rendering may take time", Toast.LENGTH_LONG).show();
            } else if (finalResult.equalsIgnoreCase("Hell NoCoverage")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";
                }
                Toast.makeText(context, "Connectivity Lost, Live Map won't work", Toast.LENGTH_LONG).show();
            } else {
                //--------------------- For Demonstration Purpose Using List -------------------
                if (fromlist) {
                    // One-off list pass: "12.5,77.6,1000,40;12.6,77.7,1010,45;" splits into two
                    // records and leaves lastDate at "1010". split drops the trailing empty
                    // string, and an empty result gives one blank record whose parse error is
                    // caught.
                    fromlist = false;//Proceed Normally Now
                    String[] data = finalResult.split(";");
                    LogUtils.debug("LiveMapActivity", "points" + data.length);
                    for (int i = 0; i < data.length; i++) {
                        try {
                            String currentString = data[i]; // latitude,longitude,time,speed;
                            LogUtils.debug("LiveMapActivity", "data ? " + currentString);
                            String[] fields = currentString.split(",");
                            double latitude = Double.parseDouble(fields[0]);
                            double longitude = Double.parseDouble(fields[1]);
                            String date = fields[2];
                            int speed = Integer.parseInt(fields[3]);
                            LatLng dataPoint = new LatLng(latitude, longitude);
                            LogUtils.debug("LiveMapModel", "Data Stored" + latitude + " " + longitude + " " + date + " " + speed);
                            lastDate = date;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        // Expects an array of objects with lat, lng, dttime and speed. Non-JSON
                        // text such as "Task Cancelled" throws, and the exception is only printed.
                        JSONArray jsonarray = new JSONArray(finalResult.toString());
                        synchronized (messageShowBuffer) {
                            // An empty array sets "Not Moving!", which play() turns into a toast.
                            if (jsonarray.length() == 0) {
                                messageShowBuffer = "Not Moving!";
                                LogUtils.debug("", "Data Storing PostExecute Not Moving");
                            }
                        }
                        if (jsonarray.length() > 0) {
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject obj = jsonarray.getJSONObject(i);
                                double latitude = obj.getDouble("lat");
                                double longitude = obj.getDouble("lng");
                                String date = obj.getString("dttime");
                                int speed = obj.getInt("speed");
                                LatLng dataPoint = new LatLng(latitude, longitude);
                                LogUtils.debug("", "Data Stored");
                                // Points are pinned in array order, with lastDate advancing to
                                // each one's dttime, so the last entry's time goes out with the
                                // next request.
                                pinTheCoordinatedOnMap(dataPoint, date, speed);
                                lastDate = date;
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            super.onPostExecute(finalResult);
        }

        /**
         * Animates the gauge to innerspeed over 500 ms, adds a hidden marker at latLng and queues
         * it for the renderer.
         */
        public void pinTheCoordinatedOnMap(LatLng latLng, String dateTime, int innerspeed) {
            speed.setVisibility(View.VISIBLE);
            ObjectAnimator anim = ObjectAnimator.ofInt(speed, "progress", innerspeed);
            anim.setDuration(500);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.start();
            Marker marker;
            try {
                marker = map.addMarker(new MarkerOptions()
                        .position(latLng));

            } catch (Exception ex) {
                ex.printStackTrace();
                marker = null;
            }
            if (marker != null) {
                marker.setVisible(false);
            }
            // offer() always succeeds on the unbounded queue. Unlike the outer pin method, this
            // one stores no status, cancels no pending runnable and never calls play().
            producerQueue.offer(new LiveMapDataNode(marker, dateTime, innerspeed));
        }
    }

    /**
     * Delegates to Utility.isConnectedFast.
     */
    public boolean checkTheInternetSpeed(Context context) {
        return Utility.isConnectedFast(context);
    }

    /**
     * Renders the drawable at its intrinsic size into an ARGB_8888 bitmap to use as a marker icon.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Removes firstMarker from the map but keeps the reference.
     */
    public synchronized void clear() {

        if (firstMarker != null) {
            firstMarker.remove();
        }
    }

    /**
     * With firstZoom true, the lone-point marker turns yellow and pulses; otherwise the lone
     * marker is removed and the given tracking marker turns yellow and pulses.
     */
    private void addPulsatingEffect(LatLng userLatlng, String color, Marker trackingMarker) {
        if (!firstZoom) {
            clear();
        }
        if (firstZoom) {
            if (firstMarker != null) {
                try {
                    // Uses the raster yellow drawable, unlike the vector icons used for tracking
                    // markers.
                    BitmapDescriptor activeMarker = getMarkerIconFromDrawable(this.context.getResources().getDrawable(R.drawable.yellow));
                    firstMarker.setIcon(activeMarker);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            final CircleOptions circle = new CircleOptions().center(userLatlng).radius(getDisplayPulseRadius(9));
            circle.strokeColor(Color.parseColor(color));
            circle.fillColor(Color.parseColor(color));
            LogUtils.debug("Live Map", "Color ? " + color);
            if (lastPulseAnimator != null) {
                lastPulseAnimator.cancel();
                LogUtils.debug("onLocationUpdated: ", "cancelled");
            }
            if (lastUserCircle != null) {
                lastUserCircle.setCenter(userLatlng);
            }
            lastPulseAnimator = valueAnimate(getDisplayPulseRadius(9), pulseDuration, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (lastUserCircle != null) {
                        Float animatedFraction = (Float) valueAnimator.getAnimatedValue();
                        lastUserCircle.setRadius(animatedFraction);
                    } else {
                        // A missing circle is created on this frame without a radius being set;
                        // from the next frame on, the radius animates.
                        lastUserCircle = map.addCircle(circle);
                    }
                }
            });
        } else {

            // Setting the Custom yellow marker icon
            if (trackingMarker != null) {
                BitmapDescriptor runningVectorResId = VehicleIcons.bitmapDescriptorFromVector(this.context, "Yellow",1);
                trackingMarker.setIcon(runningVectorResId);
                // Recorded so that later resets and clearMarkers can reach the yellow marker.
                trackingMarkeryellow = trackingMarker;
            }
            final CircleOptions circle = new CircleOptions().center(userLatlng).radius(getDisplayPulseRadius(9));
            circle.strokeColor(Color.parseColor(color));
            circle.fillColor(Color.parseColor(color));
            LogUtils.debug("Live Map", "Color ? " + color);
            if (lastPulseAnimator != null) {
                lastPulseAnimator.cancel();
                LogUtils.debug("onLocationUpdated: ", "cancelled");
            }
            if (lastUserCircle != null) {
                lastUserCircle.setCenter(userLatlng);
            }
            lastPulseAnimator = valueAnimate(getDisplayPulseRadius(9), pulseDuration, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (lastUserCircle != null) {
                        Float animatedFraction = (Float) valueAnimator.getAnimatedValue();
                        lastUserCircle.setRadius(animatedFraction);
                    } else {
                        lastUserCircle = map.addCircle(circle);
                    }
                }
            });
        }
    }

    /**
     * The vehicle's coordinates are parsed before the dialog is built, so a non-numeric value
     * throws before anything is shown.
     */
    public void showNavigationDialog() {
        final double lat = Double.parseDouble(myvehicleinfo.getLatitude());
        final double log = Double.parseDouble(myvehicleinfo.getLongitude());

        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.text_do_you_want_to_navigate_to_respective_point))
                .setPositiveButton(context.getString(R.string.text_navigate), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {

                            // Opens a google.navigation:q=lat,lng intent; the NEW_TASK flag lets
                            // it start from a non-activity context, and the catch reports when
                            // nothing handles it.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + lat + "," + log));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        } catch (Exception e) {
                            Toast.makeText(context, "Navigation not found in your device", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();


    }

    /**
     * Only a positive button is wired; the dialog can be dismissed by cancelling.
     */
    public void showStopDialog(final Boolean isIdle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.text_do_you_want_to_stop_the_live_map_tracking_for) + " " +
                myvehicleinfo.getVehicleName() + " !");
        builder.setPositiveButton(context.getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        locatoinCardView.setVisibility(View.GONE);

                        try {
                            LogUtils.debug("", "LiveMap Stop called After Confirming Yes");


                            if (liveRender != null) {
                                liveRender.Kill();
                            }

                            // Setting the flag before ReleaseAllResources selects teardown and
                            // skips its internal finish(true), so the host receives only
                            // finish(isIdle).
                            onUserClosed = true;

                            ReleaseAllResources(true);
                            updateMap.finish(isIdle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

        builder.setCancelable(true);
        builder.show();
    }


    /**
     * When neither the argument nor the static flag is true, this only asks the socket client to
     * reconnect; otherwise it tears the session down completely.
     */
    public void ReleaseAllResources(boolean onUserClosed) {


        LogUtils.debug("Releasing", "Resources");

        if (!LiveMapModelSocket.onUserClosed && !onUserClosed) {
            if (UUIDService.client1 != null)
                UUIDService.client1.reconnect();
        } else {

            coordProducerConsumerQueue.clear();
            if (liveRender != null) {
                liveRender.stopLiveRendering();
            }
            // Runs even when liveRender is null and Kill was skipped.
            mLiveRendererHandler.removeCallbacks(liveRender);
            slideupSocket();
            Home.selected = 0;
            clearMarkers();
            speed.setVisibility(View.GONE);


            if (handler != null && firstRunnable != null) {
                handler.removeCallbacks(firstRunnable);
                handler.removeCallbacksAndMessages(null);
            } else if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // Interrupting cuts blink's sleep short.
            if (blink != null && blink.isAlive()) {
                blink.interrupt();
            }
            if (_t_ForServerSyncForLiveNodes != null) {
                _t_ForServerSyncForLiveNodes.cancel();
            }
            // finish(true) is called only when teardown came from the argument while the static
            // flag is still false and the device is online; createHandlerNoData reaches this,
            // because it sets the flag afterwards.
            if (!LiveMapModelSocket.onUserClosed && Utility.isConnectedToInternet(context)) {
                updateMap.finish(true);

            }
            // Closes the client and resets firstZoom so the next session can zoom to its first
            // point again.
            if (UUIDService.client1 != null) {
                firstZoom = true;
                UUIDService.client1.close();
                setstatusText("Disconnected");
            }
        }


    }


    /**
     * map.clear() already removes every overlay; the removes that follow act on the stored
     * references.
     */
    public void clearMarkers() {
        try {
            if (map != null) {
                map.clear();
            }
            if (trackingMarkeryellow != null) {
                trackingMarkeryellow.remove();
            }
            if (selectedMarker != null) {
                selectedMarker.remove();
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Light up the marker
     *
     * @param marker     Marker reference
     * @param infoWindow show the info window or not
     */
    private void colorTheMarker(Marker marker, int infoWindow) {
        // lightedTheMarker is fixed at 1, so the icon is always reset; the callers in this class
        // pass 0, so no info window opens.
        LightUpMarker(marker, 1, infoWindow);
    }

    /**
     * Light up the marker helper method
     */
    private void LightUpMarker(Marker marker, int lightedTheMarker, int showInfoWindow) {
        // Restores the green icon, cancels any pulse and parks lastUserCircle, though not
        // lastUserCircleFirst, at (0,0).
        if (lightedTheMarker > 0) {
            try {
                BitmapDescriptor defaultMarker = VehicleIcons.bitmapDescriptorFromVector(context, "Green",1);

                marker.setIcon(defaultMarker);

            } catch (Exception e) {
                e.printStackTrace();
            }
            trackingMarkeryellow = null;
            if (lastPulseAnimator != null) {
                lastPulseAnimator.cancel();
                if (lastUserCircle != null) {
                    lastUserCircle.setCenter(new LatLng(0, 0));
                }
                LogUtils.debug("onLocationUpdated: ", "cancelled");
            }
        }
        if (showInfoWindow > 0) {
            marker.showInfoWindow();
        }
        selectedMarker = marker;
    }

    /**
     * Float animation from 0 to accuracy over duration, restarting indefinitely; it is started
     * here and the caller must cancel it.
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
     * The distance below maximum zoom picks a multiplier. With a maximum of 21 and a zoom of 17
     * the gap is 4, giving 9 × 4 = 36; at zoom 16 the gap is 5, giving 9 × 5 × 1.5 = 67.5 metres
     * of circle radius.
     */
    protected float getDisplayPulseRadius(float accuracy) {
        float zoomLevel = map.getMaxZoomLevel() - map.getCameraPosition().zoom;//Pinpoint Marker Offset
        if (zoomLevel < 3) {//Zoomed in to the most
            return accuracy;
        } else if (zoomLevel < 3.7) {
            return accuracy * (zoomLevel / 2);
        } else if (zoomLevel < 4.5) {
            return accuracy * (zoomLevel);
        } else if (zoomLevel < 5.5) {
            return accuracy * (zoomLevel) * 1.5f;
        } else if (zoomLevel < 7) {
            return accuracy * (zoomLevel) * 2;
        } else if (zoomLevel < 7.8) {
            return accuracy * (zoomLevel) * 3.5f;
        } else if (zoomLevel < 8.5) {
            return accuracy * (zoomLevel) * 5;
        } else if (zoomLevel < 10) {
            return accuracy * (zoomLevel) * 10;
        } else if (zoomLevel < 12) {
            return accuracy * (zoomLevel) * 18;
        } else if (zoomLevel < 13) {
            return accuracy * (zoomLevel) * 28;
        } else if (zoomLevel < 16) {
            return accuracy * (zoomLevel) * 40;
        } else if (zoomLevel < 18) {
            return accuracy * (zoomLevel) * 60;
        } else {
            return accuracy * (zoomLevel) * 80;
        }
    }

    /**
     * Length of one pulse cycle, in ms.
     */
    private long pulseDuration = 1000;

    /**
     * Centres on the point at zoom 16, animated when animationDone is true and moved instantly
     * otherwise.
     */
    public void navigateToPoint(LatLng currentLatLng, boolean animationDone) {

        CameraPosition position = new CameraPosition.Builder().target(currentLatLng).zoom(16).build();
        changeCameraPosition(position, animationDone);

    }

    private void changeCameraPosition(CameraPosition cameraPosition, boolean animationDone) {

        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        if (animationDone) {
            map.animateCamera(cameraUpdate);
        } else {
            map.moveCamera(cameraUpdate);
        }

    }

    /**
     * Idle switch reached 50 s after the renderer starts waiting. It turns the relevant marker
     * yellow with a pulse and schedules the shutdown runnable 130 s later.
     */
    public void changingAnimations() {
        LogUtils.debug("Changing ", "Animations");
        if (lastPulseAnimator != null) {
            lastPulseAnimator.cancel();
            if (lastUserCircleFirst != null) {
                lastUserCircleFirst.setCenter(new LatLng(0, 0));
            }
            LogUtils.debug("onLocationUpdated: ", "cancelled");
        }
        if (firstZoom) {
            if (firstMarker != null) {
                addPulsatingEffect(firstMarker.getPosition(), "#f4e9a2", firstMarker);
            }
        } else {
            if (trackingMarkeryellow != null) {
                addPulsatingEffect(trackingMarkeryellow.getPosition(), "#f4e9a2", trackingMarkeryellow);
            }
        }

        useHandler(130, false, false);
        speed.setProgress(-1);
    }

    /**
     * Shows the status text and highlights the matching card. Only "Reconnecting", "Connected" and
     * "Disconnected" (ignoring case) change the cards; any other text only updates the label.
     */
    public void setstatusText(String status) {

        LogUtils.debug("Setting current Status :", status + "");
        try {
            current_status.setVisibility(View.VISIBLE);
            current_status.setText(status);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
            // Theme 0 uses #30333D for the inactive cards and other themes use #e5e5e5; the active
            // card is #0a4466 in both, and "Reconnecting" also rotates its icon and keeps the
            // final frame.
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                if (status.equalsIgnoreCase("Reconnecting")) {
                    reconnecting_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.reconnecting_bright));
                    disconnected_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.disconnected_dull));
                    connected_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.connected_dull));
                    reconnecting.setCardBackgroundColor(Color.parseColor("#0a4466"));
                    disconnected.setCardBackgroundColor(Color.parseColor("#30333D"));
                    connected.setCardBackgroundColor(Color.parseColor("#30333D"));
                    mAnimation.setFillAfter(true);
                    reconnecting_image.startAnimation(mAnimation);
                } else if (status.equalsIgnoreCase("Connected")) {
                    reconnecting_image.clearAnimation();
                    reconnecting_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.reconnecting_dull));
                    disconnected_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.disconnected_dull));
                    connected_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.connected_bright));
                    reconnecting.setCardBackgroundColor(Color.parseColor("#30333D"));
                    disconnected.setCardBackgroundColor(Color.parseColor("#30333D"));
                    connected.setCardBackgroundColor(Color.parseColor("#0a4466"));
                } else if (status.equalsIgnoreCase("Disconnected")) {
                    reconnecting_image.clearAnimation();
                    reconnecting_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.reconnecting_dull));
                    disconnected_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.disconnected_bright));
                    connected_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.connected_dull));
                    reconnecting.setCardBackgroundColor(Color.parseColor("#30333D"));
                    disconnected.setCardBackgroundColor(Color.parseColor("#0a4466"));
                    connected.setCardBackgroundColor(Color.parseColor("#30333D"));
                }
            } else {
                if (status.equalsIgnoreCase("Reconnecting")) {
                    reconnecting_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.reconnecting_bright));
                    disconnected_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.disconnected_dull));
                    connected_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.connected_dull));
                    reconnecting.setCardBackgroundColor(Color.parseColor("#0a4466"));
                    disconnected.setCardBackgroundColor(Color.parseColor("#e5e5e5"));
                    connected.setCardBackgroundColor(Color.parseColor("#e5e5e5"));
                    mAnimation.setFillAfter(true);
                    reconnecting_image.startAnimation(mAnimation);
                } else if (status.equalsIgnoreCase("Connected")) {
                    reconnecting_image.clearAnimation();
                    reconnecting_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.reconnecting_dull));
                    disconnected_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.disconnected_dull));
                    connected_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.connected_bright));
                    reconnecting.setCardBackgroundColor(Color.parseColor("#e5e5e5"));
                    disconnected.setCardBackgroundColor(Color.parseColor("#e5e5e5"));
                    connected.setCardBackgroundColor(Color.parseColor("#0a4466"));
                } else if (status.equalsIgnoreCase("Disconnected")) {
                    reconnecting_image.clearAnimation();
                    reconnecting_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.reconnecting_dull));
                    disconnected_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.disconnected_bright));
                    connected_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.connected_dull));
                    reconnecting.setCardBackgroundColor(Color.parseColor("#e5e5e5"));
                    disconnected.setCardBackgroundColor(Color.parseColor("#0a4466"));
                    connected.setCardBackgroundColor(Color.parseColor("#e5e5e5"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delay i is in seconds, so 50 gives 50000 ms. Any pending runnable is removed before a new
     * Handler, on the calling thread's looper, posts the newly built one.
     */
    public void useHandler(int i, boolean finish, boolean zoom) {
        if (handler != null && firstRunnable != null) {
            handler.removeCallbacks(firstRunnable);
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();

        createRunnable(finish, zoom);
        handler.postDelayed(firstRunnable, i * 1000);
    }

    /**
     * zoom true builds the idle switch and zoom false builds the shutdown step; with finish true,
     * firstRunnable is not replaced. The calls in this class pass finish false.
     */
    private void createRunnable(final boolean finish, boolean zoom) {
        if (!finish) {
            if (zoom) {
                firstRunnable = new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug("Runnable", "CAlls");
                        changingAnimations();
                    }
                };
            } else {
                firstRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Closes the client and sets the flag before ReleaseAllResources, so
                        // teardown runs without its internal finish, and then reports finish(true)
                        // itself.
                        if (UUIDService.client1 != null) {
                            firstZoom = true;
                            UUIDService.client1.close();
                            onUserClosed = true;
                            ReleaseAllResources(true);
                            setstatusText("Disconnected");
                            updateMap.finish(true);
                        }
                    }
                };

            }
        }
    }

    /**
     * Hides the loading visuals, resizes the socket card and slides layout_socket down; on KitKat
     * only the non-running case resizes the card, with no animation.
     */
    public void slidedownSocket(boolean running) {
        film.setVisibility(View.GONE);
        dots.setVisibility(View.GONE);
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.KITKAT) {


            float translationY = 0f;
            float density;
            if (running) {
                density = context.getResources().getDisplayMetrics().density;
                // Converts dp to pixels with rounding: 95 dp at density 2.75 gives (int)(261.25 +
                // 0.5) = 261.
                int convertDpToPixels = (int) (95.0f * density + 0.5f);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, convertDpToPixels);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                params.setMargins(0, 7, 0, 0);
                socket_card.setLayoutParams(params);
                // The slide distance is the layout height minus the idle text height, measured
                // now, so it is 0 before layout has run.
                translationY = layout_socket.getHeight() - idle_since.getHeight();
                idle_since.setVisibility(View.GONE);
            } else {
                density = context.getResources().getDisplayMetrics().density;
                int convertDpToPixels = (int) (110.0f * density + 0.5f);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, convertDpToPixels);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                params.setMargins(0, 7, 0, 0);
                socket_card.setLayoutParams(params);
                translationY = layout_socket.getHeight() - idle_since.getHeight();
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.setMargins(0, 0, 0, 3);
                idle_since.setLayoutParams(params1);
            }
            ObjectAnimator anim = ObjectAnimator.ofFloat(layout_socket, "translationY", translationY);
            anim.setDuration(500);
            anim.start();
            anim.addListener(new Animator.AnimatorListener() {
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
        } else if (!running) {
            float density = context.getResources().getDisplayMetrics().density;
            int convertDpToPixels = (int) (120.0f * density + 0.5f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, convertDpToPixels);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.setMargins(0, 7, 0, 0);
            socket_card.setLayoutParams(params);
            float translationY = layout_socket.getHeight() - idle_since.getHeight();
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(0, 0, 0, 3);
            idle_since.setLayoutParams(params1);
        }

    }

    /**
     * Reverses slidedownSocket: a 200 dp wide card with the layout translated back to 0, or on
     * KitKat a 100 dp tall card with the idle text gone.
     */
    public void slideupSocket() {

        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.KITKAT) {

            float density = context.getResources().getDisplayMetrics().density;
            int convertDpToPixels = (int) (200.0f * density + 0.5f);
            idle_since.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(convertDpToPixels, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.setMargins(0, 7, 0, 0);
            socket_card.setLayoutParams(params);

            ObjectAnimator anim1 = ObjectAnimator.ofFloat(layout_socket, "translationY", 0f);
            anim1.setDuration(500);
            anim1.start();

            anim1.addListener(new Animator.AnimatorListener() {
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

        } else {


            float density = context.getResources().getDisplayMetrics().density;
            int convertDpToPixels = (int) (100.0f * density + 0.5f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, convertDpToPixels);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.setMargins(0, 7, 0, 0);
            socket_card.setLayoutParams(params);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(0, 0, 0, 3);
            idle_since.setLayoutParams(params1);
            idle_since.setVisibility(View.GONE);

        }

    }

    /**
     * With false, gives the session 30 s to produce data before tearing down with a toast; with
     * true, cancels that pending check.
     */
    public void createHandlerNoData(boolean requestCancelled) {
        if (!requestCancelled) {
            LogUtils.debug("Handler No Data ", "Creating");
            handlerNoData = new Handler();
            handlerNoData.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    // Teardown runs before the flag is set, so ReleaseAllResources also calls
                    // finish(true) when the device is online.
                    ReleaseAllResources(true);
                    onUserClosed = true;
                    LiveMapFragmentDashboardNew.mapAdded=false;
                    Toast.makeText(context, "Cannot Start Live Map. Please Try Later", Toast.LENGTH_LONG).show();
                    LogUtils.debug("Socket Closed ", " No Data");

                }
            }, 30000);
        } else {
            LogUtils.debug("Handler No Data ", "Cancelling ");
            if (handlerNoData != null) {
                handlerNoData.removeCallbacksAndMessages(null);
            }
        }
    }

}
