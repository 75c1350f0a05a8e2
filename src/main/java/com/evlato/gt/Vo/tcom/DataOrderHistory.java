/*
 * Table list of OrderHistory rows: int card count and status, plus Column1, card name and payment
 * method strings.
 */
package com.evlato.gt.Vo.tcom;

import java.io.Serializable;
import java.util.ArrayList;

public class DataOrderHistory implements Serializable {
    public ArrayList<OrderHistory> Table;

    public class OrderHistory implements Serializable {
        public int NumberOfCards, Status;
        public String Column1, CardName, Payment_Method;

    }


}
