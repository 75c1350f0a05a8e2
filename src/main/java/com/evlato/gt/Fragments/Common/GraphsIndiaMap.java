/*
 * Shows a choropleth map of India whose regions are labelled with the number of vehicles in each
 * state, and opens a vehicle list when a state is tapped. onCreateView builds the state lookup
 * tables, shows a progress dialog and calls apiCall. apiCall observes an IMEI-to-state JSON, and
 * each emission runs getDataAsync, which loads vehicles from the database off the main thread and
 * then calls refresh. refresh passes through checkstate, printMap and createstateVehmap, which
 * assign vehicles to states and group their ids, and ends in drawChart. Static fields carry the
 * launch argument, the click gate i and the dto handed to the next screen.
 */
package com.evlato.gt.Fragments.Common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.listener.Event;
import com.anychart.chart.common.listener.ListenersInterface;
import com.anychart.core.map.series.Choropleth;
import com.anychart.core.ui.ColorRange;
import com.anychart.enums.LabelsOverlapMode;
import com.anychart.enums.SelectionMode;
import com.anychart.enums.SidePosition;
import com.anychart.graphics.vector.text.HAlign;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evlato.gt.Activities.ActivityAsDialogVehivleListInCities;
import com.evlato.gt.Activities.DashboardActivity;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.Common.DatabaseHandler;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.DTO;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.viewmodel.VehicalViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GraphsIndiaMap extends Fragment {

    /**
     * Written by newInstance and read by onCreateView. Because it is static, the value from the
     * most recent newInstance call applies to every instance.
     */
    private static String ARG_PARAM1;
    private static String ARG_PARAM2;
    private FloatingActionButton backmap;
    /**
     * The background load started by getDataAsync. It is kept so onPause can cancel it while it
     * runs.
     */
    private AsyncTask<Void, Void, Void> getData;
    private List<Integer> ids_;
    /**
     * State name to the ids of the vehicles placed in that state. It is rebuilt from VehId_VehNAme
     * and is the source of the map data and of the click lookup.
     */
    private Map<String, List<Integer>> veh_map;
    /**
     * State name to the region id of the "anychart.maps.india" geo data. A data entry's "id" must
     * match a region there to colour it.
     */
    private Map<String, String> state_id_map;
    private Map<String, Integer> state_veh_map;
    private Map<String, String> state_color_map;
    /**
     * Vehicle id to the state it was matched to. Keying by id means a vehicle listed twice keeps
     * only its last match.
     */
    private Map<Integer, String> VehId_VehNAme;
    private List<Integer> vehId;
    /**
     * Vehicle name to location text, filled on each state click and handed on through dto. It is
     * not cleared, so it accumulates across clicks.
     */
    private HashMap<String, String> location_string_list;
    DatabaseContentHelper databaseContentHelper;
    /**
     * Click gate for the map listener: a tap is handled only while this is 0, and handling one
     * increments it.
     */
    public static int i;
    private List<String> state_list;
    private Boolean fromDashboard;
    DatabaseHandler dataBase;
    private View rootView;
    private AnyChartView charts;
    ArrayList<VehicleInfo> savelist;
    ArrayList<VehicleInfo> vehicleList;
    public static DTO dto = VehicleListActivity.dto;
    /**
     * Shown while the map is built. waitingdialog is a separate spinner shown while a tapped
     * state's vehicles are read.
     */
    private ProgressDialog dialog;
    private ProgressDialog waitingdialog;
    /**
     * Assigned inside the theme check in onCreateView. The background toast and getfromDataBase
     * use it later.
     */
    private Context context;
    /**
     * IMEI to state text from the view model. While it is empty, checkstate matches states from
     * each vehicle's location string instead.
     */
    HashMap<String, String> imeiStateList = new HashMap<>();

    public static GraphsIndiaMap newInstance(String param1, String param2) {
        GraphsIndiaMap fragment = new GraphsIndiaMap();
        Bundle args = new Bundle();
        // Also stored in the static field, because onCreateView reads ARG_PARAM1 directly rather
        // than the arguments bundle.
        ARG_PARAM1 = param1;
        DashboardActivity.created = false;
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.graphs, container, false);
        charts = rootView.findViewById(R.id.anychart);
        backmap = rootView.findViewById(R.id.backMap);
        // The assignment to context happens here, as a side effect of the theme lookup; a theme
        // value of 0 selects the dark back icon.
        if (GtropyLocationApplication.getThemenew(context = getActivity()) == 0)  {
            backmap.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_back_dark));
            backmap.setBackgroundColor(Color.parseColor("#30333D"));
        }else {
            backmap.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_back_light));
            backmap.setBackgroundColor(Color.parseColor("#59b2bf"));
        }


        backmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button delegates to the activity, so popping the fragment follows the
                // activity's own back handling.
                getActivity().onBackPressed();
            }
        });
        ((Home) getActivity()).hideDrawer();
        vehicleList = new ArrayList<>();
        savelist = new ArrayList<>();
        charts.setZoomEnabled(false);
        vehId = new ArrayList<>();
        VehId_VehNAme = new HashMap<>();
        state_id_map = new HashMap<>();
        state_color_map = new HashMap<>();
        veh_map = new HashMap<>();
        ids_ = new ArrayList<>();
        // Hardware layers from KitKat on, software before, for the chart's web-backed rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            charts.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            charts.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Only for a launch argument other than "1" are the activity's vehicle count badges
        // hidden, the toolbar retitled and the filters toggled.
        if (ARG_PARAM1 != null && !ARG_PARAM1.equalsIgnoreCase("1")) {
            getActivity().findViewById(R.id.numberofVeh).setVisibility(View.GONE);
            getActivity().findViewById(R.id.numberofVehyellow).setVisibility(View.GONE);
            getActivity().findViewById(R.id.numberofVehred).setVisibility(View.GONE);
            getActivity().findViewById(R.id.numberofVehgreen).setVisibility(View.GONE);
            Home.mToolbar.setTitle(getString(R.string.map_chart));
            Home.hideAndShowFilters(true);
        }
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.text_building_state_map));
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        dialog.show();
        location_string_list = new HashMap<>();
        state_veh_map = new HashMap<>();
        state_list = new ArrayList<>();
        // These three tables must be filled before apiCall, because checkstate and getData read
        // them once data arrives.
        addstates();
        state_ID();
        state_color();

        // Loading starts from the view model observer, not directly. onResume may also call
        // getDataAsync.
        apiCall();
        return rootView;
    }

    private void getDataAsync(){

        getData = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Once vehicleList holds data, later runs skip the database and go straight to
                // refresh in onPostExecute.
                if(vehicleList!=null&&vehicleList.size()==0) {
                    LogUtils.debug("Graphs India", "Getting data");
                    dataBase = DatabaseHandler.getInstance(getActivity());
                    // This helper is created only on this path, and getfromDataBase relies on it
                    // to read vehicle names and positions.
                    databaseContentHelper = new DatabaseContentHelper(getActivity());
                    try {
                        savelist = databaseContentHelper.getVehicleListFromDB();
                        vehicleList.addAll(savelist);
                        // The loaded list is also published application-wide through this call.
                        GtropyLocationApplication.SetVehicleList(vehicleList);
                    } catch (Exception e) {
                        // This runs on a background thread, so the toast is posted to the main
                        // thread. If preparing it fails, the error is only printed, and
                        // onPostExecute still calls refresh.
                        try {
                            final String message = getResources().getString(R.string.login);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            });
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // onPostExecute runs on the main thread, so refresh can touch the chart and
                // dialogs.
                refresh();
            }
        };
        if (getActivity() != null)
            getData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Flags the Home activity that the user is leaving the graphs screen.
        Home.fromGraphs = true;
        if(waitingdialog !=null && waitingdialog.isShowing()){
            waitingdialog.dismiss();
        }
        if(dialog.isShowing()){
            dialog.dismiss();
        }

        if(getData!=null){
            // Only a running task is cancelled. A finished one has already delivered to refresh.
            if(getData.getStatus() == AsyncTask.Status.RUNNING){
                getData.cancel(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An AnyChartView with no child view has no chart loaded yet, so returning to the screen
        // reloads; an already drawn chart is kept.
        if(charts.getChildAt(0)==null) {
            getDataAsync();
        }
    }

    public void refresh() {
        if (Utility.isConnectedToInternet(getActivity())) {
            // The chart is built only when vehicles are loaded and the last update is under 15
            // minutes old. Otherwise this branch only logs and closes the progress dialog.
            if (vehicleList != null && vehicleList.size() > 0&&!getTimeShift()) {
                LogUtils.debug("Graphs", "Old Data");
                checkstate();
            } else {
                LogUtils.debug("got The", "New Data");
                dialog.dismiss();
            }
        } else {
            // Without a connection the screen is replaced by a retry fragment on the activity's
            // container, and the transaction is added to the back stack so back returns here.
            TapToRetry tapToRetry = new TapToRetry();
            FragmentManager childFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, tapToRetry);
            fragmentTransaction.addToBackStack("a")
                    .commit();
        }
    }

    // True when the last update is at least 15 minutes old.
    private boolean getTimeShift(){
        String lastUpdatedTime = Utility.getlastupdatetime(getActivity());
        // Both times are formatted to whole minutes, so seconds are dropped before comparing. For
        // example, an update 14 minutes earlier gives 840000 ms, which is under 900000, so this
        // returns false.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date last_update = null;
        Date currentTime = null;

        try {
            last_update = dateFormat.parse(lastUpdatedTime);
            String format_current_time = dateFormat.format(new Date());
            currentTime = dateFormat.parse(format_current_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If parsing failed, last_update is null and the next try throws before either operand is
        // set. Both stay 0, the difference is 0, and the data counts as fresh.
        long difftime = 0, difference = 0, i = 0;
        try {
            difference = last_update.getTime();
            i = currentTime.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        difftime = (i - difference);
        return difftime >= 900000L;
    }
    /**
     * Order matters: checkstate takes the first name in this list that matches. Jammu and Kashmir
     * comes first, so it absorbs the "J & K-" spelling.
     */
    private void addstates() {
        state_list.add("Jammu and Kashmir");
        state_list.add("Punjab");
        state_list.add("Himachal Pradesh");
        state_list.add("Haryana");
        state_list.add("Rajasthan");
        state_list.add("Delhi");
        state_list.add("Uttarakhand");
        state_list.add("Uttar Pradesh");
        state_list.add("Bihar");
        state_list.add("Madhya Pradesh");
        state_list.add("Daman and Diu");
        state_list.add("Maharashtra");
        state_list.add("Gujarat");
        state_list.add("Jharkhand");
        state_list.add("Chhattisgarh");
        state_list.add("Andhra Pradesh");
        state_list.add("Telangana");
        state_list.add("Odisha");
        state_list.add("West Bengal");
        state_list.add("Tamil Nadu");
        state_list.add("Karnataka");
        state_list.add("Kerala");
        state_list.add("Assam");
        state_list.add("Manipur");
        state_list.add("Nagaland");
        state_list.add("Meghalaya");
        state_list.add("Sikkim");
        state_list.add("Tripura");
        state_list.add("Arunachal Pradesh");
        state_list.add("Mizoram");
        state_list.add("Dadra and nagar Haveli");
        state_list.add("Chandigarh");
        state_list.add("Puducherry");
        state_list.add("Lakshadweep");
        state_list.add("Andaman and Nicobar Islands");
        state_list.add("Goa");
    }

    /**
     * Lakshadweep and Andaman and Nicobar Islands are in state_list but have no id here or colour
     * in state_color, so their map entries carry null for both. Daman and Diu and Dadra and nagar
     * Haveli share the same id.
     */
    private void state_ID() {
        state_id_map.put("Jammu and Kashmir", "IN.JK");
        state_id_map.put("Punjab", "IN.PB");
        state_id_map.put("Himachal Pradesh", "IN.HP");
        state_id_map.put("Haryana", "IN.HR");
        state_id_map.put("Rajasthan", "IN.RJ");
        state_id_map.put("Delhi", "IN.DL");
        state_id_map.put("Uttarakhand", "IN.UT");
        state_id_map.put("Uttar Pradesh", "IN.UP");
        state_id_map.put("Bihar", "IN.BR");
        state_id_map.put("Madhya Pradesh", "IN.MP");
        state_id_map.put("Daman and Diu", "IN.DN");
        state_id_map.put("Maharashtra", "IN.MH");
        state_id_map.put("Gujarat", "IN.GJ");
        state_id_map.put("Jharkhand", "IN.JH");
        state_id_map.put("Chhattisgarh", "IN.CT");
        state_id_map.put("Andhra Pradesh", "IN.AP");
        state_id_map.put("Telangana", "IN.TL");
        state_id_map.put("Odisha", "IN.OR");
        state_id_map.put("West Bengal", "IN.WB");
        state_id_map.put("Tamil Nadu", "IN.TN");
        state_id_map.put("Karnataka", "IN.KA");
        state_id_map.put("Kerala", "IN.KL");
        state_id_map.put("Assam", "IN.AS");
        state_id_map.put("Manipur", "IN.MN");
        state_id_map.put("Nagaland", "IN.NL");
        state_id_map.put("Meghalaya", "IN.ML");
        state_id_map.put("Sikkim", "IN.SK");
        state_id_map.put("Tripura", "IN.TR");
        state_id_map.put("Arunachal Pradesh", "IN.AR");
        state_id_map.put("Mizoram", "IN.MZ");
        state_id_map.put("Dadra and nagar Haveli", "IN.DN");
        state_id_map.put("Chandigarh", "IN.CH");
        state_id_map.put("Puducherry", "IN.PY");
        state_id_map.put("Goa", "IN.GA");

    }

    private void state_color() {
        state_color_map.put("Jammu and Kashmir", "#99e1e5");
        state_color_map.put("Punjab", "#f3e8cb");
        state_color_map.put("Himachal Pradesh", "#fbafaf");
        state_color_map.put("Haryana", "#d7f8f7");
        state_color_map.put("Rajasthan", "#ffffc1");
        state_color_map.put("Delhi", "#ffe2e2");
        state_color_map.put("Uttarakhand", "#a7ff83");
        state_color_map.put("Uttar Pradesh", "#ffebbc");
        state_color_map.put("Bihar", "#dadbc0");
        state_color_map.put("Madhya Pradesh", "#feceab");
        state_color_map.put("Daman and Diu", "#f0eeb1");
        state_color_map.put("Maharashtra", "#f8e4dd");
        state_color_map.put("Gujarat", "#c2faf1");
        state_color_map.put("Jharkhand", "#d0f9b1");
        state_color_map.put("Chhattisgarh", "#cca8e9");
        state_color_map.put("Andhra Pradesh", "#ffedb2");
        state_color_map.put("Telangana", "#fff8b5");
        state_color_map.put("Odisha", "#fde9c9");
        state_color_map.put("West Bengal", "#ffccfc");
        state_color_map.put("Tamil Nadu", "#fde9c9");
        state_color_map.put("Karnataka", "#c5f5c2");
        state_color_map.put("Kerala", "#ede7cf");
        state_color_map.put("Assam", "#fffac0");
        state_color_map.put("Manipur", "#daf4f5");
        state_color_map.put("Nagaland", "#f9f3cf");
        state_color_map.put("Meghalaya", "#f1efe9");
        state_color_map.put("Sikkim", "#fdf3f3");
        state_color_map.put("Tripura", "#cca8e9");
        state_color_map.put("Arunachal Pradesh", "#dadbc0");
        state_color_map.put("Mizoram", "#fbafaf");
        state_color_map.put("Dadra and nagar Haveli", "#f3e8cb");
        state_color_map.put("Chandigarh", "#f3e8cb");
        state_color_map.put("Puducherry", "#f3e8cb");
        state_color_map.put("Goa", "#fde9c9");
    }

    /**
     * Vehicles that match no state are left out of VehId_VehNAme, so they appear in no count.
     */
    private void checkstate() {
        LogUtils.debug("Graphs ", "list ?" + vehicleList.size());
        for (int k = 0; k < vehicleList.size(); k++) {
            LogUtils.debug("GraphsIndiaMap", "List Size" + vehicleList.size());
            String location = vehicleList.get(k).getLocation();
            int id = vehicleList.get(k).getVehicleID();
            vehicleList.get(k).getLatitude();
            vehicleList.get(k).getLongitude();
            String imie = vehicleList.get(k).getImei();
            vehicleList.get(k).getVehicleWebID();
            // Location-text mode applies while the view model supplied no IMEI states. A location
            // such as "...,Punjab-India" matches the first test at Punjab's index.
            if (imeiStateList.size() == 0) {
                for (int i = 0; i < state_list.size(); i++) {
                    if (location.contains((state_list.get(i)) + "-India")) {

                        vehId.add(id);
                        VehId_VehNAme.put(id, state_list.get(i));
                        break;
                    } else if (location.contains((state_list.get(i)) + " - India")) {
                        VehId_VehNAme.put(id, state_list.get(i));
                        vehId.add(id);
                        break;
                    } else if (location.contains((state_list.get(i)) + "-")
                            || location.contains("J & K-")) {
                        VehId_VehNAme.put(id, state_list.get(i));
                        vehId.add(id);
                        break;
                    }
                }
            } else {
                // IMEI mode: a vehicle whose IMEI has no entry, or an empty one, is skipped.
                // Otherwise the first state name contained in the stored text wins.
                String state = imeiStateList.get(imie);
                if (state != null && (!state.equalsIgnoreCase(""))) {
                    for (int i = 0; i < state_list.size(); i++) {
                        if (state.contains(state_list.get(i))) {
                            vehId.add(id);
                            VehId_VehNAme.put(id, state_list.get(i));
                            break;
                        }
                    }
                }
            }
        }
        // Logging step; it also continues the chain to createstateVehmap.
        printMap();
    }

    private void printMap() {
        Set<Integer> set = VehId_VehNAme.keySet();
        for (Integer i : set) {
            LogUtils.debug("GraphsIndiaMap", "ID >>" + i + " State >> " + VehId_VehNAme.get(i));

        }
        createstateVehmap();
    }

    private void createstateVehmap() {
        // Cleared because checkstate can run once per emission or resume. Rebuilding from the
        // id-keyed map keeps counts from doubling, though ids_ and vehId keep growing.
        veh_map.clear();
        Set<Integer> set = VehId_VehNAme.keySet();
        for (Integer i : set) {
            String s = VehId_VehNAme.get(i);
            ids_.add(i);
            putInMap(s,i);
        }
        checkmap();
        // Drawing runs after grouping, so each state's count equals the size of its id list in
        // veh_map.
        drawChart();

    }

    private void checkmap() {
        Set<String> set = veh_map.keySet();
        for (String s :
                set) {
            LogUtils.debug("GraphsIndiaMap", "State >>" + s + " ID List >> " + veh_map.get(s).size());

        }
    }


    /**
     * Appends the id to the state's list, creating the list on a state's first vehicle.
     */
    private void putInMap(String stateName, int ids) {
        LogUtils.debug("GraphsIndiaMap", "STATE? "+stateName+"IDs "+ids);
        if (veh_map.containsKey(stateName)) {
            veh_map.get(stateName).add(ids);
        } else {
            List<Integer> x = new ArrayList<>();
            x.add(ids);
            veh_map.put(stateName, x);
        }

    }


    private void drawChart() {
        // The chart is built from scratch on each call and replaces any previous one through
        // setChart.
        com.anychart.charts.Map map = AnyChart.map();

        map.title().enabled(true);
        map.title()
                .useHtml(true);
        map.title()
                .hAlign(HAlign.CENTER);
        map.title()
                .fontFamily("Verdana, Helvetica, Arial, sans-serif");
        map.title()
                .padding(10, 0, 10, 0)
                .text(getString(R.string.text_vehicles_present_in_the_states));



        // Region ids in the data entries, such as "IN.PB", must match this geo data for the values
        // to land on the right shapes.
        map.geoData("anychart.maps.india");

        ColorRange colorRange = map.colorRange();
        // The colour range is configured but disabled, so none of its ticks or labels appear. Each
        // region's colour comes from its own "fill" value.
        colorRange.enabled(false);
        colorRange.colorLineSize(10)
                .stroke("#B9B9B9")
                .labels("{ 'padding': 3 }")
                .labels("{ 'size': 7 }");

        colorRange.ticks()
                .enabled(true);
        colorRange.ticks()
                .stroke("#B9B9B9")
                .position(SidePosition.OUTSIDE)
                .length(10);

        colorRange.minorTicks()
                .enabled(true);
        colorRange.minorTicks()
                .stroke("#B9B9B9")
                .position("outside")
                .length(5);

        map.interactivity().selectionMode(SelectionMode.NONE);
        map.padding(0, 0, 0, 0);

        map.overlapMode(LabelsOverlapMode.ALLOW_OVERLAP);

        // One data entry per state that has at least one vehicle. States without vehicles get no
        // entry and no label.
        Choropleth series = map.choropleth(getData());

        series.hovered().fill("#f48fb1").stroke("#f99fb9");
        series.selected().fill("#c2185b").stroke("#c2185b");

        series.labels().enabled(true);
        series.labels().fontSize(10);
        series.labels().fontColor("#212121");
        // Each region label shows its entry's "value", the vehicle count.
        series.labels().format("{%Value}");

        series.tooltip()
                .useHtml(true)
                .format("function() {\n" +
                        "            return '<span style=\"font-size: 13px\">' + this.value + ' Vehicles</span>';\n" +
                        "          }");
        // Turns off the tooltip configured just above, so hovering shows nothing.
        series.tooltip(false);
        // These local assets are added before setChart so the map projection and India geometry
        // are available when the chart renders.
        charts.addScript("file:///android_asset/india.js");
        charts.addScript("file:///android_asset/proj4.js");
        charts.setChart(map);
        // The listener asks the chart to return each clicked point's "name" and "value" fields.
        map.setOnClickListener(new ListenersInterface.OnClickListener(new String[]{"name", "value"}) {

            @Override
            public void onClick(Event event) {
                if (i == 0) {
                    LogUtils.debug("TAG", "name ?" + event.getData().get("name") + "value ?" + event.getData().get("value"));
                    // The clicked name is used as a veh_map key, so it has to equal one of the
                    // state_list spellings.
                    getfromDataBase(event.getData().get("name"));
                    i++;
                }
            }
        });
        Handler handler = new Handler();
        // The dialog is closed 5 seconds after drawing rather than on a render callback. The
        // activity check skips this once the fragment is detached.
        handler.postDelayed(new Runnable() {
            public void run() {
                if(getActivity()==null)
                    return;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 5000);
    }

    /**
     * Creates a new spinner on each call, replacing the field's reference. onPause dismisses only
     * the latest one.
     */
    private void showDialog() {
        waitingdialog = new ProgressDialog(getActivity());
        waitingdialog.setMessage(getString(R.string.please_wait));
        waitingdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitingdialog.setProgress(0);
        waitingdialog.setCancelable(false);
        waitingdialog.setMax(100);
        waitingdialog.setCanceledOnTouchOutside(false);
        waitingdialog.show();
    }

    private void getfromDataBase(final String name) {
        showDialog();
        Handler handler = new Handler();
        // The database reads run on the main thread after a 1 second delay, giving the waiting
        // dialog time to appear first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The ids grouped for the tapped state by createstateVehmap.
                List<Integer> X = veh_map.get(name);
                List<String> dialog = new ArrayList<>();
                HashMap<String, LatLng> latlng = new HashMap<>();
                DatabaseHandler.getInstance(context);
                for (int i = 0; i < X.size(); i++) {
                    LogUtils.debug("New name ", "id ? " + X.get(i));
                    String vehName = databaseContentHelper.getVehNameFromID(X.get(i));
                    LatLng noOfVeh = databaseContentHelper.getVehLocFromID(X.get(i));
                    String loc = databaseContentHelper.getVehLocStringFromID(X.get(i));
                    // Both maps are keyed by vehicle name, so two vehicles with the same name keep
                    // only the later location.
                    location_string_list.put(vehName, loc);
                    dialog.add(vehName);
                    latlng.put(vehName, noOfVeh);
                }
                waitingdialog.dismiss();
                displayDialog(name, dialog, latlng);
            }
        }, 1000);
    }

    /**
     * Nothing goes into the intent. The state name, vehicle names, positions and location text are
     * passed through the static dto, which must be set before startActivity.
     */
    private void displayDialog(String name, List<String> x, HashMap<String, LatLng> latlng) {
        LogUtils.debug("Graphs", "dialog ?" + name + "lat Lng" + String.valueOf(latlng.get(name)));
        Intent map = new Intent(getActivity(), ActivityAsDialogVehivleListInCities.class);
        dto.setVehname(name);
        dto.setX((ArrayList<String>) x);
        dto.setLatlng(latlng);
        dto.setLocation_string_list(location_string_list);
        startActivity(map);
    }


    /**
     * Builds one entry per key of veh_map, with its region id, name, vehicle count and fill
     * colour. For example, three ids under "Punjab" give an entry with id "IN.PB", value 3 and
     * fill "#f3e8cb".
     */
    private List<DataEntry> getData() {
        List<DataEntry> data = new ArrayList<>();

        LogUtils.debug("GraphsIndiaMap", "veh map size? " + veh_map.keySet().size());
        for (String x : veh_map.keySet()) {
            data.add(new CustomDataEntry(state_id_map.get(x), x, veh_map.get(x).size(), state_color_map.get(x)));
        }

        return data;
    }

    /**
     * The field keys "id", "name", "value" and "fill" are the ones the choropleth series, its
     * label format and the click listener read.
     */
    class CustomDataEntry extends DataEntry {
        public CustomDataEntry(String id, String name, Number value, String fill) {
            setValue("id", id);
            setValue("name", name);
            setValue("value", value);
            setValue("fill", fill);
        }

        /**
         * Variant that sets a "labels" flag in place of a fill colour.
         */
        public CustomDataEntry(String id, String name, Number value, Boolean labels) {
            setValue("id", id);
            setValue("name", name);
            setValue("value", value);
            setValue("labels", labels);
        }
    }
    void apiCall() {
        // The view model is scoped to this fragment, so it lasts across configuration changes of
        // the fragment but not beyond it.
        VehicalViewModel viewModel = new ViewModelProvider(this).get(VehicalViewModel.class);
        // Each emission triggers a database load, whether it has "imeiState", is null, or fails to
        // parse after the map is filled. The observer is bound to the fragment's view lifecycle.
        viewModel.getIMEIStateList(getActivity()).observe(getViewLifecycleOwner(), new Observer<JsonObject>() {
            @Override
            public void onChanged(JsonObject mainobj) {
                if (mainobj != null) {
                    try{
                        if(mainobj.has("imeiState")){
                            Gson gson = new Gson();
                            // Replaces the IMEI map wholesale with the parsed JSON object. A
                            // non-empty result switches checkstate to IMEI lookup.
                            imeiStateList = gson.fromJson(mainobj.get("imeiState").getAsJsonObject(),HashMap.class);
                        }
                        // getDataAsync sits inside the try, so a parse failure skips the load for
                        // this emission.
                        getDataAsync();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    getDataAsync();
                }
            }
        });
    }
}
