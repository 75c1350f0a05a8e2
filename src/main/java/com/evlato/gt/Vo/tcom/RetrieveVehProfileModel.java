/*
 * Holds a Gson-mapped response whose top-level "Table" key carries a list of vehicle profile rows.
 * Gson fills the outer table list, and each Table row's fields, by the JSON names given in
 * @SerializedName, so Java field names may differ from the keys (companyId is read from
 * company_id). The getters and setters only read and write those fields. Every row value,
 * including ids, dates, capacity and image entries, is kept as a String with no parsing, trimming
 * or checking.
 */
package com.evlato.gt.Vo.tcom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetrieveVehProfileModel {

    @SerializedName("Table")
    @Expose
    private List<Table> table = null;

    /**
     * Returns the list this object holds, not a copy, so changes a caller makes to it also change
     * this model.
     */
    public List<Table> getTable() {
        return table;
    }

    /**
     * Replaces the whole list; passing null puts the object back in the same state as a response
     * without a "Table" key.
     */
    public void setTable(List<Table> table) {
        this.table = table;
    }


    /**
     * One row of the list. It is an inner class, not a static one, so code that builds a row by
     * hand needs an enclosing model instance, as in model.new Table().
     */
    public class Table {

        /**
         * The *_id keys hold identifiers kept as text. Several pair with a display-name field
         * further down: make_id with makename, model_id with modelname, bodytype_id with bodytype,
         * workindustry_id with workindustry and deliverymode_id with deliverymode.
         */
        @SerializedName("company_id")
        @Expose
        private String companyId;
        @SerializedName("vehicle_id")
        @Expose
        private String vehicleId;
        @SerializedName("group_id")
        @Expose
        private String groupId;
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("vehicle_name")
        @Expose
        private String vehicleName;
        /**
         * Driver and mobile are free-form strings, and no format is enforced on the mobile value.
         */
        @SerializedName("driver")
        @Expose
        private String driver;
        @SerializedName("mobile")
        @Expose
        private String mobile;

        /**
         * A JSON number such as 2019 is still read into this String field, as the text "2019",
         * because Gson's string adapter accepts numeric tokens. The same holds for every other
         * field in the row.
         */
        @SerializedName("modelyear")
        @Expose
        private String modelyear;
        @SerializedName("registernum")
        @Expose
        private String registernum;
        @SerializedName("make_id")
        @Expose
        private String makeId;
        @SerializedName("makename")
        @Expose
        private String makename;
        @SerializedName("model_id")
        @Expose
        private String modelId;
        @SerializedName("modelname")
        @Expose
        private String modelname;
        @SerializedName("bodytype_id")
        @Expose
        private String bodytypeId;
        @SerializedName("bodytype")
        @Expose
        private String bodytype;
        @SerializedName("workindustry_id")
        @Expose
        private String workindustryId;
        @SerializedName("workindustry")
        @Expose
        private String workindustry;
        @SerializedName("deliverymode_id")
        @Expose
        private String deliverymodeId;
        @SerializedName("deliverymode")
        @Expose
        private String deliverymode;
        /**
         * Capacity is text as well. Any unit or numeric meaning is left to the code that reads it.
         */
        @SerializedName("capacity")
        @Expose
        private String capacity;
        @SerializedName("permittype")
        @Expose
        private String permittype;
        @SerializedName("permitstates")
        @Expose
        private String permitstates;
        /**
         * Document entries come in date and image pairs: rcdate with rcimage, insdate with
         * insimage, fitnessdate with fitnessimage, permitimage with permitdate, and pollutiondate
         * with pollutionimage. Dates are not parsed, so their format is whatever the server sends.
         */
        @SerializedName("rcdate")
        @Expose
        private String rcdate;
        @SerializedName("rcimage")
        @Expose
        private String rcimage;
        @SerializedName("insdate")
        @Expose
        private String insdate;
        @SerializedName("insimage")
        @Expose
        private String insimage;
        @SerializedName("fitnessdate")
        @Expose
        private String fitnessdate;
        @SerializedName("fitnessimage")
        @Expose
        private String fitnessimage;
        /**
         * vehimage has no matching date field, unlike the document images around it.
         */
        @SerializedName("vehimage")
        @Expose
        private String vehimage;
        @SerializedName("permitimage")
        @Expose
        private String permitimage;
        /**
         * permitdate is declared after its image field, unlike the other pairs; Gson maps by key
         * name, so declaration order has no effect on reading.
         */
        @SerializedName("permitdate")
        @Expose
        private String permitdate;

        @SerializedName("pollutiondate")
        @Expose
        private String pollutiondate;
        @SerializedName("pollutionimage")
        @Expose
        private String pollutionimage;

        /**
         * Accessors follow no set order. Each one only reads or writes its own field, and a getter
         * returns null for any key that was absent from the row.
         */
        public String getVehicleName() {
            return vehicleName;
        }

        public void setVehicleName(String vehicleName) {
            this.vehicleName = vehicleName;
        }
        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getVehicleId() {
            return vehicleId;
        }

        public void setVehicleId(String vehicleId) {
            this.vehicleId = vehicleId;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getDriver() {
            return driver;
        }

        public void setDriver(String driver) {
            this.driver = driver;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getModelyear() {
            return modelyear;
        }

        public void setModelyear(String modelyear) {
            this.modelyear = modelyear;
        }

        public String getRegisternum() {
            return registernum;
        }

        public void setRegisternum(String registernum) {
            this.registernum = registernum;
        }

        public String getMakeId() {
            return makeId;
        }

        public void setMakeId(String makeId) {
            this.makeId = makeId;
        }

        public String getMakename() {
            return makename;
        }

        public void setMakename(String makename) {
            this.makename = makename;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public String getModelname() {
            return modelname;
        }

        public void setModelname(String modelname) {
            this.modelname = modelname;
        }

        public String getBodytypeId() {
            return bodytypeId;
        }

        public void setBodytypeId(String bodytypeId) {
            this.bodytypeId = bodytypeId;
        }

        public String getBodytype() {
            return bodytype;
        }

        public void setBodytype(String bodytype) {
            this.bodytype = bodytype;
        }

        public String getWorkindustryId() {
            return workindustryId;
        }

        public void setWorkindustryId(String workindustryId) {
            this.workindustryId = workindustryId;
        }

        public String getWorkindustry() {
            return workindustry;
        }

        public void setWorkindustry(String workindustry) {
            this.workindustry = workindustry;
        }

        public String getDeliverymodeId() {
            return deliverymodeId;
        }

        public void setDeliverymodeId(String deliverymodeId) {
            this.deliverymodeId = deliverymodeId;
        }

        public String getDeliverymode() {
            return deliverymode;
        }

        public void setDeliverymode(String deliverymode) {
            this.deliverymode = deliverymode;
        }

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

        public String getPermitstates() {
            return permitstates;
        }

        public void setPermitstates(String permitstates) {
            this.permitstates = permitstates;
        }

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

        public String getVehimage() {
            return vehimage;
        }

        public void setVehimage(String vehimage) {
            this.vehimage = vehimage;
        }

        public String getPermitimage() {
            return permitimage;
        }

        public void setPermitimage(String permitimage) {
            this.permitimage = permitimage;
        }

        public String getPermitdate() {
            return permitdate;
        }

        public void setPermitdate(String permitdate) {
            this.permitdate = permitdate;
        }
        /**
         * These accessors list the image before the date. Both fields are filled only when the row
         * carries the matching keys.
         */
        public String getPollutionimage() {
            return pollutionimage;
        }

        public void setPollutionimage(String pollutionimage) {
            this.pollutionimage = pollutionimage;
        }
        public String getPollutiondate() {
            return pollutiondate;
        }

        public void setPollutiondate(String pollutiondate) {
            this.pollutiondate = pollutiondate;
        }

    }
}
