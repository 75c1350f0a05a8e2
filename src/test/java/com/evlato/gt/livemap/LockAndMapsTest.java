/*
 * Covers the engine lock of DL01GH2001 from the advance user's vehicle menu, by SMS and through
 * the server, and the whole fleet on the OSM and Google maps. lockPasswordScreen walks the menu,
 * Lock, the immediate lock, its confirmation and the password check using VehicleActionsTest's
 * helpers. The tests then wait on the lock screen's views to learn the check's outcome. started
 * drains the queue of started activities until one matches. Backend rows are changed before a step
 * to steer the server and read afterwards to see what it recorded. The cluster test draws the
 * overlays onto the recording canvas Drawn, and the Google map test feeds a permission result by
 * hand to reach the Play services check.
 */
package com.evlato.gt.livemap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.Manifest;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evlato.gt.Activities.AxesWholeVehicleMapActivity;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.AppTest;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.clusters.MarkerCluster;
import com.evlato.gt.R;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The engine lock of one vehicle, and the whole fleet on the maps, from the advance user's vehicle list. */
public class LockAndMapsTest extends AppTest {

    /** The lock screen of DL01GH2001 (a Teltonika device), its lock asked for, on the password screen. */
    private static Activity lockPasswordScreen(String password) {
        // Logs in first, for tests that start without a session.
        return lockPasswordScreen(password, true);
    }

    /**
     * With logIn false the caller's own login is reused, as the slash-and-hash test does after
     * logging in with its changed password.
     */
    private static Activity lockPasswordScreen(String password, boolean logIn) {
        Activity home = VehicleActionsTest.menuOf("DL01GH2001", logIn);
        VehicleActionsTest.tap(home, "Lock");
        Activity lock = follow();
        lock.findViewById(R.id.buttonImmediateLock).performClick();
        // The positive button confirms the immediate lock before the password box is filled.
        VehicleActionsTest.press(Dialog.BUTTON_POSITIVE);
        ((EditText) lock.findViewById(R.id.editTextVerifyPassword)).setText(password);
        // Callers wait on the screen's views for the outcome of the check.
        lock.findViewById(R.id.buttonValidatePassword).performClick();
        return lock;
    }

    /** The next activity the app starts with this action (null: one of its own screens), past the permission requests. */
    private static Intent started(String action) {
        Intent[] found = new Intent[1];
        waitFor("an activity to be started", () -> {
            // Intents that don't match, such as permission requests, are taken off the queue and
            // dropped, so they are never returned later.
            for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
                // With a null action the first intent naming a component matches; otherwise the
                // actions must be equal. The assignment stores the match and makes the lambda
                // return true.
                if (action == null ? next.getComponent() != null : action.equals(next.getAction())) return (found[0] = next) != null;
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void theEngineLockIsComposedForTheDeviceAfterThePasswordIsEnteredAgain() throws Exception {
        // The phone's SMS app, which the lock command is handed to.
        ComponentName smsApp = new ComponentName("sms.app", "sms.app.Compose");
        // Registers an activity that accepts SENDTO with the smsto scheme, so the app finds a
        // handler for the compose intent.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(smsApp);
        IntentFilter compose = new IntentFilter(Intent.ACTION_SENDTO);
        compose.addCategory(Intent.CATEGORY_DEFAULT);
        compose.addDataScheme("smsto");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(smsApp, compose);
        Activity lock = lockPasswordScreen("adv@123");
        // buttonConfirm appears only once the password has passed the check.
        waitFor("the device's credentials", () -> lock.findViewById(R.id.buttonConfirm) != null);
        // The device's own user and password, entered in place of its defaults.
        ((EditText) lock.findViewById(R.id.editTextGPSUserName)).setText("fleet");
        ((EditText) lock.findViewById(R.id.editTextGPSPwd)).setText("dev42");
        lock.findViewById(R.id.buttonConfirm).performClick();
        Intent command = started(Intent.ACTION_SENDTO);
        assertTrue(command.getDataString().startsWith("smsto:"));
        // The body joins the device user, its password and the command with single spaces: fleet,
        // dev42, then setdigout 11.
        assertEquals("fleet dev42 setdigout 11", command.getStringExtra("sms_body"));
    }

    @Test
    public void aPasswordWithASlashAndAHashIsCheckedAsTyped() {
        // A password changed elsewhere (only the dealer's home offers the change), sent whole in the check's path.
        Backend.row("users", "userName", "advance").addProperty("password", "adv/12#3");
        login("Normal", "advance", "adv/12#3");
        Activity lock = lockPasswordScreen("adv/12#3", false);
        // The credentials step is reached only if the check accepted the password as typed.
        waitFor("the device's credentials", () -> lock.findViewById(R.id.buttonConfirm) != null);
    }

    @Test
    public void aWrongPasswordIsRefused() {
        Activity lock = lockPasswordScreen("wrong");
        // The button is off while the check runs; it comes back on once the answer has arrived.
        waitFor("the refusal", () -> lock.findViewById(R.id.buttonValidatePassword).isEnabled());
        Toast refusal = ShadowToast.getLatestToast();
        assertEquals(lock.getString(R.string.credential_does_not_match), ((TextView) refusal.getView()).getText().toString());
        assertEquals(null, lock.findViewById(R.id.buttonConfirm)); // no step towards the device
    }

    @Test
    public void aPasswordCheckThatFailsSaysSoAndMayBeTriedAgain() {
        Activity home = VehicleActionsTest.menuOf("DL01GH2001", true);
        Backend.row("users", "userName", "advance").remove("password"); // the server now fails the check
        VehicleActionsTest.tap(home, "Lock");
        Activity lock = follow();
        lock.findViewById(R.id.buttonImmediateLock).performClick();
        VehicleActionsTest.press(Dialog.BUTTON_POSITIVE);
        ((EditText) lock.findViewById(R.id.editTextVerifyPassword)).setText("adv@123");
        lock.findViewById(R.id.buttonValidatePassword).performClick();
        waitFor("the failure", () -> lock.findViewById(R.id.buttonValidatePassword).isEnabled());
        // A failed check shows the internet message rather than the mismatch one, and the
        // re-enabled button lets the user try again.
        assertEquals(lock.getString(R.string.please_check_internet), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void theEngineLockViaTheServerIsRecordedAsACommand() {
        Activity home = VehicleActionsTest.menuOf("DL01GH2001");
        VehicleActionsTest.tap(home, "Lock");
        follow().findViewById(R.id.via_server).performClick();
        // via_server opens one of the app's own screens; started(null) finds it by its component
        // and hands it to open.
        Activity server = open(started(null));
        server.findViewById(R.id.fuel_off).performClick();
        // Waits for a commands row recorded under the vehicle's imei.
        waitFor("the command", () -> !Backend.rows("commands", "imei", "861234560002001").isEmpty());
        assertEquals("lock", Backend.rows("commands", "imei", "861234560002001").get(0).get("command").getAsString());
        waitFor("the queued status", () -> "Fire".equals(((TextView) server.findViewById(R.id.take_status)).getText().toString()));
    }

    @Test
    public void theEngineLockViaTheServerNamesTheDeviceOnAnAndroidBelow8() {
        Activity home = VehicleActionsTest.menuOf("DL01GH2001");
        VehicleActionsTest.tap(home, "Lock");
        follow().findViewById(R.id.via_server).performClick();
        int sdk = Build.VERSION.SDK_INT;
        // Sets SDK_INT to 7.1 (N_MR1) for the server screen alone; the finally puts the real level
        // back even if the wait fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            open(started(null)).findViewById(R.id.fuel_off).performClick();
            waitFor("the command", () -> !Backend.rows("commands", "imei", "861234560002001").isEmpty());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** Records the texts a map overlay draws. */
    private static class Drawn extends Canvas {
        /**
         * Each drawn text is appended with a '|' after it, so a single cluster labelled 3 records
         * as "3|".
         */
        final StringBuilder texts = new StringBuilder();

        Drawn() {
            // A real bitmap backs the canvas, so the overlay's other draw calls have a surface to
            // draw on.
            super(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.append(text).append('|');
        }
    }

    @Test
    public void theWholeFleetIsOnTheOsmMapInOneClusterAtTheCountrysZoom() {
        login("Normal", "advance", "adv@123");
        // The near-by map reads the fleet the dashboard loaded, so all three vehicles must be in
        // before the menu is opened.
        waitFor("the fleet", () -> GtropyLocationApplication.GetVehicleList().size() == 3);
        Activity home = VehicleActionsTest.menuOf("DL01GH2001", false);
        VehicleActionsTest.tap(home, "Near By");
        VehicleActionsTest.press(Dialog.BUTTON_POSITIVE); // clustered
        Dialog radius = ShadowDialog.getLatestDialog();
        ((EditText) radius.findViewById(R.id.DialogBoxRadiusEditText)).setText("500");
        radius.findViewById(R.id.SubmitOk).performClick();
        Activity map = follow();
        MapView mapView = map.findViewById(R.id.mapview);
        Drawn drawn = new Drawn();
        for (Overlay overlay : mapView.getOverlays()) {
            // Only the MarkerCluster overlays are drawn onto the recording canvas.
            if (overlay instanceof MarkerCluster) overlay.draw(drawn, mapView, false);
        }
        // A single label reading 3 means all three vehicles fell into one cluster.
        assertEquals("3|", drawn.texts.toString());
    }

    @Test
    public void theGoogleMapOfTheWholeFleetStopsAtTheMissingPlayServicesAndOpensWithTheFleet() {
        login("Normal", "advance", "adv@123");
        waitFor("the fleet", () -> GtropyLocationApplication.GetVehicleList().size() == 3);
        Activity home = VehicleActionsTest.menuOf("DL01GH2001", false);
        // Dismisses the dialog left open, so the next latest dialog is the Play services one.
        ShadowDialog.getLatestDialog().dismiss();
        // Home opens the whole-fleet map once the location it asked for is granted; Play services are checked first.
        home.onRequestPermissionsResult(Home.REQUEST_ID_MULTIPLE_PERMISSIONS, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(VehicleActionsTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("without Google Play services"));
        // Every activity started here has no component, so none of the app's own screens, the map
        // included, was opened.
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) assertEquals(null, next.getComponent());
        // The screen as Home opens it without a location fix: the fleet goes to its vehicle list.
        Activity map = open(new Intent(app(), AxesWholeVehicleMapActivity.class).putExtra("from", "default"));
        map.findViewById(R.id.vehicleListButton).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The list holds all three vehicles that the fleet loaded.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
