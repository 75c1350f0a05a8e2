/*
 * Gson model for one confirmed vehicle allocation; each field is filled from the JSON key named in
 * its annotation. The screen groups items by cid, looks up the flat list's site name by vehCid and
 * shows vehNumber with the rounded distance. It compares exp_dt with the clock to decide whether
 * cancel is offered, and sends id and imei when removing.
 */
package com.evlato.gt.VehicleAllocation;

import com.google.gson.annotations.SerializedName;

public class GetVehicleModelItem{

	@SerializedName("create_by")
	private String createBy;

	@SerializedName("veh_number")
	private String vehNumber;

	@SerializedName("veh_cid")
	private int vehCid;

	@SerializedName("imei")
	private String imei;

	@SerializedName("veh_id")
	private int vehId;

	@SerializedName("id")
	private int id;

	@SerializedName("remarks")
	private String remarks;

	@SerializedName("cid")
	private int cid;

	@SerializedName("status")
	private String status;

	/**
	 * Seconds, not milliseconds; callers multiply by 1000 before comparing with the clock.
	 */
	@SerializedName("exp_dt")
	private long exp_dt;

	/**
	 * A boxed Float, so a missing JSON key leaves it null; the adapter unboxes it when rounding.
	 */
	@SerializedName("distance")
	private Float distance;

	public Float getDistance() {
		return distance;
	}

	public void setDistance(Float distance) {
		this.distance = distance;
	}

	public long getExp_dt() {
		return exp_dt;
	}

	public void setExp_dt(long exp_dt) {
		this.exp_dt = exp_dt;
	}

	public void setCreateBy(String createBy){
		this.createBy = createBy;
	}

	public String getCreateBy(){
		return createBy;
	}

	public void setVehNumber(String vehNumber){
		this.vehNumber = vehNumber;
	}

	public String getVehNumber(){
		return vehNumber;
	}

	public void setVehCid(int vehCid){
		this.vehCid = vehCid;
	}

	public int getVehCid(){
		return vehCid;
	}

	public void setImei(String imei){
		this.imei = imei;
	}

	public String getImei(){
		return imei;
	}

	public void setVehId(int vehId){
		this.vehId = vehId;
	}

	public int getVehId(){
		return vehId;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setRemarks(String remarks){
		this.remarks = remarks;
	}

	public String getRemarks(){
		return remarks;
	}

	public void setCid(int cid){
		this.cid = cid;
	}

	public int getCid(){
		return cid;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return status;
	}
}
