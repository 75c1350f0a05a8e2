/*
 * Holds one vehicle's tracking snapshot as a serializable value object. The constructor passes
 * each argument through its setter, and callers read the values back through getters. A few
 * getters fill in missing values: getFleetCards and getTripStatus turn null into an empty list or
 * string, and getEtoa also stores the empty string in place of null. The static GetTime turns a
 * count of seconds into day, hour and minute text. Apart from spann_tts_num, mainMessage and
 * subMessage are the only fields the constructor leaves unset, so they stay null until
 * setMainMessage or setSubMessage runs.
 */
package com.evlato.gt.Vo;

import com.evlato.gt.Vo.tcom.Cards;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VehicleInfo implements Serializable {
    public int spann_tts_num = 0;
    private double x, y;
    private String vehicleName, date, latitude, longitude, vehicleWebID;
    private String mainMessage, subMessage;
    private int vehicleID, Moving, NoDate, CompanyId, DelayTime, Qty, angle;
    private String Location, TrackNum, ExtraInfo, MobileNoOfDevice, DriverMobileNumber, GpsDeviceType, Imei;
    private String idleTime, fltSpeed, TripStatus, Etoa;
    private ArrayList<Cards> FleetCards;
    /**
     * The "" start value only lasts until the constructor calls setGroup, which stores whatever it
     * is given, including null, so getGroup can return null.
     */
    private String group = "";
    private String vehtype;

    /**
     * Every argument is stored through its matching setter and nothing is validated or copied, so
     * null strings and a null card list are kept as given. The setters that substitute a value
     * handle null only when read back.
     */
    public VehicleInfo(int NId, String vehicle_name, String timestamps, String loc_longitude, String loc_latitude,
                       String deviceId, String vehicle_id, String Location, int Moving, int NoDate, int CompanyId, String TrackNum, String ExtraInfo,
                       String MobileNumber, String DeviceType, String DriverMobileNumber, String IdleTime, String FltSpeed, String TripStatus, int Qty,
                       String Etoa, String group, ArrayList<Cards> FleetCards, int angle, String VehType, double x, double y, int DelayTime) {
        setVehicleID(NId);
        setVehicleName(vehicle_name);
        setDate(timestamps);
        setLatitude(loc_longitude);
        setLongitude(loc_latitude);
        setImei(deviceId);
        setVehicleWebID(vehicle_id);
        setLocation(Location);
        setMoving(Moving);
        setNoDate(NoDate);
        setCompanyId(CompanyId);
        setTrackNum(TrackNum);
        setExtraInfo(ExtraInfo);
        setMobileNo(MobileNumber);
        setDeviceType(DeviceType);
        setDriverMobileNumber(DriverMobileNumber);
        setEngineIdleTime(IdleTime);
        setFltSpeed(FltSpeed);
        setTripStatus(TripStatus);
        setQty(Qty);
        setEtoa(Etoa);
        setGroup(group);
        setFleetCards(FleetCards);
        setAngle(angle);
        setVehtype(VehType);
        setX(x);
        setY(y);
        setDelayTime(DelayTime);
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public String getVehtype() {
        return vehtype;
    }

    public void setVehtype(String vehtype) {
        this.vehtype = vehtype;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setY(double y) {
        this.y = y;
    }

    // The duration argument is in seconds; the seconds part is shown only when isHour is set.
    public static String GetTime(long millis, boolean isHour) {
        String mTimeFormatted = "";
        // The conversions below split one seconds total into days, then the leftover hours,
        // minutes and seconds, each found by subtracting the larger units already taken. For
        // example, 90061 seconds gives 1 day, 25 − 24 = 1 hour, 1501 − 1440 − 60 = 1 minute and
        // 90061 − 86400 − 3600 − 60 = 1 second.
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
        // The day prefix appears only for totals of a day or more. Fields are not zero-padded, so
        // 90061 gives "1d   1:1:1" with isHour set and "1d   1:1" without it, while 3725 gives
        // "1:2:5" or "1:2".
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

    /**
     * A null list is replaced by a fresh empty list that is not stored, so items added to that
     * returned list do not reach this object. A non-null list is returned itself, and changes to
     * it do change the object.
     */
    public ArrayList<Cards> getFleetCards() {
        if (FleetCards == null) {
            return new ArrayList<>();
        }
        return FleetCards;
    }

    /**
     * This is the only setter here that returns the object, which lets card assignment be chained
     * after construction.
     */
    public VehicleInfo setFleetCards(ArrayList<Cards> fleetCards) {
        FleetCards = fleetCards;
        return this;
    }

    public int getDelayTime() {
        return DelayTime;
    }

    public void setDelayTime(int delayTime) {
        DelayTime = delayTime;
    }

    public int getQty() {
        return Qty;
    }

    public void setQty(int qty) {
        Qty = qty;
    }

    /**
     * Unlike getTripStatus, this getter writes the empty string back into the field, so after the
     * first call Etoa is "" rather than null.
     */
    public String getEtoa() {
        if (Etoa == null) {
            Etoa = "";
        }
        return Etoa;
    }

    public void setEtoa(String etoa) {
        Etoa = etoa;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Returns "" for null without storing it, so the field itself stays null until setTripStatus
     * is called.
     */
    public String getTripStatus() {
        if (TripStatus != null) {
            return TripStatus;
        } else
            return "";
    }

    public void setTripStatus(String tripstatus) {
        this.TripStatus = tripstatus;
    }

    /**
     * The value stored here is read back only through getIdleEngineTime, not through getIdleTime.
     */
    public void setEngineIdleTime(String Enginestatus) {
        this.idleTime = Enginestatus;
    }

    public String getIdleEngineTime() {
        return idleTime;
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
     * Always formats a zero duration with seconds shown, so the result is "0:0:0" whatever
     * setEngineIdleTime stored.
     */
    public String getIdleTime() {
        return GetTime(Double.valueOf("0").longValue(), true);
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
}
