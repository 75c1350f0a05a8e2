/*
 * Holds one business document as plain mutable state: the empty constructor leaves every text
 * field null and docStatus 0, and each setter overwrites its field with no checks.
 */
package com.evlato.gt.fastagModule.fastagModelClasses;

/**
 * A document of the business profile (its type, number, stored path, expiry and remarks). Serialized inside
 * FASTagUserProfileModel.docs, so the field names are the JSON keys.
 */
public class BusinessDocsModel {

    /**
     * Public as well as settable, so code may write docType directly; both routes change the same
     * field.
     */
    public String docType;
    String docNumber;
    String docPath;
    /**
     * Kept as text with no parsing, so whatever date format the caller supplies goes out
     * unchanged.
     */
    String docExpiryDt;
    String remarks;
    String dateOfBirth;
    /**
     * An int, so an unset status reads and serializes as 0 rather than being left out.
     */
    int docStatus;

    public BusinessDocsModel() {
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

    public String getDocPath() {
        return docPath;
    }

    public void setDocPath(String docPath) {
        this.docPath = docPath;
    }

    public String getDocExpiryDt() {
        return docExpiryDt;
    }

    public void setDocExpiryDt(String docExpiryDt) {
        this.docExpiryDt = docExpiryDt;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public int getDocStatus() {
        return docStatus;
    }

    public void setDocStatus(int docStatus) {
        this.docStatus = docStatus;
    }
}
