/*
 * Plays back a vehicle's live track on an osmdroid map by pairing a producer that fetches
 * positions with a consumer that animates a marker between them. A Timer fires every 60 seconds
 * and runs a LiveMapDataFetching task on the UI thread. The first run replays the node list passed
 * in the intent, and later runs POST to the server for positions after lastDateTime. Each position
 * becomes a LiveMapDataNode put on coordProducerConsumerQueue. Pressing play with at least three
 * queued nodes makes LiveMapProgressRendering take two nodes, place a tracking marker and re-post
 * itself every 16 ms to slide the marker along each segment, taking the next node when a segment
 * ends. messageShowBuffer carries status text from the fetch results to the play button and the
 * marker's snippet, and ReleaseAllResources stops the timer, the fetch and the renderer when the
 * screen is stopped or paused.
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
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;

/**
 * Runs full screen with the screen kept on, and pausing always releases resources and finishes it,
 * so tracking lasts only while the screen is in the foreground.
 */
public class LiveMapOsmNinja extends FragmentActivity {

    /**
     * Target gauge value of the last blink step; it is reused as the next target whenever the
     * gauge reads 4 or less.
     */
    private   int myTempSpeed;
     VehicleInfo myvehicleInfo;
    private  FrameLayout overlayout;
    private  TextView speedTv,title;
    /**
     * Speed gauge with a maximum of 120 set in onCreate; fetch results, blink and the renderer all
     * animate its progress property.
     */
    private  ArcProgress speed;

    /**
     * Shows the gauge and animates its arcAngle property to 270 over 800 ms with deceleration;
     * ObjectAnimator reaches the property through a setter named after it, so ArcProgress needs a
     * matching float setter.
     */
    public void setArcProgress(){
        speed.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(speed,
                "arcAngle", 270f);
        anim.setDuration(800);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {


            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

        });



    }
    private int i;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.debug(TAG,"Here we go");
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which is why this comes right
        // after super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.firsttime = false;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

 setContentView(R.layout.activity_live_map_osm);
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/digital.ttf");
        maptype= (ImageView) findViewById(R.id.live_map_type);
        overlayout= (FrameLayout) findViewById(R.id.overlayLive);
        speedTv= (TextView) findViewById(R.id.speedTv);
        title= (TextView) findViewById(R.id.title);
        speed= (ArcProgress) findViewById(R.id.speed);

        maptype.setVisibility(View.GONE);
        // Server speeds are applied to the gauge as they are, against this maximum of 120.
        speed.setMax(120);

        mapView = (MapView) findViewById(R.id.map2);
        mapView.setMultiTouchControls(true);
        mapView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
         // Warm-up, setupMap and every trail frame center, zoom and pan the map through this
         // controller.
         mapController = new MapController(mapView);

        // LastTime seeds the dttime cursor for the first server request, and NodeList is the
        // backlog that the first fetch replays; NodeList must be present because its size is read
        // right away.
        lastDateTime = getIntent().getStringExtra("LastTime");
        nodelist =(List<LiveMapDataNode>) getIntent().getSerializableExtra("NodeList");
        LogUtils.debug("List size ", "is > "+nodelist.size());

        back = (ImageView) findViewById(R.id.backLive);

        // Back goes through the stop confirmation instead of leaving directly.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStopDialog();

            }
        });

        speedTv.setTypeface(typeface);

        play = (ImageView) findViewById(R.id.live_map_play);


        progressBarForLoading = (ProgressBar) findViewById(R.id.progressBarForMapLoading);
        progressBarForLoading.setVisibility(View.GONE);

        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The vehicle's name appears in the title, the stop dialog and the marker title, and its
        // IMEI is sent with every server request.
        myvehicleInfo = GtropyLocationApplication.getVehicleInfo();

        title.setText(String.valueOf(myvehicleInfo.getVehicleName()));

        overlayout.setVisibility(View.GONE);



        // Unbounded queue shared by the fetch task, which puts nodes, and the renderer, which
        // peeks and takes them; both sides touch it on the main thread because nodes are queued in
        // onPostExecute.
        coordProducerConsumerQueue = new LinkedBlockingQueue<LiveMapDataNode>();
        serverSyncTimer = new Timer();


        // Fires at once and then every 60000 ms on the Timer's own thread. The hop to the UI
        // thread is needed because an AsyncTask is created and executed there, and a new instance
        // is made each time because a task can run only once.
        serverSyncTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {

                        LogUtils.debug(TAG,"Fetching data"+lastDateTime+" "+coordProducerConsumerQueue.size());

                        liveData = new LiveMapDataFetching(coordProducerConsumerQueue);
                        liveData.execute();
                    }
                });
            }
        }, 0, 60000); // 60 secs

        // The tag is the button's state: "Play" means idle and "STOP" means rendering, and the
        // click handler branches on it.
        play.setTag("Play");
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtils.debug(TAG,"on click play "+coordProducerConsumerQueue.size());
                try {
                    if (v.getTag() == "Play") {
                        // Three nodes are required because warm-up takes two to form the first
                        // segment and startLiveRendering itself checks for more than two.
                        if (coordProducerConsumerQueue.size() >= 3) {
                            LogUtils.debug(TAG,"Setting arc progress ");
                           setArcProgress();
                           blink();
                            progressBarForLoading.setVisibility(View.GONE);
                            liveRender.startLiveRendering(true);
                            play.setTag("STOP");
                            play.setImageDrawable(getResources().getDrawable(R.drawable.ic_stop));
                              } else {

                                // With fewer than three nodes the gauge is hidden. An empty queue
                                // toasts only when the last server reply was an empty array, and
                                // one or two nodes ask the user to wait.
                                speedTv.setVisibility(View.GONE);
                                speed.setVisibility(View.GONE);
                            synchronized (messageShowBuffer) {

                                   if (coordProducerConsumerQueue.size() == 0) {

                                       if (messageShowBuffer.equals("Not Moving!")) {
                                           progressBarForLoading.setVisibility(View.GONE);
                                           Toast.makeText(getApplicationContext(), getString(R.string.vehicle_not_moving), Toast.LENGTH_SHORT)
                                                   .show();
                                       }

                                   } else {
                                       progressBarForLoading.setVisibility(View.GONE);
                                       Toast.makeText(
                                               getApplicationContext(),
                                               getString(R.string.text_please_wait_for_some_time_to_fetch_the_vehicle_data),
                                               Toast.LENGTH_SHORT).show();
                                   }
                               }


                        }

                    } else if (v.getTag() == "STOP") {

                            // While rendering, the same button asks for confirmation before
                            // stopping and closing the screen.
                            showStopDialog();

                    }
                } catch (Exception e) {
                	
                }
            }
        });

		/*
         * No Internet
		 */
        if (!checkTheInternetSpeed(getApplicationContext())) {

            // checkTheInternetSpeed asks Utility whether the connection is fast; when it is not,
            // this warning is shown instead of creating the renderer here.
            showMessageDialog(getString(R.string.text_live_map_requires_good_internet_speed_for_rendering_so)+
                    getString(R.string.text_please_make_sure_that_you_are_using_3g_connection_or_highspeed_internet)+
                          getString(R.string.text_live_map_may_not_work_perfectly_in_2g_slow_Internet));


        }

		/*
		 * Map availability
		 */
        else {
            // On a fast connection the button starts idle and the renderer is built at once,
            // before any node has arrived; nothing draws until play is pressed.
            play.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
            play.setTag("Play");



        if (mapView!= null) {


                LogUtils.debug(TAG,"Starting render 1 "+coordProducerConsumerQueue.size());
                liveRender = new LiveMapProgressRendering(coordProducerConsumerQueue);

        } else {
            Toast.makeText(
                    LiveMapOsmNinja.this,
                    getString(R.string.text_please_check_your_google_play_services_in_order_to_run_this_feature),
                    Toast.LENGTH_LONG).show();
        }


        }


    }

    /**
     * Any pause, such as switching apps or the screen turning off, tears everything down and
     * closes the screen, so the timer and the animation never keep running in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.debug("", "LiveMap Pause");
        ReleaseAllResources();
        finish();

    }

    @Override
    public void onBackPressed() {

            showStopDialog();

    }

    /**
     * Builds the slow-network warning. Confirm sets the tag back to "Play" and creates the
     * renderer; when there is no map view it toasts and returns without dismissing.
     */
    public void showMessageDialog(String nMessage) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(nMessage);

        alert.setPositiveButton("Confirm",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        play.setImageDrawable(getResources().getDrawable(R.drawable.ic_stop));
                        play.setTag("Play");
                        if (mapView != null) {
                            mapView = mapView;
                            LogUtils.debug(TAG,"Starting render 2"+coordProducerConsumerQueue.size());
                            liveRender = new LiveMapProgressRendering(coordProducerConsumerQueue);
                        } else {
                            Toast.makeText(
                                    getApplicationContext(),
                                    getString(R.string.text_sorry_unable_to_load_live_map_on_your_phone)+
                                            getString(R.string.text_google_map_error),
                                    Toast.LENGTH_LONG).show();
                            return;

                        }

                        dialog.dismiss();

                    }
                });

        // Only Confirm creates the renderer that play needs, so the warning is not dismissed without it.
        alert.setCancelable(false);

        alert.show();

    }

    /**
     * This reschedules itself until the screen finishes. Every 2300 ms a new thread sleeps, then
     * the gauge is nudged 3 units up or down around its current value, alternating direction.
     * Starting from progress 50, the target is 53 and then back to about 50. At 4 or below, the
     * previous target is reused.
     */
    private void blink() {
        // The Handler is created on the calling UI thread, so the posted step runs there even
        // though the sleep happens on a new thread.
        final android.os.Handler handler = new android.os.Handler();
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
                        // Ends the chain once the activity is finishing; otherwise each step
                        // schedules the next one.
                        if (isFinishing()) return;
                        int speedValue=speed.getProgress();
                        if(speedValue>4)
                        {
                            myTempSpeed=myTempSpeedBoolean ? speedValue-3 : speedValue+3;
                            myTempSpeedBoolean=!myTempSpeedBoolean;


                        }

                        ObjectAnimator anim = ObjectAnimator.ofInt(speed,
                                "progress", myTempSpeed);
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
     * Yes kills the renderer, releases the timer, fetch and markers, then finishes the screen. The
     * message ends with the vehicle name.
     */
    public void showStopDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(getString(R.string.text_do_you_want_to_stop_the_live_map_tracking_for)+myvehicleInfo.getVehicleName()+" !");

        alert.setPositiveButton(getString(R.string.yes),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        LogUtils.debug("", "LiveMap Stop called After Confirming Yes");

                        if (liveRender != null)
                            liveRender.Kill();
                        ReleaseAllResources();

                        finish();




                    }
                });

        // Cancelable, so tapping outside the dialog or pressing back leaves tracking running.
        alert.setCancelable(true);

        alert.show();

    }




    /**
     * For each node in turn it sets the speed text, starts a 500 ms gauge animation and builds a
     * marker at the node's point, so the text ends on the last node's speed. The markers are
     * neither added to the map nor queued.
     */
    public void pinTheCoordinatesOnMap(List<LiveMapDataNode> nodelist) {
        for (int i =0; i< nodelist.size();i++)
        {
            int theSpeed=nodelist.get(i).getTheSpeed();
            speedTv.setText((getString(R.string.speed))+" "+theSpeed);

           ObjectAnimator anim = ObjectAnimator.ofInt(speed,
                  "progress", theSpeed);
           anim.setDuration(500);
           anim.setInterpolator(new DecelerateInterpolator());
           anim.start();


            Marker mMarker = null;
            try {


                mMarker = new Marker(mapView);
                mMarker.setPosition(new GeoPoint(nodelist.get(i).getPoint().getLatitude(), nodelist.get(i).getPoint().getLongitude()));
                mMarker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_loc_car2));
                mMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker, MapView mapView) {
                        return false;
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

                LiveMapDataNode mNode = new LiveMapDataNode(mMarker, nodelist.get(i).getTime(), theSpeed);
                LiveMapDataNode mNode1 = new LiveMapDataNode(mMarker, nodelist.get(i).getTime(), theSpeed);



        }

    }

    /**
     * Contains Repeated fetching data and Storing into producer consumer queue
     * and executes after every 60 secs(scheduled)
     *
     *
     ***/

    public class LiveMapDataFetching extends AsyncTask<String, Void, String> {

        /**
         * A dialog is created with each task but shown only on the first fetch, while firstTime is
         * still false.
         */
        final ProgressDialog progressDialog = new ProgressDialog(
                LiveMapOsmNinja.this);



        /**
         * The same queue instance the renderer consumes as consumerQueue.
         */
        private final BlockingQueue<LiveMapDataNode> producerQueue;
        public LiveMapDataFetching(BlockingQueue<LiveMapDataNode> queue) {
            producerQueue = queue;
        }

        /**
         * Returns the raw response body, a semicolon-separated replay of nodelist, or one of the
         * marker strings "Hell Slow", "Hell NoCoverage" or "Task Cancelled" that onPostExecute
         * checks. The first two branches cover every task that is not cancelled, so the
         * connectivity and speed checks at the end are reached only after cancellation.
         */
        @Override
        protected String doInBackground(String... params) {

            StringBuilder sb = new StringBuilder();

            boolean speedFast = checkTheInternetSpeed(getApplicationContext());
            // Server branch, used on every run after the first result has been handled.
            if (!isCancelled() && !fromlist) {
                try {


                    LogUtils.debug("", "Data Fetching Sent Request");

                    // Form-encoded POST to api/mobilelivetrack under Gtropy.Url_Path.
                    String urlString = Gtropy.Url_Path
                            + "api/mobilelivetrack/";
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();

                    // Connecting and reading may each take up to two minutes, and the background
                    // thread waits that long.
                    conn.setConnectTimeout(120000);
                    conn.setReadTimeout(120000);

                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestMethod("POST");

                    conn.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded;");
                    conn.setUseCaches(false);

                  conn.connect();
                    DataOutputStream dos = new DataOutputStream(
                            conn.getOutputStream()
                    );
                    // With no cursor yet, the literal EMPTY is sent as dttime.
                    if(lastDateTime == null){
                        lastDateTime = "EMPTY";
                    }

                    LogUtils.debug("LiveMapNinja", "LastDateTime:" + lastDateTime);
                    // The body is imei=<encoded IMEI>&dttime=<encoded cursor>. URLEncoder escapes
                    // & and = and turns spaces into +, so a timestamp with a space still arrives
                    // as one value.
                    dos.writeBytes("imei="
                            + URLEncoder.encode(myvehicleInfo.getImei(), "UTF-8")
                            + "&dttime="
                             + URLEncoder.encode(lastDateTime, "UTF-8"));
                    dos.flush();
                    dos.close();


					/*
					 * Read The response
					 */

                    InputStream is1;
                    is1 = conn.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(
                            is1));

                    String line;
                    // Lines are joined with no separator, which leaves a JSON body parseable.
                    while ((line = rd.readLine()) != null) {
                        sb.append(line);
                    }


                    try {
                        rd.close();
                    } catch (IOException e) {
                        sb.append("Hell Slow");
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    // Any failure, including timeouts and the exception getInputStream throws on
                    // an HTTP error status, appends "Hell Slow" after whatever was already read.
                    sb.append("Hell Slow");
                    e.printStackTrace();
                }
            }else if(!isCancelled() && fromlist){
                LogUtils.debug("LiveMApNinja ","nodelistsize "+nodelist.size());
                for(int i=0;i<nodelist.size();i++){



                    sb.append(nodelist.get(i).getPoint().getLatitude());
                    sb.append(",");
                    sb.append(nodelist.get(i).getPoint().getLongitude());
                    sb.append(",");
                    sb.append(nodelist.get(i).getTime());
                    sb.append(",");
                    sb.append(nodelist.get(i).getTheSpeed());
                    sb.append(";");


                }
            } else if (!Utility.isConnectedToInternet(getApplicationContext())) {
                sb.append("Hell NoCoverage");
            } else if (!speedFast) {
                sb.append("Hell Slow");
            } else if (isCancelled()) {
                sb.append("Task Cancelled");
            }

            return sb.toString();

        }

        /**
         * Runs on the UI thread before the request; the blocking, non-cancelable dialog appears
         * only until the first result has been handled.
         */
        @Override
        protected void onPreExecute() {

            if(!firstTime){
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.text_please_wait_getting_the_coordinates_from_the_server));
                progressDialog.show();

            }


        }

        /**
         * Runs on the UI thread, so nodes queued here never race with the renderer's frames, which
         * also run on the main thread.
         */
        @Override
        protected void onPostExecute(String result) {
            LogUtils.debug(TAG,"Data Fetching PostExecute");

            /*
             * Make sure that we don't have any Ui for data receiving
			 */


            try {

                if (progressDialog != null && !firstTime
                        ) {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }

            } catch (Exception e1) {
                LogUtils
                        .debug("Exception",
                                "" + e1.getMessage());

            }

            // From here on, later fetches run without the dialog.
            firstTime=true;

            // equalsIgnoreCase needs the whole result to be the marker text; a partial body
            // followed by "Hell Slow" falls through to the JSON branch instead.
            if (result.equalsIgnoreCase("Hell Slow")) {

                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Internet is slow, Live Map Rendering may take time";



                }

                Toast.makeText(getApplicationContext(),
                        R.string.text_internet_is_slow_live_map_rendering_may_take_time, Toast.LENGTH_LONG).show();

            } else if (result.equalsIgnoreCase("Hell NoCoverage")) {

                synchronized (messageShowBuffer) {
                    messageShowBuffer = "Connectivity Lost, Live Map won't work";
                }

                Toast.makeText(getApplicationContext(),
                        R.string.text_connectivity_lost_live_map_wont_work, Toast.LENGTH_LONG).show();

            }else if(fromlist){
                fromlist=false;
                String[] data = result.split(";");
                LogUtils.debug("LiveMapNinja","points"+data.length);

                for (int r = 0; r < data.length; r++) {

                    try {
                        String dataString = data[r];
                        LogUtils.debug("LiveMapNinja","data ? "+dataString);
                        String elements[] = dataString.split(",");
                        double latitude = Double.parseDouble(elements[0]);
                        double longitude = Double.parseDouble(elements[1]);
                        String lTime = elements[2];
                        int speed = Integer.parseInt(elements[3]);
                        GeoPoint mGeopoint = new GeoPoint(latitude, longitude);
                        LogUtils.debug("LiveMapNinja","Data Stored");
                        pinTheCoordinatedOnMap(mGeopoint, lTime, speed);
                        // Setting the cursor for every record leaves it at the last record's time,
                        // so the next server request asks only for what came after it.
                        lastDateTime = lTime;

                    } catch (NumberFormatException e) {

                        e.printStackTrace();
                    }
                }


            }

            else{
                // The reply should be a JSON array of objects with lat, lng, dttime and speed.
                // Anything else, such as "Task Cancelled" or a body with "Hell Slow" appended,
                // fails to parse and is only printed.
                JSONArray jsonResponseArray;
                try {
                    jsonResponseArray = new JSONArray(result.toString());

                    synchronized (messageShowBuffer) {
                        // An empty array means no new positions since the cursor; the play button
                        // shows its not-moving toast when it sees this exact text.
                        if (jsonResponseArray.length() == 0) {
                            messageShowBuffer = "Not Moving!";

                            LogUtils.debug("",
                                    "Data Storing PostExecute Not Moving");

                        }

                    }

                    if (jsonResponseArray.length() > 0) {

                        LogUtils.debug("LivemapNinja","first time ? "+firsttime+" "+firstTime);

                        for (int r = 0; r < jsonResponseArray.length(); r++) {

                            JSONObject jsonRealObject = jsonResponseArray
                                    .getJSONObject(r);
                            double latitude = jsonRealObject.getDouble("lat");
                            double longitude = jsonRealObject.getDouble("lng");
                            String lTime = jsonRealObject.getString("dttime");
                            int speed = jsonRealObject.getInt("speed");

                            LogUtils.debug("VehicleListNinja ", "latitude is > " + latitude);

                            GeoPoint mGeopoint = new GeoPoint(latitude, longitude);
                            LogUtils.debug("","Data Stored");
                            pinTheCoordinatedOnMap(mGeopoint, lTime, speed);
                            lastDateTime = lTime;



                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
        }



        /**
         * Sets the readout and gauge to the point's speed, wraps a marker at the point in a
         * LiveMapDataNode and puts it on the queue. The marker is not added to the map here,
         * because the renderer only reads its position as a segment endpoint. If building the
         * marker throws, a node with a null marker is still queued.
         */
        public void pinTheCoordinatedOnMap(GeoPoint nGeoPoint, String nTime, int theSpeed) {
           speedTv.setText((getString(R.string.speed))+" "+theSpeed);

            ObjectAnimator anim = ObjectAnimator.ofInt(speed,
                    "progress", theSpeed);
            anim.setDuration(500);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.start();


            Marker mMarker = null;
            try {


                mMarker = new Marker(mapView);
                mMarker.setPosition(new GeoPoint(nGeoPoint.getLatitude(), nGeoPoint.getLongitude()));
                mMarker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_loc_car2));
                mMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker, MapView mapView) {
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


            LiveMapDataNode mNode = new LiveMapDataNode(mMarker, nTime, theSpeed);
            LiveMapDataNode mNode1 = new LiveMapDataNode(mMarker, nTime, theSpeed);
            try {
                producerQueue.put(mNode);
            } catch (Exception e) {

                e.printStackTrace();
            }

        }

    }

    /**
     * This class is being used to draw the poly-line with the help of the
     * latitudes and longitudes that are stored in the consumer
     * queue. Linear interpolator, is used to move the marker on
     * the poly-line
     */

    public class LiveMapProgressRendering implements Runnable {


        /**
         * LinearInterpolator returns its input unchanged, so t is just elapsed time divided by the
         * segment duration and is not capped at 1.
         */
        private final Interpolator interpolator = new LinearInterpolator();
        int currentIndex = 0;

        int zoom = 16;
        /**
         * Uptime at which the current segment began; every frame measures t from it.
         */
        long start = SystemClock.uptimeMillis();

        /**
         * Position of the previous trail frame; null makes the next frame start the trail at the
         * segment start.
         */
        GeoPoint oldPosition = null;

        /**
         * Endpoints of the segment being animated; run blends between them.
         */
        private GeoPoint startLatLng = null;
        private GeoPoint endLatLng = null;

        private boolean showPolyline = false;
        /**
         * predecessorLatLng holds the current segment's end and successorLatLng its start; the two
         * fetch methods below return them, and each new segment starts at predecessorLatLng.
         */
        private GeoPoint predecessorLatLng = null;
        private GeoPoint successorLatLng = null;

        private LiveMapDataNode firstNode = null;
        private LiveMapDataNode secondNode = null;
        /**
         * The single moving marker, created in setupMap; the other markers in markerList stay
         * where they were made.
         */
        private Marker trackingmarker;

        /**
         * Only the most recent trail step; earlier steps stay on the map as separate overlays.
         */
        private Polyline routeLine = new Polyline();

        private String TAG = getClass().getSimpleName();
        /**
         * Segment durations in ms. nextRunSlowOrFast picks SLOW, NORMAL or FAST, so a segment
         * takes 21, 15 or 8.5 seconds.
         */
        private static final int ANIMATE_SPEED_TURN = 5000;
        private static final int ANIMATE_SPEED_FAST = 8500;
        private static final int ANIMATE_SPEED_NORMAL = 15000;
        private static final int ANIMATE_SPEED_SLOW = 21000;
        /**
         * 0 for slow, 1 for normal, 2 for fast; set from the speed of the node ending the next
         * segment, and it starts slow for the first segment.
         */
        private int nextRunSlowOrFast = 0;

        /**
         * True once the waiting snippet has been applied, so it is not rebuilt every frame unless
         * the message changes; moving mode clears it.
         */
        private boolean hideInfoWindowMarker = false;
        private final BlockingQueue<LiveMapDataNode> consumerQueue;

        private LiveMapProgressRendering(BlockingQueue<LiveMapDataNode> queue) {
            consumerQueue = queue;
        }

        private void setTheFirstLiveNode(LiveMapDataNode nLiveMapNode) {

            LogUtils.debug(TAG,"first node is "+nLiveMapNode.getCoordinates().getPosition().getLatitude());
            this.firstNode = nLiveMapNode;
        }

        private void setTheSecondLiveNode(LiveMapDataNode nLiveMapNode) {
            this.secondNode = nLiveMapNode;

        }

        private LiveMapDataNode getTheFirstLiveMapNode() {
            return this.firstNode;

        }

        private LiveMapDataNode getTheSecondLiveMapNode() {
            return this.secondNode;

        }

        private GeoPoint fetchEndLatLngfromQueue() {

            return this.predecessorLatLng;
        }

        private GeoPoint fetchStartLatLngfromQueue() {
            return this.successorLatLng;
        }

        /**
         * Restarts the segment clock and reloads the endpoints from predecessorLatLng and
         * successorLatLng; clearing notifyTheDataAndRenderer puts run back into moving mode.
         */
        public void startOverAgain() {

            LogUtils.debug(TAG,"Starting over again");
            notifyTheDataAndRenderer = false;
            start = SystemClock.uptimeMillis();
            currentIndex = 0;


            endLatLng = fetchEndLatLngfromQueue();
            startLatLng = fetchStartLatLngfromQueue();
            LogUtils.debug("LiveMaps", "start " + startLatLng + " end " + endLatLng);
        }

        /**
         * Removes the moving marker and any pending frame, marks the renderer as waiting, empties
         * the queue so already fetched nodes are dropped, and takes the markers in markerList off
         * the map.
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
         * At least two nodes must be queued, since peek would return null and take would block the
         * UI thread otherwise. The first two nodes become the opening segment, recorded as
         * successor for the start and predecessor for the end, and setupMap then starts the frame
         * loop.
         */
        public void DoTheWarmUp(boolean zoomInOrOutRequired) {

            LogUtils.debug(TAG,"Warming up ");
            startOverAgain();



            showPolyline = zoomInOrOutRequired;

            LiveMapDataNode firstNodeLocal = null;
            firstNodeLocal =  consumerQueue.peek();
            // Centers on the head node before taking it; the take below returns this same node.
            mapController.setCenter(firstNodeLocal.getCoordinates().getPosition());
            mapController.setZoom(16);


            LiveMapDataNode firstNode = null;
            try {
                firstNode = consumerQueue.take();
                setTheFirstLiveNode(firstNode);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            LiveMapDataNode secondNode = null;
            try {
                secondNode = consumerQueue.take();
                setTheSecondLiveNode(secondNode);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            startLatLng = firstNode.getCoordinates().getPosition();
            endLatLng = secondNode.getCoordinates().getPosition();

            // Seeds points with the segment start when the trail is drawn; play always passes true
            // here.
            if (showPolyline) {
                points.add(startLatLng);
                LogUtils.debug(TAG,"showing polyline "+startLatLng+" and "+firstNode.getCoordinates().getPosition());
            }



            predecessorLatLng = getTheSecondLiveMapNode().getCoordinates().getPosition();
            successorLatLng = getTheFirstLiveMapNode().getCoordinates().getPosition();


            // The initial marker heading is the bearing of the whole first segment.
            float theBearing = getTheBearing(startLatLng, endLatLng);
            setupMap(startLatLng, endLatLng, theBearing);


        }
        /**
         * Centers at zoom 16 on the segment start, creates the tracking marker rotated by the
         * negated bearing, adds it to the map and markerList, then resets the clock and posts the
         * first frame. That post uses a new Handler on the UI thread while later frames use
         * mLiveRendererHandler; both run on the main looper, so frames never overlap.
         */
        private void setupMap(GeoPoint startLatLng, GeoPoint endLatLng, float bearing) {

            LogUtils.debug(TAG, " setting up map "+startLatLng.getLatitude() +" bearing > "+bearing);
            mapController.setCenter(startLatLng);
            mapController.setZoom(zoom);
            trackingmarker=new Marker(mapView);
            trackingmarker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_loc_car2));
            trackingmarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {
                    return false;
                }
            });
            trackingmarker.setPosition(startLatLng);
            trackingmarker.setRotation(-1*bearing);
            markerList.add(trackingmarker);
            mapView.getOverlays().add(trackingmarker);
            mapView.invalidate();

            liveRender.startOverAgain();
            new Handler().post(liveRender);

        }

        private Polyline createThePolyLine(GeoPoint polyLat, GeoPoint endLatLng) {
            LogUtils.debug(TAG,"Size of points >> " + points.size()+polyLat+" "+endLatLng);


            List<GeoPoint> geoPoints = new ArrayList<>();



            Polyline routeLineOSM = new Polyline();
            geoPoints.add(polyLat);
            geoPoints.add(endLatLng);
            routeLineOSM.setPoints(geoPoints);
            routeLineOSM.setWidth(2.5f);
            geoPoints.clear();
            points.clear();
            points.add(0, endLatLng);

            return routeLineOSM;

        }

        /**
         * Each call adds a new overlay for the short step between two frame positions, so the
         * trail is a chain of many tiny lines rather than one growing line.
         */
        private void updatePolyLine(GeoPoint polyLat, GeoPoint endLatLng,
              float bearing) {

            LogUtils.debug(TAG,"Updating polyline");

                routeLine = createThePolyLine(polyLat, endLatLng);

                mapView.getOverlays().add(routeLine);
                mapView.postInvalidate();
            }





        /**
         * Called when no node has arrived within the time limit; Kill does the actual teardown.
         */
        public void stopLiveRendering() {

            notifyTheDataAndRenderer = true;
            liveRender.Kill();

        }

        /**
         * Does nothing unless more than two nodes are queued; the play handler's check for three
         * means the warm-up always runs when called from there.
         */
        public void startLiveRendering(boolean trackingEnabled) {
            LogUtils.debug(TAG,"Live render > ");
                if (consumerQueue.size() > 2) {
                    LogUtils.debug(TAG,"Live render");
                    liveRender.DoTheWarmUp(trackingEnabled);
                }

        }


        /**
         * One animation frame on the main thread. With the slow 21000 ms duration, 10500 ms
         * elapsed gives t = 0.5 and the marker sits halfway between start and end. Frames repost
         * every 16 ms until t reaches 1; then the next queued node starts a new segment, or the
         * renderer switches to waiting.
         */
        @Override
        public void run() {

            long elapsed = SystemClock.uptimeMillis() - start;
            double t;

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

			/* Linear interpolation between the start and end coordinates */

            double lat = t * endLatLng.getLatitude() + (1 - t)
                    * startLatLng.getLatitude();
            double lng = t * endLatLng.getLongitude() + (1 - t)
                    * startLatLng.getLongitude();
            GeoPoint newPosition = new GeoPoint(lat, lng);

            if (!notifyTheDataAndRenderer) {


                // On coming back from waiting mode, the info window is closed and the normal icon
                // restored once.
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

                // The bearing is for the whole segment, so the marker keeps one heading until the
                // segment ends.
                float bearing = getTheBearing(startLatLng, endLatLng);

                trackingmarker.setPosition(newPosition);
                trackingmarker.setRotation(-1 * bearing);
                // set bearing of the marker.
            } else if (notifyTheDataAndRenderer) {

                if (!hideInfoWindowMarker
                        || (messageShowBuffer != null && !messageShowBuffer
                        .equals(trackingmarker.getSnippet()))) {

                    synchronized (messageShowBuffer) {

                        if (messageShowBuffer != null && messageShowBuffer.length() == 0) {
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
                    trackingmarker.setSnippet(messageShowBuffer);


                    speed.setProgress(0);
                }

                hideInfoWindowMarker = true;
            }

            // Draws a step from the previous frame's position to this one and pans the camera to
            // the previous position, so the view trails just behind the marker.
            if (!notifyTheDataAndRenderer) {
                if (showPolyline) {

                    if (oldPosition == null) {
                        oldPosition = fetchStartLatLngfromQueue();

                        LogUtils.debug(TAG,"Old Pos 1 >> "+oldPosition+" Size of consumer > "+consumerQueue.size());
                    }



                    float bearing = getTheBearing(oldPosition, newPosition);
                    updatePolyLine(oldPosition, newPosition, bearing);
                    mapController.animateTo(oldPosition);
                    oldPosition = newPosition;
                    LogUtils.debug(TAG,"Old position >> "+oldPosition);

                }
            }
            if (t < 1) {

                    mLiveRendererHandler.postDelayed(this, 16);

            } else {

                // Two queued nodes are needed to advance, so the newest node stays queued until
                // another arrives and a lone node leaves the renderer waiting.
                if (consumerQueue.size() > 1) {
                        currentIndex++;
                        notifyTheDataAndRenderer = false;


                    LogUtils.debug(TAG,
                            "Data Rendering Change Camera");

                    // The old second node becomes the first and the taken node the second, so a
                    // finished A→B segment with C taken next continues as B→C, starting at
                    // predecessorLatLng.
                    LiveMapDataNode tmpSecodNode = getTheSecondLiveMapNode();
                    LiveMapDataNode newHead = null;
                    try {
                        newHead = consumerQueue.take();

                        LogUtils.debug(TAG,"head changed" + newHead.getCoordinates().getPosition().getLatitude());


                        // Clearing oldPosition makes the next frame start its trail at
                        // successorLatLng, which is now the new segment's start.
                        oldPosition = null;
                        routeLine.getPoints().clear();
                        routeLine = new Polyline();

                        LogUtils.debug(TAG, "Point size >> " + routeLine.getPoints().size());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    endLatLng = newHead.getCoordinates().getPosition();
                    startLatLng = fetchEndLatLngfromQueue();
                    predecessorLatLng = endLatLng;
                    successorLatLng = startLatLng;
                    start = SystemClock.uptimeMillis();
                    GeoPoint prevFirstCoord = fetchStartLatLngfromQueue();
                    GeoPoint prevSecondCoord = fetchEndLatLngfromQueue();
                    int speedOfTheCoord = 0;
                    setTheFirstLiveNode(tmpSecodNode);
                    setTheSecondLiveNode(newHead);
                    // A marker at the previous end point goes into markerList only; it is not
                    // added to the map overlays.
                    Marker mMarker = new Marker(mapView);
                    mMarker.setPosition(prevSecondCoord);
                    mMarker.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_loc_car2));
                    mMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker, MapView mapView) {
                            return false;
                        }
                    });

                    markerList.add(mMarker);

                    start = SystemClock.uptimeMillis();
                    speedOfTheCoord = newHead.getTheSpeed();


                    // Duration follows the new node's speed: under 40 is slow at 21 s, 40 to 65 is
                    // normal at 15 s, and above 65 is fast at 8.5 s, so speed 50 gives 15000 ms.
                    // Each branch posts the next frame after 16 ms.
                    if (speedOfTheCoord < 40) {
                            mLiveRendererHandler.postDelayed(liveRender,
                                    16);
                            nextRunSlowOrFast = 0;
                        }
                    else if (speedOfTheCoord >= 40
                            && speedOfTheCoord <= 65) {
                            mLiveRendererHandler.postDelayed(liveRender,
                                    16);
                            nextRunSlowOrFast = 1;
                        }
                    else if (speedOfTheCoord > 65) {
                            mLiveRendererHandler.postDelayed(liveRender,
                                    16);
                            nextRunSlowOrFast = 2;
                        }
                    else {
                            mLiveRendererHandler.postDelayed(liveRender,
                                    16);

                            nextRunSlowOrFast = 0;
                        }

                } else {

                    // Nothing to advance to, so the gauge falls to 0 over 500 ms; this restarts on
                    // every 16 ms frame while waiting.
                    final ObjectAnimator anim = ObjectAnimator.ofInt(speed, "progress", 0);
                    anim.setDuration(500);
                    anim.setInterpolator(new DecelerateInterpolator());
                    anim.start();



                    LogUtils.debug(TAG,
                            "Waiting for Node" + " Time:" + elapsed);

                    // elapsed still counts from the last segment start, so after 600000 ms (10
                    // minutes) without a second queued node the renderer stops itself.
                    if (elapsed >= LIVE_RENDERING_MAX_TIME_LIMIT) {

                        stopLiveRendering();

                    } else {

                        // Stays in waiting mode and keeps checking the queue every 16 ms.
                        notifyTheDataAndRenderer = true;
                            mLiveRendererHandler.postDelayed(liveRender, 16);

                    }

                }
            }

            runEnded();
        }

        private void runEnded() {
            LogUtils.debug(TAG,"After run");
        }

    }


    /**
     * Compared with the time since the last segment began, not with time since rendering started.
     */
    private static final int LIVE_RENDERING_MAX_TIME_LIMIT = 600000;
    private Timer serverSyncTimer;
    private LiveMapDataFetching liveData = null;
    private LiveMapProgressRendering liveRender = null;
    /**
     * Created while the activity is constructed on the main thread, so every frame posted through
     * it runs on the UI thread.
     */
    private final Handler mLiveRendererHandler = new Handler();




    /**
     * Blink direction; false adds 3 on the first step, and each step flips it.
     */
    Boolean myTempSpeedBoolean = false;
    /**
     * Holds the end of the last trail step; createThePolyLine clears it and re-adds the end.
     */
    List<GeoPoint> points = new ArrayList<GeoPoint>();
    private ProgressBar progressBarForLoading;

    /**
     * True only until the first fetch result is handled, so the intent's node list is replayed
     * before any server request.
     */
    private  boolean fromlist = true;
    private BlockingQueue<LiveMapDataNode> coordProducerConsumerQueue;
     /**
      * False while the marker is moving along a segment; true while waiting for nodes or after
      * Kill.
      */
     private  boolean notifyTheDataAndRenderer = false;
    private ImageView back,play,
            maptype;
    /**
     * Status text, empty at first; fetch results set it, and the play click and the marker snippet
     * read it.
     */
    private String messageShowBuffer = "";

    /**
     * Cursor sent as dttime; after each result it holds the time of the last position received.
     */
    private String lastDateTime = null;
    private  boolean firsttime;
    /**
     * False until the first fetch result is handled; it gates the progress dialog.
     */
    private   boolean firstTime = false;

    private String TAG = getClass().getSimpleName();
    /**
     * Every marker the renderer has made, so release and Kill can remove them from the map.
     */
    private List<Marker> markerList = new ArrayList<>();

    private   MapView mapView = null;
    private   MapController mapController = null;
    private  List<LiveMapDataNode> nodelist = new ArrayList<>();


    /**
     * Used both in onCreate and inside each background fetch to decide whether the connection is
     * fast enough.
     */
    public boolean checkTheInternetSpeed(Context nContext) {
        return Utility.isConnectedFast(nContext);

    }

    private void setupinQueue() {

    }

    /**
     * May run twice, once from the stop dialog and again from onPause while finishing. Repeating
     * is harmless: a cancelled Timer accepts cancel and purge again, and clearing empty
     * collections does nothing.
     */
    protected void ReleaseAllResources() {
        serverSyncTimer.cancel();
        serverSyncTimer.purge();
                coordProducerConsumerQueue.clear();
        nodelist.clear();
            mLiveRendererHandler.removeCallbacks(liveRender);


            if (liveData != null) {
                // Interrupts a fetch that is running; a cancelled AsyncTask skips onPostExecute,
                // so its nodes are never queued.
                liveData.cancel(true);
            }

        clearMarkers(markerList);
    }

    /**
     * Removes the listed markers from the map overlays; markers that were never added are simply
     * not found, and nothing happens without a map view.
     */
    public void clearMarkers(List<Marker> nmarkerlist){
        if (mapView!=null) {
            mapView.getOverlays().removeAll(nmarkerlist);
        }

    }

    /**
     * Converts both points to LatLng and lets Utility compute the bearing; callers negate it when
     * rotating the marker.
     */
    private float getTheBearing(GeoPoint nGeoPoint1, GeoPoint nGeoPoint2) {
        LatLng mat = new LatLng(nGeoPoint1.getLatitude(), nGeoPoint1.getLongitude());
        LatLng mat2 = new LatLng(nGeoPoint2.getLatitude(), nGeoPoint2.getLongitude());
        return Utility.setTheBearingForLatLng(mat, mat2);
    }

}
