/*
 * Gson-mapped row carrying the same six trip counts as Table, plus two company ids and a trip
 * start date. The JSON keys use mixed case and underscores, so every field relies on
 * @SerializedName, and renaming an annotation breaks that mapping without any error. Integer
 * fields default to 0 and the date to null when their keys are missing. The date is kept as the
 * raw string and is never parsed or checked here, so callers must handle its format themselves.
 */
package com.evlato.gt.tripcount;

import com.google.gson.annotations.SerializedName;

public class Table1{

@SerializedName("totalclosed_single")
private int totalclosedsingle;

/**
 * The key begins with an uppercase T, unlike its neighbours, and must be matched exactly.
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

/**
 * Two separate ids come from keys with different naming styles; both are plain ints, so an id
 * absent from the JSON reads as 0.
 */
@SerializedName("company_id")
private int companyId;

@SerializedName("Book_Companyid")
private int bookCompanyid;

/**
 * Kept as a String so any date format the server sends is accepted unchanged.
 */
@SerializedName("tripstartDate")
private String tripstartDate;

@SerializedName("totaltrips")
private int totaltrips;

@SerializedName("totalclosed")
private int totalclosed;

/**
 * As in Table, this key's capital T must stay to match the JSON.
 */
@SerializedName("Totalclosedonthesameday")
private int totalclosedonthesameday;

public int getCompanyId() {
    return companyId;
}

public void setCompanyId(int companyId) {
    this.companyId = companyId;
}

public int getBookCompanyid() {
    return bookCompanyid;
}

public void setBookCompanyid(int bookCompanyid) {
    this.bookCompanyid = bookCompanyid;
}

public String getTripstartDate() {
    return tripstartDate;
}

public void setTripstartDate(String tripstartDate) {
    this.tripstartDate = tripstartDate;
}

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
