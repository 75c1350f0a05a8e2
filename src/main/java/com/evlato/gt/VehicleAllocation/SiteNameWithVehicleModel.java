/*
 * Plain holder pairing a site name with a vehicle count and a company id, exposed through getters
 * and setters with no checks or derived values.
 */
package com.evlato.gt.VehicleAllocation;

public class SiteNameWithVehicleModel {
    String siteName;
    int noOfVehicle;
    int companyId;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getNoOfVehicle() {
        return noOfVehicle;
    }

    public void setNoOfVehicle(int noOfVehicle) {
        this.noOfVehicle = noOfVehicle;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
}
