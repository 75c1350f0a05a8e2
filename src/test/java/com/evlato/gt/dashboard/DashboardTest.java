/*
 * Logs in as the advance user and checks the dashboard against rows read from the Backend tables.
 * Each test starts in dashboard(), which waits until the static DashboardActivity.vehicleidMap is
 * filled, then works the views directly: a donut slice click, the due-payment card, a drawer row
 * tapped with raw touch events, and the week's fuel card. The fuel card test compares three
 * sources that must agree in order: the Backend price table, the device table read through
 * DatabaseContentHelper, and the card's text.
 */
package com.evlato.gt.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Activities.DashboardActivity;
import com.evlato.gt.Activities.ui.NewPrimaryDashboard;
import com.evlato.gt.AppTest;
import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.Common.FuelPriceModelWeek;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.SettingFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.razorPayment.CheckOutActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import backend.Backend;

/** The Advance user's landing page, the dashboard, reached from the app's start. */
public class DashboardTest extends AppTest {

    /**
     * Company id used to pick this fleet's rows in the Backend vehicles table; the fleet-size
     * assertion expects it to match the advance user's company.
     */
    private static final int ADVANCE_COMPANY = 21;

    /**
     * Asserts the login lands on NewPrimaryDashboard, then blocks until the static vehicle map is
     * set, so later reads of it do not run before the fleet has loaded.
     */
    private Activity dashboard() {
        Activity home = login("Normal", "advance", "adv@123");
        assertTrue("lands on " + home.getClass().getSimpleName(), home instanceof NewPrimaryDashboard);
        waitFor("the fleet", () -> DashboardActivity.vehicleidMap != null);
        return home;
    }

    /** The fleet and trip-status donuts count the stand-in's fleet; a trip-status slice keeps its status and opens Home's vehicle list. */
    @Test
    public void donutsCountTheFleetAndASliceOpensTheFilteredList() {
        Activity home = dashboard();
        assertEquals(Backend.rows("vehicles", "companyId", ADVANCE_COMPANY).size(), DashboardActivity.vehicleidMap.size());
        RecyclerView slices = home.findViewById(R.id.trip_donuts);
        // A RecyclerView creates no child views until it is measured and laid out; without these
        // two calls getChildCount is 0 and no slice is found.
        slices.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        slices.layout(0, 0, 2000, 400);
        View heading = null;
        // Finds the slice whose status label reads "heading"; if two match, the later one is kept.
        for (int i = 0; i < slices.getChildCount(); i++) {
            View slice = slices.getChildAt(i);
            if ("heading".equals(((TextView) slice.findViewById(R.id.status_name)).getText().toString())) {
                heading = slice;
            }
        }
        assertNotNull("the heading slice", heading);
        heading.performClick();
        // The click stores the slice's status in the application, which getDonut reads back.
        assertEquals("heading", GtropyLocationApplication.getDonut());
        // Home opens (for this user its list is VehicleLite, which does not read the stored status yet).
        assertEquals("com.evlato.gt.Activities.Home", nextStarted().getComponent().getClassName());
    }

    /** While the billing stand-in answers unpaid, the due-payment notice shows; a tap opens the checkout for the order. */
    @Test
    public void duePaymentNoticeOpensTheCheckout() {
        Activity home = dashboard();
        View card = home.findViewById(R.id.card_due_payment);
        // The card is clicked only once it is visible, that is, after the billing answer has
        // arrived.
        waitFor("the due-payment notice", () -> card.getVisibility() == View.VISIBLE);
        card.performClick();
        assertEquals(CheckOutActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The click also stores the order id and amount through Utility, read back here from the
        // activity.
        assertTrue(Utility.getorderid(home).startsWith("order_"));
        assertEquals("2500", Utility.getpaymentAmount(home));
    }

    /** A row of the dashboard's drawer opens Home at that option: Settings, where the dashboard's card order is set. */
    @Test
    public void theDrawersSettingsRowOpensTheSettings() {
        Activity home = dashboard();
        RecyclerView rows = home.findViewById(R.id.recyclerView);
        // A tall exact layout makes the drawer rows exist as children; child 2 is the Settings
        // row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        View settings = rows.getChildAt(2);
        float x = settings.getX() + settings.getWidth() / 2f, y = settings.getY() + settings.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down then up pair at the row's centre, 50 ms apart, taps the row through the list's
        // own touch dispatch.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent opened = nextStarted();
        // The started intent carries the row position as PositionDashboard; -1 would mean the
        // extra is missing.
        assertEquals(2, opened.getIntExtra("PositionDashboard", -1));
        Activity shown = open(opened);
        assertTrue(((AppCompatActivity) shown).getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof SettingFragment);
    }

    /** The week's fuel prices card: each state's prices of the last seven days (its first city's, as today's), kept in the device's table and shown as read back from it. */
    @Test
    public void theWeeksFuelPricesByStateFromTheDevicesTable() {
        Activity home = dashboard();
        TextView card = home.findViewById(R.id.week_fuel_prices);
        waitFor("the week's fuel prices", () -> card.getText().length() > 0);
        List<String> expected = new ArrayList<>(), stored = new ArrayList<>();
        // Set.add returns false for a state already seen, so only the first city of each state, in
        // table order, gives an expected row.
        Set<String> states = new HashSet<>();
        for (JsonElement element : Backend.table("fuelprices")) {
            JsonObject city = element.getAsJsonObject();
            if (states.add(city.get("state").getAsString())) {
                expected.add(home.getString(R.string.week_fuel_prices_row, city.get("state").getAsString(), week(city, "petrol"), week(city, "diesel")));
            }
        }
        // Each stored entry's getCity holds the state name, since it is compared with the state
        // rows built above.
        for (FuelPriceModelWeek state : new DatabaseContentHelper(home).getallFuelListWeek()) {
            stored.add(home.getString(R.string.week_fuel_prices_row, state.getCity(), String.join(" ", state.getPetrol_prices()), String.join(" ", state.getDiesel_prices())));
        }
        assertEquals(expected, stored);
        // The card's first line is a heading ending in today's date; the remaining lines must
        // equal the expected rows in the same order.
        List<String> lines = Arrays.asList(card.getText().toString().split("\n"));
        assertEquals(expected, lines.subList(1, lines.size()));
        assertTrue(lines.get(0), lines.get(0).endsWith(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date())));
    }

    /**
     * Formats each price with two decimals in Locale.US, so the separator is a dot, and joins them
     * with spaces; [101.5, 99] gives "101.50 99.00".
     */
    private static String week(JsonObject city, String fuel) {
        List<String> prices = new ArrayList<>();
        city.getAsJsonArray(fuel).forEach(price -> prices.add(String.format(Locale.US, "%.2f", price.getAsDouble())));
        return String.join(" ", prices);
    }
}
