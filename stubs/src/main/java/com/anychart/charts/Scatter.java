// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.charts;

import com.anychart.core.Chart;
import com.anychart.core.SeriesBase;

public class Scatter extends Chart {

    public Scatter(String type) {
        super(type);
    }

    public SeriesBase bubble(Object data) {
        return addSeries(new SeriesBase(data));
    }
}
