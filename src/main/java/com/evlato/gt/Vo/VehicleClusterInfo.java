/*
 * Represents one vehicle as an item for the Google Maps Android clustering library. The
 * constructor passes each of its many arguments through the matching setter and builds the LatLng
 * that getPosition hands to the clusterer. The other accessors read and write private fields,
 * except getIdleTime, which formats a duration through the static GetTime helper instead of
 * returning the stored idle time. mainMessage and subMessage are not constructor arguments, so
 * they stay null until their setters are called.
 */
package com.evlato.gt.Vo;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.concurrent.TimeUnit;

public class VehicleClusterInfo implements ClusterItem {
    /**
     * Fixed at construction from the latitude and longitude arguments. Later calls to setLatitude
     * and setLongitude change only the plain fields, so the position reported to the clusterer
     * does not move with them.
     */
    private final LatLng mPosition;
    private String vehicleName;
    private String Etoa;
    private int vehicleID,Qty;
    private double latitude;
    private double longitude;
    private String mainMessage;
    private String TripStatus;
    private String Location;
    private int Moving,delayTime;
    private int NoDate,CompanyId;
    private int angle;
    private String date,fltSpeed;
    private String Imei,VehicleType;
    private String vehicleWebID;
    private String TrackNum;
    private String ExtraInfo;
    private String MobileNoOfDevice;
    private String GpsDeviceType;
    private String DriverMobileNumber;
    private String subMessage;
    private String idleTime;
    /**
     * Stored and returned unchanged; positioning in this class uses only mPosition, never these
     * values.
     */
    private double x,y;

    /**
     * Several argument names differ from the getters that read them back: MobileNumber comes back
     * from getMobileNo, DeviceType from getGpsDevice, DriverMobileNumber from getDriverMobile and
     * vehType from getVehicleType.
     */
    public VehicleClusterInfo(int vehicleID, String vehicleName, String date, double latitude, double longitude,
                              String Imei, String vehicleWebID, String Location, int Moving, int NoDate, int CompanyId, String TrackNum,
                              String ExtraInfo, String MobileNumber, String DeviceType, String DriverMobileNumber, String IdleTime,
                              String FltSpeed, String TripStatus, int Qty, String Etoa, String vehType, int angle, double x , double y,int delayTime){
        setVehicleID(vehicleID);
        setVehicleName(vehicleName);
        setDate(date);
        setLatitude(latitude);
        setLongitude(longitude);
        setImei(Imei);
        setVehicleWebID(vehicleWebID);
        setLocation(Location);
        setMoving(Moving);
        setNoDate(NoDate);
        setCompanyId(CompanyId);
        setTrackNum(TrackNum);
        setExtraInfo(ExtraInfo);
        setMobileNo(MobileNumber);
        setDeviceType(DeviceType);
        setVehicleType(vehType);
        setAngle(angle);
        setDriverMobileNumber(DriverMobileNumber);
        // Built from the arguments rather than the fields; both hold the same values here because
        // setLatitude and setLongitude have already run.
        mPosition = new LatLng(latitude, longitude);
        setIdleTime(IdleTime);
        setFltSpeed(FltSpeed);
        setTripStatus(TripStatus);
        setQty(Qty);
        setEtoa(Etoa);
        setX(x);
        setY(y);
        setDelayTime(delayTime);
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

    public void setY(double y) {
        this.y = y;
    }

    // Formats a duration given in seconds as "[Nd   ]h:m[:s]"
    public static String GetTime(long minute, boolean sec) {

        // The parameter is named minute but is converted as seconds. toDays truncates, so 90061
        // gives 1 day, and each smaller unit subtracts what the larger units already took, leaving
        // 1 hour, 1 minute and 1 second.
        int days = (int) TimeUnit.SECONDS.toDays(minute);
        long hours = TimeUnit.SECONDS.toHours(minute) - TimeUnit.DAYS.toHours(days);
        long minutes = TimeUnit.SECONDS.toMinutes(minute) - TimeUnit.DAYS.toMinutes(days) - TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.SECONDS.toSeconds(minute) - TimeUnit.DAYS.toSeconds(days) - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes);

        // Parts are printed without zero padding, so 3605 seconds with sec true gives "1:0:5", and
        // 90061 with sec false gives "1d   1:1". The day prefix is added only when at least one
        // whole day is present.
        String displayTime = "";
        if (days != 0) {
            if (!sec) {
                displayTime = String.format("%dd   %d:%d", days, (int) hours, (int) minutes);
            } else {
                displayTime = String.format("%dd   %d:%d:%d", days, (int) hours, (int) minutes, (int) seconds);
            }
        } else {
            if (!sec) {
                displayTime = String.format("%d:%d", (int) hours, (int) minutes);
            } else {
                displayTime = String.format("%d:%d:%d", (int) hours, (int) minutes, (int) seconds);
            }
        }
        return displayTime.trim();
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public String getVehicleType() {
        return VehicleType;
    }

    public void setVehicleType(String vehicleType) {
        VehicleType = vehicleType;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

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

    public String getTripStatus() {
        return TripStatus;
    }

    public void setTripStatus(String tripStatus) {
        TripStatus = tripStatus;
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
        this.Imei = imei;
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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The constructor does not set this, so it returns null until setMainMessage is called;
     * subMessage behaves the same way.
     */
    public String getMainMessage() {
        return mainMessage;
    }

    public void setMainMessage(String mainMessage) {
        this.mainMessage = mainMessage;
    }

    /**
     * Stores the value that getDriverMobile returns; no getter is named getDriverMobileNumber.
     */
    public void setDriverMobileNumber(String driveNo) {
        DriverMobileNumber = driveNo;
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
     * Parses the constant "0" and formats it with seconds, so this always returns "0:0:0" and
     * never reads the value stored by setIdleTime.
     */
    public String getIdleTime() {
        String stopDuration = "0";
        double bal = Double.parseDouble(stopDuration);
        String current = GetTime((long) bal, true);
        return current;

    }

    public void setIdleTime(String idleTime) {
        this.idleTime = idleTime;
    }

    public int getNoDate() {
        return NoDate;
    }

    public void setNoDate(int NoDate1) {
        NoDate = NoDate1;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date1) {
        date = date1;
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

    public String getMobileNo() {
        return MobileNoOfDevice;
    }

    public void setMobileNo(String MobileNo) {
        MobileNoOfDevice = MobileNo;
    }

    public String getGpsDevice() {
        return GpsDeviceType;
    }

    public void setDeviceType(String deviceType) {
        GpsDeviceType = deviceType;
    }

    /**
     * Returns the LatLng fixed at construction, which is the only location the clustering library
     * sees for this item.
     */
    @Override
    public LatLng getPosition() {
        return mPosition;
    }
}
