/*
 * Holds one tag status entry read from JSON. Gson fills each field from the key named in its
 * SerializedName annotation, so renaming a Java field leaves the mapping unchanged. Every value is
 * kept as a string, including the issue date, and the natural ordering compares those issue-date
 * strings.
 */
package com.evlato.gt.fastagModule.fastagModelClasses;

import com.google.gson.annotations.SerializedName;

public class FastagStatusModelResponseItem implements Comparable<FastagStatusModelResponseItem> {
    /**
     * Each annotation repeats its field name, so the JSON keys and the Java names must be renamed
     * together or that field stays null after parsing.
     */
    @SerializedName("regNumber")
    private String regNumber;

    @SerializedName("bankId")
    private String bankId;

    @SerializedName("tagStatus")
    private String tagStatus;

    @SerializedName("comVehicle")
    private String comVehicle;

    @SerializedName("tagId")
    private String tagId;

    @SerializedName("vehicleClass")
    private String vehicleClass;

    @SerializedName("issueDate")
    private String issueDate;

    /**
     * tid is read from its own key and is kept apart from tagId; nothing here relates the two.
     */
    @SerializedName("tid")
    private String tid;

    @SerializedName("status")
    private String status;

    @SerializedName("bankName")
    private String bankName;


    public void setRegNumber(String regNumber){
        this.regNumber = regNumber;
    }

    public String getRegNumber(){
        return regNumber;
    }

    public void setBankId(String bankId){
        this.bankId = bankId;
    }

    public String getBankId(){
        return bankId;
    }

    public void setTagStatus(String tagStatus){
        this.tagStatus = tagStatus;
    }

    public String getTagStatus(){
        return tagStatus;
    }

    public void setComVehicle(String comVehicle){
        this.comVehicle = comVehicle;
    }

    public String getComVehicle(){
        return comVehicle;
    }

    public void setTagId(String tagId){
        this.tagId = tagId;
    }

    public String getTagId(){
        return tagId;
    }

    public void setVehicleClass(String vehicleClass){
        this.vehicleClass = vehicleClass;
    }

    public String getVehicleClass(){
        return vehicleClass;
    }

    public void setBankName(String bankName){
        this.bankName = bankName;
    }

    public String getBankName(){
        return bankName;
    }

    public void setIssueDate(String issueDate){
        this.issueDate = issueDate;
    }

    public String getIssueDate(){
        return issueDate;
    }

    public void setTid(String tid){
        this.tid = tid;
    }

    public String getTid(){
        return tid;
    }

    public void setStatus(String status){
        this.status = status;
    }

    public String getStatus(){
        return status;
    }

    /**
     * Sorting uses String.compareTo on issueDate, character by character, so it matches date order
     * only when both dates use the same fixed-width, largest-unit-first layout. For example,
     * "2021-03-05" sorts before "2021-11-01", but "5/3/2021" sorts after "11/1/2021" because '5' >
     * '1'. A null issueDate on either item throws NullPointerException, so every item in a sorted
     * list needs a date.
     */
    @Override
    public int compareTo(FastagStatusModelResponseItem fastagStatusModelResponseItem) {
        return this.getIssueDate().compareTo(fastagStatusModelResponseItem.getIssueDate());
    }


}
