/*
 * Socket callbacks arrive on the library's own thread, so every model call is posted through onUi
 * instead of being made directly. The firstTime flag marks the handshake reply of each connection,
 * and every later message is treated as a position, deduplicated against the previous fix and
 * counted in i. A server-side close starts a timed reconnect. closeSocket ends the session by
 * setting the static LiveMapModelSocketOsm.onUserClosed flag, which also stops reconnects.
 */
package com.evlato.gt.Common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.google.gson.JsonArray;

import java.io.Serializable;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

/**
 * EmptyClient's twin for the OpenStreetMap live map of the dashboard (LiveMapFragmentDashboardNew):
 * the same socket protocol (login array, then the IMEI with the server's first reply, then one JSON
 * position per message), handing each new position to LiveMapModelSocketOsm on the main thread.
 */
public class EmptyClientOsm extends WebSocketClient implements Serializable {
    private Context context;
    private LiveMapModelSocketOsm liveMapModelSocket;
    /**
     * Static, so every instance sends the IMEI passed to the most recently constructed client.
     */
    private static String imei;
    private final Handler ui = new Handler(Looper.getMainLooper());
    /**
     * True until the server's first reply on the current connection; onClose sets it back so that
     * a reconnect repeats the IMEI step.
     */
    private boolean firstTime = true;
    /**
     * Both start at 0, so a first fix at exactly 0,0 is dropped too; they are not reset on close,
     * so after a reconnect a repeat of the last fix is dropped.
     */
    private double prevLat = 0, prevLng = 0;
    /**
     * Set to 1 by connect() and raised once per shown fix: the first fix makes it 2, which starts
     * the map and playback, and later fixes only move the pin.
     */
    public int i = 0;
    /**
     * Non-null only while a reconnect schedule runs; the null check in onClose keeps the close of
     * a failed reconnect from starting a second schedule.
     */
    private Timer reconnectTimer;
    private int repeats;

    public EmptyClientOsm(URI serverURI, Context context, LiveMapModelSocketOsm liveMapModelSocket, String imei) {
        super(serverURI);
        this.context = context;
        this.liveMapModelSocket = liveMapModelSocket;
        EmptyClientOsm.imei = imei;
    }

    /**
     * Runs on the main looper, where a model exception is printed instead of propagating out of
     * the posted task.
     */
    private void onUi(final Runnable r) {
        ui.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (liveMapModelSocket != null) r.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void connect() {
        // i becomes 1 only after super.connect() returns; an IllegalThreadStateException releases
        // the session instead.
        try {
            super.connect();
            i = 1;
        } catch (IllegalThreadStateException e) {
            e.printStackTrace();
            closeSocket();
        }
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        LogUtils.debug("new osm connection opened", "");
        onUi(new Runnable() {
            @Override
            public void run() {
                liveMapModelSocket.setstatusText("Connected");
                liveMapModelSocket.createHandlerNoData(false);
            }
        });
        send(getTextForliveMap());
    }

    @Override
    public void onMessage(final String message) {
        LogUtils.debug("Socket osm ", "message " + message);
        if (firstTime) {
            // The server's reply to the login array is sent back with the vehicle's IMEI.
            if (reconnectTimer != null) {
                reconnectTimer.cancel();
                reconnectTimer = null;
            }
            send(getImeiText(message));
            firstTime = false;
            return;
        }
        try {
            JSONObject object = new JSONObject(message);
            final double lat = Double.parseDouble(object.getString("Lat"));
            final double lng = Double.parseDouble(object.getString("Long"));
            // A fix at the same coordinates as the last one is dropped.
            if (lat == prevLat && lng == prevLng) {
                return;
            }
            prevLat = lat;
            prevLng = lng;
            final String dttime = object.getString("T");
            final int speed = Integer.parseInt(object.getString("S"));
            final String status = object.getString("Sts");
            onUi(new Runnable() {
                @Override
                public void run() {
                    liveMapModelSocket.setstatusText("Connected");
                    i++;
                    liveMapModelSocket.pinTheCoordinatedOnMap(new GeoPoint(lat, lng), dttime, speed, status);
                    if (i == 2) {
                        liveMapModelSocket.createHandlerNoData(true);
                        liveMapModelSocket.SetLiveMap();
                        liveMapModelSocket.play();
                    }
                }
            });
        } catch (JSONException | NumberFormatException e) {
            // Anything but a position is the server's no-data message: shown, and the session released.
            onUi(new Runnable() {
                @Override
                public void run() {
                    liveMapModelSocket.setNoDataText(message);
                }
            });
            closeSocket();
        }
    }

    @Override
    public void onMessage(ByteBuffer message) {
        LogUtils.debug("received ByteBuffer", "" + message.toString());
    }

    @Override
    public void onError(Exception ex) {
        LogUtils.debug("an error occurred:" + ex, "");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LogUtils.debug("closed with exit code " + code + " additional info: " + reason, "");
        firstTime = true;
        // Without a network the session is released at once, with no reconnect attempts.
        if (!Utility.isConnectedToInternet(context)) {
            closeSocket();
        } else if (!LiveMapModelSocketOsm.onUserClosed && reconnectTimer == null) {
            // Three attempts, 20 s apart, as EmptyClient does; then the session is released.
            repeats = 3;
            final Timer timer = new Timer();
            reconnectTimer = timer;
            reconnectTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The postfix decrement tests the old value: runs at 0 s, 20 s and 40 s see 3,
                    // 2 and 1 and reconnect; the run at 60 s sees 0 and releases the session.
                    if (repeats-- > 0 && !LiveMapModelSocketOsm.onUserClosed) {
                        onUi(new Runnable() {
                            @Override
                            public void run() {
                                liveMapModelSocket.setstatusText("Reconnecting");
                            }
                        });
                        reconnect();
                    } else {
                        // Cancelling both the task and its Timer lets the Timer thread end.
                        cancel();
                        timer.cancel();
                        reconnectTimer = null;
                        closeSocket();
                    }
                }
            }, 0, 20000);
        }
    }

    private void closeSocket() {
        // The shared flag stops any reconnect task at its next run and keeps onClose from
        // scheduling new ones.
        LiveMapModelSocketOsm.onUserClosed = true;
        onUi(new Runnable() {
            @Override
            public void run() {
                liveMapModelSocket.ReleaseAllResources(true);
                liveMapModelSocket.setstatusText("Disconnected");
            }
        });
    }

    /** [3, "<companyId>_<userId>", password], as EmptyClient sends it. */
    private String getTextForliveMap() {
        JsonArray mJsonArray = new JsonArray();
        mJsonArray.add(3);
        // Ids never stored read as 0, so company 12 and user 34 give "12_34", and with nothing
        // stored "0_0".
        mJsonArray.add(GtropyLocationApplication.getWebCompanyId(context) + "_" + GtropyLocationApplication.getWebUserId(context));
        mJsonArray.add(GtropyLocationApplication.getPassword(context));
        return mJsonArray.toString();
    }

    /** [5, imei, firstReply, "a"], the IMEI being the one the dashboard chose. */
    private String getImeiText(String message) {
        JsonArray mJsonArray = new JsonArray();
        mJsonArray.add(5);
        mJsonArray.add(imei);
        // The reply is added as a JSON string, so imei "X" with reply abc yields
        // [5,"X","abc","a"].
        mJsonArray.add(message);
        mJsonArray.add("a");
        return mJsonArray.toString();
    }
}
