package com.evlato.gt.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * TextView that draws a vertical separator line near its right edge
 */
public class BorderedTextView extends TextView {

    /**
     * One Paint is reused across draws; its colour is reset on every onDraw.
     */
    private Paint paint = new Paint();
    private int id;

    //The id decides the line colour (-1 is the header row)
    public BorderedTextView(Context context, int id) {
        super(context);
        this.id = id;
    }

    /**
     * this method is used to drawing line in textview
     *
     * @param canvas canvas variable to draw the line
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (id == -1) {
            paint.setColor(Color.WHITE);
        } else {
            paint.setColor(Color.BLACK);
        }
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.FILL);
        final int height = getHeight();
        // The line sits 4px in from the right edge and runs 2px past the bottom. For example, a
        // 100x40 view draws from (96,0) to (96,42).
        int bottom = height + 2;
        float lineHeight = getWidth() - 4;
        canvas.drawLine(lineHeight, 0, lineHeight, bottom, paint);
    }

}
