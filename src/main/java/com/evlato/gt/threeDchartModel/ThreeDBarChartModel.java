/*
 * Sorts vehicles into six ranges by idle engine time, given in seconds as text, and draws a 3D
 * column chart of how many vehicles fall in each range. createBarChart first calls putDataInMap,
 * which refills the static time_vehicles_map, then reads that map to build one data entry per
 * range. Because the map is static, every instance shares it and each call overwrites its six
 * lists. The key order stays the order of first insertion. sortByComparator is a standalone helper
 * that orders map entries by value.
 */
package com.evlato.gt.threeDchartModel;

import android.content.Context;
import android.util.Log;

import com.anychart.APIlib;
import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Cartesian3d;
import com.anychart.core.cartesian.series.Column3d;
import com.anychart.data.Mapping;
import com.anychart.enums.HoverMode;
import com.anychart.enums.ScaleStackMode;
import com.anychart.enums.TooltipDisplayMode;
import com.anychart.graphics.vector.SolidFill;
import com.github.mikephil.charting.data.BarDataSet;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThreeDBarChartModel {

    private AnyChartView chart;
    private Context context;
    /**
     * Source map with one VehicleInfo per Integer key; createBarChart logs it and putDataInMap
     * buckets its values.
     */
    private Map<Integer, VehicleInfo> vehicle_idletimemap;
    BarDataSet set1, set2, set3, set4, set5, set6;

    private List<Integer> vehicle_id;
    private List<Integer> idle_time;
    /**
     * Static and shared by every instance: only putDataInMap writes it, and createBarChart reads
     * it. Keys iterate in the order first inserted (2, 5, 10, 24, 32, 1), so data entries are
     * built in that order rather than in numeric order.
     */
    public static HashMap<Integer, ArrayList<VehicleInfo>> time_vehicles_map = new LinkedHashMap<>();

    /**
     * Only stores its arguments; nothing is bucketed or drawn until createBarChart runs.
     */
    public ThreeDBarChartModel(AnyChartView chart, Map<Integer, VehicleInfo> vehicle_idletimemap, Context context) {
        this.chart = chart;
        this.vehicle_idletimemap = vehicle_idletimemap;
        this.context = context;
    }

    /**
     * Copies the entries into a list and sorts it by value, ascending when order is true and
     * descending otherwise. It then re-inserts them into a LinkedHashMap so iteration follows the
     * sorted order. Collections.sort is stable, so equal values keep the input map's order.
     * Example: {7=30, 3=10} with order true gives {3=10, 7=30}.
     */
    private static Map<Integer, Long> sortByComparator(Map<Integer, Long> unsortMap, final boolean order) {
        List<Map.Entry<Integer, Long>> list = new LinkedList<Map.Entry<Integer, Long>>(unsortMap.entrySet());

        // Sorting the list based on values
        Collections.sort(list, new Comparator<Map.Entry<Integer, Long>>() {
            public int compare(Map.Entry<Integer, Long> o1,
                               Map.Entry<Integer, Long> o2) {
                if (order)
                    return o1.getValue().compareTo(o2.getValue());
                else
                    return o2.getValue().compareTo(o1.getValue());
            }
        });

        // Maintaining insertion order with the help of LinkedHashMap
        Map<Integer, Long> sortedMap = new LinkedHashMap<Integer, Long>();
        for (Map.Entry<Integer, Long> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }

    public void createBarChart() {


        // Must run first, because it fills time_vehicles_map, which the entry loop below reads.
        putDataInMap(vehicle_idletimemap);

        Set<Integer> keySet = vehicle_idletimemap.keySet();

        ArrayList<Integer> keys = new ArrayList<Integer>(keySet);
        Collection<VehicleInfo> valueCollection = vehicle_idletimemap.values();
        ArrayList<VehicleInfo> values = new ArrayList<VehicleInfo>(valueCollection);

        // Logs each key and its VehicleInfo under the tag MAK; nothing here feeds the chart.
        for (int k = 0; k < keys.size(); k++) {
            Log.d("MAK", keys.get(k).toString());
            Log.d("MAK", values.get(k).toString());
        }

        // Makes this view the target of the AnyChart calls that follow, which matters when several
        // AnyChartViews exist at once.
        APIlib.getInstance().setActiveAnyChartView(chart);
        Cartesian3d cartesian3d = AnyChart.column3d();
        cartesian3d.yScale().stackMode(ScaleStackMode.VALUE);
        cartesian3d.animation(true);

        final List<DataEntry> data = new ArrayList<>();

        // Adds one entry per bucket: the x label is the key as text and the value is the vehicle
        // count. The size check passes for every list, so an empty bucket still yields an entry
        // with value 0. Example: a vehicle idle for 20000 s sits under key 10 and adds 1 to the
        // "10" column.
        for (Integer key : time_vehicles_map.keySet()) {
            LogUtils.debug("Time Vehicle MAp " + key, "size ? " + time_vehicles_map.get(key).size());

            List<VehicleInfo> engModels = time_vehicles_map.get(key);
            if (key == 1) {
                if (engModels.size() >= 0)
                    data.add(new CustomDataEntry("1", engModels.size(), null, null, null, null, null));
            } else if (key == 2) {
                if (engModels.size() >= 0)
                    data.add(new CustomDataEntry("2", engModels.size(), null, null, null, null, null));
            } else if (key == 5) {
                if (engModels.size() >= 0)
                    data.add(new CustomDataEntry("5", engModels.size(), null, null, null, null, null));
            } else if (key == 10) {
                if (engModels.size() >= 0)
                    data.add(new CustomDataEntry("10", engModels.size(), null, null, null, null, null));
            } else if (key == 24) {
                if (engModels.size() >= 0)
                    data.add(new CustomDataEntry("24", engModels.size(), null, null, null, null, null));
            } else if (key == 32) {
                if (engModels.size() >= 0)
                    data.add(new CustomDataEntry("32", engModels.size(), null, null, null, null, null));
            }
        }

        com.anychart.data.Set set = com.anychart.data.Set.instantiate();
        set.data(data);
        // Maps each entry's x and value fields; this mapping is the one handed to the column
        // series below.
        Mapping series1Mapping = set.mapAs("{ x: 'x', value: 'value' }");
        set.mapAs("{ x: 'x', value: 'value2' }");
        set.mapAs("{ x: 'x', value: 'value3' }");
        set.mapAs("{ x: 'x', value: 'value4' }");
        set.mapAs("{ x: 'x', value: 'value5' }");
        set.mapAs("{ x: 'x', value: 'value6' }");

        Column3d column = cartesian3d.column(series1Mapping);
        column.name("VEHICLE IDLE TIME");
        column.fill(new SolidFill("#3e2723", 1d));
        column.stroke("1 #f7f3f3");
        column.hovered().stroke("3 #f7f3f3");

        cartesian3d.legend().enabled(true);
        cartesian3d.legend().fontSize(13d);
        cartesian3d.legend().padding(0d, 0d, 20d, 0d);

        // Y ticks are fixed at 0 to 6 instead of being derived from the counts.
        cartesian3d.yScale().ticks("[0, 1, 2, 3, 4, 5, 6]");


        cartesian3d.xAxis(0).stroke("1 #a18b7e");
        cartesian3d.xAxis(0).labels().fontColor("#a18b7e");


        cartesian3d.yAxis(0).stroke("1 #a18b7e");
        cartesian3d.yAxis(0).labels().fontColor("#a18b7e");
        cartesian3d.yAxis(0).labels().format("{%Value}{groupsSeparator: }");
        cartesian3d.yAxis(0).title().enabled(true);
        cartesian3d.yAxis(0).title().fontColor("#a18b7e");

        // Hovering over an x position highlights that column, and the union tooltip shows its
        // count followed by the series name.
        cartesian3d.interactivity().hoverMode(HoverMode.BY_X);

        cartesian3d.tooltip()
                .displayMode(TooltipDisplayMode.UNION)
                .format("{%Value} {%SeriesName}");

        cartesian3d.yGrid(0).stroke("#a18b7e", 1d, null, null, null);
        cartesian3d.xGrid(0).stroke("#a18b7e", 1d, null, null, null);

        // Hands the configured chart to the view; until this call nothing built above is shown.
        chart.setChart(cartesian3d);

    }

    /**
     * Parses each vehicle's idle engine time as whole seconds and puts the vehicle in one of six
     * lists by upper bound: 7200 (key 2), 14400 (key 5), 28800 (key 10), 57600 (key 24), 115200
     * (key 32), anything larger under key 1. Bounds are inclusive, so exactly 7200 goes to key 2.
     * Text that is not an int, including a null string, raises NumberFormatException and is
     * counted under key 2.
     */
    private void putDataInMap(Map<Integer, VehicleInfo> vehicle_idletimemap) {

        ArrayList<VehicleInfo> list2h = new ArrayList<>();
        ArrayList<VehicleInfo> list4h = new ArrayList<>();
        ArrayList<VehicleInfo> list8h = new ArrayList<>();
        ArrayList<VehicleInfo> list16h = new ArrayList<>();
        ArrayList<VehicleInfo> list32h = new ArrayList<>();
        ArrayList<VehicleInfo> list32AboveH = new ArrayList<>();

        // Group vehicles by idle engine time in seconds; unparsable values go to the first group
        for (Integer key : vehicle_idletimemap.keySet()) {
            try {
                if (Integer.parseInt(vehicle_idletimemap.get(key).getIdleEngineTime()) <= 7200) {
                    list2h.add(vehicle_idletimemap.get(key));
                } else if (Integer.parseInt(vehicle_idletimemap.get(key).getIdleEngineTime()) > 7200
                        && Integer.parseInt(vehicle_idletimemap.get(key).getIdleEngineTime()) <= 14400) {
                    list4h.add(vehicle_idletimemap.get(key));
                } else if (Integer.parseInt(vehicle_idletimemap.get(key).getIdleEngineTime()) > 14400
                        && Integer.parseInt(vehicle_idletimemap.get(key).getIdleEngineTime()) <= 28800) {
                    list8h.add(vehicle_idletimemap.get(key));
                } else if (Integer.parseInt(vehicle_idletimemap.get(key).getIdleEngineTime()) > 28800
                        && Integer.parseInt(vehicle_idletimemap.get(key).getIdleEngineTime()) <= 57600) {
                    list16h.add(vehicle_idletimemap.get(key));
                } else if (Integer.parseInt(vehicle_idletimemap.get(key).getIdleEngineTime()) > 57600
                        && Integer.parseInt(vehicle_idletimemap.get(key).getIdleEngineTime()) <= 115200) {
                    list32h.add(vehicle_idletimemap.get(key));
                } else {
                    list32AboveH.add(vehicle_idletimemap.get(key));
                }
            } catch (NumberFormatException n) {
                list2h.add(vehicle_idletimemap.get(key));
            }
        }

        // Each put replaces the earlier list, so counts from a previous call do not accumulate. On
        // the first call these puts also fix the map's iteration order.
        time_vehicles_map.put(2, list2h);
        time_vehicles_map.put(5, list4h);
        time_vehicles_map.put(10, list8h);
        time_vehicles_map.put(24, list16h);
        time_vehicles_map.put(32, list32h);
        time_vehicles_map.put(1, list32AboveH);


    }
}
