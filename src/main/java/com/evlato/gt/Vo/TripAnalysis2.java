/*
 * Carries a small subset of trip fields as public mutable values and, unlike the two other trip
 * classes, does not implement Serializable.
 */
package com.evlato.gt.Vo;

public class TripAnalysis2 {

    public String vehicle_name;
    public String origin;
    public String destination;
    public String status;
    public long imei,tracknumb;
    public double destlong,destlat;
    public int parkingtime;
    public String company_name;

}
