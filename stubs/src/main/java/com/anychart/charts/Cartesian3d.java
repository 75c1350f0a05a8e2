// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.charts;

import com.anychart.core.Chart;
import com.anychart.core.SeriesBase;
import com.anychart.core.cartesian.series.Area3d;
import com.anychart.core.cartesian.series.Column3d;

public class Cartesian3d extends Chart {

    public Cartesian3d(String type) {
        super(type);
    }

    public Column3d column(Object data) {
        return addSeries(new Column3d(data));
    }

    public Area3d area(Object data) {
        return addSeries(new Area3d(data));
    }
}
