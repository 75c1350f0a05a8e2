/*
 * Room entity for one month's wallet totals: a month label with credited, spent and refunded
 * amounts. Room stores each row in a table named after the class and generates id on insert.
 */
package com.evlato.gt.fastagModule.fastagModelClasses;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class TotalFintechModel {

    /**
     * Because id is private, Room reads and writes it through getId and setId. The constructor
     * does not take it, so a new object holds 0, which autoGenerate treats as unset.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String month;
    /**
     * The three totals are strings, so any sum, comparison or chart value must parse them first. A
     * non-numeric value fails at that parse rather than when it is stored here.
     */
    private String total_fund_credited;
    private String total_fund_spend;
    private String total_fund_refund;

    public TotalFintechModel(String month, String total_fund_credited, String total_fund_spend, String total_fund_refund) {
        this.month = month;
        this.total_fund_credited = total_fund_credited;
        this.total_fund_spend = total_fund_spend;
        this.total_fund_refund = total_fund_refund;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTotal_fund_credited() {
        return total_fund_credited;
    }

    public void setTotal_fund_credited(String total_fund_credited) {
        this.total_fund_credited = total_fund_credited;
    }

    public String getTotal_fund_spend() {
        return total_fund_spend;
    }

    public void setTotal_fund_spend(String total_fund_spend) {
        this.total_fund_spend = total_fund_spend;
    }

    public String getTotal_fund_refund() {
        return total_fund_refund;
    }

    public void setTotal_fund_refund(String total_fund_refund) {
        this.total_fund_refund = total_fund_refund;
    }
}
