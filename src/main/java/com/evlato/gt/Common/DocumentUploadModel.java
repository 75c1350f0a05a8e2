package com.evlato.gt.Common;

/**
 * The S3 paths of a vehicle's document images uploaded on the documents screen, sent with the
 * expiry dates to updatevehicspec/. A document not uploaded in this session stays null.
 */
public class DocumentUploadModel {

    private String Vehicle_rc;
    private String Vehicle_insurance;
    private String Vehicle_pollution;
    private String Vehicle_permit;
    private String Vehicle_fitness;
    private String Vehicle_image;

    public String getVehicle_rc() {
        return Vehicle_rc;
    }

    public void setVehicle_rc(String vehicle_rc) {
        Vehicle_rc = vehicle_rc;
    }

    public String getVehicle_insurance() {
        return Vehicle_insurance;
    }

    public void setVehicle_insurance(String vehicle_insurance) {
        Vehicle_insurance = vehicle_insurance;
    }

    public String getVehicle_pollution() {
        return Vehicle_pollution;
    }

    public void setVehicle_pollution(String vehicle_pollution) {
        Vehicle_pollution = vehicle_pollution;
    }

    public String getVehicle_permit() {
        return Vehicle_permit;
    }

    public void setVehicle_permit(String vehicle_permit) {
        Vehicle_permit = vehicle_permit;
    }

    public String getVehicle_fitness() {
        return Vehicle_fitness;
    }

    public void setVehicle_fitness(String vehicle_fitness) {
        Vehicle_fitness = vehicle_fitness;
    }

    public String getVehicle_image() {
        return Vehicle_image;
    }

    public void setVehicle_image(String vehicle_image) {
        Vehicle_image = vehicle_image;
    }
}
