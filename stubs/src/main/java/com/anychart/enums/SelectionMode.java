// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.enums;

public enum SelectionMode {
    NONE, SINGLE_SELECT, MULTI_SELECT
}
