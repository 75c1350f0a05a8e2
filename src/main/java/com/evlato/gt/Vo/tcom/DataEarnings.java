/*
 * Table list of Earnings rows: status, float amount, int month and year, and cashback and deposit
 * date as strings.
 */
package com.evlato.gt.Vo.tcom;

import java.io.Serializable;
import java.util.ArrayList;

public class DataEarnings implements Serializable {
    public ArrayList<Earnings> Table;

    public class Earnings {

        public int Status;
        public float Amount;
        public int Month;
        public int Year;
        public String Cashback;
        public String DepositDate;

    }
}
