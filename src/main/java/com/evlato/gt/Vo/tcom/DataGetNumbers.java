/*
 * Table list of SupportNumbers rows, each pairing a Number string with a Department string.
 */
package com.evlato.gt.Vo.tcom;

import java.io.Serializable;
import java.util.ArrayList;

public class DataGetNumbers implements Serializable {
    public ArrayList<SupportNumbers> Table;

    public class SupportNumbers {
        public String Number, Department;


    }


}
