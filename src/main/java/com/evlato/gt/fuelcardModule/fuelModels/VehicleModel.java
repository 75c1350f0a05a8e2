/*
 * Holds one vehicle entry from VehicleListResponse as Gson reads it, mapping snake_case and
 * mixed-case JSON keys such as Company_Id, fastag_bal and RecentTxn onto camelCase fields. Besides
 * vehicle identity, it carries two parallel sets of tag data: the fastag_* and tagClass keys and
 * their saved_* counterparts. The class keeps both sets side by side and never copies one into the
 * other. Every accessor just stores or returns its field.
 */
package com.evlato.gt.fuelcardModule.fuelModels;

import com.google.gson.annotations.SerializedName;

public class VehicleModel{

	/**
	 * The JSON key is spelled Company_Id with capitals. Gson matches names case-sensitively, so a
	 * payload using company_id would leave this at 0.
	 */
	@SerializedName("Company_Id")
	private int companyId;

	/**
	 * Held as a long because values above 2147483647 do not fit in an int.
	 */
	@SerializedName("imei")
	private long imei;

	@SerializedName("fastag_bal")
	private double fastagBal;

	/**
	 * This saved_ variant and those at saved_tagClass and saved_fastag_number are separate fields
	 * from fastag_serial_number, tagClass and fastag_number, and a missing key leaves the String
	 * null.
	 */
	@SerializedName("saved_fastag_serialNo")
	private String savedFastagSerialNo;

	@SerializedName("vehicle_id")
	private int vehicleId;

	@SerializedName("vehicle_info")
	private String vehicleInfo;

	@SerializedName("vehicle_name")
	private String vehicleName;

	@SerializedName("fastag_serial_number")
	private String fastagSerialNumber;

	@SerializedName("fastag_number")
	private String fastagNumber;

	@SerializedName("tagClass")
	private String tagClass;

	@SerializedName("fastag_info")
	private String fastagInfo;

	@SerializedName("saved_tagClass")
	private String savedTagClass;


	@SerializedName("fastag_status")
	private String fastagStatus;

	/**
	 * kyc_status arrives as an integer code that callers interpret; a missing key reads as 0.
	 */
	@SerializedName("kyc_status")
	private int kycStatus;

	@SerializedName("reg_num")
	private String regNum;


	@SerializedName("saved_fastag_number")
	private String savedFastagNumber;

	/**
	 * The key is RecentTxn in PascalCase, unlike the snake_case keys around it, and its value is
	 * kept as raw text.
	 */
	@SerializedName("RecentTxn")
	private String recentTxn;

	public void setKycStatus(int kycStatus) {
		this.kycStatus = kycStatus;
	}

	public int getKycStatus() {
		return kycStatus;
	}

	public void setRegNum(String regNum) {
		this.regNum = regNum;
	}

	public String getRegNum() {
		return regNum;
	}

	public void setFastagStatus(String fastagStatus) {
		this.fastagStatus = fastagStatus;
	}

	public String getFastagStatus() {
		return fastagStatus;
	}

	public void setRecentTxn(String recentTxn) {
		this.recentTxn = recentTxn;
	}

	public String getRecentTxn() {
		return recentTxn;
	}

	public void setSavedFastagNumber(String savedFastagNumber) {
		this.savedFastagNumber = savedFastagNumber;
	}

	public String getSavedFastagNumber() {
		return savedFastagNumber;
	}

	public void setFastagInfo(String fastagInfo) {
		this.fastagInfo = fastagInfo;
	}

	public String getFastagInfo() {
		return fastagInfo;
	}

	public void setFastagNumber(String fastagNumber) {
		this.fastagNumber = fastagNumber;
	}

	public String getFastagNumber() {
		return fastagNumber;
	}

	public void setFastagSerialNumber(String fastagSerialNumber) {
		this.fastagSerialNumber = fastagSerialNumber;
	}

	public String getFastagSerialNumber() {
		return fastagSerialNumber;
	}

	public void setTagClass(String tagClass){
		this.tagClass = tagClass;
	}

	public String getTagClass(){
		return tagClass;
	}

	public void setSavedTagClass(String savedTagClass) {
		this.savedTagClass = savedTagClass;
	}

	public String getSavedTagClass() {
		return savedTagClass;
	}

	public void setCompanyId(int companyId){
		this.companyId = companyId;
	}

	public int getCompanyId(){
		return companyId;
	}

	public void setImei(long imei){
		this.imei = imei;
	}

	public long getImei(){
		return imei;
	}

	public void setFastagBal(double fastagBal){
		this.fastagBal = fastagBal;
	}

	public double getFastagBal(){
		return fastagBal;
	}

	public void setSavedFastagSerialNo(String savedFastagSerialNo){
		this.savedFastagSerialNo = savedFastagSerialNo;
	}

	public String getSavedFastagSerialNo(){
		return savedFastagSerialNo;
	}

	public void setVehicleId(int vehicleId){
		this.vehicleId = vehicleId;
	}

	public int getVehicleId(){
		return vehicleId;
	}

	public void setVehicleInfo(String vehicleInfo){
		this.vehicleInfo = vehicleInfo;
	}

	public String getVehicleInfo(){
		return vehicleInfo;
	}

	public void setVehicleName(String vehicleName){
		this.vehicleName = vehicleName;
	}

	public String getVehicleName(){
		return vehicleName;
	}

}
