package com.evlato.gt.livemap;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.evlato.gt.AppTest;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Vehicles near one of mine within N km, from its menu on the advance user's searched vehicle list. */
public class NearByTest extends AppTest {

    private static int markersWithin(String km) {
        // The fleet the near-by map reads is the one the dashboard loaded when the user landed on it.
        login("Normal", "advance", "adv@123");
        waitFor("the fleet", () -> GtropyLocationApplication.GetVehicleList().size() == 3);
        Activity home = VehicleActionsTest.menuOf("DL01GH2001", false);
        VehicleActionsTest.tap(home, "Near By");
        VehicleActionsTest.press(Dialog.BUTTON_NEGATIVE); // markers one by one, not clustered
        Dialog radius = ShadowDialog.getLatestDialog();
        ((EditText) radius.findViewById(R.id.DialogBoxRadiusEditText)).setText(km);
        radius.findViewById(R.id.SubmitOk).performClick();
        Activity map = follow();
        assertEquals("OpenStreetMapActivity", map.getClass().getSimpleName());
        int markers = 0;
        for (Overlay overlay : ((MapView) map.findViewById(R.id.mapview)).getOverlays()) {
            if (overlay instanceof Marker) markers++;
        }
        return markers;
    }

    @Test
    public void theVehiclesWithinTheRadiusAreOnTheMap() {
        // The fleet: DL01GH2001 in Delhi, the other two about 25 km away.
        assertEquals(3, markersWithin("30"));
    }

    @Test
    public void vehiclesBeyondTheRadiusAreLeftOut() {
        assertEquals(1, markersWithin("10"));
    }
}
