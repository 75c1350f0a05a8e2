/*
 * Builds a tree-map ("block chart") of how many tracked vehicles are in each Indian state, and
 * opens a vehicle list for the state the user taps. On creation the fragment fills a fixed list of
 * state names and a map of state codes. A background task then loads the vehicle list cached in
 * the local database, and refresh either reuses that cache when it is under 15 minutes old or
 * posts a request to the tracking server, stores each returned vehicle in the database and passes
 * the reloaded list to a main-thread Handler. Both paths end in checkstate, which matches each
 * vehicle's location text to a state, groups vehicle ids per state in veh_map and has DrawChart
 * render one AnyChart block per state. A click on a block turns its code back into a state name,
 * reads that state's vehicles from the database and passes them through the shared dto to a
 * dialog-style activity.
 */
package com.evlato.gt.Fragments.Common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.TreeDataEntry;
import com.anychart.chart.common.listener.Event;
import com.anychart.chart.common.listener.ListenersInterface;
import com.anychart.charts.TreeMap;
import com.anychart.enums.Align;
import com.anychart.enums.LegendLayout;
import com.anychart.enums.Orientation;
import com.anychart.enums.SelectionMode;
import com.anychart.enums.TreeFillingMethod;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlato.gt.Activities.ActivityAsDialogVehivleListInCities;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.Common.DatabaseHandler;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.DTO;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.CityList;
import com.evlato.gt.Vo.VehicleInfo;
import com.evlato.gt.Vo.tcom.Cards;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreeMapFragment extends Fragment {
    /**
     * Static map from IMEI to the mobile number reported for it, refilled on each server fetch;
     * being static it outlives this fragment and is shared by all instances.
     */
    public static Map<String, String> VehicleMapList = new HashMap<String, String>();
    private static String ARG_PARAM1;

    private static String ARG_PARAM2;
    /**
     * Set on the storing task's background thread when the reloaded list is flagged as failed or
     * cannot be read, then read and reset in that task's onPostExecute to show a toast.
     */
    private boolean checkIdAppUpdated = false;
    /**
     * The task created by getDataAsync; onPause cancels it only while its status is RUNNING.
     */
    private AsyncTask<Void, Void, Void> getData;
    private List<CityList> cloud_list;
    /**
     * Static map from the numeric vehicle id in the server response to the vehicle name; the
     * Handler writes it to SharedPreferences after each fetch.
     */
    public static HashMap<Integer,String> vehicleidMap = new HashMap<Integer, String>();
    /**
     * Static click guard for the chart: only a click made while it is 0 is acted on, and nothing
     * in this class sets it back to 0.
     */
    public static int i = 0;
    /**
     * Static reference to VehicleListActivity.dto taken when this class is initialised;
     * displayDialog fills it so the launched activity can read the chosen state's vehicles.
     */
    public static DTO dto = VehicleListActivity.dto;

    private TreeMap treeMap;


    private List<DataEntry> data;

    /**
     * Vehicle name to location text, filled by getfromDataBase and handed on through the dto;
     * entries from earlier clicks stay in it.
     */
    private HashMap<String, String> location_string_list;

    /**
     * Assigned in getDataAsync's background step; the storing task in GetVehicleByVolley inserts
     * fetched vehicles through it, so that step must have run first.
     */
    DatabaseHandler dataBase;

    /**
     * Also created in getDataAsync's background step and then used by GetVehicleByVolley and
     * getfromDataBase, which depend on that step having run before them.
     */
    DatabaseContentHelper databaseContentHelper;

    /**
     * Collects each vehicle id that was matched to a state, in the iteration order of
     * VehId_VehNAme.
     */
    private List<Integer> ids_;

    private List<String> names;

    private Map<String, Integer> city_freq_map;

    /**
     * State name to vehicle ids, declared as a LinkedHashMap so that iteration keeps insertion
     * order.
     */
    Map<String, List<Integer>> city_vehicle_map;

    private AsyncTask<Void, Void, Void> async;

    private AnyChartView charts;

    private Context context;

    private AlertDialog dialog1;

    private FloatingActionButton back;

    private View rootView;

    /**
     * State name to the ids of the vehicles located there; each list's size is a block's value in
     * DrawChart, and the list itself drives the click dialog.
     */
    private Map<String, List<Integer>> veh_map;
    /**
     * Ids of vehicles whose location matched a state, in vehicle-list order, one entry per match.
     */
    private List<Integer> vehId;

    /**
     * Maps a vehicle id to the state name its location matched (a state, not a vehicle name); a
     * repeated id keeps only the last state put for it.
     */
    private Map<Integer, String> VehId_VehNAme;
    /**
     * The list the chart is built from; the Handler replaces it with each freshly stored list and
     * keeps savelist holding the same vehicles.
     */
    ArrayList<VehicleInfo> vehicleList;
    ArrayList<VehicleInfo> savelist;

    private Map<Integer, String> city_names_map=new HashMap<Integer, String>();
    /**
     * Progress dialog shown while data loads and the chart is built; DrawChart closes it three
     * seconds after handing the chart to the view, and onPause closes it at once.
     */
    private ProgressDialog dialog;
    /**
     * State name to the two-letter code used as a block's id, its label and the click key; the
     * codes are all distinct, so getvehNamefromCode can invert the map.
     */
    private Map<String, String> state_id_map;
    /**
     * Ordered state names tried against each location in checkstate; the first name that matches
     * wins.
     */
    private List<String> state_list;
    /**
     * Response parsed in the storing task's onPreExecute on the main thread and read by its
     * doInBackground; a response that does not parse leaves it as an empty array, so no vehicle is
     * stored.
     */
    private JSONArray jarray = new JSONArray();
    private int[] images = {R.drawable.geofence_101, R.drawable.geofence_102, R.drawable.geofence_103,
            R.drawable.geofence_104, R.drawable.geofence_105, R.drawable.geofence_106, R.drawable.geofence_108,
            R.drawable.geofence_110, R.drawable.geofence_111, R.drawable.geofence_114};


    /**
     * Factory that stores both strings in the argument bundle under the ARG_PARAM1 and ARG_PARAM2
     * keys.
     */
    public static TreeMapFragment newInstance(String param1, String param2) {
        TreeMapFragment fragment = new TreeMapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Assigns each vehicle to a state by searching its location text, then continues through
     * printMap and createstateVehmap to draw the chart; vehicles whose location matches no state
     * are left out of the chart.
     */
    private void checkstate() {
        LogUtils.debug("Graphs ", "list ?" + vehicleList.size());

        for (int i = 0; i < vehicleList.size(); i++) {

            String loc = vehicleList.get(i).getLocation();

            int veh_ID = vehicleList.get(i).getVehicleID();

            vehicleList.get(i).getLatitude();

            vehicleList.get(i).getLongitude();

            int webVehID = Integer.parseInt(vehicleList.get(i).getVehicleWebID());


            LogUtils.debug("Graphs", "webId" + webVehID);


            // For each state, three text forms are tried, for example "Punjab-India", "Punjab -
            // India" and "Punjab-". The "J & K-" test does not depend on the state, so a location
            // containing it matches on the first pass and gets the first entry of state_list,
            // Jammu and Kashmir.
            for (int j = 0; j < state_list.size(); j++) {


                String state = state_list.get(j);
                String state_india = state + "-India";
                String state_spaced_india = state + " - India";
                String state_dash = state + "-";
                String state_kashmir = "J & K-";

                // break stops at the first state in list order that matches, so
                // "Delhi-Haryana-India" goes to Haryana (index 3), whose "-India" form matches
                // before Delhi (index 5) is reached.
                if (loc.contains(state_india)) {
                    vehId.add(veh_ID);
                    VehId_VehNAme.put(veh_ID, state_list.get(j));
                    break;
                } else if (loc.contains(state_spaced_india)) {
                    vehId.add(veh_ID);
                    VehId_VehNAme.put(veh_ID, state_list.get(j));
                    break;
                } else if (loc.contains(state_dash) || loc.contains(state_kashmir)) {
                    vehId.add(veh_ID);
                    VehId_VehNAme.put(veh_ID, state_list.get(j));
                    break;
                }


            }

        }


        // printMap logs the mapping and then calls createstateVehmap itself, so this one call runs
        // the rest of the pipeline up to DrawChart.
        printMap();
    }

    /**
     * Logs each id and state pair, then hands off to createstateVehmap; without that call the
     * chart would never be drawn from this path.
     */
    private void printMap() {
        Iterator<Integer> state = VehId_VehNAme.keySet().iterator();
        while (state.hasNext()) {
            int next = state.next();
            LogUtils.debug("GraphsIndiaMap", "ID >>" + next + " State >> " + VehId_VehNAme.get(next));
        }

        createstateVehmap();

    }

    /**
     * Regroups the id-to-state map into veh_map (state to id list) through putInMap, then logs the
     * counts and draws. Example: ids 7 and 9 in Punjab and 12 in Delhi give veh_map {Punjab=[7,
     * 9], Delhi=[12]}, so DrawChart shows blocks PB with value 2 and DL with value 1.
     */
    private void createstateVehmap() {
        Iterator<Integer> iterator = VehId_VehNAme.keySet().iterator();
        while (iterator.hasNext()) {
            int next = iterator.next();
            String state = VehId_VehNAme.get(next);

            ids_.add(next);


            putInMap(state, next);


        }
        checkmap();
        DrawChart();
    }

    private void getcityName(String location, String state, int vehId) {
        String[] parts = location.split(state);
        if (!parts[0].equals("")) {
            // Walk the text before the state backwards to pick out the last "-" separated segment
            StringBuilder reversed = new StringBuilder(parts[0]);
            reversed.reverse();
            reversed.deleteCharAt(0);
            if (reversed.charAt(0) == '-') {
                reversed.deleteCharAt(0);
            }
            String[] segments = reversed.toString().split("-");
            StringBuilder city = new StringBuilder(segments[0]);
            city.reverse();
            LogUtils.debug("Graphs", "city is ? " + city.toString() + " " + vehId);
            if (city.charAt(0) == ' ') {
                city.deleteCharAt(0);
            }
            if (city.charAt(city.length() - 1) == ' ') {
                city.deleteCharAt(city.length() - 1);
            }
            city_names_map.put(vehId, city.toString());
            if (!names.contains(city.toString())) {
                names.add(city.toString());
            }
        }
    }

    private void saveCityName() {
        city_freq_map = new HashMap<>();
        for (String city : new HashSet<>(names)) {
            city_freq_map.put(city, Collections.frequency(city_names_map.values(), city));
            LogUtils.debug("Graphs", "City ? " + city + " frequency " + Collections.frequency(city_names_map.values(), city));
        }
        saveCityList(city_freq_map);
    }

    private void saveCityList(Map<String, Integer> city_freq_map) {
        List<Integer> ids = new ArrayList<>();
        for (String city : city_freq_map.keySet()) {
            for (Integer key : city_names_map.keySet()) {
                int id = key;
                if (city.equalsIgnoreCase(city_names_map.get(id))) {
                    ids.add(id);
                }
            }
            city_vehicle_map.put(city, ids);
            ids = new ArrayList<>();
        }
        printList();
    }

    private void printList() {
        for (String city : city_vehicle_map.keySet()) {
            List<Integer> ids = city_vehicle_map.get(city);
            LogUtils.debug("Graphs Print", "list size ?" + ids.size());
            for (int j = 0; j < ids.size(); j++) {
                LogUtils.debug("Graphs Print ", "City ?" + city + "  vehicle ?" + ids.get(j));
            }
        }
        DrawChart();
    }

    /**
     * Logging only: prints each state with the size of its id list.
     */
    private void checkmap() {
        Iterator<String> iterator = veh_map.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            LogUtils.debug("GraphsIndiaMap", "State >>" + next + " ID List >> " + veh_map.get(next).size());
        }
    }

    /**
     * Appends the id to the state's list and creates the list for the state's first vehicle, so
     * list order follows the iteration order of VehId_VehNAme.
     */
    private void putInMap(String state, int ids) {
        LogUtils.debug("GraphsIndiaMap", "STATE? " + state + "IDs " + ids);

        if (veh_map.containsKey(state)) {
            veh_map.get(state).add(ids);
        } else {
            List<Integer> list = new ArrayList<Integer>();
            list.add(ids);
            veh_map.put(state, list);
        }
    }

    private int findcategory(Integer vid) {

        if (vid > 76) {
            return 9;
        } else if (vid <= 75 && vid >= 51) {
            return 8;
        } else if (vid <= 50 && vid >= 36) {
            return 7;
        } else if (vid <= 35 && vid >= 22) {
            return 6;
        } else if (vid <= 21 && vid >= 18) {
            return 5;
        } else if (vid <= 17 && vid >= 14) {
            return 4;
        } else if (vid <= 13 && vid >= 11) {
            return 3;
        } else if (vid <= 10 && vid >= 8) {
            return 2;
        } else if (vid <= 7 && vid >= 4) {
            return 1;
        } else {
            return 0;
        }


    }

    /**
     * Rebuilds the chart from veh_map: one root entry plus one child per state whose value is that
     * state's vehicle count, then sets the color ranges, styling, click handling and data, and
     * attaches the chart to the view.
     */
    private void DrawChart() {

        data = new ArrayList<>();

        ArrayList<Integer> values = new ArrayList<>();

        // Root of the tree: id "States", no parent and no value; each state entry names "States"
        // as its parent, which AS_TABLE filling uses to nest the blocks under it.
        data.add(new CustomTreeDataEntry("States", null, getString(R.string.state)));
        Iterator<String> iterator = veh_map.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            Random random = new Random();

            String stateId = state_id_map.get(next);
            Log.e("SADA",stateId+"--"+veh_map.get(next).size());
            // veh_map keys come from state_list, and state_id_map holds a code for every name in
            // state_list, so stateId is found for each key.
            data.add(new CustomTreeDataEntry(stateId, "States", stateId, veh_map.get(next).size()));

            // Counts are also kept in values so that the color ranges can be chosen from the
            // largest count and from which ranges actually hold a count.
            values.add(veh_map.get(next).size());


        }


        treeMap = AnyChart.treeMap();
        treeMap.tooltip(false);



        // With no matched vehicles, values is empty and maxVal is 0, so no branch below runs, no
        // ranges are set and only the root entry is in the data.
        int maxVal = values.isEmpty() ? 0 : Collections.max(values);
        ArrayList<String> limitedRange = new ArrayList<>();

        Log.e("MAXY",String.valueOf(maxVal));
        // Ranges are 20 wide. Up to a max of 20 one range is set; up to 100 each 20-wide range up
        // to the one holding the max is kept only if some state count falls in it; above 100 all
        // six are set and the last is open-ended. Example: counts {3, 27, 58} have max 58 and keep
        // 1–20, 21–40 and 41–60, while {25, 58} drop 1–20.
        if(maxVal > 0 && maxVal <=20 ) {
            treeMap.colorScale().ranges(new String[]{
                    "{ from: 1, to: 20 }",
            });
        }
        else if (maxVal > 20 && maxVal <=40 ){

            if (checkRangeDataAvailable(values,1,20)){
                limitedRange.add("{ from: 1, to: 20 }");

            }
            if (checkRangeDataAvailable(values,21,40)){
                limitedRange.add("{ from: 21, to: 40 }");

            }

            String[] ranges = limitedRange.toArray(new String[limitedRange.size()]);
            treeMap.colorScale().ranges(ranges);

        }
        else if (maxVal > 40 && maxVal <=60){
            if (checkRangeDataAvailable(values,1,20)){
                limitedRange.add("{ from: 1, to: 20 }");

            }
            if (checkRangeDataAvailable(values,21,40)){
                limitedRange.add("{ from: 21, to: 40 }");

            }
            if (checkRangeDataAvailable(values,41,60)){
                limitedRange.add("{ from: 41, to: 60 }");

            }

            String[] ranges = limitedRange.toArray(new String[limitedRange.size()]);
            treeMap.colorScale().ranges(ranges);
        }

        else if (maxVal > 60 && maxVal <=80){
            if (checkRangeDataAvailable(values,1,20)){
                limitedRange.add("{ from: 1, to: 20 }");

            }
            if (checkRangeDataAvailable(values,21,40)){
                limitedRange.add("{ from: 21, to: 40 }");

            }
            if (checkRangeDataAvailable(values,41,60)){
                limitedRange.add("{ from: 41, to: 60 }");

            }
            if (checkRangeDataAvailable(values,61,80)){
                limitedRange.add("{ from: 61, to: 80 }");

            }

            String[] ranges = limitedRange.toArray(new String[limitedRange.size()]);
            treeMap.colorScale().ranges(ranges);
        }

        else if (maxVal > 80 && maxVal <=100){
            if (checkRangeDataAvailable(values,1,20)){
                limitedRange.add("{ from: 1, to: 20 }");

            }
            if (checkRangeDataAvailable(values,21,40)){
                limitedRange.add("{ from: 21, to: 40 }");

            }
            if (checkRangeDataAvailable(values,41,60)){
                limitedRange.add("{ from: 41, to: 60 }");

            }
            if (checkRangeDataAvailable(values,61,80)){
                limitedRange.add("{ from: 61, to: 80 }");

            }
            if (checkRangeDataAvailable(values,81,100)){
                limitedRange.add("{ from: 81, to: 100 }");

            }

            String[] ranges = limitedRange.toArray(new String[limitedRange.size()]);
            treeMap.colorScale().ranges(ranges);
        }

        else if (maxVal > 100) {
            treeMap.colorScale().ranges(new String[]{
                    "{ from: 1, to: 20 }",
                    "{ from: 21, to: 40 }",
                    "{ from: 41, to: 60 }",
                    "{ from: 61, to: 80 }",
                    "{ from: 81, to: 100}",
                    "{ greater: 100 }"
            });
        }

        // Six colors, one for each range in the over-100 case; the branches above can set fewer
        // ranges than there are colors.
        treeMap.colorScale().colors(new String[]{
                "#ffee58",
                "#fbc02d",
                "#f57f17",
                "#c0ca33",
                "#689f38",
                "#2e7d32"
        });
        treeMap.padding(10d, 10d, 10d, 20d);
        // Depth 2 covers the root header and the state blocks below it.
        treeMap.maxDepth(2d);

        treeMap.hovered()
                .fill("#bdbdbd", 1d);
        // Selection is turned off, so a click only reaches the listener below and marks nothing.
        treeMap.selectionMode(SelectionMode.NONE);

        treeMap.legend().enabled(true);
        treeMap.legend()
                .padding(0d, 0d, 0d, 20d)
                .position(Orientation.RIGHT)
                .align(Align.TOP)
                .itemsLayout(LegendLayout.VERTICAL);

        // Labels and headers both show the custom "product" field that CustomTreeDataEntry stores:
        // the state code on a block and the R.string.state text on the root header.
        treeMap.labels().useHtml(true);
        treeMap.labels().fontColor("#212121");
        treeMap.labels().fontSize(12d);

        treeMap.labels().format("function() {\n" +
                "      return this.getData('product');\n" +
                "    }");
        treeMap.headers().format("function() {\n" +
                "    return this.getData('product');\n" +
                "  }");

        // The listener asks for the "product" and "value" fields of the clicked point; product is
        // the state code, which getvehNamefromCode turns back into a state name.
        treeMap.setOnClickListener(new ListenersInterface.OnClickListener(new String[]{"product", "value"}) {
            @Override
            public void onClick(Event event) {
                if (i == 0) {
                    LogUtils.debug("TAG", "name ?" + event.getData().get("product") + " value ?" + event.getData().get("value"));
                    getvehNamefromCode(event.getData().get("product"));
                    i++;
                }

            }
        });

        // AS_TABLE takes the flat list and builds the tree from each entry's parent id.
        treeMap.data(data, TreeFillingMethod.AS_TABLE);

        charts.setChart(treeMap);
        // The progress dialog stays up for 3000 ms after the chart is set; the Handler is bound to
        // this thread's looper, so the dismiss runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },3000);



    }


    /**
     * Builds a list of each integer from i to j inclusive, keeps only those that also occur in
     * temprange, and reports whether any remain. Example: temprange {3, 27} with i 21 and j 40
     * leaves [27], so true; with i 41 and j 60 nothing remains, so false.
     */
    private boolean checkRangeDataAvailable(ArrayList<Integer> temprange, int i, int j) {
        List<Integer> range = new ArrayList<>();
            for (int k = i ; k <= j; k++){
                range.add(k);
            }

        range.retainAll(temprange);
        if (range.size() > 0){
            range.clear();
            return true;
        }
        range.clear();
        return false;
    }



    /**
     * Tree entry that adds a "product" field, which the label and header format functions and the
     * click listener read.
     */
    public class CustomTreeDataEntry extends TreeDataEntry {
        /**
         * Constructor for a state block, with the vehicle count as the block's value.
         */
        CustomTreeDataEntry(String id,
                            String parent,
                            String product,
                            Integer value) {
            super(id, parent, value);
            setValue("product", product);

        }

        /**
         * Constructor without a value, used for the root entry "States".
         */
        CustomTreeDataEntry(String id,
                            String parent,
                            String product) {
            super(id, parent);
            setValue("product", product);

        }
    }





    /**
     * Sets up the views and the progress dialog, styles the back button by theme, hides the Home
     * counters, allocates the per-fragment collections and fills the two state tables, then starts
     * loading. The allocations and state tables must come before getDataAsync, because loading
     * ends in checkstate and DrawChart, which use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.graphs, container, false);

        charts = (AnyChartView) rootView.findViewById(R.id.anychart);

        context = getActivity();

        dialog = new ProgressDialog(rootView.getContext());
        dialog.setMessage(getString(R.string.text_building_block_chart));
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);


        back = rootView.findViewById(R.id.backMap);

        // Theme value 0 picks the dark back icon on a dark background; any other value picks the
        // light icon on a teal background.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            back.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.ic_back_dark));
            back.setBackgroundColor(Color.parseColor("#30333D"));
        } else {
            back.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.ic_back_light));
            back.setBackgroundColor(Color.parseColor("#59b2bf"));
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();

            }
        });



        Home.mToolbar.setTitle(getString(R.string.block_chart));

        Home.hideAndShowFilters(true);
        // Hides the four vehicle counters that the host activity shows, since this chart does not
        // use them.
        getActivity().findViewById(R.id.numberofVeh).setVisibility(View.GONE);
        getActivity().findViewById(R.id.numberofVehyellow).setVisibility(View.GONE);
        getActivity().findViewById(R.id.numberofVehred).setVisibility(View.GONE);
        getActivity().findViewById(R.id.numberofVehgreen).setVisibility(View.GONE);
        location_string_list = new HashMap<String, String>();
        vehId = new ArrayList<>();

        VehId_VehNAme = new HashMap<>();

        veh_map = new HashMap<>();

        ids_ = new ArrayList<>();

        state_id_map = new HashMap<>();

        state_list = new ArrayList<String>();

        // Must run before getDataAsync: checkstate reads state_list and DrawChart reads
        // state_id_map.
        addstates();
        state_ID();


        cloud_list = new ArrayList<>();
        names = new ArrayList<>();
        city_vehicle_map = new LinkedHashMap<>();
        vehicleList = new ArrayList<VehicleInfo>();
        savelist = new ArrayList<VehicleInfo>();

        getDataAsync();

        return rootView;
    }

    /**
     * Reverse lookup by a linear scan of state_id_map, stopping at the first name whose code
     * equals the clicked product. If nothing matches, as with the root header's text, nothing
     * further happens.
     */
    private void getvehNamefromCode(String code) {
        Iterator<String> iterator = state_id_map.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();

            if (state_id_map.get(next).equals(code)) {
                LogUtils.debug("GRaphs Vertical", "NAME ?" + next);
                getfromDataBase(next);
                break;
            }

        }
    }

    /**
     * Sets Home.fromGraphs, closes the loading dialog and cancels the load task while it runs;
     * getData is assigned even when no activity was attached to start it, in which case its status
     * is PENDING and no cancel is made.
     */
    @Override
    public void onPause() {
        super.onPause();
        Home.fromGraphs = true;

        if (dialog.isShowing())
            dialog.dismiss();
        if (getData.getStatus() == AsyncTask.Status.RUNNING)
            getData.cancel(true);


    }

    /**
     * Starts another load only when the chart view has no first child view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (charts.getChildAt(0) == null)
            getDataAsync();

    }

    /**
     * Reads the vehicle list cached in the local database on a pool thread, appends it to
     * vehicleList and publishes it to the application object; onPostExecute then calls refresh on
     * the main thread to choose between that cache and a server fetch.
     */
    private void getDataAsync() {
        getData = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                dataBase = DatabaseHandler.getInstance(getActivity());
                databaseContentHelper = new DatabaseContentHelper(context);
                try {
                    savelist = databaseContentHelper.getVehicleListFromDB();
                    vehicleList.addAll(savelist);
                    GtropyLocationApplication.SetVehicleList(vehicleList);
                } catch (Exception ex) {
                    // A failed read is reported with the R.string.login toast, posted to the main
                    // looper because a Toast needs a looper thread and this background thread is
                    // not one.
                    try {
                        final String message = getResources().getString(R.string.login);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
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
        // With no attached activity the task is created but never started, so nothing loads and
        // the dialog is not shown.
        if (getActivity() != null)
            getData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * For each vehicle in the state, reads its name, coordinates and location text through
     * databaseContentHelper, then opens the list. next always comes from a drawn block, which was
     * built from a veh_map key, so id is present. Vehicles that share a name end up as one entry
     * in latlng and location_string_list, while names keeps both.
     */
    private void getfromDataBase(String next) {

        List<Integer> id = veh_map.get(next);
        List<String> names = new ArrayList<>();

        HashMap<String, LatLng> latlng = new HashMap<>();


        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context);

        for (int j = 0; j < id.size(); j++) {
            String vehicleName = databaseContentHelper.getVehNameFromID(id.get(j));
            LatLng location = databaseContentHelper.getVehLocFromID(id.get(j));
            String locationString = databaseContentHelper.getVehLocStringFromID(id.get(j));
            location_string_list.put(vehicleName, locationString);
            names.add(vehicleName);
            latlng.put(vehicleName, location);
        }

        displayDialog(next, names, latlng);


    }

    /**
     * Online: reuses vehicleList when it is non-empty and the last update is under 15 minutes old,
     * and otherwise fetches from the server. Offline: replaces the main container with TapToRetry
     * under the back-stack name "a".
     */
    public void refresh() {
        if (Utility.isConnectedToInternet(getActivity())) {
            if (vehicleList != null && vehicleList.size() > 0 && !getTimeShift()) {

                LogUtils.debug("Graphs", "Old Data");
                checkstate();
            } else {

                LogUtils.debug("got The", "New Data");
                GetVehicleByVolley();
            }


        } else {
            TapToRetry tapToRetry = new TapToRetry();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.replace(R.id.container_body, tapToRetry);


            fragmentTransaction.addToBackStack("a").commit();

        }
    }

    /**
     * Both times are parsed at minute precision with the same "dd/MM/yyyy HH:mm" pattern; the
     * current time is formatted and parsed again to drop its seconds. The result is true at
     * 15*60*1000 = 900000 ms or more. Example: a stored 10:00 and a current 10:14:59 give 14
     * minutes, so false and the cache is reused; at 10:15 it is true.
     */
    private boolean getTimeShift() {
        boolean compair = false;
        String time1 = Utility.getlastupdatetime(getActivity());
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = format.parse(time1);
            Date date = new Date();
            date2 = format.parse(format.format(date));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        long differenceInTime = date2.getTime() - date1.getTime();
        if (differenceInTime >= 15 * 60 * 1000) {
            compair = true;
        } else {
            compair = false;
        }
        return compair;
    }

    /**
     * Passes the state name, vehicle names, coordinates and location texts through the static dto
     * rather than the intent, so the dto must be filled before startActivity, as it is here.
     */
    private void displayDialog(String next, List<String> x, HashMap<String, LatLng> latlng) {
        LogUtils.debug("Graphs", "dialog ?" + next + "lat Lng" + latlng.get(next));
        Intent intent = new Intent(getActivity(), ActivityAsDialogVehivleListInCities.class);
        dto.setVehname(next);
        dto.setX((ArrayList<String>) x);
        dto.setLatlng(latlng);
        dto.setLocation_string_list(location_string_list);
        startActivity(intent);


    }

    /**
     * Order matters for checkstate's first-match rule. Each name here must equal a key in state_ID
     * exactly, or DrawChart finds no code for that state.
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
     * Pairs each name from addstates with the code used as its block id, label and click key.
     */
    private void state_ID() {


        state_id_map.put("Jammu and Kashmir", "JK");
        state_id_map.put("Punjab", "PB");
        state_id_map.put("Himachal Pradesh", "HP");
        state_id_map.put("Haryana", "HR");
        state_id_map.put("Rajasthan", "RJ");
        state_id_map.put("Delhi", "DL");
        state_id_map.put("Uttarakhand", "UK");
        state_id_map.put("Uttar Pradesh", "UP");
        state_id_map.put("Bihar", "BR");
        state_id_map.put("Madhya Pradesh", "MP");
        state_id_map.put("Daman and Diu", "DD");
        state_id_map.put("Maharashtra", "MH");
        state_id_map.put("Gujarat", "GJ");
        state_id_map.put("Jharkhand", "JH");
        state_id_map.put("Chhattisgarh", "CT");
        state_id_map.put("Andhra Pradesh", "AP");
        state_id_map.put("Telangana", "TS");
        state_id_map.put("Odisha", "OR");
        state_id_map.put("West Bengal", "WB");
        state_id_map.put("Tamil Nadu", "TN");
        state_id_map.put("Karnataka", "KA");
        state_id_map.put("Kerala", "Kl");
        state_id_map.put("Assam", "AS");
        state_id_map.put("Manipur", "MN");
        state_id_map.put("Nagaland", "NL");
        state_id_map.put("Meghalaya", "ML");
        state_id_map.put("Sikkim", "SK");
        state_id_map.put("Tripura", "TR");
        state_id_map.put("Arunachal Pradesh", "AR");
        state_id_map.put("Mizoram", "MZ");
        state_id_map.put("Dadra and nagar Haveli", "DN");
        state_id_map.put("Chandigarh", "CH");
        state_id_map.put("Puducherry", "PY");
        state_id_map.put("Lakshadweep", "LD");
        state_id_map.put("Andaman and Nicobar Islands", "AN");
        state_id_map.put("Goa", "GA");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }



    /**
     * Copies the map with its keys turned into decimal strings, since JSONObject keys must be
     * strings; for example {101="Truck A"} becomes {"101":"Truck A"}.
     */
    private Map<String, String> getConvertedMap(HashMap<Integer,String> map){
        Map<String, String> hashMapConv = new ConcurrentHashMap<>();
        for(Integer key : map.keySet())
        {
            hashMapConv.put(String.valueOf(key), map.get(key));
        }
        return hashMapConv;
    }

    /**
     * Writes vehicleidMap as one JSON string under "My_map" in the private "MyVariables"
     * preferences file. The old value is removed and committed first, then the new string is put
     * and committed; commit writes synchronously. With no attached activity the
     * NullPointerException is caught and printed and nothing is saved.
     */
    private void saveHashMap(HashMap<Integer,String> map) {
        Map<String, String> hashMapConv = getConvertedMap(map);

        try {
            SharedPreferences pref = getActivity().getSharedPreferences(
                    "MyVariables", Context.MODE_PRIVATE);
            if(pref != null) {
                SharedPreferences.Editor editor = pref.edit();
                JSONObject jsonObject = new JSONObject(hashMapConv);
                String jsonString = jsonObject.toString();

                editor.remove("My_map").commit();

                editor.putString("My_map", jsonString);

                editor.commit();
            }

        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }




    /**
     * When online, wipes the stored vehicle table and vehicleList, POSTs the login fields with
     * Volley, and hands the JSON array response to a second AsyncTask that stores each vehicle and
     * then messages the Handler. When offline, it shows TapToRetry.
     */
    public void GetVehicleByVolley() {
        if (Utility.isConnectedToInternet(rootView.getContext())) {

            checkIdAppUpdated = false;
            databaseContentHelper.clearAllVehicleList();
            vehicleList = new ArrayList<>();




            try {

                String url = "http://203.0.113.10/tracking/homepagedata/";
                LogUtils.debug("   url", url + "");

                StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        // onResponse runs on the main thread, so parsing is started there and the
                        // per-vehicle storing is moved to a pool thread.
                        async = new AsyncTask<Void, Void, Void>() {
                            ProgressDialog progressDialogForStoring;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                progressDialogForStoring = new ProgressDialog(context);
                                progressDialogForStoring.setMessage(
                                                getResources().getString(R.string.data) +
                                                getResources().getString(R.string.saving));
                                progressDialogForStoring.setIndeterminate(true);
                                progressDialogForStoring.setCancelable(true);
                                progressDialogForStoring.show();
                                // savelist is emptied and the empty list is published to the
                                // application object while the new data is being stored.
                                savelist.clear();
                                GtropyLocationApplication.SetVehicleList(savelist);
                                try {
                                    jarray = new JSONArray(response.toString());
                                } catch (JSONException e) {
                                    LogUtils.debug("JSONException", "" + e.getMessage());
                                    jarray = new JSONArray();
                                    Toast.makeText(context.getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                try {
                                    LogUtils.debug("Vehicle List", "" + response.toString());
                                    LogUtils.debug("Vehicle jarray", "" + jarray.toString());
                                    LogUtils.debug("Vehicle List size", "" + jarray.length());
                                    int listSize = 0;
                                    // One record per array element. The inner try means a record
                                    // with a missing or malformed field is logged and skipped
                                    // while the rest are still stored. listSize counts each
                                    // element, skipped ones included, so it is the record's
                                    // 1-based position in the response and becomes the first
                                    // VehicleInfo argument.
                                    for (int i = 0; i < jarray.length(); i++) {
                                        listSize += 1;
                                        try {
                                        JSONObject json_data = jarray.getJSONObject(i);
                                        String Vehicle = json_data.getString("Vehicle");
                                        String VehicleId = json_data.getString("VehicleId");
                                        String Lati = json_data.getString("Lati");
                                        String Long = json_data.getString("Long");
                                        String Date = json_data.getString("Date");
                                        String Imei = json_data.getString("Imei");

                                        String Location = json_data.getString("Location");
                                        int Moving_int = Integer.parseInt(json_data.getString("Moving"));
                                        int NoDate_int = Integer.parseInt(json_data.getString("NoDate"));
                                        int Comp_int = Integer.parseInt(
                                                json_data.getString("CompanyId"));
                                        String TrackNum = json_data.getString("TrackNum");
                                        String ExtraInfo = json_data.getString("ExtraInfo");

                                        String Mobile = json_data.getString("Mobile");
                                        String Device = json_data.getString("Device");
                                        String DriverMobile = json_data.getString("DriverMobile");
                                        String IdleTime = json_data.getString("IdleTime");

                                        String FltSpeed = json_data.getString("FltSpeed");
                                        String group = json_data.getString("group");
                                        int AngleInt = json_data.getInt("Angle");
                                        String VehType = json_data.getString("VehTypeName");

                                        // DelayTime is optional: optString gives an empty string
                                        // when it is absent, parseInt then fails, and delayTime
                                        // stays 0.
                                        String temp =json_data.optString("DelayTime");
                                        int delayTime = 0;
                                        try {delayTime = Integer.parseInt(temp);}
                                        catch (NumberFormatException e){}
                                        String tripstatus = String.valueOf(json_data.getString("TripStatus"));
                                        // FleetCards must be present, or getJSONArray throws and
                                        // the record is skipped; a non-empty array is turned into
                                        // Cards objects by Gson, and an empty one leaves an empty
                                        // list.
                                        JSONArray cards = json_data.getJSONArray("FleetCards");
                                        ArrayList<Cards> cardsArrayList = new ArrayList<>();
                                        if (cards.length() != 0) {
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<List<Cards>>() {
                                            }.getType();
                                            cardsArrayList = gson.fromJson(cards.toString(), type);
                                        }

                                        int cardsETOA = json_data.getInt("Qty");
                                        String ETOA = String.valueOf(json_data.getString("Etoa"));
                                        // An empty or "0" driver mobile and an empty device are
                                        // stored as fixed placeholder texts instead.
                                        if (DriverMobile.length() == 0 || DriverMobile.equals("0")) {
                                            DriverMobile = "Doesn't Exist";
                                        }
                                        if (Device.length() == 0) {
                                            Device = "Not Defined";
                                        }
                                        double Angle = -AngleInt * Math.PI / 180;
                                        double angleR = Math.sin(Angle);
                                        double angleL = Math.cos(Angle);

                                        VehicleInfo vb = new VehicleInfo(listSize, Vehicle, Date, Lati, Long, Imei, VehicleId, Location, Moving_int, NoDate_int, Comp_int, TrackNum, ExtraInfo, Mobile, Device, DriverMobile, IdleTime, FltSpeed, tripstatus, cardsETOA, ETOA, group, cardsArrayList, AngleInt, VehType, 0, 0, delayTime);

                                        // Vehicles that getNonGpsCheck flags get a fixed trip
                                        // status before they are stored.
                                        if (Utility.getNonGpsCheck(vb)) {
                                            vb.setTripStatus("Vehicle without GPS");
                                        }



                                        // VehicleId must be numeric here; otherwise parseInt
                                        // throws and the record is skipped before it reaches the
                                        // database.
                                        vehicleidMap.put(Integer.parseInt(VehicleId), Vehicle);
                                        LogUtils.debug("ID >> " + VehicleId, "Name >> " + Vehicle);
                                        LogUtils.debug("HEllo ", "Check if lag takes place----------------------------" + vb.getVehicleName());

                                        dataBase.InsertVehicleListData(vb);

                                        String vehicleMobile = Mobile;
                                        // Records the mobile number for each IMEI; when an IMEI
                                        // appears more than once, the last record's number is
                                        // kept.
                                        if (VehicleMapList.containsKey(Imei)) {
                                            if (vehicleMobile != VehicleMapList.get(Imei)) {
                                                VehicleMapList.put(Imei, vehicleMobile);
                                            }
                                        } else {
                                            VehicleMapList.put(Imei, vehicleMobile);
                                        }
                                        } catch (Exception e) {
                                            LogUtils.debug("Error", String.valueOf(e));
                                        }



                                    }


                                } catch (Exception e) {
                                    LogUtils.debug("Error", String.valueOf(e));
                                }

                                // The list used afterwards is read back from the database rather
                                // than built from the response, so it holds exactly what was
                                // stored.
                                try {
                                    savelist = new ArrayList<>();
                                    vehicleList = new ArrayList<>();
                                    savelist.clear();
                                    savelist = databaseContentHelper.getVehicleListFromDB();
                                    vehicleList.addAll(savelist);
                                    // A first record with company id -1, vehicle id -1 and the
                                    // name "Exception" marks a failed read: the flag is set, the
                                    // list is emptied and it is not published.
                                    if (vehicleList.size() > 0
                                            && vehicleList.get(0).getCompanyId() == -1
                                            && vehicleList.get(0).getVehicleID() == -1
                                            && vehicleList.get(0).getVehicleName()
                                            .equals("Exception")) {
                                        checkIdAppUpdated = true;
                                        vehicleList.clear();
                                    } else {
                                        GtropyLocationApplication.SetVehicleList(vehicleList);
                                        checkIdAppUpdated = false;
                                    }
                                } catch (Exception e) {

                                    checkIdAppUpdated = true;
                                    e.printStackTrace();
                                    LogUtils.debug("Error", e + "  " + e.getMessage());
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);

                                if (progressDialogForStoring != null && progressDialogForStoring.isShowing())
                                    progressDialogForStoring.dismiss();
                                // The flag set on the background thread is shown here as a long
                                // toast on the main thread and then reset.
                                if(checkIdAppUpdated) {
                                    Toast.makeText(context.getApplicationContext(), getResources().getString(R.string.loading) +
                                            getResources().getString(R.string.login), Toast.LENGTH_LONG).show();
                                    checkIdAppUpdated = false;
                                }

                                    // arg1 1 tells the Handler this is a fresh vehicle list; the
                                    // Handler runs checkstate on its own thread to build the
                                    // chart.
                                    Message m = new Message();
                                    m.obj = vehicleList;
                                    m.arg1 = 1;
                                    handler.sendMessage(m);




                            }
                        };
                        if (getActivity() != null)
                            async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request closes the loading dialog and shows a toast only while
                        // an activity is attached.
                        if (dialog.isShowing())
                            dialog.dismiss();
                        if (getActivity() != null)
                            Toast.makeText(rootView.getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("uname", String.valueOf(GtropyLocationApplication.getUserName(context)));
                        params.put("pwd", String.valueOf(GtropyLocationApplication.getPassword(context)));
                        params.put("panelid", String.valueOf(GtropyLocationApplication.getUserType(context)));
                        if (GtropyLocationApplication.getLoginType(context) == 3)
                            params.put("uType", "D");
                        LogUtils.debug("param", String.valueOf(params.keySet()));
                        return params;
                    }
                };

                // 90000 ms (90 seconds) initial timeout, with Volley's default retry count and
                // backoff multiplier.
                strReq.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                GtropyLocationApplication.getInstance(rootView.getContext()).addToRequestQueue(strReq, "Home");

            } catch (Exception e) {
                e.printStackTrace();

                Toast.makeText(rootView.getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Offline: shows TapToRetry in the main container, with an unnamed back-stack entry.
            TapToRetry tapToRetry = new TapToRetry();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.addToBackStack(null);


            fragmentTransaction.replace(
                    R.id.container_body, tapToRetry);


            fragmentTransaction.commit();
        }
    }

    /**
     * Created with the no-argument constructor while the fragment is being constructed, so it is
     * bound to that thread's looper, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 1 carries the freshly stored vehicle list from the storing task.
            if (msg.arg1 == 1) {

                Calendar now = Calendar.getInstance();
                int year = now.get(Calendar.YEAR);
                int month = now.get(Calendar.MONTH); // Note: zero based!
                int day = now.get(Calendar.DAY_OF_MONTH);
                int hour = now.get(Calendar.HOUR_OF_DAY);
                String minute = now.get(Calendar.MINUTE) + "";
                int second = now.get(Calendar.SECOND);

                // Only the minute is zero-padded, for example 7 becomes "07"; day, month and hour
                // stay unpadded, which the "dd/MM/yyyy HH:mm" parse in getTimeShift still accepts
                // because "/" and ":" separate the fields.
                if (minute.length() == 1) {
                    minute = "0" + minute;
                }
                String time = day + "/" + (month + 1) + "/" + year + " " + hour + ":" + minute;
                LogUtils.debug(time, "date");
                // Stores the fetch time that getTimeShift later measures against to decide whether
                // the cache is stale.
                Utility.setlastupdateTime(rootView.getContext(), time);


                ArrayList<VehicleInfo> pref = new ArrayList<VehicleInfo>((ArrayList<VehicleInfo>) msg.obj);
                // vehicleList becomes the list carried by the message, and savelist is refilled
                // with the same vehicles.
                vehicleList = (ArrayList<VehicleInfo>) msg.obj;

                savelist.clear();
                savelist.addAll(vehicleList);

                // Builds and draws the chart from the new list.
                checkstate();


                // Saves the id-to-name map gathered during this fetch to SharedPreferences.
                saveHashMap(vehicleidMap);


            } else if (msg.arg1 == 2) {
                // arg1 2 hands its list to the application object and starts KmsSummaryActivity
                // with the new-task flag.
                GtropyLocationApplication.setKmsSummaryList((ArrayList) msg.obj);
                Intent createIntent = new Intent(context, KmsSummaryActivity.class);
                createIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(createIntent);
            }

        }
    };

}
