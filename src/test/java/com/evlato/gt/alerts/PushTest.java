/*
 * Exercises the app's push handling from end to end. Each test logs in through the shared base
 * class, pushes a JSON payload, and then checks three things: what reached the message database,
 * which notification was posted, and which screen that notification's tap targets. A payload
 * without a "code" field is expected under message type 0, while coded payloads are routed by
 * their code to transaction storage, to the TCom table or to a logout. A push that arrives with
 * nobody logged in must leave no stored row and no notification.
 */
package com.evlato.gt.alerts;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import com.evlato.gt.Activities.MainActivity;
import com.evlato.gt.Activities.OpenStreetMapActivitySingleMarker;
import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Activities.TcomActivity;
import com.evlato.gt.Activities.TcomProfileActivity;
import com.evlato.gt.Vo.CustomMessage;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AlertsAppTest {

    /**
     * Vehicle alert with no "code" field. Its "lat" and "long" are the values the tapped
     * notification must hand on to the map screen, and the logged-out test reuses the same
     * payload.
     */
    private static final String OVERSPEED = "{\"vehicleId\":\"1001\",\"message\":\"Overspeed - 82 km/h on FC Road\",\"isAlarm\":\"0\","
            + "\"lat\":\"18.5204\",\"long\":\"73.8567\",\"imei\":\"861234560001001\"}";

    /**
     * Builds a coded payload for vehicle 1001 at fixed coordinates, where only the code and the
     * message vary. For example, coded(5011, "KYC!!Your KYC is approved") carries a message whose
     * part after "!!" is the text the TCom test later uses to find the notification.
     */
    private static String coded(int code, String message) {
        return "{\"vehicleId\":\"1001\",\"message\":\"" + message + "\",\"isAlarm\":\"0\",\"lat\":\"19.0760\",\"long\":\"72.8777\",\"code\":\"" + code + "\"}";
    }

    @Test
    public void vehicleAlertIsStoredShownAndOpensTheVehiclesLastPlace() {
        login("Normal", "basic", "basic@123");

        push(OVERSPEED);

        // Type 0 is where the uncoded alert is expected, and exactly one row shows that the single
        // push was stored once.
        ArrayList<CustomMessage> trips = new DatabaseContentHelper(app()).getMessage(0);
        assertEquals(1, trips.size());
        assertEquals("Overspeed - 82 km/h on FC Road", trips.get(0).getMessage());
        assertEquals("1001", trips.get(0).getVehName());
        // 10001 is the id the vehicle alert is posted under; the logged-out test checks that the
        // same id stays empty.
        Notification shown = notification(10001);
        assertEquals("Overspeed - 82 km/h on FC Road", text(shown));
        // The saved intent inside the content PendingIntent is what a tap would start, so opening
        // it runs the map screen and its effect on the application-wide vehicle info can be read.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(OpenStreetMapActivitySingleMarker.class.getName(), tap.getComponent().getClassName());
        Activity map = open(tap);
        // The coordinates in the application-wide vehicle info must equal the payload's "lat" and
        // "long" strings character for character.
        assertEquals("18.5204", GtropyLocationApplication.getVehicleInfo().getLatitude());
        assertEquals("73.8567", GtropyLocationApplication.getVehicleInfo().getLongitude());
        assertFalse(map.isFinishing());
    }

    @Test
    public void walletFastagAndTcomPushesLandWhereTheCodeSendsThem() {
        login("Normal", "basic", "basic@123");

        push(coded(2000, "Wallet Load of Rs.500 successful"));
        push(coded(2021, "Toll transaction of Rs.85 for MH12AB1001 at Khed Shivapur"));
        push(coded(5011, "KYC!!Your KYC is approved"));
        push(coded(5000, "Wallet!!Money added to your wallet"));

        // Codes 2000 and 2021 both come back from the query for 2000, in push order. The wallet
        // load keeps "0" as its latitude while the toll transaction keeps the payload's "19.0760",
        // so only the toll code carries its location through.
        ArrayList<CustomMessage> transactions = new DatabaseContentHelper(app()).getMessage(2000);
        assertEquals(2, transactions.size());
        assertEquals(2000, transactions.get(0).getCodeType());
        assertEquals("0", transactions.get(0).getLatitude());
        assertEquals(2021, transactions.get(1).getCodeType());
        assertEquals("19.0760", transactions.get(1).getLatitude());
        // None of the coded pushes may fall into the plain alert type 0.
        assertTrue(new DatabaseContentHelper(app()).getMessage(0).isEmpty());
        // Codes 5011 and 5000 land in the TCom table instead, the first pushed coming first. Each
        // of their notifications is found by the text after "!!", and the code decides the target
        // screen: 5011 opens the profile screen and 5000 opens the TCom screen.
        ArrayList<CustomMessage> tcom = new DatabaseContentHelper(app()).getTcomNotification();
        assertEquals(2, tcom.size());
        assertEquals(5011, tcom.get(0).getCodeType());
        assertEquals(TcomProfileActivity.class.getName(), shadowOf(notification("Your KYC is approved").contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(TcomActivity.class.getName(), shadowOf(notification("Money added to your wallet").contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void code9000LogsOutAndWipesTheApp() {
        login("Normal", "basic", "basic@123");
        // Waiting for the fleet list first makes the later emptiness check meaningful, because the
        // list was filled before code 9000 arrived.
        waitFor("the fleet list", () -> !GtropyLocationApplication.GetVehicleList().isEmpty());

        push(coded(9000, "Logged out by the administrator"));

        assertFalse(GtropyLocationApplication.isLoggedIn(app()));
        assertTrue(GtropyLocationApplication.GetVehicleList().isEmpty());
        // Started again, the app goes to the default type's home, which sends the logged-out user to the login.
        shadowOf(app()).clearNextStartedActivities();
        startApp();
        assertEquals(MainActivity.class, follow().getClass());
    }

    @Test
    public void aPushWhileLoggedOutIsNeitherStoredNorShown() {
        // The app is started without a login, so the push below has no session to belong to.
        startApp();

        push(OVERSPEED);

        assertTrue(new DatabaseContentHelper(app()).getMessage(0).isEmpty());
        // Null rather than an empty notification, meaning nothing at all is posted under the alert
        // id.
        assertNull(notification(10001));
    }
}
