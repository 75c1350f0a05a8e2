/*
 * Site record that can be used as a map clustering item: getPosition gives the clustering library
 * a LatLng built once from the constructor's coordinates.
 */
package com.evlato.gt.Vo;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class SiteInfoCluster implements ClusterItem {
    private String siteId;
    private String siteName;
    private String siteType;
    private double latitude;
    private double longitude;

    private final LatLng mPosition;

    public SiteInfoCluster(String siteId, String siteName, String siteType, double latitude, double longitude) {
        this.siteId = siteId;
        this.siteName = siteName;
        this.siteType = siteType;
        this.latitude = latitude;
        this.longitude = longitude;

        // Built once here; because latitude and longitude have no setters, this position and the
        // raw fields stay in step.
        mPosition = new LatLng(latitude, longitude);
    }


    /**
     * These getters carry a Cluster suffix but return the plain fields.
     */
    public String getSiteIdCluster() {
        return siteId;
    }

    public String getSiteNameCluster() {
        return siteName;
    }

    public String getSiteTypeCluster() {
        return siteType;
    }

    public double getSiteLatitudeCluster() {
        return latitude;
    }

    public double getSiteLongitudeCluster() {
        return longitude;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }
}
