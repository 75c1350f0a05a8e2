/*
 * Holds one row of a date and its odometer kilometres for Gson, which maps each field to the JSON
 * key in its SerializedName annotation, such as "Odo KM" for odoKM.
 */
package com.evlato.gt.datewiseKM;

import com.google.gson.annotations.SerializedName;

public class SingleRowTable {


    @SerializedName("EmptyRecord")
    private String empptyrecord;

    @SerializedName("Date")
    private String date;

    @SerializedName("Odo KM")
    private double odoKM;


    /**
     * The constructor leaves empptyrecord null, and Gson leaves null fields out of its output by
     * default.
     */
    public SingleRowTable(String date, double odoKM) {
        this.date = date;
        this.odoKM = odoKM;

    }


    public String getEmpptyrecord() {
        return empptyrecord;
    }

    public void setEmpptyrecord(String empptyrecord) {
        this.empptyrecord = empptyrecord;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public double getOdoKM() {
        return odoKM;
    }

    public void setOdoKM(double odoKM) {
        this.odoKM = odoKM;
    }
}
