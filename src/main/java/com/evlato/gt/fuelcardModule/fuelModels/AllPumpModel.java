package com.evlato.gt.fuelcardModule.fuelModels;

import com.google.gson.annotations.SerializedName;

/**
 * One fuel pump of "fuelPriceByMerchantID/" and "hpclFuelPriceByCity/": the merchant it belongs to
 * and its fuel price today, which the partner pumps screen puts on the merchant's row.
 */
public class AllPumpModel {

	@SerializedName("merchantID")
	private long merchantID;

	@SerializedName("price")
	private double price;

	public long getMerchantID() {
		return merchantID;
	}

	public double getPrice() {
		return price;
	}
}
