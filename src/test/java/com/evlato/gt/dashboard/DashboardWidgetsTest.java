package com.evlato.gt.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.core.Chart;
import com.evlato.gt.Activities.DashboardActivity;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Activities.MapFuelPrices;
import com.evlato.gt.AppTest;
import com.evlato.gt.Fragments.Common.GraphsIndiaMap;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.Fragments.Origin.OriginFilterFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.livemap.VehicleFilterTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonArray;

import backend.Backend;

/** The dashboard's widgets, from the Advance user's start; the dashboard in Home where the code hosts it there. */
public class DashboardWidgetsTest extends AppTest {

    private static Activity dashboard() {
        DashboardActivity.vehicleidMap = null; // a static, still set by the class's last test
        Activity home = login("Normal", "advance", "adv@123");
        waitFor("the fleet", () -> DashboardActivity.vehicleidMap != null);
        return home;
    }

    /** With the dashboard as landing page, a trip-status donut (which starts Home as it is) opens Home on the dashboard (its option 12). */
    public static AppCompatActivity dashboardInHome() {
        Activity dashboard = dashboard();
        Utility.setlandingpage(dashboard, 2); // as the settings' landing-page choice stores it
        RecyclerView trips = dashboard.findViewById(R.id.trip_donuts);
        waitFor("the trip donuts", () -> trips.getChildCount() > 0);
        trips.getChildAt(0).performClick();
        AppCompatActivity home = (AppCompatActivity) open(nextStarted());
        assertTrue(home instanceof Home);
        waitFor("the dashboard in Home", () -> body(home) instanceof DashboardActivity && home.findViewById(R.id.donut_idle) != null
                && ((RecyclerView) home.findViewById(R.id.trip_donuts)).getChildCount() > 0);
        return home;
    }

    /** In Home's dashboard the idle donut lists the idle vehicle only. */
    @Test
    public void theIdleDonutInHomeOpensTheListOfIdleVehicles() {
        AppCompatActivity home = dashboardInHome();
        home.findViewById(R.id.donut_idle).performClick();
        waitFor("the idle vehicles", () -> body(home) instanceof VehicleListActivity
                && ((RecyclerView) home.findViewById(R.id.rv_vehicle_list)).getAdapter() != null);
        RecyclerView list = home.findViewById(R.id.rv_vehicle_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("DL01GH2002", ReflectionHelpers.<java.util.List<VehicleInfo>>getField(body(home), "vehicleList").get(0).getVehicleName());
    }

    /** Today's fuel prices card of Home's dashboard opens the fuel map: each state at its diesel price of today; a state tapped lists its cities. */
    @Test
    public void todaysFuelPricesByStateOnTheMap() {
        AppCompatActivity home = fuelMap();
        assertTodaysPricesShown(home, "diesel");
        tapPoint(home, R.id.mapfueldiesel, "MH");
        Activity cities = nextScreen();
        RecyclerView rows = cities.findViewById(R.id.fuel_price_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        java.util.Set<String> names = new java.util.TreeSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.city_name)).getText().toString());
        }
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("Mumbai", "Pune")), names);
    }

    /** The fuel map switched to petrol shows each state at its petrol price of today, whole also at 100 or more. */
    @Test
    public void todaysPetrolPricesByStateOnTheMap() {
        AppCompatActivity home = fuelMap();
        home.findViewById(R.id.fuel_switch).performClick();
        assertTodaysPricesShown(home, "petrol");
    }

    /** Home's dashboard with its today's fuel prices card opened on the fuel map. */
    private static AppCompatActivity fuelMap() {
        AppCompatActivity home = dashboardInHome();
        home.findViewById(R.id.card_today_fuel_prices).performClick();
        waitFor("the fuel map", () -> body(home) instanceof MapFuelPrices && "FuelMap".equals(body(home).getTag()));
        return home;
    }

    /** The fuel map shows each state of the stand-in's price table at its first city's last price of the fuel. */
    private static void assertTodaysPricesShown(AppCompatActivity home, String fuel) {
        java.util.Map<String, Float> expected = new java.util.HashMap<>(), shown = new java.util.HashMap<>();
        for (com.google.gson.JsonElement city : Backend.table("fuelprices")) {
            JsonArray prices = city.getAsJsonObject().getAsJsonArray(fuel);
            expected.putIfAbsent(city.getAsJsonObject().get("state").getAsString(), prices.get(prices.size() - 1).getAsFloat());
        }
        for (DataEntry e : entries(home, R.id.mapfueldiesel)) {
            shown.put((String) e.getValue("name"), ((Number) e.getValue("value")).floatValue());
        }
        assertEquals(expected, shown);
    }

    /**
     * The state map card of Home's dashboard opens the map chart (tag Graphs, as Home's Back expects): each state with its
     * number of vehicles; a state tapped lists its vehicles.
     */
    @Test
    public void vehiclesPerStateOnTheMap() {
        AppCompatActivity home = dashboardInHome();
        home.findViewById(R.id.card_vehicles_per_state).performClick();
        java.util.Map<String, Integer> expected = new java.util.TreeMap<>(), shown = new java.util.TreeMap<>();
        for (com.google.gson.JsonObject vehicle : Backend.rows("vehicles", "companyId", 21)) {
            String location = vehicle.get("location").getAsString();
            String city = location.substring(location.lastIndexOf(',') + 1).trim();
            expected.merge(Backend.row("cities", "city", city).get("state").getAsString(), 1, Integer::sum);
        }
        waitFor("the vehicles per state", () -> {
            shown.clear();
            if (body(home) instanceof GraphsIndiaMap && "Graphs".equals(body(home).getTag()) && home.findViewById(R.id.anychart) != null) {
                for (DataEntry e : entries(home, R.id.anychart)) {
                    shown.put((String) e.getValue("name"), ((Number) e.getValue("value")).intValue());
                }
            }
            return expected.equals(shown);
        });
        tapPoint(home, R.id.anychart, "Haryana");
        Activity state = nextScreen();
        assertEquals("Haryana", text(state, R.id.state_name));
        android.widget.ListView vehicles = state.findViewById(R.id.vehicle_list);
        assertEquals(2, vehicles.getAdapter().getCount());
    }

    /** The fleet last updated 20 minutes ago: the state map draws no chart from it, and its blocking spinner closes. */
    @Test
    public void aStaleFleetClosesTheStateMapsSpinner() {
        AppCompatActivity home = dashboardInHome();
        Utility.setlastupdateTime(home, new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm").format(new java.util.Date(System.currentTimeMillis() - 20 * 60000)));
        home.findViewById(R.id.card_vehicles_per_state).performClick();
        waitFor("the state map", () -> body(home) instanceof GraphsIndiaMap && body(home).getView() != null);
        android.app.ProgressDialog spinner = ReflectionHelpers.getField(body(home), "dialog");
        waitFor("the spinner to close", () -> !spinner.isShowing());
    }

    /**
     * The trips card of Home's dashboard: the origin chart counts the fleet's vehicles on a trip by where they are
     * (those with no trip left out); the destination chart asks the server where the vehicles on a trip are heading.
     * A slice opens the list of that origin's vehicles under the origin strip; after Back the origin is let go (All lists all).
     */
    @Test
    public void tripsByOriginAndDestination() {
        AppCompatActivity home = dashboardInHome();
        java.util.Map<String, Integer> expected = new java.util.TreeMap<>(), shown = new java.util.TreeMap<>();
        for (com.google.gson.JsonObject vehicle : Backend.rows("vehicles", "companyId", 21)) {
            if (!"No Trip Assigned".equals(Backend.row("fleet", "imei", vehicle.get("imei").getAsString()).get("tripStatus").getAsString())) {
                expected.merge(vehicle.get("location").getAsString().toUpperCase(java.util.Locale.ROOT), 1, Integer::sum);
            }
        }
        waitFor("the origins", () -> {
            com.github.mikephil.charting.charts.PieChart pie = home.findViewById(R.id.origin_pie_chart);
            shown.clear();
            if (pie != null && pie.getData() != null) {
                for (int i = 0; i < pie.getData().getDataSet().getEntryCount(); i++) {
                    com.github.mikephil.charting.data.PieEntry slice = pie.getData().getDataSet().getEntryForIndex(i);
                    shown.put(slice.getLabel(), (int) slice.getValue());
                }
            }
            return expected.equals(shown);
        });
        assertTrue(Backend.requests().stream().anyMatch(r -> r.path.endsWith("getImeiDestZones")));
        VehicleFilterTest.tapSlice(home.findViewById(R.id.origin_pie_chart), "FARIDABAD");
        assertEquals("[HR26JK2003]", listed(home, 1));
        waitFor("the origin strip", () -> home.getSupportFragmentManager().findFragmentById(R.id.filter_container) instanceof OriginFilterFragment);
        home.onBackPressed();
        waitFor("the dashboard", () -> body(home) instanceof DashboardActivity && home.findViewById(R.id.donut_all) != null);
        home.findViewById(R.id.donut_all).performClick();
        assertEquals("[DL01GH2001, DL01GH2002, HR26JK2003]", listed(home, 3));
    }

    /** The names of the vehicles Home's list shows, once it shows this many. */
    static String listed(AppCompatActivity home, int count) {
        waitFor(count + " vehicles", () -> body(home) instanceof VehicleListActivity && home.findViewById(R.id.rv_vehicle_list) != null
                && ((RecyclerView) home.findViewById(R.id.rv_vehicle_list)).getAdapter() != null
                && ReflectionHelpers.<java.util.List<VehicleInfo>>getField(body(home), "vehicleList").size() == count);
        return ReflectionHelpers.<java.util.List<VehicleInfo>>getField(body(home), "vehicleList").stream().map(VehicleInfo::getVehicleName).collect(java.util.stream.Collectors.toList()).toString();
    }

    /** The top performers card: the company's vehicles by km of the last seven days, most first, on the 3D chart. */
    @Test
    public void topPerformersByKm() {
        Activity home = dashboard();
        java.util.Map<String, Long> expected = new java.util.LinkedHashMap<>(), shown = new java.util.LinkedHashMap<>();
        java.util.List<com.google.gson.JsonObject> fleet = Backend.rows("vehicles", "companyId", 21);
        java.util.Map<String, Double> km = new java.util.HashMap<>();
        for (com.google.gson.JsonObject vehicle : fleet) {
            double metres = 0;
            for (com.google.gson.JsonElement day : Backend.row("odoreadings", "imei", vehicle.get("imei").getAsString()).getAsJsonArray("metres")) {
                metres += day.isJsonNull() ? 0 : day.getAsDouble();
            }
            km.put(vehicle.get("name").getAsString(), metres / 1000);
        }
        km.entrySet().stream().sorted(java.util.Map.Entry.<String, Double>comparingByValue().reversed())
                .forEach(e -> expected.put(e.getKey(), Math.round(e.getValue())));
        waitFor("the top performers", () -> home.findViewById(R.id.idling_bar_chart) != null);
        for (DataEntry e : entries(home, R.id.idling_bar_chart)) {
            if (e.getValue("value") != null) {
                shown.put((String) e.getValue("x"), ((Number) e.getValue("value")).longValue());
            }
        }
        assertEquals(new java.util.ArrayList<>(expected.entrySet()), new java.util.ArrayList<>(shown.entrySet()));
    }

    /** The next screen Home opens, past its location permission request. */
    private static Activity nextScreen() {
        Intent next = nextStarted();
        return open(next.getComponent() == null ? nextStarted() : next);
    }

    /** Taps the chart's point of that name where the chart stand-in lists it (one row a point, under a title row). */
    private static void tapPoint(Activity activity, int chart, String name) {
        int row = 1;
        while (!name.equals(entries(activity, chart).get(row - 1).getValue("name"))) {
            row++;
        }
        float y = (row + 0.5f) * 1.5f * 12 * activity.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        activity.findViewById(chart).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        activity.findViewById(chart).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
    }

    static Fragment body(AppCompatActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    static java.util.List<DataEntry> entries(Activity activity, int chart) {
        View view = activity.findViewById(chart);
        Chart drawn = view == null ? null : ReflectionHelpers.getField(view, "chart");
        return drawn == null ? java.util.Collections.emptyList() : drawn.getEntries(); // null until the data has arrived
    }

    /**
     * The idle-time chart puts each vehicle in the column of its idle seconds (up to 2 h, 4 h, 8 h,
     * 16 h, 32 h, more); the delay chart counts every vehicle of the fleet in one column each. For the Advance user and the
     * fleet user (whose 9000 s vehicle is in the 2-4 h column).
     */
    @Test
    public void idleTimeAndDelayChartsCountTheFleet() {
        for (String[] user : new String[][]{{"advance", "adv@123"}, {"fleet", "fleet@123"}}) {
            Utility.setForceLogoutStatus("0", app()); // the start logs the last user out, as on a new install
            Activity home = login("Normal", user[0], user[1]);
            java.util.Map<String, Integer> expected = new java.util.TreeMap<>(), shown = new java.util.TreeMap<>();
            for (String column : new String[]{"2", "5", "10", "24", "32", "1"}) {
                expected.put(column, 0);
            }
            for (com.google.gson.JsonObject vehicle : Backend.rows("vehicles", "companyId", Backend.row("users", "userName", user[0]).get("companyId").getAsInt())) {
                long idle = Backend.row("fleet", "imei", vehicle.get("imei").getAsString()).get("idleSeconds").getAsLong();
                String column = idle <= 7200 ? "2" : idle <= 14400 ? "5" : idle <= 28800 ? "10" : idle <= 57600 ? "24" : idle <= 115200 ? "32" : "1";
                expected.merge(column, 1, Integer::sum);
            }
            waitFor("the idle columns " + expected, () -> {
                shown.clear();
                for (DataEntry e : entries(home, R.id.idle_chart)) {
                    shown.put((String) e.getValue("x"), ((Number) e.getValue("value")).intValue());
                }
                return expected.equals(shown);
            });
            int total = 0;
            for (DataEntry e : entries(home, R.id.delay_chart)) {
                total += ((Number) e.getValue("value")).intValue();
            }
            assertEquals(DashboardActivity.vehicleidMap.size(), total);
        }
    }

    /** The row of the vehicle dialog that a widget opened: its vehicle's odometer readings of the last seven days, in metres. */
    private static long[] pickFirstVehicle(int tapped) {
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        TextView name = rows.getChildAt(0).findViewById(R.id.vehicle_name_odo);
        String imei = Backend.row("vehicles", "name", name.getText().toString()).get("imei").getAsString();
        rows.getChildAt(0).findViewById(tapped).performClick();
        JsonArray metres = Backend.row("odoreadings", "imei", imei).getAsJsonArray("metres");
        long[] days = new long[metres.size()];
        for (int i = 0; i < days.length; i++) {
            days[i] = metres.get(i).getAsLong();
        }
        return days;
    }

    /** A vehicle picked on the km card: the odometer totals card adds up its km of the last seven days. */
    @Test
    public void lastSevenDaysKmAndOdometerTotals() {
        Activity home = dashboard();
        View spinner = home.findViewById(R.id.odo_line_container).findViewById(R.id.spinnerodo);
        long now = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        long km = 0;
        for (long day : pickFirstVehicle(R.id.vehicle_name_odo)) {
            km += Math.round(day / 1000.0);
        }
        TextView total = home.findViewById(R.id.odo_total_container).findViewById(R.id.total_kms);
        String expected = String.valueOf(km);
        waitFor("the seven days' km", () -> expected.equals(total.getText().toString()));
    }

    /** A vehicle picked on the fuel calculator: its fuel is its km of the last seven days over the average (3.5 km a litre). */
    @Test
    public void fuelConsumptionFromOdometerReadings() {
        Activity home = dashboard();
        View calculator = home.findViewById(R.id.fuel_calc_container);
        calculator.findViewById(R.id.ll_vehicle_name).performClick();
        double litres = 0;
        for (long day : pickFirstVehicle(R.id.vehicle_name_layout)) {
            litres += day / 1000.0 / 3.5;
        }
        TextView total = calculator.findViewById(R.id.total_fuel_quantitiy);
        String expected = String.valueOf(Math.round(litres * 100) / 100.0);
        waitFor("the fuel quantity " + expected, () -> expected.equals(total.getText().toString()));
    }

    /** The average raised with the calculator's + before a vehicle is picked: its fuel is its km over that average. */
    @Test
    public void fuelConsumptionAtTheAverageSet() {
        Activity home = dashboard();
        View calculator = home.findViewById(R.id.fuel_calc_container);
        calculator.findViewById(R.id.calc2).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS); // past the field's recalculation
        assertEquals("3.6", ((TextView) calculator.findViewById(R.id.average)).getText().toString());
        calculator.findViewById(R.id.ll_vehicle_name).performClick();
        double litres = 0;
        for (long day : pickFirstVehicle(R.id.vehicle_name_layout)) {
            litres += day / 1000.0 / 3.6;
        }
        TextView total = calculator.findViewById(R.id.total_fuel_quantitiy);
        String expected = String.valueOf(Math.round(litres * 100) / 100.0);
        waitFor("the fuel quantity " + expected, () -> expected.equals(total.getText().toString()));
    }
}
