/*
 * Describes one merchant entry in the list inside PumpsInfoModelForMerchant: its identity, contact
 * details, coordinates, discount and nested FuelPrice, each filled by Gson from the JSON key of
 * the same name. The accessors are plain get/set pairs with no validation.
 */
package com.evlato.gt.fuelcardModule.fuelModels;

import com.google.gson.annotations.SerializedName;

public class MerchantItem{

	@SerializedName("fuelPrice")
	private FuelPrice fuelPrice;

	@SerializedName("latitude")
	private double latitude;

	@SerializedName("contact")
	private long contact;

	@SerializedName("discount")
	private double discount;

	@SerializedName("contactPerson")
	private String contactPerson;

	@SerializedName("merchantName")
	private String merchantName;

	@SerializedName("longitude")
	private double longitude;

	@SerializedName("merchantID")
	private long merchantID;

	/**
	 * Without a SerializedName, Gson still maps this field by its own name, so a JSON key price
	 * fills it, and callers can also set it through setPrice.
	 */
	private double price;


	public FuelPrice getFuelPrice() {
		return fuelPrice;
	}

	public void setFuelPrice(FuelPrice fuelPrice) {
		this.fuelPrice = fuelPrice;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}


	/**
	 * Takes an int and widens it into the long field, so IDs set through this method stay within
	 * the int range, while Gson can fill larger values directly.
	 */
	public void setMerchantID(int merchantID){
		this.merchantID = merchantID;
	}

	public long getMerchantID(){
		return merchantID;
	}

	public void setLatitude(double latitude){
		this.latitude = latitude;
	}

	public double getLatitude(){
		return latitude;
	}

	public void setContact(long contact){
		this.contact = contact;
	}

	public long getContact(){
		return contact;
	}

	public void setDiscount(double discount){
		this.discount = discount;
	}

	public double getDiscount(){
		return discount;
	}

	public void setContactPerson(String contactPerson){
		this.contactPerson = contactPerson;
	}

	public String getContactPerson(){
		return contactPerson;
	}

	public void setMerchantName(String merchantName){
		this.merchantName = merchantName;
	}

	public String getMerchantName(){
		return merchantName;
	}

	public void setLongitude(double longitude){
		this.longitude = longitude;
	}

	public double getLongitude(){
		return longitude;
	}

}
