/*
 * Table list of Transaction rows; DepositAmount is the only float, while ids, dates, method and
 * status stay strings.
 */
package com.evlato.gt.Vo.tcom;

import java.io.Serializable;
import java.util.ArrayList;

public class DataGetTransactions implements Serializable {
    public ArrayList<Transaction> Table;

    public class Transaction implements Serializable {
        public String Created_Date, Id, Payment_Method, Status, DepositDate,TransactionId;
        public float DepositAmount;

    }


}
