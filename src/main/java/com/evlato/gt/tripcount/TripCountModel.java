package com.evlato.gt.tripcount;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of "gettripcount": the month's totals (Table) and the per-day counts (Table1). Gson
 * fills both as ArrayLists, which the charts rely on.
 */
public class TripCountModel {

	@SerializedName("Table")
	private List<Table> table;

	@SerializedName("Table1")
	private List<Table1> table1;

	public List<Table> getTable() {
		return table;
	}

	public List<Table1> getTable1() {
		return table1;
	}
}
