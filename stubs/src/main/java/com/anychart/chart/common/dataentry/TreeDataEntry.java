// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.chart.common.dataentry;

public class TreeDataEntry extends DataEntry {

    public TreeDataEntry(String id, String parent, Number value) {
        setValue("id", id);
        setValue("parent", parent);
        setValue("value", value);
    }

    public TreeDataEntry(String id, String parent) {
        setValue("id", id);
        setValue("parent", parent);
    }
}
