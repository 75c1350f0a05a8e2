/*
 * Exposes a View together with a Point, a Rect, and int width, height, left, right, top and bottom
 * values that implementers supply.
 */
package com.evlato.gt.Vo.spotlight.target;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public interface Target {
    Point getPoint();
    Rect getRect();
    int getViewWidth();
    int getViewHeight();
    View getView();
    int getViewLeft();
    int getViewRight();
    int getViewTop();
    int getViewBottom();


}
