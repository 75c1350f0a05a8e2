/*
 * Chart marker that shows, for a highlighted point, its date and the y value each of the first
 * three line data sets has at the same x. Candle entries show only their high. The dates list
 * given at construction is indexed by the integer part of the highlighted x.
 */
package com.evlato.gt.fastagModule.fastagFragmentClasses;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.utils;

import java.util.ArrayList;

public class MyMarkerView extends MarkerView {

    private final TextView tvContent;
    private LineChart lineChart;
    private ArrayList<String> dates = new ArrayList<>();
    Context context;

    public MyMarkerView(Context context, int layoutResource, final LineChart lineChart, ArrayList<String> dates) {
        super(context, layoutResource);
        this.lineChart = lineChart;
        this.context = context;
        this.dates = dates;
        tvContent = (TextView) findViewById(R.id.tvContent);

    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            tvContent.setText(Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            // One slot per data set. A slot stays null when its set has no entry at the
            // highlighted x, and valueAt prints that slot as a dash.
            Highlight[] high = new Highlight[lineChart.getData().getDataSets().size()];
            for (int i = 0; i < (lineChart.getData().getDataSets().size()); i++) {
                IDataSet set = lineChart.getData().getDataSets().get(i);
                // Every data set must be a LineDataSet. This cast sits outside the try below, so
                // another set type ends the call with an exception.
                for (int i2 = 0; i2 < ((LineDataSet) set).getValues().size(); i2++) {
                    // The comparison is exact float equality. If a set holds several entries at
                    // this x, the last one found fills the slot.
                    if (((LineDataSet) set).getValues().get(i2).getX() == e.getX()) {
                        high[i] = new Highlight(e.getX(), ((LineDataSet) set).getValues().get(i2).getY(), i);
                    }
                }
            }

            try {

                // With x 3.0, dates.get(3) supplies the date. Sets 0, 1 and 2 fill the fund
                // credited, toll transactions and refund lines; a fourth set is ignored.
                tvContent.setText(context.getString(R.string.date_) + "- " + utils.convertDateFormateinMM_DD_YYYY(dates.get((int) highlight.getX())) + "\n " + context.getString(R.string.text_fund_credited) + ":- " + valueAt(high, 0) + "\n "
                        + context.getString(R.string.text_toll_transactions) + ":- " + valueAt(high, 1) + "\n " + context.getString(R.string.text_refund) + ":- " + valueAt(high, 2));


            } catch (Exception excepton) {
                // missing data sets or dates leave the previous text shown
            }
            Log.d("MPP", String.valueOf(highlight.getY()));

        }
        // The base class re-measures and lays out the marker for the new text.
        super.refreshContent(e, highlight);
    }

    private String valueAt(Highlight[] high, int index) {
        // Returns a dash when the index is past the array or the slot is empty, so a chart with
        // two sets shows a dash for refund.
        return index < high.length && high[index] != null ? String.valueOf(high[index].getY()) : "-";
    }

    @Override
    public MPPointF getOffset() {
        // Moves half the width left and the full height up, so a 200 by 80 marker gives (-100,
        // -80).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void draw(Canvas canvas, float posX, float yPos) {
        // posX and yPos are ignored: the marker is drawn at the canvas origin moved 90 right and 5
        // up. The second translate undoes the shift for later drawing.
        canvas.translate(90, -5);
        draw(canvas);
        canvas.translate(-90, 5);
    }

}
