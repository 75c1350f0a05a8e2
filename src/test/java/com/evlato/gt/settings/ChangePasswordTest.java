/*
 * Drives the dealer's password change from end to end. Each test logs in as the dealer, opens
 * Change Password through the home drawer, fills the three password fields and presses the submit
 * button. It then checks one of two outcomes: the screen that follows and the logins after it, or
 * an error set on one field with no changepwd request recorded by Backend. The static helpers
 * changePasswordScreen and submit are package-visible, and submit expects a screen obtained from
 * changePasswordScreen.
 */
package com.evlato.gt.settings;

import android.app.Activity;
import android.widget.EditText;

import com.evlato.gt.AppTest;
import com.evlato.gt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dealer's password change, from the dealer home's drawer. */
public class ChangePasswordTest extends AppTest {

    /**
     * Starts with a fresh dealer login and asserts the activity's simple class name. A drawer tap
     * that lands on some other screen then fails here, not later on a missing view.
     */
    static Activity changePasswordScreen() {
        Activity home = login("Dealer", "dealer", "dealer@123");
        SettingsTest.tapDrawer(home, "Change Password");
        Activity screen = follow();
        assertEquals("ChangePasswordActivity", SettingsTest.screen(screen));
        return screen;
    }

    static void submit(Activity screen, String old, String first, String second) {
        ((EditText) screen.findViewById(R.id.oldPassword)).setText(old);
        ((EditText) screen.findViewById(R.id.newPassword)).setText(first);
        ((EditText) screen.findViewById(R.id.newPassword2)).setText(second);
        // On this screen the submit button's id is login_button. submit does not wait after the
        // click, so each caller waits or follows on its own.
        screen.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void aChangedPasswordIsTheOneTheNextLoginNeeds() {
        Activity screen = changePasswordScreen();
        submit(screen, "dealer@123", "fresh#456", "fresh#456");
        // A successful change must lead back to the login screen (MainActivity), and the password
        // screen must be finishing.
        Activity login = follow();
        assertEquals("MainActivity", SettingsTest.screen(login));
        assertTrue(screen.isFinishing());

        // The old password is tried first and must be refused. The toast is awaited before the new
        // password is submitted on the same login screen.
        submitLogin(login, "Dealer", "dealer", "dealer@123");
        waitFor("the server's refusal", () -> ShadowToast.showedToast(login.getString(R.string.wrong_credential_username_pass)));
        submitLogin(login, "Dealer", "dealer", "fresh#456");
        // The new password gets past login, because device verification (SocketVerify) is the next
        // screen.
        assertEquals("SocketVerify", SettingsTest.screen(follow()));
    }

    @Test
    public void aPasswordTheServerNoLongerHoldsIsRefusedByItsAnswer() {
        Activity screen = changePasswordScreen();
        // Changes the password stored on the server after the form has opened. The session still
        // holds "dealer@123", so the form's own old-password check passes, and only the server's
        // answer can refuse the change.
        Backend.row("users", "userName", "dealer").addProperty("password", "changed@elsewhere");
        submit(screen, "dealer@123", "fresh#456", "fresh#456");
        waitFor("the server's refusal", () -> ShadowToast.showedToast("Wrong Credentials! Please enter the right Username and Password"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void mismatchedNewPasswordsAreCaughtBeforeAskingTheServer() {
        Activity screen = changePasswordScreen();
        submit(screen, "dealer@123", "fresh#456", "fresh#457");
        assertEquals("Password do not match", ((EditText) screen.findViewById(R.id.newPassword2)).getError().toString());
        // No recorded request path may contain changepwd, which shows that the mismatch stopped
        // the flow on the device.
        assertTrue(Backend.requests().stream().noneMatch(r -> r.path.contains("changepwd")));
    }

    @Test
    public void anOldPasswordOtherThanTheSessionsIsCaughtBeforeAskingTheServer() {
        Activity screen = changePasswordScreen();
        // "dealer@12" is one character short of the session's "dealer@123", so the error must land
        // on the old-password field.
        submit(screen, "dealer@12", "fresh#456", "fresh#456");
        assertEquals("Old Password is Incorrect", ((EditText) screen.findViewById(R.id.oldPassword)).getError().toString());
        assertTrue(Backend.requests().stream().noneMatch(r -> r.path.contains("changepwd")));
    }
}
