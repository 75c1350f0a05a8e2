/*
 * Stores one dealer's values from the constructor, coordinates as doubles and the rest as text,
 * and offers its name, contact, address line and a map position built from the coordinates.
 */
package com.evlato.gt.Vo;

import com.google.android.gms.maps.model.LatLng;

/**
 * One dealer of the near-by and state dealer maps, as the dealers' rows give it.
 */
public class WonderClusterInfo {
    private int id;
    private String code, name, zipcode, city, tehsil, district, state, type, address_line, contactNo, modifiedDate;
    /**
     * Coordinates are plain doubles taken as passed; nothing checks their range.
     */
    private double latitude, longitude;

    /**
     * Latitude and longitude come between State and Type in the argument list, not at the end, so
     * callers must keep that order.
     */
    public WonderClusterInfo(int id, String Code, String Name, String Zipcode, String City, String Tehsil, String District, String State,
                             double Latitude, double Longitude, String Type, String Address_line, String ContactNo, String ModifiedDate) {
        this.id = id;
        this.code = Code;
        this.name = Name;
        this.zipcode = Zipcode;
        this.city = City;
        this.tehsil = Tehsil;
        this.district = District;
        this.state = State;
        this.latitude = Latitude;
        this.longitude = Longitude;
        this.type = Type;
        this.address_line = Address_line;
        this.contactNo = ContactNo;
        this.modifiedDate = ModifiedDate;
    }

    /**
     * Makes a new LatLng from the stored doubles on each call, so later callers never share one
     * position object.
     */
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getAddress_line() {
        return address_line;
    }
}
