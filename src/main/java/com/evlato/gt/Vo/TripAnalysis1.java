/*
 * Holds a trip summary as public mutable fields and is Serializable like TripAnalysis. Types
 * differ between the two classes, though: unreachTime is an int here but a String in TripAnalysis,
 * and unloadingTime is an int here but a long there, so values can't be copied across without
 * conversion.
 */
package com.evlato.gt.Vo;

import java.io.Serializable;

public class TripAnalysis1 implements Serializable {

    public int googleDistance;
    public long tracknumb, GIMEI;
    public String status;
    public String vehicle_name;
    public int rid;
    public String Origin;
    public double OverspeedPercent;
    public String YardExit;
    public String YardEntry;
    public int travelTime;
    public int loadingTime;
    public int destorder;
    public int unreachTime;
    public String Consignee,Forwarder;
    public double movePercent;
    public String InvoiceDate;
    public int unloadingTime;
    public int parkingTime;
    public int MileageRating;
    public String consignor;
    public int route_id;
    public String Destination;
    public int actualDistance;
    public int completed;
    public String originExit, originEntry,destEntry,destExit;

}
