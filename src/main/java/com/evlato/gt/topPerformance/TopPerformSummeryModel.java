/*
 * Holds one vehicle's VehicleName, Imei and list of DateKmModel entries, with plain getters and
 * setters and no checks; each field stays null until its setter is called.
 */
package com.evlato.gt.topPerformance;

import java.util.ArrayList;

public class TopPerformSummeryModel {
    String  VehicleName;
    String  Imei;
    ArrayList<DateKmModel> modelData;

    public ArrayList<DateKmModel> getModelData() {
        return modelData;
    }

    public void setModelData(ArrayList<DateKmModel> modelData) {
        this.modelData = modelData;
    }

    public String getImei() {
        return Imei;
    }

    public void setImei(String imei) {
        Imei = imei;
    }

    public String getVehicleName() {
        return VehicleName;
    }

    public void setVehicleName(String vehicleName) {
        VehicleName = vehicleName;
    }

}
