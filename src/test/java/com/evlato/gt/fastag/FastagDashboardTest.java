package com.evlato.gt.fastag;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.fastagModule.roomDatabase.BusinessEntityCruchDatabase;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    /** The dashboard's FASTag card opens the FASTag dashboard at once; no business is chosen yet, so it has no KYC. */
    @Test
    public void fastagCardOpensTheFastagDashboard() {
        Activity dashboard = fromDashboardCard(R.id.iv_kycCard);
        assertEquals("FASTagDashboardActivity", dashboard.getClass().getSimpleName());
        assertEquals(dashboard.getString(R.string.text_kyc_not_created), text(dashboard, R.id.tv_kyc_status));
    }

    /** The tag-class donut counts the active tags per class (VC4 2, VC7 1); a tap on a slice lists only that class's vehicles. */
    @Test
    public void tagClassDonutFiltersTheVehicles() {
        Activity dashboard = fastagDashboard();
        ListView vehicles = dashboard.findViewById(R.id.lv_fastag_vehicles);
        waitFor("the donut", () -> vehicles.getAdapter().getCount() == 3 && dashboard.findViewById(R.id.fastag_chart) != null
                && ((PieChart) dashboard.findViewById(R.id.fastag_chart)).getData() != null);
        PieChart donut = drawn(dashboard.findViewById(R.id.fastag_chart));
        PieEntry vc4 = donut.getData().getDataSet().getEntryForIndex(0);
        assertEquals("VC4 2.0", vc4.getLabel() + " " + vc4.getY());
        tap(donut, 120);
        assertEquals("VC4", text(dashboard, R.id.tv_tag_class));
        assertEquals(2, vehicles.getAdapter().getCount());
        tap(donut, 300);
        assertEquals("VC7", text(dashboard, R.id.tv_tag_class));
        assertEquals(1, vehicles.getAdapter().getCount());
        assertTrue(vehicles.getAdapter().getItem(0).toString().startsWith("MH12BF2001"));
    }

    /** The donut drawn on a phone-sized square, as on the screen. */
    static PieChart drawn(PieChart donut) {
        donut.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        donut.layout(0, 0, 600, 600);
        donut.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)));
        return donut;
    }

    /** A finger's tap on the donut at this angle (degrees, clockwise from three o'clock). */
    static void tap(PieChart donut, double degrees) {
        RectF content = donut.getViewPortHandler().getContentRect();
        float x = content.centerX() + (float) (100 * Math.cos(Math.toRadians(degrees)));
        float y = content.centerY() + (float) (100 * Math.sin(Math.toRadians(degrees)));
        donut.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        donut.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The month's credits, toll spend and refunds come from fetchthefintechtxndata: today's 1000 credited, 590 + 120 of tolls, no refund. */
    @Test
    public void monthsCreditsSpendAndRefunds() {
        Activity dashboard = fastagDashboard();
        waitFor("the month's amounts", () -> text(dashboard, R.id.tv_toll_spend).equals("₹ 710.00"));
        assertEquals("₹ 1000.00", text(dashboard, R.id.tv_fund_credited));
        assertEquals("₹ 0.00", text(dashboard, R.id.tv_refund));
    }

    /** Amounts kept from yesterday's fetch are fetched again today, not replayed from the store. */
    @Test
    public void yesterdaysFetchIsFetchedAgain() {
        GtropyLocationApplication.setHitapitimeFintechTransaction(new SimpleDateFormat("dd-MM-yyyy hh:mm:ss").format(new Date(System.currentTimeMillis() - 86400000L)), app());
        Activity dashboard = fastagDashboard();
        waitFor("the month's amounts", () -> text(dashboard, R.id.tv_toll_spend).equals("₹ 710.00"));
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

    /** On a phone whose language writes decimals with a comma the top vehicle's amount still shows, cut to whole rupees. */
    @Test
    public void topVehiclesAmountShowsInACommaLocale() {
        Activity dashboard = fastagDashboard();
        // The app's screens set their language as they open; the phone's own comes back with a
        // configuration change while this one stays open.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            waitFor("the top vehicle", () -> dashboard.findViewById(R.id.transaction_vehiclename) != null
                    && text(dashboard, R.id.transaction_vehiclename).equals("MH12BF2001"));
            assertEquals("₹710", text(dashboard, R.id.transaction_highest));
        } finally {
            Locale.setDefault(before);
        }
    }
}
