package com.evlato.gt.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.anychart.AnyChartView;
import com.evlato.gt.Utilities.DonutProgress;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Common.FuelPriceModel;
import com.evlato.gt.Common.GroupModelOne;
import com.evlato.gt.Common.FuelPriceModelWeek;
import com.evlato.gt.Common.OdoReadingsModel;
import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.Fragments.Common.GraphsIndiaMap;
import com.evlato.gt.topPerformance.HighPerformModel;
import com.evlato.gt.topPerformance.TopPerformanceChartOne;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlato.gt.Adapter.DashboardGroupsAdapter;
import com.evlato.gt.Adapter.StatusDonutAdapter;
import com.evlato.gt.Adapter.TripDonutAdapter;
import com.evlato.gt.DashboardClasses.DonutTripStatus;
import com.evlato.gt.DashboardClasses.DonutVehicleStatus;
import com.evlato.gt.Fragments.Common.FuelConsumptionFragment;
import com.evlato.gt.Fragments.Common.LineChartOdoFragment;
import com.evlato.gt.Fragments.Common.LiveMapFragmentDashboardNew;
import com.evlato.gt.Fragments.Common.OdoTotalKmsFragment;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.Fragments.Origin.DestinationWiseTripChart;
import com.evlato.gt.Fragments.Origin.OriginWiseTripChart;
import com.evlato.gt.Fragments.Origin.TripDelayFragment;
import com.evlato.gt.Gtropy;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.apiCaller.Constant;
import com.evlato.gt.apis.ApiList;
import com.evlato.gt.fastagModule.fastagFragmentClasses.BusinessCardFragment;
import com.evlato.gt.fastagModule.fastagFragmentClasses.FastTagCardFragment;
import com.evlato.gt.razorPayment.CheckOutActivity;
import com.evlato.gt.threeDchartModel.ThreeDBarChartDelay;
import com.evlato.gt.threeDchartModel.ThreeDBarChartModel;
import com.evlato.gt.tripcount.TripCountChartModel;
import com.evlato.gt.viewmodel.VehicalViewModel;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The dashboard: a Fragment (hosted by Home, NewPrimaryDashboard and DashBoardHomeActivity)
 * that loads the user's fleet and shows the dashboard cards in the order chosen in the settings:
 * the due-payment notice, fleet- and trip-status donuts, idle-time and delay charts, the live map card,
 * the FASTag business-profile and FASTag cards, the top performers, the week's fuel prices; in Home also today's fuel prices and vehicles per state.
 */
public class DashboardActivity extends Fragment {

    public static boolean created = false;
    public static boolean moving = false;
    public static Map<Integer, String> vehicleidMap;
    public static List<String> groups_name;
    public static String vehicle_name;
    public static List<OdoReadingsModel> model_list;
    public static ArrayList<OdoReadingsModel> odoReadingsModels;
    public static Comparator<OdoReadingsModel> byDate = new Comparator<OdoReadingsModel>() {
        @Override
        public int compare(OdoReadingsModel a, OdoReadingsModel b) {
            // Days come as MMddyyyy (as OdoKmsAdapter reads them): compared by year first.
            String x = String.valueOf(a.getDate()), y = String.valueOf(b.getDate());
            return (x.substring(Math.min(4, x.length())) + x).compareTo(y.substring(Math.min(4, y.length())) + y);
        }
    };

    private static LiveMapFragmentDashboardNew liveMapInstanceOsm;

    /** The live map card (OSM) that the dashboard hosts; the charts ask it for the stop dialog while it follows a vehicle. */
    public static LiveMapFragmentDashboardNew getLiveMapInstanceOsm() {
        return liveMapInstanceOsm;
    }

    public interface DataChanged {
        void onDataChange(List<OdoReadingsModel> list, String vehName);
    }

    private Context context;
    private View view;
    private final ArrayList<VehicleInfo> vehicles = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        orderCards();
        checkDuePayment();
        loadFleet();
        showTripCount();
        showTopPerformers();
        showWeekFuelPrices();
        created = true;
        return view;
    }

    /**
     * Lays the cards out: the due-payment notice at its stored position (0, before all), then the cards that the settings'
     * order screen lists (the trip cards only for userType 2, as it does) and the business-profile, KYC and fuel-price cards
     * by their stored positions, then the others (the trips and vehicles-per-state cards) in their own order.
     */
    private void orderCards() {
        boolean trips = GtropyLocationApplication.getUserType(context).equalsIgnoreCase("2");
        Map<Integer, View> ordered = new TreeMap<>();
        putCard(ordered, Utility.getDuePayment(context), R.id.card_due_payment, 0);
        putCard(ordered, Utility.getVehicleStatus(context), R.id.card_vehicle_status, 1);
        putCard(ordered, trips ? Utility.getTripStatus(context) : -1, R.id.card_trip_status, 2);
        putCard(ordered, Utility.getVehicleIdleTime(context), R.id.card_idle_time, 3);
        putCard(ordered, trips ? Utility.getTripDelay(context) : -1, R.id.card_trip_delay, 4);
        putCard(ordered, Utility.getvehicleMap(context), R.id.card_vehicle_map, 5);
        putCard(ordered, Utility.getlastSevenDayKmRun(context), R.id.card_seven_days, 6);
        putCard(ordered, Utility.getTopPerform(context), R.id.card_top_perform, 7);
        putCard(ordered, Utility.getGroupsDashboard(context), R.id.card_groups, 8);
        putCard(ordered, -1, R.id.card_trips, 9);
        putCard(ordered, Utility.getBusinesProfileCard(context), R.id.card_business_profile, 10);
        putCard(ordered, Utility.getKYCCard(context), R.id.card_kyc, 11);
        putCard(ordered, Utility.gettodayFuelPrices(context), R.id.card_today_fuel_prices, 12);
        putCard(ordered, -1, R.id.card_vehicles_per_state, 13);
        putCard(ordered, Utility.getlastSevenDayFuelPrice(context), R.id.card_week_fuel_prices, 14);
        // The fuel-price map and the state map are pages of Home (they ask Home for its drawer and toolbar).
        view.findViewById(R.id.card_today_fuel_prices).setVisibility(getActivity() instanceof Home ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.card_today_fuel_prices).setOnClickListener(v -> openFuelMap());
        view.findViewById(R.id.card_vehicles_per_state).setVisibility(getActivity() instanceof Home ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.card_vehicles_per_state).setOnClickListener(v -> getParentFragmentManager().beginTransaction()
                .replace(R.id.container_body, GraphsIndiaMap.newInstance("0", ""), "Graphs").addToBackStack(null).commit());
        getChildFragmentManager().beginTransaction()
                .replace(R.id.card_business_profile, BusinessCardFragment.newInstance("", getActivity()))
                .replace(R.id.card_kyc, FastTagCardFragment.newInstance("", getActivity())).commitAllowingStateLoss();
        LinearLayout cards = view.findViewById(R.id.dashboard_cards);
        cards.removeAllViews();
        for (View card : ordered.values()) {
            cards.addView(card);
        }
    }

    /** position: the order screen's (a card it doesn't list: -1, after the listed ones in fallback order). */
    private void putCard(Map<Integer, View> ordered, int position, int id, int fallback) {
        int key = (position >= 0 ? position : 1000 + fallback) * 100 + fallback;
        ordered.put(key, view.findViewById(id));
    }

    /** Once per start (HitDuePaymentStatus "0") for a company marked for due payment: the billing server's verdict. */
    private void checkDuePayment() {
        final View card = view.findViewById(R.id.card_due_payment);
        card.setVisibility(View.GONE);
        if (!Utility.getDuePaymentUI(context) || !"0".equals(Utility.getHitDuePaymentStatus(context))) {
            return;
        }
        String url = Constant.DuePaymentBaseURL + Constant.MethodCheckDuePayment + "?cId=" + GtropyLocationApplication.getWebCompanyId(context);
        GtropyLocationApplication.getInstance(context).addToRequestQueue(new StringRequest(Request.Method.GET, url, response -> {
            try {
                JSONObject due = new JSONObject(response);
                Utility.setHitDuePaymentStatus("1", context);
                if (isAdded() && due.optBoolean("pending")) {
                    ((TextView) view.findViewById(R.id.due_payment_text)).setText(getString(R.string.due_payment_notice,
                            due.optString("amount"), due.optString("description")));
                    card.setVisibility(View.VISIBLE);
                    card.setOnClickListener(v -> payDuePayment());
                }
            } catch (Exception e) {
                LogUtils.debug("Dashboard", "" + e.getMessage());
            }
        }, error -> LogUtils.debug("Dashboard", "due payment " + error)), "Dashboard");
    }

    /** The billing server's order for the due amount: its id and amount are kept for the checkout, which then opens. */
    private void payDuePayment() {
        String url = Constant.PayDuePayment + "?cId=" + GtropyLocationApplication.getWebCompanyId(context);
        GtropyLocationApplication.getInstance(context).addToRequestQueue(new StringRequest(Request.Method.GET, url, response -> {
            try {
                JSONObject order = new JSONObject(response);
                if (isAdded() && order.optBoolean("status")) {
                    Utility.setorderid(order.getString("orderid"), context);
                    Utility.setpaymentAmount(order.getString("amount"), context);
                    startActivity(new Intent(context, CheckOutActivity.class));
                }
            } catch (Exception e) {
                LogUtils.debug("Dashboard", "" + e.getMessage());
            }
        }, error -> LogUtils.debug("Dashboard", "payment order " + error)), "Dashboard");
    }

    /** The user's fleet from homepagedata, as the vehicle list reads it. */
    private void loadFleet() {
        try {
            String url = Gtropy.Url_Path + "axestrack/homepagedata/?uname=" + URLEncoder.encode(GtropyLocationApplication.getUserName(context), "UTF-8")
                    + "&pwd=" + URLEncoder.encode(GtropyLocationApplication.getPassword(context), "UTF-8")
                    + "&panelid=" + GtropyLocationApplication.getUserType(context);
            GtropyLocationApplication.getInstance(context).addToRequestQueue(new StringRequest(Request.Method.GET, url, response -> {
                if (!isAdded()) return;
                ArrayList<VehicleInfo> parsed = parseVehicles(response);
                if (parsed.size() != rowCount(response)) {
                    LogUtils.debug("Dashboard", "fleet response not read whole");
                    return;
                }
                vehicles.clear();
                vehicles.addAll(parsed);
                GtropyLocationApplication.SetVehicleList(new ArrayList<>(vehicles));
                // The device's vehicle table, which the state, origin and destination charts read, and when it was filled.
                DatabaseContentHelper table = new DatabaseContentHelper(context);
                table.clearAllVehicleList();
                table.insertvehicleList(vehicles);
                Utility.setlastupdateTime(context, new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(new Date()));
                showFleet();
            }, error -> LogUtils.debug("Dashboard", "fleet " + error)), "Dashboard");
        } catch (Exception e) {
            LogUtils.debug("Dashboard", "" + e.getMessage());
        }
    }

    /** The rows in a fleet response, or -1 if it is not a JSON array. */
    private static int rowCount(String response) {
        try {
            return new JSONArray(response).length();
        } catch (Exception e) {
            return -1;
        }
    }

    static ArrayList<VehicleInfo> parseVehicles(String response) {
        ArrayList<VehicleInfo> list = new ArrayList<>();
        try {
            JSONArray rows = new JSONArray(response);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject o = rows.getJSONObject(i);
                VehicleInfo info = new VehicleInfo(i + 1, o.getString("Vehicle"), o.optString("Date"), o.optString("Lati"), o.optString("Long"),
                        o.optString("Imei"), o.optString("VehicleId"), o.optString("Location"), o.optInt("Moving"), o.optInt("NoDate"),
                        o.optInt("CompanyId"), o.optString("TrackNum"), o.optString("ExtraInfo"), o.optString("Mobile"), o.optString("Device"),
                        o.optString("DriverMobile"), o.optString("IdleTime"), o.optString("FltSpeed"), o.optString("TripStatus"), o.optInt("Qty"),
                        o.optString("Etoa"), o.optString("group"), new ArrayList<>(), o.optInt("Angle"), o.optString("VehTypeName"), 0.5, 0.5,
                        o.optInt("DelayTime"));
                list.add(info);
            }
        } catch (Exception e) {
            LogUtils.debug("Dashboard", "" + e.getMessage());
        }
        return list;
    }

    private void showFleet() {
        DonutVehicleStatus donuts = new DonutVehicleStatus(view.findViewById(R.id.donut_running), view.findViewById(R.id.donut_idle),
                view.findViewById(R.id.donut_unreachable), view.findViewById(R.id.donut_all));
        donuts.setdonutProgress(vehicles);
        openListOn(R.id.donut_all, null);
        openListOn(R.id.donut_running, "running");
        openListOn(R.id.donut_idle, "idle");
        openListOn(R.id.donut_unreachable, "unreachable");
        // The trip-status donuts: a slice opens the vehicle list filtered by that status.
        DonutTripStatus.resetMap();
        RecyclerView tripDonuts = view.findViewById(R.id.trip_donuts);
        tripDonuts.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        Map<String, List<Integer>> trips = new DonutTripStatus().getTripsMap(vehicles);
        tripDonuts.setAdapter(getActivity() instanceof Home ? new TripDonutAdapter(trips, vehicles, context) : new StatusDonutAdapter(trips, vehicles, context));

        Map<Integer, VehicleInfo> byId = new LinkedHashMap<>();
        vehicleidMap = new LinkedHashMap<>();
        for (VehicleInfo v : vehicles) {
            int id = Integer.parseInt(v.getVehicleWebID());
            byId.put(id, v);
            vehicleidMap.put(id, v.getVehicleName());
        }
        new ThreeDBarChartModel((AnyChartView) view.findViewById(R.id.idle_chart), byId, context).createBarChart();
        new ThreeDBarChartDelay((AnyChartView) view.findViewById(R.id.delay_chart), byId, context).createBarChart();
        if (getChildFragmentManager().findFragmentById(R.id.live_map_container) == null) {
            liveMapInstanceOsm = LiveMapFragmentDashboardNew.newInstance(this, vehicles);
            getChildFragmentManager().beginTransaction().replace(R.id.live_map_container, liveMapInstanceOsm).commitAllowingStateLoss();
        }
        showGroups();
        showWidgets(byId);
    }

    /** The fleet's groups (groups_name, which the settings' order screen reads): a card each with its vehicles, which lists them. */
    private void showGroups() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (VehicleInfo v : vehicles) {
            if (!TextUtils.isEmpty(v.getGroup())) counts.merge(v.getGroup(), 1, Integer::sum);
        }
        groups_name = new ArrayList<>(counts.keySet());
        String[] backgrounds = {"#5c6abc", "#489b8b", "#d89568", "#932758"}, texts = {"#172272", "#013A2F", "#B23E0C", "#680733"};
        ArrayList<GroupModelOne> groups = new ArrayList<>();
        for (String group : groups_name) {
            int c = groups.size() % backgrounds.length;
            groups.add(new GroupModelOne(group, group.substring(0, Math.min(2, group.length())).toUpperCase(Locale.ROOT), backgrounds[c], texts[c], counts.get(group)));
        }
        view.findViewById(R.id.card_groups).setVisibility(groups.isEmpty() ? View.GONE : View.VISIBLE);
        RecyclerView grid = view.findViewById(R.id.dashboard_groups);
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        grid.setAdapter(new DashboardGroupsAdapter(groups, context, (tapped, group, position) -> {
            GtropyLocationApplication.setGroup_dashboard(group);
            GtropyLocationApplication.setGroup_dashboard_position(position);
            openList(null);
        }));
    }

    /** The billing server's top performers of the company (vehicleperformance): their km on the 3D chart. */
    private void showTopPerformers() {
        try {
            String url = Constant.TopPerformanceVehicle + "uname=" + URLEncoder.encode(GtropyLocationApplication.getUserName(context), "UTF-8")
                    + "&pwd=" + URLEncoder.encode(GtropyLocationApplication.getPassword(context), "UTF-8");
            GtropyLocationApplication.getInstance(context).addToRequestQueue(new StringRequest(Request.Method.GET, url, response -> {
                try {
                    ArrayList<HighPerformModel> toppers = new Gson().fromJson(response, new TypeToken<ArrayList<HighPerformModel>>() {
                    }.getType());
                    if (isAdded()) {
                        getChildFragmentManager().beginTransaction().replace(R.id.card_top_perform,
                                TopPerformanceChartOne.newInstance(getString(R.string.top_performers), toppers, getActivity())).commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    LogUtils.debug("Dashboard", "top performers " + e.getMessage());
                }
            }, error -> LogUtils.debug("Dashboard", "top performers " + error)), "Dashboard");
        } catch (Exception e) {
            LogUtils.debug("Dashboard", "" + e.getMessage());
        }
    }

    /** The widget cards: km of the last seven days and the fuel calculator, trips by destination and delay, in Home also by origin. */
    private void showWidgets(Map<Integer, VehicleInfo> byId) {
        if (getChildFragmentManager().findFragmentById(R.id.odo_line_container) != null || vehicles.isEmpty()) {
            return;
        }
        if (vehicle_name == null) {
            vehicle_name = vehicles.get(0).getVehicleName();
        }
        ArrayList<OdoReadingsModel> readings = new ArrayList<>();
        OdoTotalKmsFragment totals = OdoTotalKmsFragment.newInstance("", readings, vehicle_name, false, context);
        FragmentTransaction widgets = getChildFragmentManager().beginTransaction()
                .replace(R.id.odo_total_container, totals)
                .replace(R.id.odo_line_container, LineChartOdoFragment.newInstance("", readings, "", vehicles, totals))
                .replace(R.id.fuel_calc_container, FuelConsumptionFragment.newInstance("", "", readings, vehicles))
                .replace(R.id.destination_container, DestinationWiseTripChart.newInstance("", ""))
                .replace(R.id.trip_delay_container, TripDelayFragment.newInstance("", "", byId));
        if (getActivity() instanceof Home) {
            // Its slices and rows open Home's vehicle list (through Home.getActivityInstance()); it empties the list it is given.
            widgets.replace(R.id.origin_container, OriginWiseTripChart.newInstance("", "", new ArrayList<>(vehicles)));
        }
        widgets.commitAllowingStateLoss();
        // The km card asks the odometer server when a vehicle is picked: ask it for the vehicle it opens with.
        getChildFragmentManager().executePendingTransactions();
        int opening = 0;
        for (int i = 0; i < vehicles.size(); i++) {
            if (vehicles.get(i).getVehicleName().equals(vehicle_name)) opening = i;
        }
        LineChartOdoFragment.vehName = vehicles.get(opening).getVehicleName();
        ((LineChartOdoFragment) getChildFragmentManager().findFragmentById(R.id.odo_line_container)).getOdoReading(vehicles.get(opening).getImei(), opening);
    }

    /** Trips per day of this month (gettripcount): the trips started and delivered, on the trips card. */
    private void showTripCount() {
        Calendar now = Calendar.getInstance();
        new ViewModelProvider(this).get(VehicalViewModel.class).gettripcountdata(context, String.valueOf(now.get(Calendar.MONTH) + 1),
                String.valueOf(now.get(Calendar.YEAR))).observe(this, trips -> {
            if (trips == null || trips.getTable() == null || trips.getTable().isEmpty() || !isAdded()) return;
            try {
                new TripCountChartModel((AnyChartView) view.findViewById(R.id.trip_count_chart), view.findViewById(R.id.trip_count_starts),
                        view.findViewById(R.id.trip_count_delivered), trips, 1, context).createBarChart();
            } catch (Exception e) {
                LogUtils.debug("Dashboard", "trip count " + e.getMessage());
            }
        });
    }

    /** A fleet-status donut opens the vehicle list with that status chosen. */
    private void openListOn(int donutId, final String status) {
        DonutProgress donut = view.findViewById(donutId);
        donut.setOnClickListener(v -> {
            GtropyLocationApplication.setGroup_dashboard(null);
            openList(status);
        });
    }

    /** The vehicle list with the chosen filter: in Home its list page, else Home opened on its vehicle list. */
    private void openList(String status) {
        GtropyLocationApplication.setDonut(status);
        if (getActivity() instanceof Home) {
            getParentFragmentManager().beginTransaction().replace(R.id.container_body, new VehicleListActivity(), "VehicleListActivity").commit();
        } else {
            Intent home = new Intent(context, Home.class);
            // Home's vehicle list: where Home lands on the searched list, through this extra (as the vehicle cards ask it); on the other
            // landing pages (the dashboard's too) as the primary dashboard's drawer opens Home at its first option.
            home.putExtra(Utility.getDefaultpage(context) == 0 ? "Dashboard" : "From DashBoard", true);
            startActivity(home);
        }
    }

    /** Called by the live map cards after the stop dialog: opens the vehicle list with the chosen filter. */
    public void startActivity(String key, String value, Boolean sendToHistory, String column, String columnValue) {
        GtropyLocationApplication.setDonut(value);
        Context from = context != null ? context : getActivity();
        if (from != null) {
            from.startActivity(new Intent(from, Home.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Today's prices by state from the fuel-price server, shown on Home's fuel map (tag "FuelMap", which Home's Back knows). */
    private void openFuelMap() {
        fuelApi().getfuelprice(GtropyLocationApplication.getUserName(context), GtropyLocationApplication.getPassword(context),
                String.valueOf(GtropyLocationApplication.getWebProviderId(context))).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject prices = new JSONObject(response.body().string());
                    JSONObject petrol = prices.getJSONObject("petrol"), diesel = prices.getJSONObject("diesel");
                    ArrayList<FuelPriceModel> states = new ArrayList<>();
                    for (java.util.Iterator<String> keys = diesel.keys(); keys.hasNext(); ) {
                        String state = keys.next();
                        FuelPriceModel model = new FuelPriceModel();
                        model.setCity_name(state);
                        model.setPetrol_prices(petrol.getString(state));
                        model.setDiesel_prices(diesel.getString(state));
                        // 0: price went down, 1: price went up, 2: unchanged
                        model.setPetrol_increase(model.getPetrol_prices().contains("-") ? 0 : model.getPetrol_prices().contains("+") ? 1 : 2);
                        model.setDiesel_increase(model.getDiesel_prices().contains("-") ? 0 : model.getDiesel_prices().contains("+") ? 1 : 2);
                        states.add(model);
                    }
                    if (isAdded()) {
                        getParentFragmentManager().beginTransaction().replace(R.id.container_body, MapFuelPrices.newInstance("", "", states), "FuelMap")
                                .addToBackStack(null).commit();
                    }
                } catch (Exception e) {
                    LogUtils.debug("Dashboard", "fuel prices " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.debug("Dashboard", "fuel prices " + t);
            }
        });
    }

    private static ApiList fuelApi() {
        return new Retrofit.Builder().baseUrl("http://203.0.113.10:12212").addConverterFactory(ScalarsConverterFactory.create()).build().create(ApiList.class);
    }

    /** The week's prices by state from the fuel-price server: kept in the device's table, and shown as read back from it. */
    private void showWeekFuelPrices() {
        fuelApi().getfuelpriceWeek(GtropyLocationApplication.getUserName(context), GtropyLocationApplication.getPassword(context),
                String.valueOf(GtropyLocationApplication.getWebProviderId(context))).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ArrayList<FuelPriceModelWeek> week = new Gson().fromJson(response.body().string(), new TypeToken<ArrayList<FuelPriceModelWeek>>() {
                    }.getType());
                    DatabaseContentHelper table = new DatabaseContentHelper(context);
                    table.clearfuelPricesWeekly();
                    table.insertweekfuelprices(week);
                    List<FuelPriceModelWeek> states = table.getallFuelListWeek();
                    StringBuilder rows = new StringBuilder(states.isEmpty() ? "" : TextUtils.join("  ", states.get(0).getDates()));
                    for (FuelPriceModelWeek state : states) {
                        rows.append('\n').append(context.getString(R.string.week_fuel_prices_row, state.getCity(),
                                TextUtils.join(" ", state.getPetrol_prices()), TextUtils.join(" ", state.getDiesel_prices())));
                    }
                    if (isAdded()) {
                        ((TextView) view.findViewById(R.id.week_fuel_prices)).setText(rows);
                    }
                } catch (Exception e) {
                    LogUtils.debug("Dashboard", "week fuel prices " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.debug("Dashboard", "week fuel prices " + t);
            }
        });
    }
}
