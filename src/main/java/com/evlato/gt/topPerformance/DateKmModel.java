/*
 * Plain data holder pairing a vehicle name and a date string with a Double KM, exposed through
 * getters and setters; KM stays null until setKM runs.
 */
package com.evlato.gt.topPerformance;

public class DateKmModel {

    String VehicleName;
    String Date;
    Double KM;



    public String getVehicleName() {
        return VehicleName;
    }

    public void setVehicleName(String vehicleName) {
        VehicleName = vehicleName;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public Double getKM() {
        return KM;
    }

    public void setKM(Double KM) {
        this.KM = KM;
    }

}
