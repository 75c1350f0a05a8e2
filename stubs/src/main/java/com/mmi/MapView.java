// Stand-in for the unserved MapmyIndia map SDK (a map renderer): keeps the camera (centre, zoom)
// and the overlays; draws a plain background with the overlays projected in Web Mercator; no map
// tiles. A tap is offered to the markers, topmost first.
package com.mmi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mmi.layers.Marker;
import com.mmi.layers.Overlay;
import com.mmi.util.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private static final int MAX_ZOOM = 18;

    private final List<Overlay> overlays = new ArrayList<>();
    private GeoPoint center = new GeoPoint(20.593, 78.962);
    private int zoom = 4;
    private boolean multiTouchControls;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(232, 240, 226));
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void setCenter(GeoPoint center) {
        this.center = center;
        invalidate();
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    /**
     * Moves the centre at once with no animation, unlike the library's animated pan.
     */
    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public void setZoom(int zoom) {
        this.zoom = Math.max(0, Math.min(MAX_ZOOM, zoom));
        invalidate();
    }

    public int getZoomLevel() {
        return zoom;
    }

    public int getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /**
     * The flag is only stored and no gesture here ever zooms, whereas the library turns on pinch
     * zoom with it.
     */
    public void setMultiTouchControls(boolean on) {
        this.multiTouchControls = on;
    }

    /** Projects a point to this view's pixels around the current centre and zoom. */
    public PointF toPixels(GeoPoint point) {
        double world = 256 * Math.pow(2, zoom) * getResources().getDisplayMetrics().density;
        return new PointF((float) (getWidth() / 2.0 + (mercatorX(point) - mercatorX(center)) * world),
                (float) (getHeight() / 2.0 + (mercatorY(point) - mercatorY(center)) * world));
    }

    private static double mercatorX(GeoPoint p) {
        return (p.getLongitude() + 180) / 360;
    }

    private static double mercatorY(GeoPoint p) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.getLatitude()))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.draw(canvas, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any action other than a lift is consumed with no effect, so dragging never pans the map
        // as it does in the library.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        List<Overlay> current = new ArrayList<>(overlays);
        for (int i = current.size() - 1; i >= 0; i--) {
            Overlay overlay = current.get(i);
            if (overlay instanceof Marker && ((Marker) overlay).onTap(event.getX(), event.getY(), this)) {
                return true;
            }
        }
        return performClick();
    }
}
