/*
 * Shows a bar chart of trip delays drawn by BarChartDelay from a map of vehicle info keyed by
 * vehicle ID. The map is a static field set through newInstance and shared by all instances. The
 * chart is refreshed when the view is created and again on each resume, but only for user type
 * "2". If no map was given, one is built from the stored vehicle list instead.
 */
package com.evlato.gt.Fragments.Origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.evlato.gt.Common.BarChartDelay;
import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TripDelayFragment extends Fragment
{

    /**
     * Argument keys for the two string parameters kept in the fragment's Bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private BarChartDelay barChartDelay;
    private BarChart chart_delay;
    private DatabaseContentHelper databaseContentHelper;

    private String mParam1;
    private String mParam2;

    /**
     * Static, so the map from the latest newInstance call replaces the one used by every instance.
     */
    private static Map<Integer, VehicleInfo> delayMap = new HashMap<>();
    private ArrayList<VehicleInfo> savelistData = new ArrayList<>();

    public static TripDelayFragment newInstance(String param1, String param2,Map<Integer, VehicleInfo> delayMap)
    {
        TripDelayFragment fragment = new TripDelayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        // The map is kept in a static field rather than in the Bundle, so it is not restored from
        // the arguments when the fragment is recreated.
        TripDelayFragment.delayMap = delayMap;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Created here so it exists before onViewCreated first calls setchartdata.
        databaseContentHelper = new DatabaseContentHelper(getContext());
        // Inflate the layout for this fragment
        if(GtropyLocationApplication.getThemenew(getContext()) == 0) {
            return inflater.inflate(R.layout.dashboard_line_chart_delay, container, false);
        }else {
            return inflater.inflate(R.layout.dashboard_line_chart_delay_light, container, false);
        }
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        chart_delay = view.findViewById(R.id.delay_bar_chart);
        // Together with onResume, this draws the chart twice when the fragment first appears.
        setchartdata();
    }

    @Override
    public void onResume() {
        super.onResume();
        setchartdata();
    }

    public void setchartdata()
    {
        // Other user types leave the chart empty.
        if (GtropyLocationApplication.getUserType(getActivity()).equalsIgnoreCase("2")) {
            if (delayMap != null) {
                barChartDelay = new BarChartDelay(chart_delay, delayMap,getContext());
                barChartDelay.createBarChart();
            } else {
                // No map was handed in, so build it from the stored vehicle list
                delayMap = new HashMap<>();
                // The branch fills the map but draws nothing; a later call, such as the next
                // onResume, finds the map set and draws the chart.
                savelistData = databaseContentHelper.getVehicleListFromDB();
                for (int i = 0; i < savelistData.size(); i++) {
                    VehicleInfo vehicleInfo = savelistData.get(i);
                    // Vehicles with the same ID overwrite one another, so the last one in the list
                    // is kept.
                    delayMap.put(vehicleInfo.getVehicleID(), vehicleInfo);
                }
            }
        }
    }
}
