// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.charts;

import com.anychart.core.Chart;
import com.anychart.core.SeriesBase;
import com.anychart.core.map.series.Choropleth;
import com.anychart.core.ui.ColorRange;

public class Map extends Chart {

    public Map(String type) {
        super(type);
    }

    public Choropleth choropleth(Object data) {
        return addSeries(new Choropleth(data));
    }

    private final ColorRange colorRange = new ColorRange();

    @Override
    public ColorRange colorRange() {
        return colorRange;
    }
}
