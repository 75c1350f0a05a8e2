/*
 * Runs live tracking of one vehicle on a Google Map. A Timer started by scheduleTimer launches a
 * LiveMapDataFetching task on the UI thread at each tick. The first completed task turns the
 * supplied node list into points, and later tasks POST the IMEI and last timestamp to the server
 * and parse a JSON array. Each point becomes a hidden marker wrapped in a LiveMapDataNode and is
 * put on a queue shared with LiveMapProgressRendering. That renderer reposts itself about every 16
 * ms and slides one flat marker from point to point, turning yellow with a pulsing circle while it
 * waits for more data. SetLiveMap must run before play or showStopDialog, because it creates the
 * renderer both of them use, and scheduleTimer must run before ReleaseAllResources, which cancels
 * the timer without a null check.
 */
package com.evlato.gt.Common;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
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
import com.evlato.gt.Gtropy;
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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the state shared by the fetching task and the renderer: the node queue, the status text
 * shown while waiting, and the waiting flag that switches the renderer between moving and waiting
 * modes.
 */
public class LiveMapModel {
    /**
     * Callbacks to the host screen; of these, finish is the one invoked here, from showStopDialog
     * after all resources are released.
     */
    public interface updateMap
    {
        void updateMap(LatLng latLng, String lastupdated, int speed);
        void updatespeed(int speed);
        void finish(Boolean slideup);
    }

    private Context context;
    private GoogleMap map;
    /**
     * Seed points supplied by the caller; the first fetch serialises them, and ReleaseAllResources
     * empties this same list object.
     */
    private List<LiveMapDataNode> nodelist;
    /**
     * Timestamp of the most recently queued point, sent as dttime so the server can return only
     * newer points; null is replaced by "EMPTY" before sending.
     */
    public String lastDate;
    private VehicleInfo myvehicleinfo;
    private updateMap updateMap;
    private ArcProgress speed;
    /**
     * Unbounded queue filled in onPostExecute and drained by the renderer; the renderer checks the
     * size before each take so take does not wait.
     */
    private BlockingQueue<LiveMapDataNode> coordProducerConsumerQueue = new LinkedBlockingQueue<LiveMapDataNode>();
    /**
     * True until the first result has been parsed, which makes the first fetch use nodelist
     * instead of the HTTP request.
     */
    private boolean fromlist = true;
    /**
     * False until the first onPostExecute, and the progress HUD is shown and dismissed only while
     * it is false.
     */
    private boolean firstTime = false;
    /**
     * Status text used as the marker snippet while the renderer waits; play also compares it with
     * "Not Moving!" when the queue is empty.
     */
    private String messageShowBuffer = "";
    Thread thread;
    Handler handler;
    /**
     * Static, so it is shared by every instance; blink stops rescheduling once it is true, and
     * play resets it to false.
     */
    public static boolean stoprendering;

    private Timer _t_ForServerSyncForLiveNodes;
    private LiveMapDataFetching liveData = null;
    /**
     * True while the renderer is waiting for data or has been killed; frames then show the yellow
     * waiting state instead of moving the marker.
     */
    private boolean notifyTheDataAndRenderer = false;
    /**
     * Bound to the thread that constructs this object; every renderer frame is posted here.
     */
    private final Handler mLiveRendererHandler = new Handler();
    private LiveMapProgressRendering liveRender = null;
    /**
     * Points at the tracking marker only while it is painted yellow, so clearMarkers can remove
     * it.
     */
    private Marker trackingMarkeryellow = null;
    private ValueAnimator lastPulseAnimator;
    private Circle lastUserCircle;
    /**
     * Length of one pulse cycle in milliseconds.
     */
    private long pulseDuration = 1000L;




    /**
     * Leaves context, map, speed and the other collaborators null, so only the full constructor
     * gives an instance whose methods can run.
     */
    public LiveMapModel() {
    }


    /**
     * Only stores references; the renderer is created by SetLiveMap and the fetch timer by
     * scheduleTimer.
     */
    public LiveMapModel(Context context, List<LiveMapDataNode> nodelist, String lastDate, VehicleInfo myvehicleinfo, LiveMapModel.updateMap updateMap, GoogleMap map, ArcProgress speed)
    {
        this.context = context;
        this.nodelist = nodelist;
        this.lastDate = lastDate;
        this.myvehicleinfo = myvehicleinfo;
        this.updateMap = updateMap;
        this.map = map;
        this.speed = speed;
    }

    /**
     * Starts playback if at least two nodes are queued, because the warm-up takes two nodes to
     * form the first segment. Otherwise it hides the gauge and explains the wait. Any exception in
     * this part is swallowed, so a missing renderer silently skips rendering.
     */
    public void play()
    {
        speed.setVisibility(View.VISIBLE);
        stoprendering = false;
        LogUtils.debug("Button click","play");
        try {
            // Two nodes mean one segment can be drawn; for example, with one node queued the else
            // branch shows the wait toast instead.
            if (coordProducerConsumerQueue.size() >= 2) {

                setArcProgress();
                blink();
                liveRender.startLiveRendering(true);

            } else {
                speed.setVisibility(View.INVISIBLE);
                synchronized (messageShowBuffer) {
                    // An empty queue with the "Not Moving!" status left by an empty server reply
                    // resets Home.selected; an empty queue with any other status shows nothing.
                    if (coordProducerConsumerQueue.size() == 0) {
                        if (messageShowBuffer.equals("Not Moving!")) {
                            Toast.makeText(context, "Vehicle is Not Moving", Toast.LENGTH_SHORT).show();
                            Home.selected = 0;
                        }
                    } else {
                        Toast.makeText(context, "Please wait for some time to fetch the vehicle data", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }catch (Exception e)
        {

        }

        // The map is checked only after the playback attempt, so the error toast appears even when
        // rendering has already been tried.
        if(map == null)
        {
            Toast.makeText(context, "Sorry Unable To Load Live Map on your Phone, Google Map Error!", Toast.LENGTH_LONG).show();
            return;
        }
        else if(map != null){

            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }

        map.setBuildingsEnabled(true);

    }
    /**
     * Both adapter methods return null, which makes the Maps SDK draw its default info window with
     * the title and snippet. The method then clears the map and creates the renderer on the shared
     * queue, and only when a map exists.
     */
    public void SetLiveMap()
    {
        if (map != null) {
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(Marker arg0) {
                    return null;
                }

                @Override
                public View getInfoWindow(Marker arg0) {
                    return null;
                }

            });
            map.clear();
        }
        else
        {
            Toast.makeText(context, "Sorry Unable To Load Live Map on your Phone, Google Map Error!", Toast.LENGTH_LONG).show();
        }
        if(map != null){

            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.setBuildingsEnabled(true);
            // play, showStopDialog and the renderer's own reposting all use this instance, so they
            // depend on this line having run.
            liveRender = new LiveMapProgressRendering(coordProducerConsumerQueue);
        }
    }
    /**
     * Sweeps the gauge arc to 270 degrees over 800 ms; ObjectAnimator reaches the value through
     * the view's arcAngle setter, and the listener takes no action.
     */
    public void setArcProgress()
    {
        speed.setVisibility(View.VISIBLE);
        ObjectAnimator p = ObjectAnimator.ofFloat(speed, "arcAngle", 270);
        p.setDuration(800);
        p.setInterpolator(new DecelerateInterpolator());
        p.start();

        p.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animator) {
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animator) {

            }

            @Override
            public void onAnimationCancel(android.animation.Animator animator) {

            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animator) {

            }
        });


    }



    /**
     * State of the gauge wobble: the target of the last cycle and whether the next cycle goes
     * down.
     */
    int myTempSpeed;
    Boolean myTempSpeedBoolean = false;

    /**
     * Each call starts a new thread that sleeps 2300 ms and then posts one wobble step to a
     * handler on the calling thread; that step calls blink again unless stoprendering is set. The
     * thread and handler fields hold only the latest ones.
     */
    private void blink() {

        handler = new Handler();

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The sleep matches the 2300 ms animation, so each wobble finishes before the
                    // next starts; an interrupt ends the sleep early and the step is posted at
                    // once.
                    Thread.sleep(2300);
                } catch (Exception e) {
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        int mySpeed = speed.getProgress();

                        // With progress 60 and the flag false, the target is 63 and the flag
                        // flips; the next cycle reads about 63 and targets 60. At 4 or below the
                        // previous target is reused, starting at 0.
                        if(mySpeed > 4)
                        {
                            if(myTempSpeedBoolean){
                                myTempSpeed = mySpeed - 3;
                            }
                            else
                            {
                                myTempSpeed = mySpeed + 3;
                            }

                            myTempSpeedBoolean = !myTempSpeedBoolean;
                        }

                        LogUtils.debug("Speed ", " " + mySpeed);

                        ObjectAnimator p = ObjectAnimator.ofInt(speed, "progress", myTempSpeed);
                        p.setDuration(2300);
                        p.setInterpolator(new DecelerateInterpolator());
                        p.start();


                        if (!stoprendering) {
                            blink();
                        }
                    }
                });
            }
        });
        thread.start();
    }



    /**
     * The interval argument is in seconds, because it is multiplied by 1000, so 5 gives one fetch
     * every 5000 ms starting immediately; 0 makes scheduleAtFixedRate throw. Each tick creates a
     * new AsyncTask on the UI thread, as AsyncTask requires, and liveData keeps only the latest
     * one.
     */
    public void scheduleTimer(final Activity activity, int int_PleaseWait_miliis) {

        speed.setVisibility(View.INVISIBLE);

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
        }, 0, int_PleaseWait_miliis * 1000);


    }

    public boolean checkTheInternetSpeed(Context context) {
        return Utility.isConnectedFast(context);
    }

    /**
     * Cancels any running pulse, moves an existing circle to the new centre, and starts an endless
     * animation of the radius from 0 to a zoom-scaled maximum. The first frame adds the circle
     * when none exists yet, so the circle options are used only once. Color.parseColor throws on
     * text it cannot parse, such as a colour name it does not know.
     */
    private void addPulsatingEffect(final LatLng userLatlng, final String  color) {



        final CircleOptions circle = new CircleOptions()
                .center(userLatlng)
                .radius(getDisplayPulseRadius(9))
                .strokeColor(Color.parseColor(color))

                .fillColor(Color.parseColor(color));

        LogUtils.debug("Live Map","Color ? " + color);

        if (lastPulseAnimator != null) {

            lastPulseAnimator.cancel();



            LogUtils.debug("onLocationUpdated: ","cancelled");
        }

        if (lastUserCircle != null) {
            lastUserCircle.setCenter(userLatlng);
        }

        lastPulseAnimator = valueAnimate(getDisplayPulseRadius(9), pulseDuration, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (lastUserCircle != null)
                    lastUserCircle.setRadius((Float) animation.getAnimatedValue());
                else {
                    lastUserCircle = map.addCircle(circle);

                }
            }
        });


    }

    /**
     * The coordinates are parsed before the dialog is built, so a non-numeric value throws here
     * and no dialog is shown.
     */
    public void showNavigationDialog()
    {
        final double lat = Double.parseDouble(myvehicleinfo.getLatitude());
        final double log = Double.parseDouble(myvehicleinfo.getLongitude());

        new AlertDialog.Builder(context)
                .setMessage("Do you want to navigate to respective point ?")
                .setPositiveButton("Navigate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // Create a Uri from an intent string. Use the result to create an Intent.
                            Uri gmmIntentUri = Uri.parse("google.navigation:q="+lat+","+log+"");
                            // The new-task flag lets the launch work when context is not an
                            // Activity; if no app handles the google.navigation URI, startActivity
                            // throws and the catch shows a toast.
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mapIntent);

                        } catch (Exception e) {

                            Toast.makeText(context, "Navigation not found in your device", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Only a positive button is set; because the dialog is cancelable, back or an outside tap
     * dismisses it without stopping anything.
     */
    public void showStopDialog(final Boolean slideUp)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to stop the Live Map Tracking for " + myvehicleinfo.getVehicleName() + " !");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    LogUtils.debug("", "LiveMap Stop called After Confirming Yes");
                    liveRender.Kill();
                    ReleaseAllResources();
                    // Runs only if the kill and release above did not throw; for example, a null
                    // renderer makes the catch print the trace and finish is never called.
                    updateMap.finish(slideUp);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        builder.setCancelable(true);
        builder.show();
    }

    /**
     * The timer is cancelled first so no new fetch tasks start during teardown. Setting lastDate
     * to null makes the next session's first request send "EMPTY". stopLiveRendering itself kills
     * the renderer, which clears the queue and the markers again.
     */
    public void ReleaseAllResources()
    {
        // Throws if scheduleTimer was never called, because the timer field is still null.
        _t_ForServerSyncForLiveNodes.cancel();
        _t_ForServerSyncForLiveNodes.purge();
        coordProducerConsumerQueue.clear();
        nodelist.clear();
        lastDate = null;

        // Wakes the sleeping blink thread; together with stoprendering set by stopLiveRendering,
        // the wobble loop ends after at most one more step.
        if(thread!=null && thread.isAlive()) {
            LogUtils.debug("Interrupting ", "Thread");
            thread.interrupt();
        }
        if(liveRender!=null)
            liveRender.stopLiveRendering();

        mLiveRendererHandler.removeCallbacks(liveRender);
        speed.setVisibility(View.GONE);

        if(map!=null) {
            map.clear();
        }

        if (liveData != null)
        {
            liveData.cancel(true);
        }

        clearMarkers();

        // Resets the host screen's selection state, as play does when the vehicle is not moving.
        Home.selected = 0;

    }

    /**
     * map.clear removes every marker, circle and polyline; the two tracked markers are then
     * removed through their own references as well.
     */
    public void clearMarkers()
    {
        try {

            if (map != null)
                map.clear();


        }catch (Exception e)
        {
            e.printStackTrace();
        }

        if(trackingMarkeryellow != null)
        {
            trackingMarkeryellow.remove();
        }

        if(selectedMarker != null)
        {
            selectedMarker.remove();
        }

    }


    /**
     * Last marker passed to LightUpMarker.
     */
    private Marker selectedMarker;

    /**
     * Always takes the recolour branch of LightUpMarker; every call in this class passes 0, so no
     * info window is opened.
     */
    private void colorTheMarker(final Marker marker,int showInfoWindow) {

        LightUpMarker(marker, 1,showInfoWindow);
    }

    /**
     * A positive show paints the marker green, drops the yellow reference and stops the pulse. The
     * circle is parked at (0,0) rather than removed, so addPulsatingEffect can reuse it later.
     */
    private void LightUpMarker(final Marker marker, int show,int showinfowindows) {
        if (show > 0) {
            try {
                marker.setIcon(VehicleIcons.bitmapDescriptorFromVector(context, "Green", 0));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            trackingMarkeryellow = null;
            if (lastPulseAnimator != null) {

                lastPulseAnimator.cancel();
                if (lastUserCircle != null)
                    lastUserCircle.setCenter(new LatLng(0, 0));
                LogUtils.debug("onLocationUpdated: ", "cancelled");
            }


        }



        if(showinfowindows > 0){
            marker.showInfoWindow();
        }
        selectedMarker = marker;
    }

    /**
     * Location.bearingTo gives degrees east of true north in the range -180 to 180; for example,
     * due east gives about 90.
     */
    private float setTheBearingForLatLng(LatLng beginLatLng, LatLng endLatLng) {
        return convertLatLngToLocation(beginLatLng).bearingTo(convertLatLngToLocation(endLatLng));
    }

    private Location convertLatLngToLocation(LatLng latLng)
    {
        // The provider name is only a label; just the latitude and longitude are used.
        Location location = new Location("axesLoc");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }




    /**
     * Animates a float from 0 to accuracy, restarting without end, and starts it at once. The
     * caller must keep the returned animator and cancel it, as addPulsatingEffect does with
     * lastPulseAnimator.
     */
    protected ValueAnimator valueAnimate(final float accuracy, final long duration,
                                         ValueAnimator.AnimatorUpdateListener updateListener) {
        LogUtils.debug("valueAnimate: ","called");
        final ValueAnimator va = ValueAnimator.ofFloat(0, accuracy);
        va.setDuration(duration);
        va.addUpdateListener(updateListener);
        va.setRepeatCount(ValueAnimator.INFINITE);
        va.setRepeatMode(ValueAnimator.RESTART);

        va.start();
        return va;
    }

    /**
     * The gap between the map's maximum zoom and the camera zoom grows as the user zooms out, and
     * the radius, in metres, grows with it so the pulse keeps a visible size. With a maximum of 21
     * and a camera at 16 the gap is 5, so 9 gives 9*5*1.5 = 67.5 m. A gap of 10 falls in the
     * below-12 branch and gives 9*10*18 = 1620 m, while a gap below 3 keeps 9 m.
     */
    protected float getDisplayPulseRadius(final float radius) {

        //Here is where we modify the actual radius for every zoom level.

        final float dynamicRadius;
        final float zoom = map.getMaxZoomLevel() - map.getCameraPosition().zoom;

        if (zoom < 3) {
            dynamicRadius = radius;
        } else if (zoom < 3.7) {
            dynamicRadius = (radius * zoom / 2);
        } else if (zoom < 4.5) {
            dynamicRadius = (radius * zoom);
        } else if (zoom < 5.5) {
            dynamicRadius = (radius * zoom * 1.5f);
        } else if (zoom < 7) {
            dynamicRadius = (radius * zoom * 2);
        } else if (zoom < 7.8) {
            dynamicRadius = (radius * zoom * 3.5f);
        } else if (zoom < 8.5) {
            dynamicRadius = (radius * zoom * 5);
        } else if (zoom < 10) {
            dynamicRadius = (radius * zoom * 10);
        } else if (zoom < 12) {
            dynamicRadius = (radius * zoom * 18);
        } else if (zoom < 13) {
            dynamicRadius = (radius * zoom * 28);
        } else if (zoom < 16) {
            dynamicRadius = (radius * zoom * 40);
        } else if (zoom < 18) {
            dynamicRadius = (radius * zoom * 60);
        } else {
            dynamicRadius = (radius * zoom * 80);
        }
        return dynamicRadius;
    }

    /**
     * A frame runnable reposted on mLiveRendererHandler. Each frame places the tracking marker
     * part of the way along the current segment from beginLatLng to endLatLng. When a segment
     * ends, it takes the next queued node, chains it on, and turns the camera.
     */
    public class LiveMapProgressRendering implements Runnable {

        private static final int BEARING_OFFSET = 20;
        /**
         * Segment durations in milliseconds, chosen from the speed of the node that ends the
         * segment.
         */
        private static final int ANIMATE_SPEED_NORMAL = 15000;
        private static final int ANIMATE_SPEED_FAST = 8500;
        private static final int ANIMATE_SPEED_SLOW = 21000;
        /**
         * Camera turn duration in milliseconds, shorter than every segment so the camera settles
         * before the marker arrives.
         */
        private static final int ANIMATE_SPEEED_TURN = 5000;
        private final Interpolator interpolator = new LinearInterpolator();
        private final BlockingQueue<LiveMapDataNode> consumerQueue;
        private Marker trackingMarker;
        private Polyline polyLine;
        int currentIndex = 0;
        float tilt = 90;
        float zoom = 15.5f;
        boolean upward = true;
        /**
         * Start time of the current segment in uptime milliseconds; it keeps its value while
         * waiting, so elapsed keeps growing during a wait.
         */
        long start = SystemClock.uptimeMillis();
        LatLng endLatLng = null;
        LatLng beginLatLng = null;
        boolean showPolyline = false;
        /**
         * 0 selects the slow duration, 1 the normal and 2 the fast; it starts at 0, so the first
         * segment always takes 21000 ms.
         */
        private int nextRunSlowOrFast = 0;
        /**
         * Holds the end of the current segment and feeds endLatLng on restart and beginLatLng of
         * the next segment.
         */
        private LatLng predecessorLatLng = null;
        /**
         * Holds the start of the current segment.
         */
        private LatLng successorLatLng = null;
        private LiveMapDataNode firstNode = null;
        private LiveMapDataNode secondNode = null;
        /**
         * Set after the first waiting frame, so the yellow setup is not repeated on later frames
         * unless the status text differs from the snippet.
         */
        private boolean hideInfoWindowMarker = false;
        private PolylineOptions rectOptions = new PolylineOptions()
                .width(3)
                .color(Color.BLUE);


        private LiveMapProgressRendering(BlockingQueue<LiveMapDataNode> b) {
            this.consumerQueue = b;
        }

        /**
         * With the linear interpolator, t is simply elapsed divided by the chosen duration; for
         * example, 10500 ms into a slow segment gives t = 0.5, the midpoint.
         */
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - start;
            double t = 0.0D;


            switch (nextRunSlowOrFast) {
                case 1:
                    t = interpolator.getInterpolation(elapsed / (float) ANIMATE_SPEED_NORMAL);
                    break;
                case 2:
                    t = interpolator.getInterpolation(elapsed / (float) ANIMATE_SPEED_FAST);
                    break;
                default:

                    t = interpolator.getInterpolation(elapsed / (float) ANIMATE_SPEED_SLOW);
                    break;
            }

            // Straight linear blend of the coordinates; t = 0.25 places the marker a quarter of
            // the way from begin to end.
            double lng = t * endLatLng.longitude + (1 - t) * beginLatLng.longitude;
            double lat = t * endLatLng.latitude + (1 - t) * beginLatLng.latitude;
            LatLng newPosition = new LatLng(lat, lng);
            // Computed from the segment endpoints, so the heading stays the same for the whole
            // segment.
            float bearing = setTheBearingForLatLng(beginLatLng, endLatLng);


            // Moving mode: if the previous frames were in the waiting state, the info window is
            // hidden and the marker goes back to green before it moves, and any pulse is stopped.
            if (!notifyTheDataAndRenderer) {
                if (hideInfoWindowMarker) {
                    trackingMarker.hideInfoWindow();
                    BitmapDescriptor nullIcon = VehicleIcons.bitmapDescriptorFromVector(context, "Green", 0);
                    trackingMarker.setIcon(nullIcon);
                    trackingMarkeryellow = null;
                }
                hideInfoWindowMarker = false;

                if (lastPulseAnimator != null) {

                    lastPulseAnimator.cancel();
                    if (lastUserCircle != null)
                        lastUserCircle.setCenter(new LatLng(0, 0));
                    LogUtils.debug("onLocationUpdated: ","cancelled");
                }


                trackingMarker.setFlat(true);
                trackingMarker.setPosition(newPosition);
                trackingMarker.setRotation(bearing);

            } else if (notifyTheDataAndRenderer) {
                // Runs on the first waiting frame, or when the status text has changed since it
                // was last shown, so a new message updates the snippet.
                if (!hideInfoWindowMarker || (messageShowBuffer != null && !messageShowBuffer.equals(trackingMarker.getSnippet()))) {
                    synchronized (messageShowBuffer) {
                        // An empty status is replaced so the snippet never shows blank text.
                        if (messageShowBuffer != null && messageShowBuffer.length() == 0) {
                            messageShowBuffer = "Waiting for data from the server!!";
                        }
                    }
                    try {
                        BitmapDescriptor descriptor = VehicleIcons.bitmapDescriptorFromVector(context, "Yellow", 0);
                        trackingMarker.setIcon(descriptor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    trackingMarkeryellow = trackingMarker;
                    addPulsatingEffect(trackingMarker.getPosition(), "#FFC30B");
                    trackingMarker.setTitle(myvehicleinfo.getVehicleName());
                    trackingMarker.setSnippet(messageShowBuffer);
                    // Drops the gauge to zero while no movement is being shown.
                    speed.setProgress(0);

                }
                hideInfoWindowMarker = true;

            }


            if (!notifyTheDataAndRenderer) {
                // The trail grows only in moving mode and only when DoTheWarmUp enabled it.
                if (showPolyline) updatePolyLine(newPosition);
            }


            if (t < 1.0) {
                // About 60 frames per second until the segment completes.
                mLiveRendererHandler.postDelayed(this, 16);
            } else {


                // A new segment starts only when more than one node is queued, though only one is
                // taken; with one or zero nodes the renderer waits.
                if (consumerQueue.size() > 1) {



                    currentIndex++;
                    notifyTheDataAndRenderer = false;
                    LiveMapDataNode secondLvNode = getTheSecondLiveMapNode();
                    LiveMapDataNode thirdNode = null;

                    LogUtils.debug("", "Data Rendering Change Camera");


                    try {
                        thirdNode = consumerQueue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The taken node ends the new segment and the previous end becomes its begin,
                    // so consecutive segments join without a jump.
                    endLatLng = thirdNode.getTheMarker().getPosition();
                    beginLatLng = fetchEndLatLngFromQueue();
                    predecessorLatLng = endLatLng;
                    successorLatLng = beginLatLng;
                    start = SystemClock.uptimeMillis();

                    fetchBeginLatLngFromQueue();
                    // predecessorLatLng was just set to the new end point, so the camera targets
                    // where the marker is heading.
                    LatLng begin = fetchEndLatLngFromQueue();


                    float bearing1 = setTheBearingForLatLng(successorLatLng, predecessorLatLng);


                    final int nextNodeRunSpeed = thirdNode.getTheSpeed();
                    // Applied to the node just reached; it stops any pulse and records the marker
                    // as selectedMarker.
                    colorTheMarker(getTheSecondLiveMapNode().getTheMarker(),0);

                    // Slides the two-node window forward: the old second node becomes first and
                    // the taken node becomes second.
                    setTheFirstLiveNode(secondLvNode);
                    setTheSecondLiveNode(thirdNode);
                    CameraPosition currentPlace = new CameraPosition.Builder()
                            .target(begin)
                            .bearing(bearing1 + BEARING_OFFSET)
                            .tilt(70)
                            .zoom(16)
                            .build();
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(currentPlace), ANIMATE_SPEEED_TURN, null);


                    // The clock is reset again after the camera call, so the segment timing starts
                    // from here.
                    start = SystemClock.uptimeMillis();

                    // For example, a speed of 52 selects the normal mode, so the next segment
                    // takes 15000 ms; 39 takes 21000 ms and 70 takes 8500 ms.
                    if (nextNodeRunSpeed < 40) {

                        nextRunSlowOrFast = 0;
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                    } else if (nextNodeRunSpeed >= 40 && nextNodeRunSpeed <= 65) {

                        nextRunSlowOrFast = 1;
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                    } else if (nextNodeRunSpeed > 65) {
                        nextRunSlowOrFast = 2;
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                    } else {
                        nextRunSlowOrFast = 0;
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                    }


                } else {
                    // No data to continue with: the gauge falls to 0 over 500 ms.
                    ObjectAnimator p = ObjectAnimator.ofInt(speed, "progress", 0);
                    p.setDuration(500);
                    p.setInterpolator(new DecelerateInterpolator());
                    p.start();
                    LogUtils.debug("", "Waiting for Node Time:" + elapsed);
                    // Because start is not reset while waiting, elapsed counts from the last
                    // segment's start; after 600000 ms (10 minutes) rendering stops, and before
                    // that it keeps polling every 16 ms in waiting mode.
                    if (elapsed >= (10 * 60000)) {
                        stopLiveRendering();
                    } else {
                        notifyTheDataAndRenderer = true;
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                    }
                }
            }

        }

        private void setTheFirstLiveNode(LiveMapDataNode nodelist) {
            firstNode = nodelist;
        }

        private void setTheSecondLiveNode(LiveMapDataNode node) {
            secondNode = node;
        }

        private LiveMapDataNode getTheFirstLiveMapNode() {
            return firstNode;
        }

        private LiveMapDataNode getTheSecondLiveMapNode() {
            return secondNode;
        }

        /**
         * Returns the stored segment end; nothing is read from the queue.
         */
        private LatLng fetchEndLatLngFromQueue() {
            return predecessorLatLng;
        }

        private LatLng fetchBeginLatLngFromQueue() {
            return successorLatLng;
        }

        /**
         * Leaves waiting mode and reloads the segment from the stored end and begin. DoTheWarmUp
         * calls it before those are set, and the camera callback calls it again after, which is
         * the call that loads the first segment.
         */
        public void StartOverAgain() {
            notifyTheDataAndRenderer = false;
            start = SystemClock.uptimeMillis();
            currentIndex = 0;
            endLatLng = fetchEndLatLngFromQueue();
            beginLatLng = fetchBeginLatLngFromQueue();

        }

        /**
         * Removes the tracking marker and cancels pending frames. It sets the waiting flag,
         * empties the shared queue and clears the map, so nothing further is drawn until a new
         * warm-up.
         */
        public void Kill() {

            try {
                if (trackingMarker != null)
                    trackingMarker.remove();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            mLiveRendererHandler.removeCallbacks(liveRender);
            notifyTheDataAndRenderer = true;
            consumerQueue.clear();
            clearMarkers();

        }

        /**
         * Requires at least two queued nodes, which startLiveRendering checks. It peeks the head
         * to start the trail, then takes the first two nodes as the first segment and hands them
         * to the camera set-up.
         */
        public void DoTheWarmUp(boolean showPoly) {

            StartOverAgain();
            showPolyline = showPoly;
            LiveMapDataNode tmp = consumerQueue.peek();

            colorTheMarker(tmp.getTheMarker(),0);


            if (showPoly)
                polyLine = createThePolyLine(tmp.getTheMarker());


            LiveMapDataNode middleNode = null;
            try {
                middleNode = consumerQueue.take();
                setTheFirstLiveNode(middleNode);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            LiveMapDataNode afterNode = null;
            try {
                afterNode = consumerQueue.take();
                setTheSecondLiveNode(afterNode);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            LatLng middle = middleNode.getTheMarker().getPosition();
            LatLng after = afterNode.getTheMarker().getPosition();

            predecessorLatLng = getTheSecondLiveMapNode().getTheMarker().getPosition();
            successorLatLng = getTheFirstLiveMapNode().getTheMarker().getPosition();

            setupCameraPositionForMovement(middle, after);
        }

        /**
         * Adds the one visible marker (queued markers stay hidden), flat and anchored at its
         * centre, rotated to the first segment's bearing. It turns the camera over 5000 ms, and
         * the first frame is posted only when that animation finishes. If the animation is
         * cancelled, no frame is posted.
         */
        private void setupCameraPositionForMovement(LatLng marker, LatLng second) {
            float bearing = setTheBearingForLatLng(marker, second);

            trackingMarker = map.addMarker(new MarkerOptions().position(marker).flat(true).anchor(0.5f, 0.5f));
            BitmapDescriptor descriptor = VehicleIcons.bitmapDescriptorFromVector(context, "Green", 0);
            trackingMarker.setIcon(descriptor);
            trackingMarkeryellow = null;
            trackingMarker.setRotation(bearing);


            if (lastPulseAnimator != null) {

                lastPulseAnimator.cancel();
                if (lastUserCircle != null)
                    lastUserCircle.setCenter(new LatLng(0, 0));
                LogUtils.debug("onLocationUpdated: ","cancelled");
            }



            CameraPosition currentPlace = new CameraPosition.Builder()
                    .target(marker)
                    .bearing(bearing + BEARING_OFFSET)
                    .tilt(70)
                    .zoom(16)
                    .build();

            map.animateCamera(CameraUpdateFactory.newCameraPosition(currentPlace), ANIMATE_SPEEED_TURN, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    liveRender.StartOverAgain();
                    // The callback runs on the main thread, so this handler posts the first frame
                    // there.
                    new Handler().post(liveRender);
                }

                @Override
                public void onCancel() {

                }
            });

        }

        /**
         * rectOptions keeps its points, so the trail begins at the head node's position.
         */
        private Polyline createThePolyLine(Marker tMarker) {
            rectOptions.add(tMarker.getPosition());
            return map.addPolyline(rectOptions);
        }

        /**
         * Polyline.getPoints returns a copy of the vertices, so the extended list must be set back
         * for the new point to appear.
         */
        private void updatePolyLine(LatLng latLng) {
            List<LatLng> points = polyLine.getPoints();
            points.add(latLng);
            polyLine.setPoints(points);
        }

        /**
         * Sets both stop flags, then drops any queued wobble steps and wakes the blink thread. The
         * woken thread may post one last step, which sees stoprendering and does not reschedule.
         * It then kills the renderer.
         */
        public void stopLiveRendering() {
            LogUtils.debug("Stop ", "Live Render");
            notifyTheDataAndRenderer = true;
            stoprendering = true;


            if (handler != null)
            {
                try {
                    handler.removeCallbacksAndMessages(null);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }


            if (thread != null && thread.isAlive()) {
                thread.interrupt();
            }
            liveRender.Kill();
        }

        public void startLiveRendering(boolean showPolyLine) {
            // Guards the warm-up, which takes two nodes.
            if (consumerQueue.size() > 1)
                liveRender.DoTheWarmUp(showPolyLine);
        }

        /**
         * Moves tilt between 0 and 90 one degree per call, changing zoom by 0.01 the opposite way.
         * At each limit, one call just flips the direction; for example, from tilt 90 going
         * upward, the next call only sets upward to false.
         */
        private void adjustCameraPosition() {
            if (upward) {
                if (tilt < 90) {
                    tilt += 1;
                    zoom -= 0.01f;
                } else {
                    upward = false;
                }
            } else {
                if (tilt > 0) {
                    tilt -= 1;
                    zoom += 0.01f;
                } else {
                    upward = true;
                }
            }
        }
    }

    /**
     * Builds a result string in the background and parses it on the UI thread in onPostExecute,
     * where points are put on the queue. Failures return the marker strings "Hell Slow" or "Hell
     * NoCoverage", which onPostExecute turns into status messages.
     */
    public class LiveMapDataFetching extends AsyncTask<String, Void, String> {


        /**
         * Created for each task, but shown only before the first result has been handled.
         */
        final KProgressHUD progressDialog = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait Getting The Coordinates from the server....")
                .setCancellable(false);

        private final BlockingQueue<LiveMapDataNode> producerQueue;

        public LiveMapDataFetching(BlockingQueue<LiveMapDataNode> b) {
            this.producerQueue = b;
        }

        protected String doInBackground(String... params) {

            StringBuilder sb = new StringBuilder();
            boolean reachable = false;
            // Computed up front but read only in the cancelled branch.
            reachable = checkTheInternetSpeed(context);

            // The HTTP request is used only after the first result has been handled, since
            // onPostExecute sets fromlist to false.
            if (!isCancelled() && !fromlist) {
                HttpURLConnection httpConnection = null;
                DataOutputStream wr = null;
                BufferedReader rd = null;
                try {
                    LogUtils.debug("", "Data Fetching Sent Request");
                    URL url = new URL(Gtropy.Url_Path + "api/mobilelivetrack/");
                    httpConnection = (HttpURLConnection) url.openConnection();
                    // Two-minute connect and read timeouts.
                    httpConnection.setConnectTimeout(120 * 1000);
                    httpConnection.setReadTimeout(120 * 1000);
                    httpConnection.setDoOutput(true);
                    httpConnection.setDoInput(true);
                    httpConnection.setRequestMethod("POST");
                    httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
                    httpConnection.setUseCaches(false);
                    httpConnection.connect();
                    wr = new DataOutputStream(httpConnection.getOutputStream());

                    // The field itself is set, so "EMPTY" is also what later requests send until a
                    // point arrives.
                    if (lastDate == null) {
                        lastDate = "EMPTY";
                    }

                    LogUtils.debug("", "LastDateTime:" + lastDate);
                    // The body takes the form imei=<encoded IMEI>&dttime=<encoded lastDate>.
                    String post_data = URLEncoder.encode("imei", "UTF-8")
                            + "=" + URLEncoder.encode(myvehicleinfo.getImei(), "UTF-8");

                    post_data += "&" + URLEncoder.encode("dttime", "UTF-8")
                            + "=" + URLEncoder.encode(lastDate, "UTF-8");

                    LogUtils.debug("Live Map Dashboard", "post data ? " + sb.toString());
                    wr.writeBytes(post_data);
                    wr.flush();
                    wr.close();

                    InputStream is = httpConnection.getInputStream();
                    rd = new BufferedReader(new InputStreamReader(is));

                    String Content;
                    while ((Content = rd.readLine()) != null) {
                        sb.append(Content);
                    }
                    LogUtils.debug("Live Map Dashboard", "Response ? " + sb.toString());
                    try {
                        rd.close();
                    } catch (IOException e) {
                        sb.append("Hell Slow");
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // Any failure during the request gives a marker result: "Hell NoCoverage" when
                    // there is no connection, otherwise "Hell Slow".
                    if (!Utility.isConnectedToInternet(context)) sb.append("Hell NoCoverage");
                    else sb.append("Hell Slow");
                    e.printStackTrace();
                } finally {
                    if (wr != null) {
                        try {
                            wr.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (rd != null) {
                        try {
                            rd.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (httpConnection != null) {
                        httpConnection.disconnect();
                    }
                }
            } else {
                // Serialises the seed list as records of lat,lng,time,speed each ended by ";", the
                // format onPostExecute splits.
                if (!isCancelled() && fromlist) {

                    if(nodelist!=null)
                        LogUtils.debug("LiveMApNinja ","nodelistsize "+nodelist.size());
                    for(int i=0; i<nodelist.size();i++) {
                        sb.append(nodelist.get(i).getPoint().getLatitude());
                        sb.append(",");
                        sb.append(nodelist.get(i).getPoint().getLongitude());
                        sb.append(",");
                        sb.append(nodelist.get(i).getTime());
                        sb.append(",");
                        sb.append(nodelist.get(i).getTheSpeed());
                        sb.append(";");
                    }

                } else {
                    // Reached only when the task was cancelled; the connectivity and speed checks
                    // take precedence over the "Task Cancelled" marker.
                    if (!Utility.isConnectedToInternet(context)) {
                        sb.append("Hell NoCoverage");
                    } else if (!reachable) {
                        sb.append("Hell Slow");
                    } else if (isCancelled()) {
                        sb.append("Task Cancelled");
                    }
                }
            }


            return sb.toString();
        }


        @Override
        protected void onPreExecute() {
            if (!firstTime) {
                try {
                    // The context must be the Home activity; any other context throws a
                    // ClassCastException, which is caught, so the HUD is skipped.
                    if (!((Home) context).isFinishing()) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        /**
         * Always dismisses the HUD on the first run, then sets firstTime. It turns marker strings
         * into a status and a toast, and parses anything else as seed records on the first run or
         * as JSON afterwards.
         */
        protected void onPostExecute(String result) {

                LogUtils.debug("", "Data Fetching PostExecute");
            try {
                if (progressDialog.isShowing() && !firstTime) {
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

                Toast.makeText(context, "Internet is slow, Live Map Rendering may take time", Toast.LENGTH_LONG).show();
            } else if (result.equalsIgnoreCase("Hell NoCoverage")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";
                }

                Toast.makeText(context, "Connectivity Lost, Live Map won't work", Toast.LENGTH_LONG).show();
            } else {
                if (fromlist) {

                    // Flipped before parsing, so the next timer tick sends the HTTP request.
                    fromlist = false;
                    // An empty seed list gives one empty record; parsing "" throws
                    // NumberFormatException, which is caught, so no node is queued.
                    String[] points = result.split(";");
                    LogUtils.debug("LiveMapActivity", "points" + points.length);
                    for (int i = 0; i < points.length; i++) {
                        try {

                            String mylocation = points[i];
                            LogUtils.debug("LiveMapActivity", "data ? " + mylocation);
                            String[] coords = mylocation.split(",");

                            double latd = Double.parseDouble(coords[0]);
                            double longd = Double.parseDouble(coords[1]);

                            String time = coords[2];
                            int speed = Integer.parseInt(coords[3]);

                            LatLng currLoc = new LatLng(latd, longd);

                            LogUtils.debug("LiveMapModel", "Data Stored" + latd + " " + longd + " " + time + " " + speed);
                            pinTheCoordinatedOnMap(map, currLoc, time, speed);
                            // Each parsed point moves lastDate forward, and the last record's time
                            // is what the next request sends.
                            lastDate = time;

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }

                } else {

                    try {

                        // Expects an array of objects with lat, lng, dttime and speed. A body that
                        // is not a JSON array, such as a marker string, fails here and is caught,
                        // so nothing is queued.
                        JSONArray jsonArray = new JSONArray(result.toString());
                        synchronized (messageShowBuffer) {
                            // An empty array sets the "Not Moving!" status that play checks when
                            // the queue is empty.
                            if (jsonArray.length() == 0) {
                                messageShowBuffer = "Not Moving!";
                                LogUtils.debug("", "Data Storing PostExecute Not Moving");
                            }
                        }


                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject eachlocation = jsonArray.getJSONObject(i);

                                double lat = eachlocation.getDouble("lat");
                                double lng = eachlocation.getDouble("lng");
                                String time = eachlocation.getString("dttime");
                                int speed = eachlocation.getInt("speed");

                                LatLng currLoc = new LatLng(lat, lng);
                                LogUtils.debug("", "Data Stored");
                                pinTheCoordinatedOnMap(map, currLoc, time, speed);
                                lastDate = time;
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
         * Moves the gauge to this point's speed, adds the point as a hidden marker, and puts the
         * node on the queue; the queue has no capacity limit, so put does not wait.
         */
        public void pinTheCoordinatedOnMap(GoogleMap mMap, LatLng currLoc, String time, int speed) {

            // The int parameter speed hides the gauge field, so the field is reached through
            // LiveMapModel.this.
            ObjectAnimator p = ObjectAnimator.ofInt(LiveMapModel.this.speed, "progress", speed);
            p.setDuration(500);
            p.setInterpolator(new DecelerateInterpolator());
            p.start();

            Marker tmpmarker = null;
            try {
                tmpmarker = mMap.addMarker(new MarkerOptions().position(currLoc));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (tmpmarker != null) {
                // Queued markers stay invisible; the renderer reads their positions, and only its
                // own tracking marker is shown.
                tmpmarker.setVisible(false);
            }

            LiveMapDataNode thirdNode = new LiveMapDataNode(tmpmarker, time, speed);
            try {
                producerQueue.put(thirdNode);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
