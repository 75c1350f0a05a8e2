/*
 * Holds the per-fuel prices nested under each MerchantItem. Gson fills it from a JSON object whose
 * upper-case keys HSD, MS, TURBOJET and POWER map onto the double fields, and a key absent from
 * the JSON leaves its field at 0.0.
 */
package com.evlato.gt.fuelcardModule.fuelModels;

import com.google.gson.annotations.SerializedName;

public class FuelPrice{

	@SerializedName("HSD")
	private double hSD;

	@SerializedName("MS")
	private double mS;

	@SerializedName("TURBOJET")
	private double tURBOJET;

	@SerializedName("POWER")
	private double pOWER;



	public void setTURBOJET(double tURBOJET){
		this.tURBOJET = tURBOJET;
	}

	public double getTURBOJET(){
		return tURBOJET;
	}

	public void setMS(double mS){
		this.mS = mS;
	}

	public double getMS(){
		return mS;
	}

	public void setHSD(double hSD){
		this.hSD = hSD;
	}

	public double getHSD(){
		return hSD;
	}

	public void setPOWER(double pOWER){
		this.pOWER = pOWER;
	}

	public double getPOWER(){
		return pOWER;
	}


}
