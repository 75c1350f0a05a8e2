/*
 * Pairs a vehicle name with a tag id. The fields are public and also have getters and setters, and
 * both paths read and write the same two values.
 */
package com.evlato.gt.fastagModule.fastagModelClasses;

public class VehicleNameAndTagIdModel {

    public String vehicleName;
    public String tagId;


    /**
     * Both values are stored as given, with no null or blank check.
     */
    public VehicleNameAndTagIdModel(String vehicleName, String tagId) {
        this.vehicleName = vehicleName;
        this.tagId = tagId;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
