/*
 * Gson wrapper whose success key holds the vehicle array, exposed as a List of VehicleModel, which
 * is null if the key is absent.
 */
package com.evlato.gt.fuelcardModule.fuelModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehicleListResponse{

	@SerializedName("success")
	private List<VehicleModel> success;

	public void setSuccess(List<VehicleModel> success){
		this.success = success;
	}

	public List<VehicleModel> getSuccess(){
		return success;
	}

}
