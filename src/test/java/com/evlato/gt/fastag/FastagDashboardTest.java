package com.evlato.gt.fastag;

import android.app.Activity;

import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;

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
}
