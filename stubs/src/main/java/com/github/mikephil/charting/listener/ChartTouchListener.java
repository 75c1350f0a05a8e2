// Stand-in for the unserved MPAndroidChart library: keeps what the code sets; draws a plain placeholder; no charting engine.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.highlight.Highlight;

public class ChartTouchListener {

    private Highlight lastHighlighted;

    public void setLastHighlighted(Highlight high) {
        this.lastHighlighted = high;
    }

    public Highlight getLastHighlighted() {
        return lastHighlighted;
    }
}
