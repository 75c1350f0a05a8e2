// Stand-in for the unserved MapmyIndia map SDK: a bubble built from the given layout, shown on
// top of the placeholder MapView while open.
package com.mmi.layers;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mmi.MapView;

public abstract class InfoWindow {

    protected final View mView;
    protected final MapView mMapView;
    private boolean open;

    public InfoWindow(int layoutResId, MapView mapView) {
        mMapView = mapView;
        mView = LayoutInflater.from(mapView.getContext()).inflate(layoutResId, mapView, false);
    }

    public View getView() {
        return mView;
    }

    public MapView getMapView() {
        return mMapView;
    }

    public boolean isOpen() {
        return open;
    }

    public void open(Object item) {
        close();
        // The bubble is docked at the map's top centre, not placed beside the marker's position as
        // in the library.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mMapView.addView(mView, params);
        open = true;
        onOpen(item);
    }

    public void close() {
        if (open) {
            mMapView.removeView(mView);
            open = false;
            onClose();
        }
    }

    public abstract void onOpen(Object item);

    public abstract void onClose();
}
