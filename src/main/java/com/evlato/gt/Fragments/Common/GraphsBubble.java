/*
 * Loads vehicle records from the local database, finds an Indian state name in each vehicle's
 * location text, groups vehicle ids by state, and draws one AnyChart bubble series per state.
 * onCreateView resets every collection, reads the database and calls refresh. When online and the
 * data is fresh, control runs in order through checkstate, printMap, createstateVehmap, checkmap,
 * drawChart and getData. These steps pass data only through the shared instance maps and lists
 * rather than through return values.
 */
package com.evlato.gt.Fragments.Common;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.anychart.chart.common.dataentry.BubbleDataEntry;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Scatter;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.Common.DatabaseHandler;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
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

public class GraphsBubble extends Fragment {
    /**
     * vehicleList is the list that checkstate scans; savelist holds the raw database result that
     * is copied into it.
     */
    ArrayList<VehicleInfo> vehicleList, savelist;
    private HashMap<String, String> location_string_list;
    private Context context;
    private View rootView;
    private List<String> state_list;
    private List<Integer> vehId;
    /**
     * Maps vehicle id to the matched state name. A vehicle id seen twice keeps only its last state
     * here, while vehId records the id again.
     */
    private Map<Integer, String> VehId_VehNAme;
    private Map<String, Integer> state_veh_map;
    DatabaseHandler dataBase;
    DatabaseContentHelper databaseContentHelper;
    private static String ARG_PARAM1;
    private static String ARG_PARAM2;
    /**
     * Maps state name to the ids found there; its key count sets how many bubble series getData
     * adds.
     */
    private Map<String, List<Integer>> veh_map;
    private List<Integer> ids_;

    private AnyChartView charts;
    /**
     * The one chart object, configured in onCreateView and drawChart, filled in getData and handed
     * to charts.
     */
    private Scatter bubble;
    /**
     * Configured in onCreateView; drawChart dismisses it after a delay only if it is showing at
     * that point.
     */
    private ProgressDialog dialog;

    public GraphsBubble() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument bundle under the ARG_PARAM1 and ARG_PARAM2 keys;
     * onCreateView never reads them back.
     */
    public static GraphsBubble newInstance(String param1, String param2) {
        GraphsBubble fragment = new GraphsBubble();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.graphsbubble_layout, container, false);

        charts = rootView.findViewById(R.id.anychart);
        context = getActivity();
        dialog = new ProgressDialog(rootView.getContext());
        dialog.setMessage("Building Location Tags..");
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        Home.mToolbar.setTitle("Location Chart");
        location_string_list = new HashMap<>();
        state_list = new ArrayList<>();

        addstates();


        bubble = AnyChart.bubble();

        bubble.animation(true);

        bubble.title().enabled(true);
        bubble.title().useHtml(true);
        location_string_list = new HashMap<>();
        state_veh_map = new HashMap<>();
        vehId = new ArrayList<>();
        VehId_VehNAme = new HashMap<>();
        vehicleList = new ArrayList<>();
        savelist = new ArrayList<>();
        veh_map = new HashMap<>();
        ids_ = new ArrayList<>();
        // Assigning a new list drops the states added by the first addstates call, and the call
        // below refills it, so each state appears once.
        state_list = new ArrayList<>();

        addstates();

        dataBase = DatabaseHandler.getInstance(getActivity());
        databaseContentHelper = new DatabaseContentHelper(getActivity());
        try {
            // Any exception from the read or from refresh falls to the catch below, which shows
            // the R.string.login toast.
            savelist = databaseContentHelper.getVehicleListFromDB();

            vehicleList.addAll(savelist);
            // Makes the loaded list available through the application-wide holder.
            GtropyLocationApplication.SetVehicleList(vehicleList);
            refresh();


        } catch (Exception e) {
            // A failure while showing the toast is only printed, so onCreateView still returns
            // rootView.
            try {

                e.printStackTrace();
                Toast.makeText(context.getApplicationContext(), getResources().getString(R.string.login), Toast.LENGTH_SHORT).show();


            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
        return rootView;
    }

    /**
     * Order matters: checkstate stops at the first name that matches, so when a location contains
     * several names, the one listed earlier wins.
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
     * Online with an empty list or data 15 minutes old or more, this only logs and draws nothing.
     * Online with fresh data, it builds the chart from vehicleList. Offline, it swaps
     * container_body for TapToRetry and pushes that onto the back stack under "a".
     */
    public void refresh() {
        if (Utility.isConnectedToInternet(getActivity())) {
            if (vehicleList == null || vehicleList.size() <= 0 || getTimeShift()) {
                LogUtils.debug("got The", "New Data");
            } else {
                LogUtils.debug("Graphs", "Old Data");
                checkstate();
            }
        } else {
            Fragment frg = new TapToRetry();
            final androidx.fragment.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, frg);
            fragmentTransaction.addToBackStack("a").commit();
        }

    }

    /**
     * Reads the stored last-update time and compares it with now, both at minute precision. The
     * current time is formatted and reparsed so that its seconds are dropped. Example: stored
     * 10:00 and now 10:14:59 gives 14 minutes and returns false, while 10:15 gives 900000 ms and
     * returns true.
     */
    private boolean getTimeShift() {
        String starttime = Utility.getlastupdatetime(getActivity());

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date start = null, end = null;

        try {
            start = simpleDateFormat.parse(starttime);
            end = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long timediff = end.getTime() - start.getTime();
        // 15 * 60 * 1000 = 900000 ms, which is fifteen minutes.
        if (timediff >= 15 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * For each vehicle, tests the state names in list order against three forms: "State-India",
     * "State - India" and "State-". Example: "Sector 5, Haryana-India" maps that vehicle to
     * Haryana. A vehicle whose location matches no form is left out of the chart.
     */
    private void checkstate() {

        LogUtils.debug("Graphs ", "list ?" + vehicleList.size());
        for (int i = 0; i < vehicleList.size(); i++) {
            LogUtils.debug("GraphsIndiaMap", "List Size" + vehicleList.size());
            String loc = vehicleList.get(i).getLocation();
            int vehId_ = vehicleList.get(i).getVehicleID();
            vehicleList.get(i).getLatitude();
            vehicleList.get(i).getLongitude();
            vehicleList.get(i).getVehicleWebID();
            for (int j = 0; j < state_list.size(); j++) {
                // Any text with "State-India" also contains "State-", so this branch and the third
                // one map a vehicle the same way. The second form, with spaces around the hyphen,
                // is one the third branch would not catch.
                if (loc.contains(String.valueOf(state_list.get(j) + "-India"))) {
                    vehId.add(vehId_);
                    VehId_VehNAme.put(vehId_, state_list.get(j));
                    break;
                } else if (loc.contains(String.valueOf(state_list.get(j) + " - India"))) {
                    VehId_VehNAme.put(vehId_, state_list.get(j));
                    vehId.add(vehId_);
                    break;
                } else if (loc.contains(String.valueOf(state_list.get(j) + "-"))) {
                    VehId_VehNAme.put(vehId_, state_list.get(j));
                    vehId.add(vehId_);
                    break;
                }
            }

        }
        printMap();
    }

    /**
     * Logs each id-to-state pair and then passes control on to createstateVehmap.
     */
    private void printMap() {

        for (int s : VehId_VehNAme.keySet()) {
            LogUtils.debug("GraphsIndiaMap", "ID >>" + s + " State >> " + VehId_VehNAme.get(s));
        }
        createstateVehmap();
    }


    /**
     * Inverts VehId_VehNAme into veh_map. Example: ids 4 and 9 both in Punjab give {"Punjab": [4,
     * 9]}. Drawing runs only after the whole map is built.
     */
    private void createstateVehmap() {
        for (int j : VehId_VehNAme.keySet()) {
            String state = VehId_VehNAme.get(j);
            ids_.add(j);
            putInMap(state, j);
        }
        checkmap();
        drawChart();
    }

    private void checkmap() {
        for (String j : veh_map.keySet()) {

            LogUtils.debug("GraphsIndiaMap", "State >>" + j + " ID List >> " + veh_map.get(j).size());

        }
    }

    /**
     * Creates the state's id list the first time the state is seen and appends to it after that.
     */
    private void putInMap(String state, int id) {
        LogUtils.debug("GraphsIndiaMap", "STATE? " + state + "IDs " + id);
        if (veh_map.containsKey(state)) {
            veh_map.get(state).add(id);
        } else {
            List<Integer> list = new ArrayList<>();
            list.add(id);
            veh_map.put(state, list);
        }
    }

    /**
     * Sets the chart's title, grid, axis and legend options, then adds the data through getData.
     * It schedules the progress dialog's dismissal 5000 ms later on a Handler for the calling
     * thread's looper.
     */
    private void drawChart() {

        LogUtils.debug("GraphsBubble", "Drawing chart");

        Scatter bubble = this.bubble;

        bubble.animation(true);

        bubble.title().enabled(true);
        bubble.title().useHtml(true);
        bubble.title()
                .padding(0d, 0d, 10d, 0d)
                .text("Best sportsmen training data ' +\n" +
                        "        '<br/><span  style=\"color:#929292; font-size: 12px;\">' +\n" +
                        "        '(bubble size means duration, each bubble represents one training)</span>");


        bubble.yGrid(true)
                .xGrid(true)
                .xMinorGrid(true)
                .yMinorGrid(true);

        // Bubble radii are scaled between 2 and 20 according to each point's size value.
        bubble.minBubbleSize(2d).maxBubbleSize(20d);

        // The x axis is kept without labels or a title, because its x values only keep the bubbles
        // apart.
        bubble.xAxis(true).labels(false);
        bubble.xAxis(true).title("Average pulse during training");
        bubble.xAxis(true).title(false);
        bubble.yAxis(true).title("Number of Vehicles");

        bubble.legend().enabled(true);

        getData();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        }, 5000);

    }

    /**
     * Adds one single-point series per state, in HashMap iteration order rather than state_list
     * order. The counter advances twice per state, so the first state gets training 1 and x 2, and
     * the second gets training 3 and x 4. Both value and size are the state's vehicle count; for
     * example, 3 vehicles gives value 3 and size 3. seriesData is reused for each state and
     * cleared after its series is named.
     */
    private void getData() {
        List<DataEntry> seriesData = new ArrayList<>();
        int vehicle = 1;
        int veh_num;
        LogUtils.debug("GraphsIndiaMap", "veh map size? " + veh_map.keySet().size());
        for (String j : veh_map.keySet()) {
            LogUtils.debug("GraphsIndiaMap", "Adding Data");
            veh_num = vehicle++;
            Integer vehic_num = vehicle++;
            Integer Veh_count = veh_map.get(j).size();
            Integer id = veh_map.get(j).size();

            seriesData.add(new CustomBubbleDataEntry(veh_num, vehic_num, Veh_count, "", id));
            bubble.bubble(seriesData).name(j);

            seriesData.clear();

        }

        // The tooltip script reads the data, value, x and size fields. Each entry gets these from
        // CustomBubbleDataEntry, with data set to an empty string.
        bubble.tooltip()
                .useHtml(true)
                .fontColor("#fff")
                .format("function() {\n" +
                        "        return this.getData('data') + '<br/>' +\n" +
                        "          'Vehicles: <span style=\"color: #d2d2d2; font-size: 12px\">' +\n" +
                        "          this.getData('value') + '</span></strong><br/>' +\n" +
                        "          'Pulse: <span style=\"color: #d2d2d2; font-size: 12px\">' +\n" +
                        "          this.getData('x') + '</span></strong><br/>' +\n" +
                        "          'Duration: <span style=\"color: #d2d2d2; font-size: 12px\">' +\n" +
                        "          this.getData('size') + ' min.</span></strong>';\n" +
                        "      }");

        // Attaching the chart comes after every series and the tooltip are set up on bubble.
        charts.setChart(bubble);

    }

    /**
     * Adds "training" and "data" fields on top of BubbleDataEntry's x, value and size so the
     * tooltip can read them by name.
     */
    private class CustomBubbleDataEntry extends BubbleDataEntry {
        CustomBubbleDataEntry(Integer training, Integer x, Integer value, String data, Integer size) {
            super(x, value, size);
            setValue("training", training);
            setValue("data", data);
        }

    }
}
