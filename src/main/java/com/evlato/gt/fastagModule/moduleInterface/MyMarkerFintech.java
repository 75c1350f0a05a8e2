/*
 * Builds the popup text for a touched bar by scanning the chart's data sets for entries at the
 * same x, then places the popup centred above the touched point.
 */
package com.evlato.gt.fastagModule.moduleInterface;

import android.content.Context;
import android.widget.TextView;

import com.evlato.gt.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Marker of the month-wise bar chart: for the touched month it shows the value of each data set
 * (fund credited, spent, refund) under the set's label.
 */
public class MyMarkerFintech extends MarkerView {

    private final TextView tvContent;
    /**
     * Kept because the touched Entry carries no link to the other data sets that share its x
     * value.
     */
    private final BarChart barChart;

    public MyMarkerFintech(Context context, int layoutResource, BarChart barChart) {
        super(context, layoutResource);
        this.barChart = barChart;
        // The layout passed in must contain a TextView with this id, or refreshContent fails on a
        // null view.
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        StringBuilder text = new StringBuilder();
        if (barChart.getData() != null) {
            for (IBarDataSet set : barChart.getData().getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry entry = set.getEntryForIndex(i);
                    // Exact float match on x across every entry of every set; e.g. sets "Fund" and
                    // "Spent" holding 500.0 and 200.0 at x = 3 give "Fund: 500.0\nSpent: 200.0".
                    if (entry.getX() == e.getX()) {
                        if (text.length() > 0) text.append("\n");
                        text.append(set.getLabel()).append(": ").append(entry.getY());
                    }
                }
            }
        }
        tvContent.setText(text.toString());
        // Called after setText so the base class measures and lays out the view with the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
