// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.data;

import com.anychart.chart.common.dataentry.DataEntry;

import java.util.ArrayList;
import java.util.List;

public class Set {

    private final List<DataEntry> entries = new ArrayList<>();

    public static Set instantiate() {
        return new Set();
    }

    public void data(List<DataEntry> data) {
        entries.clear();
        entries.addAll(data);
    }

    public List<DataEntry> getEntries() {
        return entries;
    }

    /** A view of the data with the fields renamed as the mapping string says, e.g. "{ x: 'x', value: 'value2' }". */
    public Mapping mapAs(String mapping) {
        return new Mapping(this, mapping);
    }
}
