// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.core;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.data.Mapping;

import java.util.ArrayList;
import java.util.List;

/** A series: its settings and the data it was given, a Mapping or a list of entries. */
public class SeriesBase extends VisualBase {

    private final Object data;

    public SeriesBase(Object data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public List<DataEntry> getEntries() {
        if (data instanceof Mapping) {
            return ((Mapping) data).getEntries();
        }
        if (data instanceof List) {
            return (List<DataEntry>) data;
        }
        return new ArrayList<>();
    }
}
