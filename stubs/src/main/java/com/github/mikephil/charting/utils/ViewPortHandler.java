// Stand-in for the unserved MPAndroidChart library: keeps what the code sets; draws a plain placeholder; no charting engine.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The content area in pixels and the value range shown in it. */
public class ViewPortHandler {

    protected final RectF mContentRect = new RectF();
    private float xMin;
    private float xMax = 1f;
    private float yMin;
    private float yMax = 1f;

    public void setContentRect(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, right, bottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public void setValueRange(float xMin, float xMax, float yMin, float yMax) {
        this.xMin = xMin;
        this.xMax = xMax > xMin ? xMax : xMin + 1f;
        this.yMin = yMin;
        this.yMax = yMax > yMin ? yMax : yMin + 1f;
    }

    public float xToPixel(float x) {
        return mContentRect.left + (x - xMin) / (xMax - xMin) * mContentRect.width();
    }

    public float yToPixel(float y) {
        return mContentRect.bottom - (y - yMin) / (yMax - yMin) * mContentRect.height();
    }
}
