/*
 * Tests the tcom profile KYC flow and the fuel-card actions, on top of helpers imported statically
 * from TcomTest. The private helpers here open the KYC home, wait for a fragment type to become
 * the current screen, open a filed request, replace a company document and retype the end of a
 * field. Tests check results in the Backend tables (tcom_kyc, tcom_nongps, s3_objects) and in
 * recorded request paths. Three tests act inside a synchronized block on Backend.class so the
 * server's answer comes only after the screen has changed.
 */
package com.evlato.gt.tcom;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.AppTest;
import com.evlato.gt.Adapter.TcomKycEditAdapter;
import com.evlato.gt.Fragments.DialogFragments.PopUpGridVIewFragment;
import com.evlato.gt.Fragments.DialogFragments.VehicleCardsListFragment;
import com.evlato.gt.Fragments.tcom.ProfileKyc.FilledKycListFragment;
import com.evlato.gt.Fragments.tcom.ProfileKyc.KYC_EditFragment;
import com.evlato.gt.Fragments.tcom.ProfileKyc.KycHomeFragment;
import com.evlato.gt.Fragments.tcom.ProfileKyc.KycIndividualFragment;
import com.evlato.gt.Fragments.tcom.ProfileKyc.Pvt_ltdFragment;
import com.evlato.gt.Fragments.tcom.fuel.AddMoneyToCardsFragment;
import com.evlato.gt.Fragments.tcom.fuel.FuelCardsListFragment;
import com.evlato.gt.Fragments.tcom.fuel.FuelFragment;
import com.evlato.gt.Fragments.tcom.home.HomeTcomChildFragment;
import com.evlato.gt.Fragments.tcom.wallet.RaiseTransactionFragment;
import com.evlato.gt.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static com.evlato.gt.tcom.TcomTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** T-commerce: a card allotted or moved to a vehicle (or to a non-GPS vehicle added there), KYC as a private company, a rejected KYC request sent again, and the rules they rest on. */
public class TcomCardsAndKycTest extends AppTest {

    /** The landing's profile tile: the KYC home. */
    private static Activity kycHome() {
        // Tile "three" on the landing opens the profile activity. The wait ends only when its
        // current fragment is the KYC home and has a view.
        Activity landing = landing();
        landing.findViewById(R.id.three).performClick();
        Activity profile = follow();
        waitFor("the KYC home", () -> screen(profile) instanceof KycHomeFragment && screen(profile).getView() != null);
        return profile;
    }

    private static <T extends Fragment> View shown(Activity activity, Class<T> type) {
        // Waits under the type's simple name until the current fragment is of that type and has a
        // view, then returns that view.
        waitFor(type.getSimpleName(), () -> type.isInstance(screen(activity)) && screen(activity).getView() != null);
        return screen(activity).getView();
    }

    /** Opens the filed request at that row of the filed list and waits until its numbers are filled in. */
    private static View filed(Activity profile, int position) {
        // On the profile screen tile "three" opens the list of filed requests, which is a
        // different screen from the landing that uses the same id.
        profile.findViewById(R.id.three).performClick();
        View list = shown(profile, FilledKycListFragment.class);
        // The list must hold more rows than the position. For example, position 1 waits for at
        // least two rows, so the row lookup stays in range.
        waitFor("the filed requests", () -> count(list, R.id.recyclerView) > position);
        row(list.findViewById(R.id.recyclerView), position).performClick();
        // The edit fragment's view can appear before its data. A non-empty PAN field marks the
        // request as loaded.
        waitFor("the request", () -> screen(profile) instanceof KYC_EditFragment && screen(profile).getView() != null
                && ((TextView) screen(profile).getView().findViewById(R.id.pan_ind)).getText().length() > 0);
        return screen(profile).getView();
    }

    /** Picks a new image for a company document row of the edit screen and uploads it. */
    private static void replaceDocument(Activity profile, View edit, int position) throws Exception {
        RecyclerView company = edit.findViewById(R.id.recyclerView);
        // Picks an image into the row's first text view, then presses that row's upload button.
        pickImage(profile, row(company, position).findViewById(R.id.textView1));
        row(company, position).findViewById(R.id.upload).performClick();
        // Waits until that entry's status is no longer "0", which the finished upload changes.
        waitFor("the document in S3", () -> !((TcomKycEditAdapter) company.getAdapter()).getList().get(position).getStatus().equals("0"));
    }

    /** Types over the last character of a field with the keyboard's keys, as a person corrects it. */
    private static void retypeLast(EditText field, int keyCode) {
        field.requestFocus();
        // The caret goes to the end so that DEL removes the last character before the new key is
        // typed. For example, a GST number ending "Z5" becomes one ending "Z6" with KEYCODE_6.
        field.setSelection(field.length());
        for (int key : new int[]{KeyEvent.KEYCODE_DEL, keyCode}) {
            // Each key is sent as a down event followed by an up event, as a keyboard produces
            // them.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
    }

    private static boolean kycSent() {
        // True when any recorded request path contains raisekyc.
        return Backend.requests().stream().anyMatch(r -> r.path.contains("raisekyc"));
    }

    private static JsonArray array(JsonObject kyc, String name) {
        // Reads a named array inside the request's "info" object; a missing "info" makes
        // getAsJsonArray throw.
        return kyc.getAsJsonObject("info").getAsJsonArray(name);
    }

    /** Fills in the company form's PAN and GST numbers and sends it on, confirmed. */
    private static void sendCompanyForm(View form) {
        ((EditText) form.findViewById(R.id.pan)).setText("AAACT9876F");
        ((EditText) form.findViewById(R.id.gst)).setText("24AAACT9876F1Z5");
        form.findViewById(R.id.next).performClick();
        // Sending asks for confirmation, which is accepted at once.
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void raisesAKycRequestAsAPrivateCompanyWithDocuments() throws Exception {
        Activity profile = kycHome();
        profile.findViewById(R.id.one).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        View form = shown(profile, Pvt_ltdFragment.class);
        assertEquals("Private Limited", ((TextView) form.findViewById(R.id.msg)).getText().toString());
        RecyclerView documents = form.findViewById(R.id.recyclerView);
        // The company form asks for five documents, all of which pickAll fills.
        assertEquals(5, documents.getAdapter().getItemCount());
        pickAll(profile, documents);
        // The "no" button is pressed before sending, and the request later records bpcluser
        // "false".
        form.findViewById(R.id.no).performClick();
        sendCompanyForm(form);

        // The company's documents are in S3; the director's own form follows.
        View person = shown(profile, KycIndividualFragment.class);
        pickImage(profile, person.findViewById(R.id.roundediv));
        RecyclerView own = person.findViewById(R.id.recyclerView);
        pickAll(profile, own);
        ((EditText) person.findViewById(R.id.pan)).setText("ABCPT1234K");
        ((EditText) person.findViewById(R.id.aadhar)).setText("123412341234");
        person.findViewById(R.id.save).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // One request already exists in the table, so two rows mean this one was filed; it is read
        // at index 1.
        waitFor("the request filed", () -> Backend.table("tcom_kyc").size() == 2);
        JsonObject kyc = Backend.table("tcom_kyc").get(1).getAsJsonObject();
        assertEquals("Private Limited", kyc.get("Category").getAsString());
        assertEquals(5, array(kyc, "company").size());
        // Uploaded document URLs start with the "axfgstash/" prefix of the S3 store.
        assertTrue(array(kyc, "company").get(0).getAsJsonObject().get("ImageUrl").getAsString().startsWith("axfgstash/"));
        // Index 1 of company_text_data holds the GST number typed on the form.
        assertEquals("24AAACT9876F1Z5", array(kyc, "company_text_data").get(1).getAsJsonObject().get("Name").getAsString());
        assertEquals("false", array(kyc, "Bpcl").get(0).getAsJsonObject().get("bpcluser").getAsString());
        // The director's form adds five documents of its own and its PAN as the first text entry.
        assertEquals(5, array(kyc, "individual").size());
        assertEquals("pan", array(kyc, "individual_text_data").get(0).getAsJsonObject().get("Type").getAsString());
        // Both forms close: back at the KYC home.
        shown(profile, KycHomeFragment.class);
    }

    @Test
    public void aCompanyKycFormTakenUpAgainFromTheDirectorsFormSendsItsDocumentsOnce() throws Exception {
        Activity profile = kycHome();
        profile.findViewById(R.id.one).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        View form = shown(profile, Pvt_ltdFragment.class);
        RecyclerView documents = form.findViewById(R.id.recyclerView);
        pickAll(profile, documents);
        sendCompanyForm(form);
        shown(profile, KycIndividualFragment.class);
        // Back from the director's form returns to the company form, which still lists its five
        // documents.
        profile.onBackPressed();
        View again = shown(profile, Pvt_ltdFragment.class);
        assertEquals(5, count(again, R.id.recyclerView));
        again.findViewById(R.id.next).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        shown(profile, KycIndividualFragment.class);
        // The director's form gets the company's five documents, not those of both rounds.
        assertEquals(5, com.google.gson.JsonParser.parseString(screen(profile).getArguments().getString("param1")).getAsJsonArray().size());
    }

    @Test
    public void allotsACardToAVehicleAndMovesAnother() {
        Activity fuel = fuelWallet();
        HomeTcomChildFragment page = page(cardsList(fuel), "BPCL");
        // Opens card 7002's actions and picks ALLOT. Two vehicles are offered.
        action(page, 7002, PopUpGridVIewFragment.ALLOT);
        pickVehicle(page, "GJ01PQ5002", 2);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the card allotted", () -> dialogText().startsWith("Card Successfully"));
        assertEquals("Card Successfully Alloted to GJ01PQ5002", dialogText());
        // After the success dialog, the card's stored vehicle name is the chosen one.
        assertEquals("GJ01PQ5002", card(7002).get("VehicleName").getAsString());

        // A move leaves the card's own vehicle off the list.
        action(page, 7001, PopUpGridVIewFragment.MOVE);
        pickVehicle(page, "GJ01PQ5002", 1);
        // The confirmation names the card number and both vehicles. Only one vehicle is offered,
        // because the card's own vehicle is left out.
        assertEquals("Do you want to move card 7001234500017001 from vehicle GJ01PQ5001 to GJ01PQ5002", dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the card moved", () -> "GJ01PQ5002".equals(card(7001).get("VehicleName").getAsString()));
        // The move updates the card's vehicle id as well as its name.
        assertEquals(5002, card(7001).get("VehicleId").getAsInt());
    }

    @Test
    public void addsANonGpsVehicleFromTheAllotListAndTheCardGoesToIt() {
        Activity fuel = fuelWallet();
        Fragment vehicles = allotList(fuel);
        String list = VehicleCardsListFragment.class.getName();
        ((androidx.appcompat.widget.Toolbar) vehicles.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.add, 0);
        String tag = com.evlato.gt.Fragments.DialogFragments.AddNonGPSVehiclesFragment.class.getName();
        waitFor("the vehicle types", () -> {
            Fragment add = ((androidx.fragment.app.FragmentActivity) fuel).getSupportFragmentManager().findFragmentByTag(tag);
            // More than ten entries in the type spinner is taken to mean the vehicle types have
            // loaded.
            return add != null && add.getView() != null && ((android.widget.Spinner) add.getView().findViewById(R.id.txn_spinner)).getCount() > 10;
        });
        View add = ((androidx.fragment.app.FragmentActivity) fuel).getSupportFragmentManager().findFragmentByTag(tag).getView();
        ((EditText) add.findViewById(R.id.vname)).setText("gj01xy9001");
        android.widget.Spinner types = add.findViewById(R.id.txn_spinner);
        // Selects every entry named Tempo/Pickup, so the last match wins. With no match the
        // spinner keeps its default.
        for (int i = 0; i < types.getCount(); i++) {
            if (((com.evlato.gt.Vo.tcom.VehicleType) types.getItemAtPosition(i)).TypeName.equals("Tempo/Pickup")) types.setSelection(i);
        }
        add.findViewById(R.id.submit).performClick();
        // Submitting adds the vehicle and allots card 7002 to it.
        waitFor("the card on the new vehicle", () -> "GJ01XY9001".equals(card(7002).get("VehicleName").getAsString()));
        // The type picked on the form (not its default, trucks 11): Tempo/Pickup, 6 in the stand-in's vehicle types.
        assertEquals("6", Backend.table("tcom_nongps").get(0).getAsJsonObject().get("vtype").getAsString());
        // The allot list opens again, the new vehicle on it.
        waitFor("the allot list again", () -> ((androidx.fragment.app.FragmentActivity) fuel).getSupportFragmentManager().findFragmentByTag(list) != null
                && count(((androidx.fragment.app.FragmentActivity) fuel).getSupportFragmentManager().findFragmentByTag(list).getView(), R.id.recyclerView) == 3);
    }

    /** Submit pressed on the non-GPS vehicle form while its types are still loading: nothing is sent, and the form stays. */
    @Test
    public void aNonGpsVehicleIsNotSentBeforeItsTypesHaveLoaded() {
        Activity fuel = fuelWallet();
        Fragment vehicles = allotList(fuel);
        androidx.fragment.app.FragmentManager manager = ((androidx.fragment.app.FragmentActivity) fuel).getSupportFragmentManager();
        String tag = com.evlato.gt.Fragments.DialogFragments.AddNonGPSVehiclesFragment.class.getName();
        synchronized (Backend.class) { // the stand-in answers the types only after Submit
            ((androidx.appcompat.widget.Toolbar) vehicles.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.add, 0);
            waitFor("the form", () -> manager.findFragmentByTag(tag) != null && manager.findFragmentByTag(tag).getView() != null);
            ((EditText) manager.findFragmentByTag(tag).getView().findViewById(R.id.vname)).setText("gj01xy9001");
            manager.findFragmentByTag(tag).getView().findViewById(R.id.submit).performClick();
        }
        // Once the types load after the block, the empty table shows that the earlier Submit sent
        // nothing.
        waitFor("the vehicle types", () -> ((android.widget.Spinner) manager.findFragmentByTag(tag).getView().findViewById(R.id.txn_spinner)).getCount() > 10);
        assertEquals(0, Backend.table("tcom_nongps").size());
    }

    /** The allot list of BPCL card 7002, opened from its actions, once its view is up. */
    private static Fragment allotList(Activity fuel) {
        // Opens BPCL card 7002's ALLOT action and waits for the vehicle list, found by its
        // class-name tag in the page's child fragment manager.
        HomeTcomChildFragment page = page(cardsList(fuel), "BPCL");
        action(page, 7002, PopUpGridVIewFragment.ALLOT);
        String list = VehicleCardsListFragment.class.getName();
        waitFor("the vehicles", () -> page.getChildFragmentManager().findFragmentByTag(list) != null
                && page.getChildFragmentManager().findFragmentByTag(list).getView() != null);
        return page.getChildFragmentManager().findFragmentByTag(list);
    }

    /** Waits for the vehicle list of the allot/move dialog, checks its length and taps that vehicle. */
    private static void pickVehicle(HomeTcomChildFragment page, String name, int vehicles) {
        String tag = VehicleCardsListFragment.class.getName();
        // Waits for exactly the expected number of rows, so a list that offers more or fewer
        // vehicles times out.
        waitFor("the vehicles", () -> {
            DialogFragment d = (DialogFragment) page.getChildFragmentManager().findFragmentByTag(tag);
            return d != null && d.getView() != null && count(d.getView(), R.id.recyclerView) == vehicles;
        });
        RecyclerView list = page.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recyclerView);
        // Checks only the expected rows and taps the first whose name matches. If none matches,
        // AssertionError is thrown.
        for (int i = 0; i < vehicles; i++) {
            View row = row(list, i);
            if (name.equals(((TextView) row.findViewById(R.id.VehicleName)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    @Test
    public void sendsAnEditedRejectedKycRequestAgain() throws Exception {
        Activity profile = kycHome();
        View edit = filed(profile, 0);
        RecyclerView company = edit.findViewById(R.id.recyclerView);
        // The request's second company document carries the rejection comment shown under it.
        assertEquals("Rejected Comment : Image unreadable", ((TextView) row(company, 1).findViewById(R.id.Comment)).getText().toString());
        replaceDocument(profile, edit, 1);
        // The rejected GST number is changed by its last digit, which is the change the resend
        // needs.
        retypeLast(edit.findViewById(R.id.gst), KeyEvent.KEYCODE_6);
        edit.findViewById(R.id.save).performClick();
        // Saving sends request 41 again, and it is awaited until its status reads 2.
        waitFor("the request sent again", () -> Backend.row("tcom_kyc", "Id", 41).get("Status").getAsInt() == 2);
        JsonObject kyc = Backend.row("tcom_kyc", "Id", 41);
        assertEquals("24AAACT1234F1Z6", array(kyc, "company_text_data").get(1).getAsJsonObject().get("Name").getAsString());
        // The replaced document gets a new URL, and the untouched company PAN keeps its old one.
        assertNotEquals("axfgstash/tcom_gst.jpg", array(kyc, "company").get(1).getAsJsonObject().get("ImageUrl").getAsString());
        assertEquals("axfgstash/tcom_company_pan.jpg", array(kyc, "company").get(0).getAsJsonObject().get("ImageUrl").getAsString());
    }

    @Test
    public void onlyARejectedKycRequestWithItsRejectedPartsChangedIsSentAgain() throws Exception {
        // A copy of request 41 is filed as 42 with status 2 before the screens open. Its edit
        // screen hides the save button.
        JsonObject pending = Backend.row("tcom_kyc", "Id", 41).deepCopy();
        pending.addProperty("Id", 42);
        pending.addProperty("Status", 2);
        Backend.table("tcom_kyc").add(pending);
        Activity profile = kycHome();
        assertEquals(View.GONE, filed(profile, 1).findViewById(R.id.save).getVisibility());
        // Two backs leave the edit screen and the filed list, returning to the KYC home, which
        // filed opens again from.
        profile.onBackPressed();
        profile.onBackPressed();

        View edit = filed(profile, 0);
        // The rejected document is still there: nothing is sent.
        edit.findViewById(R.id.save).performClick();
        // A new document, but the rejected GST number unchanged: refused with the code's message.
        replaceDocument(profile, edit, 1);
        edit.findViewById(R.id.save).performClick();
        // A new document with the GST number unchanged is refused with this dialog. No raisekyc
        // request is sent, and request 41 keeps status 4.
        assertEquals("Company GST fields Is unchanged", dialogText());
        assertFalse(kycSent());
        assertEquals(4, Backend.row("tcom_kyc", "Id", 41).get("Status").getAsInt());
    }

    @Test
    public void aCompanyKycFormMissingADocumentOrTheGstNumberIsNotUploaded() throws Exception {
        Activity profile = kycHome();
        profile.findViewById(R.id.one).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        View form = shown(profile, Pvt_ltdFragment.class);
        // An empty form is refused at the first missing document, named in the toast.
        form.findViewById(R.id.next).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the missing document named", () -> "Registration Certificate image not provided".equals(lastToast()));

        RecyclerView documents = form.findViewById(R.id.recyclerView);
        pickAll(profile, documents);
        ((EditText) form.findViewById(R.id.pan)).setText("AAACT9876F");
        form.findViewById(R.id.next).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the missing GST number named", () -> "Gst not provided".equals(lastToast()));
        // With the documents and PAN filled but no GST number, the GST field shows an error, the
        // progress bar stays hidden and the form remains on screen.
        assertEquals("Field empty", ((EditText) form.findViewById(R.id.gst)).getError().toString());
        assertEquals(View.GONE, form.findViewById(R.id.pbr).getVisibility());
        assertTrue(screen(profile) instanceof Pvt_ltdFragment);
    }

    @Test
    public void aCardLoadAboveTheFuelWalletAndAWithdrawalAboveTheCardAreCutBack() {
        Activity fuel = fuelWallet();
        HomeTcomChildFragment page = page(cardsList(fuel), "BPCL");
        // Opens the load form for card 7002 and waits until the fuel wallet's 15000 shows as
        // available.
        action(page, 7002, PopUpGridVIewFragment.ADDMONEY);
        View load = shown(fuel, AddMoneyToCardsFragment.class);
        waitFor("the fuel wallet's balance", () -> ((TextView) load.findViewById(R.id.avail)).getText().toString().contains("15000"));
        EditText amount = load.findViewById(R.id.amtEdittext);
        // 16000 is above 15000, so the dialog appears and the field drops to "1600". The available
        // balance then reads 15000 minus 1600, which is 13400.0.
        amount.setText("16000");
        assertEquals("Not Enough Balance", dialogText());
        assertEquals("1600", amount.getText().toString());
        assertEquals("Avail. Bal. \n\u20B9 13400.0", ((TextView) load.findViewById(R.id.avail)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Back to the card list, then the same card's withdraw form.
        fuel.onBackPressed();
        shown(fuel, FuelCardsListFragment.class);
        action(page((FuelCardsListFragment) screen(fuel), "BPCL"), 7002, PopUpGridVIewFragment.WITHDRAW);
        View withdraw = shown(fuel, AddMoneyToCardsFragment.class);
        EditText out = withdraw.findViewById(R.id.amtEdittext);
        // 900 is above the card's 800, so the field drops to "90" and the card's stored balance
        // stays 800.
        out.setText("900");
        assertEquals("Not Enough Balance to withdraw", dialogText());
        assertEquals("90", out.getText().toString());
        assertEquals(800.0, balance(7002), 0.001);
    }

    /** The labels of a card's action grid on that page; the grid is closed again. */
    private static List<Object> actions(HomeTcomChildFragment page, long cardId) {
        // Taps every row whose adapter item id equals the card id. The action popup is then found
        // under the tag HomeTcomChildFragment's class name.
        RecyclerView cards = page.getView().findViewById(R.id.recyclerView);
        String tag = HomeTcomChildFragment.class.getName();
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            if (cards.getAdapter().getItemId(i) == cardId) {
                row(cards, i).performClick();
            }
        }
        waitFor("the card's actions", () -> page.getChildFragmentManager().findFragmentByTag(tag) != null
                && page.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        PopUpGridVIewFragment popup = (PopUpGridVIewFragment) page.getChildFragmentManager().findFragmentByTag(tag);
        GridView grid = popup.getView().findViewById(R.id.gv);
        List<Object> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.add(grid.getAdapter().getItem(i));
        }
        // The popup is dismissed and awaited until gone, so the next call does not find the old
        // one.
        popup.dismiss();
        waitFor("the actions closed", () -> page.getChildFragmentManager().findFragmentByTag(tag) == null);
        return labels;
    }

    @Test
    public void aCardOffersOnlyTheActionsItsStateAllows() {
        // Statuses are set before the page opens, so the cards are shown with them.
        card(7001).addProperty("Status", 6);
        card(7002).addProperty("Status", 5);
        HomeTcomChildFragment page = page(cardsList(fuelWallet()), "BPCL");
        // A PIN unblock already asked: not again; the card is on a tracked vehicle.
        assertEquals(Arrays.asList(PopUpGridVIewFragment.DEALLOT, PopUpGridVIewFragment.MOVE, PopUpGridVIewFragment.LOCATION,
                PopUpGridVIewFragment.ADDMONEY, PopUpGridVIewFragment.BLOCK, PopUpGridVIewFragment.WITHDRAW,
                PopUpGridVIewFragment.HISTORY, PopUpGridVIewFragment.SPEND), actions(page, 7001));
        // A hotlist asked: no loading, allotting or blocking, only taking its money back and its history.
        assertEquals(Arrays.asList(PopUpGridVIewFragment.WITHDRAW, PopUpGridVIewFragment.HISTORY, PopUpGridVIewFragment.SPEND), actions(page, 7002));
    }

    @Test
    public void aDepositIsCheckedBeforeItIsRaisedAndAUtrIsRaisedOnlyOnce() {
        Activity fuel = fuelWallet();
        // Tile "two" of the fuel wallet opens the deposit form.
        View raise = TcomTest.open(fuel, R.id.two, RaiseTransactionFragment.class).getView();
        EditText utr = raise.findViewById(R.id.txn_id);
        EditText amount = raise.findViewById(R.id.amt);
        // An empty submit first flags the missing UTR, then a zero amount is flagged, and only
        // 5000 reaches the confirmation.
        raise.findViewById(R.id.submit).performClick();
        assertEquals("Enter Transaction ID", utr.getError().toString());
        utr.setText("UTR240401001");
        amount.setText("0");
        raise.findViewById(R.id.submit).performClick();
        assertEquals("Amount can not be zero", amount.getError().toString());
        amount.setText("5000");
        raise.findViewById(R.id.submit).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The server refuses the already-raised UTR, so the pending fuel balance stays 0.
        waitFor("the server's refusal", () -> dialogText().equals("Transaction UTR240401001 was already raised"));
        assertEquals(0.0, wallet("Pen_Fuel_Bal"), 0.001);
    }

    /** Back while the deposit is out: its answer finds the form gone and the wallet screen stays. */
    @Test
    public void aDepositAnsweredAfterLeavingTheFormIsDropped() {
        Activity fuel = fuelWallet();
        View raise = TcomTest.open(fuel, R.id.two, RaiseTransactionFragment.class).getView();
        ((EditText) raise.findViewById(R.id.txn_id)).setText("UTR778");
        ((EditText) raise.findViewById(R.id.amt)).setText("5000");
        raise.findViewById(R.id.submit).performClick();
        synchronized (Backend.class) { // the stand-in answers only once the form has left
            press(DialogInterface.BUTTON_POSITIVE);
            idle();
            fuel.onBackPressed();
        }
        // The deposit is still recorded after the form has gone, and the screen stays on the fuel
        // wallet.
        waitFor("the deposit", () -> wallet("Pen_Fuel_Bal") == 5000.0);
        assertTrue(screen(fuel) instanceof FuelFragment);
    }

    /** Back while the deposit's receipt is uploading: the upload's end finds the form gone, and nothing is raised. */
    @Test
    public void aReceiptUploadedAfterLeavingTheFormRaisesNothing() throws Exception {
        Activity fuel = fuelWallet();
        View raise = TcomTest.open(fuel, R.id.two, RaiseTransactionFragment.class).getView();
        // The receipt image is picked first, so submitting uploads it before the deposit would be
        // raised.
        pickImage(fuel, raise.findViewById(R.id.image_box));
        ((EditText) raise.findViewById(R.id.txn_id)).setText("UTR779");
        ((EditText) raise.findViewById(R.id.amt)).setText("5000");
        raise.findViewById(R.id.submit).performClick();
        synchronized (Backend.class) { // the stand-in takes the receipt only once the form has left
            press(DialogInterface.BUTTON_POSITIVE);
            idle();
            fuel.onBackPressed();
        }
        // The receipt reaches S3, yet the pending fuel balance stays 0, so no deposit was raised.
        waitFor("the receipt", () -> Backend.table("s3_objects").size() == 1);
        waitFor("the fuel wallet", () -> screen(fuel) instanceof FuelFragment);
        assertEquals(0.0, wallet("Pen_Fuel_Bal"), 0.001);
    }
}
