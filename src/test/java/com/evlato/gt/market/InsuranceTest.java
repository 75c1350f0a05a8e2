/*
 * These Robolectric tests drive the insurance screens from the T-eCommerce hub and check what
 * lands in the Backend tables: instant quotes, applications, My Insurances, picking a presented
 * quote and paying by bank transfer. Most tests share one path, in which insurance() logs in,
 * opens the hub's tile and follows into the insurance activity, whose screens are read through
 * current(). Tests that need a request with quotes copy the seeded first row of "insurances", give
 * it InsId 2 and a Quotes JSON string, and add it before the screen loads so the list fetch
 * includes it. Requests the app files are read back with filed(), which waits for a second row.
 * The tests that back out mid-request hold the Backend class lock so that the answer arrives only
 * after the screen has gone.
 */
package com.evlato.gt.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Activities.InsuranceActivityNew;
import com.evlato.gt.Fragments.Insurance.ThirdPartyInsuranceFragment;
import com.evlato.gt.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Insurance, opened from the T-eCommerce hub: quotes, my insurances, picking a quote and paying. */
public class InsuranceTest extends MarketTest {

    /** The insurance home, opened from the hub's tile. */
    private static FragmentActivity insurance() {
        // hub() logs in through the basic user's settings. Clicking the tile starts a new
        // activity, and follow() returns that started activity.
        FragmentActivity home = hub();
        shown(home).getView().findViewById(R.id.rv_insu).performClick();
        return (FragmentActivity) follow();
    }

    /** A second filed request with one quote presented, its quotes opened from My Insurances and the quote picked: its confirmation is up. */
    private static FragmentActivity quotePicked() {
        // The copy is taken from the seeded request, so every other field matches it. Only InsId,
        // Status and Quotes change, which makes the copy the list's second row, below the seeded
        // InsId 1.
        JsonObject row = Backend.table("insurances").get(0).getAsJsonObject().deepCopy();
        row.addProperty("InsId", 2);
        row.addProperty("Status", 3);
        row.addProperty("Quotes", "{\"InsuranceId\":\"2\",\"ThirdPartyQuotes\":[{\"Id\":\"1\",\"InsurerName\":\"National Insurance\",\"Quote\":\"37853\"}]}");
        Backend.table("insurances").add(row);
        // The row must be added before the insurance screen is opened, because My Insurances
        // fetches its rows when it is shown.
        FragmentActivity insurance = insurance();
        insurance.findViewById(R.id.tv_my_insurance).performClick();
        // Child 1 is the added InsId 2 request, and child 0 is the seeded one. The click opens the
        // quotes screen for that request.
        rows(current(insurance).getView(), R.id.rv_check_list).getChildAt(1).performClick();
        // Clicking the only quote's item layout raises a yes/no dialog that is left unanswered.
        // Callers answer it themselves, sometimes inside a lock.
        rows(current(insurance).getView(), R.id.recycler_view).getChildAt(0).findViewById(R.id.ll_item_layout).performClick();
        return insurance;
    }

    private static Fragment current(FragmentActivity insurance) {
        // Idling the main looper first lets pending fragment transactions commit, so the container
        // holds the screen the last click asked for.
        idle();
        return insurance.getSupportFragmentManager().findFragmentById(R.id.container_insurance);
    }

    /** The form on the tab with this title ("Third Party" or "Comprehensive") of the instant quote or the application (tv_instant_quote, tv_apply_insurance). */
    private static Fragment quoteForm(FragmentActivity insurance, int entry, String title) {
        // Both tabs host the same fragment class, so the loop tells them apart by the text of
        // their title view. If neither tab matches, the helper fails with an AssertionError rather
        // than returning null.
        insurance.findViewById(entry).performClick();
        for (Fragment page : current(insurance).getChildFragmentManager().getFragments()) {
            if (page instanceof ThirdPartyInsuranceFragment && title.equals(((TextView) page.getView().findViewById(R.id.title)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no " + title + " form");
    }

    private static void fill(Fragment form, int id, String text) {
        ((EditText) form.getView().findViewById(id)).setText(text);
    }

    private static void addDocuments(Activity insurance, Fragment form) throws Exception {
        // Each of the four document views gets its own picked photo. A form confirmed with all
        // four makes four uploads, which the first quote test counts in "s3_objects".
        for (int id : new int[]{R.id.prevIns, R.id.rc, R.id.aadhar, R.id.pan}) {
            pickImage(insurance, form.getView().findViewById(id));
        }
    }

    private static JsonObject filed() {
        // The seed holds one request, so a size of 2 means the app's new request has been written.
        // The new request is then read at index 1.
        waitFor("the filed request", () -> Backend.table("insurances").size() == 2);
        return Backend.table("insurances").get(1).getAsJsonObject();
    }

    @Test
    public void anInstantThirdPartyQuoteIsComputedFromTheVehicleAndItsDocuments() throws Exception {
        FragmentActivity insurance = insurance();
        Fragment form = quoteForm(insurance, R.id.tv_instant_quote, "Third Party");
        // Only the vehicle number and the weight are typed on this tab, and the rest of the quote
        // comes from the documents and the chosen insurer.
        fill(form, R.id.vehicle_number, "RJ14GB5678");
        fill(form, R.id.weight, "16000");
        addDocuments(insurance, form);
        form.getView().findViewById(R.id.confirm).performClick();

        JsonObject row = filed();
        assertEquals(3, row.get("Status").getAsInt());
        // The test checks that cId is the string "17", a value the form does not type.
        assertEquals("17", row.get("cId").getAsString());
        assertTrue(row.get("InsDetails").getAsString().contains("RJ14GB5678"));
        // Quotes is stored as a JSON string inside the row, so it is parsed a second time to reach
        // the ThirdPartyQuotes array.
        JsonArray quotes = JsonParser.parseString(row.get("Quotes").getAsString()).getAsJsonObject().getAsJsonArray("ThirdPartyQuotes");
        // (35313 liability + 330 owner-driver) less National's 10%, plus 18% GST
        assertEquals("37853", quotes.get(0).getAsJsonObject().get("Quote").getAsString());
        // One stored object per document means each of the four pickImage calls was uploaded once.
        assertEquals(4, Backend.table("s3_objects").size());
    }

    @Test
    public void anInstantComprehensiveQuoteTakesTheIdvAndClaimHistory() throws Exception {
        FragmentActivity insurance = insurance();
        Fragment form = quoteForm(insurance, R.id.tv_instant_quote, "Comprehensive");
        fill(form, R.id.vehicle_number, "RJ14GB5678");
        fill(form, R.id.weight, "10000");
        fill(form, R.id.vehAge, "3");
        fill(form, R.id.IDV, "1000000");
        fill(form, R.id.lastClaimYear, "2022");
        addDocuments(insurance, form);
        form.getView().findViewById(R.id.confirm).performClick();

        // The comprehensive quote is kept under QuoteList, not under ThirdPartyQuotes as the
        // third-party quote is. Its first entry is the one checked.
        JsonObject quote = JsonParser.parseString(filed().get("Quotes").getAsString()).getAsJsonObject()
                .getAsJsonArray("QuoteList").get(0).getAsJsonObject();
        assertEquals("19000", quote.get("ODPremium").getAsString());
    }

    @Test
    public void aComprehensiveQuoteWithoutTheIdvIsCaughtBeforeAnyUpload() throws Exception {
        FragmentActivity insurance = insurance();
        Fragment form = quoteForm(insurance, R.id.tv_instant_quote, "Comprehensive");
        // Both the vehicle number and the IDV are left empty here, and the other fields are
        // filled.
        fill(form, R.id.weight, "10000");
        fill(form, R.id.vehAge, "3");
        fill(form, R.id.lastClaimYear, "2022");
        addDocuments(insurance, form);
        form.getView().findViewById(R.id.confirm).performClick();
        idle();
        // The toast proves that validation ran before any upload. The next two asserts show that
        // nothing reached storage and that the table still holds only the seeded request.
        assertEquals("All fields are mandatory", lastToast());
        assertTrue(Backend.table("s3_objects").isEmpty());
        assertEquals(1, Backend.table("insurances").size());
    }

    /** An application waits for the insurers' quotes (status 2): its row reads so and opens the quotes screen, none on it yet. */
    @Test
    public void anApplicationAwaitsItsQuotesAndItsRowOpensTheQuotesScreen() throws Exception {
        FragmentActivity insurance = insurance();
        // The apply entry opens the same Third Party form as the instant quote, but only the
        // vehicle number and the documents are given.
        Fragment form = quoteForm(insurance, R.id.tv_apply_insurance, "Third Party");
        fill(form, R.id.vehicle_number, "RJ14GB5678");
        addDocuments(insurance, form);
        form.getView().findViewById(R.id.confirm).performClick();
        JsonObject row = filed();
        // An application is filed with InsType 2 and Status 2, while an instant third-party quote
        // goes straight to Status 3.
        assertEquals(2, row.get("InsType").getAsInt());
        assertEquals(2, row.get("Status").getAsInt());

        // Back leaves the form for the insurance home, where the My Insurances entry is reachable
        // again.
        insurance.onBackPressed();
        insurance.findViewById(R.id.tv_my_insurance).performClick();
        RecyclerView filed = rows(current(insurance).getView(), R.id.rv_check_list);
        // Child 1 is the new application, shown below the seeded request.
        assertEquals("Quote Requested", ((TextView) filed.getChildAt(1).findViewById(R.id.tv_status)).getText().toString());
        filed.getChildAt(1).performClick();
        assertEquals("FrequentQuotesFragment", current(insurance).getClass().getSimpleName());
        // The screen opens even with no quotes, and its adapter is empty rather than missing.
        assertEquals(0, ((RecyclerView) current(insurance).getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void myInsurancesListTheFiledOnesAndAPresentedQuoteIsPicked() {
        // Two quotes are presented this time, so that picking the second one shows the pick is
        // taken by position and not by default.
        JsonObject row = Backend.table("insurances").get(0).getAsJsonObject().deepCopy();
        row.addProperty("InsId", 2);
        row.addProperty("Status", 3);
        row.addProperty("Quotes", "{\"InsuranceId\":\"2\",\"ThirdPartyQuotes\":[{\"Id\":\"1\",\"InsurerName\":\"National Insurance\",\"Quote\":\"37853\"},"
                + "{\"Id\":\"3\",\"InsurerName\":\"ICICI Lombard\",\"Quote\":\"33648\"}]}");
        Backend.table("insurances").add(row);
        FragmentActivity insurance = insurance();
        insurance.findViewById(R.id.tv_my_insurance).performClick();
        RecyclerView filed = rows(current(insurance).getView(), R.id.rv_check_list);
        // The list holds the seeded request and the added one, and each shows its status label.
        assertEquals(2, filed.getAdapter().getItemCount());
        assertEquals("Payment Link Sent", ((TextView) filed.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("Quotes presented", ((TextView) filed.getChildAt(1).findViewById(R.id.tv_status)).getText().toString());

        filed.getChildAt(1).performClick();
        RecyclerView quotes = rows(current(insurance).getView(), R.id.recycler_view);
        assertEquals(2, quotes.getAdapter().getItemCount());
        // Index 1 is the second quote in the Quotes JSON. Its insurer name is the one expected in
        // the row afterwards.
        quotes.getChildAt(1).findViewById(R.id.ll_item_layout).performClick();
        answerYes();
        // The wait ends only when the picked quote's form has replaced the quotes screen, which
        // happens after the server's answer.
        waitFor("the form for the picked quote", () -> current(insurance).getClass().getSimpleName().equals("InsuranceFormFragment"));
        JsonObject picked = Backend.row("insurances", "InsId", "2");
        // Recording the pick moves the request from Status 3 to 4 and stores the insurer taken
        // from the quote.
        assertEquals(4, picked.get("Status").getAsInt());
        assertEquals("ICICI Lombard", picked.get("Insurer").getAsString());
    }

    @Test
    public void aBankTransferIsPaidWithItsProofAndTransactionId() throws Exception {
        FragmentActivity insurance = insurance();
        insurance.findViewById(R.id.tv_my_insurance).performClick();
        // Child 0 is the seeded request with its payment link sent. Clicking it raises a list
        // dialog of payment methods.
        rows(current(insurance).getView(), R.id.rv_check_list).getChildAt(0).performClick();
        idle();
        org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // Bank Transfer
        waitFor("the proof form", () -> current(insurance).getClass().getSimpleName().equals("UploadProofInsuranceFragment"));
        // Choosing the bank transfer alone moves the seeded request to Status 9, before any proof
        // is given.
        assertEquals(9, Backend.row("insurances", "InsId", "1").get("Status").getAsInt());
        Fragment proof = current(insurance);
        // The proof form is filled in with the vehicle number of the seeded request.
        assertEquals("RJ14GA1234", ((TextView) proof.getView().findViewById(R.id.et_vehicle_no)).getText().toString());
        // The proof image and the transaction id are both needed before the upload button is
        // pressed.
        pickImage(insurance, proof.getView().findViewById(R.id.img_upload));
        ((EditText) proof.getView().findViewById(R.id.et_trasection_id)).setText("UTR12345");
        proof.getView().findViewById(R.id.tv_upload).performClick();
        // Status 11 marks the proof as received. InsDetails then carries the typed transaction id,
        // and one stored object is the proof image.
        waitFor("the proof", () -> Backend.row("insurances", "InsId", "1").get("Status").getAsInt() == 11);
        assertTrue(Backend.row("insurances", "InsId", "1").get("InsDetails").getAsString().contains("UTR12345"));
        assertEquals(1, Backend.table("s3_objects").size());
    }

    /** The stand-in fails the status update (a row it can't read: HTTP 500): the spinner closes and says so. */
    @Test
    public void aFailedStatusUpdateClosesItsSpinnerAndSaysSo() {
        FragmentActivity insurance = insurance();
        insurance.findViewById(R.id.tv_my_insurance).performClick();
        rows(current(insurance).getView(), R.id.rv_check_list).getChildAt(0).performClick();
        idle();
        // The row is damaged only after the list and the dialog are up, so they load normally and
        // only the status update meets the bad row.
        Backend.row("insurances", "InsId", "1").add("InsId", new JsonArray());
        org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // Bank Transfer
        // The spinner is captured right after the choice, because once it closes the latest dialog
        // may be a different one.
        Dialog spinner = ShadowDialog.getLatestDialog();
        waitFor("the spinner to close", () -> !spinner.isShowing());
        assertEquals("Somthing Went Wrong", lastToast());
    }

    /** Back twice while the status update is out (the spinner, then My Insurances): its answer opens no proof form on the left list. */
    @Test
    public void aStatusUpdateAnsweredAfterLeavingMyInsurancesOpensNothing() {
        FragmentActivity insurance = insurance();
        insurance.findViewById(R.id.tv_my_insurance).performClick();
        rows(current(insurance).getView(), R.id.rv_check_list).getChildAt(0).performClick();
        idle();
        // The choice, the spinner's cancel and the back press all run while the lock is held, so
        // none of them can be overtaken by the server's answer.
        synchronized (Backend.class) { // the stand-in answers only once the list has left
            org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // Bank Transfer
            ShadowDialog.getLatestDialog().cancel();
            insurance.onBackPressed();
        }
        // The update itself still lands on the server, yet the screen stays on the insurance home,
        // with no proof form opened.
        waitFor("the status update", () -> Backend.row("insurances", "InsId", "1").get("Status").getAsInt() == 9);
        assertEquals("MainInsuranceFragment", current(insurance).getClass().getSimpleName());
    }

    /** Back twice while a picked quote is being recorded (the spinner, then the quotes): its answer opens no form on My Insurances. */
    @Test
    public void aQuotePickAnsweredAfterLeavingTheQuotesOpensNothing() {
        FragmentActivity insurance = quotePicked();
        // The same locking pattern holds back the answer to the quote pick until the quotes screen
        // has been left.
        synchronized (Backend.class) { // the stand-in answers only once the quotes have left
            answerYes();
            ShadowDialog.getLatestDialog().cancel();
            insurance.onBackPressed();
        }
        waitFor("the quote recorded", () -> Backend.row("insurances", "InsId", "2").get("Status").getAsInt() == 4);
        // After the answer arrives, My Insurances is still current and no form for the picked
        // quote has opened.
        assertEquals("CheckFileSinsFragment", current(insurance).getClass().getSimpleName());
    }

    /** Picking a quote that the stand-in fails to record (HTTP 500): the spinner closes and says so. */
    @Test
    public void aFailedQuotePickClosesItsSpinnerAndSaysSo() {
        FragmentActivity insurance = quotePicked();
        JsonObject row = Backend.row("insurances", "InsId", "2");
        // Breaking InsId after quotePicked() keeps the list and quotes loads intact. Only the
        // pick's update then fails.
        row.add("InsId", new JsonArray());
        answerYes();
        Dialog spinner = ShadowDialog.getLatestDialog();
        waitFor("the spinner to close", () -> !spinner.isShowing());
        assertEquals("Somthing Went Wrong", lastToast());
    }

    @Test
    public void aTurnedInsuranceHomeStillHoldsOneHome() {
        shown(hub()).getView().findViewById(R.id.rv_insu).performClick();
        // recreate() tears the activity down and rebuilds it as a rotation would. A home fragment
        // added again on restore would make the count 2.
        InsuranceActivityNew turned = Robolectric.buildActivity(InsuranceActivityNew.class, nextStarted()).setup().recreate().get();
        idle();
        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());
    }

    /** A filed request without details lists no vehicle number of another; its quote's breakdown shows the owner-driver cover and discount. */
    @Test
    public void aRequestWithoutDetailsAndItsQuoteBreakdown() {
        // Removing InsDetails leaves the row without a vehicle number. The list must show an empty
        // number rather than one carried over from the seeded row above it.
        JsonObject row = Backend.table("insurances").get(0).getAsJsonObject().deepCopy();
        row.addProperty("InsId", 2);
        row.addProperty("Status", 3);
        row.remove("InsDetails");
        row.addProperty("Quotes", "{\"InsuranceId\":\"2\",\"ThirdPartyQuotes\":[{\"Id\":\"1\",\"InsurerName\":\"National Insurance\",\"Quote\":\"37853\","
                + "\"BasicThirdPartyLiabilityCover\":\"35313\",\"PaidDriverPersonalAccidentCover\":\"50\",\"OtherEmployeePersonalAccidentCover\":\"100\","
                + "\"OwnerDriverPersonalAccidentCover\":\"330\",\"CommissionDiscount\":\"10.0\",\"GST\":\"5774\",\"Addon\":\"\"}]}");
        Backend.table("insurances").add(row);
        FragmentActivity insurance = insurance();
        insurance.findViewById(R.id.tv_my_insurance).performClick();
        RecyclerView filed = rows(current(insurance).getView(), R.id.rv_check_list);
        assertEquals("", ((TextView) filed.getChildAt(1).findViewById(R.id.tv_v_number)).getText().toString());

        filed.getChildAt(1).performClick();
        // Tapping the amount, rather than the item layout, opens the breakdown dialog instead of
        // the pick confirmation.
        rows(current(insurance).getView(), R.id.recycler_view).getChildAt(0).findViewById(R.id.tv_amount).performClick();
        Dialog breakdown = ShadowDialog.getLatestDialog();
        assertEquals("330", ((TextView) breakdown.findViewById(R.id.OwnerDriverPersonalAccidentCover)).getText().toString());
        assertEquals("10.0", ((TextView) breakdown.findViewById(R.id.CommissionDiscount)).getText().toString());
        // each cover under its own label
        ViewGroup rows = breakdown.findViewById(R.id.ll_container);
        Map<String, String> shown = new HashMap<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only visible LinearLayout rows count, each read as a label in child 0 and its value
            // in child 1. This ties every value to its label rather than to a fixed id.
            if (rows.getChildAt(i).getVisibility() == View.VISIBLE && rows.getChildAt(i) instanceof LinearLayout) {
                ViewGroup cover = (ViewGroup) rows.getChildAt(i);
                shown.put(((TextView) cover.getChildAt(0)).getText().toString(), ((TextView) cover.getChildAt(1)).getText().toString());
            }
        }
        assertEquals("50", shown.get("Paid-driver personal accident cover"));
        assertEquals("100", shown.get("Other-employee personal accident cover"));
        assertEquals("330", shown.get("Owner-driver personal accident cover"));
    }
}
