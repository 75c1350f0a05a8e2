package com.evlato.gt.fastag;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.R;
import com.evlato.gt.fastagModule.fastagAdapters.DayWiseFastagSummaryAdapter;
import com.evlato.gt.fastagModule.fastagModelClasses.DailyWiseFastagModel;
import com.evlato.gt.fastagModule.fastagModelClasses.VehicleNameAndTagIdModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import backend.Backend;
import backend.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The FASTag dashboard's toll screens: load history, daily summary and its week calendar, the toll maps, toll deductions. */
public class FastagTollTest extends FastagAppTest {

    /** The FASTag dashboard with its tagged vehicle MH12BF2001 chosen. */
    static Activity dashboardWithVehicle() {
        Activity dashboard = fastagDashboard();
        ListView vehicles = dashboard.findViewById(R.id.lv_fastag_vehicles);
        waitFor("the tagged vehicles", () -> vehicles.getAdapter().getCount() == 3);
        vehicles.performItemClick(null, 0, 0);
        assertEquals("MH12BF2001", text(dashboard, R.id.tv_selected_vehicle));
        return dashboard;
    }

    static Request lastRequest(String path) {
        Request found = null;
        for (Request request : Backend.requests()) if (request.path.endsWith(path)) found = request;
        return found;
    }

    /** Today's load on the vehicle's tag (not the one 40 days ago), its count and total, and the PDF of it. */
    @Test
    public void loadHistoryOfTheChosenVehicleAndItsPdf() throws Exception {
        Activity dashboard = dashboardWithVehicle();
        dashboard.findViewById(R.id.btn_load_history).performClick();
        Activity history = follow();
        assertEquals("FASTagLoadHistoryActivity", history.getClass().getSimpleName());
        waitFor("the loads", () -> shown(history, R.id.tv_transaction_count));
        RecyclerView loads = laidOut(history.findViewById(R.id.recyclerView));
        assertEquals(1, loads.getAdapter().getItemCount());
        assertTrue(((TextView) loads.getChildAt(0).findViewById(R.id.tv_trans_id)).getText().toString().endsWith("LOD2101"));
        assertTrue(text(history, R.id.tv_Total_amt).endsWith("500.0"));
        assertTrue(text(history, R.id.tv_wallet_bal).contains("290.00"));

        history.findViewById(R.id.iv_down_pdf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Locate");
        waitFor("the PDF", () -> folder.listFiles() != null && folder.listFiles().length == 1 && folder.listFiles()[0].length() > 0);
        String pdf = new String(Files.readAllBytes(folder.listFiles()[0].toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.contains("LOD2101") && !pdf.contains("LOD2100"));
        assertEquals("FT21", lastRequest("downloadfastagtxn").param("entityId"));
    }

    /** The daily summary opened from the dashboard, its one vehicle's month loaded. */
    private static Activity dailySummary() {
        fastagDashboard().findViewById(R.id.btn_daily_wise).performClick();
        Activity summary = follow();
        RecyclerView vehicles = summary.findViewById(R.id.recycler_day_wise_summary);
        waitFor("the vehicles' month", () -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 1);
        return summary;
    }

    /** The month's toll spend per vehicle (590 + 120 today) on its week calendar; today's cell opens that day's tolls on the map. */
    @Test
    public void dailySummaryWeekCalendarAndTheDayOnTheMap() {
        Activity summary = dailySummary();
        RecyclerView vehicles = summary.findViewById(R.id.recycler_day_wise_summary);
        View row = laidOut(vehicles).getChildAt(0);
        assertEquals("MH12BF2001", ((TextView) row.findViewById(R.id.vehicle_name)).getText().toString());
        assertEquals("₹710.0", ((TextView) row.findViewById(R.id.total_amts)).getText().toString());
        RecyclerView week = laidOut(row.findViewById(R.id.week_recycler));
        View today = week.getChildAt(0);
        assertEquals(new SimpleDateFormat("dd", Locale.US).format(new Date()), ((TextView) today.findViewById(R.id.day)).getText().toString());
        assertEquals("710.00", ((TextView) today.findViewById(R.id.values)).getText().toString());

        today.findViewById(R.id.items).performClick();
        Activity map = follow();
        assertEquals("ExpensiveTollMapView", map.getClass().getSimpleName());
        waitFor("the day's tolls", () -> text(map, R.id.total_balance_amount).endsWith("710.0"));
        assertEquals("MH12BF2001", lastRequest("getvehwisetolltxncoordinates").param("vehicleNo"));
    }

    /** A month of last year (December seen in January) heads its days with that year's weekdays, for a vehicle with a full week and one with a single day. */
    @Test
    public void aMonthOfLastYearHeadsItsDaysWithThatYearsWeekdays() {
        Activity summary = dailySummary();
        RecyclerView vehicles = summary.findViewById(R.id.recycler_day_wise_summary);
        int year = LocalDate.now().getYear() - 1;
        ArrayList<DailyWiseFastagModel> days = new ArrayList<>();
        for (int day = 1; day <= 7; day++) days.add(new DailyWiseFastagModel("MH12BF2001", "0" + day + " Dec", "10", "T1"));
        days.add(new DailyWiseFastagModel("MH12BF2002", "03 Dec", "10", "T2"));
        vehicles.setAdapter(new DayWiseFastagSummaryAdapter(summary, days,
                new ArrayList<>(Arrays.asList(new VehicleNameAndTagIdModel("MH12BF2001", "T1"), new VehicleNameAndTagIdModel("MH12BF2002", "T2"))), 12, "12-" + year));
        String first = LocalDate.of(year, 12, 1).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
        for (int row = 0; row < 2; row++) {
            RecyclerView header = laidOut(laidOut(vehicles).getChildAt(row).findViewById(R.id.week_recycler_days));
            assertEquals(first, ((TextView) header.getChildAt(0).findViewById(R.id.week_name)).getText().toString());
        }
    }

    /** The business's toll plazas of this month on the heat map, from businessTxn. */
    @Test
    public void tollMapOfTheMonth() {
        Activity dashboard = fastagDashboard();
        dashboard.findViewById(R.id.btn_toll_map).performClick();
        Activity map = follow();
        waitFor("the plazas", () -> lastRequest("businessTxn") != null && !map.findViewById(R.id.no_data_found).isShown() && !isLoading());
        Request asked = lastRequest("businessTxn");
        assertEquals("FT21", asked.param("businessId"));
        assertEquals(String.valueOf(new Date().getMonth() + 1), asked.param("month"));
    }

    /** The vehicle's tolls of this month from the dashboard's vehicle toll map. */
    @Test
    public void vehicleTollMapOfTheMonth() {
        Activity dashboard = dashboardWithVehicle();
        dashboard.findViewById(R.id.btn_vehicle_toll_map).performClick();
        Activity map = follow();
        waitFor("the vehicle's tolls", () -> text(map, R.id.total_balance_amount).endsWith("710.0"));
        assertTrue(shown(map, R.id.loc_route_data));
    }

    /**
     * The vehicle toll map's own date range: a missing end date is refused with its message, the end
     * date's picker starts at the chosen start (an end before the start can't be picked), and the
     * tolls asked for are those of the range picked.
     */
    @Test
    public void vehicleTollMapBetweenTwoDates() {
        Activity dashboard = dashboardWithVehicle();
        dashboard.findViewById(R.id.btn_vehicle_toll_map).performClick();
        Activity map = follow();
        waitFor("the month's tolls", () -> text(map, R.id.total_balance_amount).endsWith("710.0"));
        map.findViewById(R.id.month_year).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        search.findViewById(R.id.date).performClick();
        LocalDate start = LocalDate.now().minusDays(3);
        search.findViewById(R.id.startdate).performClick();
        pickDate(start);
        search.findViewById(R.id.submitdates).performClick();
        assertEquals(map.getString(R.string.text_please_select_end_date), lastToast());

        search.findViewById(R.id.endate).performClick();
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(start.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), end.getDatePicker().getMinDate());
        pickDate(LocalDate.now());
        search.findViewById(R.id.submitdates).performClick();
        waitFor("the range's tolls", () -> lastRequest("getvehwisetolltxncoordinates") != null
                && start.toString().equals(lastRequest("getvehwisetolltxncoordinates").param("fromDate")) && !isLoading());
        assertEquals(LocalDate.now().toString(), lastRequest("getvehwisetolltxncoordinates").param("toDate"));
    }

    /** Vehicle-wise toll deductions ask for the chosen vehicle over this month so far and close their wait once answered. */
    @Test
    public void tollDeductionsOfTheChosenVehicle() {
        Activity dashboard = dashboardWithVehicle();
        dashboard.findViewById(R.id.btn_toll_deduction).performClick();
        Activity deductions = follow();
        assertEquals("TollDeuductionVehicleWise", deductions.getClass().getSimpleName());
        waitFor("the deductions", () -> lastRequest("getvehwisetolltxncoordinates") != null && !isLoading());
        assertEquals("MH12BF2001", lastRequest("getvehwisetolltxncoordinates").param("vehicleNo"));
        assertEquals(LocalDate.now().withDayOfMonth(1).toString(), lastRequest("getvehwisetolltxncoordinates").param("fromDate"));
        assertEquals(LocalDate.now().toString(), lastRequest("getvehwisetolltxncoordinates").param("toDate"));
    }

    /** Without a chosen vehicle the dashboard refuses the vehicle screens with its own message. */
    @Test
    public void vehicleScreensNeedAChosenVehicle() {
        Activity dashboard = fastagDashboard();
        dashboard.findViewById(R.id.btn_load_history).performClick();
        assertEquals(dashboard.getString(R.string.text_select_fastag_vehicle), lastToast());
    }

    static boolean isLoading() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog;
    }
}
