/*
 * Fills an MPAndroidChart LineChart with up to five lines, one for each of the first five models
 * in a list of TopPerformSummeryModel, plotting each model's KM values against their position in
 * its DateKmModel list. createLineChart turns each model's data into entries, then either refills
 * the data sets already on the chart or builds and colors new ones. It then configures the axes,
 * legend and theme-dependent text colors and attaches a new LineData. X-axis labels come only from
 * the first model's dates, which are de-duplicated, sorted and cut down to day and month through
 * ConvertYYYYmmddToddmmYYYY. The list is held in a static field, so every instance reads the list
 * given to the most recently constructed one.
 */
package com.evlato.gt.topPerformance;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Utilities.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LineChartTopPerform {

    /**
     * Static and reassigned by each constructor call, so creating a second instance changes the
     * list an earlier instance charts.
     */
    public static ArrayList<TopPerformSummeryModel> arrayList;
    /**
     * The five data sets map to list positions 0 to 4. They are fields so the reuse branch can
     * take them from the chart's current data instead of building new ones.
     */
    private LineDataSet set0;
    private LineDataSet set1;
    private LineDataSet set2;
    private LineDataSet set3;
    private LineDataSet set4;
    ArrayList<BarEntry> yVals1 = new ArrayList<>();
    private LineChart chart;
    /**
     * Holds date strings from the first model only. It is not cleared when createLineChart starts,
     * so on a repeat call the new dates join the earlier ones before de-duplication.
     */
    private List<String> dates = new ArrayList<String>();
    private Context context;


    /**
     * Stores references only; no chart work happens until createLineChart is called.
     */
    public LineChartTopPerform(ArrayList<TopPerformSummeryModel> arrayList, LineChart chart, Context context) {
        this.arrayList = arrayList;
        this.chart = chart;
        this.context = context;

    }

    public void createLineChart() {

        ArrayList<Entry> val1 = new ArrayList<>();
        ArrayList<Entry> val2 = new ArrayList<>();
        ArrayList<Entry> val3 = new ArrayList<>();
        ArrayList<Entry> val4 = new ArrayList<>();
        ArrayList<Entry> val5 = new ArrayList<>();


        // Each of the five blocks turns one model's KM values into entries with x equal to the
        // list index. A missing model, a null list or a bad value drops into the catch.
        try {
            List<DateKmModel> vehicleData1 = arrayList.get(0).getModelData();
            for (int i = 0; i < vehicleData1.size(); i++) {
                // getKM is turned into text and parsed back, so any value whose text is not a
                // number throws NumberFormatException here.
                val1.add(new Entry(i, Float.parseFloat(String.valueOf(vehicleData1.get(i).getKM()))));
                // Only this first block records dates, so the x-axis labels follow the first
                // model's days.
                dates.add(vehicleData1.get(i).getDate());
            }
        } catch (Exception e) {
            // Entries added before a failure stay in the list. If the third value fails, val1
            // keeps x=0 and x=1 and then gets another point at (0, 0).
            val1.add(new Entry(0, 0));
        }


        try {
            List<DateKmModel> vehicleData2 = arrayList.get(1).getModelData();
            for (int i = 0; i < vehicleData2.size(); i++) {
                val2.add(new Entry(i, Float.parseFloat(String.valueOf(vehicleData2.get(i).getKM()))));
            }
        } catch (Exception e) {
            val2.add(new Entry(0, 0));
        }


        try {
            List<DateKmModel> vehicleData3 = arrayList.get(2).getModelData();
            for (int i = 0; i < vehicleData3.size(); i++) {
                LogUtils.debug("Vehicle2 ", " " + vehicleData3.get(i).getKM());

                val3.add(new Entry(i, Float.parseFloat(String.valueOf(vehicleData3.get(i).getKM()))));
            }
        } catch (Exception e) {
            val3.add(new Entry(0, 0));
        }


        try {
            List<DateKmModel> vehicleData4 = arrayList.get(3).getModelData();
            for (int i = 0; i < vehicleData4.size(); i++) {

                LogUtils.debug("Vehicle3 ", " " + vehicleData4.get(i).getKM());

                val4.add(new Entry(i, Float.parseFloat(String.valueOf(vehicleData4.get(i).getKM()))));
            }
        } catch (Exception e) {
            val4.add(new Entry(0, 0));
        }


        try {
            List<DateKmModel> vehicleData5 = arrayList.get(4).getModelData();
            for (int i = 0; i < vehicleData5.size(); i++) {
                LogUtils.debug("Vehicle4 ", " " + vehicleData5.get(i).getKM());

                val5.add(new Entry(i, Float.parseFloat(String.valueOf(vehicleData5.get(i).getKM()))));
            }
        } catch (Exception e) {
            val5.add(new Entry(0, 0));
        }


        // reuse the existing datasets or create new ones
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {

            // Reuse branch: the existing data sets are cast back to LineDataSet and refilled.
            // Their colors and flags are left as they were when first created.
            try {
                set0 = (LineDataSet) this.chart.getLineData().getDataSetByIndex(0);
                set1 = (LineDataSet) this.chart.getLineData().getDataSetByIndex(1);
                set2 = (LineDataSet) this.chart.getLineData().getDataSetByIndex(2);
                set3 = (LineDataSet) this.chart.getLineData().getDataSetByIndex(3);
                set4 = (LineDataSet) this.chart.getLineData().getDataSetByIndex(4);


            } catch (Exception ee) {
                ee.printStackTrace();
            }

            // All ten calls share one try, so the first failure skips every update after it in
            // this block.
            try {
                set0.setValues(val1);
                set0.setLabel(labelAt(0));
                set1.setValues(val2);
                set1.setLabel(labelAt(1));
                set2.setValues(val3);
                set2.setLabel(labelAt(2));
                set3.setValues(val4);
                set3.setLabel(labelAt(3));
                set4.setValues(val5);
                set4.setLabel(labelAt(4));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both the data object and the chart are told of the new values so that cached ranges
            // are recomputed.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
            chart.getLineData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {

            // A missing model gives a data set with an empty label. Its values list still holds
            // the single (0, 0) point from the fallback above.
            try {
                set0 = new LineDataSet(val1, arrayList.get(0).getVehicleName());
            } catch (Exception ex) {
                set0 = new LineDataSet(val1, "");
            }


            try {
                set1 = new LineDataSet(val2, arrayList.get(1).getVehicleName());
            } catch (Exception e) {
                set1 = new LineDataSet(val2, "");
            }

            try {
                set2 = new LineDataSet(val3, arrayList.get(2).getVehicleName());
            } catch (Exception e) {
                set2 = new LineDataSet(val3, "");
            }

            try {
                set3 = new LineDataSet(val4, arrayList.get(3).getVehicleName());
            } catch (Exception e) {
                set3 = new LineDataSet(val4, "");
            }

            try {
                set4 = new LineDataSet(val5, arrayList.get(4).getVehicleName());
            } catch (Exception e) {
                set4 = new LineDataSet(val5, "");
            }

            // Icons and per-point value text are turned off for all five lines. Only the lines,
            // circles and legend show.
            set0.setDrawIcons(false);
            set1.setDrawIcons(false);
            set2.setDrawIcons(false);
            set3.setDrawIcons(false);
            set4.setDrawIcons(false);

            set0.setDrawValues(false);
            set1.setDrawValues(false);
            set2.setDrawValues(false);
            set3.setDrawValues(false);
            set4.setDrawValues(false);


            // Line colors are the same in both branches. Only the value text color depends on the
            // theme: white when getThemenew returns 0, black otherwise.
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                set0.setColor(Color.parseColor("#A2DE96"));
                set0.setCircleColor(Color.parseColor("#A2DE96"));
                set0.setCircleHoleColor(Color.parseColor("#A2DE96"));
                set0.setValueTextColor(Color.parseColor("#FFFFFF"));


                set1.setColor(Color.parseColor("#3CA59D"));
                set1.setCircleColor(Color.parseColor("#3CA59D"));
                set1.setCircleHoleColor(Color.parseColor("#3CA59D"));
                set1.setValueTextColor(Color.parseColor("#FFFFFF"));


                set2.setColor(Color.parseColor("#5A3D55"));
                set2.setCircleColor(Color.parseColor("#5A3D55"));
                set2.setCircleHoleColor(Color.parseColor("#5A3D55"));
                set2.setValueTextColor(Color.parseColor("#FFFFFF"));


                set3.setColor(Color.parseColor("#E79C2A"));
                set3.setCircleColor(Color.parseColor("#E79C2A"));
                set3.setCircleHoleColor(Color.parseColor("#E79C2A"));
                set3.setValueTextColor(Color.parseColor("#FFFFFF"));


                set4.setColor(Color.parseColor("#BA7967"));
                set4.setCircleColor(Color.parseColor("#BA7967"));
                set4.setCircleHoleColor(Color.parseColor("#BA7967"));
                set4.setValueTextColor(Color.parseColor("#FFFFFF"));
            } else {
                set0.setColor(Color.parseColor("#A2DE96"));
                set0.setCircleHoleColor(Color.parseColor("#A2DE96"));
                set0.setCircleColor(Color.parseColor("#A2DE96"));
                set0.setValueTextColor(Color.parseColor("#000000"));


                set1.setColor(Color.parseColor("#3CA59D"));
                set1.setCircleColor(Color.parseColor("#3CA59D"));
                set1.setCircleHoleColor(Color.parseColor("#3CA59D"));
                set1.setValueTextColor(Color.parseColor("#000000"));


                set2.setColor(Color.parseColor("#5A3D55"));
                set2.setCircleColor(Color.parseColor("#5A3D55"));
                set2.setCircleHoleColor(Color.parseColor("#5A3D55"));
                set2.setValueTextColor(Color.parseColor("#000000"));


                set3.setColor(Color.parseColor("#E79C2A"));
                set3.setCircleColor(Color.parseColor("#E79C2A"));
                set3.setCircleHoleColor(Color.parseColor("#E79C2A"));
                set3.setValueTextColor(Color.parseColor("#000000"));

                set4.setColor(Color.parseColor("#BA7967"));
                set4.setCircleColor(Color.parseColor("#BA7967"));
                set4.setCircleHoleColor(Color.parseColor("#BA7967"));
                set4.setValueTextColor(Color.parseColor("#000000"));


            }

        }


        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);// removes grid line in the axis
        xAxis.setDrawLabels(true);// shows labels on the axis
        xAxis.setDrawAxisLine(false);
        final ArrayList<String> xLabel = new ArrayList<>();

        // The HashSet removes repeated dates. The sort restores order, which is chronological as
        // long as the strings are in yyyy-MM-dd form.
        Set<String> set = new HashSet<String>(dates);
        dates.clear();
        dates.addAll(set);
        Collections.sort(dates);

        for (int i = 0; i < dates.size(); i++) {
            // The converted text has the form dd-MM-yyyy, so its first five characters keep day
            // and month as dd-MM.
            String MyDate = ConvertYYYYmmddToddmmYYYY(dates.get(i)).substring(0, 5);
            LogUtils.debug("Dates1",MyDate.toString());
            xLabel.add(MyDate);
        }


        // The chart passes an x value and its truncated index selects a label. For example, x 2.0
        // gives xLabel[2]. An index past the list returns null instead of throwing.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    return xLabel.get((int) value);
                } catch (Exception e) {
                    return null;
                }
            }
        });
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        if (GtropyLocationApplication.getThemenew(context) == 0) {
            xAxis.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            xAxis.setTextColor(Color.parseColor("#000000"));
        }

        // Only the left axis shows grid lines, an axis line and labels. The right axis is hidden
        // apart from its scale.
        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();
        leftAxis.setDrawGridLines(true);
        rightAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);
        rightAxis.setDrawAxisLine(false);
        chart.getDescription().setEnabled(false);
        rightAxis.setDrawLabels(false);

        if (GtropyLocationApplication.getThemenew(context) == 0) {
            leftAxis.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            leftAxis.setTextColor(Color.parseColor("#000000"));
        }
        leftAxis.setDrawZeroLine(true);// draws the left zero line

        // Plays a 200 millisecond animation along the x axis. Zoom is disabled, but touch stays
        // enabled below.
        chart.animateX(200);
        chart.setScaleEnabled(false);// disables zooming
        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(9f);
        l.setTextSize(8f);
        l.setXEntrySpace(8f);


        chart.getLegend().setWordWrapEnabled(true);
        // Extra space is added as left, top, right and bottom offsets so the wrapped legend and
        // axis labels are not clipped.
        chart.setExtraOffsets(5.f, 2.f, 1.f, 7.f);// extra offsets around the chart
        LineData data = null;

        // A new LineData is built in both branches, so even the reuse branch ends by replacing the
        // chart's data with these five sets.
        try {
            data = new LineData(set0, set1, set2, set3, set4);
        } catch (Exception e) {
            e.printStackTrace();
        }// set datasets
        try {
            data.setValueTextSize(10f);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (GtropyLocationApplication.getThemenew(context) == 0) {
            chart.getLegend().setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            chart.getLegend().setTextColor(Color.parseColor("#000000"));
        }

        chart.setTouchEnabled(true);
        chart.setData(data);
        // This must come after setData, because getData returns the object just attached.
        chart.getData().setHighlightEnabled(false);

        chart.invalidate();

    }

    /**
     * Returns the vehicle name at index, or an empty string when the list is null or too short.
     */
    private String labelAt(int index) {
        try {
            return arrayList.get(index).getVehicleName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parses and formats with the default locale and returns null when the input does not match
     * yyyy-MM-dd.
     */
    public String ConvertYYYYmmddToddmmYYYY(String myDate) {  /* Convert yyyy-MM-dd to dd-MM-yyyy   */
        SimpleDateFormat fmt1 = null;
        SimpleDateFormat fmt2 = null;
        try {
            fmt1 = new SimpleDateFormat("yyyy-MM-dd");
            fmt2 = new SimpleDateFormat("dd-MM-yyyy");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Date date = null;
        try {
            // On a parse failure the stack trace is printed and null is returned, so callers must
            // expect a null result.
            date = fmt1.parse(myDate);
        } catch (ParseException e) {

            e.printStackTrace();
            return null;
        }
        return fmt2.format(date);
    }


}
