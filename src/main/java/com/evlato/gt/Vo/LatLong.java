package com.evlato.gt.Vo;

/**
 * A place as text: latitude, longitude and its address, read by the expandable place lists.
 */
public class LatLong {
    private String latitude;
    private String longitude;
    private String loc_string;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLoc_string() {
        return loc_string;
    }
}
