/*
 * Represents one transaction row from the result array of TotalTransactionResponse. Every field,
 * including numeric ones such as price, volume and amount, is held as a String that Gson fills, so
 * callers get text and must parse it before any arithmetic. The getters and setters only copy
 * values in and out.
 */
package com.evlato.gt.fuelcardModule.fuelModels;

import com.google.gson.annotations.SerializedName;

public class TotalTransaction{

	/**
	 * Kept as a String, so a JSON number such as 95.5 arrives as the text 95.5, and a missing key
	 * leaves null rather than 0.
	 */
	@SerializedName("price")
	private String price;


	@SerializedName("volume")
	private String volume;

	@SerializedName("amount")
	private String amount;

	@SerializedName("customerID")
	private String customerID;

	@SerializedName("terminalID")
	private String terminalID;

	@SerializedName("accountNumber")
	private String accountNumber;

	@SerializedName("transactionDate")
	private String transactionDate;

	@SerializedName("merchantName")
	private String merchantName;

	@SerializedName("status")
	private String status;

	@SerializedName("transactionType")
	private String transactionType;

	/**
	 * The JSON key is vehicleNoUserName, not vehicleNo, so the payload must use that name.
	 * setVehicleNo and getVehicleNo read and write this same field.
	 */
	@SerializedName("vehicleNoUserName")
	private String vehicleNo;


	@SerializedName("location")
	private String location;

	public String getVolume() {
		return volume;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}


	public void setTransactionType(String transactionType){
		this.transactionType = transactionType;
	}

	public String getTransactionType(){
		return transactionType;
	}

	public void setVehicleNo(String vehicleNo){
		this.vehicleNo = vehicleNo;
	}

	public String getVehicleNo(){
		return vehicleNo;
	}

	public void setAmount(String amount){
		this.amount = amount;
	}

	public String getAmount(){
		return amount;
	}


	public void setCustomerID(String customerID){
		this.customerID = customerID;
	}

	public String getCustomerID(){
		return customerID;
	}


	public void setTerminalID(String terminalID){
		this.terminalID = terminalID;
	}

	public String getTerminalID(){
		return terminalID;
	}

	public void setAccountNumber(String accountNumber){
		this.accountNumber = accountNumber;
	}

	public String getAccountNumber(){
		return accountNumber;
	}

	public void setTransactionDate(String transactionDate){
		this.transactionDate = transactionDate;
	}

	public String getTransactionDate(){
		return transactionDate;
	}

	public void setMerchantName(String merchantName){
		this.merchantName = merchantName;
	}

	public String getMerchantName(){
		return merchantName;
	}


	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return status;
	}


}
