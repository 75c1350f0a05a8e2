package com.evlato.gt.ninja;

import android.app.Activity;

import com.evlato.gt.AppTest;
import com.evlato.gt.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The Ninja user's menu (Main2Activity): each tile opens its screen. */
public class NinjaMenuTest extends AppTest {

    @Test
    public void eachTileOfTheMenuOpensItsScreen() {
        Activity menu = login("Normal", "Ninja", "ninja@123");
        int[] tiles = {R.id.registerdevice, R.id.profile, R.id.geofences, R.id.notifications, R.id.support, R.id.tracking};
        String[] screens = {"BarCodeScan", "NinjaProfileActivity", "NinjaGeoFenceActivity", "NinjaNotifications",
                "NinjaSupportActivity", "Tracking_ninja_activity"};
        for (int i = 0; i < tiles.length; i++) {
            menu.findViewById(tiles[i]).performClick();
            assertEquals(screens[i], follow().getClass().getSimpleName());
        }
    }
}
