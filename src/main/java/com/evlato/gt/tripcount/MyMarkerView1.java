/*
 * Chart marker that shows text for a touched point: candle entries show their high value, and for
 * other entries it finds the y value at the same x in each line data set. It then shows a date
 * plus the first two data sets' values as whole numbers. getOffset places the marker centred above
 * the point, and draw shifts the canvas by that offset, draws, then shifts it back. The dates list
 * is read at x minus one, so x values are expected to be 1-based positions into it.
 */
package com.evlato.gt.tripcount;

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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.utils;

import java.util.ArrayList;

public class MyMarkerView1 extends MarkerView {

    private LineChart          lineChart;
    private final TextView     tvContent;
    private ArrayList<String> dates = new ArrayList<>();

    public MyMarkerView1(Context context, int layoutResource, LineChart lineChart, ArrayList<String> dates) {
        super(context, layoutResource);
        this.lineChart = lineChart;
        this.dates = dates;
        // this markerview only displays a textview
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            tvContent.setText(Utils.formatNumber(ce.getHigh(), 0, true));
        } else {

            // One slot per data set, indexed like the data sets; a slot stays null when no value
            // in that set shares the highlighted x.
            Highlight highlights[] =  new Highlight[lineChart.getData().getDataSets().size()];

            for(int i=0;i<lineChart.getData().getDataSets().size();i++){

                ILineDataSet iLineDataSet = lineChart.getData().getDataSets().get(i);

                // Every value is scanned, so if several share the x, the last match fills the
                // slot.
                for(int j=0;j<((LineDataSet)iLineDataSet).getValues().size();j++){

                    if (((LineDataSet)iLineDataSet).getValues().get(j).getX()==e.getX())
                    {
                        highlights[i] =new Highlight(e.getX(),((LineDataSet)iLineDataSet).getValues().get(j).getY(),i);
                    }
                }
            }

            try{
                // Example: a highlight at x=3 reads dates.get(2), the third date. If this fails
                // because there are fewer than two data sets, a slot is null or the index is
                // outside dates, the catch leaves the previous text unchanged.
                tvContent.setText(getContext().getString(R.string.text_date)+utils. convertDateFormateinMM_DD_YYYYbig(dates.get((int)highlight.getX()-1))+getContext().getString(R.string.text_trip_start)+(int) highlights[0].getY() + getContext().getString(R.string.text_trip_delivered_)+ (int)highlights[1].getY());
                Log.d("MPP",dates.get((int)e.getX()));
            }catch (Exception e1){}
            Log.d("MPP",String.valueOf(highlight.getY()));
        }
        // Called after the text is set so the base class lays out the view with the new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {

        // Example: a marker 200 wide and 80 high gets offset (-100, -80), so its bottom centre
        // sits on the touched point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // shift the canvas while drawing the marker, then restore it
        MPPointF offset = getOffset();
        // Translating and then reversing by the same amount returns the canvas to its prior state
        // for whatever the chart draws next.
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.translate(-(posX + offset.x), -(posY + offset.y));
    }
}
