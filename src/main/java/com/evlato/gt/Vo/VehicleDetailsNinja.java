/*
 * Holds one vehicle's registration and document details as private fields behind plain getters and
 * setters, and is Serializable so an instance can be passed as a whole. It can be filled through
 * the full constructor, which sets every field except modelyear, or through the empty constructor
 * followed by setters. Getters return exactly what was stored, so a field never set reads back as
 * null for Strings or 0 for ints. No setter validates or converts its value.
 */
package com.evlato.gt.Vo;

import java.io.Serializable;

public class VehicleDetailsNinja implements Serializable {


    /**
     * These four identifiers are ints, while the make, model, body type, work industry and
     * delivery mode identifiers below are Strings, so the two groups are stored and compared
     * differently.
     */
    private int company_id;
    private int vehicle_id;
    private int group_id;
    private int user_id;
    private String driver;
    private String mobile;
    private String registernum;
    private String make_id;
    private String makename;
    private String model_id;
    private String modelname;
    private String bodytype_id;
    private String bodytype;
    private String workindustry_id;
    private String workindustry;
    private String deliverymode_id;
    private String deliverymode;
    private String capacity;
    private String permittype;
    private String rcdate;
    private String rcimage;
    private String insdate;
    private String insimage;
    private String fitnessdate;
    private String fitnessimage;
    private String vehimage;
    private String vehicle_name;
    /**
     * Not a constructor argument, so it stays null unless setModelyear is called after
     * construction.
     */
    private String modelyear;

    public String getModelyear() {
        return modelyear;
    }

    public void setModelyear(String modelyear) {
        this.modelyear = modelyear;
    }

    /**
     * Leaves every field at its default, null for Strings and 0 for ints, for callers that fill
     * the object through setters.
     */
    public VehicleDetailsNinja()
    {

    }

    /**
     * vehicle_name is the second argument even though it is declared near the end of the fields,
     * so positional callers must follow this parameter order rather than the field order. Each
     * argument is copied into the field of the same name with no checks.
     */
    public VehicleDetailsNinja(int company_id, String vehicle_name , int vehicle_id, int group_id, int user_id, String driver, String mobile, String registernum, String make_id, String makename, String model_id, String modelname, String bodytype_id, String bodytype, String workindustry_id, String workindustry, String deliverymode_id, String deliverymode, String capacity, String permittype, String rcdate, String rcimage, String insdate, String insimage, String fitnessdate, String fitnessimage, String vehimage) {
        this.company_id = company_id;
        this.vehicle_id = vehicle_id;
        this.group_id = group_id;
        this.user_id = user_id;
        this.driver = driver;
        this.mobile = mobile;
        this.registernum = registernum;
        this.make_id = make_id;
        this.makename = makename;
        this.model_id = model_id;
        this.modelname = modelname;
        this.bodytype_id = bodytype_id;
        this.bodytype = bodytype;
        this.workindustry_id = workindustry_id;
        this.workindustry = workindustry;
        this.deliverymode_id = deliverymode_id;
        this.deliverymode = deliverymode;
        this.capacity = capacity;
        this.permittype = permittype;
        this.rcdate = rcdate;
        this.rcimage = rcimage;
        this.insdate = insdate;
        this.insimage = insimage;
        this.fitnessdate = fitnessdate;
        this.fitnessimage = fitnessimage;
        this.vehimage = vehimage;
        this.vehicle_name = vehicle_name;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(int vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    /**
     * mobile is a String here while TripAnalysis keeps its mobile as a long, so values moved
     * between the two need conversion.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRegisternum() {
        return registernum;
    }

    public void setRegisternum(String registernum) {
        this.registernum = registernum;
    }

    /**
     * Each identifier and its name (make, model, body type, work industry, delivery mode) are
     * separate fields. Setting one never updates the other, so the caller must keep each pair
     * consistent.
     */
    public String getMake_id() {
        return make_id;
    }

    public void setMake_id(String make_id) {
        this.make_id = make_id;
    }

    public String getMakename() {
        return makename;
    }

    public void setMakename(String makename) {
        this.makename = makename;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getModelname() {
        return modelname;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }

    public String getBodytype_id() {
        return bodytype_id;
    }

    public void setBodytype_id(String bodytype_id) {
        this.bodytype_id = bodytype_id;
    }

    public String getBodytype() {
        return bodytype;
    }

    public void setBodytype(String bodytype) {
        this.bodytype = bodytype;
    }

    public String getWorkindustry_id() {
        return workindustry_id;
    }

    public void setWorkindustry_id(String workindustry_id) {
        this.workindustry_id = workindustry_id;
    }

    public String getWorkindustry() {
        return workindustry;
    }

    public void setWorkindustry(String workindustry) {
        this.workindustry = workindustry;
    }

    public String getDeliverymode_id() {
        return deliverymode_id;
    }

    public void setDeliverymode_id(String deliverymode_id) {
        this.deliverymode_id = deliverymode_id;
    }

    public String getDeliverymode() {
        return deliverymode;
    }

    public void setDeliverymode(String deliverymode) {
        this.deliverymode = deliverymode;
    }

    /**
     * capacity is kept as text, so callers that need a number must parse it and handle non-numeric
     * values themselves.
     */
    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getPermittype() {
        return permittype;
    }

    public void setPermittype(String permittype) {
        this.permittype = permittype;
    }

    /**
     * Each document date and its image (registration, insurance, fitness) are independent Strings
     * stored as given, with no date parsing or format check.
     */
    public String getRcdate() {
        return rcdate;
    }

    public void setRcdate(String rcdate) {
        this.rcdate = rcdate;
    }

    public String getRcimage() {
        return rcimage;
    }

    public void setRcimage(String rcimage) {
        this.rcimage = rcimage;
    }

    public String getInsdate() {
        return insdate;
    }

    public void setInsdate(String insdate) {
        this.insdate = insdate;
    }

    public String getInsimage() {
        return insimage;
    }

    public void setInsimage(String insimage) {
        this.insimage = insimage;
    }

    public String getFitnessdate() {
        return fitnessdate;
    }

    public void setFitnessdate(String fitnessdate) {
        this.fitnessdate = fitnessdate;
    }

    public String getFitnessimage() {
        return fitnessimage;
    }

    public void setFitnessimage(String fitnessimage) {
        this.fitnessimage = fitnessimage;
    }

    /**
     * Returned as stored; like the other image fields, this class does not load or check what the
     * string refers to.
     */
    public String getVehimage() {
        return vehimage;
    }

    public void setVehimage(String vehimage) {
        this.vehimage = vehimage;
    }
}
