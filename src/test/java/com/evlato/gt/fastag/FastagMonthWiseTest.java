package com.evlato.gt.fastag;

import android.app.Activity;

import com.evlato.gt.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Test;

import java.time.LocalDate;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/** The FASTag dashboard's month-wise card, in a class of its own: the months the app has kept start with its process. */
public class FastagMonthWiseTest extends FastagAppTest {

    /**
     * The month-wise card: with this month's chart and the three months before it picked on the
     * chart's month picker (each fetched from fetchthefintechtxndata and kept), the dashboard shows
     * the four months' totals side by side, their toll spend all of the business's tolls.
     */
    @Test
    public void theMonthWiseCardShowsFourMonths() {
        Activity dashboard = fastagDashboard();
        waitFor("this month's amounts", () -> text(dashboard, R.id.tv_toll_spend).equals("₹ 710.00"));
        settled(dashboard);
        for (int back = 1; back <= 3; back++) {
            LocalDate month = LocalDate.now().minusMonths(back);
            dashboard.findViewById(R.id.month_year).performClick();
            pickDate(month);
            waitFor("the month's fetch", () -> Backend.requests().stream().anyMatch(r -> r.path.endsWith("fetchthefintechtxndata")
                    && String.valueOf(month.getMonthValue()).equals(r.param("month"))));
            settled(dashboard);
        }
        waitFor("the month-wise card", () -> dashboard.findViewById(R.id.bar_chart_transaction) != null
                && ((BarChart) dashboard.findViewById(R.id.bar_chart_transaction)).getData() != null);
        IDataSet<?> spent = ((BarChart) dashboard.findViewById(R.id.bar_chart_transaction)).getData().getDataSetByIndex(1);
        assertEquals(4, spent.getEntryCount());
        float total = 0;
        for (int i = 0; i < 4; i++) total += spent.getEntryForIndex(i).getY();
        assertEquals(710 + 500 + 300 + 800 + 600, total, 0.01);
    }
}
