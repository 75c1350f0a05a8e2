/*
 * Wraps the transaction list response: Gson fills result with TotalTransaction rows and status
 * with the boolean flag, which is read through isStatus. A missing result key makes getResult
 * return null rather than an empty list.
 */
package com.evlato.gt.fuelcardModule.fuelModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TotalTransactionResponse{

	@SerializedName("result")
	private List<TotalTransaction> result;

	@SerializedName("status")
	private boolean status;



	public void setResult(List<TotalTransaction> result){
		this.result = result;
	}

	public List<TotalTransaction> getResult(){
		return result;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
