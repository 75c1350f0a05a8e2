// Stand-in for the unserved MPAndroidChart library: keeps what the code sets; draws a plain placeholder; no charting engine.
package com.github.mikephil.charting.utils;

/** Takes chart values (x, y pairs) to pixels of the view port. */
public class Transformer {

    private final ViewPortHandler mViewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.xToPixel(pts[i]);
            pts[i + 1] = mViewPortHandler.yToPixel(pts[i + 1]);
        }
    }
}
