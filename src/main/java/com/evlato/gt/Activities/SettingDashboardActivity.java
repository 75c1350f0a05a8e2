/*
 * Builds a settings screen whose body is a vertical stack of dashboard card layouts, ordered by
 * per-card numbers read from Utility and themed dark or light. onCreate sets up the toolbar and
 * then calls setDashBoardLayout, which gathers card keys with their numbers into a map, orders it
 * with sortByValue and inflates one layout per recognised key into llMain. The theme value from
 * GtropyLocationApplication.getThemenew is read for the toolbar color and again for each card,
 * with 0 choosing the dark variants. Trip cards are only considered for user type "2", and the
 * group card only when DashboardActivity.groups_name has entries.
 */
package com.evlato.gt.Activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SettingDashboardActivity extends AppCompatActivity {


    /**
     * Set to this activity in onCreate and passed to every settings getter; null before that.
     */
    private Context context;
    /**
     * Container for the card views; the order of addView calls is the order on screen.
     */
    private LinearLayout llMain;
    private Toolbar toolbar;
    private TextView toolbar_title;


    /**
     * Returns a new map that iterates in ascending order of value and leaves the argument
     * unchanged. Collections.sort is stable, so keys with equal values keep the order the source
     * HashMap happened to iterate them in. Example: {a=3, b=1, c=2} comes back iterating b=1, c=2,
     * a=3. The declared type is HashMap, but the object is a LinkedHashMap, and callers rely on
     * that to see the sorted order.
     */
    public static HashMap<String, Integer> sortByValue(HashMap<String, Integer> unsortMap) {

        // 1. Convert Map to List of Map
        List<Map.Entry<String, Integer>> list =
                new LinkedList<Map.Entry<String, Integer>>(unsortMap.entrySet());

        // 2. Sort list with Collections.sort(), provide a custom Comparator
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            public int compare(Map.Entry<String, Integer> o1,
                               Map.Entry<String, Integer> o2) {
                return (o1.getValue()).compareTo(o2.getValue());
            }
        });

        // 3. Loop the sorted list and put it into a new insertion order Map LinkedHashMap
        HashMap<String, Integer> sortedMap = new LinkedHashMap<String, Integer>();
        for (Map.Entry<String, Integer> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_dashboard);
        llMain = findViewById(R.id.ll_main);
        context = this;
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.dashboard_setting));
        // Theme 0 selects the dark toolbar color and any other value selects the light one,
        // matching the branch used for the cards.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            toolbar.setBackgroundColor(Color.parseColor("#30333d"));

        } else {
            toolbar.setBackgroundColor(Color.parseColor("#59b2bf"));
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The navigation arrow just finishes the activity, returning to whatever screen started
        // it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // Runs last, so the toolbar and llMain are already bound before any card is added.
        setDashBoardLayout();

    }

    private void setDashBoardLayout() {
        // Maps each card key to the number that decides its position; keys are unique, so each
        // card appears at most once.
        HashMap<String, Integer> donutMap = new HashMap<String, Integer>();

        // Only user type "2" gets the two trip cards.
        if (GtropyLocationApplication.getUserType(context).equalsIgnoreCase("2")) {


            donutMap.put("tripStatus", com.evlato.gt.Utilities.Utility.getTripStatus(context));
            donutMap.put("tripDelay", com.evlato.gt.Utilities.Utility.getTripDelay(context));
        }

        donutMap.put("busines_profile", com.evlato.gt.Utilities.Utility.getBusinesProfileCard(context));
        donutMap.put("kyc_card", com.evlato.gt.Utilities.Utility.getKYCCard(context));
        donutMap.put("duePayment", com.evlato.gt.Utilities.Utility.getDuePayment(context));
        donutMap.put("vehicleIdleTime", com.evlato.gt.Utilities.Utility.getVehicleIdleTime(context));
        donutMap.put("vehicleStatus", com.evlato.gt.Utilities.Utility.getVehicleStatus(context));
        donutMap.put("lastSevenDaysKmRun", com.evlato.gt.Utilities.Utility.getlastSevenDayKmRun(context));
        donutMap.put("vehicleMap", com.evlato.gt.Utilities.Utility.getvehicleMap(context));
        donutMap.put("topPerform", com.evlato.gt.Utilities.Utility.getTopPerform(context));
        // This number is fixed at 11 rather than read from a getter; no layout branch handles this
        // key, so it only takes part in the sorting.
        donutMap.put("lastSevendaysFuelPrices", 11);
        donutMap.put("TodayFuelPrices", com.evlato.gt.Utilities.Utility.gettodayFuelPrices(context));
        // The group card is added only when the shared list exists and is not empty.
        if (DashboardActivity.groups_name != null) {
            if (DashboardActivity.groups_name.size() > 0) {
                donutMap.put("Groups", com.evlato.gt.Utilities.Utility.getGroupsDashboard(context));
            }
        }

        // Lower numbers are placed higher in llMain. Example: tripStatus=1 and vehicleMap=2 put
        // the trip donut above the map card.
        HashMap<String, Integer> donutMapNew = sortByValue(donutMap);
        for (Iterator<Map.Entry<String, Integer>> it = donutMapNew.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Integer> entry = it.next();
            System.out.println(entry.getKey() + " = " + entry.getValue());
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                inflateLayoutDark(entry.getKey());
            } else {
                inflateLayoutlight(entry.getKey());
            }


            // Each entry is removed through the iterator after its card is inflated, which avoids
            // ConcurrentModificationException and leaves donutMapNew empty when the loop ends.
            it.remove();
        }


    }

    /**
     * Adds the dark layout for a known key to llMain. Keys with no branch here, such as
     * busines_profile, kyc_card, duePayment and the two fuel price keys, add nothing. Only Groups
     * is matched ignoring case.
     */
    private void inflateLayoutDark(String key) {
        if (key.equals("tripStatus")) {
            View donut = getLayoutInflater().inflate(R.layout.settings_donuts_trips_dark, null);

            llMain.addView(donut);
        } else if (key.equals("tripDelay")) {
            View tripDelay = getLayoutInflater().inflate(R.layout.setting_dashboard_trip_delay_dark, null);
            llMain.addView(tripDelay);

        } else if (key.equals("vehicleIdleTime")) {
            View vehicleIdleTime = getLayoutInflater().inflate(R.layout.settings_dashboard_vehicle_idle_time_dark, null);
            llMain.addView(vehicleIdleTime);

        } else if (key.equals("vehicleStatus")) {
            View vehStatus = getLayoutInflater().inflate(R.layout.setting_dashboard_vehicle_status_dark, null);

            llMain.addView(vehStatus);

        } else if (key.equals("lastSevenDaysKmRun")) {
            View settingKMRun = getLayoutInflater().inflate(R.layout.setting_dashboard_last_seven_days_km_run, null);

            llMain.addView(settingKMRun);

        } else if (key.equals("vehicleMap")) {
            View settingVehicleMap = getLayoutInflater().inflate(R.layout.setting_dashboard_vehicle_map_dark, null);
            llMain.addView(settingVehicleMap);
        } else if (key.equals("topPerform")) {
            View settingTopPerform = getLayoutInflater().inflate(R.layout.setting_top_perform_dark, null);
            llMain.addView(settingTopPerform);
        } else if (key.equalsIgnoreCase("Groups")) {
            View setttingDashboardGroup = getLayoutInflater().inflate(R.layout.setting_dashboard_group_filter, null);
            llMain.addView(setttingDashboardGroup);
        }
    }

    /**
     * Light counterpart of inflateLayoutDark, with the same keys and the same silent skip of
     * unmatched keys.
     */
    private void inflateLayoutlight(String key) {
        if (key.equals("tripStatus")) {
            View donut = getLayoutInflater().inflate(R.layout.settings_donuts_trips_light, null);

            llMain.addView(donut);
        } else if (key.equals("tripDelay")) {
            View tripDelay = getLayoutInflater().inflate(R.layout.setting_dashboard_trip_delay_light, null);
            llMain.addView(tripDelay);

        } else if (key.equals("vehicleIdleTime")) {
            View vehicleIdleTime = getLayoutInflater().inflate(R.layout.settings_dashboard_vehicle_idle_time_light, null);
            llMain.addView(vehicleIdleTime);

        } else if (key.equals("vehicleStatus")) {
            View vehStatus = getLayoutInflater().inflate(R.layout.setting_dashboard_vehicle_status_light, null);

            llMain.addView(vehStatus);

        } else if (key.equals("lastSevenDaysKmRun")) {
            View settingKMRun = getLayoutInflater().inflate(R.layout.setting_dashboard_last_seven_days_km_run_light, null);

            llMain.addView(settingKMRun);

        } else if (key.equals("vehicleMap")) {
            View settingVehicleMap = getLayoutInflater().inflate(R.layout.setting_dashboard_vehicle_map_light, null);
            llMain.addView(settingVehicleMap);
        } else if (key.equals("topPerform")) {
            View settingTopPerform = getLayoutInflater().inflate(R.layout.setting_trop_perform_light, null);
            llMain.addView(settingTopPerform);
        } else if (key.equalsIgnoreCase("Groups")) {
            View setttingDashboardGroup = getLayoutInflater().inflate(R.layout.settings_group_filter_light, null);
            llMain.addView(setttingDashboardGroup);
        }
    }


}
