/*
 * Groups vehicles by delay into six buckets, draws one bar per bucket and, when a bar is tapped,
 * opens a vehicle list or a stop dialog. The constructor stores the chart, a map of vehicle info
 * and a context, and replaces the static time_vehicles_map. createBarChart calls putDataInMap to
 * refill that map, then walks it in insertion order so each bucket gets one bar at consecutive x
 * positions. The first fill builds six coloured data sets, styles the axes and legend by the app
 * theme and attaches the tap listener. Later calls on a populated chart swap in the new entries.
 * The map is public and static, so the lists from the most recently filled instance are the ones
 * other code sees.
 */
package com.evlato.gt.Common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.fragment.app.FragmentTransaction;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.evlato.gt.Activities.DashboardActivity;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BarChartDelay {

    private Map<Integer, VehicleInfo> vehicle_idletimemap;
    private Context context;
    private List<Integer> vehicle_id;
    private List<Integer> idle_time;
    private BarChart chart;
    /**
     * These hold the data sets from the most recent first fill; the refresh branch reaches the
     * sets through the chart's data instead.
     */
    BarDataSet set1, set2, set3, set4, set5, set6;
    /**
     * Bucket code to vehicles: 0 is no delay, 6 up to 4 h, 12 up to 12 h, 18 up to 24 h, 24 up to
     * 48 h and 1 over 48 h. Each constructor call replaces this shared map.
     */
    public static HashMap<Integer, ArrayList<VehicleInfo>> time_vehicles_map;

    public BarChartDelay(BarChart chart, Map<Integer, VehicleInfo> vehicle_idletimemap, Context context) {
        this.chart = chart;
        this.vehicle_idletimemap = vehicle_idletimemap;
        time_vehicles_map = new LinkedHashMap<>(); //Updated list of vehicles per different delay category.
        this.context = context;
    }

    /**
     * Sorts the entries by value, ascending when order is true and descending otherwise, and
     * returns them in a LinkedHashMap that keeps that order. The stable sort keeps ties in their
     * input order.
     */
    private static Map<Integer, Long> sortByComparator(Map<Integer, Long> unsortMap, final boolean order) {

        List<Map.Entry<Integer, Long>> list = new LinkedList<Map.Entry<Integer, Long>>(unsortMap.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<Integer, Long>>() {
            public int compare(Map.Entry<Integer, Long> o1,
                               Map.Entry<Integer, Long> o2) {
                if (order) {
                    return o1.getValue().compareTo(o2.getValue());
                } else {
                    return o2.getValue().compareTo(o1.getValue());

                }
            }
        });

        Map<Integer, Long> sortedMap = new LinkedHashMap<Integer, Long>();
        for (Map.Entry<Integer, Long> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }

    public void createBarChart() {

        putDataInMap(vehicle_idletimemap);
        ArrayList<BarEntry> entry_id_0_noDelay = new ArrayList<BarEntry>();
        ArrayList<BarEntry> entry_id_0_0to4 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> entry_id_4to12 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> entry_id_12to24 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> entry_id_24to48 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> entry_id_48 = new ArrayList<BarEntry>();
        // Map order comes from the first put of each key in putDataInMap (0, 6, 12, 18, 24, 1). So
        // x runs from 1 for no delay to 6 for 48+, whichever buckets are empty.
        int i = 1;
        for (Integer loadIds : time_vehicles_map.keySet()) {
            LogUtils.debug("Time Vehicle MAp " + loadIds, "size ? " + time_vehicles_map.get(loadIds).size());
            List<VehicleInfo> vehicles = time_vehicles_map.get(loadIds);
            // The size checks always hold, so every bucket yields exactly one bar. Its height is
            // the vehicle count, which can be zero.
            if (loadIds == 1 && vehicles.size() >= 0) {
                entry_id_48.add(new BarEntry(i, vehicles.size()));
                i += 1;

            } else if (loadIds == 0 && vehicles.size() >= 0) {
                entry_id_0_noDelay.add(new BarEntry(i, vehicles.size()));
                i += 1;

            } else if (loadIds == 6 && vehicles.size() >= 0) {
                entry_id_0_0to4.add(new BarEntry(i, vehicles.size()));
                i += 1;

            } else if (loadIds == 12 && vehicles.size() >= 0) {
                entry_id_4to12.add(new BarEntry(i, vehicles.size()));
                i += 1;

            } else if (loadIds == 18 && vehicles.size() >= 0) {
                entry_id_12to24.add(new BarEntry(i, vehicles.size()));
                i += 1;

            } else if (loadIds == 24 && vehicles.size() >= 0) {
                entry_id_24to48.add(new BarEntry(i, vehicles.size()));
                i += 1;

            }
        }

        // Any exception raised while updating or styling the chart is printed and skips the
        // remaining steps; it is not rethrown.
        try {
            chart.setDragEnabled(false);
            // The 2000 ms animation on both axes runs on every call, including refreshes.
            chart.animateXY(2000, 2000);
            // A chart that already holds data sets gets the new entries and is told to redraw. The
            // data sets, axes, legend and click listener below are set only on the first fill.
            if (chart.getData() != null &&
                    chart.getData().getDataSetCount() > 0) {
                ((BarDataSet) chart.getData().getDataSetByIndex(0)).setValues(entry_id_0_noDelay);
                ((BarDataSet) chart.getData().getDataSetByIndex(1)).setValues(entry_id_0_0to4);
                ((BarDataSet) chart.getData().getDataSetByIndex(2)).setValues(entry_id_4to12);
                ((BarDataSet) chart.getData().getDataSetByIndex(3)).setValues(entry_id_12to24);
                ((BarDataSet) chart.getData().getDataSetByIndex(4)).setValues(entry_id_24to48);
                ((BarDataSet) chart.getData().getDataSetByIndex(5)).setValues(entry_id_48);
                // After the values are swapped, these calls make the data and the chart recompute
                // their ranges, so the axes fit the new counts.
                chart.getData().notifyDataChanged();
                chart.notifyDataSetChanged();
            } else {
                List<BarDataSet> dataSets = new ArrayList<>();
                // All six conditions hold, so all six data sets are always created in this order.
                // The refresh branch depends on indices 0 to 5 matching it.
                if (entry_id_0_noDelay.size() >= 0) {
                    set1 = new BarDataSet(entry_id_0_noDelay, "No Delay");
                    set1.setColor(Color.parseColor("#D6C6F7"));

                    dataSets.add(set1);
                }
                if (entry_id_0_0to4.size() >= 0) {
                    set2 = new BarDataSet(entry_id_0_0to4, ">0-4");
                    set2.setColor(Color.parseColor("#C69CF4"));
                    dataSets.add(set2);
                }
                if (entry_id_4to12.size() >= 0) {
                    set3 = new BarDataSet(entry_id_4to12, "4-12");
                    set3.setColor(Color.parseColor("#ab6ef9"));
                    dataSets.add(set3);
                }
                if (entry_id_12to24.size() >= 0) {
                    set4 = new BarDataSet(entry_id_12to24, "12-24");
                    set4.setColor(Color.parseColor("#8641f2"));
                    dataSets.add(set4);

                }
                if (entry_id_24to48.size() >= 0) {
                    set5 = new BarDataSet(entry_id_24to48, "24-48");
                    set5.setColor(Color.parseColor("#5e13bf"));
                    dataSets.add(set5);

                }
                if (entry_id_48.size() >= 0) {
                    set6 = new BarDataSet(entry_id_48, "48+");
                    set6.setColor(Color.parseColor("#411868"));
                    dataSets.add(set6);
                }
                XAxis xAxis = chart.getXAxis();
                xAxis.setDrawGridLines(false);
                // X labels are hidden, so buckets are told apart by bar colour in the legend.
                xAxis.setDrawLabels(false);
                xAxis.setDrawAxisLine(false);
                YAxis y_stacked_left = chart.getAxisLeft();
                YAxis y_stacked_right = chart.getAxisRight();
                y_stacked_right.setDrawGridLines(false);
                y_stacked_left.setDrawAxisLine(false);
                y_stacked_right.setDrawAxisLine(false);
                chart.getDescription().setEnabled(false);
                Legend l = chart.getLegend();
                // A theme value of 0 gives white legend and left-axis text; any other value gives
                // black. The same test is used below for the value text.
                if(GtropyLocationApplication.getThemenew(context) == 0) {
                    l.setTextColor(Color.parseColor("#FFFFFF"));
                    y_stacked_left.setTextColor(Color.parseColor("#FFFFFF"));
                }else{
                    l.setTextColor(Color.parseColor("#000000"));
                    y_stacked_left.setTextColor(Color.parseColor("#000000"));
                }
                y_stacked_right.setDrawLabels(false);
                y_stacked_left.setDrawZeroLine(true);
                final ArrayList<IBarDataSet> dataSets_1 = new ArrayList<>();
                dataSets_1.addAll(dataSets);
                BarData stackedBarData = new BarData(dataSets_1);
                stackedBarData.setValueTextSize(10f);
                stackedBarData.setValueFormatter(new LargeValueFormatter());
                // Bars sit at x 1 to 6, so a width of 0.4 leaves a gap of 0.6 between neighbours.
                stackedBarData.setBarWidth(0.4f);
                if(GtropyLocationApplication.getThemenew(context) == 0) {
                    stackedBarData.setValueTextColor(Color.parseColor("#FFFFFF"));
                }else{
                    stackedBarData.setValueTextColor(Color.parseColor("#000000"));
                }
                // With scaling and dragging off, the chart stays fixed and touches only select
                // bars.
                chart.setScaleEnabled(false);
                chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry e, Highlight h) {
                        LogUtils.debug("Chart ", "Value ?" + e.getX() + " Y >>" + e.getY());
                        // When DashboardActivity.moving is set, a tap shows a stop dialog tagged
                        // "delay" with the bar's rounded x as the bucket position and its rounded
                        // y as the count. For the bar at x 3 holding 7 vehicles, it passes "3" and
                        // "7".
                        if (DashboardActivity.moving) {
                            DashboardActivity.getLiveMapInstanceOsm().showStopDialog(context, "delay", "", true,
                                    String.valueOf(Math.round(e.getX())), String.valueOf(Math.round(e.getY())));
                        } else {
                            // Otherwise only bars with at least one vehicle act. The rounded count
                            // and bucket position are stored through GtropyLocationApplication,
                            // VehicleListActivity replaces the content of container_body in Home,
                            // the action bar title is cleared and the filters are hidden.
                            if (e.getY() > 0) {
                                GtropyLocationApplication.setDelay(String.valueOf(Math.round(e.getY())));
                                GtropyLocationApplication.setDelay_column(String.valueOf(Math.round(e.getX())));
                                Intent i = new Intent(context, Home.class);
                                VehicleListActivity filterFragment = new VehicleListActivity();
                                FragmentTransaction ft = Home.getActivityInstance().getSupportFragmentManager().beginTransaction();
                                ft.replace(R.id.container_body, filterFragment, "VehicleListActivity").commit();
                                Home.getActivityInstance().getSupportActionBar().setTitle("");
                                Home.hideAndShowFilters(false);
                            }
                        }
                    }

                    // Clearing the selection does nothing.
                    @Override
                    public void onNothingSelected() {

                    }
                });
                // The chart gets its data only here, on the first fill, and invalidate triggers
                // the redraw.
                chart.setData(stackedBarData);
                chart.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Thresholds are hours times 3600, so delays are read as seconds. Each range includes its
     * upper end: 14400 goes to the up-to-4-hour list and 14401 to the next. A delay of zero or
     * less counts as no delay.
     */
    private void putDataInMap(Map<Integer, VehicleInfo> vehicle_idletimemap) {

        ArrayList<VehicleInfo> noDelayList = new ArrayList<>();

        ArrayList<VehicleInfo> delay_four_twelve = new ArrayList<>();
        ArrayList<VehicleInfo> delay_twelve_four = new ArrayList<>();

        ArrayList<VehicleInfo> delay_twenty_forty_eight = new ArrayList<>();

        ArrayList<VehicleInfo> delay_forty_eight = new ArrayList<>();
        ArrayList<VehicleInfo> delay_less2 = new ArrayList<>();


        for (Integer load_id : vehicle_idletimemap.keySet()) {
            // A NumberFormatException while a vehicle's delay is read files that vehicle under no
            // delay, and the loop carries on with the rest.
            try {
                //0 No
                if (vehicle_idletimemap.get(load_id).getDelayTime() <= 0) {
                    noDelayList.add(vehicle_idletimemap.get(load_id));
                } else if (vehicle_idletimemap.get(load_id).getDelayTime() > 0 && vehicle_idletimemap.get(load_id).getDelayTime() <= 4 * 60 * 60) {
                    //6 - 0to4
                    delay_less2.add(vehicle_idletimemap.get(load_id));

                } else if (vehicle_idletimemap.get(load_id).getDelayTime() > 4 * 60 * 60 && vehicle_idletimemap.get(load_id).getDelayTime() <= 12 * 60 * 60) {
                    //12 - 4to12
                    delay_four_twelve.add(vehicle_idletimemap.get(load_id));
                } else if (vehicle_idletimemap.get(load_id).getDelayTime() > 12 * 60 * 60 && vehicle_idletimemap.get(load_id).getDelayTime() <= 24 * 60 * 60) {
                    //18  - 12to24
                    delay_twelve_four.add(vehicle_idletimemap.get(load_id));
                } else if (vehicle_idletimemap.get(load_id).getDelayTime() > 24 * 60 * 60 && vehicle_idletimemap.get(load_id).getDelayTime() <= 48 * 60 * 60) {
                    //24 - 24to48
                    delay_forty_eight.add(vehicle_idletimemap.get(load_id));
                } else {
                    //1  - 48Plus
                    delay_twenty_forty_eight.add(vehicle_idletimemap.get(load_id));

                }
            } catch (NumberFormatException e) {
                noDelayList.add(vehicle_idletimemap.get(load_id));
            }
        }
        // delay_forty_eight holds the vehicles delayed 24 to 48 hours (key 24) and
        // delay_twenty_forty_eight those over 48 hours (key 1). Every key is put on each call,
        // even with an empty list, which is why createBarChart always finds six buckets.
        time_vehicles_map.put(0, noDelayList);
        time_vehicles_map.put(6, delay_less2);
        time_vehicles_map.put(12, delay_four_twelve);
        time_vehicles_map.put(18, delay_twelve_four);
        time_vehicles_map.put(24, delay_forty_eight);
        time_vehicles_map.put(1, delay_twenty_forty_eight);


    }
}
