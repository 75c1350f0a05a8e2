/*
 * Draws a 3D column chart of up to five vehicles' km values on an AnyChartView, with one coloured
 * series per vehicle. createBarChart first calls putDataInMap, which refills the static
 * time_vehicles_map under the keys 2, 5, 10, 24 and 32. It then walks those keys in that order and
 * maps them to positions 0 to 4 of arrayList, adding one data row per vehicle with its rounded km
 * in a separate value column. The largest km sets the y-axis ticks, and the theme value picks the
 * dark or light palette. time_vehicles_map is static, so every instance shares and overwrites it.
 */
package com.evlato.gt.topPerformance;

import android.content.Context;

import com.anychart.APIlib;
import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Cartesian3d;
import com.anychart.core.cartesian.series.Column3d;
import com.anychart.data.Mapping;
import com.anychart.data.Set;
import com.anychart.enums.Align;
import com.anychart.enums.HoverMode;
import com.anychart.enums.ScaleStackMode;
import com.anychart.enums.TooltipDisplayMode;
import com.anychart.graphics.vector.SolidFill;
import com.anychart.graphics.vector.text.FontStyle;
import com.github.mikephil.charting.data.BarDataSet;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Utilities.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ThreeDBarChartTopPerform {

    private AnyChartView chart;
    private Context context;
    /**
     * Models keyed by their index in arrayList; putDataInMap copies its values into the lists of
     * time_vehicles_map.
     */
    private Map<Integer, HighPerformModel> vehicle_idletimemap;
    /**
     * Entries 0 to 4 supply the bar names, km values and series; entries past index 4 are never
     * drawn.
     */
    private ArrayList<HighPerformModel> arrayList;
    BarDataSet set1, set2, set3, set4, set5;

    public ThreeDBarChartTopPerform(AnyChartView chart, Map<Integer, HighPerformModel> vehicle_idletimemap, ArrayList<HighPerformModel> arrayList, Context context) {
        this.chart = chart;
        this.vehicle_idletimemap = vehicle_idletimemap;
        this.context = context;
        this.arrayList = arrayList;
    }

    public void createBarChart() {
        // Must run before the loop below, because the keys of time_vehicles_map decide which rows
        // are built.
        putDataInMap(vehicle_idletimemap);
        // Binds the AnyChart calls that follow to this view, so the chart created next is not
        // attached to another AnyChartView.
        APIlib.getInstance().setActiveAnyChartView(chart);

        Cartesian3d cartesian3d = AnyChart.column3d();
        // Theme value 0 gets the dark background and white text further down; any other value gets
        // the light background and black text.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            cartesian3d.background().fill("#263143");

        } else {
            cartesian3d.background().fill("#f7f8f0");
        }
        cartesian3d.padding(0d, 4d, 20d, 0d);
        // This mode sets value for stack on yScale
        cartesian3d.yScale().stackMode(ScaleStackMode.VALUE);
        cartesian3d.animation(true);
        List<DataEntry> seriesData = new ArrayList<>();
        List<String> series1Data = new ArrayList<>();

        // Becomes the y-scale tick list below; it stays empty when the rounded maximum is 0 or has
        // more than five digits.
        String[] XagisArray = new String[0];
        // Holds the unrounded km of each row actually added, and is used only to find the y-axis
        // maximum.
        ArrayList<Double> kmList = new ArrayList<>();
        // Keys come out as 2, 5, 10, 24, 32 because the LinkedHashMap keeps their first insertion
        // order, so rows in seriesData follow that order.
        for (Integer timeKey : time_vehicles_map.keySet()) {
            LogUtils.debug("Time Vehicle MAp " + timeKey, "size ? " + time_vehicles_map.get(timeKey).size());
            List<HighPerformModel> list = time_vehicles_map.get(timeKey);
            /*
            each time key shows the vehicle at one position of arrayList, in its own value column
             */
            if (arrayList != null && timeKey == 2 && arrayList.size() >= 0) {
                // If arrayList has no entry at this index, get throws inside the try and the
                // exception is printed; neither kmList nor seriesData gains a row, and the same
                // holds for every key.
                try {
                    kmList.add(arrayList.get(0).getKM());
                    // The rounded km sits in the first slot after the name; each later key moves
                    // it one slot to the right, so each vehicle fills only its own column.
                    seriesData.add(new CustomDataEntry(arrayList.get(0).getVehicleName(), makeroundoff(arrayList.get(0).getKM()), null, null, null, null, null));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (arrayList != null && timeKey == 5 && arrayList.size() >= 0) {
                try {
                    kmList.add(arrayList.get(1).getKM());
                    seriesData.add(new CustomDataEntry(arrayList.get(1).getVehicleName(), null, makeroundoff(arrayList.get(1).getKM()), null, null, null, null));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (arrayList != null && timeKey == 10 && list.size() >= 0) {
                try {
                    kmList.add(arrayList.get(2).getKM());
                    seriesData.add(new CustomDataEntry(arrayList.get(2).getVehicleName(), null, null, makeroundoff(arrayList.get(2).getKM()), null, null, null));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (arrayList != null && timeKey == 24 && list.size() >= 0) {
                try {
                    kmList.add(arrayList.get(3).getKM());
                    seriesData.add(new CustomDataEntry(arrayList.get(3).getVehicleName(), null, null, null, makeroundoff(arrayList.get(3).getKM()), null, null));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (arrayList != null && timeKey == 32 && list.size() >= 0) {
                try {
                    kmList.add(arrayList.get(4).getKM());
                    seriesData.add(new CustomDataEntry(arrayList.get(4).getVehicleName(), null, null, null, null, makeroundoff(arrayList.get(4).getKM()), null));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        /*
        setting Y aggis
         */
        Double max = kmList.isEmpty() ? 0d : Collections.max(kmList);
        // With no rows, max is 0. The digit count of the rounded maximum picks the tick step: 1,
        // 10, 100, 1000 or 10000.
        String maxval = String.valueOf(Math.round(max));
        int val = maxval.length();

        // For example, max 7.4 rounds to 7 and gives the ticks 1 to 7.
        if (val == 1) {
            int yagisValue = (int) Math.round(max);
            XagisArray = new String[yagisValue];

            for (int i = 0; i < XagisArray.length; i++) {
                XagisArray[i] = String.valueOf(i + 1);
            }
        } else if (val == 2) {
            // Rounds up to the next multiple of ten: for max 47.3, (47 + 9) / 10 * 10 = 50, giving
            // the five ticks 10 to 50. For max 9.6 the value rounds to 10, which has two digits,
            // so the only tick is 10.
            int y = (int) (Math.round(max) + 9) / 10 * 10;

            int yagisValue = y / 10;
            XagisArray = new String[yagisValue];
            int counter = 1;
            for (int i = 0; i < XagisArray.length; i++) {
                XagisArray[i] = String.valueOf(counter * 10);
                counter++;
            }
        } else if (val == 3) {
            // For max 250, (250 + 99) / 100 * 100 = 300, giving the ticks 100, 200 and 300.
            int y = (int) (Math.round(max) + 99) / 100 * 100;
            int yagisValue = y / 100;
            XagisArray = new String[yagisValue];
            int counter = 1;
            for (int i = 0; i < XagisArray.length; i++) {
                XagisArray[i] = String.valueOf(counter * 100);
                counter++;
            }

        } else if (val == 4) {
            int y = (int) (Math.round(max) + 999) / 1000 * 1000;
            int yagisValue = y / 1000;
            // This branch alone allocates one extra slot: for max 2345, y = 3000, giving the four
            // ticks 1000 to 4000.
            XagisArray = new String[yagisValue + 1];
            int counter = 1;
            for (int i = 0; i < XagisArray.length; i++) {
                XagisArray[i] = String.valueOf(counter * 1000);
                counter++;
            }

        } else if (val == 5) {
            int y = (int) (Math.round(max) + 9999) / 10000 * 10000;
            int yagisValue = y / 10000;
            XagisArray = new String[yagisValue];
            int counter = 1;
            for (int i = 0; i < XagisArray.length; i++) {
                XagisArray[i] = String.valueOf(counter * 10000);
                counter++;
            }
        }
        Set set = Set.instantiate();
        set.data(seriesData);
        // All five mappings share one data set and the x field, and each reads a different value
        // field. A row therefore has a number only under the mapping for its own vehicle.
        Mapping xMapping = set.mapAs("{ x: 'x', value: 'value' }");
        Mapping yMapping = set.mapAs("{ x: 'x', value: 'value2' }");
        Mapping yMapping3 = set.mapAs("{ x: 'x', value: 'value3' }");
        Mapping yMapping4 = set.mapAs("{ x: 'x', value: 'value4' }");
        Mapping yMapping5 = set.mapAs("{ x: 'x', value: 'value5' }");

        // The i-th series is bound to the i-th mapping, which matches the column that position i
        // was written into above. Its legend name is that vehicle's name.
        for (int i = 0; i < arrayList.size(); i++) {
            if (i == 0) {

                Column3d column3d = cartesian3d.column(xMapping);
                column3d.name(arrayList.get(i).getVehicleName());
                column3d.fill(new SolidFill("#A2DE96", 1d));
                column3d.stroke("1 #A2DE96");
                column3d.hovered().stroke("3 #A2DE96");
            } else if (i == 1) {
                Column3d column3d = cartesian3d.column(yMapping);
                try {
                    column3d.name(arrayList.get(i).getVehicleName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                column3d.fill(new SolidFill("#3CA59D", 1d));
                column3d.stroke("1 #3CA59D");
                column3d.hovered().stroke("3 #3CA59D");
            } else if (i == 2) {
                Column3d column3d = cartesian3d.column(yMapping3);
                try {
                    column3d.name(arrayList.get(i).getVehicleName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                column3d.fill(new SolidFill("#5A3D55", 1d));
                column3d.stroke("1 #5A3D55");
                column3d.hovered().stroke("3 #5A3D55");
            } else if (i == 3) {
                Column3d column3d = cartesian3d.column(yMapping4);
                try {
                    column3d.name(arrayList.get(i).getVehicleName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                column3d.fill(new SolidFill("#E79C2A", 1d));
                column3d.stroke("1 #E79C2A");
                column3d.hovered().stroke("3 #E79C2A");
            } else if (i == 4) {
                Column3d column3d = cartesian3d.column(yMapping5);
                try {
                    column3d.name(arrayList.get(i).getVehicleName());
                } catch (Exception e) {
                    e.printStackTrace();

                }
                column3d.fill(new SolidFill("#BA7967", 1d));
                column3d.stroke("1 #BA7967");
                column3d.hovered().stroke("3 #BA7967");
            }
        }
        cartesian3d.legend().enabled(true);
        cartesian3d.legend().fontSize(7d);
        cartesian3d.legend().itemsLayout("horizontalExpandable");
        cartesian3d.legend().padding(0d, 0d, 5d, 0d);
        cartesian3d.legend().align(Align.CENTER);
        cartesian3d.legend().iconTextSpacing(5d);
        cartesian3d.legend().iconSize(6d);
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            cartesian3d.legend().fontColor("#ffffff");

        } else {
            cartesian3d.legend().fontColor("#000000");
        }
        // Replaces automatic ticks with the values computed above.
        cartesian3d.yScale().ticks(XagisArray);

        if (GtropyLocationApplication.getThemenew(context) == 0) {

            // X-axis labels are turned off in both themes, so vehicles are told apart by the
            // legend and colours.
            cartesian3d.xAxis(0).labels().enabled(false);
            cartesian3d.xAxis(0).stroke("1 #a18b7e");
            cartesian3d.xAxis(0).labels().fontColor("#ffffff");
            cartesian3d.xAxis(0).labels().maxFontSize(5);
            cartesian3d.yAxis(0).stroke("1 #a18b7e");
            cartesian3d.yAxis(0).labels().fontColor("#ffffff");
            cartesian3d.yAxis(0).title().fontColor("#ffffff");
            // BY_X together with UNION makes a hover highlight every series at that x and list
            // their values in one tooltip, each followed by Km.
            cartesian3d.interactivity().hoverMode(HoverMode.BY_X);
            cartesian3d.tooltip().displayMode(TooltipDisplayMode.UNION)
                    .format("{%Value} Km")
                    .allowLeaveChart(false);

            cartesian3d.tooltip().fontSize(8);
            cartesian3d.tooltip().padding(0, 0, 2, 0);
            cartesian3d.tooltip().title().fontSize(8).fontStyle(FontStyle.ITALIC);

        } else {

            cartesian3d.xAxis(0).labels().enabled(false);
            cartesian3d.xAxis(0).stroke("1 #a18b7e");
            cartesian3d.xAxis(0).labels().fontColor("#000000");
            cartesian3d.xAxis(0).labels().minFontSize(5);
            cartesian3d.yAxis(0).title().fontColor("#a18b7e");
            cartesian3d.yAxis(0).stroke("1 #a18b7e");
            cartesian3d.yAxis(0).labels().fontColor("#000000");
            cartesian3d.interactivity().hoverMode(HoverMode.BY_X);
            cartesian3d.tooltip()
                    .displayMode(TooltipDisplayMode.UNION)
                    .format("{%Value} Km")
                    .allowLeaveChart(false);

            cartesian3d.tooltip().fontSize(8);

            cartesian3d.tooltip().padding(0, 0, 2, 0);
            cartesian3d.tooltip().title().fontSize(8).fontStyle(FontStyle.ITALIC);

        }
        cartesian3d.yAxis(0).labels().fontSize(9);
        cartesian3d.yGrid(0).stroke("#a18b7e", 1d, null, null, null);
        cartesian3d.xGrid(0).stroke("#a18b7e", 1d, null, null, null);

        // The chart is handed to the view only after every setting is applied.
        chart.setChart(cartesian3d);
    }

    /**
     * Math.round returns a long rounded half up, so 12.5 becomes 13; it is narrowed to int, boxed,
     * and widened back to long on return. A null km throws on unboxing.
     */
    private long makeroundoff(Double km) {
        return
                Integer.valueOf((int) Math.round(km));

    }

    /**
     * Replacing an existing key keeps its original position, so iteration order stays 2, 5, 10,
     * 24, 32 across calls.
     */
    public static HashMap<Integer, ArrayList<HighPerformModel>> time_vehicles_map = new LinkedHashMap<>();

    /**
     * Fills time_vehicles_map with one list per fixed time key (2, 5, 10, 24, 32).
     * Every model of the given map goes into the list of key 2.
     *
     * @param vehicle_idletimemap models keyed by their position in arrayList
     */
    private void putDataInMap(Map<Integer, HighPerformModel> vehicle_idletimemap) {
        // New lists on each call, so models from an earlier chart do not carry over.
        ArrayList<HighPerformModel> one_list = new ArrayList<>();
        ArrayList<HighPerformModel> two_list = new ArrayList<>();
        ArrayList<HighPerformModel> three_list = new ArrayList<>();
        ArrayList<HighPerformModel> four_list = new ArrayList<>();
        ArrayList<HighPerformModel> five_list = new ArrayList<>();

        for (Integer imei : vehicle_idletimemap.keySet()) {

            try {

                if (arrayList.size() >= 0) {
                    one_list.add(vehicle_idletimemap.get(imei));
                } else if (arrayList.size() >= 0) {
                    two_list.add(vehicle_idletimemap.get(imei));
                } else if (arrayList.size() >= 0) {
                    three_list.add(vehicle_idletimemap.get(imei));
                } else if (arrayList.size() >= 0) {
                    four_list.add(vehicle_idletimemap.get(imei));
                } else if (arrayList.size() >= 0) {
                    five_list.add(vehicle_idletimemap.get(imei));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();


            }

        }

        time_vehicles_map.put(2, one_list);
        time_vehicles_map.put(5, two_list);
        time_vehicles_map.put(10, three_list);
        time_vehicles_map.put(24, four_list);
        time_vehicles_map.put(32, five_list);
    }
}
