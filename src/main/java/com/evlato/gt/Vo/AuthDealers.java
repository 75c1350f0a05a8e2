/*
 * Holds one authorised dealer's twenty-three values as given to the constructor and hands each
 * back through its own getter. There is no setter, so a built object keeps the values it was made
 * with. Apart from the two int ids every value is text, so phone numbers, the e-mail and the
 * modify date are neither checked nor parsed here, and nulls pass through unchanged.
 */
package com.evlato.gt.Vo;

/**
 * An authorised dealer of the marketplace directory, as ServiceForApi downloads it and the
 * AuthDealers table keeps it.
 */
public class AuthDealers {
    private int ID;
    /**
     * Numeric id of the state, kept beside the State name and StateCode text; the constructor does
     * not check that the three agree.
     */
    private int StateID;
    private String DealerName;
    private String Address;
    private String City;
    /**
     * Workshop address and city are kept apart from Address and City; the constructor stores each
     * pair as passed, with no fallback from one to the other.
     */
    private String WorkshopAddress;
    private String WorkshopCity;
    private String State;
    private String StateCode;
    private String Zone;
    private String MobileNo;
    private String LandlineNo;
    private String Email_Id;
    private String FAX;
    private String ContactPerson;
    private String ServicePerson;
    private String ServiceMobileNo;
    private String SalesPerson;
    private String SalesMobileNo;
    private String Work;
    private String Code;
    private String AuthoriseType;
    /**
     * Modification stamp as the received text; compare or sort it only after parsing, since this
     * class never turns it into a date.
     */
    private String Modify_Date;

    /**
     * Takes the values by position in field order. Twenty-one of them are String, so two swapped
     * string arguments still compile and land in the wrong fields, for example a MobileNo passed
     * where LandlineNo belongs.
     */
    public AuthDealers(int ID, int StateID, String DealerName, String Address, String City, String WorkshopAddress, String WorkshopCity, String State, String StateCode, String Zone, String MobileNo, String LandlineNo, String Email_Id, String FAX, String ContactPerson, String ServicePerson, String ServiceMobileNo, String SalesPerson, String SalesMobileNo, String Work, String Code, String AuthoriseType, String Modify_Date) {
        this.ID = ID;
        this.StateID = StateID;
        this.DealerName = DealerName;
        this.Address = Address;
        this.City = City;
        this.WorkshopAddress = WorkshopAddress;
        this.WorkshopCity = WorkshopCity;
        this.State = State;
        this.StateCode = StateCode;
        this.Zone = Zone;
        this.MobileNo = MobileNo;
        this.LandlineNo = LandlineNo;
        this.Email_Id = Email_Id;
        this.FAX = FAX;
        this.ContactPerson = ContactPerson;
        this.ServicePerson = ServicePerson;
        this.ServiceMobileNo = ServiceMobileNo;
        this.SalesPerson = SalesPerson;
        this.SalesMobileNo = SalesMobileNo;
        this.Work = Work;
        this.Code = Code;
        this.AuthoriseType = AuthoriseType;
        this.Modify_Date = Modify_Date;
    }

    /**
     * Each getter returns the stored value as is, with null where the constructor got null.
     */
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

    public String getWorkshopAddress() {
        return WorkshopAddress;
    }

    public String getWorkshopCity() {
        return WorkshopCity;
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

    public String getEmail_Id() {
        return Email_Id;
    }

    public String getFAX() {
        return FAX;
    }

    public String getContactPerson() {
        return ContactPerson;
    }

    public String getServicePerson() {
        return ServicePerson;
    }

    public String getServiceMobileNo() {
        return ServiceMobileNo;
    }

    public String getSalesPerson() {
        return SalesPerson;
    }

    public String getSalesMobileNo() {
        return SalesMobileNo;
    }

    public String getWork() {
        return Work;
    }

    public String getCode() {
        return Code;
    }

    public String getAuthoriseType() {
        return AuthoriseType;
    }

    public String getModify_Date() {
        return Modify_Date;
    }
}
