/*
 * Holds one spinner entry: a name, a doctype flag, a saved document-type string and remarks. It is
 * built either through the four-argument constructor or through the empty constructor followed by
 * setters.
 */
package com.evlato.gt.fastagModule.fastagModelClasses;

public class SpinnerListModel {
    String name;
    Boolean doctype;
    String docTypeSaved;

    public String getDocTypeSaved() {
        return docTypeSaved;
    }

    public void setDocTypeSaved(String docTypeSaved) {
        this.docTypeSaved = docTypeSaved;
    }

    String remarks;


    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Boolean getDoctype() {
        return doctype;
    }

    public void setDoctype(Boolean doctype) {
        this.doctype = doctype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The primitive doctype is boxed here, so entries built this way never hold null. Entries from
     * the empty constructor keep null until setDoctype is called, and unboxing getDoctype() then
     * throws.
     */
    public SpinnerListModel(String name, boolean doctype,String docTypeSaved,String remarks) {
        this.name = name;
        this.doctype = doctype;
        this.docTypeSaved=docTypeSaved;
        this.remarks = remarks;
    }

    public SpinnerListModel() {

    }
}
