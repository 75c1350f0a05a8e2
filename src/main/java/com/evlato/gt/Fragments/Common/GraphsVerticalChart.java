/*
 * Shows a vertical bar chart of vehicle counts per Indian state. onCreateView builds the
 * state-name and state-code tables and starts a background read of the vehicle list from the local
 * database. When the read finishes, refresh decides whether to count. If it does, checkstate,
 * printMap, createstateVehmap and drawChart run in that order on the main thread, each filling a
 * map that the next one reads. Vehicles are matched to a state by substring tests on their
 * location text, grouped into veh_map, and drawn as one bar per state code. Tapping a bar loads
 * the names and positions of that state's vehicles and opens a list activity, passing the data
 * through the shared static dto.
 */
package com.evlato.gt.Fragments.Common;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.ValueDataEntry;
import com.anychart.chart.common.listener.Event;
import com.anychart.chart.common.listener.ListenersInterface;
import com.anychart.charts.Cartesian;
import com.anychart.core.cartesian.series.Bar;
import com.anychart.data.Mapping;
import com.anychart.data.Set;
import com.anychart.enums.HoverMode;
import com.anychart.enums.TooltipDisplayMode;
import com.anychart.enums.TooltipPositionMode;
import com.google.android.gms.maps.model.LatLng;
import com.evlato.gt.Activities.ActivityAsDialogVehivleListInCities;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.Common.DatabaseHandler;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.DTO;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphsVerticalChart extends Fragment {

    private Context context;
    private AnyChartView charts ;
    private View rootView;
    private Cartesian vertical;
    private ProgressDialog dialog;
    /**
     * Maps a vehicle name to its location text. getfromDataBase fills it and hands the whole map
     * to dto, and it is not cleared between taps, so it keeps entries from earlier taps.
     */
    private HashMap<String, String> location_string_list;
    /**
     * Maps a state name to the short code used as the bar's x value and as the key reversed by
     * getvehNamefromCode.
     */
    private Map<String, String> state_id_map;
    private Map<String, Integer> state_veh_map;
    private List<String> state_list;
    /**
     * vehicleList gathers every database read, because the background task appends savelist to it
     * instead of replacing it.
     */
    private ArrayList<VehicleInfo> vehicleList, savelist;
    /**
     * Maps a state name to the ids of vehicles located there; a bar's height is the size of its
     * list.
     */
    private Map<String, List<Integer>> veh_map;

    private static String ARG_PARAM1 ;
    private static String ARG_PARAM2 ;

    /**
     * Maps a vehicle id to its matched state name. Because it is keyed by id, a vehicle that
     * appears twice in vehicleList yields one entry here.
     */
    private Map<Integer, String> VehId_VehNAme;
    private List<Integer> vehId, ids_;
    private ProgressDialog waitingdialog;
    DatabaseHandler dataBase;
    DatabaseContentHelper databaseContentHelper;

    /**
     * Static, so every instance shares one value, and it outlives any single instance of this
     * fragment within the process; the bar click listener uses it as a gate.
     */
    public static int i = 0;
    /**
     * Read once when this class is initialised, so it keeps pointing at whatever
     * VehicleListActivity.dto held at that moment.
     */
    public static DTO dto = VehicleListActivity.dto;
    private AsyncTask<Void, Void, Void> getData;

    public static GraphsVerticalChart newInstance(String param1, String param2) {
        GraphsVerticalChart fragment = new GraphsVerticalChart();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The blocking progress dialog is shown before any data exists. It is dismissed from
     * drawChart, refresh or onPause.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.graphsbubble_layout, container, false);
        charts = rootView.findViewById(R.id.anychart);
        context = getActivity();
        charts.setProgressBar(rootView.findViewById(R.id.progress_bar));
        dialog = new ProgressDialog(rootView.getContext());
        dialog.setMessage(getString(R.string.text_compiling_bar_chart));
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        dialog.show();

        // Hides the host activity's four vehicle-count views while this chart is shown.
        getActivity().findViewById(R.id.numberofVeh).setVisibility(View.GONE);
        getActivity().findViewById(R.id.numberofVehyellow).setVisibility(View.GONE);
        getActivity().findViewById(R.id.numberofVehred).setVisibility(View.GONE);
        getActivity().findViewById(R.id.numberofVehgreen).setVisibility(View.GONE);
        Home.mToolbar.setTitle(getString(R.string.bar_chart));
        Home.hideAndShowFilters(true);
        // Each addstates call runs on a freshly created state_list, so the list ends up holding
        // each state once. state_ID must run before any chart data is built, because getData reads
        // codes from state_id_map.
        state_id_map = new HashMap<>();
        location_string_list = new HashMap<>();
        state_list = new ArrayList<>();
        addstates();
        location_string_list = new HashMap<>();
        state_veh_map = new HashMap<>();
        vehId = new ArrayList<>();
        VehId_VehNAme = new HashMap<>();
        vehicleList = new ArrayList<>();
        savelist = new ArrayList<>();
        veh_map = new HashMap<>();
        ids_ = new ArrayList<>();
        state_list = new ArrayList<>();
        addstates();
        state_ID();
        // Only loading starts here; the counting and drawing chain runs later from the task's
        // onPostExecute.
        getDataAsync();


        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Home.fromGraphs = true;
        if (waitingdialog != null) {
            if (waitingdialog.isShowing())
            waitingdialog.dismiss();
        }
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        // Once a running task is cancelled, AsyncTask calls onCancelled instead of onPostExecute,
        // so refresh and the chart chain do not run after the fragment has paused.
        if (getData.getStatus() == AsyncTask.Status.RUNNING) {
            getData.cancel(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading starts again only when the chart view has no child yet.
        if (charts.getChildAt(0) == null) {
            getDataAsync();
        }
    }

        private void getDataAsync() {

            // onPreExecute reshows the same blocking dialog, doInBackground only reads the
            // database and stores the result, and onPostExecute calls refresh on the main thread.
            getData = new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    dialog.show();
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    //get the database instance
                    dataBase = DatabaseHandler.getInstance(getActivity());
                    // The databaseContentHelper created here is reused later by getfromDataBase,
                    // so bar taps depend on this task having run.
                    databaseContentHelper = new DatabaseContentHelper(getActivity());
                    try {
                        //get the data from the database
                        savelist = databaseContentHelper.getVehicleListFromDB();
                        // Each run appends the full database list again; the combined list is also
                        // published application-wide.
                        vehicleList.addAll(savelist);
                        GtropyLocationApplication.SetVehicleList(vehicleList);

                    } catch(Exception e) {
                        // On any read failure the R.string.login text is shown as a toast. It is
                        // posted to the UI thread because doInBackground runs on a pool thread. If
                        // even that fails, for example with no activity attached, the error is
                        // only printed.
                        try {
                            final String msg = getResources().getString(R.string.login);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch(Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    refresh();
                }
            };

            //this is check whether the activity is null or not
            if (getActivity() != null) {
                // Runs on the thread-pool executor rather than the default serial one; the task is
                // not started at all when no activity is attached.
                getData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }

    /**
     * Order matters: checkstate tries states in this order and keeps the first match. Jammu and
     * Kashmir coming first is what lets the "J & K-" test in checkstate resolve to that state.
     */
    private void addstates() {

        //this method add the states list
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
     * Counting runs only when online and the last update is less than 15 minutes old. Otherwise,
     * an empty list or a stale update only logs and dismisses the progress dialog. With no connection, the container is replaced by
     * TapToRetry and added to the back stack.
     */
    public void refresh() {

        if (Utility.isConnectedToInternet(getActivity())) { //this method check whether the internet is connected or not
            if (vehicleList != null && vehicleList.size() > 0) { //this check whether the vehicle list is not null and greater then 0
                if (getTimeShift()){
                    LogUtils.debug("got The", "New Data");
                    dialog.dismiss();
                }else {
                    LogUtils.debug("Graphs", "Old Data");
                   checkstate();
                }

            } else {
                LogUtils.debug("got The", "New Data");
                dialog.dismiss();
            }
        } else {
            TapToRetry fragment1 = new TapToRetry();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment1);
            // Adding the replacement to the back stack under "a" lets Back return from TapToRetry
            // to this chart screen.
            fragmentTransaction.addToBackStack("a").commit();
        }
    }

    private boolean getTimeShift() {

        //this method checks whether the time between the last update and now is 15 min or more
        String lastUpdateTime = Utility.getlastupdatetime(getActivity());
        // Minute precision: both dates go through this pattern, so seconds are dropped.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date d1 = null;
        Date d2 = null;

        try {
            d1 = format.parse(lastUpdateTime);
            // Formatting now and parsing it back truncates the current time to the minute, so both
            // dates sit on the same whole-minute grid.
            d2 = format.parse(format.format(new Date()));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // d1 is the last update and d2 is now, and the method returns true when d2 - d1 is at
        // least 900000 ms. Example: a last update at 10:00 and now 10:14 give 840000, so it
        // returns false and counting runs. At 10:15 the difference is exactly 900000, so it
        // returns true.
        long diff = d1.getTime();
        long diff2 = d2.getTime();

        // Calculate difference in milliseconds
        long diff_In_Millis = diff2 - diff;
        // Calculate difference in minutes
        if (diff_In_Millis >= 15 * 60 * 1000) {

            return true;

        } else {
            return false;
        }
    }

    private void checkstate() {
        LogUtils.debug("Graphs ", "list ?"+vehicleList.size() );
        // Each vehicle gets at most one state: the first entry in state_list whose name appears in
        // its location in one of three forms. Vehicles that match none are left out of the chart.
        for (int i = 0; i < vehicleList.size(); i++) {
            LogUtils.debug("GraphsIndiaMap", "List Size" + vehicleList.size());
            String location = vehicleList.get(i).getLocation();
            int id = vehicleList.get(i).getVehicleID();
            vehicleList.get(i).getLatitude();
            vehicleList.get(i).getLongitude();
            vehicleList.get(i).getVehicleWebID();
            for (int k = 0; k < state_list.size(); k++) {
                // Example: a location ending in "Haryana - India" fails this test and passes the
                // next one, giving Haryana.
                if (location.contains(state_list.get(k) + "-"+ "India")) {
                    vehId.add(id);
                    // put overwrites the same id with the same kind of match, while vehId records
                    // every match, duplicates included.
                    VehId_VehNAme.put(id, state_list.get(k));
                    break;

                }else if (location.contains(state_list.get(k) + " - "+ "India")) {
                    VehId_VehNAme.put(id, state_list.get(k));
                    vehId.add(id);
                    break;

                }else if (location.contains(state_list.get(k) + "-") || location.contains("J & K" + "-")){
                    VehId_VehNAme.put(id, state_list.get(k));
                    vehId.add(id);
                    break;
                }
            }
        }

    // Continues the chain: printMap, then createstateVehmap, then drawChart.
    printMap();
    }

    private void printMap() {

        // The loop only logs; the call after it is what moves the chain on.
        for (Integer vehid: VehId_VehNAme.keySet()) {
                String s = VehId_VehNAme.get(vehid);
                    LogUtils.debug("GraphsIndiaMap", "ID >>" + vehid + " State >> " + s);
        }
        createstateVehmap();
    }


    private void createstateVehmap()
    {

        //group the vehicle ids by state
        for (Integer vehid: VehId_VehNAme.keySet()) {
            String vehname = VehId_VehNAme.get(vehid);
            // ids_ receives each distinct id once, because the keys of VehId_VehNAme are unique.
            ids_.add(vehid);
            putInMap(vehname, vehid);
        }
        // veh_map must be complete before drawChart reads it through getData. It is not cleared
        // here, so grouping adds to whatever earlier runs put in it.
        checkmap();
        drawChart();
    }

    private void checkmap() {

        for (String key : veh_map.keySet()) {
            LogUtils.debug("GraphsIndiaMap", "State >>" + key +" ID List >> " + veh_map.get(key).size());

        }
    }

    private void putInMap(String state ,int ids) {
        LogUtils.debug("GraphsIndiaMap", "STATE? "+ state +"IDs "+ids );

        // Example: ids 4 and then 9 for Goa give veh_map {"Goa": [4, 9]}, a bar of height 2.
        if (veh_map.containsKey(state)) {
            veh_map.get(state).add(ids);
        } else {
            // First id for this state, so create its list.
            List<Integer> id_list = new ArrayList<Integer>();
            id_list.add(ids);
            veh_map.put(state, id_list);
        }

    }

    private void drawChart() {
        LogUtils.debug("GraphsBubble", "Drawing chart");
        // A new chart object is built on every call and only takes effect once setChart below
        // hands it to the view.
        vertical = AnyChart.vertical();
        vertical.animation(true);
        vertical.title().enabled(true);
        vertical.title().useHtml(true);

        vertical.animation(true);

        vertical.title().enabled(true);
        vertical.title().useHtml(true);
        vertical.title()
                .padding(0d, 0d, 10d, 0d)
                .text(getString(R.string.text_vehicles_per_state));

        vertical.yGrid(true)
                .xGrid(true)
                .xMinorGrid(true)
                .yMinorGrid(true);

        vertical.xAxis(true)
                .labels(true);
        vertical.yAxis(true).title(getString(R.string.text_number_of_vehicles));

        vertical.legend().enabled(false);

        // Rows from getData carry x (the state code) and value (the vehicle count); this mapping
        // binds those two fields to the bar series.
        Set set = Set.instantiate();
        set.data(getData());
        Mapping mappingUnion = set.mapAs("{ x: 'x', value: 'value' }");
        Bar bar = vertical.bar(mappingUnion);

        bar.labels().format("{%Value}");
        bar.fill("#FFADAD",1);

        // The y axis starts at zero, so bar heights are proportional to counts.
        vertical.yScale().minimum(0d);

        vertical.labels(true);
        vertical.tooltip()
                .displayMode(TooltipDisplayMode.UNION)
                .positionMode(TooltipPositionMode.POINT)
                .unionFormat("function() {\n" +
                        "      return 'Plain: $' + this.points[1].value + ' mln' +\n" +
                        "        '\\n' + 'Fact: $' + this.points[0].value + ' mln';\n" +
                        "    }");
        vertical.interactivity().hoverMode(HoverMode.BY_X);

        // Tooltips are disabled, so the tooltip settings above are not shown.
        vertical.tooltip().enabled(false);

        vertical.yAxis(true);
        vertical.yAxis(true);
        vertical.yAxis(true)
                .labels()
                .format("{%Value}");
        // The listener asks the chart to send the tapped point's x and value fields; x is the
        // state code that the tap is resolved from.
        vertical.setOnClickListener(new ListenersInterface.OnClickListener(new String[]{"x", "value"}) {
            @Override
            public void onClick(Event event) {
                // A tap acts only while the static i is 0. This class only ever increments it, so
                // after one handled tap later taps do nothing unless i is reset elsewhere.
                if(i == 0){
                    String if_string = event.getData().get("x");
                    String value= event.getData().get("value");
                    LogUtils.debug("TAG", "name ?"+ if_string +" value ?"+value );

                    getvehNamefromCode(if_string);
                    i++;
                }

            }
        });
        vertical.xAxis(true)
                .labels()
                .fontSize(10);

        charts.setChart(vertical);

        // The blocking dialog is closed on the main thread 3 s after the chart is handed to the
        // view. The isShowing check covers the case where onPause already closed it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 3000);



    }

    /**
     * A separate spinner for bar-tap lookups that neither Back nor an outside touch can cancel;
     * getfromDataBase dismisses it.
     */
    @SuppressLint("WrongConstant")
    private void showDialog() {
        //this method shows the dialog when the data is getting from the database
        waitingdialog = new ProgressDialog(getActivity());
        waitingdialog.setMessage(getString(R.string.please_wait));
        waitingdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitingdialog.setProgress(0);
        waitingdialog.setCancelable(false);
        waitingdialog.setMax(100);
        waitingdialog.setCanceledOnTouchOutside(false);
        waitingdialog.show();


    }

    /**
     * Adds a jumpLine field to each row besides x and value. getData always passes 0, and the
     * mapping in drawChart reads only x and value.
     */
    private class CustomDataEntry extends ValueDataEntry {
        public CustomDataEntry(String x, Number value,
                               Number jumpLine) {
            super(x, value);
            setValue("jumpLine", jumpLine);
        }
    }

    /**
     * Maps a state code back to its name by scanning the table. "DN" is the code of two states, so
     * a tap on it opens whichever of them with vehicles the HashMap yields first.
     */
    private void getvehNamefromCode(String code) {

        //get the state name from the code
        for (String key : state_id_map.keySet()) {
            // The veh_map check skips states whose code matches but that have no vehicles; if no
            // state passes, nothing opens.
            if (state_id_map.get(key).equals(code) && veh_map.containsKey(key)) {
                LogUtils.debug("GRaphs Vertical", "NAME ?" + key );
                getfromDataBase(key);
                break;
            }
        }



    }

    private List<DataEntry> getData() {
        List<DataEntry> data = new ArrayList<>();
        LogUtils.debug("GraphsIndiaMap", "veh map size? " + veh_map.keySet().size());
        // Builds one row per state with vehicles, in HashMap order. Example: veh_map {"Punjab":
        // [3, 7], "Goa": [9]} gives rows ("PB", 2) and ("GA", 1). States that share a code get
        // separate rows with the same x.
        for (String state: veh_map.keySet()) {
            LogUtils.debug("GraphsIndiaMap", "Adding Data");
            String code = state_id_map.get(state);
            data.add(new CustomDataEntry(code, veh_map.get(state).size(), 0));
        }
        return data;
    }

    private void state_ID() {

        //hashmap for state
        state_id_map.put("Jammu and Kashmir","JK");
        state_id_map.put("Punjab","PB");
        state_id_map.put("Himachal Pradesh","HP");
        state_id_map.put("Haryana","HR");
        state_id_map.put("Rajasthan","RJ");
        state_id_map.put("Delhi","DL");
        state_id_map.put("Uttarakhand","UK");
        state_id_map.put("Uttar Pradesh","UP");
        state_id_map.put("Bihar","BR");
        state_id_map.put("Madhya Pradesh","MP");
        state_id_map.put("Daman and Diu","DN");
        state_id_map.put("Maharashtra","MH");
        state_id_map.put("Gujarat","GJ");
        state_id_map.put("Jharkhand","JH");
        state_id_map.put("Chhattisgarh","CT");
        state_id_map.put("Andhra Pradesh","AP");
        state_id_map.put("Telangana","TS");
        state_id_map.put("Odisha","OR");
        state_id_map.put("West Bengal","WB");
        state_id_map.put("Tamil Nadu","TN");
        state_id_map.put("Karnataka","KA");
        state_id_map.put("Kerala","Kl");
        state_id_map.put("Assam","AS");
        state_id_map.put("Manipur","MN");
        state_id_map.put("Nagaland","NL");
        state_id_map.put("Meghalaya","ML");
        state_id_map.put("Sikkim","SK");
        state_id_map.put("Tripura","TR");
        state_id_map.put("Arunachal Pradesh","AR");
        state_id_map.put("Mizoram","MZ");
        state_id_map.put("Dadra and nagar Haveli","DN");
        state_id_map.put("Chandigarh","CH");
        state_id_map.put("Puducherry","PY");
        state_id_map.put("Lakshadweep","LD");
        state_id_map.put("Andaman and Nicobar Islands","AN");
        state_id_map.put("Goa","GA");

    }

    private void getfromDataBase(String vehName) {

        showDialog();

        // The lookups are posted to the main thread 1 s after the spinner is shown, and they run
        // on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               // For each id in the tapped state, the name, LatLng and location text are looked
               // up. x keeps one entry per id, while latlng and location_string_list are keyed by
               // name, so two vehicles with the same name leave a single entry in those maps.
               List<Integer> id_list =veh_map.get(vehName);
               List<String> x = new ArrayList<String>();
               HashMap<String , LatLng> latlng = new HashMap<>();
                DatabaseHandler.getInstance(context);
                for (int i = 0; i<id_list.size() ; i++) {
                    // Uses the databaseContentHelper created by the background load.
                    String name = databaseContentHelper.getVehNameFromID(id_list.get(i));
                    LatLng lats = databaseContentHelper.getVehLocFromID(id_list.get(i));
                    String locations = databaseContentHelper.getVehLocStringFromID(id_list.get(i));
                    location_string_list.put(name, locations);
                    x.add(name);
                    latlng.put(name,lats);

                }
                // The spinner is closed before the list activity is started.
                waitingdialog.dismiss();
                displayDialog(vehName,x ,latlng);

            }
        }, 1000);

    }

    private void displayDialog(String vehicleName, List<String> x, HashMap<String, LatLng> latlng) {

        LogUtils.debug("Graphs", "dialog ?" + vehicleName + "lat Lng" + latlng.get(vehicleName));
        try {
            // The Intent carries no extras: the state name, vehicle names, positions and location
            // texts travel in the shared static dto, which is filled before startActivity.
            Intent dialog = new Intent(getActivity(), ActivityAsDialogVehivleListInCities.class);
            dto.setVehname(vehicleName);
            // The cast holds because getfromDataBase always passes an ArrayList.
            dto.setX((ArrayList<String>) x);
            dto.setLatlng(latlng);
            dto.setLocation_string_list(location_string_list);
            startActivity(dialog);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    }
