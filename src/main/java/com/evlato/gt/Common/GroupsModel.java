/*
 * Read-only pair record for one row: the unsuffixed fields describe the first group and the fields
 * ending in 2 the second, and each getter returns its field unchanged.
 */
package com.evlato.gt.Common;

/**
 * Two vehicle groups of one dashboard row: their names, short names, colours and vehicle counts.
 */
public class GroupsModel {
    /**
     * With no constructor or setters, a plainly created instance returns null for every name and
     * colour and 0 for both counts; values arrive only by reflection.
     */
    private String group_name;
    private String group_name2;
    private String group_name_small;
    private String group_name_small2;
    private String backgroundColor;
    private String backgroundColor2;
    private String textColor;
    private String textColor2;
    private int numberofvehicles;
    private int numberofvehicles2;

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_name2() {
        return group_name2;
    }

    public String getGroup_name_small() {
        return group_name_small;
    }

    public String getGroup_name_small2() {
        return group_name_small2;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundColor2() {
        return backgroundColor2;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTextColor2() {
        return textColor2;
    }

    public int getNumberofvehicles() {
        return numberofvehicles;
    }

    public int getNumberofvehicles2() {
        return numberofvehicles2;
    }
}
