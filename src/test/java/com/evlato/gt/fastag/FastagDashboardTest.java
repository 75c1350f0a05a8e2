package com.evlato.gt.fastag;

import android.app.Activity;

import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.fastagModule.roomDatabase.BusinessEntityCruchDatabase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FastagDashboardTest extends FastagAppTest {

    /** The dashboard of the business the profile fetch chose: KYC status, wallet balance, tagged vehicles. */
    @Test
    public void opensTheFastagDashboardFromTheBusinessCard() {
        Activity dashboard = fastagDashboard();
        assertEquals("FASTagDashboardActivity", dashboard.getClass().getSimpleName());
        assertEquals("FT21", Utility.getBusinessEntityID(dashboard));
        assertEquals(dashboard.getString(R.string.text_kyc_verified), text(dashboard, R.id.tv_kyc_status));
        waitFor("the wallet balance", () -> text(dashboard, R.id.tv_wallet_balance).equals("₹ 290.00"));
    }

    /** The month's credits, toll spend and refunds come from fetchthefintechtxndata: today's 1000 credited, 590 + 120 of tolls, no refund. */
    @Test
    public void monthsCreditsSpendAndRefunds() {
        Activity dashboard = fastagDashboard();
        waitFor("the month's amounts", () -> text(dashboard, R.id.tv_toll_spend).equals("₹ 710.00"));
        assertEquals("₹ 1000.00", text(dashboard, R.id.tv_fund_credited));
        assertEquals("₹ 0.00", text(dashboard, R.id.tv_refund));
    }

    /**
     * The month's top transacting vehicles: the top-ten card keeps getbusinessentitycruch's answer in
     * Room and the dashboard reads the top vehicle back from there (MH12BF2001: 590 + 120 in 2 tolls,
     * the last at Anewadi).
     */
    @Test
    public void topTransactingVehiclesKeptInRoomAndReadBack() {
        Activity dashboard = fastagDashboard();
        waitFor("the top vehicle read back", () -> text(dashboard, R.id.tv_top_vehicle).equals("MH12BF2001  ₹ 710.00"));
        assertEquals(1, BusinessEntityCruchDatabase.getDbInstance(dashboard).dao().getAllTopTransactingVehicle().size());
        assertEquals("MH12BF2001", text(dashboard, R.id.transaction_vehiclename));
        assertEquals("₹710", text(dashboard, R.id.transaction_highest));
        assertEquals("2", text(dashboard, R.id.transaction_lowest));
        assertEquals("Anewadi Toll Plaza", text(dashboard, R.id.transaction_last_closed_toll).trim());
    }
}
