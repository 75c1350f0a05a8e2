/*
 * Runs tap-target steps one at a time by adding a full-window Overlay to the activity's decor
 * view. start calls showNext, which polls the queue. An empty queue reports finish, a target that
 * cannot be shown is skipped, and otherwise onReady adds an Overlay. That overlay's onTapped
 * removes it and either shows the next target or clears the queue and reports cancel. The queue is
 * the only state shared between steps, so targets appear in the order they were added.
 */
package com.evlato.gt.taptargetview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Shows tap targets one after another over an activity. A tap on the target goes to the next one
 * and tells the listener when none is left; a tap elsewhere cancels the sequence. Targets whose
 * view is missing are passed over.
 */
public class TapTargetSequence {

    public interface Listener {
        void onSequenceFinish();

        void onSequenceCanceled();
    }

    private final Activity activity;
    /**
     * Each target shown is removed by poll, so a sequence runs only once; calling start again on
     * an empty queue only reports finish.
     */
    private final Queue<TapTarget> targets = new LinkedList<>();
    private Listener listener;

    public TapTargetSequence(Activity activity) {
        this.activity = activity;
    }

    public TapTargetSequence targets(TapTarget... targets) {
        this.targets.addAll(Arrays.asList(targets));
        return this;
    }

    public TapTargetSequence target(TapTarget target) {
        targets.add(target);
        return this;
    }

    public TapTargetSequence listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        showNext();
    }

    private void showNext() {
        final TapTarget target = targets.poll();
        if (target == null) {
            if (listener != null) {
                listener.onSequenceFinish();
            }
            return;
        }
        // When the activity is null or finishing, every remaining target is skipped this way, so
        // the listener gets onSequenceFinish and not onSequenceCanceled.
        if (activity == null || activity.isFinishing()
                || (target instanceof ViewTapTarget && ((ViewTapTarget) target).view == null)) {
            showNext();
            return;
        }
        // The overlay is added inside the runnable, so it waits for whatever onReady waits for;
        // the base TapTarget runs it at once.
        target.onReady(new Runnable() {
            @Override
            public void run() {
                final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                decor.addView(new Overlay(activity, target) {
                    @Override
                    void onTapped(boolean onTarget) {
                        // The overlay removes itself before the next step, so only one overlay is
                        // on the decor at a time.
                        decor.removeView(this);
                        if (onTarget) {
                            showNext();
                        } else {
                            // Clearing the queue drops the targets not yet shown.
                            targets.clear();
                            if (listener != null) {
                                listener.onSequenceCanceled();
                            }
                        }
                    }
                }, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    /** Dims the window, rings the target in its colour and shows its texts. */
    abstract static class Overlay extends FrameLayout {
        private final TapTarget target;
        private final Paint dimPaint = new Paint();
        private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final LinearLayout textBox;

        Overlay(Context context, TapTarget target) {
            super(context);
            this.target = target;
            setWillNotDraw(false);
            // An alpha of 204 out of 255 dims the window to about 80 percent black.
            dimPaint.setColor(Color.argb(204, 0, 0, 0));
            ringPaint.setColor(ContextCompat.getColor(context, target.outerCircleColor));
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(dp(6));
            textBox = new LinearLayout(context);
            textBox.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) dp(16);
            textBox.setPadding(padding, padding, padding, padding);
            for (CharSequence text : new CharSequence[]{target.title, target.description, target.hint}) {
                TextView view = new TextView(context);
                view.setText(text);
                view.setTextColor(Color.WHITE);
                // The comparison is by reference, so only the description object is set at 20sp;
                // the title and hint get 15sp.
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, text == target.description ? 20 : 15);
                textBox.addView(view);
            }
            addView(textBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        abstract void onTapped(boolean onTarget);

        private Rect targetRect() {
            // Copies the bounds so the offset below leaves the target's own rectangle untouched.
            // Null bounds give an empty Rect, whose contains is always false, so every tap then
            // cancels.
            Rect rect = target.bounds == null ? new Rect() : new Rect(target.bounds);
            int[] own = new int[2];
            getLocationOnScreen(own);
            // Shifts screen coordinates into overlay coordinates; for example, a target top of 300
            // on screen with the overlay at screen y 80 becomes 220.
            rect.offset(-own[0], -own[1]);
            return rect;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only ACTION_UP decides. getX and getY are relative to the overlay, the same
                // space as targetRect.
                onTapped(targetRect().contains((int) event.getX(), (int) event.getY()));
            }
            // Consumes every touch so none reaches the views underneath.
            return true;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            Rect rect = targetRect();
            // The text goes 24dp below the target when the target's centre is in the upper half,
            // and otherwise 24dp above it, never above 0. For example, at density 3 with height
            // 2000, target top 1400, centre 1500 and text 300 tall, y = 1400 - 72 - 300 = 1028.
            textBox.setY(rect.centerY() < getHeight() / 2 ? rect.bottom + dp(24)
                    : Math.max(0, rect.top - dp(24) - textBox.getHeight()));
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
            Rect rect = targetRect();
            // The radius is half the longer side plus 8dp; for example, a 120 by 80 px target at
            // density 2 gives 60 + 16 = 76 px.
            float radius = Math.max(rect.width(), rect.height()) / 2f + dp(8);
            canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), radius, ringPaint);
            // Children draw last, so the text box sits on top of the dim layer and the ring.
            super.dispatchDraw(canvas);
        }

        private float dp(int value) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }
    }
}
