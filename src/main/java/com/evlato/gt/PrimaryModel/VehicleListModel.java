/*
 * Gson fills instances from the homepage JSON using the SerializedName keys, and Room stores them
 * as rows of vehicleAllocation. Room keys each row by the vehicle string, so two entries with the
 * same vehicle name share one row. The two Ignore fields are kept out of the table and are set
 * only by screens through their setters.
 */
package com.evlato.gt.PrimaryModel;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * One vehicle of the homepage data ("axestrack/homepagedata/"), kept in the vehicle allocation
 * table. Field order is the table's column order (see VehicleAllocationDatabase_Impl); the JSON
 * keys are those the homepage parsers read. selected and distance are screen state only.
 */
@Entity(tableName = "vehicleAllocation")
public class VehicleListModel {

    @SerializedName("Etoa")
    public String etoa;

    @SerializedName("Driver")
    public String driverName;

    @SerializedName("Imei")
    public String imei;

    @SerializedName("TripStatus")
    public String tripStatus;

    /**
     * The primary key must be non-null for Room; the empty-string default covers an object built
     * without a Vehicle value.
     */
    @NonNull
    @PrimaryKey
    @SerializedName("Vehicle")
    public String vehicle = "";

    @SerializedName("Moving")
    public int moving;

    @SerializedName("VehTypeName")
    public String vehTypeName;

    @SerializedName("CompanyId")
    public String companyId;

    @SerializedName("Device")
    public String device;

    @SerializedName("VehicleId")
    public int vehicleId;

    @SerializedName("Mobile")
    public String mobile;

    /**
     * Together with Long below this gives the position; a primitive left absent from the JSON
     * stays 0.
     */
    @SerializedName("Lati")
    public double lati;

    @SerializedName("Date")
    public String date;

    @SerializedName("DriverMobile")
    public String driverMobile;

    @SerializedName("Long")
    public double Long;

    @SerializedName("NoDate")
    public int noDate;

    @SerializedName("Location")
    public String location;

    /**
     * Ignore keeps it out of the table, so selection survives only as long as this object does.
     */
    @Ignore
    private boolean selected;

    /**
     * Set by callers through setDistance; it is 0 until set and is never stored.
     */
    @Ignore
    private float distance;

    public String getDriverName() {
        return driverName;
    }

    public String getImei() {
        return imei;
    }

    public String getTripStatus() {
        return tripStatus;
    }

    @NonNull
    public String getVehicle() {
        return vehicle;
    }

    public int getMoving() {
        return moving;
    }

    public String getCompanyId() {
        return companyId;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public double getLati() {
        return lati;
    }

    public String getDate() {
        return date;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public double getLong() {
        return Long;
    }

    public int getNoDate() {
        return noDate;
    }

    public String getLocation() {
        return location;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
