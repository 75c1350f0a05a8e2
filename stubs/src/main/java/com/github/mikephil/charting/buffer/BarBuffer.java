// Stand-in for the unserved MPAndroidChart library: keeps what the code sets; draws a plain placeholder; no charting engine.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Four values per bar: left, top, right, bottom; in chart values once fed, in pixels once transformed. */
public class BarBuffer {

    public final float[] buffer;
    private float phaseY = 1f;
    private float barWidth = 1f;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public int size() {
        return buffer.length;
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseY = phaseY;
    }

    public void setDataSet(int index) {
    }

    public void setInverted(boolean inverted) {
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    /** Fills the buffer with the set's bars, in chart values. */
    public void feed(IBarDataSet set) {
        float half = barWidth / 2f;
        for (int j = 0; j < set.getEntryCount() && j * 4 < buffer.length; j++) {
            BarEntry e = set.getEntryForIndex(j);
            buffer[j * 4] = e.getX() - half;
            buffer[j * 4 + 1] = Math.max(e.getY(), 0f) * phaseY;
            buffer[j * 4 + 2] = e.getX() + half;
            buffer[j * 4 + 3] = Math.min(e.getY(), 0f) * phaseY;
        }
    }
}
