/*
 * Holds one trip record as a flat set of public, mutable fields with no methods. Callers read and
 * write it directly, and nothing keeps related fields consistent. It implements Serializable but
 * declares no serialVersionUID, so Java derives one from the class shape. Adding, removing or
 * retyping a field therefore stops older serialized instances from being read back.
 */
package com.evlato.gt.Vo;

import java.io.Serializable;

public class TripAnalysis implements Serializable {
    public String tripidletime;
    public String company_name;
    public String groupname;
    public String origin;
    public String status;
    public String destination;
    /**
     * Coordinates are plain doubles that default to 0.0, so an unset destination can't be told
     * apart from the point 0,0 by value alone.
     */
    public double destlat,destlngt;
    public float actualdistance,distance;
    public String vehicle_name;
    public long tracknumb,gimei;
    public String currstat;
    public String Remarks;
    public int return_idletime;
    public int parkingtime;
    public long mobile;
    public float dist_actual;
    public int travelTime;
    /**
     * This time is held as text, unlike the int times around it, so callers must parse it before
     * doing arithmetic.
     */
    public String unreachTime;
    public int loadingtime;
    public int distcovered,distleft;
    public double movepercent;
    public int overspeedcount;
    public double overspeedpercent;
    public String destcode,origincode;
    public int company_id;
    public int grade;
    public int mileagerating;
    public String consignor,consignee,forwarder;
    public String docdate,docnum,custcode,custsegment,custreqwindow;
    public String vehspec;
    public int destorder;
    public String destentrydt;
    public int completed;
    public String TripsStatusCode;
    public int locflag;
    public double orderqty;
    public long unloadingtime;
    public int vehicle_id;
    public String productname;
    public String cofid;
    public String dest_status;
    public double quantity;
    public int dest_completed;
    public String orderdate;
    public String ordernum;
    public String consigneeaddress;
    public String enddttime;
    public String enddttimeadj;
    public String totaltraveltime;
    public String totaltriptime;

    public String nearestpoint;
    public int notreachcount;
    public String isforceclose;

    public String entrytimegps,exittimegps,entrytimepark,exittimepark;
    public String lastlocation,getdttime,dttime,forcecloseloc;
    /**
     * invoicedate is the only field given an initial value here, so it starts as an empty string
     * while every other String field starts as null.
     */
    public String invoice,invoicedate="",driver;
    public int tollscount;
    public String region;
    public long dest_tracknumb;
    public String depot;
    public String podsaved;
    public String startdttime;
    public double onwardtripavgspeed;
    public int onwardidletime;
    public double returntripavgspeed,roundtripavgspeed;
    public String returnetoa,return_status;
    public int round_tripdist;
    public int retDistcoverd;
    /**
     * Boxed Booleans default to null rather than false, so unboxing them in a condition before
     * they are assigned throws NullPointerException.
     */
    public Boolean isreturn;
    public Boolean retcompleted;
    public double orglat,orglngt,force_lat,force_long;
    public String idledt,idleduration,originexitdt;
    public int timezone;
    public int running_kms;

    public double fltLatitude,fltLongitude;
    public int fltSpeed;

}
