/*
 * Holds one row of a per-vehicle distance summary: vehicle, driver, mobile, odometer reading and
 * distances for today, yesterday and the month. Every field except the integer id is a string
 * stored as given, so readings are neither parsed nor compared. The constructor fills each field
 * through its public setter.
 */
package com.evlato.gt.Vo;

public class KmsSummary {
    private int kmsSummaryId;
    private String Vehicle;
    private String Driver;
    private String Mobile;
    /**
     * Odometer and the three period values are text, so a caller that sums or sorts them must
     * parse them first.
     */
    private String Odometer;
    private String Today;
    private String Yesterday;
    private String Month;

    /**
     * Takes eight positional arguments, seven of them strings. Today, Yesterday and Month sit next
     * to each other, so a slip in their order still compiles.
     */
    public KmsSummary(int kmsSummaryId, String Vehicle, String Driver, String Mobile, String Odometer, String Today,
                      String Yesterday, String Month) {
        setKmsSummaryId(kmsSummaryId);
        setVehicle(Vehicle);
        setDriver(Driver);
        setMobile(Mobile);
        setOdometer(Odometer);
        setToday(Today);
        setYesterday(Yesterday);
        setMonth(Month);
    }

    public String getVehicle() {
        return Vehicle;
    }

    public void setVehicle(String vehicle) {
        Vehicle = vehicle;
    }

    public String getDriver() {
        return Driver;
    }

    public void setDriver(String driver) {
        Driver = driver;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getOdometer() {
        return Odometer;
    }

    public void setOdometer(String odometer) {
        Odometer = odometer;
    }

    public String getToday() {
        return Today;
    }

    public void setToday(String today) {
        Today = today;
    }

    public String getYesterday() {
        return Yesterday;
    }

    public void setYesterday(String yesterday) {
        Yesterday = yesterday;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public int getKmsSummaryId() {
        return kmsSummaryId;
    }

    public void setKmsSummaryId(int kmsSummaryId) {
        this.kmsSummaryId = kmsSummaryId;
    }
}
