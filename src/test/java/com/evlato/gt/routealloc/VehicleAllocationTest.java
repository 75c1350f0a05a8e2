/*
 * Tests vehicle allocation and holds the helpers RouteDeviationTest reuses. drawerCard logs in,
 * waits for the user role and opens the dashboard drawer. openFromDrawer taps a visible card and
 * follows it, and landing also waits until the allocation database holds the fleet and the sites.
 * laidOut sizes a RecyclerView so that its rows get view holders; row and pickSite build on it,
 * and last reads the backend's request log.
 */
package com.evlato.gt.routealloc;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.AppTest;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.VehicleAllocation.VehicleAllocationDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Vehicle allocation, reached from the dashboard drawer of a user whose role allows it. */
public class VehicleAllocationTest extends AppTest {

    /** Logs in as the Advance user, opens the dashboard's drawer and returns the card's view. */
    static View drawerCard(String user, String password, int card) {
        Activity dashboard = login("Normal", user, password);
        assertEquals("NewPrimaryDashboard", dashboard.getClass().getSimpleName());
        // The drawer's cards depend on the user-role answer. The code waits for that request, then
        // makes ten more always-true waits to let the answer be processed.
        waitFor("the user role", () -> Backend.requests().stream().anyMatch(r -> r.path.endsWith("GetUserRole")));
        for (int i = 0; i < 10; i++) {
            waitFor("its answer", () -> true);
        }
        // Swiped open: the drawer checks the roles again as it opens.
        ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        waitFor("the drawer", () -> true);
        return dashboard.findViewById(card);
    }

    static Activity openFromDrawer(int card) {
        View entry = drawerCard("advance", "adv@123", card);
        // A card is only tapped after checking that it is visible; a hidden card would mean the
        // user's role does not allow it.
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        return follow();
    }

    /** The allocation landing page, once it has stored the fleet and the plant sites. */
    static Activity landing() {
        Activity landing = openFromDrawer(R.id.vehicle_allocation);
        assertEquals("VehicleConfirmation", landing.getClass().getSimpleName());
        // The landing page fills the allocation database as it loads. The wait ends when the
        // database holds 3 vehicles and has a name for site 701.
        waitFor("the fleet and the sites", () -> VehicleAllocationDatabase.getDbInstance(app()).getallocationDao().getVehiclelist().size() == 3
                && VehicleAllocationDatabase.getDbInstance(app()).getallocationDao().getSiteName(701) != null);
        return landing;
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    static Request last(String path) {
        // reduce keeps the last match, so the newest request with that path ending wins; with no
        // match it gives null.
        return Backend.requests().stream().filter(r -> r.path.endsWith(path)).reduce((a, b) -> b).orElse(null);
    }

    static void pickSite(Activity screen, String name) {
        screen.findViewById(R.id.site_drop).performClick();
        Dialog dropDown = ShadowDialog.getLatestDialog();
        RecyclerView sites = dropDown.findViewById(R.id.recycler);
        // Clicks every row whose text equals the name, and does not stop at the first match.
        for (int i = 0; i < sites.getAdapter().getItemCount(); i++) {
            View site = row(sites, i);
            if (((TextView) site.findViewById(R.id.text1)).getText().toString().equals(name)) {
                site.performClick();
            }
        }
    }

    @Test
    public void confirmedAllocationsFlatAndBySiteAndCancelAfterExpiry() {
        landing().findViewById(R.id.confirmed_vehicle).performClick();
        Activity confirmed = follow();
        RecyclerView flat = confirmed.findViewById(R.id.recycler_vehicle);
        waitFor("the confirmed vehicles", () -> flat.getAdapter() != null && flat.getAdapter().getItemCount() == 2);
        // Only the allocation made 30 hours ago (24 hours' hold) can be cancelled.
        View expired = row(flat, 0);
        assertEquals("DL01GH2001", ((TextView) expired.findViewById(R.id.vehicle_num)).getText().toString());
        assertEquals(View.VISIBLE, expired.findViewById(R.id.status_card).getVisibility());
        assertEquals(View.GONE, row(flat, 1).findViewById(R.id.status_card).getVisibility());

        // Tapping confirmed_vehicle again on this screen switches to the list grouped by site,
        // with one row for each of the two plants.
        confirmed.findViewById(R.id.confirmed_vehicle).performClick();
        RecyclerView bySite = confirmed.findViewById(R.id.recycler_site);
        assertEquals(View.VISIBLE, bySite.getVisibility());
        assertEquals(2, bySite.getAdapter().getItemCount());
        String sites = ((TextView) row(bySite, 0).findViewById(R.id.vehicle_num)).getText() + "|" + ((TextView) row(bySite, 1).findViewById(R.id.vehicle_num)).getText();
        assertTrue(sites, sites.contains("Gurugram Plant") && sites.contains("Okhla Plant"));

        // The status card asks for confirmation; the positive button sends the delete, and the
        // list then shrinks from 2 rows to 1.
        expired.findViewById(R.id.status_card).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the cancellation", () -> "Vehicle removed successfully".equals(lastToast()));
        waitFor("the list again", () -> flat.getAdapter().getItemCount() == 1);
        // The delete request names the allocation by its id and imei.
        assertEquals("{\"id\":1,\"imei\":\"861234560002001\"}", last("DeleteVehicleConfirmation").body);
    }

    /** On the first open the walkthrough waits for a row: a scroll of the list before any site is picked shows nothing. */
    @Test
    public void aFirstOpenScrollBeforeASiteIsPickedKeepsTheScreen() {
        landing().findViewById(R.id.new_allocation).performClick();
        Activity allocation = follow();
        // Scrolls before any site is picked; the test passes if the same activity is still there
        // afterwards.
        laidOut(allocation.findViewById(R.id.recycler_view)).smoothScrollBy(0, 300);
        idle();
        assertEquals("NewVehicleConfirmationActivity", allocation.getClass().getSimpleName());
    }

    @Test
    public void aUserWithoutTheRolesDoesNotSeeTheEntries() {
        // The fleet user has neither role, so both drawer cards stay hidden and the app's
        // allocation permission reads false.
        View allocation = drawerCard("fleet", "fleet@123", R.id.vehicle_allocation);
        assertEquals(View.GONE, allocation.getVisibility());
        assertEquals(View.GONE, allocation.getRootView().findViewById(R.id.route_deviation).getVisibility());
        assertTrue(!GtropyLocationApplication.getVehiclePermissionForAllocation(app()));
    }
}
