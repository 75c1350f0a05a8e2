package com.evlato.gt.Utilities;

import android.view.View;

/** A click listener that answers only a second click within the given number of milliseconds. */
public abstract class DoubleClickListener implements View.OnClickListener {

    private final long interval;
    private long lastClick;

    public DoubleClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClick < interval) {
            lastClick = 0;
            onDoubleClick();
        } else {
            lastClick = now;
        }
    }

    public abstract void onDoubleClick();
}
