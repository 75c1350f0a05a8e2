// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
// The view lists the chart's data points as rows of text; a tap on a row calls the chart's click
// listener with that point's values for the fields the listener asked for.
package com.anychart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.listener.Event;
import com.anychart.chart.common.listener.ListenersInterface;
import com.anychart.core.Chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws a plain grey panel with the chart type and each data point's values as text rows, where
 * AnyChart renders the chart in a web view. Tapping row n (counting from the row below the title)
 * sends the click listener an Event with that point's values for the listener's fields. The
 * rendered listener fires at once inside setChart.
 */
public class AnyChartView extends FrameLayout {

    public interface OnRenderedListener {
        void onRendered();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> scripts = new ArrayList<>();
    private final Map<String, String> fonts = new HashMap<>();
    private Chart chart;
    private View progressBar;
    private boolean zoomEnabled;
    private OnRenderedListener onRenderedListener;

    public AnyChartView(Context context) {
        this(context, null);
    }

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // The library's view holds its web view as its first child (callers check getChildAt(0)); an empty one here.
        addView(new View(context), new LayoutParams(0, 0));
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    public void setChart(Chart chart) {
        this.chart = chart;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        invalidate();
        if (onRenderedListener != null) {
            onRenderedListener.onRendered();
        }
    }

    public void setProgressBar(View progressBar) {
        this.progressBar = progressBar;
    }

    public void setZoomEnabled(Boolean enabled) {
        this.zoomEnabled = enabled;
    }

    /**
     * Scripts, fonts and the zoom flag are only stored and never used here, whereas AnyChart
     * applies them to its web view.
     */
    public void addScript(String url) {
        scripts.add(url);
    }

    public void addFont(String name, String url) {
        fonts.put(name, url);
    }

    public void setOnRenderedListener(OnRenderedListener listener) {
        this.onRenderedListener = listener;
    }

    private float rowHeight() {
        return paint.getTextSize() * 1.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(245, 245, 245));
        if (chart == null) {
            return;
        }
        float y = rowHeight();
        canvas.drawText(chart.getType() + " chart", paint.getTextSize(), y, paint);
        for (DataEntry entry : chart.getEntries()) {
            y += rowHeight();
            canvas.drawText(entry.getValues().toString(), paint.getTextSize(), y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (chart == null || chart.getOnClickListener() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int row = (int) (event.getY() / rowHeight()) - 1;
            List<DataEntry> entries = chart.getEntries();
            if (row >= 0 && row < entries.size()) {
                ListenersInterface.OnClickListener listener = chart.getOnClickListener();
                Map<String, String> data = new HashMap<>();
                for (String field : listener.getFields()) {
                    Object value = entries.get(row).getValue(field);
                    data.put(field, value == null ? null : String.valueOf(value));
                }
                listener.onClick(new Event(data));
            }
        }
        return true;
    }
}
