package com.evlato.gt.fastag;

import android.app.Activity;

import com.evlato.gt.R;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The FASTag dashboard's month-wise card, in a class of its own: the months the app has kept start with its process. */
public class FastagMonthWiseTest extends FastagAppTest {

    /**
     * The month-wise card: with this month's chart and the three months before it picked on the
     * chart's month picker (each fetched from fetchthefintechtxndata and kept), the dashboard shows
     * the four months' credits and toll spend, a group of bars each under its month.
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
        BarChart chart = dashboard.findViewById(R.id.bar_chart_transaction);
        String entity = Backend.requests().stream().filter(r -> r.path.endsWith("fetchthefintechtxndata")).findFirst().get().param("entityId");
        assertEquals(4, chart.getData().getDataSetByIndex(1).getEntryCount());
        // A group of bars a month, this month first: its credits, toll spend and refunds side by
        // side within the month's unit under its label, the amounts as fastag_txns dates them.
        for (int back = 0; back <= 3; back++) {
            YearMonth month = YearMonth.now().minusMonths(back);
            double credited = 0, spent = 0;
            for (JsonObject txn : Backend.rows("fastag_txns", "entityId", entity)) {
                LocalDate day = txn.has("monthsAgo") ? LocalDate.now().minusMonths(txn.get("monthsAgo").getAsInt()).withDayOfMonth(txn.get("day").getAsInt())
                        : LocalDate.now().minusDays(txn.get("daysAgo").getAsInt());
                if (YearMonth.from(day).equals(month) && "CREDIT".equals(txn.get("type").getAsString())) credited += txn.get("amount").getAsDouble();
                if (YearMonth.from(day).equals(month) && "DEBIT".equals(txn.get("type").getAsString())) spent += txn.get("amount").getAsDouble();
            }
            assertEquals(new SimpleDateFormat("MMM").format(java.sql.Date.valueOf(month.atDay(1))), chart.getXAxis().getValueFormatter().getFormattedValue(back));
            assertEquals(month + " credited", credited, chart.getData().getDataSetByIndex(0).getEntryForIndex(back).getY(), 0.01);
            assertEquals(month + " spent", spent, chart.getData().getDataSetByIndex(1).getEntryForIndex(back).getY(), 0.01);
            float left = back;
            for (int set = 0; set < 3; set++) {
                float x = chart.getData().getDataSetByIndex(set).getEntryForIndex(back).getX();
                assertTrue(month + " set " + set + " at " + x, x > left && x < back + 1);
                left = x;
            }
        }
    }
}
