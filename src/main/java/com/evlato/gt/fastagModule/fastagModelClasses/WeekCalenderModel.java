package com.evlato.gt.fastagModule.fastagModelClasses;

/**
 * One cell of a vehicle's week calendar: week day name, day of the month and the toll amount.
 */
public class WeekCalenderModel {

    String weekname;
    String day;
    String value;

    public WeekCalenderModel(String weekname, String day, String value) {
        this.weekname = weekname;
        this.day = day;
        this.value = value;
    }

    public String getWeekname() {
        return weekname;
    }

    public String getDay() {
        return day;
    }

    public String getValue() {
        return value;
    }
}
