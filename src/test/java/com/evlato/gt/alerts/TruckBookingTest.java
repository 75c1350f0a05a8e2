/*
 * Tests the load-request push with code 786. Logging in and pushing it opens TruckBookingDetails,
 * whose bid button becomes enabled once the details have loaded. A bid is typed into the price box
 * and submitted, and the backend's "loads" row for bid 9002 shows whether the stored price
 * changed. Every test starts from the same request through loadRequest.
 */
package com.evlato.gt.alerts;

import android.app.Activity;
import android.app.Notification;
import android.widget.EditText;

import com.evlato.gt.Activities.MainActivity;
import com.evlato.gt.Activities.TruckBookingDetails;
import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.R;

import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TruckBookingTest extends AlertsAppTest {

    /**
     * Route Pune to Mumbai at price 18000 for order 7002, with an empty vehicleId and zero
     * coordinates.
     */
    private static final String LOAD_REQUEST = "{\"vehicleId\":\"\",\"message\":\"New load\",\"isAlarm\":\"0\",\"lat\":\"0\",\"long\":\"0\","
            + "\"code\":\"786\",\"orderId\":\"7002\",\"soruce\":\"Pune\",\"dest\":\"Mumbai\",\"date\":\"2024-05-05\",\"ourprice\":\"18000\"}";

    /** The load request pushed to a logged-in user and the bidding screen the push opens, with its details loaded. */
    private static Activity loadRequest() {
        login("Normal", "basic", "basic@123");
        push(LOAD_REQUEST);
        // The push alone starts the details screen, so no notification tap is needed to reach it.
        Activity details = follow();
        assertEquals(TruckBookingDetails.class, details.getClass());
        // An enabled bid button is taken as the sign that the details are loaded; bidding before
        // then would click a disabled button.
        waitFor("the bid details", () -> details.findViewById(R.id.buttonYesTruck).isEnabled());
        return details;
    }

    private static void bid(Activity details, String price) {
        ((EditText) details.findViewById(R.id.bidprice)).setText(price);
        details.findViewById(R.id.buttonYesTruck).performClick();
    }

    @Test
    public void aLoadRequestIsOpenedAndBidOn() {
        Activity details = loadRequest();
        // The stored type-0 message is built from the push's route and does not repeat its "New
        // load" text.
        assertTrue(new DatabaseContentHelper(app()).getMessage(0).get(0).getMessage().contains("New Load Request for Route From: Pune To: Mumbai"));
        assertEquals("From: Pune", text(details, R.id.TextView3));
        assertEquals("Current Price: 18000 " + details.getString(R.string.rs), text(details, R.id.TextView10));

        bid(details, "17500");

        waitFor("the bid to be sent", details::isFinishing);
        assertEquals(details.getString(R.string.text_your_bid_has_been_updated_successfully), lastToast());
        // The backend row read back shows that 17500 replaced the original 18000.
        assertEquals("17500", Backend.row("loads", "bidId", "9002").get("price").getAsString());
    }

    @Test
    public void theLoadRequestsNotificationCanBePostedAndOpensTheApp() {
        loadRequest();
        // The load notification is looked up under id 0.
        Notification shown = notification(0);
        assertNotNull(shown.getSmallIcon());
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void anEmptyBidIsNotSentAndABidOfZeroIsRefused() {
        Activity details = loadRequest();

        // An empty box is refused with a toast and the screen stays open, so the same screen can
        // take the second bid.
        bid(details, "");
        assertEquals(details.getString(R.string.text_please_make_some_entry_in_bid_box), lastToast());

        // Zero passes the empty-box check but ends with the update-error toast and a closed
        // screen, and the stored price remains 18000.
        bid(details, "0");
        waitFor("the answer", details::isFinishing);
        assertEquals(details.getString(R.string.text_error_in_updating_the_bid), lastToast());
        assertEquals("18000", Backend.row("loads", "bidId", "9002").get("price").getAsString());
    }
}
