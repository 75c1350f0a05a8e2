package com.evlato.gt.fastagModule.fastagModelClasses;

/**
 * A vehicle class (VC4, VC5, ...) and the number of tags of that class.
 */
public class VcListModel {

    String label;
    public String value;

    public VcListModel(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
