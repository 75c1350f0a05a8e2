package com.evlato.gt.fastagModule.fastagModelClasses;

/**
 * An amount of one day (or month) of one kind: fund credited, toll transaction or refund.
 */
public class FintechTransactionModel {

    String date;
    double amount;

    public FintechTransactionModel(String date, double amount) {
        this.date = date;
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public double getAmount() {
        return amount;
    }
}
