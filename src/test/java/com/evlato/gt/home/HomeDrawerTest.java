package com.evlato.gt.home;

import android.app.Activity;

import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;

import org.junit.Test;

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
        Utility.setlandingpage(app(), 1);
        entriesReach(startApp(), R.id.fragment_navigation_drawer,
                "Notifications", "Messages", "Settings", "SettingFragment", "Kms Summary", "KmsSummaryActivity",
                "My Geo Fences", "siteDetailsFragment", "Driver List", "DriverLIst", "Search Vehicle", "VehicleLite",
                "Dealers", "Google Play services", "Version 1.0", "1.0", "Reach Us", "Support: ", "Language", "हिंदी",
                "Logout", "Yes", "Vehicle List", "VehicleListActivity");
    }

    @Test
    public void theDealerDrawerReachesEachOfItsScreens() {
        entriesReach(login("Dealer", "dealer", "dealer@123"), R.id.fragment_navigation_drawer,
                "Notifications", "Messages", "Settings", "SettingFragment", "File POD", "View filed pod",
                "Non-GPS POD", "View filed pod", "Change Password", "ChangePasswordActivity", "Reach Us", "Support: ",
                "Language", "हिंदी", "Logout", "Yes", "Vehicle List", "VehicleListActivity");
    }

    @Test
    public void theNinjaDrawerReachesEachOfItsScreens() {
        Activity menu = login("Normal", "Ninja", "ninja@123");
        menu.findViewById(R.id.tracking).performClick();
        entriesReach(follow(), R.id.fragment_navigation_drawerr,
                "Profile", "NinjaProfileActivity", "Register Device", "BarCodeScan", "Notifications", "MessagesNinja",
                "Geo Fences", "NinjaGeoFenceActivity", "Vehicle Service", "Coming Soon", "Settings", "SettingFragment",
                "Logout", "Yes", "Vehicle Map", "VehicleListNinja");
    }
}
