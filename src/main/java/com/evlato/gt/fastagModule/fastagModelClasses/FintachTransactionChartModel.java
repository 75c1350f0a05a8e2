/*
 * Room entity for one point of a transaction chart: a date label with three amounts for funds
 * credited, toll transactions and refunds. Room maps each field to a column of a table named after
 * the class and assigns id on insert.
 */
package com.evlato.gt.fastagModule.fastagModelClasses;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class FintachTransactionChartModel
{

/**
 * These fields are package-private, so Room reaches them through the getters and setters below.
 */
String dates;
double fundCredited, tolltransaction,refund;
/**
 * Because id is an int, Room treats 0 as unset and generates a value when the row is inserted.
 */
@PrimaryKey(autoGenerate = true)
public int id;

    /**
     * The parameter names match the field names, which Room needs if it builds rows through this
     * constructor. id is not a parameter, so it stays 0 until Room assigns it.
     */
    public  FintachTransactionChartModel(String dates, double fundCredited, double tolltransaction, double refund)
    {
        this.dates = dates;
        this.fundCredited = fundCredited;
        this.tolltransaction = tolltransaction;
        this.refund = refund;
    }

    /**
     * The output leaves out id, so two rows with equal values print the same.
     */
    @Override
    public String toString() {
        return "FintachTransactionChartModel{" +
                "dates='" + dates + '\'' +
                ", fundCredited=" + fundCredited +
                ", tolltransaction=" + tolltransaction +
                ", refund=" + refund +
                '}';
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public double getFundCredited() {
        return fundCredited;
    }

    public void setFundCredited(double fundCredited) {
        this.fundCredited = fundCredited;
    }

    public double getTolltransaction() {
        return tolltransaction;
    }

    public void setTolltransaction(double tolltransaction) {
        this.tolltransaction = tolltransaction;
    }

    public double getRefund() {
        return refund;
    }

    public void setRefund(double refund) {
        this.refund = refund;
    }
}
