// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart;

import com.anychart.charts.Cartesian;
import com.anychart.charts.Cartesian3d;
import com.anychart.charts.Map;
import com.anychart.charts.Polar;
import com.anychart.charts.Scatter;
import com.anychart.charts.TagCloud;
import com.anychart.charts.TreeMap;

public class AnyChart {

    public static Cartesian line() {
        return new Cartesian("line");
    }

    public static Cartesian vertical() {
        return new Cartesian("vertical");
    }

    public static Cartesian3d column3d() {
        return new Cartesian3d("column3d");
    }

    public static Cartesian3d area3d() {
        return new Cartesian3d("area3d");
    }

    public static Scatter bubble() {
        return new Scatter("bubble");
    }

    public static Map map() {
        return new Map("map");
    }

    public static Polar polar() {
        return new Polar("polar");
    }

    public static TagCloud tagCloud() {
        return new TagCloud("tagCloud");
    }

    public static TreeMap treeMap() {
        return new TreeMap("treeMap");
    }
}
