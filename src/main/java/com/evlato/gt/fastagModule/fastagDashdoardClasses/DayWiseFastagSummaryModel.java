/*
 * Data holder for a day-wise summary: a list of Success records, each with a date, tag id, serial
 * number, tag class, vehicle number, total amount, transaction count and an average. The
 * SerializedName annotations map the JSON keys "vehicleNo" and "NoOfTxn"; all other fields match
 * by field name when read through Gson. The amount and count are numeric, but the average is kept
 * as a String.
 */
package com.evlato.gt.fastagModule.fastagDashdoardClasses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DayWiseFastagSummaryModel {

    /**
     * Stays null until setSuccess is called or the field is filled from JSON, so callers must
     * handle a null list.
     */
    private ArrayList<Success> success = null;

    public ArrayList<Success> getSuccess() {
        return success;
    }

    public void setSuccess(ArrayList<Success> success) {
        this.success = success;
    }

    /**
     * Success is a non-static inner class, so each instance is tied to an enclosing
     * DayWiseFastagSummaryModel and is created in code as outerInstance.new Success().
     */
    public class Success {

        private String date;
        private String tagId;
        private String serialNo;
        private String tagClass;
        @SerializedName("vehicleNo")
        private String vehicleNo;
        /**
         * If absent from the JSON, totalAmt defaults to 0.0 and noOfTxn to 0, so a missing value
         * reads the same as a real zero.
         */
        private double totalAmt;
        @SerializedName("NoOfTxn")
        private int noOfTxn;
        private String avergae;

        /**
         * Puts a newline before date and separates only date and tagId with spaces; the later
         * label=value pairs run together, for example "tagId=T9serioNo=S1tagClass=...".
         */
        @Override
        public String toString() {
            return "\ndate="+date+"   tagId="+tagId+
                    "serioNo="+serialNo+
                    "tagClass="+tagClass+
                    "vehicleNo="+vehicleNo+
                    "totalAmt="+totalAmt+
                    "NoOfTxn="+noOfTxn+
                    "avergae="+avergae;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }


        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public String getTagClass() {
            return tagClass;
        }

        public void setTagClass(String tagClass) {
            this.tagClass = tagClass;
        }

        public String getVehicleNo() {
            return vehicleNo;
        }

        public void setVehicleNo(String vehicleNo) {
            this.vehicleNo = vehicleNo;
        }

        public double getTotalAmt() {
            return totalAmt;
        }

        public void setTotalAmt(double totalAmt) {
            this.totalAmt = totalAmt;
        }

        public int getNoOfTxn() {
            return noOfTxn;
        }

        public void setNoOfTxn(int noOfTxn) {
            this.noOfTxn = noOfTxn;
        }

        public String getAvergae() {
            return avergae;
        }

        public void setAvergae(String avergae) {
            this.avergae = avergae;
        }

    }

}
