/*
 * Table holds one Model per TxnDate, each with its list of TxnDataModel rows carrying ids, time,
 * card number, debit and credit.
 */
package com.evlato.gt.Vo.tcom;

import java.util.ArrayList;

public class CardHistory {
    public ArrayList<CardHistory.Model> Table;

    public class Model {
        public String TxnDate;
        public ArrayList<CardHistory.TxnDataModel> TxnData;
    }

    public class TxnDataModel {
        public int Id, CardId, Status;
        public String TxnTime, CardNumber;
        public double Debit, Credit;
    }
}
