package com.evlato.gt.fastagModule.fastagModelClasses;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One of the month's most transacting vehicles: its name, the number of toll transactions and
 * their total amount. Kept in BusinessEntityCruchDatabase for the cached chart.
 */
@Entity
public class TopTenTransactingVehicleModel {

    @PrimaryKey(autoGenerate = true)
    public int id;
    private String vehiclename;
    private Double count;
    private Double sum;

    public TopTenTransactingVehicleModel(String vehiclename, Double count, Double sum) {
        this.vehiclename = vehiclename;
        this.count = count;
        this.sum = sum;
    }

    public String getVehiclename() {
        return vehiclename;
    }

    public Double getCount() {
        return count;
    }

    public Double getSum() {
        return sum;
    }
}
