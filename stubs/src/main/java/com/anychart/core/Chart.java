// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.core;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.listener.ListenersInterface;

import java.util.ArrayList;
import java.util.List;

/** A chart: its settings, its series and the click listener that the view calls. */
public class Chart extends VisualBase {

    private final String type;
    protected final List<SeriesBase> series = new ArrayList<>();
    private ListenersInterface.OnClickListener clickListener;

    public Chart(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    protected <S extends SeriesBase> S addSeries(S s) {
        series.add(s);
        return s;
    }

    public void removeAllSeries() {
        series.clear();
    }

    public List<DataEntry> getEntries() {
        List<DataEntry> all = new ArrayList<>();
        for (SeriesBase s : series) {
            all.addAll(s.getEntries());
        }
        return all;
    }

    public void setOnClickListener(ListenersInterface.OnClickListener listener) {
        this.clickListener = listener;
    }

    public ListenersInterface.OnClickListener getOnClickListener() {
        return clickListener;
    }
}
