/*
 * Tests of the Ninja menu screen. One test logs in, clicks each tile in turn and checks the class
 * name of each started activity. It then logs out through the confirmation dialog and checks that
 * the session and the device link were cleared. The other test logs out from the tracking screen's
 * navigation drawer and inspects the intent that goes back to login. Both confirm through the
 * latest alert dialog's positive button.
 */
package com.evlato.gt.ninja;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.evlato.gt.AppTest;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.home.HomeAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Ninja user's menu (Main2Activity): each tile opens its screen. */
public class NinjaMenuTest extends AppTest {

    @Test
    public void eachTileOfTheMenuOpensItsScreen() {
        Activity menu = login("Normal", "Ninja", "ninja@123");
        // The tiles and screens arrays are parallel: entry i of one pairs with entry i of the
        // other, so both must change together.
        int[] tiles = {R.id.registerdevice, R.id.profile, R.id.geofences, R.id.notifications, R.id.support, R.id.tracking};
        String[] screens = {"BarCodeScan", "NinjaProfileActivity", "NinjaGeoFenceActivity", "NinjaNotifications",
                "NinjaSupportActivity", "Tracking_ninja_activity"};
        for (int i = 0; i < tiles.length; i++) {
            menu.findViewById(tiles[i]).performClick();
            assertEquals(screens[i], follow().getClass().getSimpleName());
        }
        menu.findViewById(R.id.logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("MainActivity", follow().getClass().getSimpleName());
        assertFalse(GtropyLocationApplication.isLoggedIn(app()));
        // Logging out must also end the logged-in state and send a removedeviceuser_v1 request.
        assertTrue(Backend.requests().stream().anyMatch(r -> r.path.contains("removedeviceuser_v1")));
    }

    @Test
    public void loggingOutOfTheTrackingScreenLeavesNoScreenBehindTheLogin() {
        login("Normal", "Ninja", "ninja@123").findViewById(R.id.tracking).performClick();
        HomeAppTest.openEntry(follow(), R.id.fragment_navigation_drawerr, "Logout");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The next started intent must be the login screen's.
        Intent login = nextStarted();
        assertEquals("com.evlato.gt.Activities.MainActivity", login.getComponent().getClassName());
        // Masking the flags checks that FLAG_ACTIVITY_CLEAR_TOP is set, so the screens above the
        // login are cleared.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
