/*
 * Describes a site or a seek point with coordinates. The two constructors fill different fields,
 * so which getters hold data depends on how the instance was made.
 */
package com.evlato.gt.Vo;

import java.io.Serializable;

public class SiteInfo implements Serializable {
    private String siteId;
    private String siteName;
    private String siteType;
    private double latitude;
    private double longitude;
    /**
     * Only distLat and distLong have setters, so they are the only fields that can change after
     * construction.
     */
    private double distLong;
    private double distLat;
    private String dateTime;

    /**
     * Leaves distLat and distLong at 0.0 and dateTime null.
     */
    public SiteInfo(String siteId, String siteName, String siteType, double latitude, double longitude) {
        this.siteId = siteId;
        this.siteName = siteName;
        this.siteType = siteType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Leaves siteType null. distLat comes before distLong in the arguments, the reverse of their
     * assignment order below.
     */
    public SiteInfo(String vseek_id, double v_seekLat, double v_seekLong, double distLat, double distLong, String dttime, String site_name) {
        this.siteId = vseek_id;
        this.latitude = v_seekLat;
        this.longitude = v_seekLong;
        this.distLong = distLong;
        this.distLat = distLat;
        this.dateTime = dttime;
        this.siteName = site_name;
    }

    public double getDistLat() {
        return distLat;
    }

    public void setDistLat(double DistLat) {
        this.distLat = DistLat;
    }

    public double getDistLong() {
        return distLong;
    }

    public void setDistLong(double DistLong) {
        this.distLong = DistLong;
    }

    /**
     * Returns dateTime, which is null for instances made by the first constructor.
     */
    public String getDataTime() {
        return dateTime;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSiteType() {
        return siteType;
    }

    public double getSiteLatitude() {
        return latitude;
    }

    public double getSiteLongitude() {
        return longitude;
    }

}
