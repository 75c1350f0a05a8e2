/*
 * Top-level Gson response for the merchant list: the merchant array fills a List of MerchantItem
 * and status holds the boolean flag. If the merchant key is missing, getMerchant returns null.
 */
package com.evlato.gt.fuelcardModule.fuelModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PumpsInfoModelForMerchant{

	@SerializedName("merchant")
	private List<MerchantItem> merchant;

	@SerializedName("status")
	private boolean status;

	public void setMerchant(List<MerchantItem> merchant){
		this.merchant = merchant;
	}

	public List<MerchantItem> getMerchant(){
		return merchant;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean getStatus(){
		return status;
	}
}
