package com.evlato.gt.Vo;

/**
 * A driver row of the driver list: the vehicle id and name, the driver's phone and name. The
 * constructor takes the phone before the driver's name, as its callers pass them.
 */
public class DriverVo {
    private String vid;
    private String vehiclename;
    private String phnNo;
    private String driver;

    public DriverVo(String vid, String vehiclename, String phnNo, String driver) {
        this.vid = vid;
        this.vehiclename = vehiclename;
        this.phnNo = phnNo;
        this.driver = driver;
    }

    public String getVehiclename() {
        return vehiclename;
    }

    public String getPhnNo() {
        return phnNo;
    }

    public String getDriver() {
        return driver;
    }
}
