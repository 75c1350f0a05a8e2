/*
 * Tests the per-vehicle alert screen, reached the way a user reaches it: log in, open the searched
 * vehicle list from drawer option 4, search a vehicle number, tap its card and pick "Messages"
 * from the action grid. The lists are measured and laid out by hand so that their rows exist as
 * child views, and rows collects each row's message text. The tests check that recent alerts come
 * newest first, that a vehicle with none shows a single "none found" row, and that destroying the
 * screen removes its location listeners.
 */
package com.evlato.gt.alerts;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.evlato.gt.Activities.Home_Basic;
import com.evlato.gt.R;
import com.evlato.gt.Vo.VListAXNmenu;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VehicleAlertsTest extends AlertsAppTest {

    /** The first view of this type under the root, depth first. */
    private static <T extends View> T find(View root, Class<T> type) {
        // Pre-order search: the root is tested before its children, and the children are tried
        // left to right, so the first match in view order wins; null comes back when nothing
        // matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The alert screen of this vehicle, opened from the "Messages" action of its card in the home's searched vehicle list (drawer entry 4). */
    private static Activity alertsOf(String vehicleName) {
        Home_Basic home = (Home_Basic) login("Normal", "basic", "basic@123");
        home.DoOption(4);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.searchFabButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The search dialog is found through the fragment tag "hello".
        DialogFragment search = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("hello");
        ((EditText) search.requireView().findViewById(R.id.vehicle_input)).setText(vehicleName);
        search.requireView().findViewById(R.id.vehicleSearch).performClick();
        waitFor("the vehicle list", () -> {
            RecyclerView shown = home.findViewById(R.id.vehicleLitelistView);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() > 0;
        });
        RecyclerView found = home.findViewById(R.id.vehicleLitelistView);
        // Without measure and layout the list has no child views to click; the 100000-pixel height
        // lets every row be bound.
        found.measure(0, 0);
        found.layout(0, 0, 1080, 100000);
        found.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView actions = find(home.getWindow().getDecorView(), GridView.class);
        // The grid's items are VListAXNmenu, matched on namesId, and the matching position is
        // passed as both the position and the id.
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            if ("Messages".equals(((VListAXNmenu) actions.getAdapter().getItem(i)).namesId)) {
                actions.performItemClick(null, i, i);
            }
        }
        Activity alerts = follow();
        RecyclerView list = alerts.findViewById(R.id.alertList);
        // The alert screen's adapter is set some time after the screen starts, so the test waits
        // for it before returning.
        waitFor("the alerts", () -> list.getAdapter() != null);
        return alerts;
    }

    private static List<String> rows(Activity alerts) {
        RecyclerView list = alerts.findViewById(R.id.alertList);
        list.measure(0, 0);
        // The same tall layout as for the vehicle list, so that every alert row becomes a child
        // and can be read.
        list.layout(0, 0, 1080, 100000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.message)).getText().toString());
        }
        return texts;
    }

    @Test
    public void aVehiclesAlertsOfTheLastFourHoursAreShownNewestFirst() {
        Activity alerts = alertsOf("MH12AB1001");

        // The two alerts of the last four hours come newest first, and the header shows the
        // searched vehicle number.
        assertEquals(Arrays.asList("Geofence Entry - Pune Depot", "Overspeed - 68 km/h near Hadapsar"), rows(alerts));
        assertEquals("MH12AB1001", ((TextView) alerts.findViewById(R.id.vehicle_location)).getText().toString());
    }

    @Test
    public void aVehicleWithoutRecentAlertsShowsThatNoneWasFound() {
        Activity alerts = alertsOf("MH14CD1003");

        // With no alert, the list is not empty; it holds one row with the no-alert string.
        assertEquals(Arrays.asList(alerts.getString(R.string.no_alert_message_found_last_4_hour)), rows(alerts));
    }

    @Test
    public void leavingTheAlertScreenStopsItsLocationUpdates() {
        Activity alerts = alertsOf("MH12AB1001");
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // At least one location listener must exist while the screen is open, and destroying the
        // screen through the instrumentation must remove every one of them.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().size() > 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(alerts);
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }
}
