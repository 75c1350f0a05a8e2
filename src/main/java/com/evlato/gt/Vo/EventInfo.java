/*
 * Carries one vehicle event record as a mutable bean: a timestamped event with its nearest site
 * and location, duration, remark, coordinates and vehicle identity. The constructor passes every
 * argument through the public setters. All values except the integer id are kept as strings with
 * no parsing or checks, so nulls and empty text pass straight through.
 */
package com.evlato.gt.Vo;

public class EventInfo {
    private int EventInfoId;
    private String DateTime;
    private String Event;
    private String NearestSite;
    private String NearestLocation;
    private String Duration;
    private String Remark;
    /**
     * Coordinates are stored as raw strings, and callers must convert them. The field named Long
     * obscures java.lang.Long for simple names in expressions inside this class, so a call such as
     * Long.parseLong would resolve against this String field and fail to compile; write
     * java.lang.Long there.
     */
    private String Lat, Long;
    private String VehicleName, VehicleWebId;

    /**
     * Arguments are positional, and NearestLocation comes before NearestSite, the reverse of the
     * field order, so swapping these two string arguments still compiles.
     */
    public EventInfo(int EventInfoId, String DateTime, String Event, String NearestLocation, String NearestSite, String Duration, String Remark,
                     String Lat, String Long, String VehicleName, String VehicleWebId) {
        setEventInfoId(EventInfoId);
        setDateTime(DateTime);
        setEvent(Event);
        setNearestLocation(NearestLocation);
        setNearestSite(NearestSite);
        setDuration(Duration);
        setRemark(Remark);
        setLat(Lat);
        setLong(Long);
        setVehicleName(VehicleName);
        setVehicleWebId(VehicleWebId);
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getEvent() {
        return Event;
    }

    public void setEvent(String event) {
        Event = event;
    }

    public String getNearestLocation() {
        return NearestLocation;
    }

    public void setNearestLocation(String nearestLocation) {
        NearestLocation = nearestLocation;
    }

    public String getNearestSite() {
        return NearestSite;
    }

    public void setNearestSite(String nearestSite) {
        NearestSite = nearestSite;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getEventInfoId() {
        return EventInfoId;
    }

    public void setEventInfoId(int eventInfoId) {
        EventInfoId = eventInfoId;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLong() {
        return Long;
    }

    public void setLong(String aLong) {
        Long = aLong;
    }

    public String getVehicleName() {
        return VehicleName;
    }

    public void setVehicleName(String vehicleName) {
        VehicleName = vehicleName;
    }

    public String getVehicleWebId() {
        return VehicleWebId;
    }

    public void setVehicleWebId(String vehicleWebId) {
        VehicleWebId = vehicleWebId;
    }
}
