/*
 * Drives my vehicle's SOS dialog through the helpers imported from NinjaJobsTest. It opens the
 * vehicle menu, waits for the SOS AlertDialog and checks that no number is set yet. It then types
 * a number into the first row and saves, and reads the stored value back from the fake backend.
 */
package com.evlato.gt.ninja;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.evlato.gt.ninja.NinjaJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My vehicle's SOS numbers, seen and registered (a class of its own: the app's vehicle map is set up once a process). */
public class NinjaSosTest extends com.evlato.gt.AppTest {

    @Test
    public void myVehicleShowsItsSosNumbersWhichIRegister() {
        // vehicleMenu and tap come from NinjaJobsTest; the menu has to be open before its "SOS"
        // entry can be tapped.
        Activity home = vehicleMenu();
        tap(home, "SOS");
        waitFor("the SOS numbers", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog sos = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(sos.getWindow().getDecorView()).contains("Not Available"));
        android.view.View row = sos.getListView().getChildAt(0);
        // The row's edit control is clicked twice: once to open the number for typing, and again
        // after setText to end the edit, before the negative button saves.
        row.findViewById(com.evlato.gt.R.id.edit_sos).performClick();
        ((EditText) row.findViewById(com.evlato.gt.R.id.sos_number)).setText("9800000199");
        row.findViewById(com.evlato.gt.R.id.edit_sos).performClick();
        sos.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        waitFor("the numbers saved", () -> "Data Saved".equals(lastToast()));
        // The backend keeps sos as a JSON array, so the one typed number is compared as that
        // array's text.
        assertEquals("[\"9800000199\"]", Backend.row("ninja_devices", "imei", "861234560004001").get("sos").toString());
    }

}
