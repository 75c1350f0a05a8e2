package com.evlato.gt.tripcount;

import com.anychart.chart.common.dataentry.ValueDataEntry;

/**
 * One x value of an AnyChart data set with up to six series values ("value", "value2" ... "value6");
 * a null leaves that series without a point here.
 */
class CustomDataEntry extends ValueDataEntry {

    CustomDataEntry(String x, Number value, Number... values) {
        super(x, value);
        for (int i = 0; i < values.length; i++) {
            setValue("value" + (i + 2), values[i]);
        }
    }
}
