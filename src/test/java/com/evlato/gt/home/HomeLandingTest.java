/*
 * Logs in with each account type and checks which home opens, which screen fills its body, and
 * that the user's vehicles and name are shown. showsFleet holds the shared check of a plate and
 * the uname view. landsOnTheSearchedListThenShowsFleet first expects the searched list and then
 * opens the drawer's Vehicle List, because the fleet is not on that first screen. Ninja users
 * reach their home from a menu through follow(). The tcom user returning is checked on the tiles
 * screen's tutorial dialog.
 */
package com.evlato.gt.home;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.time.Duration;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each login type lands, from the app's start, on its own home showing that user's fleet. */
public class HomeLandingTest extends HomeAppTest {

    /**
     * Waits until the plate is in the home's shown text, naming the home's class so a timeout says
     * which home hung, then checks that uname holds the user's name.
     */
    private static void showsFleet(Activity home, String user, String vehicle) {
        waitFor(vehicle + " on " + home.getClass().getSimpleName(), () -> shown(home).contains(vehicle));
        assertEquals(user, text(home, R.id.uname));
    }

    /** A user of a company with trips (userType 2) lands on the searched list; the drawer's Vehicle List shows the fleet. */
    private static void landsOnTheSearchedListThenShowsFleet(Activity home, String user) {
        // These users start on VehicleLite, the searched list.
        assertEquals("VehicleLite", body(home));
        openEntry(home, R.id.fragment_navigation_drawer, "Vehicle List");
        assertEquals("VehicleListActivity", body(home));
        showsFleet(home, user, "MH12AB1001");
    }

    @Test
    public void aVeryBasicUserSeesTheCompanysVehiclesOnTheVeryBasicHome() {
        Activity home = login("Normal", "verybasic", "vb@123");
        assertEquals("Home_VeryBasic", home.getClass().getSimpleName());
        landsOnTheSearchedListThenShowsFleet(home, "verybasic");
    }

    @Test
    public void aBasicUserSeesTheCompanysVehiclesOnTheBasicHome() {
        Activity home = login("Normal", "basic", "basic@123");
        assertEquals("Home_Basic", home.getClass().getSimpleName());
        // Unlike mmi, the basic user lands straight on the vehicle list.
        assertEquals("VehicleListActivity", body(home));
        showsFleet(home, "basic", "MH12AB1001");
    }

    @Test
    public void aBasicUserOfACompanyWithTripsLandsOnTheSearchedList() {
        Activity home = login("Normal", "mmi", "mmi@123");
        assertEquals("Home_Basic", home.getClass().getSimpleName());
        landsOnTheSearchedListThenShowsFleet(home, "mmi");
    }

    @Test
    public void anAdvanceUserWhoseLandingPageIsTheVehicleListOpensHome() {
        login("Normal", "advance", "adv@123");
        // The landing page is set after login and the app is started again, so the new setting
        // decides the home.
        Utility.setlandingpage(app(), 1);
        Activity home = startApp();
        assertEquals("Home", home.getClass().getSimpleName());
        assertEquals("VehicleListActivity", body(home));
        showsFleet(home, "advance", "DL01GH2001");
    }

    @Test
    public void aDealerSeesItsVehiclesOnTheDealerHome() {
        Activity home = login("Dealer", "dealer", "dealer@123");
        assertEquals("Home_Dealer", home.getClass().getSimpleName());
        showsFleet(home, "dealer", "KA01MN3001");
    }

    @Test
    public void aNinjaUserReachesTheTrackingHomeFromItsMenu() {
        Activity menu = login("Normal", "Ninja", "ninja@123");
        // The Ninja login lands on a menu, not a home; tapping tracking starts the home, which
        // follow() opens.
        menu.findViewById(R.id.tracking).performClick();
        Activity home = follow();
        assertEquals("Tracking_ninja_activity", home.getClass().getSimpleName());
        assertEquals("VehicleListNinja", body(home));
        waitFor("the ninja's vehicle", () -> shown(home).contains("NINJA-4001"));
    }

    @Test
    public void aNinjaUserWithTheMarketplaceOnGetsItsSellAndBuyTabs() {
        Activity menu = login("Normal", "Ninja", "ninja@123");
        // as the settings' marketplace switch and its login leave them
        Utility.setEcomerceEnabled(app(), true);
        Utility.SetTheTCommerceUserName("tcom", app());
        menu.findViewById(R.id.tracking).performClick();
        Activity home = follow();
        assertEquals("VehicleListNinja", body(home));
        // The tabs are in the fragment inside container_body, not in the activity's layout, so
        // they are looked up through that fragment's view.
        TabLayout tabs = ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.container_body).getView().findViewById(R.id.tabs);
        // With the marketplace on, Sell and Buy sit at positions 2 and 3.
        assertEquals("Sell", tabs.getTabAt(2).getText().toString());
        assertEquals("Buy", tabs.getTabAt(3).getText().toString());
    }

    @Test
    public void aTcommerceUserComingBackLandsOnTheTilesWithItsTutorialCards() {
        login("Normal", "tcom", "tcom@123");
        // Starting again after the login plays a user who comes back to the app.
        Activity landing = startApp();
        assertEquals("MainLandingActivity", landing.getClass().getSimpleName());
        waitFor("the tutorial cards", () -> dialog() != null);
        // the cards' pager lays out its pages on the next frames
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The cards are read from the dialog's own window, since they are not in the activity's
        // views.
        assertTrue(shown(dialog().getWindow().getDecorView()).contains("Track your fleet from the Tracking tile"));
    }
}
