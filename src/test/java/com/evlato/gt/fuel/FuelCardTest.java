package com.evlato.gt.fuel;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.AppTest;
import com.evlato.gt.R;
import com.evlato.gt.fuelcardModule.FuelCardDashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The HPCL fuel-card module, reached from the primary dashboard drawer's fuel row. */
public class FuelCardTest extends AppTest {

    /** Logs in as the Advance user and opens the fuel-card dashboard from the drawer, once its vehicles are listed. */
    static Activity dashboard() {
        Activity home = login("Normal", "advance", "adv@123");
        assertEquals("NewPrimaryDashboard", home.getClass().getSimpleName());
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        waitFor("the drawer", () -> true);
        home.findViewById(R.id.fuel_menu).performClick();
        Activity dashboard = follow();
        assertEquals(FuelCardDashboardActivity.class, dashboard.getClass());
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        waitFor("the vehicles", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        waitFor("the fuel token", () -> Backend.requests().stream().anyMatch(r -> r.path.endsWith("hpcl/gettoken")));
        for (int i = 0; i < 5; i++) {
            waitFor("its answer", () -> true);
        }
        return dashboard;
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void dashboardShowsBalanceVehiclesAndCards() {
        Activity dashboard = dashboard();
        dashboard.findViewById(R.id.tv_refresh).performClick();
        waitFor("the CCMS balance", () -> text(dashboard, R.id.tv_rupees).equals("8,000"));
        RecyclerView list = laidOut(dashboard.findViewById(R.id.recyclerView));
        assertTrue(text(dashboard, R.id.tv_count), text(dashboard, R.id.tv_count).contains(": 02"));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("DL01GH2001", ((TextView) first.findViewById(R.id.tv_vehNo)).getText().toString());
        assertEquals("9811000201", ((TextView) first.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_mapped).getVisibility());
    }

    static final String FUEL_USER = "3|;|21|;|advance";

    /** The dashboard's add-money screen, once it has the wallet and CCMS balances, with an amount asked for. */
    static Activity addMoney(String amount) {
        Activity dashboard = dashboard();
        dashboard.findViewById(R.id.fuelcard_add_money).performClick();
        Activity add = follow();
        assertEquals("AddMoneyActivity", add.getClass().getSimpleName());
        // the CCMS balance less the limits its cards hold
        waitFor("the unallocated balance", () -> text(add, R.id.current_balance).equals("₹ 5,000"));
        waitFor("the wallet balance", () -> Backend.requests().stream().anyMatch(r -> r.path.endsWith("fastag/fetchwalletbalance")));
        for (int i = 0; i < 5; i++) {
            waitFor("its answer", () -> true);
        }
        ((EditText) add.findViewById(R.id.text_add_amount)).setText(amount);
        add.findViewById(R.id.btn_add_money).performClick();
        return add;
    }

    static void enterOtp(String otp) {
        waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_otp_view) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_otp_view)).setText(otp);
    }

    @Test
    public void moneyMovesFromTheWalletToTheCardAccountAfterTheOtp() {
        addMoney("5000");
        waitFor("the OTP", () -> Backend.lastOtp(FUEL_USER) != null);
        enterOtp(String.valueOf(Backend.lastOtp(FUEL_USER)));
        waitFor("the transfer's result", () -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        assertEquals("Rs. 5000.0 " + app().getString(R.string.successfully_added_to_fuel_wallet),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertEquals(20000, Backend.row("fuel_customers", "userName", FUEL_USER).get("wallet").getAsInt());
        assertEquals(13000, Backend.row("fuel_customers", "userName", FUEL_USER).get("ccmsBalance").getAsInt());
    }

    @Test
    public void aWrongOtpIsRefusedAndNothingMoves() {
        addMoney("5000");
        waitFor("the OTP", () -> Backend.lastOtp(FUEL_USER) != null);
        enterOtp(Backend.lastOtp(FUEL_USER) == 999999 ? "999998" : "999999");
        waitFor("the refusal", () -> "Invalid OTP".equals(lastToast()));
        assertFalse(Backend.requests().stream().anyMatch(r -> r.path.endsWith("fuelwalletfundtrn")));
        assertEquals(25000, Backend.row("fuel_customers", "userName", FUEL_USER).get("wallet").getAsInt());
    }

    @Test
    public void anAmountAboveTheWalletBalanceIsCaughtBeforeAnOtp() {
        addMoney("30000");
        waitFor("the message", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("insufficient balance in Wallet", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, Backend.lastOtp(FUEL_USER));
        assertFalse(Backend.requests().stream().anyMatch(r -> r.path.endsWith("generateotp")));
    }
}
