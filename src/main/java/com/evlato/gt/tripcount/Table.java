/*
 * Gson-mapped holder of six integer trip counts: total trips, closed, and closed on the same day,
 * each in a plain and a "_single" variant. The JSON keys differ from the field names in case and
 * underscores, so the @SerializedName annotations do the mapping. A key absent from the JSON
 * leaves its field at 0.
 */
package com.evlato.gt.tripcount;

import com.google.gson.annotations.SerializedName;

public class Table{

@SerializedName("totalclosed_single")
private int totalclosedsingle;

/**
 * This key starts with a capital T; Gson matches names case-sensitively, so lowercasing it here
 * would leave the field at 0.
 */
@SerializedName("Totalclosedonthesameday_single")
private int totalclosedonthesamedaysingle;

@SerializedName("totaltrips_single")
private int totaltripssingle;

public int getTotalclosedonthesamedaysingle() {
    return totalclosedonthesamedaysingle;
}

public void setTotalclosedonthesamedaysingle(int totalclosedonthesamedaysingle) {
    this.totalclosedonthesamedaysingle = totalclosedonthesamedaysingle;
}

public int getTotalclosedsingle() {
    return totalclosedsingle;
}

public void setTotalclosedsingle(int totalclosedsingle) {
    this.totalclosedsingle = totalclosedsingle;
}

public int getTotaltripssingle() {
    return totaltripssingle;
}

public void setTotaltripssingle(int totaltripssingle) {
    this.totaltripssingle = totaltripssingle;
}

@SerializedName("totaltrips")
private int totaltrips;

@SerializedName("totalclosed")
private int totalclosed;

/**
 * Capital T is required here too, matching the server key exactly.
 */
@SerializedName("Totalclosedonthesameday")
private int totalclosedonthesameday;

public int getTotaltrips() {
    return totaltrips;
}

public void setTotaltrips(int totaltrips) {
    this.totaltrips = totaltrips;
}

public int getTotalclosed() {
    return totalclosed;
}

public void setTotalclosed(int totalclosed) {
    this.totalclosed = totalclosed;
}

public int getTotalclosedonthesameday() {
    return totalclosedonthesameday;
}

public void setTotalclosedonthesameday(int totalclosedonthesameday) {
    this.totalclosedonthesameday = totalclosedonthesameday;
}
}
