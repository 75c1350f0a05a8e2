/*
 * Logs in as one user per home kind and passes title–target pairs to entriesReach, which taps each
 * title and looks for the target in the body fragment, the started activity, the dialog's text or
 * the toast. The advance user's home is started after landing page 1 is stored. The primary
 * dashboard's drawer is opened directly before its rows are tapped. The ninja user reaches,
 * through its tracking button, a home whose drawer has its own id.
 */
package com.evlato.gt.home;

import android.app.Activity;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Every entry of each home's side drawer reaches the screen it names. */
public class HomeDrawerTest extends HomeAppTest {

    @Test
    public void theBasicDrawerReachesEachOfItsScreens() {
        entriesReach(login("Normal", "basic", "basic@123"), R.id.fragment_navigation_drawer,
                "Notifications", "Messages", "Settings", "SettingFragment", "Kms Summary", "KmsSummaryActivity",
                "Search Vehicle", "VehicleLite", "Vehicle List", "VehicleListActivity", "Version 1.0", "Version: 1.0",
                "Reach Us", "Support: ", "Language", "हिंदी", "Logout", "Yes");
    }

    @Test
    public void theVeryBasicDrawerReachesEachOfItsScreens() {
        entriesReach(login("Normal", "verybasic", "vb@123"), R.id.fragment_navigation_drawer,
                "Search Vehicle", "VehicleLite", "Vehicle List", "VehicleListActivity", "Version 1.0", "version",
                "Reach Us", "Support: ", "Language", "हिंदी", "Logout", "Yes");
    }

    @Test
    public void theAdvanceDrawerReachesEachOfItsScreensAndTheDealerMap() {
        login("Normal", "advance", "adv@123");
        // Stores landing page 1 before startApp opens the app again.
        Utility.setlandingpage(app(), 1);
        // Pairs are checked in order; Logout's prompt is dismissed before Vehicle List is tapped.
        entriesReach(startApp(), R.id.fragment_navigation_drawer,
                "Notifications", "Messages", "Settings", "SettingFragment", "Kms Summary", "KmsSummaryActivity",
                "My Geo Fences", "siteDetailsFragment", "Driver List", "DriverLIst", "Search Vehicle", "VehicleLite",
                "Dealers", "Google Play services", "Version 1.0", "You are using version 1.0 of the app", "Reach Us", "Support: ", "Language", "हिंदी",
                "Logout", "Yes", "Vehicle List", "VehicleListActivity");
    }

    @Test
    public void thePrimaryDashboardsDrawerOpensTheVehicleListAndTheLogoutPrompt() {
        Activity dashboard = login("Normal", "advance", "adv@123");
        // The dashboard's Vehicle List starts a home whose body is the vehicle list.
        dashboardEntry(dashboard, "Vehicle List");
        Activity home = follow();
        loaded(home);
        assertEquals("VehicleListActivity", body(home));
        dashboardEntry(dashboard, "Logout");
        loaded(follow());
        // The logout dialog's text must contain the string resource log.
        assertTrue(shown(dialog().getWindow().getDecorView()).contains(dashboard.getString(R.string.log)));
    }

    /** Opens the dashboard's drawer and taps its row (the cards above the rows fill the small screen: rows laid out below them). */
    private static void dashboardEntry(Activity dashboard, String title) {
        ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Lays the drawer's rows out at 280 by 2000, so rows below the dashboard's cards get
        // positions that openEntry can tap.
        dashboard.findViewById(R.id.fragment_navigation_drawer).findViewById(R.id.recyclerView).layout(0, 0, 280, 2000);
        openEntry(dashboard, R.id.fragment_navigation_drawer, title);
    }

    @Test
    public void theDealerDrawerReachesEachOfItsScreens() {
        // File POD and Non-GPS POD both reach the same filed-pod text.
        entriesReach(login("Dealer", "dealer", "dealer@123"), R.id.fragment_navigation_drawer,
                "Notifications", "Messages", "Settings", "SettingFragment", "File POD", "View filed pod",
                "Non-GPS POD", "View filed pod", "Change Password", "ChangePasswordActivity", "Reach Us", "Support: ",
                "Language", "हिंदी", "Logout", "Yes", "Vehicle List", "VehicleListActivity");
    }

    @Test
    public void theNinjaDrawerReachesEachOfItsScreens() {
        Activity menu = login("Normal", "Ninja", "ninja@123");
        // The tracking button starts the ninja home, whose drawer has its own id.
        menu.findViewById(R.id.tracking).performClick();
        entriesReach(follow(), R.id.fragment_navigation_drawerr,
                "Profile", "NinjaProfileActivity", "Register Device", "BarCodeScan", "Notifications", "MessagesNinja",
                "Geo Fences", "NinjaGeoFenceActivity", "Vehicle Service", "Coming Soon", "Settings", "SettingFragment",
                "Logout", "Yes", "Vehicle Map", "VehicleListNinja");
    }
}
