/*
 * Table list of FilledKyc rows, each with int id and status plus category, comments and raised
 * date strings.
 */
package com.evlato.gt.Vo.tcom;

import java.io.Serializable;
import java.util.ArrayList;

public class DataFilledKyc implements Serializable {
    public ArrayList<FilledKyc> Table;

    public class FilledKyc {
        public int Id, Status;
        public String Category,Comments, RaisedDate;

    }


}
