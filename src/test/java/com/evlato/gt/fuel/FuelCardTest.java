/*
 * Drives the fuel-card module end to end under Robolectric against the in-process Backend.
 * dashboard logs in as the advance user, can first run the settings permission check, and then
 * opens the fuel screen from the drawer. It waits for the vehicles, the fuel token, and either a
 * customer id or the support dialog. addMoney, cardScreen and listed build on it to reach the
 * add-money, set-limit and list screens. Tests check both the UI and rows in the Backend tables
 * fuel_customers and fuel_cards, keyed by FUEL_USER, card number or vehicle id.
 */
package com.evlato.gt.fuel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.AppTest;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.fuelcardModule.FuelCardDashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The HPCL fuel-card module, reached from the primary dashboard drawer's fuel row. */
public class FuelCardTest extends AppTest {

    /** Logs in as the Advance user and opens the fuel-card dashboard from the drawer, once its vehicles are listed. */
    static Activity dashboard() {
        // Passes mapping false, so the settings permission check is skipped and rows may lack the
        // set-limit and upload buttons.
        return dashboard(false);
    }

    /**
     * With mapping, the user first has the settings (the dashboard drawer's Settings row) check the
     * FASTag permissions: the company's business profile holds the vehicle-mapping role, which shows
     * a row's set-limit and upload buttons.
     */
    static Activity dashboard(boolean mapping) {
        Activity home = login("Normal", "advance", "adv@123");
        assertEquals("NewPrimaryDashboard", home.getClass().getSimpleName());
        if (mapping) {
            // The settings row is the third child of the laid-out home list; it must be laid out
            // first or getChildAt returns null.
            View settingsRow = laidOut(home.findViewById(R.id.recyclerView)).getChildAt(2);
            // Aims at the row's centre: a row at x 0 and 1080 wide gives x 540, and the same
            // applies vertically.
            float x = settingsRow.getX() + settingsRow.getWidth() / 2f, y = settingsRow.getY() + settingsRow.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            ((RecyclerView) home.findViewById(R.id.recyclerView)).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            ((RecyclerView) home.findViewById(R.id.recyclerView)).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            Activity settings = follow();
            ((AppCompatActivity) settings).getSupportFragmentManager().findFragmentById(R.id.container_body).getView()
                    .findViewById(R.id.btn_testPermission).performClick();
            // The check is complete once the stored FASTag permissions include
            // fasTagVehicleMapping_read, which cardScreen's row buttons depend on.
            waitFor("the FASTag roles", () -> Utility.loadPermissionFastag(app()).contains("fasTagVehicleMapping_read"));
        }
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        waitFor("the drawer", () -> true);
        home.findViewById(R.id.fuel_menu).performClick();
        Activity dashboard = follow();
        assertEquals(FuelCardDashboardActivity.class, dashboard.getClass());
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        // The dashboard counts as ready only after three things: at least one vehicle row, a
        // non-empty fuel access token, and either a stored customer id or a showing dialog with a
        // support button, which a customer without an HPCL profile gets.
        waitFor("the vehicles", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        waitFor("the fuel token", () -> !GtropyLocationApplication.getAccessTokenForFuel(app()).isEmpty());
        waitFor("the customer", () -> !Utility.getCustomerId(app()).isEmpty() || ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.findViewById(R.id.btn_support) != null));
        return dashboard;
    }

    /**
     * Measures the list at exactly 1080 px wide and at most 4000 px high, then lays it out, so it
     * binds view holders without a window. findViewHolderForAdapterPosition and getChildAt return
     * null until this has run.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void dashboardShowsBalanceVehiclesAndCards() {
        Activity dashboard = dashboard();
        dashboard.findViewById(R.id.tv_refresh).performClick();
        // Tapping refresh must bring the CCMS balance of 8,000, shown with a thousands separator.
        waitFor("the CCMS balance", () -> text(dashboard, R.id.tv_rupees).equals("8,000"));
        RecyclerView list = laidOut(dashboard.findViewById(R.id.recyclerView));
        // The count is zero-padded to two digits; the message argument puts the actual text into a
        // failure report.
        assertTrue(text(dashboard, R.id.tv_count), text(dashboard, R.id.tv_count).contains(": 02"));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("DL01GH2001", ((TextView) first.findViewById(R.id.tv_vehNo)).getText().toString());
        assertEquals("9811000201", ((TextView) first.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_mapped).getVisibility());
    }

    /**
     * Key of the advance user's fuel customer in Backend, used both for its table row and for its
     * last OTP.
     */
    static final String FUEL_USER = "3|;|21|;|advance";

    /** The dashboard's add-money screen, once it has the wallet and CCMS balances, with an amount asked for. */
    static Activity addMoney(String amount) {
        Activity dashboard = dashboard();
        dashboard.findViewById(R.id.fuelcard_add_money).performClick();
        Activity add = follow();
        assertEquals("AddMoneyActivity", add.getClass().getSimpleName());
        // the CCMS balance less the limits its cards hold
        waitFor("the unallocated balance", () -> text(add, R.id.current_balance).equals("₹ 5,000"));
        waitFor("the wallet balance", () -> text(add, R.id.wallet_balance).equals("₹ 25000.0"));
        // The unallocated 5,000 above and this CCMS 8,000 mean the cards hold limits of 3,000 in
        // all. The wallet balance shows as a raw double, 25000.0, with no separator.
        assertEquals("₹ 8,000", text(add, R.id.m2p_balance));
        ((EditText) add.findViewById(R.id.text_add_amount)).setText(amount);
        // The outcome of this tap is left to callers: an OTP dialog, a refusal dialog, or nothing
        // for an unusable amount.
        add.findViewById(R.id.btn_add_money).performClick();
        return add;
    }

    static void enterOtp(String otp) {
        // Filling in the OTP field is enough to submit it, since callers tap no button afterwards.
        waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_otp_view) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_otp_view)).setText(otp);
    }

    @Test
    public void moneyMovesFromTheWalletToTheCardAccountAfterTheOtp() {
        addMoney("5000");
        // Backend keeps the last OTP per user, and it stays null until generateotp has been asked.
        waitFor("the OTP", () -> Backend.lastOtp(FUEL_USER) != null);
        enterOtp(String.valueOf(Backend.lastOtp(FUEL_USER)));
        waitFor("the transfer's result", () -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        assertEquals("Rs. 5000.0 " + app().getString(R.string.successfully_added_to_fuel_wallet),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // The 5000 moves from the wallet to the card account: 25000 − 5000 = 20000 in the wallet,
        // and 8000 + 5000 = 13000 in CCMS.
        assertEquals(20000, Backend.row("fuel_customers", "userName", FUEL_USER).get("wallet").getAsInt());
        assertEquals(13000, Backend.row("fuel_customers", "userName", FUEL_USER).get("ccmsBalance").getAsInt());
    }

    @Test
    public void aWrongOtpIsRefusedAndNothingMoves() {
        addMoney("5000");
        waitFor("the OTP", () -> Backend.lastOtp(FUEL_USER) != null);
        // Uses 999999 unless that is the real OTP, then 999998, so the entered code never matches.
        enterOtp(Backend.lastOtp(FUEL_USER) == 999999 ? "999998" : "999999");
        waitFor("the refusal", () -> "Invalid OTP".equals(lastToast()));
        // No request path ends in fuelwalletfundtrn, so the refusal happens before any transfer is
        // asked for.
        assertFalse(Backend.requests().stream().anyMatch(r -> r.path.endsWith("fuelwalletfundtrn")));
        assertEquals(25000, Backend.row("fuel_customers", "userName", FUEL_USER).get("wallet").getAsInt());
    }

    @Test
    public void anAmountAboveTheWalletBalanceIsCaughtBeforeAnOtp() {
        // 30000 exceeds the 25000 wallet, so a plain alert refuses it before generateotp is ever
        // requested.
        addMoney("30000");
        waitFor("the message", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("insufficient balance in Wallet", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, Backend.lastOtp(FUEL_USER));
        assertFalse(Backend.requests().stream().anyMatch(r -> r.path.endsWith("generateotp")));
    }

    @Test
    public void aLonePointAsTheAmountAsksNoOtp() {
        Activity add = addMoney(".");
        idle();
        // A lone point neither closes the screen nor asks for an OTP.
        assertFalse(add.isFinishing());
        assertFalse(Backend.requests().stream().anyMatch(r -> r.path.endsWith("generateotp")));
    }

    /** The set-limit screen of the dashboard's vehicle at this position, from the buttons its row opens. */
    static Activity cardScreen(int position) {
        // Mapping is needed so the row shows btn_setlimit after btn_mapped expands ll_btn_options.
        Activity dashboard = dashboard(true);
        View row = laidOut(dashboard.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
        row.findViewById(R.id.btn_mapped).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_btn_options).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_setlimit).getVisibility());
        row.findViewById(R.id.btn_setlimit).performClick();
        Activity card = follow();
        assertEquals("SetCardLimitAndMobileMappingActivity", card.getClass().getSimpleName());
        // The screen is ready once the limit type reads CCMSOneTime and the balance field is
        // filled.
        waitFor("the card's limit", () -> text(card, R.id.type_of_limit).equals("CCMSOneTime"));
        waitFor("the balance", () -> !text(card, R.id.fuelcard_balance).isEmpty());
        return card;
    }

    static JsonObject card(String number) {
        // Looks up the Backend's fuel_cards row by card number.
        return Backend.row("fuel_cards", "cardNumber", number);
    }

    @Test
    public void aCardsLimitIsSetWithinTheBalance() {
        Activity card = cardScreen(0);
        // Card 0 starts at 3,000; raising it to 4000 must update the Backend row.
        assertEquals("₹ 3,000", text(card, R.id.current_limit));
        assertEquals(View.VISIBLE, card.findViewById(R.id.card_status).getVisibility());
        card.findViewById(R.id.set_limit).performClick();
        ((EditText) card.findViewById(R.id.limit)).setText("4000");
        card.findViewById(R.id.btn_set_limit_update).performClick();
        waitFor("the result", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        assertEquals("Rs. 4000.0 " + app().getString(R.string.successfully_set_to_card),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertEquals(4000, card("7002100012340001").get("limit").getAsInt());
    }

    @Test
    public void aLimitAboveTheCardAccountsBalanceIsRefusedBeforeTheServerIsAsked() {
        Activity card = cardScreen(0);
        card.findViewById(R.id.set_limit).performClick();
        ((EditText) card.findViewById(R.id.limit)).setText("9000");
        card.findViewById(R.id.btn_set_limit_update).performClick();
        waitFor("the message", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("insufficient balance in Fuel Card", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(Backend.requests().stream().anyMatch(r -> r.path.endsWith("setcardlimit")));
        assertEquals(3000, card("7002100012340001").get("limit").getAsInt());
    }

    @Test
    public void aLimitOfOnlyADecimalPointAsksForAnAmount() {
        Activity card = cardScreen(0);
        card.findViewById(R.id.set_limit).performClick();
        ((EditText) card.findViewById(R.id.limit)).setText(".");
        card.findViewById(R.id.btn_set_limit_update).performClick();
        assertEquals("Please Enter Amount", lastToast());
        assertEquals(3000, card("7002100012340001").get("limit").getAsInt());
    }

    @Test
    public void aMobileNumberIsMappedToACardWithoutOne() {
        // Card 1 has no mobile number. Setting a limit before one is mapped is refused by toast,
        // and after mapping the limit field is enabled.
        Activity card = cardScreen(1);
        assertEquals(View.VISIBLE, card.findViewById(R.id.no_mobile_number).getVisibility());
        card.findViewById(R.id.btn_set_limit_update).performClick();
        assertEquals("First Add Mobile Number", lastToast());
        ((EditText) card.findViewById(R.id.mobile_no)).setText("9811000299");
        card.findViewById(R.id.btn_update_mobile).performClick();
        waitFor("the mapping", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Mobile number 9811000299 mapped to the card",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("9811000299", card("7002100012340002").get("cardLessMob").getAsString());
        assertTrue(card.findViewById(R.id.limit).isEnabled());
    }

    @Test
    public void aCardIsHotlistedAfterItsLimitIsLoweredAndReactivated() {
        Activity card = cardScreen(0);
        assertEquals("Click to HotList", text(card, R.id.status_txt));
        card.findViewById(R.id.card_status).performClick();
        // Hotlisting needs the confirmation dialog's positive button; afterwards the card's status
        // is "2" and its limit is lowered to 1.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnPositive).performClick();
        waitFor("the hotlisting", () -> text(card, R.id.status_txt).equals("Click to Active"));
        assertEquals("2", card("7002100012340001").get("status").getAsString());
        assertEquals(1, card("7002100012340001").get("limit").getAsInt());
        // Reactivating brings status "1" back, with no confirmation tapped in this test.
        card.findViewById(R.id.card_status).performClick();
        waitFor("the reactivation", () -> text(card, R.id.status_txt).equals("Click to HotList"));
        assertEquals("1", card("7002100012340001").get("status").getAsString());
    }

    /** The rows that one of the dashboard's buttons lists, laid out once they have come. */
    static RecyclerView listed(int button, String screen) {
        // Shared path to a list screen: opens it from a dashboard button, checks its class name,
        // and waits for at least one row.
        Activity dashboard = dashboard();
        dashboard.findViewById(button).performClick();
        Activity opened = follow();
        assertEquals(screen, opened.getClass().getSimpleName());
        RecyclerView list = opened.findViewById(R.id.recyclerView);
        waitFor("the rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return laidOut(list);
    }

    static String rowText(RecyclerView list, int position, int id) {
        // Throws if the holder at that position has not been laid out, so callers lay out the list
        // first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theDailyDeductionsAreTodaysCardTransactions() {
        // Today's two card transactions: a fuel purchase whose type line carries litres and price,
        // then a toll.
        RecyclerView list = listed(R.id.daily_deduction_fuel, "DailyDeductionFuelCardActivity");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("₹ 2450.00", rowText(list, 0, R.id.tv_amount));
        assertTrue(rowText(list, 0, R.id.tv_type), rowText(list, 0, R.id.tv_type).contains("27.34 L @ ₹ 89.62"));
        assertEquals("₹ 315.00", rowText(list, 1, R.id.tv_amount));
        assertTrue(rowText(list, 1, R.id.tv_merchant).startsWith("Kherki Daula toll plaza"));
    }

    @Test
    public void theTollTransactionsAreThoseOfTheLastThirtyDays() {
        RecyclerView list = listed(R.id.toll_transaction_fuel, "TollTransactionFuelActivity");
        // the toll rows only: the fuel purchases of those days are left out, the toll of 45 days ago too
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("₹ 315.00", rowText(list, 0, R.id.tv_amount));
        assertTrue(rowText(list, 0, R.id.tv_merchant).startsWith("Kherki Daula toll plaza"));
    }

    @Test
    public void thePartnerPumpsShowTodaysPrice() {
        RecyclerView list = listed(R.id.fuelcard_pumps, "PatnersPumpActivity");
        // Prices arrive after the rows, so the list is laid out again on each check until row 1
        // has a price.
        waitFor("today's prices", () -> !rowText(laidOut(list), 1, R.id.tv_price).isEmpty());
        assertEquals("Highway Fuels", rowText(list, 0, R.id.tv_pump_name));
        assertEquals("₹ 89.62", rowText(list, 0, R.id.tv_price));
        // Prices are shown without trailing zeros: 89.7 and not 89.70.
        assertEquals("₹ 89.7", rowText(list, 1, R.id.tv_price));
    }

    @Test
    public void theFuelCardUserProfile() {
        Activity dashboard = dashboard();
        dashboard.findViewById(R.id.fuelcard_user_profile).performClick();
        Activity profile = follow();
        assertEquals("FuelcardUserProfile", profile.getClass().getSimpleName());
        waitFor("the profile", () -> text(profile, R.id.textViewfirst_name).equals("Bharat Freight"));
        assertEquals("9800000103", text(profile, R.id.tv_registered_mob_no));
        assertEquals("HPCL9000021001", text(profile, R.id.tv_registered_accountNo));
        assertEquals("2100001234", text(profile, R.id.tv_registered_debit_model));
    }

    @Test
    public void aNewFuelCardCustomerRegistersFromItsBusinessDocumentsAndGetsACardForAVehicle() {
        // Dropping hpcl leaves the seeded customer without a fuel profile. The test relies on this
        // object staying linked to the Backend's table both ways.
        JsonObject customer = Backend.row("fuel_customers", "userName", FUEL_USER);
        customer.remove("hpcl");
        Activity dashboard = dashboard(true);
        // (the progress HUD's dialog may show after it)
        final Dialog[] ask = new Dialog[1];
        waitFor("the request to create the profile", () -> (ask[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.btn_support) != null).findFirst().orElse(null)) != null);
        ask[0].findViewById(R.id.btn_ok).performClick();
        // Done once the Backend has stored the new hpcl profile and the app holds the same
        // customerId.
        waitFor("the new customer", () -> customer.has("hpcl")
                && Utility.getCustomerId(app()).equals(customer.getAsJsonObject("hpcl").get("customerId").getAsString()));
        String customerId = Utility.getCustomerId(app());

        // Row 2, HR26JK2003, has no card yet, so it shows btn_uploadDoc.
        View row = laidOut(dashboard.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(2).itemView;
        assertEquals("HR26JK2003", ((TextView) row.findViewById(R.id.tv_vehNo)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_uploadDoc).getVisibility());
        row.findViewById(R.id.btn_uploadDoc).performClick();
        Activity registration = follow();
        assertEquals("RegistrationForFuelCardActivity", registration.getClass().getSimpleName());
        // The form is prefilled from the vehicle's RC (year 2019) and its mapped mobile, so
        // submitting needs no typing.
        waitFor("the vehicle's RC", () -> text(registration, R.id.text_registration_year).equals("2019"));
        assertEquals("9811000203", text(registration, R.id.mobile_no));
        registration.findViewById(R.id.submit).performClick();
        waitFor("the card", () -> "Fuel Card Created Successfully".equals(lastToast()));
        assertTrue(registration.isFinishing());
        // The new card for vehicle 2003 belongs to the customer created above and is typed HCV.
        JsonObject card = Backend.row("fuel_cards", "vehicleId", "2003");
        assertEquals(customerId, card.get("customerId").getAsString());
        assertEquals("HCV", card.get("vehicleType").getAsString());
    }

    @Test
    public void anRcPickedAsADocumentWithoutAFilePathIsRefusedAndTheFormStays() {
        Activity dashboard = dashboard(true);
        laidOut(dashboard.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_uploadDoc).performClick();
        Activity registration = follow();
        waitFor("the vehicle's RC", () -> text(registration, R.id.text_registration_year).equals("2019"));
        registration.findViewById(R.id.delete_image).performClick();
        registration.findViewById(R.id.upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        // Answers the gallery intent with a documents-provider URI that has no file path, which
        // makes the screen show a Bad file format dialog instead of finishing.
        shadowOf(registration).receiveResult(shadowOf(registration).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A12")));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.txt_dia) != null
                && ((TextView) d.findViewById(R.id.txt_dia)).getText().toString().startsWith("Bad file format")));
        assertFalse(registration.isFinishing());
    }

    static String shown(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Lays the list out again for each row and joins the vehicle numbers with commas; an
            // empty list gives "".
            names.append(names.length() == 0 ? "" : ",").append(rowText(laidOut(list), i, R.id.tv_vehNo));
        }
        return names.toString();
    }

    @Test
    public void theDashboardFiltersVehiclesByCardHotlistAndName() {
        Activity dashboard = dashboard();
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        // Each filter button replaces the list. The count shows ": 01" and ": 02", one hotlisted
        // vehicle and two with cards.
        dashboard.findViewById(R.id.btn_with_fuelcard).performClick();
        assertEquals("DL01GH2001,DL01GH2002", shown(list));
        dashboard.findViewById(R.id.btn_wo_fuelcard).performClick();
        assertEquals("HR26JK2003", shown(list));
        dashboard.findViewById(R.id.btn_hotlist_vehicle).performClick();
        assertEquals("DL01GH2002", shown(list));
        assertTrue(text(dashboard, R.id.tv_count), text(dashboard, R.id.tv_count).contains(": 01") && text(dashboard, R.id.tv_count).contains(": 02"));
        ((EditText) dashboard.findViewById(R.id.et_vehicleNo)).setText("hr26");
        assertEquals("HR26JK2003", shown(list));
        // All brings every vehicle back in its original order.
        dashboard.findViewById(R.id.btn_all).performClick();
        assertEquals("DL01GH2001,DL01GH2002,HR26JK2003", shown(list));
    }
}
