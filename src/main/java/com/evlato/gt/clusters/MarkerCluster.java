/*
 * An overlay that regroups all added markers on every draw. Each marker is projected to screen
 * pixels and joins the first group whose seed point lies within 80 px on both axes; otherwise it
 * seeds a new group. A group of one draws the marker itself, and a larger group draws a filled
 * circle with its count at the seed point.
 */
package com.evlato.gt.clusters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the OSM map's vehicle markers: markers closer than a marker's width on screen are drawn
 * as one circle with their count; a marker alone is drawn as itself.
 */
public class MarkerCluster extends Overlay {
    private static final int RADIUS_PX = 40;
    private final List<Marker> markers = new ArrayList<>();
    private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MarkerCluster(Context context) {
        super();
        circle.setColor(Color.parseColor("#1565C0"));
        text.setColor(Color.WHITE);
        text.setTextSize(28);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void add(Marker marker) {
        markers.add(marker);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // Draws only once, on the non-shadow pass.
        if (shadow) return;
        Projection projection = mapView.getProjection();
        List<Point> centres = new ArrayList<>();
        List<List<Marker>> groups = new ArrayList<>();
        for (Marker marker : markers) {
            Point p = projection.toPixels(marker.getPosition(), null);
            int found = -1;
            for (int i = 0; i < centres.size() && found < 0; i++) {
                // This is a square test against the seed, not a distance to the group's average.
                // With a seed at (100,100), a marker at (170,150) joins the group and one at
                // (190,100) starts a new one. The order of add() calls can change the grouping.
                if (Math.abs(centres.get(i).x - p.x) < 2 * RADIUS_PX && Math.abs(centres.get(i).y - p.y) < 2 * RADIUS_PX) found = i;
            }
            if (found < 0) {
                centres.add(p);
                groups.add(new ArrayList<Marker>());
                found = centres.size() - 1;
            }
            groups.get(found).add(marker);
        }
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).size() == 1) {
                groups.get(i).get(0).draw(canvas, projection);
            } else {
                Point p = centres.get(i);
                canvas.drawCircle(p.x, p.y, RADIUS_PX, circle);
                // The +10 lowers the baseline of the 28 px text so the digits sit near the
                // circle's centre.
                canvas.drawText(String.valueOf(groups.get(i).size()), p.x, p.y + 10, text);
            }
        }
    }
}
