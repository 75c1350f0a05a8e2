/*
 * Drives the vehicle history screens that run on the open map view, as a logged-in user would.
 * Each test logs in, searches one vehicle in the home's list, taps a key in that vehicle's grid
 * menu and takes the started activity. The playback tests set a time window with the date pickers,
 * load the route, press play and advance the main looper's clock so the animation runs. They then
 * count the polylines and titled markers among the map's overlays. The event test goes from the
 * near-by map's marker menu to the event report, filters it, and checks both the list and the
 * marker shown after an item tap.
 */
package com.evlato.gt.history;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Activities.Home_Basic;
import com.evlato.gt.AppTest;
import com.evlato.gt.R;
import com.evlato.gt.Vo.VListAXNmenu;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * History on the maps that need no Google map: user "mmi" (basic, company 17, GoldMaps off, so its
 * saved map set is the MapmyIndia one) and its vehicle MH12AB1001 (id 1001, positions.json).
 */
public class HistoryMapsTest extends AppTest {

    /**
     * Searches depth first: returns the view itself if it has the type, else the first match among
     * its children in order, or null. The loop ends at once on a view that is not a group, because
     * the instanceof check is part of the loop condition.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Home_Basic's searched vehicle list (drawer entry 0 for a company with trips, after its Vehicle List): MH12AB1001's menu, and the entry with this key tapped. */
    private static Home_Basic fromVehicleMenu(String key) {
        // The cast holds only for a user whose login lands on Home_Basic; any other home throws
        // ClassCastException here.
        Home_Basic home = (Home_Basic) login("Normal", "mmi", "mmi@123");
        // the fleet, which the near-by map shows, is loaded by the Vehicle List (drawer entry 4 for a company with trips)
        home.DoOption(4);
        // The near-by map reads the fleet from the application-wide vehicle list, so this waits
        // until that list is non-empty before switching entries.
        waitFor("the fleet", () -> !com.evlato.gt.Common.GtropyLocationApplication.GetVehicleList().isEmpty());
        home.DoOption(0);
        // Idles twice, so work posted during the first pass also runs before the search button is
        // looked up.
        idle();
        idle();
        home.findViewById(R.id.searchFabButton).performClick();
        idle();
        // The search dialog is found by the tag it was shown under; if no fragment has that tag,
        // search is null and the next line fails.
        DialogFragment search = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("hello");
        ((EditText) search.requireView().findViewById(R.id.vehicle_input)).setText("MH12AB1001");
        search.requireView().findViewById(R.id.vehicleSearch).performClick();
        // Waits for exactly one card, so the tapped card is the search result and not the whole
        // fleet.
        waitFor("the vehicle", () -> {
            RecyclerView list = home.findViewById(R.id.vehicleLitelistView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
        RecyclerView list = home.findViewById(R.id.vehicleLitelistView);
        // Measuring and laying out the list at a fixed size makes it create child views; without a
        // layout, getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.getChildAt(0).performClick();
        idle();
        // Takes the first GridView found depth first in the window as the vehicle's menu.
        GridView menu = find(home.getWindow().getDecorView(), GridView.class);
        // Clicks each entry whose key equals the given one; if none matches, nothing is clicked.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (key.equals(((VListAXNmenu) menu.getAdapter().getItem(i)).namesId)) {
                menu.performItemClick(null, i, i);
            }
        }
        idle();
        return home;
    }

    /**
     * Checks by simple class name that the started screen is the open-map route mapper, so the
     * later view lookups use that layout.
     */
    private static Activity playback() {
        fromVehicleMenu("Playback");
        Activity mapper = follow();
        assertEquals("RouteMapperOsm", mapper.getClass().getSimpleName());
        return mapper;
    }

    /**
     * Each calendar icon is followed by a date and hour choice at minute zero, then the route
     * button sends whatever was picked, even a start later than its end.
     */
    private static void load(Activity mapper, LocalDate fromDay, int fromHour, LocalDate toDay, int toHour) {
        mapper.findViewById(R.id.calimg).performClick();
        pickDateAndTime(fromDay, fromHour, 0);
        mapper.findViewById(R.id.caltoimg).performClick();
        pickDateAndTime(toDay, toHour, 0);
        mapper.findViewById(R.id.viewEvent_route).performClick();
    }

    @Test
    public void playbackDrawsTheWindowsPointsAndHaltsOnTheMap() {
        Activity mapper = playback();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        ((android.widget.CheckBox) mapper.findViewById(R.id.checkBoxStoppage_route)).setChecked(true);
        // Window: yesterday from 07:00 to 12:00, with stoppages asked for through the checkbox set
        // above.
        load(mapper, yesterday, 7, yesterday, 12);
        // A visible map container marks a loaded route.
        waitFor("the route", () -> mapper.findViewById(R.id.divmap).getVisibility() == View.VISIBLE);
        mapper.findViewById(R.id.router_map_play).performClick();
        // yesterday 08:00-11:20: 11 points, 700 ms each
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Collects titled markers in overlay order and counts the polylines; untitled markers are
        // skipped.
        List<String> pins = new ArrayList<>();
        int segments = 0;
        for (Overlay overlay : ((MapView) mapper.findViewById(R.id.osm_routemapper)).getOverlays()) {
            segments += overlay instanceof Polyline ? 1 : 0;
            if (overlay instanceof Marker && ((Marker) overlay).getTitle() != null) pins.add(((Marker) overlay).getTitle());
        }
        assertEquals(Arrays.asList("Ignition On", "Stoppage", "Ignition Off"), pins);
        // Eleven points give 10 segments, one between each consecutive pair.
        assertEquals(10, segments);
        // Checks that the first getroutemap request carried this vehicle's id.
        assertEquals("1001", Backend.requests().stream().filter(r -> r.path.contains("getroutemap")).findFirst().get().param("vehicleid"));
    }

    @Test
    public void aReplayAfterTheEndRedrawsTheRouteOnACleanMap() {
        Activity mapper = playback();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        load(mapper, yesterday, 7, yesterday, 12);
        waitFor("the route", () -> mapper.findViewById(R.id.divmap).getVisibility() == View.VISIBLE);
        // The same button toggles between play and pause.
        View play = mapper.findViewById(R.id.router_map_play);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // the button still reads pause at the end: pause, then play again
        play.performClick();
        // This tap restarts the playback. A count of 10 polylines rather than 20 shows that the
        // replay draws on a cleared map.
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(10, ((MapView) mapper.findViewById(R.id.osm_routemapper)).getOverlays().stream().filter(o -> o instanceof Polyline).count());
    }

    @Test
    public void aWindowWithoutPointsOrRunningBackwardsShowsNoRoute() {
        Activity mapper = playback();
        LocalDate today = LocalDate.now();
        // From six days back at 00:00 to five days back at 23:00, a span without points, so the
        // answer is the no-data toast.
        load(mapper, today.minusDays(6), 0, today.minusDays(5), 23);
        waitFor("the answer", () -> "No data found for this search criteria".equals(lastToast()));
        // From today 10:00 back to yesterday 10:00: the window runs backwards and the screen shows
        // the error toast.
        load(mapper, today, 10, today.minusDays(1), 10);
        waitFor("the answer", () -> "Exception Occured while fetching the data!".equals(lastToast()));
        // After both failed loads the map container stays hidden.
        assertEquals(View.GONE, mapper.findViewById(R.id.divmap).getVisibility());
    }

    /** Taps the map on the first spot where the marker of this position answers (its hit area), as the map's gesture detector hands a confirmed tap to its overlays. */
    private static void tapMarkerAt(MapView map, double lat, double lng) {
        // Draws the map once into a bitmap of its own size, so each marker has a drawn position to
        // hit-test against.
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        for (Overlay overlay : map.getOverlays()) {
            // Positions must match exactly as doubles; markers elsewhere are passed over.
            if (overlay instanceof Marker && ((Marker) overlay).getPosition().getLatitude() == lat && ((Marker) overlay).getPosition().getLongitude() == lng) {
                // Scans every pixel row by row, using i % width as x and i / width as y, and stops
                // at the first pixel the marker claims. On a map 1080 wide, i = 2161 is x 1, y 2.
                for (int i = 0; i < map.getWidth() * map.getHeight(); i++) {
                    MotionEvent tap = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, i % map.getWidth(), i / map.getWidth(), 0);
                    if (((Marker) overlay).hitTest(tap, map)) {
                        // Passes the tap to the overlay manager as a confirmed single tap, without
                        // going through the gesture detector.
                        map.getOverlayManager().onSingleTapConfirmed(tap, map);
                        idle();
                        return;
                    }
                }
            }
        }
        // Reached when no marker has this position, or none answers at any pixel.
        throw new AssertionError("no marker at " + lat + "," + lng);
    }

    @Test
    public void eventsOfAWindowAreListedByTheFiltersAndOneOpensOnTheMap() {
        fromVehicleMenu("Near By");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The radius dialog appears after the first dialog's negative button; 30 is entered before
        // submitting.
        Dialog radius = ShadowDialog.getLatestDialog();
        ((EditText) radius.findViewById(R.id.DialogBoxRadiusEditText)).setText("30");
        radius.findViewById(R.id.SubmitOk).performClick();
        Activity near = follow();
        // Taps the marker placed at this coordinate on the near-by map; its dialog's positive
        // button then brings up the menu grid.
        tapMarkerAt(near.findViewById(R.id.mapview), 18.5204, 73.8567);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Same menu lookup as in fromVehicleMenu, here clicking Reports.
        GridView menu = find(near.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if ("Reports".equals(((VListAXNmenu) menu.getAdapter().getItem(i)).namesId)) {
                menu.performItemClick(null, i, i);
            }
        }
        Activity report = follow();
        assertEquals("EventViewerActivity", report.getClass().getSimpleName());
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Custom range from yesterday 07:00 to 12:00; the stoppage and overspeed thresholds below
        // filter the events.
        report.findViewById(R.id.ll_custom).performClick();
        report.findViewById(R.id.ll_from_date).performClick();
        pickDateAndTime(yesterday, 7, 0);
        report.findViewById(R.id.ll_to_date).performClick();
        pickDateAndTime(yesterday, 12, 0);
        ((EditText) report.findViewById(R.id.et_stoppage)).setText("10");
        ((EditText) report.findViewById(R.id.et_overspeed)).setText("70");
        report.findViewById(R.id.tv_view_report).performClick();
        Activity list = follow();
        // GoldMaps off: the saved map set names the MapmyIndia screens
        assertEquals("EventViewerListActivity", list.getClass().getSimpleName());
        ListView events = list.findViewById(R.id.event_viewer_listView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < events.getAdapter().getCount(); i++) {
            shown.add(((com.evlato.gt.Vo.EventInfo) events.getAdapter().getItem(i)).getEvent());
        }
        // newest first: stored events, halts of 10 min or more, speeds above 70 km/h
        assertEquals(Arrays.asList("Ignition Off", "Overspeed", "Stoppage", "Overspeed", "Ignition On"), shown);
        // Measuring and laying out at an exact size gives the list child views, so item 2 has a
        // view to pass with the click.
        events.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        events.layout(0, 0, 1080, 2000);
        // Index 2 is the Stoppage entry in the order asserted above.
        events.performItemClick(events.getChildAt(2), 2, 2);
        // Keeps the last marker in overlay order, taken as the one the click placed.
        Marker shownOnMap = null;
        for (Overlay overlay : ((MapView) list.findViewById(R.id.mapview)).getOverlays()) {
            shownOnMap = overlay instanceof Marker ? (Marker) overlay : shownOnMap;
        }
        assertEquals(18.73, shownOnMap.getPosition().getLatitude(), 1e-9);
        assertEquals("Lonavala", ((TextView) shownOnMap.getInfoWindow().getView().findViewById(R.id.loc)).getText().toString());
    }
}
