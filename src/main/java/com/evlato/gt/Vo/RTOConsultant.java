/*
 * Holds one RTO consultant's thirteen values, two int ids and eleven strings, set once by the
 * constructor and read back through a getter each; with no setters, an instance keeps its values
 * after construction.
 */
package com.evlato.gt.Vo;

/**
 * An RTO consultant of the marketplace directory, as ServiceForApi downloads it and the
 * RTOConsultant table keeps it.
 */
public class RTOConsultant {
    private int ID;
    /**
     * State id as int, next to the State and StateCode text, with no check that they agree.
     */
    private int StateID;
    private String ConsultantName;
    private String Address;
    private String City;
    private String State;
    private String StateCode;
    private String Zone;
    private String MobileNo;
    private String LandlineNo;
    /**
     * Timing and TimeCode are both kept as received text; this class does not relate or parse
     * them.
     */
    private String Timing;
    private String TimeCode;
    private String Modify_Date;

    /**
     * Eleven String parameters in field order; swapping two, such as Timing and TimeCode, still
     * compiles and stores them swapped.
     */
    public RTOConsultant(int ID, int StateID, String ConsultantName, String Address, String City, String State, String StateCode, String Zone, String MobileNo, String LandlineNo, String Timing, String TimeCode, String Modify_Date) {
        this.ID = ID;
        this.StateID = StateID;
        this.ConsultantName = ConsultantName;
        this.Address = Address;
        this.City = City;
        this.State = State;
        this.StateCode = StateCode;
        this.Zone = Zone;
        this.MobileNo = MobileNo;
        this.LandlineNo = LandlineNo;
        this.Timing = Timing;
        this.TimeCode = TimeCode;
        this.Modify_Date = Modify_Date;
    }

    public int getID() {
        return ID;
    }

    public int getStateID() {
        return StateID;
    }

    public String getConsultantName() {
        return ConsultantName;
    }

    public String getAddress() {
        return Address;
    }

    public String getCity() {
        return City;
    }

    public String getState() {
        return State;
    }

    public String getStateCode() {
        return StateCode;
    }

    public String getZone() {
        return Zone;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getLandlineNo() {
        return LandlineNo;
    }

    public String getTiming() {
        return Timing;
    }

    public String getTimeCode() {
        return TimeCode;
    }

    /**
     * Returns the modify date as received text, null if null was passed.
     */
    public String getModify_Date() {
        return Modify_Date;
    }
}
