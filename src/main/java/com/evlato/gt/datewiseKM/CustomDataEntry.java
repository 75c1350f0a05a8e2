package com.evlato.gt.datewiseKM;

import com.anychart.chart.common.dataentry.ValueDataEntry;

/**
 * One day of the date-wise km line: the km in "value", and "value2"/"value3" for further series
 * (null leaves them without a point).
 */
class CustomDataEntry extends ValueDataEntry {

    CustomDataEntry(String x, Number value, Number value2, Number value3) {
        super(x, value);
        setValue("value2", value2);
        setValue("value3", value3);
    }
}
