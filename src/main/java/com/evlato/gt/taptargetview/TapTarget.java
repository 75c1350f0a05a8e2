package com.evlato.gt.taptargetview;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One step of a tap-target tutorial: three texts, a colour for the circle drawn around it, and
 * the screen bounds of what it points at, known once {@link #onReady(Runnable)} has run.
 */
public class TapTarget {

    final CharSequence title;
    final CharSequence description;
    final CharSequence hint;
    int outerCircleColor = android.R.color.holo_blue_dark;

    protected Rect bounds;
    protected Drawable icon;

    protected TapTarget(CharSequence title, CharSequence description, CharSequence hint) {
        this.title = title;
        this.description = description;
        this.hint = hint;
    }

    public static TapTarget forView(View view, CharSequence title, CharSequence description, CharSequence hint) {
        return new ViewTapTarget(view, title, description, hint);
    }

    /** The colour resource of the circle around the target. */
    public TapTarget outerCircleColor(int colorRes) {
        this.outerCircleColor = colorRes;
        return this;
    }

    /** Runs the given runnable once the bounds are known. */
    public void onReady(Runnable onReady) {
        onReady.run();
    }
}
