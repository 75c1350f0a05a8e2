/*
 * Tests the support-ticket form by placing the SupportTicket fragment in the logged-in home's
 * container, typing a mobile number and a description, and pressing register. The backend's
 * "tickets" table shows whether a ticket was sent and with which fields, and the last toast shows
 * either the answer or the validation errors. One test leaves the form before any answer can
 * arrive and checks that the progress dialog still closes.
 */
package com.evlato.gt.alerts;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evlato.gt.Fragments.Common.SupportTicket;
import com.evlato.gt.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nothing in the app opens SupportTicket: the test hands it to the home's fragment container, as a host would. */
public class SupportTicketTest extends AlertsAppTest {

    private static Activity ticketForm() {
        // The form is enabled only for users of provider 1; the shipped companies have other providers.
        Backend.row("companies", "id", 17).addProperty("providerId", 1);
        AppCompatActivity home = (AppCompatActivity) login("Normal", "basic", "basic@123");
        // commitNow attaches the fragment synchronously, and idling the looper then runs what its
        // setup posted.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, new SupportTicket()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static void raise(Activity form, String mobile, String description) {
        ((EditText) form.findViewById(R.id.DialogBoxMobileNumberEditText)).setText(mobile);
        ((EditText) form.findViewById(R.id.DetailedProblemDescription)).setText(description);
        form.findViewById(R.id.registerButton).performClick();
    }

    @Test
    public void aSupportTicketIsRaised() {
        Activity form = ticketForm();

        raise(form, "9876543210", "Vehicle MH12AB1002 shows no position since morning");

        waitFor("the ticket", () -> Backend.table("tickets").size() == 1);
        // The answer arrives asynchronously, so its toast is awaited, and String.valueOf turns a
        // missing toast into "null" instead of throwing.
        waitFor("the answer", () -> String.valueOf(lastToast()).startsWith("Thanks for your time"));
        JsonObject ticket = Backend.table("tickets").get(0).getAsJsonObject();
        assertEquals("basic", ticket.get("userName").getAsString());
        // The test never sets type1, so "Mobile Application Related" is the value the form sends
        // without any choice being made.
        assertEquals("Mobile Application Related", ticket.get("type1").getAsString());
        assertEquals("9876543210", ticket.get("mobile").getAsString());
    }

    @Test
    public void aTicketAnsweredAfterTheFormHasLeftClosesItsProgress() {
        Activity form = ticketForm();
        Dialog progress;
        synchronized (Backend.class) { // the stand-in answers only once the form has left
            raise(form, "9876543210", "Vehicle MH12AB1002 shows no position since morning");
            // The dialog is captured while the lock is held, before the fragment is replaced with
            // an empty one, so it is the dialog belonging to this submission.
            progress = ShadowDialog.getLatestDialog();
            ((AppCompatActivity) form).getSupportFragmentManager().beginTransaction().replace(R.id.container_body, new Fragment()).commitNow();
        }
        waitFor("the ticket", () -> Backend.table("tickets").size() == 1);
        // The test passes only if the dialog is dismissed even though the fragment that opened it
        // is gone.
        waitFor("the progress to close", () -> !progress.isShowing());
    }

    @Test
    public void aShortNumberAndNoDescriptionAreBothNamedAndNothingIsSent() {
        Activity form = ticketForm();

        raise(form, "98765", "");

        // Both errors arrive in one toast, numbered and each ended by " \n", with the mobile error
        // before the description error; a five-digit number fails the mobile check.
        assertEquals("1.Mobile No Should be Valid \n2.Please enter some description \n", lastToast());
        assertTrue(Backend.table("tickets").size() == 0);
    }
}
