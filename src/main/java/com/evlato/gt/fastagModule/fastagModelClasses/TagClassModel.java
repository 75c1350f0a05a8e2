/*
 * Holds one tag class row as five strings: a description, tag class, GVW/axle text, mapper class
 * and threshold limit. The constructor sets all five. The fields are public but there are no
 * setters, so any change happens by writing a field directly.
 */
package com.evlato.gt.fastagModule.fastagModelClasses;

public class TagClassModel {

    public String class_Description;
    public String tag_Class;
    public String gvw_Axle;
    public String mapper_Class;
    /**
     * The threshold is stored as text, so numeric checks must parse it first, and that parse fails
     * on a non-numeric value.
     */
    public String threshold_Limit;

    public TagClassModel(String class_Description, String tag_Class, String gvw_Axle,
                         String mapper_Class, String threshold_Limit) {
        this.class_Description = class_Description;
        this.tag_Class = tag_Class;
        this.gvw_Axle = gvw_Axle;
        this.mapper_Class = mapper_Class;
        this.threshold_Limit = threshold_Limit;
    }

    public String getClass_Description() {
        return class_Description;
    }

    public  String getGvw_Axle() {
        return gvw_Axle;
    }

    public String getTag_Class() {
        return tag_Class;
    }

    public String getMapper_Class() {
        return mapper_Class;
    }

    public String getThreshold_Limit() {
        return threshold_Limit;
    }
}
