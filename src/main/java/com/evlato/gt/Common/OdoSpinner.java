package com.evlato.gt.Common;

/**
 * One vehicle of the dashboard's vehicle spinners: its name, IMEI and status colour
 * ("green" moving, "red" unreachable, "yellow" idle, "white").
 */
public class OdoSpinner {

    private String vehicleName;
    private String imei;
    private String color;

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return vehicleName;
    }
}
