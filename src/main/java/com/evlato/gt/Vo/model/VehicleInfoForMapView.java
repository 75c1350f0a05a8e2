/*
 * Serializable holder of one vehicle's map-display state, built through a single long constructor
 * that passes each argument to its setter. Most accessors read or write a field directly, but
 * several getters substitute defaults for null. getFleetCards returns a fresh empty list, getEtoa
 * stores and returns "", and getTripStatus returns "" without storing it. getIdleTime parses the
 * stored idle-time string as seconds and formats it with GetTime, while getIdleEngineTime returns
 * the raw string. Java serialization of an instance also writes the FleetCards elements, so Cards
 * must itself be serializable for that to succeed.
 */
package com.evlato.gt.Vo.model;

import com.evlato.gt.Vo.tcom.Cards;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VehicleInfoForMapView implements Serializable {
    private int vehicleID;
    private String vehicleName;
    private String date;
    private String vehicleWebID;
    private String Imei;
    private String latitude;
    private String longitude;
    private String mainMessage;
    private String subMessage;
    private String Location;
    private String DriverMobileNumber;
    private String idleTime;
    private String fltSpeed;
    private int Moving;
    private int NoDate;
    private int CompanyId;
    private String TrackNum;
    private String ExtraInfo;
    private int angle;
    private String vehtype;
    private double x;
    private double y;
    private int DelayTime;
    /**
     * The "" default only lasts until the constructor calls setGroup, which can overwrite it with
     * null.
     */
    private String group = "";
    private String TripStatus;
    private String MobileNoOfDevice, GpsDeviceType;
    private int Qty;
    private String Etoa;
    /**
     * May be null when the constructor receives null. getFleetCards hides this from readers.
     */
    private ArrayList<Cards> FleetCards;
    private boolean isSelected = false;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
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

    /**
     * Arguments are positional and many neighbouring ones are Strings, so swapping two of them
     * still compiles. IdleTime_ feeds setEngineIdleTime, MobileNumber_ feeds the device number,
     * and DeviceType_ feeds GpsDeviceType. mainMessage and subMessage are not set here and stay
     * null until their setters run.
     */
    public VehicleInfoForMapView(int vehicleID_, String vehicleName_, String date_, String latitude_, String longitude_,String Imei_, String vehicleWebID_, String Location_, int Moving_, int NoDate_, int companyId_, String TrackNum_, String ExtraInfo_, String MobileNumber_,String DeviceType_,String DriverMobileNumber_,String IdleTime_,String FltSpeed_,String TripStatus_,int Quantity_,String Etoa_,String Group,ArrayList<Cards> Fleet,int angle,String VehType,double x,double y,int DelayTime,boolean aurrentselected)
    {
        this.setVehicleID(vehicleID_);
        this.setVehicleName(vehicleName_);
        this.setDate(date_);
        this.setLatitude(latitude_);
        this.setLongitude(longitude_);
        this.setImei(Imei_);
        this.setVehicleWebID(vehicleWebID_);
        this.setLocation(Location_);
        this.setMoving(Moving_);
        this.setNoDate(NoDate_);
        this.setCompanyId(companyId_);
        this.setTrackNum(TrackNum_);
        this.setExtraInfo(ExtraInfo_);
        this.setMobileNo(MobileNumber_);
        this.setDeviceType(DeviceType_);
        this.setDriverMobileNumber(DriverMobileNumber_);
        this.setEngineIdleTime(IdleTime_);
        this.setFltSpeed(FltSpeed_);
        this.setTripStatus(TripStatus_);
        this.setQty(Quantity_);
        this.setEtoa(Etoa_);
        this.setGroup(Group);
        this.setFleetCards(Fleet);
        this.setAngle(angle);
        this.setVehtype(VehType);
        this.setX(x);
        this.setY(y);
        this.setDelayTime(DelayTime);
        this.setSelected(aurrentselected);

    }

    // Formats a duration in seconds as "[Nd   ]h:m[:s]".
    public static String GetTime(long time_,boolean sec) {

        // Each unit subtracts the larger units already taken, leaving the remainder. For example,
        // 90061 gives 1 day, 25-24=1 hour, 1501-1440-60=1 minute and 90061-86400-3600-60=1 second.
        int totalDays = (int) TimeUnit.SECONDS.toDays(time_);
        long totalHours = TimeUnit.SECONDS.toHours(time_) - TimeUnit.DAYS.toHours(totalDays);
        long totalMinutes = TimeUnit.SECONDS.toMinutes(time_) - TimeUnit.DAYS.toMinutes(totalDays) - TimeUnit.HOURS.toMinutes(totalHours);
        long totalSeconds = TimeUnit.SECONDS.toSeconds(time_)  - TimeUnit.DAYS.toSeconds(totalDays) - TimeUnit.HOURS.toSeconds(totalHours) - TimeUnit.MINUTES.toSeconds(totalMinutes);

        String result = "";
        // The day prefix appears only when the duration reaches a full day. Fields are not
        // zero-padded, so 3605 seconds with sec=true gives "1:0:5".
        if(totalDays==0) {
            if(!sec)
                result = String.format("%d:%d", totalHours, totalMinutes);
            else
                result = String.format("%d:%d:%d", totalHours, totalMinutes, totalSeconds);
        }
        else {
            // Traced with 90061 and sec=true, this branch gives "1d   1:1:1", with three spaces
            // after the day count.
            if(!sec)
                result = String.format("%dd   %d:%d", totalDays, totalHours, totalMinutes);
            else
                result = String.format("%dd   %d:%d:%d", totalDays, totalHours, totalMinutes, totalSeconds);
        }
        result = result.trim();
        return result;
    }

    public ArrayList<Cards> getFleetCards()
    {

        // The empty list is not stored, so items added to it are lost while FleetCards is null.
        if(FleetCards==null)
            return new ArrayList<Cards>();
        else
            return FleetCards;
    }

    /**
     * Returns this for chaining, unlike the other setters, which return void.
     */
    public VehicleInfoForMapView setFleetCards(ArrayList<Cards> fleet)
    {
        FleetCards = fleet;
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

    public String getEtoa() {
        // This getter writes "" into the field, so later reads see "" rather than null.
        if(Etoa == null)
            Etoa="";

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
     * Returns "" for null without changing the field.
     */
    public String getTripStatus() {
        if(TripStatus!=null)
            return TripStatus;
        return "";
    }

    public void setTripStatus(String tripStatus) {
        TripStatus = tripStatus;
    }

    public void setEngineIdleTime(String idleTime_)
    {
          idleTime = idleTime_;
    }

    /**
     * Returns the unparsed string stored by setEngineIdleTime. getIdleTime returns the formatted
     * form.
     */
    public String getIdleEngineTime()
    {
        return idleTime;
    }

    public String getFltSpeed() {
        return fltSpeed;
    }

    public void setFltSpeed(String fltSpeed) {
        this.fltSpeed = fltSpeed;
    }

    public String getImei() {
        return Imei;
    }

    public void setImei(String imei) {
        Imei = imei;
    }

    public int getVehicleID() {
        return this.vehicleID;
    }

    public void setVehicleID(int id) {
        this.vehicleID = id;
    }

    public String getVehicleName() {
        return this.vehicleName;
    }

    public void setVehicleName(String name) {
        this.vehicleName = name;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String lat) {
        this.latitude = lat;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String lig) {
        this.longitude = lig;
    }

    public String getMainMessage() {
        return this.mainMessage;
    }

    public void setMainMessage(String mainMsg) {
        this.mainMessage = mainMsg;
    }

    public void setDriverMobileNumber(String driveNo)
    {
        DriverMobileNumber = driveNo;
    }

    public String getSubMessage() {
        return this.subMessage;
    }

    public void setSubMessage(String subMsg) {
        this.subMessage = subMsg;
    }

    /**
     * This is the driver's number, which is separate from the device number returned by
     * getMobileNo.
     */
    public String getDriverMobile()
    {
        return DriverMobileNumber;
    }

    public String getIdleTime() {

        // A null value is treated as "0", giving "0:0:0". Text that is not numeric throws
        // NumberFormatException. The cast truncates fractions, so "125.9" becomes 125 and formats
        // as "0:2:5".
        long time_ = (long)Double.parseDouble(idleTime == null ? "0" : idleTime);
        return GetTime(time_,true);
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

    public void setMoving(int moving) {
        Moving = moving;
    }

    public int getNoDate() {
        return NoDate;
    }

    public void setNoDate(int noDate) {
        NoDate = noDate;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(int companyId) {
        CompanyId = companyId;
    }

    public String getTrackNum() {
        return TrackNum;
    }

    public void setTrackNum(String trackNum) {
        TrackNum = trackNum;
    }

    public String getExtraInfo() {
        return ExtraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        ExtraInfo = extraInfo;
    }

    /**
     * Reads MobileNoOfDevice, which setMobileNo writes and the constructor fills from its
     * MobileNumber_ argument.
     */
    public String getMobileNo() {
        return MobileNoOfDevice;
    }

    public void setMobileNo(String mobileNo) {
        MobileNoOfDevice = mobileNo;
    }

    /**
     * Reads the value written by setDeviceType, so the getter and setter names do not pair.
     */
    public String getGpsDevice() {
        return GpsDeviceType;
    }

    public void setDeviceType(String deviceType) {
        GpsDeviceType = deviceType;
    }



    /**
     * A public mutable field that the constructor never sets, so it starts at 0.
     */
    public int spann_tts_num = 0;
}
