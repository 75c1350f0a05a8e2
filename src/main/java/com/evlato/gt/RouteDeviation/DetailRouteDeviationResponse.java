/*
 * Gson model whose "milestone" field is a list of rows, each row a list of untyped values.
 */
package com.evlato.gt.RouteDeviation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailRouteDeviationResponse{

	@SerializedName("milestone")
	private List<List<Object>> milestone;

	public void setMilestone(List<List<Object>> milestone){
		this.milestone = milestone;
	}

	public List<List<Object>> getMilestone(){
		return milestone;
	}

}
