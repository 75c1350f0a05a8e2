// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.chart.common.dataentry;

public class BubbleDataEntry extends ValueDataEntry {

    public BubbleDataEntry(Number x, Number value, Number size) {
        super(x, value);
        setValue("size", size);
    }
}
