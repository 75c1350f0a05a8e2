/*
 * Turns a list of odometer readings into one blue line series on the given chart, one point per
 * reading, and redraws the chart at once.
 */
package com.evlato.gt.Common;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a vehicle's km per day (the odometer readings, in metres) on the dashboard's line chart;
 * a day the server had no reading for ("-1") counts as 0 km.
 */
public class LineChartOdo {

    private final List<OdoReadingsModel> readings;
    private final LineChart chart;
    private final Context context;

    public LineChartOdo(List<OdoReadingsModel> readings, LineChart chart, Context context) {
        this.readings = readings;
        this.chart = chart;
        this.context = context;
    }

    public void createLineChartOdo() {
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < readings.size(); i++) {
            float km = 0;
            try {
                // Metres become km, e.g. "12500" gives 12.5; "-1" gives -0.001, which max lifts to
                // 0; a null or non-numeric string throws and the catch keeps 0.
                km = Math.max(0, Float.parseFloat(readings.get(i).getKms()) / 1000f);
            } catch (Exception noReading) {
                km = 0;
            }
            // The x value is the list position, not the date, so points are evenly spaced in list
            // order whatever the gaps between days.
            entries.add(new Entry(i, km));
        }
        LineDataSet set = new LineDataSet(entries, "Km");
        set.setColor(Color.parseColor("#1E88E5"));
        set.setCircleColor(Color.parseColor("#1E88E5"));
        chart.setData(new LineData(set));
        // Forces a redraw, so the new data shows without waiting for another layout pass.
        chart.invalidate();
    }
}
