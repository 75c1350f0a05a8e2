package com.evlato.gt.fastagModule.fastagModelClasses;

/**
 * One wallet load (credit) or transaction row: its date, time, amount and the bank's transaction id.
 */
public class WalletTransactionModel {

    String date;
    String time;
    String amount;
    String bankTId;

    public WalletTransactionModel() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBankTId() {
        return bankTId;
    }

    public void setBankTId(String bankTId) {
        this.bankTId = bankTId;
    }
}
