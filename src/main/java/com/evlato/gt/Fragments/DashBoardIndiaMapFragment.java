/*
 * Inflates a layout holding an AnyChartView and finds that view. It also defines a lookup from
 * Indian state and territory names to map region ids, and a data entry type that carries an id
 * with two numeric values per region. onCreateView finds the view first, then calls the listener
 * and initialization steps, which both have empty bodies.
 */
package com.evlato.gt.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Map;
import com.evlato.gt.R;

public class DashBoardIndiaMapFragment extends Fragment {
    /**
     * Bound in getIds, and nothing else in this class configures it.
     */
    private AnyChartView anyChartView;
    private Map bubbleMap;
    /**
     * Filled only by state_ID and keyed by the exact spelling used there, so lookups must match
     * text and case. Two names, Daman and Diu and Dadra and nagar Haveli, share the value IN.DN.
     */
    private java.util.Map<String,String> state_id_map = new java.util.HashMap<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dash_board_india_map, container, false);
        getIds(view);
        handleListeners();
        initializations();
        return view;
    }

    private void getIds(View view) {
        anyChartView=view.findViewById(R.id.anychart);
    }
    /**
     * Adds 34 name-to-id pairs. put replaces any earlier value for the same key, so running it
     * again leaves the map unchanged.
     */
    private void state_ID(){
        state_id_map.put("Jammu and Kashmir","IN.JK");
        state_id_map.put("Punjab", "IN.PB");
        state_id_map.put("Himachal Pradesh", "IN.HP");
        state_id_map.put("Haryana", "IN.HR");
        state_id_map.put("Rajasthan", "IN.RJ");
        state_id_map.put("Delhi","IN.DL");
        state_id_map.put("Uttarakhand","IN.UK");
        state_id_map.put("Uttar Pradesh","IN.UP");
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
        state_id_map.put("Kerala", "IN.Kl");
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
    /**
     * One region entry: setValue stores the region id under "id" and the two numbers under
     * "offices" and "last_year". Example: new CustomDataEntry("IN.PB", 3, 2). As an inner class,
     * it can only be created through an instance of this fragment.
     */
    private class CustomDataEntry extends DataEntry {

        public CustomDataEntry(String id, Integer offices, Integer lastYear) {
            setValue("id", id);
            setValue("offices", offices);
            setValue("last_year", lastYear);
        }
}

    private void initializations() {
    }

    private void handleListeners() {
        
    }
}
