/*
 * Table list of SpendCards rows; only Amount is float, Id int and IMEI long, while Volume, RSP,
 * TxnDate, CardId and the dealer fields are strings.
 */
package com.evlato.gt.Vo.tcom;

import java.io.Serializable;
import java.util.ArrayList;

public class DataSpentTransactions implements Serializable {
    public ArrayList<SpendCards> Table;

    public class SpendCards implements Serializable {
        public int Id;
        public long IMEI;
        public String TxnType, VehicleName, Volume, DealerName, DealerCity, RSP, TxnDate,CardId;
        public float Amount;
        public String success,error;
    }


}
