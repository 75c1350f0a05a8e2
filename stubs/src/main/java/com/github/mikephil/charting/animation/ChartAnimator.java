// Stand-in for the unserved MPAndroidChart library: keeps what the code sets; draws a plain placeholder; no charting engine.
package com.github.mikephil.charting.animation;

/** Keeps the animation phases; the placeholder charts draw at full phase, with no animation. */
public class ChartAnimator {

    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
