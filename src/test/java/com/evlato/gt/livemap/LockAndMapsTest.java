package com.evlato.gt.livemap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evlato.gt.AppTest;
import com.evlato.gt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The engine lock of one vehicle, and the whole fleet on the maps, from the advance user's vehicle list. */
public class LockAndMapsTest extends AppTest {

    /** The lock screen of DL01GH2001 (a Teltonika device), its lock asked for, on the password screen. */
    private static Activity lockPasswordScreen(String password) {
        Activity home = VehicleActionsTest.menuOf("DL01GH2001");
        VehicleActionsTest.tap(home, "Lock");
        Activity lock = follow();
        lock.findViewById(R.id.buttonImmediateLock).performClick();
        VehicleActionsTest.press(Dialog.BUTTON_POSITIVE);
        ((EditText) lock.findViewById(R.id.editTextVerifyPassword)).setText(password);
        lock.findViewById(R.id.buttonValidatePassword).performClick();
        return lock;
    }

    /** The next activity the app starts with this action (null: one of its own screens), past the permission requests. */
    private static Intent started(String action) {
        Intent[] found = new Intent[1];
        waitFor("an activity to be started", () -> {
            for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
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
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(smsApp);
        IntentFilter compose = new IntentFilter(Intent.ACTION_SENDTO);
        compose.addCategory(Intent.CATEGORY_DEFAULT);
        compose.addDataScheme("smsto");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(smsApp, compose);
        Activity lock = lockPasswordScreen("adv@123");
        waitFor("the device's credentials", () -> lock.findViewById(R.id.buttonConfirm) != null);
        lock.findViewById(R.id.buttonConfirm).performClick();
        Intent command = started(Intent.ACTION_SENDTO);
        assertTrue(command.getDataString().startsWith("smsto:"));
        assertEquals("hitec agf24 setdigout 11", command.getStringExtra("sms_body"));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        Activity lock = lockPasswordScreen("wrong");
        waitFor("the refusal", () -> lock.findViewById(R.id.buttonValidatePassword).isEnabled());
        Toast refusal = ShadowToast.getLatestToast();
        assertEquals(lock.getString(R.string.credential_does_not_match), ((TextView) refusal.getView()).getText().toString());
        assertTrue(Backend.rows("commands", "imei", "861234560002001").isEmpty());
    }

    @Test
    public void theEngineLockViaTheServerIsRecordedAsACommand() {
        Activity home = VehicleActionsTest.menuOf("DL01GH2001");
        VehicleActionsTest.tap(home, "Lock");
        follow().findViewById(R.id.via_server).performClick();
        Activity server = open(started(null));
        server.findViewById(R.id.fuel_off).performClick();
        waitFor("the command", () -> !Backend.rows("commands", "imei", "861234560002001").isEmpty());
        assertEquals("lock", Backend.rows("commands", "imei", "861234560002001").get(0).get("command").getAsString());
        waitFor("the queued status", () -> "Fire".equals(((TextView) server.findViewById(R.id.take_status)).getText().toString()));
    }
}
