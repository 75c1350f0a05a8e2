/*
 * Wraps a list of string-to-string maps passed in at construction, plus a separate field count
 * that starts at 0 and is never worked out from the list.
 */
package com.evlato.gt.Vo;

import java.util.ArrayList;
import java.util.HashMap;

public class WonderDealersColumns {
    int noOfFields;
    ArrayList<HashMap<String,String>> listAxes = new ArrayList<HashMap<String,String>>();


    public WonderDealersColumns(ArrayList<HashMap<String, String>> dealerColumns) {
        // The field's initial empty list is replaced by the caller's list itself, not a copy, so
        // later changes to that list show through getListAxes.
        this.listAxes = dealerColumns;
    }

    public ArrayList<HashMap<String, String>> getListAxes() {
        return listAxes;
    }

    public void setListAxes(ArrayList<HashMap<String, String>> listAxes) {
        this.listAxes = listAxes;
    }

    public int getNoOfFields() {
        return noOfFields;
    }

    public void setNoOfFields(int noOfFields) {
        this.noOfFields = noOfFields;
    }
}
