/*
 * Lighter counterpart of VehicleInfo with the same kind of getters and setters, but without the
 * x/y values or fleet cards, and it does not implement Serializable. Its constructor fills most
 * fields through setters, but Qty, Etoa, TripStatus, fltSpeed, idleTime, mainMessage and
 * subMessage keep their defaults until their setters are called. An empty location string is
 * replaced with a fixed explanatory message. Its getters return the stored values unchanged, so
 * unlike VehicleInfo, getEtoa, getTripStatus and getIdleTime can return null. The static GetTime
 * is the same seconds-to-text formatter.
 */
package com.evlato.gt.Vo;

import java.util.concurrent.TimeUnit;

public class VehicleLiteInfo {
    public int spann_tts_num = 0;
    private String vehicleName, date, latitude, longitude, vehicleWebID;
    private String mainMessage, subMessage;
    private int vehicleID, Moving, NoDate, CompanyId, delayTime;
    private String Location, TrackNum, ExtraInfo, MobileNoOfDevice, DriverMobileNumber, GpsDeviceType, Imei;
    private String idleTime, fltSpeed, TripStatus, Etoa;
    /**
     * The constructor overwrites this "" with the group argument, so the field holds null if null
     * is passed.
     */
    private String group = "";
    private int Qty, angle;
    private String vehType;

    /**
     * Unlike VehicleInfo, this constructor takes no quantity, ETA, trip status, speed, idle time,
     * fleet cards or x/y values, so those fields start at 0 or null. The location argument must
     * not be null, because its length is read before anything checks it.
     */
    public VehicleLiteInfo(int NId, String vehicle_name, String timestamps, String loc_longitude, String loc_latitude, String deviceId,
                           String vehicle_id, int Moving, int NoDate, int CompanyId, String TrackNum, String ExtraInfo,
                           String MobileNumber, String DeviceType, String DriverMobileNumber, String Location, String group, int angle, String vehType, int DelayTime) {
        setVehicleID(NId);
        setVehicleName(vehicle_name);
        setDate(timestamps);
        setLatitude(loc_longitude);
        setLongitude(loc_latitude);
        setImei(deviceId);
        setVehicleWebID(vehicle_id);
        setMoving(Moving);
        setNoDate(NoDate);
        setCompanyId(CompanyId);
        setTrackNum(TrackNum);
        setExtraInfo(ExtraInfo);
        setMobileNo(MobileNumber);
        setDeviceType(DeviceType);
        setDriverMobileNumber(DriverMobileNumber);
        // An empty location is stored as a fixed notice saying the full location comes only from
        // the main vehicle list, so getLocation never returns "" for objects built here. A
        // non-empty location is stored unchanged.
        if (Location.length() == 0)
            setLocation("In Lite Version of Vehicle List , the Location is not fetched. The Complete Location is fetched only in Main Vehicle List...");
        else
            setLocation(Location);
        setGroup(group);
        setAngle(angle);
        setVehType(vehType);
        setDelayTime(DelayTime);
    }

    public String getVehType() {
        return vehType;
    }

    public void setVehType(String vehType) {
        this.vehType = vehType;
    }

    // The duration argument is in seconds; the seconds part is shown only when isHour is set.
    public static String GetTime(long millis, boolean isHour) {
        String mTimeFormatted = "";
        // Days, then the leftover hours, minutes and seconds are found by subtracting larger units
        // from the total. For example, 3725 seconds gives 0 days, 1 hour, 62 − 60 = 2 minutes and
        // 3725 − 3600 − 120 = 5 seconds.
        int days = (int) TimeUnit.SECONDS.toDays(millis);
        long hours = TimeUnit.SECONDS.toHours(millis) -
                TimeUnit.DAYS.toHours(days);
        long minute = TimeUnit.SECONDS.toMinutes(millis) -
                TimeUnit.DAYS.toMinutes(days) -
                TimeUnit.HOURS.toMinutes(hours);
        long second = TimeUnit.SECONDS.toSeconds(millis) -
                TimeUnit.DAYS.toSeconds(days) -
                TimeUnit.HOURS.toSeconds(hours) -
                TimeUnit.MINUTES.toSeconds(minute);
        // With no whole day, the day prefix is left out. 3725 seconds becomes "1:2:5" when isHour
        // is set and "1:2" otherwise, without zero padding.
        if (days != 0) {
            if (isHour) {
                mTimeFormatted = String.format("%dd   %d:%d:%d", days, (int) hours, (int) minute, (int) second);
            } else {
                mTimeFormatted = String.format("%dd   %d:%d", days, (int) hours, (int) minute);
            }
        } else {
            if (isHour) {
                mTimeFormatted = String.format("%d:%d:%d", (int) hours, (int) minute, (int) second);
            } else {
                mTimeFormatted = String.format("%d:%d", (int) hours, (int) minute);
            }
        }
        return mTimeFormatted.trim();
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    /**
     * There is no null substitution here, and the constructor never sets Etoa, so this returns
     * null until setEtoa is called.
     */
    public String getEtoa() {
        return Etoa;
    }

    public void setEtoa(String etoa) {
        Etoa = etoa;
    }

    public int getQty() {
        return Qty;
    }

    public void setQty(int qty) {
        Qty = qty;
    }

    /**
     * The constructor never sets this, so it is null until setTripStatus runs. VehicleInfo's
     * version would return "" instead.
     */
    public String getTripStatus() {
        return TripStatus;
    }

    public void setTripStatus(String tripstatus) {
        this.TripStatus = tripstatus;
    }

    public String getFltSpeed() {
        return fltSpeed;
    }

    public void setFltSpeed(String FleetSpeed) {
        this.fltSpeed = FleetSpeed;
    }

    public String getImei() {
        return Imei;
    }

    public void setImei(String deviceId) {
        this.Imei = deviceId;
    }

    public int getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(int vehicleID) {
        this.vehicleID = vehicleID;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMainMessage() {
        return mainMessage;
    }

    public void setMainMessage(String mainMessage) {
        this.mainMessage = mainMessage;
    }


    public void setDriverMobileNumber(String driveNo) {
        this.DriverMobileNumber = driveNo;
    }

    public String getSubMessage() {
        return subMessage;
    }

    public void setSubMessage(String subMessage) {
        this.subMessage = subMessage;
    }

    public String getDriverMobile() {
        return DriverMobileNumber;
    }

    /**
     * This returns the stored field, which only setIdleTime fills, so it is null after
     * construction. This differs from VehicleInfo, whose getIdleTime always formats zero.
     */
    public String getIdleTime() {
        return idleTime;
    }

    public void setIdleTime(String idleTime) {
        this.idleTime = idleTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getVehicleWebID() {
        return vehicleWebID;
    }

    public void setVehicleWebID(String vehicleWebID) {
        this.vehicleWebID = vehicleWebID;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public int getMoving() {
        return Moving;
    }

    public void setMoving(int Moving) {
        this.Moving = Moving;
    }

    public int getNoDate() {
        return NoDate;
    }

    public void setNoDate(int NoDate) {
        this.NoDate = NoDate;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(int CompanyId) {
        this.CompanyId = CompanyId;
    }

    public String getTrackNum() {
        return TrackNum;
    }

    public void setTrackNum(String TrackNum) {
        this.TrackNum = TrackNum;
    }

    public String getExtraInfo() {
        return ExtraInfo;
    }

    public void setExtraInfo(String ExtraInfo) {
        this.ExtraInfo = ExtraInfo;
    }

    public String getMobileNo() {
        return MobileNoOfDevice;
    }

    public void setMobileNo(String MobileNo) {
        this.MobileNoOfDevice = MobileNo;
    }

    public String getGpsDevice() {
        return GpsDeviceType;
    }

    public void setDeviceType(String deviceType) {
        this.GpsDeviceType = deviceType;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }
}
