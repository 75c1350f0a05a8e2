package com.evlato.gt.Utilities;

/**
 * One geo-fence event of a Ninja vehicle (geteventNinja/): when, what, where (LatLng is "lat,lng"),
 * and whether its row is the one picked in the list.
 */
public class NinjaEventModel {

    private String dateTime;
    private String duration;
    private String event;
    private String latLng;
    private String remark;
    private String nearestLocation;
    private String nearestSite;
    private String vehicleName;
    private boolean clicked1;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getLatLng() {
        return latLng;
    }

    public void setLatLng(String latLng) {
        this.latLng = latLng;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNearestLocation() {
        return nearestLocation;
    }

    public void setNearestLocation(String nearestLocation) {
        this.nearestLocation = nearestLocation;
    }

    public String getNearestSite() {
        return nearestSite;
    }

    public void setNearestSite(String nearestSite) {
        this.nearestSite = nearestSite;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public boolean isClicked1() {
        return clicked1;
    }

    public void setClicked1(boolean clicked1) {
        this.clicked1 = clicked1;
    }
}
