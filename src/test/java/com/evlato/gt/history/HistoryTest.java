/*
 * Tests the advance user's vehicle history screens reached from Home's searched vehicle list. Each
 * test logs in, opens the location entry, searches vehicle 2001 through VehicleLite's dialog, taps
 * its card and the menu key, and takes the started screen. Results are checked through on-screen
 * texts, the request parameters that Backend records, and the static trip list held by
 * MainListFragment. Two tests edit a Backend row before the flow starts, which changes what the
 * server answers.
 */
package com.evlato.gt.history;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evlato.gt.Activities.Home;
import com.evlato.gt.AppTest;
import com.evlato.gt.Fragments.Common.VehicleLite;
import com.evlato.gt.Fragments.TripAnalysis.InnerViewPagerFragment;
import com.evlato.gt.Fragments.TripAnalysis.MainListFragment;
import com.evlato.gt.R;
import com.evlato.gt.Vo.VListAXNmenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** History, as the advance user (company 21) from the searched vehicle list in Home: reports of vehicle 2001. */
public class HistoryTest extends AppTest {

    /**
     * Measures and lays out at exactly 480 by 2000 so lists bind their first items;
     * findViewHolderForAdapterPosition returns null for positions that have no laid-out holder.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    /**
     * Depth-first search returning the first GridView, or null.
     */
    private static GridView grid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Dashboard → location → Home; searches vehicle 2001, taps its card and the menu entry with this key. */
    private static VehicleLite openFromVehicleList(String key) {
        // The landing screen of this login must have the location button; following its click
        // gives Home.
        login("Normal", "advance", "adv@123").findViewById(R.id.location_menu).performClick();
        Home home = (Home) follow();
        VehicleLite lite = null;
        // Keeps the last VehicleLite among the manager's fragments; if there is none, lite stays
        // null and the next call throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            lite = f instanceof VehicleLite ? (VehicleLite) f : lite;
        }
        lite.ShowSearchVechicle();
        idle();
        // The search dialog is found by its tag in VehicleLite's parent manager and read through
        // its dialog's window.
        View search = ((DialogFragment) lite.getParentFragmentManager().findFragmentByTag("hello")).getDialog().getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.vehicle_input)).setText("2001");
        search.findViewById(R.id.vehicleSearch).performClick();
        RecyclerView list = home.findViewById(R.id.vehicleLitelistView);
        // Waits for exactly one card: the searched vehicle.
        waitFor("the searched vehicle", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        GridView menu = grid(home.getWindow().getDecorView());
        // Clicks each menu entry whose key matches.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((VListAXNmenu) menu.getAdapter().getItem(i)).namesId.equals(key)) {
                menu.performItemClick(null, i, i);
            }
        }
        idle();
        return lite;
    }

    @Test
    public void theMonthlyPerformanceReportShowsTheStandInsFiguresAndAStoppageOnAMap() {
        openFromVehicleList("Performance");
        Activity report = follow();
        // Waits for the stoppage count in parentheses as the sign that the report has loaded.
        waitFor("the report", () -> text(report, R.id.tv_stoppages).contains("("));
        // kms.json: today 131.0, yesterday 305.6, the day before 288.1; two halts of 20 min yesterday
        assertEquals("131", text(report, R.id.tv_day));
        // 131.0 + 305.6 + 288.1 = 724.7, shown rounded as 725.
        assertEquals("725", text(report, R.id.tv_week));
        assertTrue(text(report, R.id.tv_stoppages).endsWith("( 2 )"));
        // Two halts of 20 min give 40 minutes.
        assertEquals("40", text(report, R.id.tv_minutes));
        RecyclerView stops = report.findViewById(R.id.rv_stopages);
        layout(stops);
        // Taps the map icon of the first stoppage row.
        stops.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_map).performClick();
        Activity map = follow();
        // newest stoppage first: Ballabgarh at 10:00
        assertEquals("MapViewActivity", map.getClass().getSimpleName());
        assertEquals("Ballabgarh", map.getIntent().getStringExtra("location"));
        assertEquals(28.367, map.getIntent().getDoubleExtra("latitude", 0), 1e-9);
    }

    @Test
    public void tripAnalysisShowsTheVehiclesTripCardsAndOneTripsPages() {
        FragmentActivity trips = tripsOfTheLastThreeDays();
        // The track numbers are sorted, so the check does not depend on list order.
        assertEquals("[6001, 6002]", java.util.Arrays.toString(MainListFragment.tripAnalysises.stream().mapToLong(t -> t.tracknumb).sorted().toArray()));
        RecyclerView cards = trips.findViewById(R.id.recyclerView);
        layout(cards);
        assertEquals(2, cards.getAdapter().getItemCount());
        // The list order is not fixed, so the card's position is read from which trip comes first.
        int delhiToMathura = MainListFragment.tripAnalysises.get(0).tracknumb == 6001 ? 0 : 1;
        // Each card shows its trip's document number.
        assertEquals("[ DI-6001 ]", ((TextView) cards.findViewHolderForAdapterPosition(delhiToMathura).itemView.findViewById(R.id.consinee)).getText().toString());
        // Tapping a card puts the pager fragment in the container, opened at that card's index.
        cards.findViewHolderForAdapterPosition(delhiToMathura).itemView.performClick();
        idle();
        Fragment pages = trips.getSupportFragmentManager().findFragmentById(R.id.trip_analysis_container);
        assertTrue(pages instanceof InnerViewPagerFragment);
        ViewPager pager = pages.getView().findViewById(R.id.viewpager);
        assertEquals(delhiToMathura, pager.getCurrentItem());
    }

    /** The system restores the trip cards in a new process, where no list has been fetched yet: the cards come back. */
    @Test
    public void tripCardsRestoredInANewProcessShowTheirTrips() {
        FragmentActivity trips = tripsOfTheLastThreeDays();
        android.os.Bundle saved = new android.os.Bundle();
        // Saves the state as the system does before it ends the process.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(trips, saved);
        // Clearing the static list imitates a new process in which no list has been fetched.
        MainListFragment.tripAnalysises = null;
        // Rebuilds the activity from the same intent and the saved bundle; the cards must come
        // back without the static list.
        FragmentActivity restored = org.robolectric.Robolectric.buildActivity(com.evlato.gt.Activities.TripAnalysisActivity.class, trips.getIntent()).setup(saved).get();
        RecyclerView cards = restored.findViewById(R.id.recyclerView);
        layout(cards);
        assertEquals(2, cards.getAdapter().getItemCount());
    }

    /** The vehicle list's Trip Summary, from three days back, as far as its trip cards. */
    private static FragmentActivity tripsOfTheLastThreeDays() {
        VehicleLite lite = openFromVehicleList("Trip Summary");
        // Trip Summary shows its range dialog in VehicleLite's child manager.
        View range = ((DialogFragment) lite.getChildFragmentManager().findFragmentByTag("hello")).getView();
        // Picks three days back on the date button; the other date keeps its initial value.
        range.findViewById(R.id.date).performClick();
        pickDate(LocalDate.now().minusDays(3));
        range.findViewById(R.id.show).performClick();
        FragmentActivity trips = (FragmentActivity) follow();
        // Waits until the container holds a fragment, the trip list.
        waitFor("the trips", () -> trips.getSupportFragmentManager().findFragmentById(R.id.trip_analysis_container) != null);
        return trips;
    }

    @Test
    public void aTripLeavingInTheNoonHourShowsItsStartAsPm() {
        // Makes trip 6001 start at 12:30 before the flow fetches it.
        Backend.row("trips", "tracknumb", 6001).addProperty("start", "12:30");
        FragmentActivity trips = tripsOfTheLastThreeDays();
        RecyclerView cards = trips.findViewById(R.id.recyclerView);
        layout(cards);
        // Picks the card of trip 6001 from which trip is first, as in the trip analysis test.
        View card = cards.findViewHolderForAdapterPosition(MainListFragment.tripAnalysises.get(0).tracknumb == 6001 ? 0 : 1).itemView;
        String start = ((TextView) card.findViewById(R.id.date_start)).getText().toString();
        // 12:30 falls in the noon hour, which a 12-hour clock writes as PM.
        assertTrue(start, start.endsWith("12:30 PM"));
    }

    /** A vehicle named with spaces, as a fleet may write it, still finds its trips. */
    @Test
    public void aVehicleNamedWithSpacesStillFindsItsTrips() {
        // Renames vehicle 2001 with spaces in the backend before the search.
        Backend.row("vehicles", "id", 2001).addProperty("name", "DL01 GH 2001");
        tripsOfTheLastThreeDays();
        assertEquals(2, MainListFragment.tripAnalysises.size());
    }

    @Test
    public void kmRunPerDayShowsAsChartAndTable() {
        openFromVehicleList("KM Run");
        // KM Run shows a date dialog, which is the latest dialog.
        android.app.Dialog dates = ShadowDialog.getLatestDialog();
        dates.findViewById(R.id.startdate).performClick();
        pickDate(LocalDate.now().minusDays(2));
        dates.findViewById(R.id.endate).performClick();
        pickDate(LocalDate.now());
        // The chart is built on the screen's thread as the table is filled: nothing may wait there.
        long submitted = System.currentTimeMillis();
        dates.findViewById(R.id.submitdates).performClick();
        Activity km = follow();
        waitFor("the km table", () -> ((RecyclerView) km.findViewById(R.id.recyclerView3)).getAdapter() != null);
        long took = System.currentTimeMillis() - submitted;
        // The limit holds only if nothing on the screen's thread blocks while the table fills.
        assertTrue(took + " ms", took < 2000);
        // Three rows: two days back, yesterday and today.
        assertEquals(3, ((RecyclerView) km.findViewById(R.id.recyclerView3)).getAdapter().getItemCount());
        // 131.0 + 305.6 + 288.1 = 724.7 km.
        assertTrue(text(km, R.id.totalkmscount).contains("724.7"));
        assertEquals("2001", Backend.requests().stream().filter(r -> r.path.contains("datewisevehiclekm")).findFirst().get().param("vid"));
    }

    @Test
    public void rangesThatRunBackwardsAreRefusedBeforeAskingTheServer() {
        VehicleLite lite = openFromVehicleList("Trip Summary");
        View range = ((DialogFragment) lite.getChildFragmentManager().findFragmentByTag("hello")).getView();
        // Setting date1 three days back makes the range run backwards, so show is refused with a
        // toast.
        range.findViewById(R.id.date1).performClick();
        pickDate(LocalDate.now().minusDays(3));
        range.findViewById(R.id.show).performClick();
        assertEquals(app().getString(R.string.text_start_date_should_be_less_than_ending_date), lastToast());

        // Opens the KM date dialog directly, without the menu, for the application's current
        // vehicle.
        com.evlato.gt.Utilities.utils.chooseStartandEndDateDialogBox(lite.getActivity(), com.evlato.gt.Common.GtropyLocationApplication.getVehicleInfo());
        android.app.Dialog kmDates = ShadowDialog.getLatestDialog();
        kmDates.findViewById(R.id.startdate).performClick();
        pickDate(LocalDate.now());
        kmDates.findViewById(R.id.endate).performClick();
        // End date two days before the start.
        pickDate(LocalDate.now().minusDays(2));
        kmDates.findViewById(R.id.submitdates).performClick();
        assertEquals(app().getString(R.string.text_start_date_should_not_greater_than_end_date), lastToast());
        // neither screen opened: nothing was asked of the server
        assertTrue(Backend.requests().stream().noneMatch(r -> r.path.contains("tripanalysis") || r.path.contains("datewisevehiclekm")));
    }
}
