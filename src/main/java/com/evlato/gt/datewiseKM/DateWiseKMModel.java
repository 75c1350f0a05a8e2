/*
 * Holds the date-wise kilometre response parsed by Gson; its rows arrive under the JSON key
 * "Table" and stay null when that key is absent.
 */
package com.evlato.gt.datewiseKM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DateWiseKMModel {

    @SerializedName("Table")
    @Expose
    private List<SingleRowTable> listtable = null;

    public List<SingleRowTable> getListtable() {
        return listtable;
    }

    public void setListtable(List<SingleRowTable> listtable) {
        this.listtable = listtable;
    }

}
