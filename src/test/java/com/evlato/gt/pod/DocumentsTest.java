/*
 * Tests the document screen of vehicle DL01GH2001, reached through VehicleActionsTest's menu
 * helpers. openDocuments waits until the saved expiry dates have replaced the placeholder text,
 * and choose picks an entry from the latest list dialog by its label. One test gives the pollution
 * slot a gallery image and an expiry date, then checks both the saved backend row and the upload's
 * PUT request. The other opens two saved documents and checks whether the image view or the web
 * view shows each one.
 */
package com.evlato.gt.pod;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;


import com.evlato.gt.Activities.DocumentUploadNewActivity;
import com.evlato.gt.Activities.ImageViewActivity;
import com.evlato.gt.AppTest;
import com.evlato.gt.livemap.VehicleActionsTest;
import com.evlato.gt.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A vehicle's documents, by a user whose role lets them edit documents: listed, uploaded with expiry dates, opened. */
public class DocumentsTest extends AppTest {

    /** The advance user's home on its vehicle list, DL01GH2001 searched, "Documents" in its menu: its saved documents shown. */
    private static DocumentUploadNewActivity openDocuments() {
        // The "Documents" entry starts the documents screen, which follow() then returns.
        VehicleActionsTest.tap(VehicleActionsTest.menuOf("DL01GH2001"), "Documents");
        DocumentUploadNewActivity documents = (DocumentUploadNewActivity) follow();
        // "select date" is what an expiry field shows with no saved date. Waiting until the RC
        // field shows something else makes sure the saved documents have arrived before any
        // assertion reads them.
        waitFor("the saved documents", () -> !text(documents, R.id.rc_exp_date).equals("select date"));
        return documents;
    }

    private static void choose(String item) {
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The index is found from the item's shown label rather than fixed, so the tests name
        // entries such as "Gallery" or "View Photo" directly.
        shadowOf(menu).clickOnItem(java.util.Arrays.asList(shadowOf(menu).getItems()).indexOf(item));
        // Lets the click's work run, so the caller can then read the activity that the choice
        // started.
        idle();
    }

    @Test
    public void aVehiclesDocumentsAreListedAndOneIsUploadedWithItsExpiryDate() throws Exception {
        DocumentUploadNewActivity documents = openDocuments();
        assertEquals("2030-06-30", text(documents, R.id.rc_exp_date));
        assertEquals("2026-01-15", text(documents, R.id.insurance_exp_date));
        // The pollution slot has no saved date, so it keeps the placeholder; it is the slot this
        // test fills in.
        assertEquals("select date", text(documents, R.id.pollution_exp_date));

        documents.findViewById(R.id.upload_image3).performClick();
        idle();
        choose("Gallery");
        // A real 8x8 PNG in the cache directory gives the picker's answer a file the screen can
        // read and upload.
        File photo = new File(documents.getCacheDir(), "pollution.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Choosing "Gallery" started an activity for a result. Answering it with RESULT_OK and the
        // file's Uri acts as the user's pick.
        Intent chooser = shadowOf(documents).getNextStartedActivityForResult().intent;
        shadowOf(documents).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();

        documents.findViewById(R.id.pollution_exp_date).performClick();
        idle();
        // Clicking the date field first shows a dialog, and its positive button leads on to the
        // date picker that pickDate answers.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        pickDate(LocalDate.of(2027, 3, 5));
        // The field shows month and day unpadded (2027-3-5), while the backend stores them padded
        // (2027-03-05), as checked below.
        assertEquals("2027-3-5", text(documents, R.id.pollution_exp_date));

        documents.findViewById(R.id.submit).performClick();
        waitFor("the documents to be saved", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("uploaded successfully"));
        // The saved documents are looked up by vehicleId 2001.
        JsonObject saved = Backend.row("vehicle_docs", "vehicleId", 2001);
        assertEquals("2027-03-05", saved.get("pollutiondate").getAsString());
        String image = saved.get("pollutionimage").getAsString();
        assertTrue(image, image.startsWith("axdevreldoc/3/21/advance_pollution_"));
        // The image path stored in the row must also have been uploaded by a PUT request to that
        // same path.
        assertTrue(Backend.requests().stream().anyMatch(r -> "PUT".equals(r.method) && r.path.equals("/" + image)));
        // The RC date that this test left untouched survives the save.
        assertEquals("2030-06-30", saved.get("rcdate").getAsString());
    }

    @Test
    public void aSavedDocumentOpensAsAnImageOrAsAPdf() {
        DocumentUploadNewActivity documents = openDocuments();
        // upload_image1 holds the RC document. Its "View Photo" entry passes the full image
        // address as the imageUrl extra, and the address ends with the saved file's name.
        documents.findViewById(R.id.upload_image1).performClick();
        idle();
        choose("View Photo");
        Intent rc = shadowOf(documents).getNextStartedActivity();
        assertEquals("https://s3-ap-southeast-1.amazonaws.com/axdevreldoc/3/21/advance_rc_20240105_101010", rc.getStringExtra("imageUrl"));
        ImageViewActivity image = (ImageViewActivity) open(rc);
        assertEquals(View.VISIBLE, image.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.webview).getVisibility());

        // The second slot's saved document opens in the web view with the image view hidden, which
        // is the PDF case in the test's name.
        documents.findViewById(R.id.upload_image2).performClick();
        idle();
        choose("View Photo");
        ImageViewActivity pdf = (ImageViewActivity) open(shadowOf(documents).getNextStartedActivity());
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.webview).getVisibility());
        assertEquals(View.GONE, pdf.findViewById(R.id.imageView).getVisibility());
    }
}
