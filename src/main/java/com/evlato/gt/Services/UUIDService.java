/*
 * Opens a WebSocket client for live map updates about one device, choosing the client class from
 * the intent's mapType extra. A "google" map type, in any letter case, gets an EmptyClient tied to
 * the model socket of either MapMergedActivity or Home. Any other non-null type gets an
 * EmptyClientOsm tied to LiveMapFragmentDashboardNew's static model socket.
 */
package com.evlato.gt.Services;

import android.app.IntentService;
import android.content.Intent;

import com.evlato.gt.Activities.Home;
import com.evlato.gt.Activities.MapMergedActivity;
import com.evlato.gt.Common.EmptyClient;
import com.evlato.gt.Common.EmptyClientOsm;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.LiveMapModelSocket;
import com.evlato.gt.Common.LiveMapModelSocketOsm;
import com.evlato.gt.Fragments.Common.LiveMapFragmentDashboardNew;
import com.evlato.gt.Utilities.LogUtils;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;

public class UUIDService extends IntentService implements Serializable {
    private LiveMapModelSocket mapModelSocket;
    private LiveMapModelSocketOsm mapModelSocketOsm;
    /**
     * Static, so every handled intent replaces the previously stored client reference.
     */
    public static WebSocketClient client1;


    public UUIDService() {
        super("MyIntentService");
    }

    public UUIDService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            LogUtils.debug("UUID Service ", "Started ");
           // A missing mapType matches neither branch, so no client is created.
           String mapType = intent.getStringExtra("mapType");
            if(mapType != null && mapType.equalsIgnoreCase("google")) {
                // The trip-summary flag picks which activity's model socket receives the data.
                // Both activities are reached through static getActivityInstance calls.
                if (GtropyLocationApplication.getIsTripSummary() != null && GtropyLocationApplication.getIsTripSummary().equalsIgnoreCase("yes")) {
                    mapModelSocket = MapMergedActivity.getActivityInstance().modelSocket;
                } else
                    mapModelSocket = Home.getActivityInstance().modelSocket;

                // The Google branch reads the "imei" extra, while the other branch reads "Imei".
                // The keys differ in case, so the sender must use the matching one.
                String IMEI = intent.getStringExtra("imei");
                // The server address can be overridden with the gt.feed.8030 system property and
                // otherwise falls back to the default given here.
                String URL = System.getProperty("gt.feed.8030", "ws://203.0.113.10:8030");
                client1 = new EmptyClient(new URI(URL), getApplicationContext(), mapModelSocket, IMEI);
                // The Java-WebSocket library measures this timeout in seconds.
                client1.setConnectionLostTimeout(10);

                // connect() returns without waiting for the handshake.
                client1.connect();

            } else if(mapType != null)
            {
                mapModelSocketOsm = LiveMapFragmentDashboardNew.modelSocket;
                String IMEI = intent.getStringExtra("Imei");
                String URL = System.getProperty("gt.feed.8030", "ws://203.0.113.10:8030");
                client1 = new EmptyClientOsm(new URI(URL), getApplicationContext(), mapModelSocketOsm, IMEI);
                client1.setConnectionLostTimeout(10);

                client1.connect();
            }



        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug("UUID ", "Service Destroyed");
    }
}
