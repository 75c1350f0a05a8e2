/*
 * Holds a Table list of Cards rows; the list starts null.
 */
package com.evlato.gt.Vo.tcom;

import java.io.Serializable;
import java.util.ArrayList;

public class DataGetCards implements Serializable {
    public ArrayList<Cards> Table;
}
