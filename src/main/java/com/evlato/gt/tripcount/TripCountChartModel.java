/*
 * Builds trip-count charts from a TripCountModel, either as an AnyChart 3D area chart or as an
 * MPAndroidChart line chart, and writes two headline totals into a pair of TextViews. Each chart
 * method walks the rows of getTable1() and takes the day of month from each row's start timestamp
 * through simpledate. It keeps separate running totals per day for trips and closed trips, and the
 * method flag decides whether the plain or the single getters feed them. The AnyChart pair shares
 * the set and area3d fields, so createBarChart must run before updatechart, which rebuilds the
 * series on the chart createBarChart made. setCubicChart either refreshes the line chart's first
 * two datasets in place or builds and styles them on first use.
 */
package com.evlato.gt.tripcount;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import com.anychart.APIlib;
import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Cartesian3d;
import com.anychart.core.cartesian.series.Area3d;
import com.anychart.data.Mapping;
import com.anychart.data.Set;
import com.anychart.enums.Align;
import com.anychart.enums.Anchor;
import com.anychart.enums.HoverMode;
import com.anychart.enums.Position;
import com.anychart.enums.ScaleStackMode;
import com.anychart.enums.TooltipPositionMode;
import com.anychart.graphics.vector.hatchfill.HatchFillType;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The constructor binds each instance to one chart kind. The AnyChartView constructor serves
 * createBarChart and updatechart, the LineChart constructor serves setCubicChart, and the field
 * for the other kind stays null. The model, mode flag and context are fixed at construction, so
 * each redraw reads whatever lists the model returns at call time.
 */
public class  TripCountChartModel {
    /**
     * AnyChart host view, set only by the first constructor. createBarChart and updatechart read
     * it when they attach area3d and ask for a redraw.
     */
    private AnyChartView chart;
    /**
     * MPAndroidChart line chart, set only by the second constructor. setCubicChart inspects its
     * current data to choose between refreshing datasets and a first full build, and the fill
     * formatters read its left axis minimum at draw time.
     */
    private LineChart chartCubic;
    /**
     * Source of both row lists. getTable1() gives the per-row records that become chart points,
     * and getTable() gives the list whose first element supplies the headline totals.
     */
    private TripCountModel vehicle_idletimemap;
    /**
     * Used for the theme lookups and to build the marker view on the first line-chart build.
     */
    private Context context;
    /**
     * Receives the trip-start total text, together with sum_total_closed. Both are written after
     * the points are built, so a date that fails to parse leaves both views unchanged.
     */
    private TextView sum_total_trips;
    private TextView sum_total_closed;
    /**
     * Mode switch read in every loop branch and in the totals. A value of 1 selects getTotaltrips
     * and getTotalclosed; every other value selects getTotaltripssingle and getTotalclosedsingle.
     */
    private int method;
    /**
     * Created once per instance and shared by createBarChart and updatechart. Each call replaces
     * its data with the newly built list, then maps the same 'x', 'value' and 'value2' fields onto
     * the two series.
     */
    private Set set = Set.instantiate();
    /**
     * Assigned only in createBarChart and reused by updatechart. If updatechart runs first, this
     * is still null and the first method call on it throws NullPointerException.
     */
    private Cartesian3d area3d;
    /**
     * Hold the two line datasets once setCubicChart has run. set2 carries the trip-start points
     * and set3 the closed points, whether they were just created or taken back out of the chart at
     * indices 0 and 1.
     */
    private LineDataSet set2, set3;

    /**
     * Binds the instance to an AnyChart view. chartCubic stays null, so setCubicChart must not be
     * called on an instance made this way.
     */
    public TripCountChartModel(AnyChartView chart, TextView sum_total_trips, TextView sum_total_closed, TripCountModel vehicle_idletimemap,int method, Context context){
        this.chart = chart;
        this.vehicle_idletimemap = vehicle_idletimemap;
        this.context = context;
        this.sum_total_trips = sum_total_trips;
        this.sum_total_closed = sum_total_closed;
        this.method = method;
    }

    /**
     * Binds the instance to an MPAndroidChart line chart. chart and area3d stay null, so only
     * setCubicChart applies to this instance.
     */
    public TripCountChartModel(LineChart chartCubic, TextView sum_total_trips, TextView sum_total_closed, TripCountModel vehicle_idletimemap,int method, Context context){
        this.chartCubic = chartCubic;
        this.vehicle_idletimemap = vehicle_idletimemap;
        this.context = context;
        this.sum_total_trips = sum_total_trips;
        this.sum_total_closed = sum_total_closed;
        this.method = method;
    }

    // order: true sorts ascending by value, false descending
    private static Map<Integer, Long> sortByComparator(Map<Integer, Long> unsortMap, final boolean order)
    {

        // Copies the entries into a list so they can be reordered; the input map itself is not
        // changed. Collections.sort is stable, so entries with equal values keep the iteration
        // order of unsortMap. For example, {1=5, 2=3, 3=5} iterated in that order sorts ascending
        // to 2=3, 1=5, 3=5.
        List<Map.Entry<Integer, Long>> list = new LinkedList<Map.Entry<Integer, Long>>(unsortMap.entrySet());

        // Sorting the list based on values
        Collections.sort(list, new Comparator<Map.Entry<Integer, Long>>()
        {
            // Compares only the values, never the keys, so a null value throws
            // NullPointerException from compareTo. Descending order comes from swapping the
            // operands rather than negating the result.
            public int compare(Map.Entry<Integer, Long> o1,
                               Map.Entry<Integer, Long> o2)
            {
                if (order)
                {
                    return o1.getValue()
                            .compareTo(o2.getValue());
                }
                else
                {
                    return o2.getValue()
                            .compareTo(o1.getValue());

                }
            }
        });

        // Maintaining insertion order with the help of LinkedHashMap
        Map<Integer, Long> sortedMap = new LinkedHashMap<Integer, Long>();
        // Puts the entries back in sorted order into a LinkedHashMap, whose iteration follows
        // insertion, so callers walking the result see the sorted sequence. Keys were unique in
        // the source map, so no entry overwrites another.
        for (Map.Entry<Integer, Long> entry : list)
        {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }
    /**
     * Builds the AnyChart 3D area chart from scratch. It sets colours by theme, turns the model
     * rows into per-day running totals, writes the headline totals, then adds two stacked area
     * series and hands the chart to the view. A date that fails to parse throws out of the method
     * before the text views or the chart are touched.
     */
    public void createBarChart() throws Exception {
        // Read once per call, so rows added to the model later only appear after another call. The
        // local name hides the Table1 type inside this method.
        List<Table1> Table1 = vehicle_idletimemap.getTable1();
        // Only element 0 of this list is read, for the headline totals. An empty list makes the
        // get(0) call below throw IndexOutOfBoundsException.
        final List<Table> Table = vehicle_idletimemap.getTable();
        // AnyChart on Android routes chart-building calls to the active view, so the target view
        // is made active before AnyChart.area3d() creates the chart object. With several chart
        // views on screen, the new chart otherwise goes to whichever view was active last.
        APIlib.getInstance().setActiveAnyChartView(chart);
        // A new chart object is created on each call and stored in area3d, where updatechart later
        // finds it.
        area3d = AnyChart.area3d();
        // A theme value of 0 selects the first background with white axis labels; any other value
        // selects the second background with black labels. The legend repeats the same test
        // further down, so the two must change together.
        if(GtropyLocationApplication.getThemenew(context) == 0) {
            area3d.background().fill("#263143");
            area3d.yAxis(0).labels().fontColor("#ffffff");
            area3d.xAxis(0).labels().fontColor("#ffffff");
        }else{
            area3d.background().fill("#f7f8f0");
            area3d.yAxis(0).labels().fontColor("#000000");
            area3d.xAxis(0).labels().fontColor("#000000");
        }
        area3d.animation(true);

        // Collects one entry per model row, in row order. Each entry carries the day label as x
        // and the two running totals that the mappings below expect under 'value' and 'value2'.
        List<DataEntry> seriesData = new ArrayList<>();
        seriesData.clear();
        // running totals per day of month
        long sum_from_1_2_0_0 = 0,sum_from_2_2_0_0 = 0,sum_from_3_2_0_0 = 0,sum_from_4_2_0_0 = 0,sum_from_5_2_0_0 = 0,sum_from_6_2_0_0 = 0,sum_from_7_2_0_0 = 0,sum_from_9_2_0_0 = 0,sum_from_10_2_0_0 = 0,sum_from_11_2_0_0 = 0,sum_from_12_2_0_0 = 0,sum_from_13_2_0_0 = 0,sum_from_14_2_0_0 = 0,sum_from_15_2_0_0 = 0,sum_from_16_2_0_0 = 0,sum_from_17_2_0_0 = 0,sum_from_18_2_0_0 = 0,sum_from_19_2_0_0 = 0,sum_from_20_2_0_0 = 0,sum_from_21_2_0_0 = 0,sum_from_22_2_0_0 = 0,sum_from_23_2_0_0 = 0,sum_from_24_2_0_0 = 0,sum_from_25_2_0_0 = 0,sum_from_26_2_0_0 = 0,sum_from_27_2_0_0 = 0,sum_from_28_2_0_0 = 0,sum_from_29_2_0_0 = 0,sum_from_30_2_0_0 = 0,sum_from_31_2_0_0 = 0;
        // Matching accumulators for closed counts, indexed by the same day number, so the second
        // value of each entry sums the same rows as the first.
        long sum_to_1_2_0_0 = 0,sum_to_2_2_0_0 = 0,sum_to_3_2_0_0 = 0,sum_to_4_2_0_0 = 0,sum_to_5_2_0_0 = 0,sum_to_6_2_0_0 = 0,sum_to_7_2_0_0 = 0,sum_to_9_2_0_0 = 0,sum_to_10_2_0_0 = 0,sum_to_11_2_0_0 = 0,sum_to_12_2_0_0 = 0,sum_to_13_2_0_0 = 0,sum_to_14_2_0_0 = 0,sum_to_15_2_0_0 = 0,sum_to_16_2_0_0 = 0,sum_to_17_2_0_0 = 0,sum_to_18_2_0_0 = 0,sum_to_19_2_0_0 = 0,sum_to_20_2_0_0 = 0,sum_to_21_2_0_0 = 0,sum_to_22_2_0_0 = 0,sum_to_23_2_0_0 = 0,sum_to_24_2_0_0 = 0,sum_to_25_2_0_0 = 0,sum_to_26_2_0_0 = 0, sum_to_27_2_0_0 = 0,sum_to_28_2_0_0 = 0,sum_to_29_2_0_0 = 0,sum_to_30_2_0_0 = 0,sum_to_31_2_0_0 = 0;
        // The day-8 pair is declared on its own line but behaves like the other days: both start
        // at zero and only the day-8 branch touches them.
        long sum_to_8_2_0_0 = 0, sum_from_8_2_0_0 = 0;
        // Walks the rows in list order, so the x sequence of the series follows the model's row
        // order, not sorted days. The chart shows days in the order the rows arrive.
        for (int i = 0; i<Table1.size(); i++){
            Table1.get(i).getTotaltrips();
            Table1.get(i).getTotalclosed();
            // simpledate returns the two-digit day field parsed as an int, so any row whose
            // timestamp parses lands in exactly one of the 31 branches. The chain parses the
            // timestamp again for every comparison. A day-20 row is parsed 20 times in the tests,
            // plus once more for its label.
            if(simpledate(Table1.get(i).getTripstartDate()) == 1 ){
                // With method 1 the row's plain totals feed the running sums. The else branch
                // feeds the single totals into the same accumulators, so one call never mixes the
                // two kinds.
                if (method == 1) {
                    sum_from_1_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_1_2_0_0 += Table1.get(i).getTotalclosed();
                    // Debug log of the day-1 trip total after this row, under a fixed tag. Only
                    // day 1 is logged, in both modes.
                    Log.d("MANA12", String.valueOf(sum_from_1_2_0_0));
                    // The label is the day number recomputed from the timestamp, here "1". The
                    // values are the running sums after this row, so a second day-1 row adds a
                    // second entry with the larger totals rather than replacing the first.
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_1_2_0_0, sum_to_1_2_0_0));
                }else {
                    sum_from_1_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_1_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    Log.d("MANA", String.valueOf(sum_from_1_2_0_0));
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_1_2_0_0, sum_to_1_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate()) == 2){
                // From here each branch repeats the day-1 pattern with its own pair of
                // accumulators. Changing how a day is summed means changing every branch, in all
                // three chart methods alike.
                if (method == 1) {
                    sum_from_2_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_2_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_2_2_0_0, sum_to_2_2_0_0));
                }else {
                    sum_from_2_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_2_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_2_2_0_0, sum_to_2_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate()) == 3){
                // Example for day 3 with method 1: rows reporting 4 and 6 trips and 1 and 2 closed
                // produce the entries ("3", 4, 1) and ("3", 10, 3).
                if (method == 1) {
                    sum_from_3_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_3_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_3_2_0_0, sum_to_3_2_0_0));
                }else {
                    sum_from_3_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_3_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_3_2_0_0, sum_to_3_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate()) == 4){
                if (method == 1) {
                    sum_from_4_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_4_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_4_2_0_0, sum_to_4_2_0_0));
                }else {
                    sum_from_4_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_4_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_4_2_0_0, sum_to_4_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 5){
                if (method == 1) {
                    sum_from_5_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_5_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_5_2_0_0, sum_to_5_2_0_0));
                }else {
                    sum_from_5_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_5_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_5_2_0_0, sum_to_5_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 6){
                if (method == 1) {
                    sum_from_6_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_6_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_6_2_0_0, sum_to_6_2_0_0));
                }else {
                    sum_from_6_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_6_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_6_2_0_0, sum_to_6_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 7){
                if (method == 1) {
                    sum_from_7_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_7_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_7_2_0_0, sum_to_7_2_0_0));
                }else {
                    sum_from_7_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_7_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_7_2_0_0, sum_to_7_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 8){
                // Day 8 uses the accumulators declared separately above. They start at zero like
                // the rest, so its entries follow the same running-total rule.
                if (method == 1) {
                    sum_from_8_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_8_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_8_2_0_0, sum_to_8_2_0_0));
                }else {
                    sum_from_8_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_8_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_8_2_0_0, sum_to_8_2_0_0));
                }

            }else if(simpledate(Table1.get(i).getTripstartDate())  == 9){
                if (method == 1) {
                    sum_from_9_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_9_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_9_2_0_0, sum_to_9_2_0_0));
                }else {
                    sum_from_9_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_9_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_9_2_0_0, sum_to_9_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 10){
                if (method == 1) {
                    sum_from_10_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_10_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_10_2_0_0, sum_to_10_2_0_0));
                }else {
                    sum_from_10_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_10_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_10_2_0_0, sum_to_10_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 11){
                if (method == 1) {
                    sum_from_11_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_11_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_11_2_0_0, sum_to_11_2_0_0));
                }else {
                    sum_from_11_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_11_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_11_2_0_0, sum_to_11_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 12){
                if (method == 1) {
                    sum_from_12_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_12_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_12_2_0_0, sum_to_12_2_0_0));
                }else {
                    sum_from_12_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_12_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_12_2_0_0, sum_to_12_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 13){
                if (method == 1) {
                    sum_from_13_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_13_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_13_2_0_0, sum_to_13_2_0_0));
                }else {
                    sum_from_13_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_13_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_13_2_0_0, sum_to_13_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 14){
                if (method == 1) {
                    sum_from_14_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_14_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_14_2_0_0, sum_to_14_2_0_0));
                }else {
                    sum_from_14_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_14_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_14_2_0_0, sum_to_14_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 15){
                // Mid-month rows behave like any other. For example, with method 2, a day-15 row
                // with single totals 7 and 5 that follows one with 3 and 2 yields the entry ("15",
                // 10, 7).
                if (method == 1) {
                    sum_from_15_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_15_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_15_2_0_0, sum_to_15_2_0_0));
                }else {
                    sum_from_15_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_15_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_15_2_0_0, sum_to_15_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 16){
                if (method == 1) {
                    sum_from_16_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_16_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_16_2_0_0, sum_to_16_2_0_0));
                } else{
                    sum_from_16_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_16_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_16_2_0_0, sum_to_16_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 17){
                if (method == 1) {
                    sum_from_17_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_17_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_17_2_0_0, sum_to_17_2_0_0));
                }else {
                    sum_from_17_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_17_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_17_2_0_0, sum_to_17_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 18){
                if (method == 1) {
                    sum_from_18_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_18_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_18_2_0_0, sum_to_18_2_0_0));
                }else {
                    sum_from_18_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_18_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_18_2_0_0, sum_to_18_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 19){
                if (method == 1) {
                    sum_from_19_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_19_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_19_2_0_0, sum_to_19_2_0_0));
                }else {
                    sum_from_19_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_19_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_19_2_0_0, sum_to_19_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 20){
                if (method == 1) {
                    sum_from_20_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_20_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_20_2_0_0, sum_to_20_2_0_0));
                }else {
                    sum_from_20_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_20_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_20_2_0_0, sum_to_20_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 21){
                if (method == 1) {
                    sum_from_21_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_21_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_21_2_0_0, sum_to_21_2_0_0));
                }else {
                    sum_from_21_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_21_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_21_2_0_0, sum_to_21_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 22){
                if (method == 1) {
                    sum_from_22_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_22_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_22_2_0_0, sum_to_22_2_0_0));
                }else {
                    sum_from_22_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_22_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_22_2_0_0, sum_to_22_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 23){
                if (method == 1) {
                    sum_from_23_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_23_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_23_2_0_0, sum_to_23_2_0_0));
                }else {
                    sum_from_23_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_23_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_23_2_0_0, sum_to_23_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 24){
                if (method == 1) {
                    sum_from_24_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_24_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_24_2_0_0, sum_to_24_2_0_0));
                }else {
                    sum_from_24_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_24_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_24_2_0_0, sum_to_24_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 25){
                if (method == 1) {
                    sum_from_25_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_25_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_25_2_0_0, sum_to_25_2_0_0));
                }else {
                    sum_from_25_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_25_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_25_2_0_0, sum_to_25_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 26){
                if (method == 1) {
                    sum_from_26_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_26_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_26_2_0_0, sum_to_26_2_0_0));
                }else {
                    sum_from_26_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_26_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_26_2_0_0, sum_to_26_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 27){
                if (method == 1) {
                    sum_from_27_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_27_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_27_2_0_0, sum_to_27_2_0_0));
                }else {
                    sum_from_27_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_27_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_27_2_0_0, sum_to_27_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 28){
                if (method == 1) {
                    sum_from_28_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_28_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_28_2_0_0, sum_to_28_2_0_0));
                }else {
                    sum_from_28_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_28_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_28_2_0_0, sum_to_28_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 29){
                if (method == 1) {
                    sum_from_29_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_29_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_29_2_0_0, sum_to_29_2_0_0));
                }else {
                    sum_from_29_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_29_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_29_2_0_0, sum_to_29_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 30){
                if (method == 1) {
                    sum_from_30_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_30_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_30_2_0_0, sum_to_30_2_0_0));
                }else {
                    sum_from_30_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_30_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_30_2_0_0, sum_to_30_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 31) {
                // Day 31 is the last branch. The day field only ranges from 1 to 31, so no parsed
                // row falls through the chain without being counted.
                if (method == 1) {
                    sum_from_31_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_31_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_31_2_0_0, sum_to_31_2_0_0));
                }else {
                    sum_from_31_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_31_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_31_2_0_0, sum_to_31_2_0_0));
                }
            }
        }
        // The headline totals come from the first element of getTable(), not from the running sums
        // above. The text therefore shows the model's own totals even when they differ from the
        // summed rows. The method flag picks plain or single totals exactly as in the loop.
        if (method == 1) {

            if (sum_total_trips != null && sum_total_trips != null) {
                // Each view gets its caption, a line break and the number, with the count turned
                // to text by String.valueOf on the getter's result.
                sum_total_trips.setText("Trip Starts \n" + String.valueOf(Table.get(0).getTotaltrips()));
                sum_total_closed.setText("Trip Delivered \n" + String.valueOf(Table.get(0).getTotalclosed()));
            } else {
                sum_total_trips.setText("Trip Starts \n" + "0");
                sum_total_closed.setText("Trip Delivered \n" + "0");
            }
        }else{

            if (sum_total_trips != null && sum_total_trips != null) {
                sum_total_trips.setText("Trip Starts \n" + String.valueOf(Table.get(0).getTotaltripssingle()));
                sum_total_closed.setText("Trip Delivered \n" + String.valueOf(Table.get(0).getTotalclosedsingle()));
            } else {
                sum_total_trips.setText("Trip Starts \n" + "0");
                sum_total_closed.setText("Trip Delivered \n" + "0");
            }
        }

        // Loads the entries into the shared set. Both series draw from this one set through
        // separate mappings, so each x label pairs a trip total with the closed total from the
        // same row.
        set.data(seriesData);

        // Two mappings over the same rows. The first exposes the trip totals as each point's value
        // and the second the closed totals, so the series differ only in which field they plot.
        Mapping series1Mapping = set.mapAs("{ x: 'x', value: 'value' }");
        Mapping series2Mapping = set.mapAs("{ x: 'x', value: 'value2' }");

        // The trip-start series is added first and the delivered series second. With the value
        // stacking set below, this order puts the delivered area on top of the trip-start area.
        Area3d series1 = area3d.area(series1Mapping);
        series1.name("Trip Starts");
        series1.color("#A2DE96");
        series1.hovered().markers(true);
        // Overlays a diagonal hatch in the series colour. The delivered series uses a brick hatch,
        // so the two areas stay distinguishable where they meet in 3D.
        series1.hatchFill("diagonal", "#A2DE96", 0.6d, 7d);

        Area3d series2 = area3d.area(series2Mapping);
        series2.name("Trip Delivered");
        series2.color("#BA7967");
        series2.hovered().markers(true);
        series2.hatchFill(HatchFillType.DIAGONAL_BRICK, "#BA7967", 0.6d, 7d);
        // The legend lists both series under the names set above. Its text colour is chosen by the
        // same theme test as the axis labels.
        area3d.legend().enabled(true);
        area3d.legend().fontSize(7d);
        area3d.legend().itemsLayout("horizontalExpandable");
        area3d.legend().padding(0d, 0d, 5d, 0d);
        area3d.legend().align(Align.CENTER);
        area3d.legend().iconTextSpacing(5d);
        area3d.legend().iconSize(6d);
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            area3d.legend().fontColor("#ffffff");
        } else {
            area3d.legend().fontColor("#000000");
        }
        // AnyChart padding takes top, right, bottom, left in that order, so 15 is the bottom
        // margin and 4 the right.
        area3d.padding(0d, 4d, 15d, 0d);

        // Value stacking draws each series on top of the previous one. At an x with 10 trip starts
        // and 4 delivered, the delivered area spans 10 to 14 rather than 0 to 4, so the top edge
        // shows the sum.
        area3d.yScale()
                .stackMode(ScaleStackMode.VALUE);

        area3d.animation(true);

        // Tooltips are placed relative to the hovered point rather than the cursor. They are
        // anchored at their left-bottom corner and shifted by 5 on each axis.
        area3d.tooltip()
                .position(Position.CENTER_TOP)
                .positionMode(TooltipPositionMode.POINT)
                .anchor(Anchor.LEFT_BOTTOM)
                .offsetX(5d)
                .offsetY(5d);
        // Hovering by x highlights the point of every series at that x, so one hover shows the
        // trip and delivered values of a row together.
        area3d.interactivity()
                .hoverMode(HoverMode.BY_X);

        area3d.zAspect("100%");
        area3d.xAxis(0).labels().fontSize(9d);
        area3d.yAxis(0).labels().fontSize(9d);
        // Attaches the configured chart to the view, then invalidate asks Android to redraw the
        // view with it.
        chart.setChart(area3d);
        chart.invalidate();

    }

    /**
     * Rebuilds the AnyChart data and series on the area3d made by createBarChart, without creating
     * a new chart. The background and axis label colours set there therefore stay as they were.
     * createBarChart must have run on this instance first, or area3d is null.
     */
    public void updatechart() throws Exception {

        // The lists are fetched again, so rows changed in the model since createBarChart appear in
        // this rebuild.
        List<Table1> Table1 = vehicle_idletimemap.getTable1();
        List<Table> Table = vehicle_idletimemap.getTable();

        // A fresh list on each call, so entries from the previous build never carry over into the
        // new series.
        List<DataEntry> seriesData = new ArrayList<>();
        for (int k = 0;k<seriesData.size();k++){
            seriesData.remove(k);
        }
        // running totals per day of month
        long sum_from_1_2_0_0 = 0,sum_from_2_2_0_0 = 0,sum_from_3_2_0_0 = 0,sum_from_4_2_0_0 = 0,sum_from_5_2_0_0 = 0,sum_from_6_2_0_0 = 0,sum_from_7_2_0_0 = 0,sum_from_9_2_0_0 = 0,sum_from_10_2_0_0 = 0,sum_from_11_2_0_0 = 0,sum_from_12_2_0_0 = 0,sum_from_13_2_0_0 = 0,sum_from_14_2_0_0 = 0,sum_from_15_2_0_0 = 0,sum_from_16_2_0_0 = 0,sum_from_17_2_0_0 = 0,sum_from_18_2_0_0 = 0,sum_from_19_2_0_0 = 0,sum_from_20_2_0_0 = 0,sum_from_21_2_0_0 = 0,sum_from_22_2_0_0 = 0,sum_from_23_2_0_0 = 0,sum_from_24_2_0_0 = 0,sum_from_25_2_0_0 = 0,sum_from_26_2_0_0 = 0,sum_from_27_2_0_0 = 0,sum_from_28_2_0_0 = 0,sum_from_29_2_0_0 = 0,sum_from_30_2_0_0 = 0,sum_from_31_2_0_0 = 0;
        long sum_to_1_2_0_0 = 0,sum_to_2_2_0_0 = 0,sum_to_3_2_0_0 = 0,sum_to_4_2_0_0 = 0,sum_to_5_2_0_0 = 0,sum_to_6_2_0_0 = 0,sum_to_7_2_0_0 = 0,sum_to_9_2_0_0 = 0,sum_to_10_2_0_0 = 0,sum_to_11_2_0_0 = 0,sum_to_12_2_0_0 = 0,sum_to_13_2_0_0 = 0,sum_to_14_2_0_0 = 0,sum_to_15_2_0_0 = 0,sum_to_16_2_0_0 = 0,sum_to_17_2_0_0 = 0,sum_to_18_2_0_0 = 0,sum_to_19_2_0_0 = 0,sum_to_20_2_0_0 = 0,sum_to_21_2_0_0 = 0,sum_to_22_2_0_0 = 0,sum_to_23_2_0_0 = 0,sum_to_24_2_0_0 = 0,sum_to_25_2_0_0 = 0,sum_to_26_2_0_0 = 0, sum_to_27_2_0_0 = 0,sum_to_28_2_0_0 = 0,sum_to_29_2_0_0 = 0,sum_to_30_2_0_0 = 0,sum_to_31_2_0_0 = 0;
        long sum_to_8_2_0_0 = 0, sum_from_8_2_0_0 = 0;
        // Same per-row walk as in createBarChart. The two loops must stay in step, or a first
        // build and a later refresh would plot different values from the same rows.
        for (int i = 0; i<Table1.size(); i++){
            Table1.get(i).getTotaltrips();
            Table1.get(i).getTotalclosed();
            // A timestamp that does not fit the pattern simpledate expects throws ParseException
            // here. Nothing has been replaced yet, so the series from the previous build stay on
            // screen.
            if(simpledate(Table1.get(i).getTripstartDate()) == 1 ){
                if (method == 1) {
                    sum_from_1_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_1_2_0_0 += Table1.get(i).getTotalclosed();
                    Log.d("MANA12", String.valueOf(sum_from_1_2_0_0));
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_1_2_0_0, sum_to_1_2_0_0));
                }else {
                    sum_from_1_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_1_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    Log.d("MANA", String.valueOf(sum_from_1_2_0_0));
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_1_2_0_0, sum_to_1_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate()) == 2){
                // Example for day 2 with method 1: rows with 8 and then 1 trips yield entries
                // carrying 8 and then 9, each labelled "2".
                if (method == 1) {
                    sum_from_2_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_2_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_2_2_0_0, sum_to_2_2_0_0));
                }else {
                    sum_from_2_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_2_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_2_2_0_0, sum_to_2_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate()) == 3){
                if (method == 1) {
                    sum_from_3_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_3_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_3_2_0_0, sum_to_3_2_0_0));
                }else {
                    sum_from_3_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_3_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_3_2_0_0, sum_to_3_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate()) == 4){
                if (method == 1) {
                    sum_from_4_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_4_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_4_2_0_0, sum_to_4_2_0_0));
                }else {
                    sum_from_4_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_4_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_4_2_0_0, sum_to_4_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 5){
                if (method == 1) {
                    sum_from_5_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_5_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_5_2_0_0, sum_to_5_2_0_0));
                }else {
                    sum_from_5_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_5_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_5_2_0_0, sum_to_5_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 6){
                if (method == 1) {
                    sum_from_6_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_6_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_6_2_0_0, sum_to_6_2_0_0));
                }else {
                    sum_from_6_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_6_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_6_2_0_0, sum_to_6_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 7){
                if (method == 1) {
                    sum_from_7_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_7_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_7_2_0_0, sum_to_7_2_0_0));
                }else {
                    sum_from_7_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_7_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_7_2_0_0, sum_to_7_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 8){
                // The day-8 branch reads the separately declared pair, which starts at zero for
                // this call like the others.
                if (method == 1) {
                    sum_from_8_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_8_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_8_2_0_0, sum_to_8_2_0_0));
                }else {
                    sum_from_8_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_8_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_8_2_0_0, sum_to_8_2_0_0));
                }

            }else if(simpledate(Table1.get(i).getTripstartDate())  == 9){
                if (method == 1) {
                    sum_from_9_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_9_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_9_2_0_0, sum_to_9_2_0_0));
                }else {
                    sum_from_9_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_9_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_9_2_0_0, sum_to_9_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 10){
                if (method == 1) {
                    sum_from_10_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_10_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_10_2_0_0, sum_to_10_2_0_0));
                }else {
                    sum_from_10_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_10_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_10_2_0_0, sum_to_10_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 11){
                if (method == 1) {
                    sum_from_11_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_11_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_11_2_0_0, sum_to_11_2_0_0));
                }else {
                    sum_from_11_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_11_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_11_2_0_0, sum_to_11_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 12){
                if (method == 1) {
                    sum_from_12_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_12_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_12_2_0_0, sum_to_12_2_0_0));
                }else {
                    sum_from_12_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_12_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_12_2_0_0, sum_to_12_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 13){
                if (method == 1) {
                    sum_from_13_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_13_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_13_2_0_0, sum_to_13_2_0_0));
                }else {
                    sum_from_13_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_13_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_13_2_0_0, sum_to_13_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 14){
                if (method == 1) {
                    sum_from_14_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_14_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_14_2_0_0, sum_to_14_2_0_0));
                }else {
                    sum_from_14_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_14_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_14_2_0_0, sum_to_14_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 15){
                // Late-month branches differ from the early ones only in the accumulator names,
                // and each pair is touched by a single branch.
                if (method == 1) {
                    sum_from_15_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_15_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_15_2_0_0, sum_to_15_2_0_0));
                }else {
                    sum_from_15_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_15_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_15_2_0_0, sum_to_15_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 16){
                if (method == 1) {
                    sum_from_16_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_16_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_16_2_0_0, sum_to_16_2_0_0));
                } else{
                    sum_from_16_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_16_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_16_2_0_0, sum_to_16_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 17){
                if (method == 1) {
                    sum_from_17_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_17_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_17_2_0_0, sum_to_17_2_0_0));
                }else {
                    sum_from_17_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_17_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_17_2_0_0, sum_to_17_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 18){
                if (method == 1) {
                    sum_from_18_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_18_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_18_2_0_0, sum_to_18_2_0_0));
                }else {
                    sum_from_18_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_18_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_18_2_0_0, sum_to_18_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 19){
                if (method == 1) {
                    sum_from_19_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_19_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_19_2_0_0, sum_to_19_2_0_0));
                }else {
                    sum_from_19_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_19_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_19_2_0_0, sum_to_19_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 20){
                if (method == 1) {
                    sum_from_20_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_20_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_20_2_0_0, sum_to_20_2_0_0));
                }else {
                    sum_from_20_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_20_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_20_2_0_0, sum_to_20_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 21){
                if (method == 1) {
                    sum_from_21_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_21_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_21_2_0_0, sum_to_21_2_0_0));
                }else {
                    sum_from_21_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_21_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_21_2_0_0, sum_to_21_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 22){
                if (method == 1) {
                    sum_from_22_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_22_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_22_2_0_0, sum_to_22_2_0_0));
                }else {
                    sum_from_22_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_22_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_22_2_0_0, sum_to_22_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 23){
                if (method == 1) {
                    sum_from_23_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_23_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_23_2_0_0, sum_to_23_2_0_0));
                }else {
                    sum_from_23_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_23_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_23_2_0_0, sum_to_23_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 24){
                if (method == 1) {
                    sum_from_24_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_24_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_24_2_0_0, sum_to_24_2_0_0));
                }else {
                    sum_from_24_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_24_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_24_2_0_0, sum_to_24_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 25){
                if (method == 1) {
                    sum_from_25_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_25_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_25_2_0_0, sum_to_25_2_0_0));
                }else {
                    sum_from_25_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_25_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_25_2_0_0, sum_to_25_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 26){
                if (method == 1) {
                    sum_from_26_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_26_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_26_2_0_0, sum_to_26_2_0_0));
                }else {
                    sum_from_26_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_26_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_26_2_0_0, sum_to_26_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 27){
                if (method == 1) {
                    sum_from_27_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_27_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_27_2_0_0, sum_to_27_2_0_0));
                }else {
                    sum_from_27_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_27_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_27_2_0_0, sum_to_27_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 28){
                if (method == 1) {
                    sum_from_28_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_28_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_28_2_0_0, sum_to_28_2_0_0));
                }else {
                    sum_from_28_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_28_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_28_2_0_0, sum_to_28_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 29){
                if (method == 1) {
                    sum_from_29_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_29_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_29_2_0_0, sum_to_29_2_0_0));
                }else {
                    sum_from_29_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_29_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_29_2_0_0, sum_to_29_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 30){
                if (method == 1) {
                    sum_from_30_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_30_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_30_2_0_0, sum_to_30_2_0_0));
                }else {
                    sum_from_30_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_30_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_30_2_0_0, sum_to_30_2_0_0));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 31) {
                // Rows on the 31st only occur in 31-day months. In other months these accumulators
                // stay at zero and no day-31 entry is made.
                if (method == 1) {
                    sum_from_31_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_31_2_0_0 += Table1.get(i).getTotalclosed();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_31_2_0_0, sum_to_31_2_0_0));
                }else {
                    sum_from_31_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_31_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    seriesData.add(new CustomDataEntry(String.valueOf(simpledate(Table1.get(i).getTripstartDate())), sum_from_31_2_0_0, sum_to_31_2_0_0));
                }
            }
        }
        // Same headline logic as createBarChart: the views show the totals of the first getTable()
        // element, which do not depend on the points just built.
        if (method == 1) {

            if (sum_total_trips != null && sum_total_trips != null) {
                sum_total_trips.setText("Trip Starts \n" + String.valueOf(Table.get(0).getTotaltrips()));
                sum_total_closed.setText("Trip Delivered \n" + String.valueOf(Table.get(0).getTotalclosed()));
            } else {
                sum_total_trips.setText("Trip Starts \n" + "0");
                sum_total_closed.setText("Trip Delivered \n" + "0");
            }
        }else{

            if (sum_total_trips != null && sum_total_trips != null) {
                sum_total_trips.setText("Trip Starts \n" + String.valueOf(Table.get(0).getTotaltripssingle()));
                sum_total_closed.setText("Trip Delivered \n" + String.valueOf(Table.get(0).getTotalclosedsingle()));
            } else {
                sum_total_trips.setText("Trip Starts \n" + "0");
                sum_total_closed.setText("Trip Delivered \n" + "0");
            }
        }

        // Overwrites the shared set's rows with this build's entries. The series made by
        // createBarChart were bound to this same set.
        set.data(seriesData);

        Mapping series1Mapping = set.mapAs("{ x: 'x', value: 'value' }");
        Mapping series2Mapping = set.mapAs("{ x: 'x', value: 'value2' }");

        // Drops the series from the earlier build before new ones are added. Without this, each
        // refresh would add another pair of stacked areas on top of the old ones and double the
        // drawn heights.
        area3d.removeAllSeries();
        // The series styling repeats createBarChart's exactly, because the old series and their
        // settings were removed together.
        Area3d series1 = area3d.area(series1Mapping);
        series1.name("Trip Starts");
        series1.color("#A2DE96");
        series1.hovered().markers(true);
        series1.hatchFill("diagonal", "#A2DE96", 0.6d, 7d);

        Area3d series2 = area3d.area(series2Mapping);
        series2.name("Trip Delivered");
        series2.color("#BA7967");
        series2.hovered().markers(true);
        series2.hatchFill(HatchFillType.DIAGONAL_BRICK, "#BA7967", 0.6d, 7d);
        // Legend, padding, stacking, tooltip and hover settings belong to the chart, not to the
        // series. They are applied again here with the same values as in createBarChart.
        area3d.legend().enabled(true);
        area3d.legend().fontSize(7d);
        area3d.legend().itemsLayout("horizontalExpandable");
        area3d.legend().padding(0d, 0d, 5d, 0d);
        area3d.legend().align(Align.CENTER);
        area3d.legend().iconTextSpacing(5d);
        area3d.legend().iconSize(6d);
        if(GtropyLocationApplication.getThemenew(context) == 0) {
            area3d.legend().fontColor("#ffffff");
        }else{
            area3d.legend().fontColor("#000000");
        }
        area3d.padding(0d, 4d, 15d, 0d);

        // Stacking by value must be kept here too. Otherwise the refreshed chart would overlap the
        // areas while the first build stacked them.
        area3d.yScale()
                .stackMode(ScaleStackMode.VALUE);

        area3d.animation(true);

        area3d.tooltip()
                .position(Position.CENTER_TOP)
                .positionMode(TooltipPositionMode.POINT)
                .anchor(Anchor.LEFT_BOTTOM)
                .offsetX(5d)
                .offsetY(5d);
        area3d.interactivity()
                .hoverMode(HoverMode.BY_X);

        area3d.zAspect("100%");
        area3d.xAxis(0).labels().fontSize(9d);
        area3d.yAxis(0).labels().fontSize(9d);
        // Attaches the same chart object again and asks for a redraw so the rebuilt series appear.
        chart.setChart(area3d);
        chart.invalidate();

    }

    // Returns the day of month of a "yyyy-MM-dd HH:mm:ss.SSS" timestamp
    private int simpledate(String epoch) throws Exception {
        // Expects the pattern year-month-day, a space, then hours:minutes:seconds.milliseconds,
        // and the millisecond part is required. Parsing uses the default locale and time zone. A
        // timestamp whose day field is 07 returns 7.
        SimpleDateFormat formmater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // SimpleDateFormat is lenient by default, so an out-of-range field rolls over instead of
        // failing. A day field of 32 in a 31-day month becomes the 1st of the next month. Text
        // that does not match the pattern throws ParseException, which every caller passes on.
        Date dateConvert = formmater.parse(epoch);
        // Formatting with "dd" always yields two digits from 01 to 31. The result therefore lies
        // between 1 and 31, and every parsed row matches one branch of the callers' chains.
        SimpleDateFormat format = new SimpleDateFormat("dd");
        String createDate = format.format(dateConvert);
        // parseInt drops the leading zero, so "07" becomes 7, the value the callers compare
        // against and print as the label.
        return Integer.parseInt(createDate);
    }

    /**
     * Builds or refreshes the MPAndroidChart line chart. Points are placed at the row index rather
     * than at the day, and a separate label list maps each index back to its day for the x axis.
     * If the chart already holds data, only the values of its first two datasets are replaced and
     * all styling stays. Otherwise both datasets, the marker, the axes and the legend are
     * configured and the data is set.
     */
    public void setCubicChart() throws Exception {

        // Both lists are read fresh, so repeated calls reflect the model's current rows.
        List<Table1> Table1 = vehicle_idletimemap.getTable1();
        List<Table> Table = vehicle_idletimemap.getTable();
        // Parallel point lists: entry k of each comes from the same row, so the trip and closed
        // curves line up at every x.
        ArrayList<Entry> series1Mapping = new ArrayList<>();
        ArrayList<Entry> series2Mapping = new ArrayList<>();
        // running totals per day of month
        long sum_from_1_2_0_0 = 0,sum_from_2_2_0_0 = 0,sum_from_3_2_0_0 = 0,sum_from_4_2_0_0 = 0,sum_from_5_2_0_0 = 0,sum_from_6_2_0_0 = 0,sum_from_7_2_0_0 = 0,sum_from_9_2_0_0 = 0,sum_from_10_2_0_0 = 0,sum_from_11_2_0_0 = 0,sum_from_12_2_0_0 = 0,sum_from_13_2_0_0 = 0,sum_from_14_2_0_0 = 0,sum_from_15_2_0_0 = 0,sum_from_16_2_0_0 = 0,sum_from_17_2_0_0 = 0,sum_from_18_2_0_0 = 0,sum_from_19_2_0_0 = 0,sum_from_20_2_0_0 = 0,sum_from_21_2_0_0 = 0,sum_from_22_2_0_0 = 0,sum_from_23_2_0_0 = 0,sum_from_24_2_0_0 = 0,sum_from_25_2_0_0 = 0,sum_from_26_2_0_0 = 0,sum_from_27_2_0_0 = 0,sum_from_28_2_0_0 = 0,sum_from_29_2_0_0 = 0,sum_from_30_2_0_0 = 0,sum_from_31_2_0_0 = 0;
        long sum_to_1_2_0_0 = 0,sum_to_2_2_0_0 = 0,sum_to_3_2_0_0 = 0,sum_to_4_2_0_0 = 0,sum_to_5_2_0_0 = 0,sum_to_6_2_0_0 = 0,sum_to_7_2_0_0 = 0,sum_to_9_2_0_0 = 0,sum_to_10_2_0_0 = 0,sum_to_11_2_0_0 = 0,sum_to_12_2_0_0 = 0,sum_to_13_2_0_0 = 0,sum_to_14_2_0_0 = 0,sum_to_15_2_0_0 = 0,sum_to_16_2_0_0 = 0,sum_to_17_2_0_0 = 0,sum_to_18_2_0_0 = 0,sum_to_19_2_0_0 = 0,sum_to_20_2_0_0 = 0,sum_to_21_2_0_0 = 0,sum_to_22_2_0_0 = 0,sum_to_23_2_0_0 = 0,sum_to_24_2_0_0 = 0,sum_to_25_2_0_0 = 0,sum_to_26_2_0_0 = 0, sum_to_27_2_0_0 = 0,sum_to_28_2_0_0 = 0,sum_to_29_2_0_0 = 0,sum_to_30_2_0_0 = 0,sum_to_31_2_0_0 = 0;
        long sum_to_8_2_0_0 = 0, sum_from_8_2_0_0 = 0;
        // The loop index i doubles as the x coordinate, so rows must already be in the
        // left-to-right order they should appear. The label list below is built in the same order.
        for (int i = 0; i<Table1.size(); i++){
            Table1.get(i).getTotaltrips();
            Table1.get(i).getTotalclosed();
            // Same day chain as the other methods; only the destination of each running total
            // differs.
            if(simpledate(Table1.get(i).getTripstartDate()) == 1 ){
                if (method == 1) {
                    sum_from_1_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_1_2_0_0 += Table1.get(i).getTotalclosed();
                    Log.d("MANA12", String.valueOf(sum_from_1_2_0_0));
                    // Each point gets x = i and, as y, the running sum converted from long to
                    // float through its decimal text: 12 becomes "12" and then 12.0f. A float
                    // keeps whole numbers exact only up to 16,777,216.
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_1_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_1_2_0_0))));
                }else {
                    // In the other mode the single totals are summed and plotted instead, using
                    // the same accumulators and x positions.
                    sum_from_1_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_1_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    Log.d("MANA", String.valueOf(sum_from_1_2_0_0));
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_1_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_1_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate()) == 2){
                if (method == 1) {
                    sum_from_2_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_2_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_2_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_2_2_0_0))));
                }else {
                    sum_from_2_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_2_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_2_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_2_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate()) == 3){
                if (method == 1) {
                    sum_from_3_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_3_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_3_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_3_2_0_0))));
                }else {
                    sum_from_3_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_3_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_3_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_3_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate()) == 4){
                if (method == 1) {
                    sum_from_4_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_4_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_4_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_4_2_0_0))));
                }else {
                    sum_from_4_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_4_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_4_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_4_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 5){
                if (method == 1) {
                    sum_from_5_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_5_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_5_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_5_2_0_0))));
                }else {
                    sum_from_5_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_5_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_5_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_5_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 6){
                if (method == 1) {
                    sum_from_6_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_6_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_6_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_6_2_0_0))));
                }else {
                    sum_from_6_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_6_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_6_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_6_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 7){
                if (method == 1) {
                    sum_from_7_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_7_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_7_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_7_2_0_0))));
                }else {
                    sum_from_7_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_7_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_7_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_7_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 8){
                // Day 8 again uses its separately declared pair. Its points, like all the others,
                // sit at the row index, not at x = 8.
                if (method == 1) {
                    sum_from_8_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_8_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_8_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_8_2_0_0))));
                }else {
                    sum_from_8_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_8_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_8_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_8_2_0_0))));
                }

            }else if(simpledate(Table1.get(i).getTripstartDate())  == 9){
                if (method == 1) {
                    sum_from_9_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_9_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_9_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_9_2_0_0))));
                }else {
                    sum_from_9_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_9_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_9_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_9_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 10){
                if (method == 1) {
                    sum_from_10_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_10_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_10_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_10_2_0_0))));
                }else {
                    sum_from_10_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_10_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_10_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_10_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 11){
                if (method == 1) {
                    sum_from_11_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_11_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_11_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_11_2_0_0))));
                }else {
                    sum_from_11_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_11_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_11_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_11_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 12){
                if (method == 1) {
                    sum_from_12_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_12_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_12_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_12_2_0_0))));
                }else {
                    sum_from_12_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_12_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_12_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_12_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 13){
                if (method == 1) {
                    sum_from_13_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_13_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_13_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_13_2_0_0))));
                }else {
                    sum_from_13_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_13_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_13_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_13_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 14){
                if (method == 1) {
                    sum_from_14_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_14_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_14_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_14_2_0_0))));
                }else {
                    sum_from_14_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_14_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_14_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_14_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 15){
                // Example: rows at indices 4 and 5, both on day 15, with trips 2 and 3 give the
                // points (4, 2) and (5, 5). The axis labels both of them "15".
                if (method == 1) {
                    sum_from_15_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_15_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_15_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_15_2_0_0))));
                }else {
                    sum_from_15_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_15_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_15_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_15_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 16){
                if (method == 1) {
                    sum_from_16_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_16_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_16_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_16_2_0_0))));
                } else{
                    sum_from_16_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_16_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_16_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_16_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 17){
                if (method == 1) {
                    sum_from_17_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_17_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_17_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_17_2_0_0))));
                }else {
                    sum_from_17_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_17_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_17_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_17_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 18){
                if (method == 1) {
                    sum_from_18_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_18_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_18_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_18_2_0_0))));
                }else {
                    sum_from_18_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_18_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_18_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_18_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 19){
                if (method == 1) {
                    sum_from_19_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_19_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_19_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_19_2_0_0))));
                }else {
                    sum_from_19_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_19_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_19_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_19_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 20){
                if (method == 1) {
                    sum_from_20_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_20_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_20_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_20_2_0_0))));
                }else {
                    sum_from_20_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_20_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_20_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_20_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 21){
                if (method == 1) {
                    sum_from_21_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_21_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_21_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_21_2_0_0))));
                }else {
                    sum_from_21_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_21_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_21_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_21_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 22){
                if (method == 1) {
                    sum_from_22_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_22_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_22_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_22_2_0_0))));
                }else {
                    sum_from_22_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_22_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_22_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_22_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 23){
                if (method == 1) {
                    sum_from_23_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_23_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_23_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_23_2_0_0))));
                }else {
                    sum_from_23_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_23_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_23_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_23_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 24){
                if (method == 1) {
                    sum_from_24_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_24_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_24_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_24_2_0_0))));
                }else {
                    sum_from_24_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_24_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_24_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_24_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 25){
                if (method == 1) {
                    sum_from_25_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_25_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_25_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_25_2_0_0))));
                }else {
                    sum_from_25_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_25_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_25_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_25_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 26){
                if (method == 1) {
                    sum_from_26_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_26_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_26_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_26_2_0_0))));
                }else {
                    sum_from_26_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_26_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_26_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_26_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 27){
                if (method == 1) {
                    sum_from_27_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_27_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_27_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_27_2_0_0))));
                }else {
                    sum_from_27_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_27_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_27_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_27_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 28){
                if (method == 1) {
                    sum_from_28_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_28_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_28_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_28_2_0_0))));
                }else {
                    sum_from_28_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_28_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_28_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_28_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 29){
                if (method == 1) {
                    sum_from_29_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_29_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_29_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_29_2_0_0))));
                }else {
                    sum_from_29_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_29_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_29_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_29_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 30){
                if (method == 1) {
                    sum_from_30_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_30_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_30_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_30_2_0_0))));
                }else {
                    sum_from_30_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_30_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_30_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_30_2_0_0))));
                }
            }else if(simpledate(Table1.get(i).getTripstartDate())  == 31){
                // Last branch of the chain. A day-31 row that follows a day-1 row still gets the
                // next index, so gaps between days do not appear as gaps on the x axis.
                if (method == 1) {
                    sum_from_31_2_0_0 += Table1.get(i).getTotaltrips();
                    sum_to_31_2_0_0 += Table1.get(i).getTotalclosed();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_31_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_31_2_0_0))));
                }else {
                    sum_from_31_2_0_0 += Table1.get(i).getTotaltripssingle();
                    sum_to_31_2_0_0 += Table1.get(i).getTotalclosedsingle();
                    series1Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_from_31_2_0_0))));
                    series2Mapping.add(new Entry(i , Float.parseFloat(String.valueOf(sum_to_31_2_0_0))));
                }
            }
        }
        // The headline totals use the first getTable() element as in the other methods, and they
        // are written before the chart is touched.
        if (method == 1) {

            if (sum_total_trips != null && sum_total_trips != null) {
                sum_total_trips.setText("Trip Starts \n" + String.valueOf(Table.get(0).getTotaltrips()));
                sum_total_closed.setText("Trip Delivered \n" + String.valueOf(Table.get(0).getTotalclosed()));
            } else {
                sum_total_trips.setText("Trip Starts \n" + "0");
                sum_total_closed.setText("Trip Delivered \n" + "0");
            }
        }else{

            if (sum_total_trips != null && sum_total_trips != null) {
                sum_total_trips.setText("Trip Starts \n" + String.valueOf(Table.get(0).getTotaltripssingle()));
                sum_total_closed.setText("Trip Delivered \n" + String.valueOf(Table.get(0).getTotalclosedsingle()));
            } else {
                sum_total_trips.setText("Trip Starts \n" + "0");
                sum_total_closed.setText("Trip Delivered \n" + "0");
            }
        }

        // Existing data with at least one dataset means a previous call built the chart. This
        // branch then assumes the two datasets that build created, at indices 0 and 1.
        if (chartCubic.getData() != null &&
                chartCubic.getData().getDataSetCount() > 0) {
            // The casts rely on the chart holding LineDataSet objects, which the first build
            // creates.
            set2 = (LineDataSet) chartCubic.getLineData().getDataSetByIndex(0);
            set3 = (LineDataSet) chartCubic.getLineData().getDataSetByIndex(1);
            // Replacing the values keeps every style, fill formatter and colour set on the first
            // build; only the points change.
            set2.setValues(series1Mapping);
            set3.setValues(series2Mapping);
            // The data object must recompute its minimum, maximum and counts after the values
            // change, and the chart must recompute its axes from them. Without these calls the
            // axes would keep the old ranges.
            chartCubic.getData().notifyDataChanged();
            chartCubic.notifyDataSetChanged();
            chartCubic.getLineData().notifyDataChanged();
            chartCubic.notifyDataSetChanged();
        }else {
            // create a dataset and give it a type
            set2 = new LineDataSet(series1Mapping, "Trip Starts");
            // First-build path. The strings given to the two datasets are the legend texts for the
            // curves.
            set3 = new LineDataSet(series2Mapping, "Trip Delivered");
            // Cubic Bezier mode smooths each curve between points, and the intensity set below
            // controls how far it bends.
            set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set3.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            set2.setDrawIcons(false);
            set3.setDrawIcons(false);

            // An intensity of 0.2 keeps the smoothing mild; MPAndroidChart clamps the intensity to
            // the range 0.05 to 1.
            set2.setCubicIntensity(0.2f);
            // The area under the trip curve is filled, down to the line the fill formatter
            // returns, and no circles are drawn at the points.
            set2.setDrawFilled(true);
            set2.setDrawCircles(false);
            set2.setLineWidth(1.8f);
            set2.setCircleRadius(4f);
            // set3 hides its value labels. set2 never calls setDrawValues, so it keeps the dataset
            // default and its values are drawn in the text colour set by theme below.
            set3.setDrawValues(false);
            // Colour of the highlight lines drawn when a point is selected. Horizontal highlight
            // lines are turned off, which leaves only the vertical one.
            set2.setHighLightColor(Color.rgb(244, 117, 117));
            set2.setFillColor(Color.parseColor("#A2DE96"));
            // Fill alpha is on a 0 to 255 scale, so 100 gives a fill at about 39 percent opacity
            // and lets the other curve show through.
            set2.setFillAlpha(100);
            set2.setDrawHorizontalHighlightIndicator(false);
            // The fill reaches down to the left axis minimum rather than to zero, so the filled
            // area meets the bottom of the plot whatever range the axis gets. The formatter reads
            // the axis when drawing, after the axis range has been computed.
            set2.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chartCubic.getAxisLeft().getAxisMinimum();
                }
            });


            // Touch must be enabled for taps to highlight points and bring up the marker; scaling
            // is switched off separately further down.
            chartCubic.setTouchEnabled(true);
            chartCubic.animateX(1500);
            chartCubic.setDrawMarkers(true);
            chartCubic.setTouchEnabled(true);
            // The marker receives the rows' dates, in the same order as the entry indices.
            ArrayList<String> markerDates = new ArrayList<>();
            for (Table1 row : Table1) markerDates.add(row.getTripstartDate());
            // The marker is created only on the first build, with its layout resource, the chart
            // and the date list just built. Later calls that take the reuse branch keep this
            // marker.
            MyMarkerView1 mv = new MyMarkerView1(context,R.layout.custome_marker_view,chartCubic,markerDates);
            mv.setChartView(chartCubic); // For bounds control
            chartCubic.setMarker(mv); // Set the marker to the chart

            // set3 gets the same smoothing, fill, line and highlight settings as set2, so the two
            // curves differ only in colour and label.
            set3.setCubicIntensity(0.2f);
            set3.setDrawFilled(true);
            set3.setDrawCircles(false);
            set3.setLineWidth(1.8f);
            set3.setCircleRadius(4f);
            set3.setHighLightColor(Color.rgb(244, 117, 117));

            set3.setDrawValues(false);

            set3.setFillColor(Color.parseColor("#BA7967"));
            set3.setFillAlpha(100);
            set3.setDrawHorizontalHighlightIndicator(false);
            // Same fill floor as set2, so both filled areas start from the bottom of the axis and
            // overlap rather than stack.
            set3.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chartCubic.getAxisLeft().getAxisMinimum();
                }
            });

            // Line, circle and circle-hole colours are the same in both themes. Only the value
            // text colour switches, white for theme 0 and black otherwise, and it shows only on
            // set2 because set3's values are hidden.
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                set2.setColor(Color.parseColor("#A2DE96"));
                set2.setCircleColor(Color.parseColor("#A2DE96"));
                set2.setCircleHoleColor(Color.parseColor("#A2DE96"));
                set2.setValueTextColor(Color.parseColor("#FFFFFF"));
                set3.setColor(Color.parseColor("#BA7967"));
                set3.setCircleColor(Color.parseColor("#BA7967"));
                set3.setCircleHoleColor(Color.parseColor("#BA7967"));
                set3.setValueTextColor(Color.parseColor("#FFFFFF"));//white
            }else {
                set2.setColor(Color.parseColor("#A2DE96"));
                set2.setCircleHoleColor(Color.parseColor("#A2DE96"));
                set2.setCircleColor(Color.parseColor("#A2DE96"));
                set2.setValueTextColor(Color.parseColor("#000000"));
                set3.setColor(Color.parseColor("#BA7967"));
                set3.setCircleColor(Color.parseColor("#BA7967"));
                set3.setCircleHoleColor(Color.parseColor("#BA7967"));
                set3.setValueTextColor(Color.parseColor("#000000"));//black
            }

            // One label per row, holding that row's day number, at the same index the row's points
            // use. Rows on days 5, 5 and 6 give the labels "5", "5" and "6" at x 0, 1 and 2.
            final ArrayList<String> xLabel = new ArrayList<>();
            for(int i = 0;i< Table1.size(); i++){
                xLabel.add(String.valueOf(simpledate(Table1.get(i).getTripstartDate())));
            }
            XAxis xAxis = chartCubic.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setDrawLabels(true);
            xAxis.setDrawAxisLine(false);
            // Axis values arrive as floats, and the cast truncates them to a row index, so 2.0 and
            // 2.7 both pick label 2. The formatter holds a reference to this xLabel list, which
            // only the first build creates.
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // An index outside the list, such as a negative one or one past the last row,
                    // throws from get and is caught, and the axis shows "0" there.
                    try {
                        return xLabel.get((int) value);
                    } catch (Exception e) {
                        return "0";
                    }
                }
            });
            // Labels sit under the plot, and their colour follows the same theme test used
            // everywhere else.
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                xAxis.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                xAxis.setTextColor(Color.parseColor("#000000"));
            }

            // Only the left axis is shown, with grid lines, axis line and labels. The right axis
            // draws no grid, no line and no labels, so the plot has a single value scale.
            YAxis leftAxis = chartCubic.getAxisLeft();
            YAxis rightAxis = chartCubic.getAxisRight();
            leftAxis.setDrawGridLines(true);
            rightAxis.setDrawGridLines(false);
            leftAxis.setDrawAxisLine(true);
            rightAxis.setDrawAxisLine(false);
            // Disables the chart description text, so no caption is drawn in the corner.
            chartCubic.getDescription().setEnabled(false);
            chartCubic.getDescription().setEnabled(false);

            rightAxis.setDrawLabels(false);
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                leftAxis.setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                leftAxis.setTextColor(Color.parseColor("#000000"));
            }
            // Draws a zero line on the left axis, marking zero whenever the axis range includes
            // it.
            leftAxis.setDrawZeroLine(true);

            chartCubic.animateX(200);
            // Scaling on both axes is disabled, so the chart keeps every row in view at once.
            chartCubic.setScaleEnabled(false);
            // The legend uses circle forms of size 9, 9-point text and 10 units of space between
            // its two entries.
            Legend l =chartCubic.getLegend();

            // modify the legend ...
            l.setForm(Legend.LegendForm.CIRCLE);
            l.setFormSize(9f);
            l.setTextSize(9f);
            l.setXEntrySpace(10f);

            // Extra offsets follow left, top, right, bottom order, adding 8 units below the plot
            // to keep the bottom labels and the legend away from the edge.
            chartCubic.setExtraOffsets(2.f, 2.f, 2.f, 8.f);

            // create a data object with the data sets
            LineData lineData = new LineData(set2, set3);
            // The legend text colour follows the theme test. It is set on the chart's legend, the
            // same object held in l.
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                chartCubic.getLegend().setTextColor(Color.parseColor("#FFFFFF"));
            }else {
                chartCubic.getLegend().setTextColor(Color.parseColor("#000000"));
            }
            // set data
            chartCubic.setData(lineData);
            // Turns highlighting on for the new data, so tapping a point selects it and shows the
            // marker.
            chartCubic.getData().setHighlightEnabled(true);
            // getData() is null until setData runs on a first build, so highlighting can only be
            // set after setData. invalidate then redraws with the new data and that
            // setting.
            chartCubic.invalidate();

        }
    }


}
