// Stand-in for the unserved MPAndroidChart library: keeps what the code sets; draws a plain placeholder; no charting engine.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float viewX = Float.NaN;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    /**
     * Drag, scale, pinch zoom and grid background are only stored here and change nothing, unlike
     * MPAndroidChart, which acts on them.
     */
    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        this.visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    public void moveViewToX(float xValue) {
        this.viewX = xValue;
        invalidate();
    }

    /** Space around the entries on the x axis; bars need half a bar on each side. */
    protected float xPadding() {
        return 0f;
    }

    private void updateValueRange() {
        XAxis xAxis = getXAxis();
        float xMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : mData.getXMin() - xPadding() - xAxis.getSpaceMin();
        float xMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : mData.getXMax() + xPadding() + xAxis.getSpaceMax();
        if (xMax - xMin > visibleXRangeMaximum) {
            float right = Float.isNaN(viewX) ? xMax : Math.min(xMax, viewX + visibleXRangeMaximum);
            xMin = right - visibleXRangeMaximum;
            xMax = right;
        }
        // The y range comes from the left axis and the data alone: the floor is zero or the lowest
        // value, and the top is the largest value plus 10%. The right axis and each set's axis
        // dependency are not used, unlike MPAndroidChart, which scales each axis on its own with
        // its space settings.
        float yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : Math.min(0f, mData.getYMin());
        float yMax = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : mData.getYMax() * 1.1f;
        mViewPortHandler.setValueRange(xMin, xMax, yMin, yMax);
    }

    protected abstract void drawSeries(Canvas canvas);

    @Override
    protected void drawData(Canvas canvas) {
        updateValueRange();
        drawSeries(canvas);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled() || !set.isVisible()) {
                continue;
            }
            mTextPaint.setColor(set.getValueTextColor());
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                ValueFormatter f = set.getValueFormatter();
                String text = f != null ? f.getFormattedValue(e.getY(), e, i, mViewPortHandler) : String.valueOf(e.getY());
                canvas.drawText(text, mViewPortHandler.xToPixel(e.getX()), mViewPortHandler.yToPixel(e.getY()) - dp(4), mTextPaint);
            }
        }
        XAxis xAxis = getXAxis();
        IDataSet<? extends Entry> first = mData.getDataSetByIndex(0);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && first != null) {
            mTextPaint.setColor(xAxis.getTextColor());
            float y = mViewPortHandler.getContentRect().bottom + dp(14);
            // A label goes at each x of the first data set, not at steps chosen from label count
            // and granularity as in MPAndroidChart.
            for (int j = 0; j < first.getEntryCount(); j++) {
                float x = first.getEntryForIndex(j).getX();
                canvas.drawText(xAxis.getFormattedLabel(x), mViewPortHandler.xToPixel(x), y, mTextPaint);
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        Highlight best = null;
        float bestDistance = dp(40);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float distance = Math.abs(mViewPortHandler.xToPixel(e.getX()) - x);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    @Override
    protected MPPointF getMarkerPosition(Highlight h) {
        return new MPPointF(mViewPortHandler.xToPixel(h.getX()), mViewPortHandler.yToPixel(h.getY()));
    }
}
