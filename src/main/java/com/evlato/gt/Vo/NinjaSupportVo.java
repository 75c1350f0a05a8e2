/*
 * Holds one support ticket as six plain fields, each with a getter and setter and no checks. With
 * only the default constructor, the strings start null and the id and status start at 0 until they
 * are set.
 */
package com.evlato.gt.Vo;

/**
 * One support ticket of the Ninja user (gettickets): its id, issue, details, remarks, entry time and status.
 */
public class NinjaSupportVo {

    private String details;
    /**
     * Entry time is kept as text as received, not as a parsed time.
     */
    private String entrytime;
    private String issue;
    private String remarks;
    /**
     * getID and setID read and write this field.
     */
    private int iD;
    private int status;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getEntrytime() {
        return entrytime;
    }

    public void setEntrytime(String entrytime) {
        this.entrytime = entrytime;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getID() {
        return iD;
    }

    public void setID(int iD) {
        this.iD = iD;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
