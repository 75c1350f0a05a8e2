/*
 * Tests the route deviation dashboard and detail screens, reached through
 * VehicleAllocationTest.openFromDrawer. dashboard waits for the MaterialDatePicker that the screen
 * shows under the tag "Select Date". pickRange then sets and confirms the range through the
 * picker's private fields, after which the trip list loads. last returns the newest request whose
 * path ends with a given name, so the tests check both what the screen sent and what it shows.
 */
package com.evlato.gt.routealloc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.AppTest;
import com.evlato.gt.R;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.datepicker.MaterialDatePicker;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static com.evlato.gt.routealloc.VehicleAllocationTest.last;
import static com.evlato.gt.routealloc.VehicleAllocationTest.openFromDrawer;
import static com.evlato.gt.routealloc.VehicleAllocationTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Route deviation, reached from the dashboard drawer of a user whose company has it. */
public class RouteDeviationTest extends AppTest {

    /** Picks the days on the date-range picker the screen opens with, and confirms them. */
    @SuppressWarnings("unchecked")
    static void pickRange(Activity screen, String from, String to) throws Exception {
        MaterialDatePicker<Pair<Long, Long>> picker = (MaterialDatePicker<Pair<Long, Long>>)
                ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag("Select Date");
        // The selection is set and confirmed through the private dateSelector and confirmButton
        // fields, reached by reflection; getDeclaredField throws NoSuchFieldException if the
        // library has no field of that name.
        Field selector = MaterialDatePicker.class.getDeclaredField("dateSelector");
        selector.setAccessible(true);
        ((DateSelector<Pair<Long, Long>>) selector.get(picker)).setSelection(new Pair<>(noon(from), noon(to)));
        Field confirm = MaterialDatePicker.class.getDeclaredField("confirmButton");
        confirm.setAccessible(true);
        ((View) confirm.get(picker)).performClick();
    }

    private static long noon(String day) {
        // Using noon rather than midnight keeps the instant on the same calendar day in any time
        // zone within twelve hours of UTC.
        return LocalDate.parse(day).atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    static Activity dashboard(String from, String to) throws Exception {
        Activity screen = openFromDrawer(R.id.route_deviation);
        assertEquals("RouteDeviationDashboardActivity", screen.getClass().getSimpleName());
        waitFor("the picker", () -> ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag("Select Date") != null);
        pickRange(screen, from, to);
        RecyclerView trips = screen.findViewById(R.id.recycler_view);
        waitFor("the trips", () -> trips.getAdapter() != null);
        return screen;
    }

    @Test
    public void transporterTripsWithTheirRouteSummaryAndChart() throws Exception {
        Activity screen = dashboard("2024-05-01", "2024-05-10");
        // The request carries both dates at midnight, so the range's end goes out as the start of
        // 2024-05-10, along with the user's company and provider ids.
        assertEquals("{\"fromDate\":\"2024-05-01 00:00:00\",\"toDate\":\"2024-05-10 00:00:00\",\"companyId\":21,\"providerId\":3,\"bookingProviderId\":1173}",
                last("transporter").body);
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The summary counts 4 trips across 3 vehicles; two of the trips share DL01GH2001, as the
        // search test below shows.
        assertEquals("4", text(screen, R.id.total_trips));
        assertEquals("3", text(screen, R.id.total_vehicle));
        BarChart chart = screen.findViewById(R.id.barchart);
        // All, followed, not followed, not available
        float[] bars = new float[4];
        for (int i = 0; i < 4; i++) {
            // Each of the four data sets holds a single entry, whose y value is the count for its
            // bar.
            bars[i] = chart.getBarData().getDataSetByIndex(i).getEntryForIndex(0).getY();
        }
        assertEquals("[4.0, 2.0, 1.0, 1.0]", java.util.Arrays.toString(bars));
    }

    /** The chart's rounded bars stand as high as the counts of all, followed, not followed and not available trips. */
    @Test
    public void theChartDrawsABarForEachCount() throws Exception {
        BarChart chart = dashboard("2024-05-01", "2024-05-10").findViewById(R.id.barchart);
        List<Float> heights = new ArrayList<>();
        // A Canvas whose drawRoundRect records each rounded bar's pixel height and draws nothing.
        // Only the drawn bars are measured, not the chart's data.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
                heights.add(bottom - top);
            }
        });
        // Heights are scaled so that the first bar, for all trips, counts as 4: a bar half its
        // height rounds to 2 and a quarter rounds to 1. This depends on the bars being drawn in
        // the order of the data sets.
        assertEquals("[4, 2, 1, 1]", heights.stream().map(h -> Math.round(4 * h / heights.get(0))).collect(Collectors.toList()).toString());
    }

    @Test
    public void theSearchNarrowsTheTripsByVehicleInvoiceOrTripId() throws Exception {
        Activity screen = dashboard("2024-05-01", "2024-05-10");
        RecyclerView trips = screen.findViewById(R.id.recycler_view);
        ((EditText) screen.findViewById(R.id.search_vehicle)).setText("dl01gh2001");
        assertEquals(2, trips.getAdapter().getItemCount());
        ((EditText) screen.findViewById(R.id.search_vehicle)).setText("INV-9102");
        assertEquals(1, trips.getAdapter().getItemCount());
        ((EditText) screen.findViewById(R.id.search_vehicle)).setText("250503090003");
        assertEquals("HR26JK2003", ((TextView) row(trips, 0).findViewById(R.id.vehicle_num)).getText().toString());
        ((EditText) screen.findViewById(R.id.search_vehicle)).setText("");
        assertEquals(4, trips.getAdapter().getItemCount());
    }

    @Test
    public void oneTripsMilestonesOnTheMapAndInTheList() throws Exception {
        Activity screen = dashboard("2024-05-01", "2024-05-10");
        row(screen.findViewById(R.id.recycler_view), 0).performClick();
        Activity trip = follow();
        assertEquals("RouteDeviationDetailActivity", trip.getClass().getSimpleName());
        assertEquals("DL01GH2001", text(trip, R.id.vehicle_num));
        assertEquals("3/3", text(trip, R.id.milestone_hit));
        waitFor("the route's milestones", () -> last("routedetails") != null);
        // The detail request carries the tapped trip's track number and the company id of that
        // trip.
        assertEquals("{\"tracknumber\":250501090001,\"companyId\":4401}", last("routedetails").body);
        trip.findViewById(R.id.milestone_hit).performClick();
        waitFor("the milestones hit", () -> trip.findViewById(R.id.milestone_hit_ll).getVisibility() == View.VISIBLE);
        RecyclerView milestones = trip.findViewById(R.id.recycler_view);
        assertEquals(3, milestones.getAdapter().getItemCount());
        assertEquals("Neemrana", ((TextView) row(milestones, 1).findViewById(R.id.milestone)).getText().toString());
        assertEquals("2024-05-01 12:20:00", ((TextView) row(milestones, 1).findViewById(R.id.point_entry_time)).getText().toString());
    }

    @Test
    public void aTripWithoutMilestonesAsksForNoList() throws Exception {
        // A single-day range whose first trip has 0/0 milestones.
        Activity screen = dashboard("2024-05-03", "2024-05-03");
        row(screen.findViewById(R.id.recycler_view), 0).performClick();
        Activity trip = follow();
        assertEquals("0/0", text(trip, R.id.milestone_hit));
        trip.findViewById(R.id.milestone_hit).performClick();
        // The wait's condition is always true; it is used here only to let the click's work run
        // before the checks.
        waitFor("the screen", () -> true);
        // With no milestones, no milestonedetails request is ever sent and the list stays hidden.
        assertNull(last("milestonedetails"));
        assertEquals(View.GONE, trip.findViewById(R.id.milestone_hit_ll).getVisibility());
    }
}
