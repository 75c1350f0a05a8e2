package com.evlato.gt.VehicleAllocation;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One site (plant) of a company, as "plantDetails/" lists it and the siteName table keeps it,
 * one row per company id. Field order is the table's column order.
 */
@Entity(tableName = "siteName")
public class SiteModel {

    public double latitude;

    public String name;

    public String plantId;

    @PrimaryKey
    public int companyId;

    public double longitude;

    public double getLatitude() {
        return latitude;
    }

    public String getName() {
        return name;
    }

    public int getCompanyId() {
        return companyId;
    }

    public double getLongitude() {
        return longitude;
    }
}
