/*
 * Wraps one live-tracking sample around a position from one of several map libraries, together
 * with a time string, an integer speed and optionally a status. Each constructor fills exactly one
 * of the five position fields and leaves the other four null. A reader must therefore call the
 * getter that matches the constructor that was used.
 */
package com.evlato.gt.Vo;

import com.google.android.gms.maps.model.Marker;
import com.mmi.util.GeoPoint;

import java.io.Serializable;

public class LiveMapDataNode implements Serializable {

    Marker coordinate;
    org.osmdroid.views.overlay.Marker coordinates;
    com.mmi.layers.Marker coordinatess;
    org.osmdroid.util.GeoPoint point;
    /**
     * This GeoPoint is the imported com.mmi.util one, while point holds the osmdroid GeoPoint.
     */
    GeoPoint pointt;

    String dateTime;
    int speed;
    /**
     * Only the two four-argument constructors set status; otherwise getStatus returns null.
     */
    String status;

    // Constructor
    public LiveMapDataNode(Marker m, String time, int v) {
        coordinate = m;
        dateTime = time;
        speed = v;
    }

    public LiveMapDataNode(Marker m, String time, int v, String status) {
        coordinate = m;
        dateTime = time;
        speed = v;
        this.status = status;
    }

    public LiveMapDataNode(org.osmdroid.views.overlay.Marker marker, String time, int i) {
        coordinates = marker;
        dateTime = time;
        speed = i;
    }

    public LiveMapDataNode(org.osmdroid.views.overlay.Marker marker, String time, int i, String status) {
        coordinates = marker;
        dateTime = time;
        speed = i;
        this.status = status;
    }

    public LiveMapDataNode(com.mmi.layers.Marker marker, String time, int i) {
        coordinatess = marker;
        dateTime = time;
        speed = i;
    }

    public LiveMapDataNode(org.osmdroid.util.GeoPoint point, String time, int i) {
        this.point = point;
        dateTime = time;
        speed = i;
    }

    public LiveMapDataNode(GeoPoint point, String time, int i) {
        pointt = point;
        dateTime = time;
        speed = i;
    }

    public org.osmdroid.views.overlay.Marker getCoordinates() {
        return coordinates;
    }

    public com.mmi.layers.Marker getCoordinatess() {
        return coordinatess;
    }

    /**
     * The only setter; it replaces the osmdroid marker without clearing any other position field.
     */
    public void setCoordinates(org.osmdroid.views.overlay.Marker coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * Returns the Google Maps marker, which is null unless the first or second constructor was
     * used.
     */
    public Marker getTheMarker() {
        return coordinate;
    }

    public int getTheSpeed() {
        return speed;
    }

    public String getTime() {
        return dateTime;
    }

    public org.osmdroid.util.GeoPoint getPoint() {
        return point;
    }

    public GeoPoint getPointt() {
        return pointt;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns this same instance, not a copy.
     */
    public LiveMapDataNode getTheLiveNode() {
        return this;
    }
}
