// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart;

public class APIlib {

    private static final APIlib INSTANCE = new APIlib();
    private AnyChartView activeView;

    public static APIlib getInstance() {
        return INSTANCE;
    }

    public void setActiveAnyChartView(AnyChartView view) {
        this.activeView = view;
    }

    public AnyChartView getActiveAnyChartView() {
        return activeView;
    }
}
