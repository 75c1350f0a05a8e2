// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.enums;

public enum Anchor {
    LEFT_BOTTOM, LEFT_CENTER, LEFT_TOP, CENTER, CENTER_BOTTOM, CENTER_TOP
}
