package com.evlato.gt.Utilities;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots under the options grid: one dot per page, the shown page's dot filled.
 * startTransformNew marks the first page (the vehicle options), startTransform the second
 * (the fleet options).
 */
public class MyCircleIndicator extends LinearLayout {

    private static final int SELECTED = 0xFF1565C0;
    private static final int UNSELECTED = 0xFFB0BEC5;

    public MyCircleIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MyCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void createNewIndicators(int count, boolean firstSelected) {
        removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        select(firstSelected ? 0 : count - 1);
    }

    public void startTransform() {
        select(1);
    }

    public void startTransformNew() {
        select(0);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? SELECTED : UNSELECTED);
            getChildAt(i).setBackground(circle);
        }
    }
}
