/*
 * Sorts vehicles into six buckets by their delay time and draws the bucket sizes as a
 * single-series 3D column chart in an AnyChartView. The constructor stores the vehicle map and
 * resets the static time_vehicles_map. createBarChart first calls putDataInMap to fill that map,
 * then turns each bucket's list size into one data entry and hands the configured chart to the
 * view. Because time_vehicles_map is static, constructing a new instance replaces the buckets that
 * the class holds for any earlier one.
 */
package com.evlato.gt.threeDchartModel;

import android.content.Context;

import com.anychart.APIlib;
import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Cartesian3d;
import com.anychart.core.cartesian.series.Column3d;
import com.anychart.enums.HoverMode;
import com.anychart.enums.ScaleStackMode;
import com.anychart.enums.TooltipDisplayMode;
import com.anychart.graphics.vector.SolidFill;
import com.github.mikephil.charting.data.BarDataSet;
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

public class ThreeDBarChartDelay {
    private AnyChartView chart;
    BarDataSet set1, set2, set3, set4, set5, set6;
    private List<Integer> idle_time;
    private List<Integer> vehicle_id;
    /**
     * Keys are the bucket labels 0, 6, 12, 18, 24 and 1, each holding the vehicles whose delay
     * falls in that range; the LinkedHashMap keeps insertion order, which becomes the x-axis
     * order.
     */
    public static HashMap<Integer, ArrayList<VehicleInfo>> time_vehicles_map;
    private Context context;
    private Map<Integer, VehicleInfo> vehicle_idletimemap;

    public ThreeDBarChartDelay(AnyChartView chart, Map<Integer, VehicleInfo> vehicle_idletimemap, Context context) {
        this.chart = chart;
        this.vehicle_idletimemap = vehicle_idletimemap;
        time_vehicles_map = new LinkedHashMap<>();
        this.context = context;
    }


    /**
     * Returns a new map that iterates by value, ascending when order is true and descending when
     * false; equal values keep their original relative order because Collections.sort is stable.
     * For {5=30, 7=10} with order true the result iterates 7=10, then 5=30. A null value makes
     * compareTo throw.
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
        // Maintaining insertion order with the help of LinkedHashMap
        Map<Integer, Long> sortedMap = new LinkedHashMap<Integer, Long>();
        for (Map.Entry<Integer, Long> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }


    public void createBarChart() {
        putDataInMap(vehicle_idletimemap);
        // Setting the active view first sends the following AnyChart calls to this chart, which
        // matters when more than one AnyChartView exists.
        APIlib.getInstance().setActiveAnyChartView(chart);
        Cartesian3d barChart = AnyChart.column3d();
        barChart.yScale().stackMode(ScaleStackMode.VALUE);
        barChart.animation(true);


        List<DataEntry> data = new ArrayList<>();
        for (Integer re : time_vehicles_map.keySet()) {
            LogUtils.debug("Time Vehicle MAp " + re, "size ? " + time_vehicles_map.get(re).size());
            List<VehicleInfo> vehicleInfos = time_vehicles_map.get(re);
            // size() is never negative, so each of the six bucket keys yields one entry whose
            // label is the key as text and whose second argument is that bucket's vehicle count;
            // any other key would be skipped.
            if (re == 1 && vehicleInfos.size() >= 0) {
                data.add(new CustomDataEntry("1", vehicleInfos.size(), null, null, null, null, null));
            } else if (re == 0 && vehicleInfos.size() >= 0) {
                data.add(new CustomDataEntry("0", vehicleInfos.size(), null, null, null, null, null));
            } else if (re == 6 && vehicleInfos.size() >= 0) {
                data.add(new CustomDataEntry("6", vehicleInfos.size(), null, null, null, null, null));
            } else if (re == 12 && vehicleInfos.size() >= 0) {
                data.add(new CustomDataEntry("12", vehicleInfos.size(), null, null, null, null, null));
            } else if (re == 18 && vehicleInfos.size() >= 0) {
                data.add(new CustomDataEntry("18", vehicleInfos.size(), null, null, null, null, null));
            } else if (re == 24 && vehicleInfos.size() >= 0) {
                data.add(new CustomDataEntry("24", vehicleInfos.size(), null, null, null, null, null));
            }
        }

        com.anychart.data.Set set = com.anychart.data.Set.instantiate();
        set.data(data);
        // Only this first mapping, over the value field, feeds the series created below.
        com.anychart.data.Mapping barData = set.mapAs("{ x: 'x', value: 'value' }");
        set.mapAs("{ x: 'x', value: 'value2' }");
        set.mapAs("{ x: 'x', value: 'value3' }");
        set.mapAs("{ x: 'x', value: 'value4' }");
        set.mapAs("{ x: 'x', value: 'value5' }");
        set.mapAs("{ x: 'x', value: 'value6' }");


        Column3d series1 = barChart.column(barData);

        series1.name("Espresso");
        series1.fill(new SolidFill("#3e2723", 1d));
        series1.stroke("1 #f7f3f3");
        series1.hovered().stroke("3 #f7f3f3");

        barChart.legend().enabled(true);
        barChart.legend().fontSize(13d);
        barChart.legend().padding(0d, 0d, 20d, 0d);


        // The y ticks are fixed at 0 through 6 whatever the bucket counts are.
        barChart.yScale().ticks("[0, 1, 2, 3, 4, 5, 6]");

        barChart.xAxis(0).stroke("1 #a18b7e");
        barChart.xAxis(0).labels().fontColor("#a18b7e");
        barChart.yAxis(0).stroke("1 #a18b7e");

        barChart.yAxis(0).labels().fontColor("#a18b7e");
        barChart.yAxis(0).labels().format("{%Value}{groupsSeparator: }");


        barChart.yAxis(0).title().enabled(true);
        barChart.yAxis(0).title().fontColor("#a18b7e");

        // Hovering highlights every point that shares an x value, and the UNION tooltip merges
        // them into one box.
        barChart.interactivity().hoverMode(HoverMode.BY_X);


        barChart.tooltip().displayMode(TooltipDisplayMode.UNION) .format("{%Value} {%SeriesName}") ;


// set grid settings
        barChart.yGrid(0).stroke("#a18b7e", 1d, null, null, null);
        barChart.xGrid(0).stroke("#a18b7e", 1d, null, null, null);

        // Nothing appears until the finished chart is attached to the view here.
        chart.setChart(barChart);

    }

    private void putDataInMap(Map<Integer, VehicleInfo> vehicle_idletimemap) {
        ArrayList<VehicleInfo>
                zeroDelayList = new ArrayList<>();
        ArrayList<VehicleInfo>
                list1 = new ArrayList<>();
        ArrayList<VehicleInfo>
                list2 = new ArrayList<>();
        ArrayList<VehicleInfo>
                list3 = new ArrayList<>();
        ArrayList<VehicleInfo>
                list4 = new ArrayList<>();
        ArrayList<VehicleInfo>
                list5 = new ArrayList<>();

        // Each vehicle goes into exactly one list according to getDelayTime. Zero or below goes to
        // zeroDelayList, the inclusive upper bounds 7200, 14400, 28800 and 57600 pick list1 to
        // list4, and anything larger goes to list5. For example, 7200 lands in list1, 7201 in
        // list2 and 60000 in list5.
        for (Integer key : vehicle_idletimemap.keySet()) {
            try {
                if (vehicle_idletimemap.get(key).getDelayTime() <= 0) {
                    zeroDelayList.add(vehicle_idletimemap.get(key));
                } else {
                    if (vehicle_idletimemap.get(key).getDelayTime() > 0 && vehicle_idletimemap.get(key).getDelayTime() <= 7200) {
                        list1.add(vehicle_idletimemap.get(key));
                    } else if (vehicle_idletimemap.get(key).getDelayTime() > 7200 && vehicle_idletimemap.get(key).getDelayTime() <= 14400) {
                        list2.add(vehicle_idletimemap.get(key));
                    } else if (vehicle_idletimemap.get(key).getDelayTime() > 14400 && vehicle_idletimemap.get(key).getDelayTime() <= 28800) {
                        list3.add(vehicle_idletimemap.get(key));
                    } else if (vehicle_idletimemap.get(key).getDelayTime() > 28800 && vehicle_idletimemap.get(key).getDelayTime() <= 57600) {
                        list4.add(vehicle_idletimemap.get(key));
                    } else {
                        list5.add(vehicle_idletimemap.get(key));
                    }
                }
            } catch (NumberFormatException e) {
                // A NumberFormatException thrown while the delay is read puts the vehicle in the
                // zero-delay group instead of dropping it.
                zeroDelayList.add(vehicle_idletimemap.get(key));

            }
        }

        // The insertion order here sets the chart's column order to 0, 6, 12, 18, 24, 1, with the
        // largest delays under key 1. Calling again replaces the lists under the same keys rather
        // than adding new keys.
        time_vehicles_map.put(0, zeroDelayList);
        time_vehicles_map.put(6, list1);
        time_vehicles_map.put(12, list2);
        time_vehicles_map.put(18, list3);
        time_vehicles_map.put(24, list4);
        time_vehicles_map.put(1, list5);

    }


}
