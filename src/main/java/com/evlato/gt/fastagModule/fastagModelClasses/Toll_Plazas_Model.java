package com.evlato.gt.fastagModule.fastagModelClasses;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One of the month's busiest toll plazas: its name, the number of crossings, their total and
 * average amount. Kept in BusinessEntityCruchDatabase for the cached chart.
 */
@Entity
public class Toll_Plazas_Model {

    @PrimaryKey(autoGenerate = true)
    public int id;
    private String toll_plaza_name;
    private Double count;
    private Double sum;
    private Double average;

    public Toll_Plazas_Model(String toll_plaza_name, Double count, Double sum, Double average) {
        this.toll_plaza_name = toll_plaza_name;
        this.count = count;
        this.sum = sum;
        this.average = average;
    }

    public String getToll_plaza_name() {
        return toll_plaza_name;
    }

    public Double getCount() {
        return count;
    }

    public Double getSum() {
        return sum;
    }

    public Double getAverage() {
        return average;
    }
}
