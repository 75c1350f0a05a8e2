package com.evlato.gt.fastagModule.fastagModelClasses;

/**
 * A vehicle's toll spend of one day (the amount as the server gives it) with its tag id.
 */
public class DailyWiseFastagModel {

    String vehicleName;
    String date;
    String amount;
    String tagId;

    public DailyWiseFastagModel(String vehicleName, String date, String amount, String tagId) {
        this.vehicleName = vehicleName;
        this.date = date;
        this.amount = amount;
        this.tagId = tagId;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getTagId() {
        return tagId;
    }
}
