package com.evlato.gt.Common;

/** One vehicle group of the dashboard's group grid: names, colours and vehicle count. */
public class GroupModelOne {

    private String group_name;
    private String group_name_small;
    private String backgroundColor;
    private String textColor;
    private int numberofvehicles;

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_name_small() {
        return group_name_small;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getNumberofvehicles() {
        return numberofvehicles;
    }
}
