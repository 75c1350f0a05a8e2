/*
 * Gson target for the filed-insurance list response, whose top-level "Table" array becomes a list
 * of Table rows. CheckFileSinsFragment parses it with a plain Gson instance and hands those rows
 * to its adapter.
 */
package com.evlato.gt.Fragments.Insurance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckFiledInsuranceModelNew {

    @SerializedName("Table")
    @Expose
    private List<Table> table = null;

    public List<Table> getTable() {
        return table;
    }

    public void setTable(List<Table> table) {
        this.table = table;
    }

    /**
     * One object of the "Table" array. When a key is missing, numeric fields keep 0 or 0.0 and
     * string fields keep null.
     */
    public class Table {

        @SerializedName("InsId")
        @Expose
        private int insId;
        @SerializedName("InsType")
        @Expose
        private int insType;
        @SerializedName("Status")
        @Expose
        private int status;
        @SerializedName("InsDetails")
        @Expose
        private String insDetails;
        @SerializedName("Quotes")
        @Expose
        private String quotes;
        @SerializedName("Insurer")
        @Expose
        private String insurer;
        /**
         * A double, so any fractional part of the server's number is preserved.
         */
        @SerializedName("Amount")
        @Expose
        private double amount;
        /**
         * Unlike the other keys, this one is lower camel case, and the mapping must keep that
         * exact spelling.
         */
        @SerializedName("emailId")
        @Expose
        private String emailId;
        @SerializedName("RejectionRemark")
        @Expose
        private String rejectionRemark;
        @SerializedName("EntryDt")
        @Expose
        private String entryDt;
        @SerializedName("PaymentLink")
        @Expose
        private String paymentLink;

        public String getPaymentLink() {
            return paymentLink;
        }

        public void setPaymentLink(String paymentLink) {
            this.paymentLink = paymentLink;
        }

        public int getInsId() {
            return insId;
        }

        public void setInsId(int insId) {
            this.insId = insId;
        }

        public int getInsType() {
            return insType;
        }

        public void setInsType(int insType) {
            this.insType = insType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getInsDetails() {
            return insDetails;
        }

        public void setInsDetails(String insDetails) {
            this.insDetails = insDetails;
        }

        public String getQuotes() {
            return quotes;
        }

        public void setQuotes(String quotes) {
            this.quotes = quotes;
        }


        public String getInsurer() {
            return insurer;
        }

        public void setInsurer(String insurer) {
            this.insurer = insurer;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getEmailId() {
            return emailId;
        }

        public void setEmailId(String emailId) {
            this.emailId = emailId;
        }

        public String getRejectionRemark() {
            return rejectionRemark;
        }

        public void setRejectionRemark(String rejectionRemark) {
            this.rejectionRemark = rejectionRemark;
        }

        public String getEntryDt() {
            return entryDt;
        }

        public void setEntryDt(String entryDt) {
            this.entryDt = entryDt;
        }

    }

}
