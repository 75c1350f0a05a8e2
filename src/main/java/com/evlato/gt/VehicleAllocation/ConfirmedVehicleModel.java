package com.evlato.gt.VehicleAllocation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of "GetVehicleConfirmation": a status flag and the confirmed allocations.
 */
public class ConfirmedVehicleModel {

	@SerializedName("status")
	private boolean status;

	@SerializedName("GetVehicleModel")
	private List<GetVehicleModelItem> getVehicleModel;

	public boolean isStatus() {
		return status;
	}

	public List<GetVehicleModelItem> getGetVehicleModel() {
		return getVehicleModel;
	}
}
