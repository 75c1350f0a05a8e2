// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.graphics.vector;

public class SolidFill {

    private final String color;
    private final Number opacity;

    public SolidFill(String color, Number opacity) {
        this.color = color;
        this.opacity = opacity;
    }

    public String getColor() {
        return color;
    }

    public Number getOpacity() {
        return opacity;
    }
}
