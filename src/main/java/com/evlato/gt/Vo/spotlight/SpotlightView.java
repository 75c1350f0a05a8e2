/*
 * Dims the whole window except a framed hole over a Target, and puts a title and subtitle box next
 * to the hole. Each layout pass moves the box above or below the hole, and each draw recomputes
 * the hole, so both follow the target. Both passes go through targetRect() to turn the target's
 * window rectangle into this view's coordinates.
 */
package com.evlato.gt.Vo.spotlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.gt.Vo.spotlight.target.Target;
import com.evlato.gt.Vo.spotlight.utils.SpotlightListener;

/**
 * A full-window overlay that dims everything but its target, frames the target and shows a title
 * and a subtitle beside it. A tap anywhere tells the listener, with the spotlight's usage id.
 */
public class SpotlightView extends FrameLayout {

    /**
     * Black at alpha 204 of 255, so the dim lets about 20% of the screen beneath show through.
     */
    private static final int DIM_COLOR = Color.argb(204, 0, 0, 0);
    private static final int FRAME_COLOR = Color.rgb(255, 193, 7);

    private final Target target;
    private final LinearLayout textBox;
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpotlightView(Context context, Target target, String title, String subtitle,
                         final String usageId, final SpotlightListener listener) {
        super(context);
        this.target = target;
        setWillNotDraw(false);
        // A clickable view consumes the touches it receives, so taps on the overlay do not reach
        // the views beneath it.
        setClickable(true);
        dimPaint.setColor(DIM_COLOR);
        framePaint.setColor(FRAME_COLOR);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(dp(3));

        textBox = new LinearLayout(context);
        textBox.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) dp(16);
        textBox.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(FRAME_COLOR);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        TextView subtitleView = new TextView(context);
        subtitleView.setText(subtitle);
        subtitleView.setTextColor(Color.WHITE);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textBox.addView(titleView);
        textBox.addView(subtitleView);
        addView(textBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserClicked(usageId);
            }
        });
    }

    /**
     * The target's bounds in this view's coordinates.
     */
    private Rect targetRect() {
        Rect rect = target.getRect();
        int[] own = new int[2];
        getLocationInWindow(own);
        // Window coordinates become local ones: a target at window top 400, under an overlay whose
        // own top is 72, ends up at local top 328. ViewTarget returns a fresh Rect on each call,
        // so offsetting it changes nothing the target keeps.
        rect.offset(-own[0], -own[1]);
        return rect;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs first so the text box has been laid out and its height is known below.
        super.onLayout(changed, left, top, right, bottom);
        // The text goes below a target in the upper half of the window, and above one in the lower.
        Rect rect = targetRect();
        if (rect.centerY() < getHeight() / 2) {
            textBox.setY(rect.bottom + dp(8));
        } else {
            // Clamped to 0 so tall text is not pushed above the top of the overlay.
            textBox.setY(Math.max(0, rect.top - dp(8) - textBox.getHeight()));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Rect rect = targetRect();
        int width = getWidth();
        int height = getHeight();
        // Four bands surround the hole. The top and bottom bands span the full width, and the left
        // and right bands cover only the hole's height, so no area is darkened twice.
        canvas.drawRect(0, 0, width, rect.top, dimPaint);
        canvas.drawRect(0, rect.bottom, width, height, dimPaint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, dimPaint);
        canvas.drawRect(rect.right, rect.top, width, rect.bottom, dimPaint);
        canvas.drawRect(rect, framePaint);
        // Children are drawn last so the text box sits above the dim rather than under it.
        super.dispatchDraw(canvas);
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
