/*
 * Gson wrapper that reads the list of route deviation trips stored under the JSON key
 * "RouteDeviationResponse".
 */
package com.evlato.gt.RouteDeviation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteDeviationResponse{

	@SerializedName("RouteDeviationResponse")
	private List<RouteDeviationResponseItem> routeDeviationResponse;

	public void setRouteDeviationResponse(List<RouteDeviationResponseItem> routeDeviationResponse){
		this.routeDeviationResponse = routeDeviationResponse;
	}

	public List<RouteDeviationResponseItem> getRouteDeviationResponse(){
		return routeDeviationResponse;
	}
}
