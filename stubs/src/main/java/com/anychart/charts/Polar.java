// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.charts;

import com.anychart.core.Chart;
import com.anychart.core.SeriesBase;

public class Polar extends Chart {

    public Polar(String type) {
        super(type);
    }

    public SeriesBase column(Object data) {
        return addSeries(new SeriesBase(data));
    }

    public Object yScale(Class<?> scaleType) {
        try {
            return scaleType.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
