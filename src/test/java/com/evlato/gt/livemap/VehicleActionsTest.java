/*
 * Drives an advance or basic user's home through the vehicle search dialog to one vehicle's action
 * menu, then taps its entries and checks what each one opens: the dialer, an osmdroid map, live
 * playback, a tracking link dialog, the details screen, and the drivers and sites lists. menuOf
 * and fromBasicUsersList build that state through search. search waits for the VehicleLite list,
 * fills the search dialog and clicks the single matching row. tap then finds the window's GridView
 * and clicks the entry whose namesId matches. texts and find walk a view tree depth-first and are
 * reused by the other list tests, and both press helpers click a dialog button and then run the
 * main looper so its handlers act.
 */
package com.evlato.gt.livemap;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.AppTest;
import com.evlato.gt.R;
import com.evlato.gt.Fragments.Common.VehicleLite;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.LiveMapDataNode;
import com.evlato.gt.Vo.VListAXNmenu;

import org.junit.Test;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.evlato.gt.Activities.Home;
import com.evlato.gt.Activities.Home_Basic;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;

import backend.Backend;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The actions of one vehicle on an advance user's home (the searched vehicle list, VehicleLite). */
public class VehicleActionsTest extends AppTest {

    /** The advance user's home on its vehicle list, with one vehicle searched by name and its menu open. */
    public static Activity menuOf(String vehicle) {
        // Uses the advance user's credentials; the two-argument form with logIn false skips the
        // login step.
        return menuOf(vehicle, true);
    }

    static Activity menuOf(String vehicle, boolean logIn) {
        // With logIn false, startApp runs on whatever state the test already set up.
        if (logIn) login("Normal", "advance", "adv@123");
        // The landing page is set before startApp so it applies to the home that opens; search
        // then expects a VehicleLite in container_body.
        Utility.setlandingpage(app(), 0);
        AppCompatActivity home = (AppCompatActivity) startApp();
        return search(home, vehicle);
    }

    /** Searches this vehicle on the searched vehicle list (VehicleLite) the home shows and opens its menu. */
    static Activity search(AppCompatActivity home, String vehicle) {
        // The body fragment may not be in place yet, so it is polled until it is a VehicleLite
        // before being cast.
        waitFor("the vehicle list", () -> home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof VehicleLite);
        VehicleLite lite = (VehicleLite) home.getSupportFragmentManager().findFragmentById(R.id.container_body);
        lite.getView().findViewById(R.id.searchFabButton).performClick();
        // The search dialog is found by its fragment tag after the FAB click; its views live in
        // the dialog's own window, so they are looked up on that decor view, not the activity's.
        waitFor("the search dialog", () -> lite.getFragmentManager().findFragmentByTag("hello") != null);
        View search = ((DialogFragment) lite.getFragmentManager().findFragmentByTag("hello")).getDialog().getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.vehicle_input)).setText(vehicle);
        search.findViewById(R.id.vehicleSearch).performClick();
        RecyclerView rows = lite.getView().findViewById(R.id.vehicleLitelistView);
        // Waits until the list holds exactly one row, that row has a bound view holder and its
        // vehicleName equals the searched text; several results or a different name keep it
        // waiting, so the name must pick out one vehicle.
        waitFor("the vehicle found", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1
                && rows.findViewHolderForAdapterPosition(0) != null
                && ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vehicleName)).getText().toString().equals(vehicle));
        // Clicking the row opens the vehicle's menu on the same home, which is why the home itself
        // is returned for tap to search.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        return home;
    }

    /** Taps the menu entry of this id (VListAXNmenu.namesId) in the open vehicle menu. */
    public static void tap(Activity home, String action) {
        // The first GridView in the window's tree is taken as the menu; every adapter item is cast
        // to VListAXNmenu, and an id matching none of them ends in an AssertionError naming it.
        GridView grid = find(home.getWindow().getDecorView(), GridView.class);
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((VListAXNmenu) adapter.getItem(i)).namesId.equals(action)) {
                // performItemClick with a null view passes i as both position and id to the grid's
                // item listener.
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + action);
    }

    /**
     * Pre-order, depth-first: the view is checked before its children, the first match in child
     * order wins, and null comes back when nothing in the tree has the type.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void callTheDriver() {
        Activity home = menuOf("DL01GH2001");
        tap(home, "Dialer");
        // Robolectric records the ACTION_DIAL intent instead of starting anything, so it is read
        // as the application's next started activity.
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9811000201", dial.getDataString());
    }

    /** The screen this entry of a vehicle's menu opens, from the basic user's searched vehicle list (its drawer's fifth entry). */
    private static Activity fromBasicUsersList(String vehicle, String action) {
        // The basic login yields Home_Basic directly; DoOption(4) is the drawer's fifth entry, as
        // options count from 0.
        Home_Basic home = (Home_Basic) login("Normal", "basic", "basic@123");
        home.DoOption(4);
        search(home, vehicle);
        tap(home, action);
        return follow();
    }

    @Test
    public void oneVehiclesLastPositionOnAMap() {
        Activity map = fromBasicUsersList("MH14CD1003", "Maps");
        assertEquals("MapOsm", map.getClass().getSimpleName());
        // Every overlay is scanned and the last Marker wins, so with several markers the asserted
        // position is the last one added.
        GeoPoint at = null;
        for (Overlay overlay : ((MapView) map.findViewById(R.id.mapview)).getOverlays()) {
            if (overlay instanceof Marker) at = ((Marker) overlay).getPosition();
        }
        assertEquals(new GeoPoint(18.6298, 73.7997), at);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void followOneVehicleLive() throws InterruptedException {
        // The screen starts animations on every frame: frames come with the looper's clock, not at once.
        ShadowChoreographer.setPaused(true);
        Activity live = fromBasicUsersList("MH12AB1001", "LiveMap");
        assertEquals("LiveMapOsmNinja", live.getClass().getSimpleName());
        // The last minute's trail at 10 s steps, ending where the vehicle was last stored.
        List<LiveMapDataNode> trail = (List<LiveMapDataNode>) live.getIntent().getSerializableExtra("NodeList");
        assertEquals(6, trail.size());
        GeoPoint stored = new GeoPoint(18.5204, 73.8567);
        assertEquals(stored, trail.get(5).getPoint());
        // The speed text ending in 42 is taken as the sign that the trail is queued; play is only
        // clicked after that.
        waitFor("the trail queued", () -> text(live, R.id.speedTv).endsWith("42"));
        // The host's network counts as slow: the screen warns, and renders once that is confirmed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Confirms every AlertDialog still showing, so the warning is accepted whichever
            // dialog is newest.
            if (d instanceof android.app.AlertDialog && d.isShowing()) press((android.app.AlertDialog) d, Dialog.BUTTON_POSITIVE);
        }
        live.findViewById(R.id.live_map_play).performClick();
        // vehicleMarker returns a clone, so start keeps the marker's first place while the marker
        // moves.
        GeoPoint start = vehicleMarker(live);
        waitFor("the marker to move", () -> !start.equals(vehicleMarker(live)));
        // The newest point stays queued until a later one comes: the marker reaches the trail's end
        // once the screen's next poll (a minute on) has brought the point after it.
        long end = System.currentTimeMillis() + 100000;
        // Advances the main looper 50 ms at a time and sleeps 20 ms of real time so other threads
        // progress; it fails once 100 s of wall-clock time pass without the marker coming within 1
        // m of the stored point.
        while (vehicleMarker(live).distanceToAsDouble(stored) > 1) {
            assertTrue("the marker at the trail's end", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("2024-05-02 10:15:10", Backend.row("vehicles", "imei", "861234560001001").get("lastUpdate").getAsString());
        // Back asks for confirmation; its positive button is what finishes the screen.
        live.onBackPressed();
        press((android.app.AlertDialog) ShadowDialog.getLatestDialog(), Dialog.BUTTON_POSITIVE);
        assertTrue(live.isFinishing());
    }

    @Test
    public void leavingALiveMapWhoseSlowNetworkWarningWasDismissedStopsIt() {
        Activity live = fromBasicUsersList("MH12AB1001", "LiveMap");
        // The slow network's warning is put away without confirming it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // cancel dismisses the warning without clicking Confirm; leaving must still finish the
            // screen in that state.
            if (d instanceof android.app.AlertDialog && d.isShowing()) d.cancel();
        }
        live.onBackPressed();
        press((android.app.AlertDialog) ShadowDialog.getLatestDialog(), Dialog.BUTTON_POSITIVE);
        assertTrue(live.isFinishing());
    }

    @Test
    public void onASlowNetworkTheLiveMapsWarningWaitsForConfirmAndThenPlays() {
        // A connected mobile EDGE network is made the active one before the live map opens, so the
        // screen judges the network slow and shows its warning.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        Activity live = fromBasicUsersList("MH12AB1001", "LiveMap");
        waitFor("the trail queued", () -> text(live, R.id.speedTv).endsWith("42"));
        // The first showing AlertDialog is taken as the warning; get() fails the test if none is
        // showing.
        android.app.AlertDialog warning = (android.app.AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof android.app.AlertDialog && d.isShowing()).findFirst().get();
        // Back leaves it up: only its Confirm makes the renderer that play needs.
        warning.onBackPressed();
        assertTrue(warning.isShowing());
        press(warning, Dialog.BUTTON_POSITIVE);
        live.findViewById(R.id.live_map_play).performClick();
        // The play button's tag reads STOP once playback runs, which the test expects only after
        // Confirm.
        assertEquals("STOP", live.findViewById(R.id.live_map_play).getTag());
    }

    @Test
    public void leavingAPlayingLiveMapLeavesNoThreadOfItRunning() throws InterruptedException {
        Activity live = fromBasicUsersList("MH12AB1001", "LiveMap");
        waitFor("the trail queued", () -> text(live, R.id.speedTv).endsWith("42"));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.AlertDialog && d.isShowing()) press((android.app.AlertDialog) d, Dialog.BUTTON_POSITIVE);
        }
        live.findViewById(R.id.live_map_play).performClick();
        // Back is pressed while playback runs, so the screen must stop its own threads while
        // finishing.
        live.onBackPressed();
        press((android.app.AlertDialog) ShadowDialog.getLatestDialog(), Dialog.BUTTON_POSITIVE);
        // The speed gauge's wobble waits 2.3 s on a thread of its own before each nudge.
        Thread.sleep(2500);
        // The real sleep covers the wobble thread's 2.3 s wait, and 3 s of looper time runs
        // delayed main-thread posts, so a thread left behind would show on the stack check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(100);
        // Any live thread whose stack holds a frame of an inner or anonymous class of the live map
        // activity (class name prefixed by its name and $) fails the test, naming that frame.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                assertFalse(frame.toString(), frame.getClassName().startsWith(live.getClass().getName() + "$"));
            }
        }
    }

    @Test
    public void anAdvanceUsersMapsEntryOpensTheVehiclesMapInPlace() {
        Activity home = menuOf("DL01GH2001");
        tap(home, "Maps");
        // Google's map never loads here: the home's delayed setup, its live tap and its panel's
        // slide run on without it.
        waitFor("the map's date", () -> text(home, R.id.date_text).length() > 0);
        // Two more seconds of looper time run the home's delayed tasks before the title is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("DL01GH2001", text(home, R.id.title));
    }

    private static void press(android.app.AlertDialog dialog, int which) {
        // The click queues the dialog's handlers; 100 ms of main-looper time lets them and any
        // short delays run before the caller continues.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static GeoPoint vehicleMarker(Activity live) {
        // Only the first Marker on map2 is taken as the vehicle's; a clone is returned so later
        // moves leave the caller's copy unchanged, and null comes back while the map has no
        // marker.
        for (Overlay overlay : ((MapView) live.findViewById(R.id.map2)).getOverlays()) {
            if (overlay instanceof Marker) return ((Marker) overlay).getPosition().clone();
        }
        return null;
    }

    /** Presses the positive (-1) or negative (-2) button of the newest dialog. */
    static void press(int which) {
        // The newest dialog may be an AppCompat or a framework AlertDialog; they share no
        // getButton type, so each is cast on its own, and any other dialog type throws
        // ClassCastException.
        Dialog d = ShadowDialog.getLatestDialog();
        Button b = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which);
        b.performClick();
        // Unlike the private press, this runs the tasks due now rather than advancing the looper's
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareALiveTrackingLinkWithALifespan() {
        Activity home = menuOf("DL01GH2001");
        tap(home, "Link");
        // hr48 picks the link's lifespan; the latest dialog is re-read on each poll until its url
        // text is filled.
        ShadowDialog.getLatestDialog().findViewById(R.id.hr48).performClick();
        waitFor("the link", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.findViewById(R.id.url) != null && ((TextView) d.findViewById(R.id.url)).getText().length() > 0;
        });
        Dialog link = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) link.findViewById(R.id.url)).getText().toString().startsWith("http"));
        assertTrue(((TextView) link.findViewById(R.id.date_expire)).getText().length() > 0);
    }

    /** The details screen's card (vehicle_info, trip_status, trip_detail) tapped: the texts of the dialog it opens. */
    private static String card(Activity details, int id) {
        // Each card opens a dialog; idle lets it show before its texts are read from the dialog's
        // own decor view.
        details.findViewById(id).performClick();
        idle();
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void oneVehiclesDetailsShowItsDriverAndTripStatus() {
        Activity home = menuOf("DL01GH2001");
        tap(home, "Info");
        Activity details = follow();
        assertEquals("VehicleDetailActivity", details.getClass().getSimpleName());
        assertTrue(texts(details.getWindow().getDecorView()).contains("DL01GH2001"));
        // No open trip: axestrack/getinfo/ answers, and the middle card is the basic info.
        waitFor("the vehicle's info", () -> text(details, R.id.tv_basic_info).equals(details.getString(R.string.text_basic_info)));
        // With no open trip, the trip_status card opens the basic info dialog; each field is
        // wrapped in '|' separators so only whole texts, or runs of consecutive texts, match.
        String basic = card(details, R.id.trip_status);
        for (String field : new String[]{"|Manoj Singh|", "|9811000201|", "|55 km/h|", "|Trip Status|Heading to Jaipur from DELHI|"})
            assertTrue(basic, basic.contains(field));
        // on the searched list a vehicle with no trip is badged as such
        RecyclerView rows = search((AppCompatActivity) home, "DL01GH2002").findViewById(R.id.vehicleLitelistView);
        // The badge is identified by the drawable resource its background was created from.
        assertEquals(R.drawable.bg_round_flip_no_trip_assigned, shadowOf(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_heading).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aVehicleOnATripShowsItsDriverAndTrip() {
        Activity details = fromBasicUsersList("MH12AB1001", "Info");
        // Its open trip 5003 is its tracking number: api/tracking/ answers, and the cards read basic, trip and vehicle info.
        waitFor("the trip's details", () -> text(details, R.id.tv_basic_info).equals(details.getString(R.string.text_trip_info)));
        String basic = card(details, R.id.vehicle_info);
        for (String field : new String[]{"|Origin|PUNE|", "|Driver Name| Ravi Kumar|", "|Driver Mobile| 9811000101|"})
            assertTrue(basic, basic.contains(field));
        String trip = card(details, R.id.trip_status);
        for (String field : new String[]{"|NASHIK|", "|Consignee|Godavari Agro|", "|Trip Status|On Time|"})
            assertTrue(trip, trip.contains(field));
    }

    @Test
    public void detailsThatFailToLoadOpenNoTripCard() {
        Activity home = menuOf("DL01GH2001");
        // the vehicle has left the company since the list loaded: axestrack/getinfo/ answers 404
        Backend.row("vehicles", "name", "DL01GH2001").addProperty("companyId", "0");
        tap(home, "Info");
        Activity details = follow();
        // Waits for the error toast; the dialog latest at that point is kept for comparison.
        waitFor("the error", () -> details.getString(R.string.text_track_something_went_wrong_while_retrieving_the_details).equals(lastToast()));
        Dialog shown = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.trip_status).performClick();
        idle();
        // After the failure, tapping trip_status must open no new dialog: the latest dialog is
        // still the one kept before the tap.
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theDriversAndTheGeoFenceSitesAreListedAndASiteShownOnAMap() {
        Activity home = menuOf("DL01GH2001");
        // The vehicle menu that menuOf left open is dismissed before the drawer options are used.
        ShadowDialog.getLatestDialog().dismiss();
        ((Home) home).DoOption(5);
        // Option 5 lists the drivers; both names are then looked for in the window's texts.
        waitFor("the drivers", () -> texts(home.getWindow().getDecorView()).contains("Manoj Singh"));
        assertTrue(texts(home.getWindow().getDecorView()).contains("Deepak Yadav"));
        ((Home) home).DoOption(4);
        waitFor("the sites", () -> texts(home.getWindow().getDecorView()).contains("Gurugram Hub"));
        RecyclerView sites = home.findViewById(R.id.siteList);
        // The first site row opens that site's map screen.
        sites.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity map = follow();
        assertEquals("SiteDetailsMapActivity", map.getClass().getSimpleName());
    }

    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // Each TextView's text is followed by '|', in pre-order, and containers add their children
        // in child order; callers match whole texts by wrapping them in '|'.
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }
}
