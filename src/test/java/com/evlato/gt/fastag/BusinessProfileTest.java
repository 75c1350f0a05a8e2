package com.evlato.gt.fastag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.evlato.gt.R;
import com.evlato.gt.fastagModule.fastagModelClasses.SpinnerListModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
    static void submitWithOtp(Activity profile, String mobile, java.util.function.IntUnaryOperator typed) {
        profile.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        waitFor("the OTP dialog", () -> Backend.lastOtp(mobile) != null && ShadowDialog.getLatestDialog().findViewById(R.id.otp) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.otp)).setText(String.valueOf(typed.applyAsInt(Backend.lastOtp(mobile))));
        otp.findViewById(R.id.verify).performClick();
        waitFor("the answer", () -> ShadowDialog.getLatestDialog() != otp && ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia) != null
                && !dialogText(R.id.txt_dia).isEmpty());
    }

    /**
     * A business not yet registered (17), its bank details shown as the server holds them, gets a new
     * PAN (a PDF put to S3 from the upload screen) and is submitted with the code sent to its mobile:
     * the stand-in keeps it submitted (1) with the new PAN document.
     */
    @Test
    public void createsTheBusinessProfileWithTheOtpSent() throws Exception {
        Activity profile = profileWithStatus("17", R.id.btn_submit);
        assertEquals("50210000210021 YESB0000021", text(profile, R.id.accountNo) + " " + text(profile, R.id.ifsc_code));
        addDocument(profile, "Pan Card", "ABCPM5678K");
        submitWithOtp(profile, MOBILE, code -> code);
        assertEquals("Your Profile for FASTag is Successfully Registered.", dialogText(R.id.txt_dia));
        JsonObject kept = Backend.row("fastag_profiles", "EntityId", "FT21");
        assertEquals("1", kept.get("Status").getAsString());
        JsonObject info = kept.getAsJsonObject("Info");
        assertEquals("ABCPM5678K", info.get("pan").getAsString());
        JsonObject pan = null;
        for (com.google.gson.JsonElement doc : info.getAsJsonArray("docs")) {
            if (doc.getAsJsonObject().get("docType").getAsString().equals("PAN")) pan = doc.getAsJsonObject();
        }
        assertEquals("ABCPM5678K", pan.get("docNumber").getAsString());
        String path = pan.get("docPath").getAsString();
        assertTrue(path, path.startsWith("http://s3-ap-southeast-1.amazonaws.com/axdevreldoc/") && path.endsWith(".pdf"));
        assertEquals(2, info.getAsJsonArray("docs").size());
    }

    /** Taps a form's chooser and picks this row of the list it opens. */
    static void choose(Activity profile, int chooser, String row) {
        profile.findViewById(chooser).performClick();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItemAtPosition(i).toString().equals(row)) rows.performItemClick(null, i, i);
        }
        idle();
    }

    static void pick(Activity profile, int spinner, String item) {
        Spinner choices = profile.findViewById(spinner);
        for (int i = 0; i < choices.getCount(); i++) {
            if (choices.getItemAtPosition(i).toString().equals(item)) choices.setSelection(i);
        }
        idle();
    }

    /**
     * A company without a business (the fleet user's) registers a proprietorship in a state beyond
     * the first few, with its PAN and Aadhaar and the bank details typed in: submit saves it
     * (savebusinessprofile's entity, FT17, goes with the OTP request), the code sent to its mobile is
     * entered, and the stand-in keeps FT17 submitted with those details.
     */
    @Test
    public void aNewBusinessRegistersThroughTheOtpWithItsBankDetails() throws Exception {
        Activity dashboard = login("Normal", "fleet", "fleet@123");
        waitFor("the FASTag card", () -> dashboard.findViewById(R.id.iv_createBusinessProfile) != null);
        dashboard.findViewById(R.id.iv_createBusinessProfile).performClick();
        Activity profile = follow();
        waitFor("no business yet", () -> text(profile, R.id.btn_ok_).equals(profile.getString(R.string.register)));
        profile.findViewById(R.id.fl_go_to_fastag).performClick();
        ((EditText) profile.findViewById(R.id.etyourFirstName)).setText("Sunita");
        ((EditText) profile.findViewById(R.id.etyourLastName)).setText("Rao");
        ((EditText) profile.findViewById(R.id.mobileNo)).setText("9800000177");
        ((EditText) profile.findViewById(R.id.etEmail)).setText("sunita@fleet.example");
        ((EditText) profile.findViewById(R.id.first_name)).setText("Rao Carriers");
        choose(profile, R.id.textViewsp_BusinessType, "Proprietorship");
        choose(profile, R.id.textViewsp_SubBusinessType, "Partial KYC");
        profile.findViewById(R.id.btn_proceed).performClick();
        assertTrue(dialogText(R.id.txt_dia), dialogText(R.id.txt_dia).startsWith(profile.getString(R.string.text_please_confirm_enter_mobile_no_is_correct)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor("the address step", () -> shown(profile, R.id.btn_proceed3));

        ((EditText) profile.findViewById(R.id.et_address)).setText("4 Tumkur Road");
        pick(profile, R.id.spinner_state, "Karnataka");
        pick(profile, R.id.spinner_city, "Bengaluru Urban");
        ((EditText) profile.findViewById(R.id.et_pincode)).setText("560022");
        ((com.evlato.gt.Utilities.MultiselectionSpinnerOk) profile.findViewById(R.id.sp_busnissArea)).setSelection(java.util.Arrays.asList("Trucking"));
        profile.findViewById(R.id.btn_proceed3).performClick();
        waitFor("the submit step", () -> shown(profile, R.id.btn_submit));

        choose(profile, R.id.textViewsp_title, "Mrs");
        choose(profile, R.id.textViewsp_gender, "F");
        profile.findViewById(R.id.textViewdob).performClick();
        pickDate(java.time.LocalDate.of(1984, 3, 9));
        addDocument(profile, "Pan Card", "AQRPR4321L");
        addDocument(profile, "Aadhar Card", "567856785678");
        pick(profile, R.id.bankname, "LIVQUIK");
        ((EditText) profile.findViewById(R.id.accountNo)).setText("60170000177001");
        ((EditText) profile.findViewById(R.id.account_name)).setText("Rao Carriers");
        ((EditText) profile.findViewById(R.id.ifsc_code)).setText("HDFC0000177");
        submitWithOtp(profile, "9800000177", code -> code);
        assertEquals("Your Profile for FASTag is Successfully Registered.", dialogText(R.id.txt_dia));
        assertEquals("FT17", FastagTollTest.lastRequest("livquick/generatebusinessprofileotp").param("entityId"));
        JsonObject kept = Backend.row("fastag_profiles", "EntityId", "FT17");
        assertEquals("1", kept.get("Status").getAsString());
        JsonObject info = kept.getAsJsonObject("Info");
        assertEquals("60170000177001 Rao Carriers HDFC0000177", info.get("bankAcNo").getAsString() + " "
                + info.get("bankAcHolderName").getAsString() + " " + info.get("bankIFSC").getAsString());
        assertEquals("Bengaluru Urban, Karnataka", info.get("city").getAsString() + ", " + info.get("state").getAsString());
        assertEquals(2, info.getAsJsonArray("docs").size());
    }

    /** The document type chosen and the upload screen asked for from add_img. */
    static Intent askUpload(Activity profile, String type) {
        Spinner types = profile.findViewById(R.id.spDocType);
        for (int i = 0; i < types.getCount(); i++) {
            if (((SpinnerListModel) types.getItemAtPosition(i)).getName().equals(type)) types.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.add_img).performClick();
        return nextStarted();
    }

    /** The document type chosen, the upload screen opened from add_img, a PDF picked and numbered, and the upload's answer handed back. */
    static void addDocument(Activity profile, String type, String number) throws Exception {
        Intent toUpload = askUpload(profile, type);
        Activity upload = open(toUpload);
        ((RadioButton) upload.findViewById(R.id.for_pdf)).setChecked(true);
        File pdf = new File(app().getFilesDir(), "pan-card.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1));
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        ((EditText) upload.findViewById(R.id.document_number)).setText(number);
        upload.findViewById(R.id.btn_proceed2).performClick();
        waitFor("the document in S3", upload::isFinishing);
        shadowOf(profile).receiveResult(toUpload, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
    }

    /** A document's date typed as 31 February 2023 on the 30th of a month: the field cuts it to the 28th. */
    @Test
    public void aFebruaryDateTypedOnThe30thIsCutToTheMonthsLastDay() throws Exception {
        Activity upload = open(askUpload(profileWithStatus("17", R.id.btn_submit), "Pan Card"));
        java.lang.reflect.Field today = upload.getClass().getDeclaredField("cal");
        today.setAccessible(true);
        ((java.util.Calendar) today.get(upload)).set(java.util.Calendar.DATE, 30); // as on the 30th of a month
        EditText date = upload.findViewById(R.id.tv_docDOB);
        date.setText("31022023");
        assertEquals("28-02-2023", date.getText().toString());
    }

    /** A PDF picked, then Image chosen and the clearing confirmed: Proceed asks for a document and uploads nothing. */
    @Test
    public void aClearedPdfIsNotUploaded() throws Exception {
        Activity upload = open(askUpload(profileWithStatus("17", R.id.btn_submit), "Pan Card"));
        ((RadioButton) upload.findViewById(R.id.for_pdf)).setChecked(true);
        File pdf = new File(app().getFilesDir(), "pan-card.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1));
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        ((RadioButton) upload.findViewById(R.id.for_image)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        ((EditText) upload.findViewById(R.id.document_number)).setText("ABCDE1234F");
        upload.findViewById(R.id.btn_proceed2).performClick();
        assertEquals(upload.getString(R.string.text_please_select_document), dialogText(R.id.txt_dia));
    }

    /** A wrong code is refused by the server and the business stays unregistered. */
    @Test
    public void wrongOtpIsRefused() {
        Activity profile = profileWithStatus("17", R.id.btn_submit);
        submitWithOtp(profile, MOBILE, code -> code == 999999 ? 100000 : code + 1);
        assertEquals("Invalid OTP", dialogText(R.id.txt_dia));
        assertEquals("17", Backend.row("fastag_profiles", "EntityId", "FT21").get("Status").getAsString());
    }

    /** The update button sends the edited details (a new e-mail and IFSC) to updatebusinessprofile, with the bank details as typed. */
    @Test
    public void updatesTheBusinessProfile() {
        Activity profile = profileWithStatus("17", R.id.btn_update);
        ((EditText) profile.findViewById(R.id.etEmail)).setText("accounts@fleet.example");
        ((EditText) profile.findViewById(R.id.ifsc_code)).setText("YESB0000099");
        profile.findViewById(R.id.btn_update).performClick();
        waitFor("the update kept", () -> Backend.row("fastag_profiles", "EntityId", "FT21").getAsJsonObject("Info")
                .get("email").getAsString().equals("accounts@fleet.example"));
        waitFor("the confirmation", () -> dialogText(R.id.txt_dia).equals("Your Business Profile has been successfully Updated"));
        JsonObject info = Backend.row("fastag_profiles", "EntityId", "FT21").getAsJsonObject("Info");
        assertEquals("50210000210021|Mehta Roadlines|YESB0000099|LIVQUIK", info.get("bankAcNo").getAsString() + "|"
                + info.get("bankAcHolderName").getAsString() + "|" + info.get("bankIFSC").getAsString() + "|" + info.get("bankName").getAsString());
    }

    /** An e-mail whose domain has a hyphen is a valid one, and the update sends it with an address holding a plus sign whole. */
    @Test
    public void updatesWithAnEmailWhoseDomainHasAHyphenAndAnAddressWithAPlusSign() {
        Activity profile = profileWithStatus("17", R.id.btn_update);
        ((EditText) profile.findViewById(R.id.etEmail)).setText("accounts@mehta-roadlines.example");
        ((EditText) profile.findViewById(R.id.et_address)).setText("Shop 7+8, Ring Road");
        profile.findViewById(R.id.btn_update).performClick();
        waitFor("the update kept", () -> Backend.row("fastag_profiles", "EntityId", "FT21").getAsJsonObject("Info")
                .get("email").getAsString().equals("accounts@mehta-roadlines.example"));
        assertEquals("Shop 7+8, Ring Road", Backend.row("fastag_profiles", "EntityId", "FT21").getAsJsonObject("Info").get("address").getAsString());
    }

    /** Of a company's two businesses, the picker stays open and the one tapped is shown. */
    @Test
    public void theBusinessPickedOfTwoIsShown() {
        JsonObject second = Backend.row("fastag_profiles", "EntityId", "FT21").deepCopy();
        second.addProperty("EntityId", "FT22");
        second.getAsJsonObject("Info").addProperty("firstName", "Ravi");
        Backend.table("fastag_profiles").add(second);
        Activity profile = fromDashboardCard(R.id.iv_createBusinessProfile);
        waitFor("the picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recyclierview) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView rows = laidOut(picker.findViewById(R.id.recyclierview));
        assertTrue(picker.isShowing());
        rows.getChildAt(0).performClick();
        waitFor("the business bound", () -> text(profile, R.id.etyourFirstName).equals("Anil"));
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
