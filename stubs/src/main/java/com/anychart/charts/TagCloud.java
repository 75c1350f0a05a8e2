// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.charts;

import com.anychart.core.Chart;
import com.anychart.core.SeriesBase;
import com.anychart.chart.common.dataentry.DataEntry;

import java.util.List;

public class TagCloud extends Chart {

    public TagCloud(String type) {
        super(type);
    }

    public void data(List<DataEntry> data) {
        series.clear();
        addSeries(new SeriesBase(data));
    }
}
