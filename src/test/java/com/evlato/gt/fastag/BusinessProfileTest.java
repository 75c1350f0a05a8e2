package com.evlato.gt.fastag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evlato.gt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BusinessProfileTest extends FastagAppTest {

    static final String MOBILE = "9800000103";

    /** The business profile from the dashboard's business card, the stand-in's business in this status, once the fetch has bound it. */
    static Activity profileWithStatus(String status, int shownButton) {
        Backend.row("fastag_profiles", "EntityId", "FT21").addProperty("Status", status);
        Activity profile = fromDashboardCard(R.id.iv_createBusinessProfile);
        assertEquals("FASTagUserProfileActivity", profile.getClass().getSimpleName());
        waitFor("the business bound", () -> shown(profile, shownButton) && text(profile, R.id.etyourFirstName).equals("Anil"));
        return profile;
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Submit: the OTP is sent to the business's mobile, and the code typed in the OTP dialog goes with the profile. */
    static void submitWithOtp(Activity profile, java.util.function.IntUnaryOperator typed) {
        profile.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        waitFor("the OTP dialog", () -> Backend.lastOtp(MOBILE) != null && ShadowDialog.getLatestDialog().findViewById(R.id.otp) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.otp)).setText(String.valueOf(typed.applyAsInt(Backend.lastOtp(MOBILE))));
        otp.findViewById(R.id.verify).performClick();
        waitFor("the answer", () -> ShadowDialog.getLatestDialog() != otp && ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia) != null
                && !dialogText(R.id.txt_dia).isEmpty());
    }

    /** A business not yet registered (17) is submitted with the code sent to its mobile: the stand-in keeps it submitted (1). */
    @Test
    public void createsTheBusinessProfileWithTheOtpSent() {
        Activity profile = profileWithStatus("17", R.id.btn_submit);
        submitWithOtp(profile, code -> code);
        assertEquals("Your Profile for FASTag is Successfully Registered.", dialogText(R.id.txt_dia));
        assertEquals("1", Backend.row("fastag_profiles", "EntityId", "FT21").get("Status").getAsString());
    }

    /** A wrong code is refused by the server and the business stays unregistered. */
    @Test
    public void wrongOtpIsRefused() {
        Activity profile = profileWithStatus("17", R.id.btn_submit);
        submitWithOtp(profile, code -> code == 999999 ? 100000 : code + 1);
        assertEquals("Invalid OTP", dialogText(R.id.txt_dia));
        assertEquals("17", Backend.row("fastag_profiles", "EntityId", "FT21").get("Status").getAsString());
    }

    /** The update button sends the edited details (a new e-mail) to updatebusinessprofile. */
    @Test
    public void updatesTheBusinessProfile() {
        Activity profile = profileWithStatus("17", R.id.btn_update);
        ((EditText) profile.findViewById(R.id.etEmail)).setText("accounts@fleet.example");
        profile.findViewById(R.id.btn_update).performClick();
        waitFor("the update kept", () -> Backend.row("fastag_profiles", "EntityId", "FT21").getAsJsonObject("Info")
                .get("email").getAsString().equals("accounts@fleet.example"));
        waitFor("the confirmation", () -> dialogText(R.id.txt_dia).equals("Your Business Profile has been successfully Updated"));
    }

    /** A business with minimum KYC (21) asks for its video-KYC link and opens it. */
    @Test
    public void opensTheVideoKycLink() {
        Activity profile = profileWithStatus("21", R.id.video_kyc);
        profile.findViewById(R.id.video_kyc).performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://vkyc.example/session/FT21", view.getDataString());
    }

    /** Update with the e-mail emptied is stopped by the form's own check, and nothing is sent. */
    @Test
    public void missingEmailIsCaughtBeforeUpdate() {
        Activity profile = profileWithStatus("17", R.id.btn_update);
        ((EditText) profile.findViewById(R.id.etEmail)).setText("");
        profile.findViewById(R.id.btn_update).performClick();
        assertEquals(profile.getString(R.string.text_enter_email_id), dialogText(R.id.txt_dia));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Backend.requests().stream().noneMatch(request -> request.path.endsWith("updatebusinessprofile")));
    }
}
