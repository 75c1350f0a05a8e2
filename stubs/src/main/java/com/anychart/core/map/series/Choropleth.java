// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.core.map.series;

import com.anychart.core.SeriesBase;

public class Choropleth extends SeriesBase {

    public Choropleth(Object data) {
        super(data);
    }
}
