/*
 * Keeps a WebSocket session that streams live vehicle positions to the map screen that was open
 * when connect() ran, either Home or MapMergedActivity. Once the socket opens it sends a login
 * array. It answers the server's first text with an IMEI request and parses each later text as a
 * JSON position, which it pins on the map through LiveMapModelSocket; the counter i decides when
 * playback starts. Screen updates are posted to the recorded activity's UI thread. On close it
 * starts a bounded retry task, or, without internet, shuts the map side down and finishes the
 * screen; firstTime, i and the previous coordinates are the state these callbacks share.
 */
package com.evlato.gt.Common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Activities.LiveMapActivity;
import com.evlato.gt.Activities.MapMergedActivity;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.LiveMapDataNode;
import com.evlato.gt.Vo.VehicleInfo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class EmptyClient extends WebSocketClient implements Serializable {
    /**
     * Static, so every instance shares it; the main constructor replaces it with a new empty list
     * each time a client is built.
     */
    public static ArrayList<LiveMapDataNode> nodeList;
    public RepeatableTask taskObject;
    /**
     * Count of pinned positions. connect() sets it to 1 unless a retry is in progress, and the
     * UI-thread runnables in PrintLog raise it, so the point that brings it to 2 triggers the
     * one-time playback setup.
     */
    public int i = 0;
    private Context context;
    /**
     * timer holds the latest one-shot task from createTimerFirst or createTimer; each of those
     * cancels the previous one before scheduling, and clearTimers cancels both timer and
     * timerInitial.
     */
    private Timer timer, reconnectTimer, timerInitial;
    /**
     * True until the first text after a socket opens. That text is answered with the IMEI request
     * instead of being parsed as a position, and onClose sets the flag back so a new session
     * repeats the step.
     */
    private Boolean         firstTime           = true;
    private coordinates     listener;
    private Home            homeActivity;
    private MapMergedActivity mapMergedActivity;
    /**
     * Set by each retry run; once set, connect() leaves i as it is instead of resetting it to 1.
     */
    private boolean         tryingtoreconnect   = false;
    private Long            currentTime         = 0l;
    /**
     * The constructor taking a Draft keeps this default instance, while the main constructor
     * replaces it with its argument, which may be null.
     */
    private LiveMapModelSocket liveMapModelSocket = new LiveMapModelSocket();
    /**
     * Static, so each new client overwrites the value seen by all instances; getImeiText uses it
     * as its second choice.
     */
    private static  String imei;
    private int reconnectionAttempts = 0;
    private boolean closedManually;
    /**
     * Last pinned coordinates. (0, 0) means none yet, so a reading of exactly 0, 0 is also handled
     * as a first point.
     */
    private double prevLat= 0, prevLng= 0;


    /**
     * Stores the context and map model for later callbacks; the activity to update is chosen in
     * connect(), not here.
     */
    public EmptyClient(URI serverURI, Context context, LiveMapModelSocket liveMapModelSocket, String imei) {
        super(serverURI);
        this.context = context;
        nodeList = new ArrayList<>();
        this.liveMapModelSocket = liveMapModelSocket;
        this.imei = imei;
        if (liveMapModelSocket != null) {
            Log.e("MAZA", liveMapModelSocket.toString()+ "-- it is not empty");
        } else {
            Log.e("MAZA", "-- it is empty");
        }
    }

    @Override
    public void reconnect() {
        // super.reconnect() runs first. The LiveMapActivity flag and the "Reconnecting" status are
        // set after it returns, and the status is posted to the UI thread of the screen connect()
        // recorded, Home first.
        super.reconnect();
        LogUtils.debug("Reconnect ", "Reconnecting");
        LiveMapActivity.reconnected = true;
        if (homeActivity != null) {
            homeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        liveMapModelSocket.setstatusText("Reconnecting");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else if (mapMergedActivity != null) {
            mapMergedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        liveMapModelSocket.setstatusText("Reconnecting");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Leaves context, imei, nodeList and both activity fields as they are, so a client built this
     * way has no screen to update and passes a null context to the stored-settings lookups.
     */
    public EmptyClient(URI serverUri, Draft draft) {
        super(serverUri, draft);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        LogUtils.debug("new connection opened", "");
        // The UI step is only posted, while the send below runs at once on the socket's thread, so
        // the login may go out before createHandlerNoData(false) has run.
        if (homeActivity != null) {
            homeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (liveMapModelSocket != null) {
                            liveMapModelSocket.createHandlerNoData(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (mapMergedActivity != null) {
            mapMergedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (liveMapModelSocket != null) {
                            liveMapModelSocket.createHandlerNoData(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Login array [3, companyId_userId, password]. The server's reply to it is the first text,
        // which the firstTime branch of PrintLog handles.
        send(getTextForliveMap());

    }

    @Override
    public void onMessage(String message) {
        LogUtils.debug("received message: " + message, "");
        // The text is passed on only while the recorded screen is neither finishing nor destroyed;
        // otherwise it is logged and dropped.
        if (homeActivity != null) {
            if (!homeActivity.isFinishing() && !homeActivity.isDestroyed()){
                PrintLog(message, false);

            }else{
                LogUtils.debug("Activity ", "No longer running");
            }
        }
        if (mapMergedActivity != null) {
            if (!mapMergedActivity.isFinishing() && !mapMergedActivity.isDestroyed()){
                PrintLog(message, false);

            }else{
                LogUtils.debug("Activity ", "No longer running");
            }
        }


    }


    /**
     * With closed true, as from onClose, the text is only logged. With closed false, the first
     * text of a session triggers the IMEI request and later texts are parsed as positions.
     */
    private void PrintLog(final String message, boolean closed) {
        Log.e("DEV_SOCKET",message);
        LogUtils.debug("Socket ", "message " + message);


        if (!closed) {
            if (firstTime) {
                if (homeActivity != null) {
                    homeActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                liveMapModelSocket.setstatusText("Connected");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } else if (mapMergedActivity != null) {
                    mapMergedActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                liveMapModelSocket.setstatusText("Connected");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // A reply shows the link works, so any retry task is stopped. Its closedfromtimer
                // is false here, so stop() only cancels its Timer and leaves the map running.
                // Nulling the field lets reconnecting() build a fresh task later, since a
                // TimerTask can be scheduled only once.
                if (taskObject != null) {
                    taskObject.stop();
                    taskObject = null;
                }
                // The server's first reply is sent back inside the IMEI request; see getImeiText.
                send(getImeiText(message));

                firstTime = false;
            } else {


                try {
                    // Expected keys are Lat, Long, T, S, Sts and Loc. A missing key or a text that
                    // is not JSON, such as a plain message from the server, goes to the
                    // JSONException branch below.
                    JSONObject object = new JSONObject(message);
                    // For this login type the raw position text is saved under the current
                    // vehicle's name before any further parsing.
                    if (GtropyLocationApplication.getLoginType(context)== utils.UNIONVEHICLE) {
                        VehicleInfo vehicleInfo = GtropyLocationApplication.getVehicleInfo();
                        GtropyLocationApplication.setLiveVihicleData(context, vehicleInfo.getVehicleName(), message);
                    }
                    final Double d = Double.parseDouble(object.getString("Lat"));
                    final Double d1 = Double.parseDouble(object.getString("Long"));

                    // First position of this client: store it and pin it without comparing.
                    // Example: (12.5, 77.3) is stored and pinned. A later identical reading is
                    // skipped, while (12.6, 77.3) replaces it and is pinned.
                    if (prevLat==0 &&prevLng==0){
                        prevLat = d;
                        prevLng = d1;
                        final String dttime = object.getString("T");
                        // S is read as text and converted with Integer.parseInt here, while the
                        // later branch reads it with getInt.
                        final int speed = Integer.parseInt(object.getString("S"));
                        final String status = object.getString("Sts");
                        final String locName = object.getString("Loc");

                        LatLng pos = new LatLng(d, d1);
                        LogUtils.debug("Date " + dttime, "Speed " + speed);
                        if (homeActivity != null) {
                            homeActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        liveMapModelSocket.setstatusText("Connected");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // i is changed and read only on the UI thread. Starting from 1
                                    // after connect(), this point makes it 2, which runs the setup
                                    // below once; later points give 3, 4 and so on, and those are
                                    // only pinned.
                                    i++;
                                    LogUtils.debug("Play ", " i== " + i);
                                    // Pins only when every value is non-null and otherwise shows a
                                    // short toast; the MapMergedActivity branch checks only the
                                    // model and the position.
                                    if (liveMapModelSocket != null && pos != null && dttime != null && status != null && locName != null) {
                                        liveMapModelSocket.pinTheCoordinatedOnMap(pos, dttime, speed, status, locName);
                                    } else {
                                        Toast.makeText(context, "empty cordinaties", Toast.LENGTH_SHORT).show();
                                    }
                                    // One-time setup when the count reaches 2:
                                    // createHandlerNoData(true), slideDown(null) on the screen,
                                    // SetLiveMap() and play(), in that order.
                                    if (i == 2) {
                                        liveMapModelSocket.createHandlerNoData(true);
                                        homeActivity.slideDown(null);
                                        liveMapModelSocket.SetLiveMap();
                                        liveMapModelSocket.play();

                                    }
                                }
                            });
                        } else if (mapMergedActivity != null) {
                            mapMergedActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        liveMapModelSocket.setstatusText("Connected");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    i++;
                                    LogUtils.debug("Play ", " i== " + i);
                                    if (liveMapModelSocket != null && pos != null) {
                                        liveMapModelSocket.pinTheCoordinatedOnMap(pos, dttime, speed, status, locName);
                                    } else {
                                        Toast.makeText(context, "empty cordinaties", Toast.LENGTH_SHORT).show();
                                    }
                                    if (i == 2) {
                                        liveMapModelSocket.createHandlerNoData(true);
                                        mapMergedActivity.slideDown(null);
                                        liveMapModelSocket.SetLiveMap();
                                        liveMapModelSocket.play();

                                    }
                                }
                            });
                        }


                    }else{
                        // Exact equality with the last pinned point: a repeated reading is only
                        // logged, so the map gets no duplicate points.
                        if (prevLat==d && prevLng==d1){
                            LogUtils.debug("Same","Points");
                        }else{
                            prevLat = d;
                            prevLng = d1;
                            final String dttime = object.getString("T");
                            final int speed = object.getInt("S");
                            final String status = object.getString("Sts");
                            final String locName = object.getString("Loc");

                            LatLng pos = new LatLng(d, d1);
                            LogUtils.debug("Date " + dttime, "Speed " + speed);
                            // Pinned and counted as in the first-point branch, but the status text
                            // is not set here.
                            if (homeActivity != null) {
                                homeActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        i++;
                                        LogUtils.debug("Play ", " i== " + i);
                                        liveMapModelSocket.pinTheCoordinatedOnMap(pos, dttime, speed, status, locName);
                                        if (i == 2) {
                                            liveMapModelSocket.createHandlerNoData(true);
                                            homeActivity.slideDown(null);
                                            liveMapModelSocket.SetLiveMap();
                                            liveMapModelSocket.play();

                                        }
                                    }
                                });
                            } else if (mapMergedActivity != null) {
                                mapMergedActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        i++;
                                        LogUtils.debug("Play ", " i== " + i);
                                        liveMapModelSocket.pinTheCoordinatedOnMap(pos, dttime, speed, status, locName);
                                        if (i == 2) {
                                            liveMapModelSocket.createHandlerNoData(true);
                                            mapMergedActivity.slideDown(null);
                                            liveMapModelSocket.SetLiveMap();
                                            liveMapModelSocket.play();

                                        }
                                    }
                                });
                            }
                        }
                    }

                } catch (JSONException e) {
                    // A text that is not a valid position ends the session view. It is shown as
                    // the no-data text and closeSocket() runs on the UI thread; the
                    // MapMergedActivity path also shows it as a toast.
                    if (homeActivity != null) {
                        homeActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                homeActivity.setNoDataText(message);
                                closeSocket();
                            }
                        });
                    } else if (mapMergedActivity != null) {
                        mapMergedActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mapMergedActivity.setNoDataText(message);
                                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                                closeSocket();
                            }
                        });
                    }


                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onMessage(ByteBuffer message) {
        // Binary frames are only logged.
        LogUtils.debug("received ByteBuffer", "" + message.toString());
    }

    @Override
    public void onError(Exception ex) {
        // Errors are only logged; retries start from onClose.
        LogUtils.debug("an error occurred:" + ex, "");
    }


    /**
     * Replaces any pending one-shot task with one that posts changingAnimations() to Home's UI
     * thread after 50 seconds; with closed true it only cancels.
     */
    private void createTimerFirst(final boolean closed) {
        if (timer != null) {
            timer.cancel();
        }
        if (!closed) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    homeActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            liveMapModelSocket.changingAnimations();
                        }
                    });

                }
            }, 50000);
        }
    }

    /**
     * Same pattern with a 130-second delay, again on Home's UI thread. When it fires, the status
     * becomes "Disconnected", the timer is cancelled and onUserClosed is set, which stops
     * reconnecting() from starting retries.
     */
    private void createTimer(boolean closed) {
        if (timer != null) {
            timer.cancel();
        }
        if (!closed) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    homeActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                liveMapModelSocket.setstatusText("Disconnected");
                                LogUtils.debug("Client", "second timer");
                                timer.cancel();
                                LiveMapModelSocket.onUserClosed = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                }
            }, 130000);
        }
    }

    @Override
    public void connect() {
        try {
            // The library's connect() starts the connection on its own thread, so the socket may
            // not be open yet when the log line below reads isOpen().
            super.connect();

            // Home takes precedence over MapMergedActivity, and only the screen found here gets
            // this client's UI updates. The status reads "Connected" once the server replies.
            if (Home.getActivityInstance() != null) {
                homeActivity = Home.getActivityInstance();

            } else if (MapMergedActivity.getActivityInstance() != null) {
                mapMergedActivity = MapMergedActivity.getActivityInstance();
            }
            LogUtils.debug("Socket ", "Connected" + getConnection().isOpen());
            // A retry run sets tryingtoreconnect, so the pinned-point count is not reset to 1 in
            // that case.
            if (!tryingtoreconnect) {
                i = 1;
            }
        } catch (IllegalThreadStateException e) {
            // The screen fields are assigned after super.connect(), so closeSocket() here acts
            // only on a screen recorded by an earlier call.
            e.printStackTrace();
            closeSocket();
        }
    }


    /**
     * Shuts the map side down on the recorded screen's UI thread. It releases the model's
     * resources, shows "Disconnected", cancels timers and sets onUserClosed, after which
     * reconnecting() starts no retry task. Nothing happens if no screen was recorded.
     */
    private void closeSocket() {
        if (homeActivity != null) {
            homeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    liveMapModelSocket.ReleaseAllResources(true);
                    liveMapModelSocket.setstatusText("Disconnected");
                    LogUtils.debug("Client", "Closed");
                    clearTimers();
                    if (timer != null) {
                        timer.cancel();
                    }
                    LiveMapModelSocket.onUserClosed = true;
                }
            });
        } else if (mapMergedActivity != null) {
            mapMergedActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    liveMapModelSocket.ReleaseAllResources(true);
                    liveMapModelSocket.setstatusText("Disconnected");
                    LogUtils.debug("Client", "Closed");
                    clearTimers();
                    if (timer != null) {
                        timer.cancel();
                    }
                    LiveMapModelSocket.onUserClosed = true;
                }
            });
        }
    }


    /**
     * Builds the login array sent from onOpen, e.g. [3,"12_7",password] for company 12 and user 7.
     */
    private String getTextForliveMap() {
        JsonArray mJsonArray = new JsonArray();
        mJsonArray.add(3);
        mJsonArray.add(GtropyLocationApplication.getWebCompanyId(context) + "_" +
                GtropyLocationApplication.getWebUserId(context));
        mJsonArray.add(GtropyLocationApplication.getPassword(context));
        String json = mJsonArray.toString();
        LogUtils.debug("Empty Client ", "First text prepared");
        return json;
    }

    // Uses the vehicle's IMEI if known, otherwise the one given to the client, otherwise the map screen's.
    private String getImeiText(String message) {
        JsonArray mJsonArray = new JsonArray();
        // Request layout is [5, IMEI, server's first reply, "a"], serialized by Gson; an empty
        // IMEI string counts as missing.
        mJsonArray.add(5);
        if (!GtropyLocationApplication.getVehicleInfo().getImei().equalsIgnoreCase("")) {
            LogUtils.debug("First ", "Imei ");
            mJsonArray.add(GtropyLocationApplication.getVehicleInfo().getImei());
            mJsonArray.add(message);

        } else if (!imei.equalsIgnoreCase("")) {
            LogUtils.debug("Second ", "Imei " + imei);
            mJsonArray.add(imei);
            mJsonArray.add(message);
        } else {
            LogUtils.debug("Third ", "Imei " + MapMergedActivity.imei);
            mJsonArray.add(MapMergedActivity.imei);
            mJsonArray.add(message);

        }

        // The fixed "a" is always the last element, whichever IMEI source was used.
        mJsonArray.add("a");
        String json = mJsonArray.toString();
        LogUtils.debug("Empty Client ", "IMEI text " + json);
        return json;
    }

    /**
     * Same login array as getTextForliveMap, returned as UTF-8 bytes; if the encoding is
     * unsupported, the empty array set above is returned.
     */
    private byte[] getByteForLiveMap() {
        JsonArray mJsonArray = new JsonArray();
        mJsonArray.add(3);
        mJsonArray.add(GtropyLocationApplication.getWebCompanyId(context) + "_" +
                GtropyLocationApplication.getWebUserId(context));
        mJsonArray.add(GtropyLocationApplication.getPassword(context));
        String json = mJsonArray.toString();
        LogUtils.debug("Empty Client ", "First text prepared");
        byte[] by = new byte[0];
        try {
            by = json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.debug("Text ", " Exception");
        }
        return by;
    }

    /**
     * Callback type for delivering a position with its time and speed; like the client, it is
     * Serializable.
     */
    public interface coordinates extends Serializable {
        void pointsReceived(LatLng pos, String dttime, int speed);
    }

    /**
     * Cancels both one-shot timers. A cancelled Timer cannot schedule again, which is why
     * createTimerFirst and createTimer each build a new one.
     */
    public void clearTimers() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerInitial != null) {
            timerInitial.cancel();
        }
    }


    // Tries to reconnect every 20 seconds until the given number of attempts is used up.
    class RepeatableTask extends TimerTask {
        /**
         * Remaining reconnect attempts; each run that reconnects lowers it by one.
         */
        int repeats;
        Timer time;
        /**
         * Set only when the task ends itself, so stop() closes the map side in that case and not
         * when PrintLog stops the task after a reply.
         */
        boolean closedfromtimer = false;

        public RepeatableTask(int repeats) {
            this.repeats = repeats;

        }

        /**
         * Creates a dedicated Timer and schedules this task at once and then every 20 seconds. A
         * TimerTask may be scheduled only once, so call init() once per instance.
         */
        void init() {
            closedfromtimer = false;
            time = new Timer();

            time.schedule(this, 0, 20000);


        }

        /**
         * Cancelling this Timer ends all further runs of the task.
         */
        void stop() {
            LogUtils.debug("Stopping ", "Time");
            time.cancel();
            if (closedfromtimer) {
                closeSocket();
            }
        }

        @Override
        public void run() {

            // Example with 3 attempts: the runs at 0, 20 and 40 seconds call reconnect() and bring
            // repeats to 2, 1 and 0. The run at 60 seconds finds 0, marks closedfromtimer and
            // stops, which closes the map side. A finishing or destroyed screen ends the task the
            // same way at its next run.
            if (homeActivity != null) {
                if (repeats != 0 && !homeActivity.isDestroyed() && !homeActivity.isFinishing()) {
                    tryingtoreconnect = true;
                    LogUtils.debug("Timer Task ", "Trying to reconnect " + repeats);
                    reconnect();
                    repeats--;
                } else {
                    closedfromtimer = true;
                    stop();
                    LogUtils.debug("Timer  ", "Stop ");
                }
            } else if (mapMergedActivity != null) {
                if (repeats != 0 && !mapMergedActivity.isDestroyed() && !mapMergedActivity.isFinishing()) {
                    tryingtoreconnect = true;
                    LogUtils.debug("Timer Task ", "Trying to reconnect " + repeats);
                    reconnect();
                    repeats--;
                } else {
                    closedfromtimer = true;
                    stop();
                    LogUtils.debug("Timer  ", "Stop ");
                }
            }


        }
    }

    /**
     * Called from onClose. With internet and no user close, it starts one retry task of three
     * attempts unless one already exists; a task that is already running is left alone.
     */
    private void reconnecting() {
        LogUtils.debug("Reconnection ", " User closed? " + LiveMapModelSocket.onUserClosed);


        if (Utility.isConnectedToInternet(context)) {
            if (!LiveMapModelSocket.onUserClosed) {
                LogUtils.debug("Reconnection ", "Attempting");
                if (taskObject == null) {
                    taskObject = new RepeatableTask(3);
                    taskObject.init();
                }
            }
        } else {
            // Without internet there is no retry: the map side is shut down and the recorded
            // screen is finished.
            LogUtils.debug("Internet", "Not Available");
            closeSocket();
            if (homeActivity!=null){
                homeActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        homeActivity.finish();
                    }
                });
            }else if (mapMergedActivity!=null){
                mapMergedActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mapMergedActivity.finish();
                    }
                });
            }


        }


    }

    /**
     * Returns Utility.isConnectedFast for the given context, not for the stored one.
     */
    public boolean checkTheInternetSpeed(Context context) {
        boolean isConnectedFast = Utility.isConnectedFast(context);
        return isConnectedFast;
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // Retry handling runs first; the close text is then only logged, because closed is true.
        LogUtils.debug("closed with exit code " + code + " additional info: " + reason, "");
        reconnecting();


        PrintLog("closed with exit code " + code + " additional info: " + reason, true);
        // Reset so that the first text of the next session is treated as the reply to the login
        // and answered with the IMEI request.
        firstTime = true;

    }

}
