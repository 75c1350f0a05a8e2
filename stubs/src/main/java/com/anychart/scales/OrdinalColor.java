// Stand-in for the unserved AnyChart library (a chart renderer): keeps what the code sets; the view draws a plain placeholder; no charting engine.
package com.anychart.scales;

import com.anychart.core.VisualBase;

public class OrdinalColor extends VisualBase {

    public static OrdinalColor instantiate() {
        return new OrdinalColor();
    }
}
