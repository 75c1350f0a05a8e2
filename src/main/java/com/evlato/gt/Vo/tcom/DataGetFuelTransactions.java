/*
 * Table list of Transaction rows whose every field, amount and dates included, is a String with no
 * parsing.
 */
package com.evlato.gt.Vo.tcom;

import java.io.Serializable;
import java.util.ArrayList;

public class DataGetFuelTransactions implements Serializable {
    public ArrayList<Transaction> Table;

    public class Transaction implements Serializable {
        public String Created_Date, Card_Name, Amount, Id, Payment_Method, Status, DepositDate;


    }


}
