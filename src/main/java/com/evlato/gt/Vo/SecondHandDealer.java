/*
 * Holds one second-hand dealer's eleven values, two int ids and nine strings, fixed at
 * construction and read back through one getter each; there are no setters.
 */
package com.evlato.gt.Vo;

/**
 * A second-hand vehicle dealer of the marketplace directory, as ServiceForApi downloads it and the
 * SecondHandDealer table keeps it.
 */
public class SecondHandDealer {
    private int ID;
    /**
     * State id as int, stored alongside the State and StateCode text without any cross-check.
     */
    private int StateID;
    private String DealerName;
    private String Address;
    private String City;
    private String State;
    private String StateCode;
    private String Zone;
    private String MobileNo;
    private String LandlineNo;
    private String Modify_Date;

    /**
     * Parameters in field order; nine share the String type, so a misplaced argument, say MobileNo
     * for LandlineNo, compiles and is stored in the wrong field.
     */
    public SecondHandDealer(int ID, int StateID, String DealerName, String Address, String City, String State, String StateCode, String Zone, String MobileNo, String LandlineNo, String Modify_Date) {
        this.ID = ID;
        this.StateID = StateID;
        this.DealerName = DealerName;
        this.Address = Address;
        this.City = City;
        this.State = State;
        this.StateCode = StateCode;
        this.Zone = Zone;
        this.MobileNo = MobileNo;
        this.LandlineNo = LandlineNo;
        this.Modify_Date = Modify_Date;
    }

    public int getID() {
        return ID;
    }

    public int getStateID() {
        return StateID;
    }

    public String getDealerName() {
        return DealerName;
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

    /**
     * Modify date as the received text, never parsed here.
     */
    public String getModify_Date() {
        return Modify_Date;
    }
}
