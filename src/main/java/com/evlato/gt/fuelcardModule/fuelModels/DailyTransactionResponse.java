package com.evlato.gt.fuelcardModule.fuelModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the fuel card's daily transactions and of the single merchant's info: the rows, in the
 * form of the transaction history, and whether the call succeeded.
 */
public class DailyTransactionResponse {

	@SerializedName("result")
	private List<TotalTransaction> result;

	@SerializedName("status")
	private boolean status;

	public List<TotalTransaction> getResult() {
		return result;
	}

	public boolean isStatus() {
		return status;
	}
}
