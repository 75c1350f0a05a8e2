// Stand-in for the unserved MapmyIndia map SDK: a polyline kept as points and drawn by the
// placeholder MapView as a plain line.
package com.mmi.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.mmi.MapView;
import com.mmi.util.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class PathOverlay extends Overlay {

    private final List<GeoPoint> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PathOverlay(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(2f);
    }

    public void setPoints(List<GeoPoint> points) {
        this.points.clear();
        this.points.addAll(points);
    }

    public List<GeoPoint> getPoints() {
        return points;
    }

    public void setWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView) {
        for (int i = 1; i < points.size(); i++) {
            PointF a = mapView.toPixels(points.get(i - 1));
            PointF b = mapView.toPixels(points.get(i));
            canvas.drawLine(a.x, a.y, b.x, b.y, paint);
        }
    }
}
