/*
 * Drives an osmdroid map that follows one vehicle live. Incoming points are wrapped in
 * LiveMapDataNode and put on a shared blocking queue by pinTheCoordinatedOnMap. The inner
 * LiveMapProgressRendering runnable takes two points to start, then one per segment, and slides a
 * car marker linearly between consecutive points, reposting itself on a Handler every 16 ms. play
 * chooses between restarting the socket service, zooming to a lone first point, or starting the
 * renderer, which SetLiveMap must have created beforehand. Timeouts armed through useHandler and
 * createHandlerNoData, and the Stop dialog, all end in ReleaseAllResources. A periodic Timer can
 * also run LiveMapDataFetching, which posts the last seen timestamp to the server and turns
 * failures or empty results into text shown on the waiting marker.
 */
package com.evlato.gt.Common;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.evlato.gt.Activities.DashBoardHomeActivity;
import com.evlato.gt.Activities.DashboardActivity;
import com.evlato.gt.Activities.MapMergedActivity;
import com.evlato.gt.Fragments.Common.LiveMapFragmentDashboardNew;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Services.UUIDService;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;

public class LiveMapModelSocketOsm implements Serializable {
    /**
     * Static, so every instance shares it. While it is true, the second queued point makes
     * pinTheCoordinatedOnMap call play, which then sets it false. The first-point zoom and
     * teardown set it back to true.
     */
    public static boolean firstZoom = true;
    /**
     * Static. Once true, the blink chain stops rescheduling itself, and ReleaseAllResources always
     * takes the full teardown branch and skips its own finish(true) call.
     */
    public static boolean onUserClosed = false;
    /**
     * Timestamp of the last row received. It is sent as dttime with the next server request; while
     * it is still null, the literal EMPTY is sent instead.
     */
    public String lastDate;
    /**
     * Callbacks into the host. Within this class only finish is invoked: slideUp comes from the
     * stop dialog, and true is passed from the timeouts and from teardown.
     */
    public interface updateMap {
        void updateMap(LatLng latLng, String date, int speedint);

        void updatespeed(int speed);

        void finish(Boolean slideUp);
    }
    /**
     * Static. It is set when play restarts the socket service. While it is true, a lone queued
     * point is not zoomed to and pinTheCoordinatedOnMap does not auto-start play.
     */
    public static boolean reconnected = false;
    /**
     * Anchor points for the trail. createThePolyLine clears this list and reseeds it with the
     * newest point of each segment.
     */
    List<GeoPoint> points = new ArrayList<>();
    private Handler handler, handlerNoData;
    private MapView mapView;
    private IMapController mapCtrl;
    private List<LiveMapDataNode> nodelist;
    private updateMap updateMap;
    /**
     * Unbounded queue between the producer, pinTheCoordinatedOnMap, and the consumer,
     * LiveMapProgressRendering. Because it is unbounded, put never blocks. take would wait on an
     * empty queue, so every take in the renderer is preceded by a size check.
     */
    private BlockingQueue<LiveMapDataNode> coordProducerConsumerQueue = new LinkedBlockingQueue<>();
    private VehicleInfo myvehicleinfo;
    /**
     * fromlist starts true, so the first fetch serializes nodelist instead of calling the server,
     * and onPostExecute then flips it to false. firstTime stays false until the first fetch
     * completes, and it gates the progress dialog.
     */
    private boolean fromlist = true, firstTime = false;
    private TextView tvSelectVehicle;
    /**
     * Text shown as the waiting marker's snippet. Fetch results overwrite it, and play checks it
     * for the Not Moving! value before showing its toast.
     */
    private String messageShowBuffer = "", vehName;
    /**
     * Markers created by the renderer. clearMarkers removes them from the map overlays, but the
     * list itself keeps its entries.
     */
    private List<Marker> markerList = new ArrayList<>();
    private LinearLayout log_layout, livemapslayout;
    private TextView current_status;
    private TextView points_in_queue;
    private TextView current_head;
    private TextView not_moving;
    private ProgressDialog dialog;
    private TextView idle_since;
    private ImageView map_image;
    private TextView tvLive;
    private Context context;
    private LiveMapFragmentDashboardNew liveMapFragmentDashboardNew;

    /**
     * Only stores references. first_point becomes the status line, and secont_point becomes the
     * queue counter, which is hidden straight away; livemapslayout is kept as log_layout.
     */
    public LiveMapModelSocketOsm(Context context, MapView mapView, VehicleInfo myvehicleinfo, updateMap updateMap
            , LinearLayout livemapslayout,
                              TextView first_point,
                              TextView secont_point, TextView current_head,
                              TextView idle_since, ProgressDialog dialog,
                              TextView not_moving, ImageView map_image, TextView tvLive, FrameLayout mapViewLayout
            , LiveMapFragmentDashboardNew liveMapFragmentDashboardNew, MapController mapCtrl, String vehName) {
        this.context = context;
        this.mapView = mapView;
        this.myvehicleinfo = myvehicleinfo;
        this.updateMap = updateMap;
        this.log_layout = livemapslayout;
        this.current_status = first_point;
        this.points_in_queue = secont_point;
        this.current_head = current_head;
        this.idle_since = idle_since;
        this.dialog = dialog;
        this.not_moving = not_moving;
        this.map_image = map_image;
        this.tvLive = tvLive;
        this.mapViewLayout = mapViewLayout;
        this.vehName = vehName;
        this.liveMapFragmentDashboardNew = liveMapFragmentDashboardNew;
        this.mapCtrl = mapCtrl;
        this.firstMarker = null;
        secont_point.setVisibility(View.GONE);
    }

    /**
     * Shows the message in the not-moving view and dismisses the progress dialog. Calling
     * createHandlerNoData(true) cancels any pending 30 s no-data timeout rather than arming one.
     * The queue counter and head views are hidden.
     */
    public void setNoDataText(String text) {
        log_layout.setVisibility(View.VISIBLE);
        map_image.setVisibility(View.VISIBLE);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        not_moving.setVisibility(View.VISIBLE);
        not_moving.setText("" + text);
        createHandlerNoData(true);
        points_in_queue.setVisibility(View.GONE);
        current_head.setVisibility(View.GONE);
    }

    /**
     * Central start action. A closed socket client triggers a service restart and marks
     * reconnected. Otherwise, a single queued point with firstZoom set and no reconnect is only
     * zoomed to. Any other non-empty queue calls startLiveRendering, which acts only when at least
     * two points are queued. The try block catches and prints any exception, including one from a
     * renderer that SetLiveMap never created.
     */
    public void play() {
        LogUtils.debug("Button click", "play osm");
        try {
            if (UUIDService.client1.isClosed()) {
                LogUtils.debug("Play Button ", "Client Closed ");
                Intent i;
                i = new Intent(context, UUIDService.class);
                // Set before the service starts, so points arriving after the reconnect skip the
                // single-point zoom and the auto-start in pinTheCoordinatedOnMap.
                reconnected = true;
                context.startService(i);
            } else {
                LogUtils.debug("Play Button ", "Client Open " + coordProducerConsumerQueue.size());
                if (coordProducerConsumerQueue.size() >= 1) {
                    LogUtils.debug("osm queue size " + coordProducerConsumerQueue.size(), "first " + firstZoom + " reconnected " + reconnected);

                    if (coordProducerConsumerQueue.size() == 1 && firstZoom && !reconnected) {
                        LogUtils.debug("Play ", "Zoom to first ");
                        // peek leaves the point in the queue, so it later becomes the renderer's
                        // first node when the second point arrives.
                        zoomtofirstPoint(coordProducerConsumerQueue.peek());
                    } else {
                        // The static first-point marker is removed because the moving car marker
                        // placed by the renderer takes over from here.
                        if (firstMarker != null) {
                            mapView.getOverlays().remove(firstMarker);
                        }
                        DashboardActivity.moving = true;
                        LogUtils.debug("Starting after one ", " Queue size ? " + coordProducerConsumerQueue.size());
                        idle_since.setVisibility(View.GONE);
                        liveMapFragmentDashboardNew.setChartData();
                        blink();
                        liveRender.startLiveRendering(true);
                    }
                } else {
                    // Reached only when the queue was empty. The Not Moving toast shows only after
                    // a fetch has returned an empty JSON array. The wait toast shows only if a
                    // point arrives between the two size checks.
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
            e.printStackTrace();
        }
        if (mapView == null) {
            Toast.makeText(context, "Sorry Unable To Load Live Map on your Phone,  Map Error!", Toast.LENGTH_LONG).show();
        }
    }

    private void zoomtofirstPoint(LiveMapDataNode peek) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LogUtils.debug("Live ", " Only one point " + peek.getStatus() + "Map View " + mapView);
        map_image.setVisibility(View.GONE);
        DashboardActivity.moving = true;
        if (mapView != null) {
            if (peek.getStatus().equals("R")) {
                final GeoPoint pos = peek.getCoordinates().getPosition();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The field is replaced in every case. The new view is attached only when
                        // mapViewLayout already has a child at index 0, and that child is the one
                        // removed.
                        mapView = new MapView(context);
                        if (mapViewLayout != null && mapViewLayout.getChildAt(0) != null) {
                            mapViewLayout.removeViewAt(0);
                            mapViewLayout.addView(mapView, 0);
                        }
                        // The controller is fetched again from the new view, because the previous
                        // mapCtrl belongs to the view just removed.
                        mapCtrl = mapView.getController();
                        mapCtrl.setCenter(pos);
                        firstMarker = new Marker(mapView);
                        firstMarker.setIcon(ContextCompat.getDrawable(context, R.drawable.light_green));
                        firstMarker.setPosition(pos);
                        // Anchored at its centre. The yellow and red markers below keep the
                        // default anchor.
                        firstMarker.setAnchor(0.5f, 0.5f);
                        mapCtrl.setZoom(17);
                        mapView.getOverlays().add(firstMarker);

                        mapView.invalidate();
                        mapView.postInvalidate();
                        LogUtils.debug("first lat  " + pos.getLatitude(), "first long " + pos.getLongitude());
                        navigateToPoint(pos, true);
                        // Keeps firstZoom set, so the next point pinned onto the queue auto-starts
                        // play.
                        firstZoom = true;
                    }
                }, 100);
            } else if (peek.getStatus().equals("I")) {
                // The point's time is read as epoch seconds and scaled to milliseconds. For
                // example, now = 160000 ms and time = 100 give diff = 160000 − 100000 = 60000 ms,
                // which is 60 seconds idle. The value is only logged here.
                long diff = convertCurrentTimetoepoch() - (Long.parseLong(peek.getTime()) * 1000);
                LogUtils.debug("Difference ", ": " + diff);
                long seconds = diff / 1000;
                LogUtils.debug("Idle ", "Since : " + utils.convertIntoRightTimeLivemap(String.valueOf(seconds)));
                utils.convertIntoRightTimeLivemap(String.valueOf(seconds));
                LogUtils.debug("map Ctrl 1 " + mapCtrl, "Zoom " + mapView.getZoomLevelDouble());
                final GeoPoint pos = peek.getCoordinates().getPosition();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mapView = new MapView(context);
                        if (mapViewLayout != null && mapViewLayout.getChildAt(0) != null) {
                            mapViewLayout.removeViewAt(0);
                            mapViewLayout.addView(mapView, 0);
                        }
                        mapCtrl = mapView.getController();
                        mapCtrl.setCenter(pos);
                        firstMarker = new Marker(mapView);
                        firstMarker.setIcon(ContextCompat.getDrawable(context, R.drawable.yellow));

                        firstMarker.setPosition(pos);

                        mapCtrl.setZoom(17);
                        mapView.getOverlays().add(firstMarker);

                        mapView.invalidate();
                        mapView.postInvalidate();
                        LogUtils.debug("first lat  " + pos.getLatitude(), "first long " + pos.getLongitude());
                        navigateToPoint(pos, true);
                        firstZoom = true;
                    }
                }, 100);
            } else {
                long diff = convertCurrentTimetoepoch() - (Long.parseLong(peek.getTime()) * 1000);
                LogUtils.debug("Difference ", ": " + diff);
                long seconds = diff / 1000;
                LogUtils.debug("Idle ", "Since : " + utils.convertIntoRightTimeLivemap(String.valueOf(seconds)));
                utils.convertIntoRightTimeLivemap(String.valueOf(seconds));
                final GeoPoint pos = peek.getCoordinates().getPosition();
                BitmapDescriptorFactory.fromResource(R.drawable.red_pin_socket);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mapView = new MapView(context);
                        if (mapViewLayout != null && mapViewLayout.getChildAt(0) != null) {
                            mapViewLayout.removeViewAt(0);
                            mapViewLayout.addView(mapView, 0);
                        }
                        mapCtrl = mapView.getController();
                        mapCtrl.setCenter(pos);
                        firstMarker = new Marker(mapView);
                        firstMarker.setIcon(ContextCompat.getDrawable(context, R.drawable.red_pin_socket));
                        firstMarker.setPosition(pos);
                        mapCtrl.setZoom(17);
                        mapView.getOverlays().add(firstMarker);

                        mapView.invalidate();
                        mapView.postInvalidate();
                        navigateToPoint(pos, true);
                        firstZoom = true;
                    }
                }, 100);
            }
        }
    }

    /**
     * Current wall-clock time in milliseconds since the epoch. This is the same unit that the idle
     * calculation converts a point's time into.
     */
    private long convertCurrentTimetoepoch() {
        Calendar calendar = Calendar.getInstance();
        //current time
        Long currentTimeep = calendar.getTimeInMillis();
        LogUtils.debug("Current ", "Date :" + currentTimeep);
        return currentTimeep;
    }

    /**
     * Must run before play starts rendering. It builds the renderer over the shared queue, but
     * only when a map view exists; otherwise liveRender stays null.
     */
    public void SetLiveMap() {
        map_image.setVisibility(View.GONE);
        tvLive.setVisibility(View.VISIBLE);
        if (mapView != null) {
            liveRender = new LiveMapProgressRendering(coordProducerConsumerQueue);
            LogUtils.debug("Strting ", "Live render");
        }
    }

    private Circle lastUserCircle;
    private ValueAnimator lastPulseAnimator;
    private Circle lastUserCircleFirst;
    private LiveMapDataFetching liveData = null;
    private Marker firstMarker = null;

    private boolean notifyTheDataAndRenderer = false;
    private final Handler mLiveRendererHandler = new Handler();
    private LiveMapProgressRendering liveRender = null;

    private Marker trackingMarkeryellow = null;
    private Marker selectedMarker;
    private long pulseDuration = 1000;
    Boolean myTempSpeedBoolean = false;
    private boolean firstTimeNew = false;
    int speedint, myTempSpeed;
    private Thread blink;
    private FrameLayout mapViewLayout;

    /**
     * Runs an endless cycle of helper threads. Each thread sleeps 2.3 s, then posts back to the
     * Handler of the thread that made the first call. That posted step alternates myTempSpeed
     * around speedint and starts the next thread. The blink field always holds the latest thread.
     */
    private void blink() {
        final Handler handler = new Handler();
        blink = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt from ReleaseAllResources only ends this sleep early, because
                    // the exception is swallowed. The post below still runs, so the chain stops
                    // only once onUserClosed is true.
                    Thread.sleep(2300);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (speedint > 4) {
                            // Applies only above 4. With speedint 50 and the flag starting false,
                            // myTempSpeed goes 53, then 47, then 53 again.
                            myTempSpeed = myTempSpeedBoolean ? speedint - 3 : speedint + 3;
                            myTempSpeedBoolean = !myTempSpeedBoolean;
                        }
                        if (!onUserClosed)
                            blink();
                    }
                });
            }
        });
        blink.start();
    }

    private Timer _t_ForServerSyncForLiveNodes;

    /**
     * time is in seconds and must be positive, because scheduleAtFixedRate rejects a period of
     * zero or less. Any earlier timer is cancelled first, so only one fetch schedule runs at a
     * time. The first tick fires immediately.
     */
    public void scheduleTimer(final Activity mycontext, int time) {
        if (_t_ForServerSyncForLiveNodes != null) {
            _t_ForServerSyncForLiveNodes.cancel();
        }
        _t_ForServerSyncForLiveNodes = new Timer();
        _t_ForServerSyncForLiveNodes.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mycontext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // An AsyncTask can execute only once, so each tick builds a new one. The
                        // tick is routed through runOnUiThread because the task is created and
                        // executed there.
                        liveData = new LiveMapDataFetching(coordProducerConsumerQueue);
                        liveData.execute();
                    }
                });
            }
        }, 0, time * 1000);
    }

    public boolean checkTheInternetSpeed(Context context) {
        final boolean isConnected = Utility.isConnectedFast(context);
        return isConnected;
    }

    /**
     * The coordinates are parsed before the dialog is built, so a non-numeric latitude or
     * longitude throws here and no dialog appears.
     */
    public void showNavigationDialog() {
        final double lat = Double.parseDouble(myvehicleinfo.getLatitude());
        final double log = Double.parseDouble(myvehicleinfo.getLongitude());
        new AlertDialog.Builder(context)
                .setMessage("Do you want to navigate to respective point ?")
                .setPositiveButton("Navigate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The intent carries FLAG_ACTIVITY_NEW_TASK because context may not be
                            // an Activity. If no app handles the navigation URI, the catch below
                            // shows a toast instead.
                            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + lat + "," + log)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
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
     * On Yes, the renderer is killed first. The release is then run with animate true, which
     * always takes the full teardown branch, and the host is told through finish. The flag set
     * here is this class's onUserClosed field.
     */
    public void showStopDialog(final Boolean slideUp) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to stop the Live Map Tracking for " + vehName + " !");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    LogUtils.debug("", "LiveMap Stop called After Confirming Yes");
                    // Requires the renderer created by SetLiveMap. Any exception in this block
                    // skips the remaining steps and is only printed.
                    liveRender.Kill();
                    // Set before the release, so ReleaseAllResources skips its own finish(true).
                    // finish(slideUp) on the next lines is then the host's only callback.
                    onUserClosed = true;
                    ReleaseAllResources(true);
                    updateMap.finish(slideUp);
                    DashboardActivity.moving = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // There is no negative button. Dismissing with back or an outside touch leaves tracking
        // running.
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * When animate is false and the user has not closed tracking, it only asks the socket client
     * to reconnect, and the queue, markers and timers stay in place. Otherwise it tears everything
     * down: queue, fetch timer, renderer callbacks, markers, chart, overlays, pending timeouts and
     * the blink chain. It then closes the socket client.
     */
    public void ReleaseAllResources(boolean animate) {
        LogUtils.debug("Releasing", "Resources");
        if (!onUserClosed && !animate) {
            if (UUIDService.client1 != null) {
                UUIDService.client1.reconnect();
            }
        } else {
            coordProducerConsumerQueue.clear();
            if (_t_ForServerSyncForLiveNodes != null) {
                _t_ForServerSyncForLiveNodes.cancel();
            }
            mLiveRendererHandler.removeCallbacks(liveRender);
            clearMarkers(markerList);
            DashboardActivity.moving = false;
            firstMarker = null;
            tvLive.setVisibility(View.GONE);
            // clearChart receives the inverse of animate. In this branch, animate is false only
            // when onUserClosed is already true.
            if (animate) {
                liveMapFragmentDashboardNew.clearChart(false);
            } else {
                liveMapFragmentDashboardNew.clearChart(true);
            }
            liveMapFragmentDashboardNew.setChartData();
            if (mapView != null) {
                mapView.getOverlays().clear();
                // One second later, the map zooms out to level 4 unless a new session has set
                // moving again in the meantime. The placeholder image is shown whenever mapCtrl
                // exists.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mapCtrl != null) {
                            if (!DashboardActivity.moving) {
                                mapCtrl.setZoom(4);
                                mapView.invalidate();
                            }
                            map_image.setVisibility(View.VISIBLE);
                        }
                    }
                }, 1000);
            }

            // Removes the pending 50 s or 130 s timeout so it cannot fire after teardown.
            // removeCallbacksAndMessages(null) also drops anything else queued on that handler.
            if (handler != null && firstRunnable != null) {
                handler.removeCallbacks(firstRunnable);
                handler.removeCallbacksAndMessages(null);
            } else if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            if (blink != null && blink.isAlive()) {
                blink.interrupt();
            }
            // Skipped on user-initiated paths, which call finish themselves, and when offline.
            if (!onUserClosed && Utility.isConnectedToInternet(context)) {
                updateMap.finish(true);
            }
            if (UUIDService.client1 != null) {
                // Re-armed so the next session starts with the single-point zoom again.
                firstZoom = true;
                UUIDService.client1.close();
                setstatusText("Disconnected");
            }
        }
    }

    public void clearMarkers(List<Marker> markerList) {
        if (mapView != null) {
            mapView.getOverlays().removeAll(markerList);
        }
    }

    /**
     * The fixed 1 lands in LightUpMarker's color parameter, so the icon is always reset to the
     * car. The color passed in here acts only as the switch for the info window.
     */
    private void colorTheMarker(Marker marker, int color) {
        LightUpMarker(marker, 1, color);
    }

    /**
     * Any positive color resets the icon to the car and drops the yellow tracking marker
     * reference. A positive label opens the info window. The marker is always remembered as
     * selectedMarker.
     */
    private void LightUpMarker(Marker marker, int color, int label) {
        if (color > 0) {
            marker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car2));
            trackingMarkeryellow = null;
        }
        if (label > 0) {
            marker.showInfoWindow();
        }
        selectedMarker = marker;
    }

    /**
     * Converts both points to Location and returns bearingTo in degrees east of true north, from
     * startPoint towards FinalPoint.
     */
    private float setTheBearingForLatLng(GeoPoint startPoint, GeoPoint FinalPoint) {
        Location mStartlocation = convertLatLngToLocation(startPoint);
        Location mEndlocation = convertLatLngToLocation(FinalPoint);
        return mStartlocation.bearingTo(mEndlocation);
    }

    private Location convertLatLngToLocation(GeoPoint latLng) {
        // The provider name is only a label. Latitude and longitude are the only values bearingTo
        // needs.
        Location location = new Location("axesLoc");
        location.setLatitude(latLng.getLatitude());
        location.setLongitude(latLng.getLongitude());
        return location;
    }

    /**
     * Builds a MapNik-tiled view with built-in zoom buttons and multi-touch disabled. This happens
     * only while the static mapAdded flag is false; createMap attaches the view afterwards.
     */
    private void createMapFirst() {
        if (!LiveMapFragmentDashboardNew.mapAdded) {
            LogUtils.debug("Dashboard ", "creating map ");
            mapView = new MapView(context);
            mapView.setTileSource(TileSourceFactory.MAPNIK);
            MapView.LayoutParams mLayoutParams = new MapView.LayoutParams(MapView.LayoutParams.MATCH_PARENT, MapView.LayoutParams.MATCH_PARENT, null, 0, 0, 0);
            mapView.setBuiltInZoomControls(false);
            mapView.setMultiTouchControls(false);
            mapView.invalidate();
        }
        LogUtils.debug("Dashboard ", "Moving " + DashboardActivity.moving);
    }

    /**
     * Attaches the view to mapViewLayout and creates its controller, at most once per mapAdded
     * cycle. It shows the Live label and keeps the dashboard screen on. moving is set to true even
     * when mapView is null.
     */
    private void createMap() {
        if (mapView != null) {
            map_image.setVisibility(View.GONE);
            tvLive.setVisibility(View.VISIBLE);
            if (DashBoardHomeActivity.getActivityInstance() != null) {
                DashBoardHomeActivity.getActivityInstance().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            // osmdroid sends this user agent with its tile requests, so it is set before the view
            // is added.
            Configuration.getInstance().setUserAgentValue("com.evlato.gt");
            // The static flag is shared across instances. The no-data timeout resets it to false,
            // which lets the next session attach a new view.
            if (!LiveMapFragmentDashboardNew.mapAdded) {
                LogUtils.debug("Dashboard ", "adding map ");
                LiveMapFragmentDashboardNew.mapAdded = true;
                mapViewLayout.addView(mapView, 0);
                mapCtrl = new MapController(mapView);
            }
        }
        DashboardActivity.moving = true;
        LogUtils.debug("Dashboard ", "Moving " + DashboardActivity.moving);
    }

    /**
     * Producer side of the queue. Each fix becomes a hidden marker wrapped in a LiveMapDataNode
     * and is queued. Any pending inactivity timeout is cancelled because data has arrived. While
     * firstZoom is set, the second queued point auto-starts play.
     */
    public void pinTheCoordinatedOnMap(GeoPoint coordinates, String time, int speed, String status) {
        tvLive.setText("Stop");
        if (!LiveMapFragmentDashboardNew.mapAdded) {
            createMapFirst();
            createMap();
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (lastPulseAnimator != null) {
            lastPulseAnimator.cancel();
        }
        LogUtils.debug("Speed ", " ?" + speed);
        // This local marker shadows the firstMarker field. It only carries the position for the
        // node and is never added to the map.
        Marker firstMarker = null;
        try {
            firstMarker = new Marker(mapView);
            firstMarker.setPosition(coordinates);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (firstMarker != null)
            firstMarker.setVisible(false);
        LiveMapDataNode liveNode = new LiveMapDataNode(firstMarker, time, speed, status);
        try {
            // A fresh point means the 50 s or 130 s disconnect timer armed by useHandler no longer
            // applies.
            if (handler != null && firstRunnable != null) {
                handler.removeCallbacks(firstRunnable);
                handler.removeCallbacksAndMessages(null);
            }
            coordProducerConsumerQueue.put(liveNode);
            LogUtils.debug("Live Map", "Queue size after insertion > " + coordProducerConsumerQueue.size());
            points_in_queue.setText("Points in queue " + coordProducerConsumerQueue.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Trace: the first point leaves the size at 1, so nothing happens. The second makes it 2,
        // and play sees more than one point and starts the renderer. Setting firstZoom false
        // afterwards stops later points from calling play again.
        if (firstZoom && coordProducerConsumerQueue.size() > 1 && !reconnected) {
            LogUtils.debug("After point one ", " Performing click");
            play();
            firstZoom = false;
        }

        if (reconnected) {
            int queuesize = coordProducerConsumerQueue.size();
        }
    }

    /**
     * Starts an animator from 0 to accuracy that restarts every duration ms forever. The caller
     * must cancel it; lastPulseAnimator is cancelled in pinTheCoordinatedOnMap and
     * changingAnimations.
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
     * Pans with animateTo. invalidate redraws when called on the UI thread, and postInvalidate
     * also works from other threads.
     */
    public void navigateToPoint(GeoPoint coordinates, boolean shouldMove) {
        mapCtrl.animateTo(coordinates);
        mapView.invalidate();
        mapView.postInvalidate();
    }

    /**
     * Stops the pulse and parks the first circle at 0,0 instead of removing it. It then arms the
     * disconnect timeout for 130 s, which a new point cancels.
     */
    public void changingAnimations() {
        LogUtils.debug("Changing ", "Animations");
        if (lastPulseAnimator != null) {
            lastPulseAnimator.cancel();
            if (lastUserCircleFirst != null) {
                lastUserCircleFirst.setCenter(new LatLng(0.0, 0.0));
            }
            LogUtils.debug("onLocationUpdated: ", "cancelled");
        }
        useHandler(130, false, false);
    }

    /**
     * Shows both the log layout and the status line, because either may have been hidden earlier.
     */
    public void setstatusText(String text) {
        LogUtils.debug("Setting current Status :", "" + text);
        log_layout.setVisibility(View.VISIBLE);
        current_status.setVisibility(View.VISIBLE);
        current_status.setText(text);
    }

    /**
     * The single pending timeout action, posted on handler by useHandler. It is cancelled when a
     * point arrives, when useHandler re-arms it, and in teardown.
     */
    private Runnable firstRunnable;


    /**
     * Consumer side of the queue. Warm-up takes two nodes and places the car marker. run then
     * interpolates from startLatLng to endLatLng over 10 s, reposting every 16 ms. At the end of
     * each segment it takes the next node, or it waits and shows the waiting marker.
     */
    public class LiveMapProgressRendering implements Runnable {
        private final BlockingQueue<LiveMapDataNode> consumerQueue;
        private final Interpolator interpolator = new LinearInterpolator();
        int currentIndex = 0;
        int zoom = 16;
        long start = SystemClock.uptimeMillis();
        /**
         * Previous frame's position, used as the tail of the trail segment. It is null at the
         * start of each segment.
         */
        GeoPoint oldPosition = null;
        private Marker trackingmarker;
        private GeoPoint startLatLng = null, endLatLng = null;
        private boolean showPolyline = false;
        /**
         * The names are crossed: fetchEndLatLngfromQueue returns predecessorLatLng, and
         * fetchStartLatLngfromQueue returns successorLatLng. After warm-up, predecessor holds the
         * second node and successor holds the first.
         */
        private GeoPoint predecessorLatLng = null, successorLatLng = null;
        private LiveMapDataNode firstNode = null, secondNode = null;
        private Polyline currentPolyline = new Polyline();
        private String TAG = this.getClass().getSimpleName();
        /**
         * Set from the speed of each new node (0 below 40, 1 from 40 to 65, 2 above 65). Every
         * case in run divides by ANIMATE_SPEED_FAST, so each segment lasts 10000 ms.
         */
        private int nextRunSlowOrFast = 0;
        private static final int ANIMATE_SPEED_TURN = 5000;
        private static final int ANIMATE_SPEED_FAST = 10000;
        private static final int ANIMATE_SPEED_SLOW = 21000;
        private static final int ANIMATE_SPEED_NORMAL = 15000;

        /**
         * True while the marker is showing the waiting state. It prevents the waiting setup and
         * the 50 s timeout from re-arming on every 16 ms frame.
         */
        private boolean hideInfoWindowMarker = false;

        private LiveMapProgressRendering(BlockingQueue<LiveMapDataNode> coordProducerConsumerQueue) {
            this.consumerQueue = coordProducerConsumerQueue;
        }

        private void setTheFirstLiveNode(LiveMapDataNode firstNode) {
            LogUtils.debug(TAG, "first node is " + firstNode.getCoordinates().getPosition().getLatitude());
            this.firstNode = firstNode;
        }

        private void setTheSecondLiveNode(LiveMapDataNode secondLiveNode) {
            this.secondNode = secondLiveNode;
        }

        private LiveMapDataNode getTheFirstLiveMapNode() {
            return this.firstNode;
        }

        private LiveMapDataNode getTheSecondLiveMapNode() {
            return this.secondNode;
        }

        private GeoPoint fetchEndLatLngfromQueue() {
            return predecessorLatLng;
        }

        private GeoPoint fetchStartLatLngfromQueue() {
            return successorLatLng;
        }

        /**
         * Restarts the segment clock. Because of the crossed names, endLatLng receives
         * predecessorLatLng and startLatLng receives successorLatLng.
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
         * Removes the car marker and any queued frame. It sets the waiting flag, drops all queued
         * points and removes the renderer's markers.
         */
        public void Kill() {
            if (trackingmarker != null)
                trackingmarker.remove(mapView);

            mLiveRendererHandler.removeCallbacks(liveRender);
            notifyTheDataAndRenderer = true;
            consumerQueue.clear();
            clearMarkers(markerList);
        }

        /**
         * Requires at least two queued points, which startLiveRendering checks, because take would
         * otherwise block. The first taken node becomes the segment start and the second the end.
         * Both speeds go to the chart.
         */
        public void DoTheWarmUp(boolean showPolyline) {
            LogUtils.debug(TAG, "Warming up ");
            startOverAgain();
            this.showPolyline = showPolyline;
            LiveMapDataNode firstPoint = consumerQueue.peek();
            mapCtrl.setCenter(firstPoint.getCoordinates().getPosition());
            mapCtrl.setZoom(17);
            mapView.invalidate();
            LiveMapDataNode firstNode = null;
            try {
                firstNode = consumerQueue.take();
                liveMapFragmentDashboardNew.addEntry(firstNode.getTheSpeed());
                setTheFirstLiveNode(firstNode);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LiveMapDataNode secondNode = null;
            try {
                secondNode = consumerQueue.take();
                liveMapFragmentDashboardNew.addEntry(secondNode.getTheSpeed());
                setTheSecondLiveNode(secondNode);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // These names are reversed: endPoint is the first node and startPoint the second. The
            // car therefore starts at the first node, heading towards the second.
            GeoPoint endPoint = firstNode.getCoordinates().getPosition();
            GeoPoint startPoint = secondNode.getCoordinates().getPosition();
            if (showPolyline) {
                points.add(endPoint);
                LogUtils.debug(TAG, "showing polyline " + endPoint + " and " + firstNode.getCoordinates().getPosition());
            }
            predecessorLatLng = getTheSecondLiveMapNode().getCoordinates().getPosition();
            successorLatLng = getTheFirstLiveMapNode().getCoordinates().getPosition();
            float calculatedBearing = getTheBearing(endPoint, startPoint);

            // The arguments are passed in the order setupMap expects, so the marker is placed on
            // the first node, rotated along the bearing from the first node to the second.
            setupMap(endPoint, startPoint, calculatedBearing);
        }

        /**
         * Creates the car marker, adds it to both the overlays and markerList, resets the segment
         * clock and posts the first frame on a new Handler. Later frames go through
         * mLiveRendererHandler.
         */
        private void setupMap(GeoPoint startPoint, GeoPoint endPoint, float calculatedBearing) {
            LogUtils.debug(TAG, " setting up map " + startPoint.getLatitude() + " bearing > " + calculatedBearing);
            mapCtrl.setCenter(startPoint);
            mapCtrl.setZoom(17);
            trackingmarker = new Marker(mapView);
            trackingmarker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car2));
            trackingmarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {
                    return false;
                }
            });
            trackingmarker.setPosition(startPoint);
            trackingmarker.setRotation(calculatedBearing * -1);
            markerList.add(trackingmarker);
            mapView.getOverlays().add(trackingmarker);
            mapView.invalidate();
            liveRender.startOverAgain();
            new Handler().post(liveRender);
        }

        /**
         * Builds a 2.5-pixel magenta line between the two points. It then reseeds points with
         * startPoint only, the newer point of the pair.
         */
        private Polyline createThePolyLine(GeoPoint endPoint, GeoPoint startPoint) {
            LogUtils.debug(TAG, "Size of points >> " + points.size() + endPoint + " " + startPoint);
            List<GeoPoint> pointList = new ArrayList<>();
            pointList.add(endPoint);
            pointList.add(startPoint);
            Polyline line = new Polyline();
            line.setPoints(pointList);
            line.setWidth(2.5f);
            line.setColor(Color.parseColor("#FF00FF"));
            pointList.clear();
            points.clear();
            points.add(0, startPoint);
            return line;
        }

        /**
         * Each call adds a new short line to the overlays, so the trail accumulates frame by
         * frame. Only the currentPolyline reference moves to the newest line.
         */
        private void updatePolyLine(GeoPoint secondPoint, GeoPoint firstPoint, float calculatedBearing) {
            LogUtils.debug(TAG, "Updating polyline");
            currentPolyline = createThePolyLine(secondPoint, firstPoint);
            mapView.getOverlays().add(currentPolyline);
            mapView.postInvalidate();
        }

        /**
         * Stops animation and drops all queued points. After 10 minutes without data, this is what
         * run calls.
         */
        public void stopLiveRendering() {
            notifyTheDataAndRenderer = true;
            liveRender.Kill();
        }

        /**
         * Does nothing with fewer than two queued points, so warm-up's two blocking takes never
         * wait.
         */
        public void startLiveRendering(boolean showPolyline) {
            LogUtils.debug(TAG, "Live render > ");
            if (consumerQueue.size() > 1) {
                LogUtils.debug(TAG, "Live render");
                liveRender.DoTheWarmUp(showPolyline);
            }
        }

        /**
         * Runs once per frame. It moves or idles the car marker, extends the trail, and then
         * either schedules the next frame, advances to the next queued node, or waits for data.
         */
        @Override
        public void run() {
            // Linear interpolation of the marker between the previous and the latest point
            long elapsed = SystemClock.uptimeMillis() - start;
            double t;
            switch (nextRunSlowOrFast) {
                case 1:
                    t = interpolator.getInterpolation((float) elapsed / ANIMATE_SPEED_FAST);
                    break;
                case 2:
                    t = interpolator.getInterpolation((float) elapsed / ANIMATE_SPEED_FAST);
                    break;
                case 0:
                    t = interpolator.getInterpolation((float) elapsed / ANIMATE_SPEED_FAST);
                    break;
                default:
                    t = interpolator.getInterpolation((float) elapsed / ANIMATE_SPEED_FAST);
            }
            // Straight linear blend. With a start latitude of 10.0, an end of 10.1 and an elapsed
            // time of 5000 ms, t = 0.5 and the latitude is 10.05.
            double lat = t * endLatLng.getLatitude() + (1 - t) * startLatLng.getLatitude();
            double lng = t * endLatLng.getLongitude() + (1 - t) * startLatLng.getLongitude();
            GeoPoint newPosition = new GeoPoint(lat, lng);
            if (!notifyTheDataAndRenderer) {
                // Leaving the waiting state closes the info window and restores the car icon.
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
                float theBearing = getTheBearing(startLatLng, endLatLng);
                trackingmarker.setPosition(newPosition);
                trackingmarker.setRotation(-1 * theBearing);
            } else {
                if (notifyTheDataAndRenderer) {
                    // Runs on the first waiting frame, or whenever the message differs from the
                    // current snippet. An empty buffer is replaced with a default waiting text
                    // before it is shown on the yellow marker.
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
                        trackingmarker.setSnippet(messageShowBuffer);
                        trackingmarker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car_yellow));
                        // Arms the disconnect runnable for 50 s. A new point in
                        // pinTheCoordinatedOnMap cancels it.
                        useHandler(50, false, false);
                    }
                    hideInfoWindowMarker = true;
                }
            }
            // Draws a trail piece from the previous frame's position to the new one and pans to
            // the older point. On a segment's first frame, the trail starts from the segment
            // start.
            if (!notifyTheDataAndRenderer && showPolyline) {
                if (oldPosition == null) {
                    oldPosition = fetchStartLatLngfromQueue();
                    LogUtils.debug(TAG, "Old Pos 1 >> " + oldPosition + " Size of consumer > " + consumerQueue.size());
                }
                float calculatedBearing = getTheBearing(oldPosition, newPosition);
                updatePolyLine(oldPosition, newPosition, calculatedBearing);
                mapCtrl.animateTo(oldPosition);
                oldPosition = newPosition;
                LogUtils.debug(TAG, "Old position >> " + oldPosition);
            }
            if (t < 1.0) {
                mLiveRendererHandler.postDelayed(this, 16);
            } else {
                // Take is reached only when at least one node is queued, so it does not block the
                // frame.
                if (consumerQueue.size() >= 1) {
                    currentIndex++;

                    notifyTheDataAndRenderer = false;
                    LogUtils.debug(TAG, "Data Rendering Change Camera");
                    LiveMapDataNode getPresentPoint = null;
                    LiveMapDataNode secondOne = getTheSecondLiveMapNode();
                    try {
                        getPresentPoint = consumerQueue.take();
                        points_in_queue.setText("Points in Queue :" + consumerQueue.size());
                        liveMapFragmentDashboardNew.addEntry(getPresentPoint.getTheSpeed());
                        mapCtrl.animateTo(getPresentPoint.getPoint());
                        LogUtils.debug(TAG, "head changed" + getPresentPoint.getCoordinates().getPosition().getLatitude());
                        // Clearing oldPosition makes the next segment's trail start from its own
                        // start point.
                        oldPosition = null;
                        currentPolyline.getPoints().clear();
                        currentPolyline = new Polyline();
                        LogUtils.debug(TAG, "Point size >> " + currentPolyline.getPoints().size());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Trace: with the previous end at B and the new node C, the segment becomes B
                    // to C, and predecessor/successor become C and B for the next round.
                    endLatLng = getPresentPoint.getCoordinates().getPosition();
                    startLatLng = fetchEndLatLngfromQueue();
                    predecessorLatLng = endLatLng;
                    successorLatLng = startLatLng;
                    start = SystemClock.uptimeMillis();
                    fetchStartLatLngfromQueue();
                    GeoPoint end = fetchEndLatLngfromQueue();

                    setTheFirstLiveNode(secondOne);
                    setTheSecondLiveNode(getPresentPoint);
                    // A car marker for the point just reached is created and kept in markerList,
                    // so teardown can remove it.
                    Marker marker = new Marker(mapView);
                    marker.setPosition(end);
                    marker.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_loc_car2));
                    marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker, MapView mapView) {
                            return false;
                        }
                    });
                    markerList.add(marker);
                    start = SystemClock.uptimeMillis();

                    // Every branch posts the next frame after 16 ms; only nextRunSlowOrFast
                    // differs between them.
                    if (getPresentPoint.getTheSpeed() < 40) {
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 0;
                    } else if (getPresentPoint.getTheSpeed() >= 40 && getPresentPoint.getTheSpeed() <= 65) {
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 1;
                    } else if (getPresentPoint.getTheSpeed() > 65) {
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 2;
                    } else {
                        mLiveRendererHandler.postDelayed(liveRender, 16);
                        nextRunSlowOrFast = 0;
                    }
                } else {
                    LogUtils.debug(TAG, "Waiting for Node Time:" + elapsed);
                    // elapsed counts from the segment start, so 600000 ms includes the 10 s
                    // animation. After about 10 minutes without a new node, rendering stops.
                    if (elapsed >= (10 * 60 * 1000)) {
                        stopLiveRendering();
                    } else {
                        // Enters the waiting state and keeps polling every 16 ms until a node
                        // arrives or the limit above is reached.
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
     * When isDisconnecEnded is true, firstRunnable is left unchanged, so useHandler reposts the
     * previous action. Otherwise isTimeNotAvailable chooses between deferring to
     * changingAnimations, which arms a 130 s timeout, and closing the session immediately.
     */
    private void createRunnable(final boolean isDisconnecEnded, boolean isTimeNotAvailable) {
        if (!isDisconnecEnded) {
            if (isTimeNotAvailable) {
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
                        if (UUIDService.client1 != null) {
                            LogUtils.debug("Time Up ", " Closing Sockets");
                            firstZoom = true;
                            UUIDService.client1.close();
                            // Set before the release, so the full teardown runs and its built-in
                            // finish is skipped. finish(true) below is then the only callback.
                            onUserClosed = true;
                            ReleaseAllResources(true);
                            map_image.setVisibility(View.VISIBLE);
                            setstatusText("Disconnected");
                            updateMap.finish(true);
                        }
                    }
                };
            }
        }
    }

    /**
     * Wraps the points as LatLng for the Utility bearing helper.
     */
    private float getTheBearing(GeoPoint startLatLng, GeoPoint endLatLng) {
        return Utility.setTheBearingForLatLng(new LatLng(startLatLng.getLatitude(), startLatLng.getLongitude()), new LatLng(endLatLng.getLatitude(), endLatLng.getLongitude()));
    }

    /**
     * time is in seconds. Any pending timeout is removed first, and a new Handler is bound to the
     * calling thread, so only the latest timeout stays armed.
     */
    public void useHandler(int time, boolean isDisconnecEnded, boolean isTimeNotAvailable) {
        if (handler != null && firstRunnable != null) {
            LogUtils.debug("Removing", "Runnables");
            handler.removeCallbacks(firstRunnable);
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        createRunnable(isDisconnecEnded, isTimeNotAvailable);
        handler.postDelayed(firstRunnable, time * 1000);
    }

    /**
     * Periodic fetch started by scheduleTimer. The background step returns either the raw response
     * or a fixed sentinel string. onPostExecute turns that result into user messages and advances
     * lastDate.
     */
    public class LiveMapDataFetching extends AsyncTask<String, Void, String> {
        /**
         * Built when the task is constructed, which scheduleTimer does on the UI thread.
         */
        final ProgressDialog progressDialog = new ProgressDialog(context);
        private final BlockingQueue<LiveMapDataNode> producerQueue;

        public LiveMapDataFetching(BlockingQueue<LiveMapDataNode> producerQueue) {
            this.producerQueue = producerQueue;
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder response = new StringBuilder();
            HttpURLConnection connection = null;
            boolean isInternetSpeedAvailable = checkTheInternetSpeed(context);
            // The server is queried only after the first fetch has flipped fromlist to false. A
            // cancelled task falls through to the last branch.
            if (!isCancelled() && !fromlist) {
                try {
                    LogUtils.debug("", "Data Fetching Sent Request");
                    connection = (HttpURLConnection) new URL(Gtropy.Url_Path + "api/mobilelivetrack/").openConnection();
                    // Two-minute connect and read timeouts. A failure lands in the catch below,
                    // which turns it into a sentinel.
                    connection.setConnectTimeout(120 * 1000);
                    connection.setReadTimeout(120 * 1000);
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded;");
                    connection.setUseCaches(false);
                    connection.connect();
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    if (lastDate == null) {
                        lastDate = "EMPTY";
                    }
                    LogUtils.debug("", "LastDateTime:" + lastDate);
                    // The form body carries the IMEI and the last timestamp, both URL-encoded as
                    // UTF-8.
                    String msg = "imei=" + URLEncoder.encode(myvehicleinfo.getImei(), "UTF-8") + "&dttime=" + URLEncoder.encode(lastDate, "UTF-8");
                    LogUtils.debug("Live Map Dashboard", "post data ? " + response.toString());
                    out.writeBytes(msg);
                    out.flush();
                    out.close();
                    InputStream is = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line;
                    // readLine drops line breaks, so a multi-line response is joined into one
                    // string before JSON parsing.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    LogUtils.debug("Live Map Dashboard", "Response ? " + response.toString());
                    try {
                        reader.close();
                    } catch (IOException e) {
                        response.append("Hell Slow");
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // The sentinel depends on connectivity: no connection gives NoCoverage, and
                    // any other failure gives Slow.
                    if (!Utility.isConnectedToInternet(context)) response.append("Hell NoCoverage");
                    else response.append("Hell Slow");
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            } else if (!isCancelled() && fromlist) {
                if (nodelist != null) {
                    LogUtils.debug("LiveMApNinja ", "nodelistsize " + nodelist.size());
                    // Serializes nodes as lat,lng,time,speed records ending in a semicolon. For
                    // example, one node at 12.5, 77.1 with time 100 and speed 30 gives
                    // 12.5,77.1,100,30;. A null nodelist yields an empty string.
                    for (int i = 0; i < nodelist.size(); i++) {
                        response.append(nodelist.get(i).getPoint().getLatitude());
                        response.append(",");
                        response.append(nodelist.get(i).getPoint().getLongitude());
                        response.append(",");
                        response.append(nodelist.get(i).getTime());
                        response.append(",");
                        response.append(nodelist.get(i).getTheSpeed());
                        response.append(";");
                    }
                }
            } else {
                if (!Utility.isConnectedToInternet(context)) response.append("Hell NoCoverage");
                else if (!isInternetSpeedAvailable) response.append("Hell Slow");
                else if (isCancelled()) response.append("Task Cancelled");
            }
            return response.toString();
        }


        @Override
        protected void onPreExecute() {
            // The dialog appears only before the first completed fetch. context must be a
            // MapMergedActivity, otherwise the cast throws.
            if (!firstTime) {
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please Wait Getting The Coordinates from the server....");
                if (!((MapMergedActivity) context).isFinishing()) {
                    progressDialog.show();
                }
            }
        }

        @Override
        protected void onPostExecute(String json_string) {
            LogUtils.debug("", "Data Fetching PostExecute");
            try {
                if (progressDialog != null && !firstTime) {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogUtils.debug("Exception", "" + e.getMessage());
            }
            // Set after the dismissal check, so later fetches never show or dismiss the dialog.
            firstTime = true;
            // The sentinels become messageShowBuffer text that the waiting marker shows, and a
            // long toast is shown as well.
            if (json_string.equalsIgnoreCase("Hell Slow")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Internet is slow, Live Map Rendering may take time";
                }
                Toast.makeText(context, "Internet is slow, Live Map Rendering may take time", Toast.LENGTH_LONG).show();
            } else if (json_string.equalsIgnoreCase("Hell NoCoverage")) {
                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";
                }
                Toast.makeText(context, "Connectivity Lost, Live Map won't work", Toast.LENGTH_LONG).show();
            } else if (fromlist == true) {
                fromlist = false;
                // An empty response splits into one empty record. Its latitude fails parseDouble
                // with NumberFormatException, which is caught, so the loop ends with lastDate
                // unchanged.
                String latlang[] = json_string.split(";");
                LogUtils.debug("LiveMapActivity", "points" + latlang.length);
                for (int i = 0; i < latlang.length; i++) {
                    try {
                        String data[] = latlang[i].split(",");
                        LogUtils.debug("LiveMapActivity", "data ? " + latlang[i]);
                        double lat = Double.parseDouble(data[0]);
                        double lon = Double.parseDouble(data[1]);
                        String datetime = data[2];
                        int speed = Integer.parseInt(data[3]);
                        LatLng thisPos = new LatLng(lat, lon);
                        LogUtils.debug("LiveMapModel", "Data Stored" + lat + " " + lon + " " + datetime + " " + speed);
                        // Each parsed record overwrites lastDate, so the last record's time is
                        // what the first server request sends.
                        lastDate = datetime;
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                try {
                    JSONArray results = new JSONArray(json_string.toString());
                    synchronized (messageShowBuffer) {
                        // An empty array sets Not Moving!, which play uses to show its not-moving
                        // toast.
                        if (results.length() == 0) {
                            messageShowBuffer = "Not Moving!";
                            LogUtils.debug("", "Data Storing PostExecute Not Moving");
                        }
                    }
                    if (results.length() > 0) for (int i = 0; i < results.length(); i++) {
                        JSONObject row = results.getJSONObject(i);
                        double lat = row.getDouble("lat");
                        double lon = row.getDouble("lng");
                        String datetime = row.getString("dttime");
                        int speed = row.getInt("speed");
                        LatLng thisPos = new LatLng(lat, lon);
                        LogUtils.debug("", "Data Stored");
                        // Each row overwrites lastDate, so the next request sends the dttime of
                        // the array's last row.
                        lastDate = datetime;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(json_string);
        }
    }

    /**
     * With false, it arms a 30 s timeout that tears the session down and reports that live map
     * cannot start. With true, it cancels that timeout, which setNoDataText does.
     */
    public void createHandlerNoData(boolean myHandler) {
        if (!myHandler) {
            LogUtils.debug("Handler No Data ", "Creating");
            handlerNoData = new Handler();
            handlerNoData.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Runs before onUserClosed is set, so this release may also call finish(true)
                    // if the device is online.
                    ReleaseAllResources(true);
                    LiveMapModelSocketOsm.onUserClosed = true;
                    // Cleared so the next start builds and attaches a fresh map view.
                    LiveMapFragmentDashboardNew.mapAdded = false;
                    setNoDataText("Cannot Start Live Map. Please Try Later");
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
