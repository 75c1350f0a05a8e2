/*
 * Immutable holder for one group tile: the constructor fixes all five values, there are no
 * setters, and each getter returns its field unchanged.
 */
package com.evlato.gt.Common;

/** One vehicle group of the dashboard's group grid: names, colours and vehicle count. */
public class GroupModelOne {

    private String group_name;
    private String group_name_small;
    private String backgroundColor;
    private String textColor;
    private int numberofvehicles;

    /**
     * The order matters because four adjacent parameters are strings: name, short name, background
     * colour, text colour, then the count.
     */
    public GroupModelOne(String group_name, String group_name_small, String backgroundColor, String textColor, int numberofvehicles) {
        this.group_name = group_name;
        this.group_name_small = group_name_small;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.numberofvehicles = numberofvehicles;
    }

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
