/*
 * Checks the cards of NewPrimaryDashboard for the fleet and advance users, whose login must land
 * on that dashboard. Expected values are worked out from the backend's tables (company 21's
 * vehicles, their fleet rows and the cities) and compared with what the adapters and charts hold.
 * Adapters are compared either by binding view holders by hand or by laying the lists out at a
 * fixed size. Taps on a donut or a group card are followed into Home, whose list is compared
 * through the listed helper of DashboardWidgetsTest, while chart data comes through its entries
 * helper.
 */
package com.evlato.gt.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.evlato.gt.dashboard.DashboardWidgetsTest.entries;
import static com.evlato.gt.dashboard.DashboardWidgetsTest.listed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.anychart.chart.common.dataentry.DataEntry;
import com.evlato.gt.Activities.DashboardActivity;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Activities.ui.NewPrimaryDashboard;
import com.evlato.gt.AppTest;
import com.evlato.gt.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import backend.Backend;

/** The primary dashboard's cards, from the start of users of companies with trips (Advance, and the fleet user). */
public class DashboardCardsTest extends AppTest {

    /**
     * The vehicles of this company are what the advance user's cards are expected to count.
     */
    private static final int ADVANCE_COMPANY = 21;

    private static Activity dashboard(String user, String password) {
        Activity home = login("Normal", user, password);
        // The message names the class the login landed on, so a wrong landing page shows up in the
        // failure.
        assertTrue("lands on " + home.getClass().getSimpleName(), home instanceof NewPrimaryDashboard);
        return home;
    }

    /**
     * The idle donut opens Home on its vehicle list, with the standing vehicles only, also with the dashboard as landing page;
     * one of them is loading ("Loading at …"): the trip-status donut counts it and its card is badged.
     */
    @Test
    public void aFleetDonutOpensTheFilteredVehicleList() {
        Activity dashboard = dashboard("fleet", "fleet@123");
        // vehicleidMap is static and filled asynchronously, and its presence is taken as the sign
        // that the fleet has loaded.
        waitFor("the fleet", () -> DashboardActivity.vehicleidMap != null);
        RecyclerView trips = dashboard.findViewById(R.id.trip_donuts);
        Map<String, Object> counted = new TreeMap<>();
        for (int i = 0; i < trips.getAdapter().getItemCount(); i++) {
            // Each donut is bound into a fresh holder of view type 0 instead of being laid out,
            // and its centre text is read by reflection from the "text" field.
            RecyclerView.ViewHolder donut = trips.getAdapter().createViewHolder(trips, 0);
            trips.getAdapter().bindViewHolder(donut, i);
            counted.put(((TextView) donut.itemView.findViewById(R.id.status_name)).getText().toString(),
                    org.robolectric.util.ReflectionHelpers.getField(donut.itemView.findViewById(R.id.donut_trip), "text"));
        }
        // The TreeMap's string is the failure message, so every counted status is shown if
        // "loading" is not "1".
        assertEquals(counted.toString(), "1", counted.get("loading"));
        // This stores landing page 2 before the tap, so the donut's target is checked with that
        // setting in place.
        com.evlato.gt.Utilities.Utility.setlandingpage(dashboard, 2); // as the settings' landing-page choice stores it
        dashboard.findViewById(R.id.donut_idle).performClick();
        AppCompatActivity home = (AppCompatActivity) open(nextStarted());
        assertTrue(home instanceof Home);
        // The idle donut keeps only the two standing vehicles, in this order.
        assertEquals("[MH12AB1002, MH14CD1003]", listed(home, 2));
        RecyclerView list = home.findViewById(R.id.rv_vehicle_list);
        // Row 1 is bound with its own view type. The loading vehicle's heading must get the
        // loading background, which is checked by the drawable resource it was created from.
        RecyclerView.ViewHolder card = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(card, 1);
        assertEquals(R.drawable.bg_round_flip_loading, org.robolectric.Shadows.shadowOf(card.itemView.findViewById(R.id.tv_heading).getBackground()).getCreatedFromResId());
    }

    /** The groups card: a card a group of the fleet with its vehicle count; a tap lists that group's vehicles. */
    @Test
    public void theGroupsCardListsAGroupsVehicles() {
        Activity dashboard = dashboard("advance", "adv@123");
        Map<String, Integer> expected = new TreeMap<>(), shown = new TreeMap<>();
        // Expected count per group: each vehicle's fleet row, found by IMEI, names its group, and
        // merge adds 1 for each vehicle.
        for (JsonObject vehicle : Backend.rows("vehicles", "companyId", ADVANCE_COMPANY)) {
            expected.merge(Backend.row("fleet", "imei", vehicle.get("imei").getAsString()).get("group").getAsString(), 1, Integer::sum);
        }
        RecyclerView groups = dashboard.findViewById(R.id.dashboard_groups);
        // The adapter count must equal the number of distinct groups, so the wait ends only once
        // every group has a card.
        waitFor("the groups", () -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == expected.size());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.card_groups).getVisibility());
        assertEquals(expected.keySet(), new java.util.TreeSet<>(DashboardActivity.groups_name));
        // An exact 480-pixel width and a height of up to 2000 let every group card lay out as a
        // child that can be read.
        groups.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        groups.layout(0, 0, 480, 2000);
        View north = null;
        for (int i = 0; i < groups.getChildCount(); i++) {
            View card = groups.getChildAt(i);
            String name = ((TextView) card.findViewById(R.id.group_name_complete_1)).getText().toString();
            shown.put(name, Integer.parseInt(((TextView) card.findViewById(R.id.group_count_1)).getText().toString()));
            // The North card is kept for the tap, and its clickable view is R.id.card inside the
            // item.
            if (name.equals("North")) {
                north = card.findViewById(R.id.card);
            }
        }
        assertEquals(expected, shown);
        north.performClick();
        AppCompatActivity home = (AppCompatActivity) open(nextStarted());
        assertEquals("[DL01GH2001, DL01GH2002]", listed(home, 2));
    }

    /** The destination chart maps the states the fleet's vehicles are heading to, as their locations name them (not its demo series). */
    @Test
    public void theDestinationChartsDataComesFromTheTrips() {
        Activity home = dashboard("advance", "adv@123");
        Map<String, Integer> expected = new TreeMap<>(), shown = new TreeMap<>();
        for (JsonObject vehicle : Backend.rows("vehicles", "companyId", ADVANCE_COMPANY)) {
            String location = vehicle.get("location").getAsString();
            // The destination is the text after the first ", " in the vehicle's location, or the
            // whole location if there is none, upper-cased; "Depot Road, Karnataka" gives
            // "KARNATAKA".
            String destination = (location.contains(", ") ? location.substring(location.indexOf(", ") + 2) : location).toUpperCase(Locale.ROOT);
            java.util.Set<String> states = new java.util.HashSet<>();
            for (JsonElement city : Backend.table("cities")) {
                String state = city.getAsJsonObject().get("state").getAsString();
                // The set skips states that repeat across cities, so each state counts at most
                // once per vehicle, and it counts only when its upper-cased name appears in the
                // destination.
                if (states.add(state) && destination.contains(state.toUpperCase(Locale.ROOT))) {
                    expected.merge(state, 1, Integer::sum);
                }
            }
        }
        // This guards against an empty pass, where an empty expectation would equal an empty
        // chart.
        assertTrue(expected.toString(), !expected.isEmpty());
        waitFor("the destinations " + expected, () -> {
            shown.clear();
            for (DataEntry e : entries(home, R.id.destination_map_chart)) {
                // Entries with the same name are summed, so the comparison is per state however
                // the chart splits its entries.
                shown.merge((String) e.getValue("name"), ((Number) e.getValue("value")).intValue(), Integer::sum);
            }
            return expected.equals(shown);
        });
    }

    /**
     * The trip-delay bar chart (for userType 2, as a trip company's users are): the fleet's vehicles by delay range.
     * The card order: a fuel-price card shows at its stored position.
     */
    @Test
    public void theTripDelayChartDrawsForATripCompany() {
        Activity home = dashboard("advance", "adv@123");
        Map<String, Integer> expected = new TreeMap<>(), shown = new TreeMap<>();
        for (String range : new String[]{"No Delay", ">0-4", "4-12", "12-24", "24-48", "48+"}) {
            expected.put(range, 0);
        }
        for (JsonObject vehicle : Backend.rows("vehicles", "companyId", ADVANCE_COMPANY)) {
            long delay = Backend.row("fleet", "imei", vehicle.get("imei").getAsString()).get("delaySeconds").getAsLong();
            // Delay seconds are mapped to hour ranges whose upper bounds are inclusive. For
            // example, 5 hours (18000 s) is above 4*3600 = 14400 and within 12*3600, so it counts
            // as "4-12", while zero or a negative delay counts as "No Delay".
            String range = delay <= 0 ? "No Delay" : delay <= 4 * 3600 ? ">0-4" : delay <= 12 * 3600 ? "4-12" : delay <= 24 * 3600 ? "12-24" : delay <= 48 * 3600 ? "24-48" : "48+";
            expected.merge(range, 1, Integer::sum);
        }
        waitFor("the delay bars " + expected, () -> {
            BarChart chart = home.findViewById(R.id.trip_delay_container).findViewById(R.id.delay_bar_chart);
            shown.clear();
            // The chart fills asynchronously, so a missing chart or missing data just leaves shown
            // empty and the wait tries again.
            if (chart != null && chart.getData() != null) {
                for (IBarDataSet range : chart.getData().getDataSets()) {
                    // Each range is its own data set, labelled with the range, and its count is
                    // the y value of its single entry.
                    shown.put(range.getLabel(), (int) range.getEntryForIndex(0).getY());
                }
            }
            return expected.equals(shown);
        });
        // a fuel-price card stored at position 1 (the order screen has no row for it) shows at that place
        com.evlato.gt.Utilities.Utility.setlastSevenDayFuelPrice("1", app());
        // A new dashboard is opened after the position is stored, so its card order reflects the
        // stored setting.
        android.view.ViewGroup cards = open(new android.content.Intent(app(), NewPrimaryDashboard.class)).findViewById(R.id.dashboard_cards);
        // Order is compared by child index in the cards container, and the fuel-price card must
        // come before the vehicle-status card.
        assertTrue(cards.indexOfChild(cards.findViewById(R.id.card_week_fuel_prices)) < cards.indexOfChild(cards.findViewById(R.id.card_vehicle_status)));
    }
}
