package com.evlato.gt.RouteDeviation;

/**
 * One milestone of a trip ("api/v1.0/trip/milestonedetails"): its name, its order number and
 * when the vehicle entered the point. Absent values stay null.
 */
public class MilestoneModel {

    private String name;

    private Integer orderno;

    private String pointEntryDT;

    public String getName() {
        return name;
    }

    public Integer getOrderno() {
        return orderno;
    }

    public String getPointEntryDT() {
        return pointEntryDT;
    }
}
