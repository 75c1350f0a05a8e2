package com.evlato.gt.tcom;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evlato.gt.Activities.TcomActivity;
import com.evlato.gt.AppTest;
import com.evlato.gt.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The T-commerce fuel wallet, cards and KYC, reached from a T-commerce user's landing tiles. */
public class TcomTest extends AppTest {

    /** Logs in as the T-commerce user (an Advance login: the dashboard) and opens the T-commerce landing from its drawer. */
    private static Activity landing() {
        Activity dashboard = login("Normal", "tcom", "tcom@123");
        assertEquals("NewPrimaryDashboard", dashboard.getClass().getSimpleName());
        dashboard.findViewById(R.id.tDash).performClick();
        Activity landing = follow();
        assertEquals("MainLandingActivity", landing.getClass().getSimpleName());
        return landing;
    }

    /** The landing's fuel tile: the fuel wallet. */
    private static Activity fuelWallet() {
        Activity landing = landing();
        landing.findViewById(R.id.four).performClick();
        Intent intent = nextStarted();
        assertEquals(TcomActivity.class.getName(), intent.getComponent().getClassName());
        Activity fuel = open(intent);
        waitFor("the balances", () -> ((TextView) fuel.findViewById(R.id.money)).getText().toString().contains("15000"));
        return fuel;
    }

    @Test
    public void seesTheFuelWalletBalances() {
        Activity fuel = fuelWallet();
        assertEquals("\u20B9 120.0", text(fuel, R.id.cashback_money));
    }
}
