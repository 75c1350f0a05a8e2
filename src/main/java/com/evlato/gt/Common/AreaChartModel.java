/*
 * Sorts vehicles into five idle-time buckets and turns the bucket sizes into bar entries and
 * coloured bar data sets. The constructor stores the chart and a map from vehicle id to idle time.
 * createAreaChart first calls putDataInMap, which fills time_vehicles_map with one vehicle list
 * per bucket. It then walks that map in insertion order and makes one bar for each bucket that has
 * vehicles. If the chart already holds data sets, it is only told to refresh; otherwise the data
 * sets are built and the chart's axes and description are styled.
 */
package com.evlato.gt.Common;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.evlato.gt.Utilities.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AreaChartModel {

    private List<Integer> idle_time;
    BarDataSet set1, set2, set3, set4, set5;
    private List<Integer> vehicle_id;
    private LineChart chart;
    private Map<Integer, Long> vehicle_idletimemap;
    /**
     * Keyed by bucket code: 2, 5, 10 and 24 are upper bounds in hours, and 1 means over 24 hours.
     * Because this is a LinkedHashMap, a later putDataInMap call replaces the lists but keeps the
     * order in which the keys were first put.
     */
    private HashMap<Integer, List<Integer>> time_vehicles_map;

    public AreaChartModel(LineChart chart, Map<Integer, Long> vehicle_idletimemap) {
        this.chart = chart;
        this.vehicle_idletimemap = vehicle_idletimemap;
        time_vehicles_map = new LinkedHashMap<>();
    }

    /**
     * Copies the entries into a list and sorts them by value, ascending when order is true and
     * descending otherwise. Collections.sort is stable, so equal values keep their input order. A
     * LinkedHashMap keeps the sorted order in the result. A null value throws NullPointerException
     * in compareTo.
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

    public void createAreaChart() {
        putDataInMap(vehicle_idletimemap);
        Map<Integer, List<BarEntry>> rangeMap = new HashMap<>();
        ArrayList<BarEntry> entry_id_less2 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> entry_id_2to5 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> entry_id_5to10 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> entry_id_10to24 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> entry_id_24 = new ArrayList<BarEntry>();
        // i is the x position of the next bar and advances only when a bucket is non-empty, so
        // bars sit at consecutive x values. With only the 2-hour and over-24-hour buckets filled,
        // the 2-hour bar gets x=1 and the 24+ bar gets x=2.
        int i = 1;
        for (Integer loadIds : time_vehicles_map.keySet()) {
            LogUtils.debug("Time Vehicle MAp " + loadIds, "size ? " + time_vehicles_map.get(loadIds).size());
            List<Integer> vehicles = time_vehicles_map.get(loadIds);
            int size = vehicles.size();
            Integer[] vehicleIds = new Integer[size];
            vehicles.toArray(vehicleIds);
            float[] values = new float[size];
            for (int k = 0; k < size; k++) {
                values[k] = vehicleIds[k];
            }
            // Key 1 is the over-24-hour bucket, so its count goes to entry_id_24. Each other key
            // feeds the list for the range it bounds from above. Bar height is the number of
            // vehicles in the bucket.
            if (loadIds == 1 && vehicles.size() > 0) {
                entry_id_24.add(new BarEntry(i, vehicles.size()));
                i += 1;
            } else if (loadIds == 2 && vehicles.size() > 0) {
                entry_id_less2.add(new BarEntry(i, vehicles.size()));
                i += 1;
            } else if (loadIds == 5 && vehicles.size() > 0) {
                entry_id_2to5.add(new BarEntry(i, vehicles.size()));
                i += 1;
            } else if (loadIds == 10 && vehicles.size() > 0) {
                entry_id_5to10.add(new BarEntry(i, vehicles.size()));
                i += 1;
            } else if (loadIds == 24 && vehicles.size() > 0) {
                entry_id_10to24.add(new BarEntry(i, vehicles.size()));
                i += 1;
            }
            rangeMap.put(loadIds, entry_id_less2);
        }

        // A chart that already has data sets is only told to refresh; the entries built above are
        // not handed to it in this branch.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            List<BarDataSet> dataSets = new ArrayList<>();
            for (Integer range : rangeMap.keySet()) {
                LogUtils.debug("Range ? " + range, "size ?" + rangeMap.get(range).size());
            }
            // Only buckets with a bar get a data set, so there are between zero and five sets.
            // Their order is fixed by these checks, not by map order.
            if (entry_id_less2.size() > 0) {
                set1 = new BarDataSet(entry_id_less2, "Less Than 2");
                set1.setColor(Color.parseColor("#ff0000"));
                dataSets.add(set1);
            }
            if (entry_id_2to5.size() > 0) {
                set2 = new BarDataSet(entry_id_2to5, "2-5");
                set2.setColor(Color.parseColor("#00ffff"));
                dataSets.add(set2);
            }
            if (entry_id_5to10.size() > 0) {
                set3 = new BarDataSet(entry_id_5to10, "5-10");
                set3.setColor(Color.parseColor("#008000"));
                dataSets.add(set3);
            }
            if (entry_id_10to24.size() > 0) {
                set4 = new BarDataSet(entry_id_10to24, "10-24");
                set4.setColor(Color.parseColor("#FFFF00"));
                dataSets.add(set4);
            }
            if (entry_id_24.size() > 0) {
                set5 = new BarDataSet(entry_id_24, "24+");
                set5.setColor(Color.parseColor("#9400D3"));
                dataSets.add(set5);
            }
            XAxis xAxis = chart.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setDrawLabels(true);
            xAxis.setDrawAxisLine(false);
            YAxis leftAxis = chart.getAxisLeft();
            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setDrawGridLines(false);
            leftAxis.setDrawAxisLine(false);
            rightAxis.setDrawAxisLine(false);
            chart.getDescription().setEnabled(false);
            // The right axis draws no labels, grid lines or axis line, so only the left axis shows
            // values, in white with a zero line.
            rightAxis.setDrawLabels(false);
            leftAxis.setTextColor(Color.parseColor("#FFFFFF"));
            leftAxis.setDrawZeroLine(true);
            final ArrayList<IBarDataSet> dataSets_1 = new ArrayList<>();
            dataSets_1.addAll(dataSets);
            BarData data = new BarData(dataSets_1);
            data.setValueTextSize(10f);
            // LargeValueFormatter shortens large bar values with a magnitude suffix.
            data.setValueFormatter(new LargeValueFormatter());
            data.setValueTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Bounds are hours times 3600, so idle times are read as seconds. Each range includes its
     * upper end: 7200 goes to key 2 and 7201 to key 5. Anything above 86400 goes to key 1.
     */
    private void putDataInMap(Map<Integer, Long> vehicle_idletimemap) {

        List<Integer> idle_less_two = new ArrayList<>();
        List<Integer> idle_two_five = new ArrayList<>();
        List<Integer> idle_five_ten = new ArrayList<>();
        List<Integer> idle_ten_twenty_four = new ArrayList<>();
        List<Integer> idle_twenty_four = new ArrayList<>();

        for (Integer load_id : vehicle_idletimemap.keySet()) {
            // A null idle time throws NullPointerException here, when the Long is unboxed for the
            // comparison.
            if (vehicle_idletimemap.get(load_id) <= 2 * 60 * 60) {
                idle_less_two.add(load_id);
            } else if (vehicle_idletimemap.get(load_id) > 2 * 60 * 60 && vehicle_idletimemap.get(load_id) <= 5 * 60 * 60) {
                idle_two_five.add(load_id);
            } else if (vehicle_idletimemap.get(load_id) > 5 * 60 * 60 && vehicle_idletimemap.get(load_id) <= 10 * 60 * 60) {
                idle_five_ten.add(load_id);
            } else if (vehicle_idletimemap.get(load_id) > 10 * 60 * 60 && vehicle_idletimemap.get(load_id) <= 24 * 60 * 60) {
                idle_ten_twenty_four.add(load_id);
            } else {
                idle_twenty_four.add(load_id);
            }
        }
        // All five keys are put on every call, even with empty lists, so createAreaChart sees
        // every bucket and skips the empty ones by their size.
        time_vehicles_map.put(2, idle_less_two);
        time_vehicles_map.put(5, idle_two_five);
        time_vehicles_map.put(10, idle_five_ten);
        time_vehicles_map.put(24, idle_ten_twenty_four);
        // 1 - more than 24 hours
        time_vehicles_map.put(1, idle_twenty_four);
    }
}
