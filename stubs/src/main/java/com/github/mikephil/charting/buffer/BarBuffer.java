// Stand-in for the unserved MPAndroidChart library: keeps what the code sets; draws a plain placeholder; no charting engine.
package com.github.mikephil.charting.buffer;

/** Four values per bar: left, top, right, bottom, in pixels. */
public class BarBuffer {

    public final float[] buffer;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public int size() {
        return buffer.length;
    }
}
