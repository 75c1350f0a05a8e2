// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.core.cartesian.series;

import com.anychart.core.SeriesBase;

public class Line extends SeriesBase {

    public Line(Object data) {
        super(data);
    }
}
