/*
 * Describes one vehicle in a tag listing. It combines company and vehicle ids, registration, KYC
 * and tag status, tag number and info, a balance, an IMEI, tag class, limit and a recent
 * transaction message. There is no explicit constructor, so every field starts null until a setter
 * or direct write fills it. The three saved_ fields sit beside srNo, fastagNumber and tagClass as
 * separate values, and nothing here copies between them.
 */
package com.evlato.gt.fastagModule.fastagModelClasses;

public class VehicleListFastTagModel
{

    private String companyId;
    private String vehicleId;
    private String regNum;
    private String kycStatus;
    private String vehicleInfo;
    private String fastagStatus;
    private String fastagNumber;
    private String fastagInfo;
    private String vehicle_name;
    /**
     * The balance is held as a string like the other fields, so arithmetic on it needs parsing,
     * and a null or non-numeric value fails there.
     */
    private String imei,fastag_bal;

    private String srNo;
    /**
     * The saved_ fields are public, so direct writes and their setters change the same storage.
     * Either path can be used, but a direct write skips nothing because the setters only assign.
     */
    public String saved_FastagSrNo;
    public String saved_FastagNo;
    public String saved_TagClass;
    private String tagClass;
    /**
     * The limit is also text, so comparing it with a balance means parsing both values.
     */
    private String limit;

    /**
     * The getter comes before its field, which Java allows because member order does not affect
     * access.
     */
    public String getRecentTxnMsg() {
        return RecentTxnMsg;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the assignment
     * needs no this qualifier and still writes the field.
     */
    public void setRecentTxnMsg(String recentTxnMsg) {
        RecentTxnMsg = recentTxnMsg;
    }

    private String RecentTxnMsg;
    public String getTagClass() {
        return tagClass;
    }

    public void setTagClass(String tagClass) {
        this.tagClass = tagClass;
    }
    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getSaved_TagClass() {
        return saved_TagClass;
    }

    public void setSaved_TagClass(String saved_TagClass) {
        this.saved_TagClass = saved_TagClass;
    }

    public String getSaved_FastagNo() {
        return saved_FastagNo;
    }

    public void setSaved_FastagNo(String saved_FastagNo) {
        this.saved_FastagNo = saved_FastagNo;
    }

    public String getSaved_FastagSrNo() {
        return saved_FastagSrNo;
    }

    public void setSaved_FastagSrNo(String saved_FastagSrNo) {
        this.saved_FastagSrNo = saved_FastagSrNo;
    }


    public String getSrNo() {
        return srNo;
    }

    public void setSrNo(String srNo) {
        this.srNo = srNo;
    }

    public String getFastag_bal() {
        return fastag_bal;
    }

    public void setFastag_bal(String fastag_bal) {
        this.fastag_bal = fastag_bal;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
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

    public String getRegNum() {
        return regNum;
    }

    public void setRegNum(String regNum) {
        this.regNum = regNum;
    }

    public String getKycStatus() {
        return kycStatus;
    }

    public void setKycStatus(String kycStatus) {
        this.kycStatus = kycStatus;
    }

    public String getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(String vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public String getFastagStatus() {
        return fastagStatus;
    }

    public void setFastagStatus(String fastagStatus) {
        this.fastagStatus = fastagStatus;
    }

    public String getFastagNumber() {
        return fastagNumber;
    }

    public void setFastagNumber(String fastagNumber) {
        this.fastagNumber = fastagNumber;
    }

    public String getFastagInfo() {
        return fastagInfo;
    }

    public void setFastagInfo(String fastagInfo) {
        this.fastagInfo = fastagInfo;
    }

}
