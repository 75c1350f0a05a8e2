// Stand-in for the unserved MapmyIndia map SDK: the base of what MapView keeps in its overlays.
package com.mmi.layers;

import android.graphics.Canvas;

import com.mmi.MapView;

public abstract class Overlay {

    public abstract void draw(Canvas canvas, MapView mapView);
}
