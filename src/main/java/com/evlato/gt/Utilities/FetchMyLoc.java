package com.evlato.gt.Utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;

/**
 * The device's own position: the newest last-known fix of any location provider, or null when
 * there is none or location permission is missing.
 */
public class FetchMyLoc {

    private final Context context;

    public FetchMyLoc(Context context) {
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    public LatLng getMyCoordinates() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best == null ? null : new LatLng(best.getLatitude(), best.getLongitude());
    }
}
