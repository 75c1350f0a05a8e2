// Stand-in for the unserved MapmyIndia map SDK: a marker that keeps its position, icon, texts,
// anchor, rotation and info window; the placeholder MapView draws its icon and hands taps on it
// to the click listener.
package com.mmi.layers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.mmi.MapView;
import com.mmi.util.GeoPoint;

public class Marker extends Overlay {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker, MapView mapView);
    }

    private final MapView mapView;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GeoPoint position = new GeoPoint(0, 0);
    private Drawable icon;
    private String title;
    private String description;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private float rotation;
    private InfoWindow infoWindow;
    private OnMarkerClickListener listener;

    public Marker(MapView mapView) {
        this.mapView = mapView;
        dotPaint.setColor(Color.RED);
    }

    public void setPosition(GeoPoint position) {
        this.position = position;
    }

    public GeoPoint getPosition() {
        return position;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    public void setInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void showInfoWindow() {
        if (infoWindow != null) {
            infoWindow.open(this);
        }
    }

    public void closeInfoWindow() {
        if (infoWindow != null) {
            infoWindow.close();
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.listener = listener;
    }

    public void remove(MapView mapView) {
        closeInfoWindow();
        mapView.getOverlays().remove(this);
        mapView.invalidate();
    }

    /** Called by the MapView for a tap at the given pixel; true when the tap is taken. */
    public boolean onTap(float x, float y, MapView mapView) {
        PointF p = mapView.toPixels(position);
        // Hits are tested against a square reaching 24 dp each way from the projected position,
        // whatever the icon's size or anchor, whereas the library tests the bounds of the drawn
        // icon.
        float radius = 24 * mapView.getResources().getDisplayMetrics().density;
        if (Math.abs(p.x - x) > radius || Math.abs(p.y - y) > radius) {
            return false;
        }
        if (listener != null) {
            return listener.onMarkerClick(this, mapView);
        }
        showInfoWindow();
        return true;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView) {
        PointF p = mapView.toPixels(position);
        // With no icon this stub draws a small red dot, where the library falls back to its
        // default marker image.
        if (icon == null) {
            canvas.drawCircle(p.x, p.y, 8 * mapView.getResources().getDisplayMetrics().density, dotPaint);
            return;
        }
        int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 48;
        int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 48;
        int left = Math.round(p.x - w * anchorU);
        int top = Math.round(p.y - h * anchorV);
        canvas.save();
        canvas.rotate(rotation, p.x, p.y);
        icon.setBounds(left, top, left + w, top + h);
        icon.draw(canvas);
        canvas.restore();
    }
}
