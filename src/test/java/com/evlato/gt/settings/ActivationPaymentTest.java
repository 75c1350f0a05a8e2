/*
 * Tests the activation payment path from the advance user's dashboard. Once the due-payment card
 * shows, tapping it starts CheckOutActivity, which hands its options to Checkout and then shows an
 * unpaid result dialog. Both tests end with the checkout finishing and the dashboard starting,
 * whether the dialog's OK button or back is used.
 */
package com.evlato.gt.settings;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evlato.gt.AppTest;
import com.evlato.gt.R;
import com.razorpay.Checkout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The activation charges: the dashboard's due-payment card opens the checkout, which answers unpaid. */
public class ActivationPaymentTest extends AppTest {

    @Test
    public void theCheckoutOpensWithTheAmountAndOrderAndAnUnpaidAnswerReturnsToTheDashboard() throws Exception {
        Activity dashboard = login("Normal", "advance", "adv@123");
        View card = dashboard.findViewById(R.id.card_due_payment);
        // The card only becomes visible after the dashboard has learnt of a due payment, so the
        // test waits before tapping it.
        waitFor("the due-payment notice", () -> card.getVisibility() == View.VISIBLE);
        card.performClick();
        Activity checkout = follow();
        assertEquals("CheckOutActivity", checkout.getClass().getSimpleName());
        waitFor("the checkout's answer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Checkout.lastOptions returns the options the screen passed to the checkout, so the
        // amount and the order id can be checked.
        JSONObject options = Checkout.lastOptions();
        assertEquals(250000.0, options.getDouble("amount"), 0.001);
        // The order id comes from the server, and only its "order_" prefix is fixed.
        assertTrue(options.getString("order_id").startsWith("order_"));
        assertEquals("Payment not completed", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia)).getText().toString());

        // The dialog's OK button closes the checkout and starts the dashboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("DashBoardHomeActivity", follow().getClass().getSimpleName());
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void leavingTheCheckoutWithBackAlsoReturnsToTheDashboard() {
        Activity dashboard = login("Normal", "advance", "adv@123");
        View card = dashboard.findViewById(R.id.card_due_payment);
        waitFor("the due-payment notice", () -> card.getVisibility() == View.VISIBLE);
        card.performClick();
        Activity checkout = follow();
        // Pressing back without paying takes the same way out as the OK button.
        checkout.onBackPressed();
        assertEquals("DashBoardHomeActivity", follow().getClass().getSimpleName());
        assertTrue(checkout.isFinishing());
    }
}
