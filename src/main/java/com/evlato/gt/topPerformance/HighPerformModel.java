/*
 * Plain data holder for a vehicle's name, Imei string and Double KM; BarChartTopPerform reads
 * getKM and getVehicleName for bar heights and legend labels.
 */
package com.evlato.gt.topPerformance;

public class HighPerformModel {

    String VehicleName;
    String Imei;
    Double KM;



    public String getImei() {
        return Imei;
    }

    public void setImei(String imei) {
        Imei = imei;
    }

    public Double getKM() {
        return KM;
    }

    public void setKM(Double KM) {
        this.KM = KM;
    }

    public String getVehicleName() {
        return VehicleName;
    }

    public void setVehicleName(String vehicleName) {
        VehicleName = vehicleName;
    }

}
