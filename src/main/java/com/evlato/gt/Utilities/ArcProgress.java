/*
 * Draws two arcs on the same bounds, a grey track over the full sweep and a blue fill over its
 * share, plus the progress number in the middle. The setters clamp their values and call
 * invalidate, and onDraw works out the stroke, bounds and text size from the current size on each
 * pass, so the view scales to any layout.
 */
package com.evlato.gt.Utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The speed gauge of the live maps: an open arc (sweeping arcAngle degrees, animated by the
 * callers through "arcAngle") filled in proportion to progress/max, with the progress as text.
 */
public class ArcProgress extends View {

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private int max = 100;
    private int progress;
    private float arcAngle = 270f;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setStyle(Paint.Style.STROKE);
        track.setColor(Color.LTGRAY);
        fill.setStyle(Paint.Style.STROKE);
        fill.setColor(Color.parseColor("#1976D2"));
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(Color.BLACK);
    }

    public void setMax(int max) {
        // Zero or less becomes 1, so the division by max in onDraw is never by zero.
        this.max = max > 0 ? max : 1;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        // Capped at max so the fill never sweeps past the track.
        this.progress = Math.min(progress, max);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setArcAngle(float arcAngle) {
        this.arcAngle = arcAngle;
        invalidate();
    }

    public float getArcAngle() {
        return arcAngle;
    }

    public void setTextColor(int color) {
        text.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A twelfth of the shorter side, at least 4 px: a 240×240 view gets 20. The box is inset
        // by the stroke so the thick line stays inside the view.
        float stroke = Math.max(4f, Math.min(getWidth(), getHeight()) / 12f);
        track.setStrokeWidth(stroke);
        fill.setStrokeWidth(stroke);
        box.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // drawArc measures clockwise from 3 o'clock, so 270 is straight up; a 270° sweep starts at
        // 135 and ends at 45, leaving the gap at the bottom.
        float start = 270f - arcAngle / 2f;
        canvas.drawArc(box, start, arcAngle, false, track);
        // With progress 50 of max 100 and a 270° sweep, the fill is 135°.
        canvas.drawArc(box, start, arcAngle * progress / max, false, fill);
        text.setTextSize(Math.min(getWidth(), getHeight()) / 4f);
        // The baseline is moved down a third of the text size so the digits sit near the vertical
        // centre.
        canvas.drawText(String.valueOf(progress), getWidth() / 2f, getHeight() / 2f + text.getTextSize() / 3f, text);
    }
}
