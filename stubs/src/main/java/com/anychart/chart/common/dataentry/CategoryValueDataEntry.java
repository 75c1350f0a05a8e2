// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.chart.common.dataentry;

public class CategoryValueDataEntry extends ValueDataEntry {

    public CategoryValueDataEntry(String x, String category, Number value) {
        super(x, value);
        setValue("category", category);
    }
}
