// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.charts;

import com.anychart.core.Chart;
import com.anychart.core.SeriesBase;
import com.anychart.core.cartesian.series.Bar;
import com.anychart.core.cartesian.series.Line;

public class Cartesian extends Chart {

    public Cartesian(String type) {
        super(type);
    }

    public Line line(Object data) {
        return addSeries(new Line(data));
    }

    public Bar bar(Object data) {
        return addSeries(new Bar(data));
    }
}
