/*
 * Draws an MPAndroidChart bar chart with up to five bars, one for each arrayList entry at index 0
 * to 4. Each bar is a separately colored data set whose height is that entry's KM and whose legend
 * label is its vehicle name. createBarChart first calls putDataInMap to refill the static
 * time_vehicles_map with keys 2, 5, 10, 24 and 32. It then walks those keys in insertion order to
 * choose the arrayList index and the x position 1 to 5. The map is shared by all instances and
 * overwritten on each call, and a failure for a single bar falls back to a zero value or an empty
 * label.
 */
package com.evlato.gt.topPerformance;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.evlato.gt.Common.GtropyLocationApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BarChartTopPerform {

    private BarChart chart;
    private Context context;
    /**
     * Keyed models; putDataInMap copies its values into the lists stored in time_vehicles_map.
     */
    private Map<Integer, HighPerformModel> vehicle_idletimemap;
    /**
     * Read by position: index 0 feeds the bar at x = 1, through index 4 for x = 5. Entries past
     * index 4 are never read.
     */
    private ArrayList<HighPerformModel> arrayList;
    /**
     * These are fields rather than locals, so a set1 from an earlier call on this instance remains
     * if the current call cannot build a new one.
     */
    BarDataSet set1, set2, set3, set4, set5;

    /**
     * Static and shared by all instances. Only putDataInMap writes it, always with keys 2, 5, 10,
     * 24, 32 in that order, and that order decides the x position of each bar.
     */
    public static HashMap<Integer, ArrayList<HighPerformModel>> time_vehicles_map = new LinkedHashMap<>();

    public BarChartTopPerform(BarChart chart, Map<Integer, HighPerformModel> vehicle_idletimemap, ArrayList<HighPerformModel> arrayList, Context context) {
        this.chart = chart;
        this.vehicle_idletimemap = vehicle_idletimemap;
        this.context = context;
        this.arrayList = arrayList;
    }

    /**
     * Builds the per-bar entry lists, then clears, animates and rebuilds the chart data.
     * Exceptions are printed and not rethrown, so a failure part way leaves the chart partly
     * configured.
     */
    public void createBarChart() {

        putDataInMap(vehicle_idletimemap);

        ArrayList<BarEntry> yVals2 = new ArrayList<>();
        ArrayList<BarEntry> yVals5 = new ArrayList<>();
        ArrayList<BarEntry> yVals10 = new ArrayList<>();
        ArrayList<BarEntry> yVals24 = new ArrayList<>();
        ArrayList<BarEntry> yVals32 = new ArrayList<>();

        // X position of the next bar. It advances only for keys 2, 5, 10, 24 and 32, so those bars
        // sit at x = 1 to 5; any other key continues without advancing it.
        int counter = 1;
        for (Integer key : time_vehicles_map.keySet()) {

            try {
                List<HighPerformModel> engModels = time_vehicles_map.get(key);
                // Each key maps to a fixed arrayList index (2→0, 5→1, 10→2, 24→3, 32→4). KM goes
                // through String.valueOf and Float.parseFloat. A null KM becomes "null" and fails
                // to parse, and a missing index throws; both give a zero bar. Example: KM values
                // 12.5, 8.0, 3.2 give (1,12.5), (2,8.0), (3,3.2), (4,0), (5,0). An empty arrayList
                // adds no entries at all.
                if (key == 2) {
                    if (arrayList.size() > 0) {
                        try {
                            yVals2.add(new BarEntry(counter, Float.parseFloat(String.valueOf(arrayList.get(0).getKM()))));
                        } catch (Exception e) {
                            yVals2.add(new BarEntry(counter, 0));
                        }
                    }
                } else if (key == 5) {
                    if (arrayList.size() > 0) {
                        try {
                            yVals5.add(new BarEntry(counter, Float.parseFloat(String.valueOf(arrayList.get(1).getKM()))));
                        } catch (Exception e) {
                            yVals5.add(new BarEntry(counter, 0));
                        }
                    }

                } else if (key == 10) {
                    if (arrayList.size() > 0) {
                        try {
                            yVals10.add(new BarEntry(counter, Float.parseFloat(String.valueOf(arrayList.get(2).getKM()))));
                        } catch (Exception e) {
                            yVals10.add(new BarEntry(counter, 0));
                        }
                    }

                } else if (key == 24) {
                    if (arrayList.size() > 0) {
                        try {
                            yVals24.add(new BarEntry(counter, Float.parseFloat(String.valueOf(arrayList.get(3).getKM()))));
                        } catch (Exception e) {
                            yVals24.add(new BarEntry(counter, 0));
                        }
                    }

                } else if (key == 32) {
                    if (arrayList.size() > 0) {
                        try {
                            yVals32.add(new BarEntry(counter, Float.parseFloat(String.valueOf(arrayList.get(4).getKM()))));
                        } catch (Exception e) {
                            yVals32.add(new BarEntry(counter, 0));
                        }
                    }

                } else {
                    continue;
                }
                counter++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {


            // Dragging is turned off here and scaling further down, so the view stays fixed.
            chart.setDrawValueAboveBar(true);
            chart.setDragEnabled(false);

            chart.clear();
            // Two-second animation along both the x and y axes.
            chart.animateXY(2000, 2000);

            // Old data is cleared above, so each call attaches the entries built above and runs
            // the styling below.
            if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {

                chart.getData().notifyDataChanged();
                chart.notifyDataSetChanged();

            } else {
                ArrayList<BarDataSet> dataSets = new ArrayList<>();

                // The size checks pass for every list, so all five sets are added, each with its
                // own color. A set with no vehicle at its index gets an empty label and hidden
                // values.
                if (yVals2.size() >= 0) {
                    try {
                        // set1 has no fallback. If arrayList has no index 0, the exception is
                        // printed and set1 keeps its previous value, which is null on an
                        // instance's first call. The calls below then throw into the outer catch
                        // before any data is set.
                        set1 = new BarDataSet(yVals2, arrayList.get(0).getVehicleName());
                        set1.setColor(Color.parseColor("#A2DE96"));
                        dataSets.add(set1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (yVals5.size() >= 0) {
                    try {
                        set2 = new BarDataSet(yVals5, arrayList.get(1).getVehicleName());
                    } catch (Exception e) {
                        set2 = new BarDataSet(yVals5, "");
                        set2.setDrawValues(false);
                    }
                    set2.setColor(Color.parseColor("#3CA59D"));
                    dataSets.add(set2);
                }
                if (yVals10.size() >= 0) {
                    try {
                        set3 = new BarDataSet(yVals10, arrayList.get(2).getVehicleName());
                    } catch (Exception e) {
                        set3 = new BarDataSet(yVals10, "");
                        set3.setDrawValues(false);

                    }
                    set3.setColor(Color.parseColor("#5A3D55"));
                    dataSets.add(set3);
                }


                if (yVals24.size() >= 0) {
                    try {
                        set4 = new BarDataSet(yVals24, arrayList.get(3).getVehicleName());
                    } catch (Exception e) {
                        set4 = new BarDataSet(yVals24, "");
                        set4.setDrawValues(false);
                    }
                    set4.setColor(Color.parseColor("#E79C2A"));
                    dataSets.add(set4);
                }
                if (yVals32.size() >= 0) {
                    try {
                        set5 = new BarDataSet(yVals32, arrayList.get(4).getVehicleName());
                    } catch (Exception e) {
                        set5 = new BarDataSet(yVals32, "");
                        set5.setDrawValues(false);

                    }
                    set5.setColor(Color.parseColor("#BA7967"));
                    dataSets.add(set5);
                }

                // These calls hide icons and value labels on all five sets, not only on the
                // fallback sets handled above.
                set5.setDrawIcons(false);

                //Remove data labels
                set1.setDrawIcons(false);
                set2.setDrawIcons(false);
                set3.setDrawIcons(false);
                set4.setDrawIcons(false);
                set5.setDrawValues(false);
                set1.setDrawValues(false);
                set2.setDrawValues(false);
                set3.setDrawValues(false);
                set4.setDrawValues(false);


                XAxis xAxis = chart.getXAxis();
                xAxis.setDrawGridLines(false);
                xAxis.setDrawLabels(false);
                xAxis.setDrawAxisLine(false);


                YAxis leftAxis = chart.getAxisLeft();
                YAxis rightAxis = chart.getAxisRight();
                // Keeps the y axis starting at 0 so bar heights are measured from zero.
                leftAxis.setAxisMinValue(0);

                rightAxis.setDrawLabels(false);
                rightAxis.setDrawGridLines(false);
                rightAxis.setDrawAxisLine(false);


                Description description = chart.getDescription();
                description.setEnabled(false);

                Legend l = chart.getLegend();
                l.setForm(Legend.LegendForm.CIRCLE);
                l.setFormSize(9f); // set the size of the legend forms/shapes
                l.setTextSize(9f); // set the text size
                l.setXEntrySpace(3f); // set the space between the legend entries on the x-axis
                chart.getLegend().setWordWrapEnabled(true);

                // Extra offsets of 2 on the left, top and right and 8 on the bottom around the
                // chart content.
                chart.setExtraOffsets(2, 2, 2, 8);

                // Text colors follow the theme value: 0 selects white and any other value selects
                // black. The same test picks the value text color further down.
                if (GtropyLocationApplication.getThemenew(context) == 0) {
                    l.setTextColor(Color.parseColor("#FFFFFF"));
                    leftAxis.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    l.setTextColor(Color.parseColor("#000000"));
                    leftAxis.setTextColor(Color.parseColor("#000000"));
                }
                leftAxis.setDrawZeroLine(true);


                //set data labels
                ArrayList<IBarDataSet> setData = new ArrayList<>(dataSets);
                // Combines the five sets into one BarData. A bar width of 0.4 x-units makes each
                // bar fill 40 percent of the one-unit gap between x positions 1 to 5.
                BarData data = new BarData(setData);
                data.setValueTextSize(10f);
                // LargeValueFormatter shortens large numbers with a magnitude suffix, so 1500 is
                // shown as 1.5k.
                data.setValueFormatter(new LargeValueFormatter());
                data.setBarWidth(0.4f);
                if (GtropyLocationApplication.getThemenew(context) == 0) {
                    data.setValueTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    data.setValueTextColor(Color.parseColor("#000000"));
                }
                chart.setScaleEnabled(false);
                // setData attaches the data to the chart, and invalidate triggers the redraw.
                chart.setData(data);
                chart.invalidate();


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The first test, arrayList.size() >= 0, holds for any list, so every model goes to list1 and
     * lists 2 to 5 stay empty. createBarChart uses only this map's keys, so bar heights come from
     * arrayList alone.
     */
    private void putDataInMap(Map<Integer, HighPerformModel> vehicle_idletimemap) {

        ArrayList<HighPerformModel> list1 = new ArrayList<>();
        ArrayList<HighPerformModel> list2 = new ArrayList<>();
        ArrayList<HighPerformModel> list3 = new ArrayList<>();
        ArrayList<HighPerformModel> list4 = new ArrayList<>();
        ArrayList<HighPerformModel> list5 = new ArrayList<>();
        for (Integer key : vehicle_idletimemap.keySet()) {

            try {

                if (arrayList.size() >= 0) {
                    list1.add(vehicle_idletimemap.get(key));
                } else if (arrayList.size() >= 0) {
                    list2.add(vehicle_idletimemap.get(key));
                } else if (arrayList.size() >= 0) {
                    list3.add(vehicle_idletimemap.get(key));

                } else if (arrayList.size() >= 0) {
                    list4.add(vehicle_idletimemap.get(key));
                } else if (arrayList.size() >= 0) {
                    list5.add(vehicle_idletimemap.get(key));
                }
            } catch (NumberFormatException n) {
                n.printStackTrace();
            }

        }


        // Each put replaces that key's list, so lists from an earlier call are discarded rather
        // than merged.
        time_vehicles_map.put(2, list1);
        time_vehicles_map.put(5, list2);
        time_vehicles_map.put(10, list3);
        time_vehicles_map.put(24, list4);
        time_vehicles_map.put(32, list5);


    }
}
