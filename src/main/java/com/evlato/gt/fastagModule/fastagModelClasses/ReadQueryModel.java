/*
 * Carries one transaction query as a mutable bean, filled through setters or by a reflective
 * mapper via the empty constructor; nothing here derives or checks values, so each getter returns
 * exactly what was last set, or null.
 */
package com.evlato.gt.fastagModule.fastagModelClasses;

/**
 * A query raised on a transaction, as readtxnquery returns it; status 10 open, 11/12 handled with a resolution.
 */
public class ReadQueryModel {

    String txnId;
    String txnType;
    String entityId;
    String query;
    /**
     * A String, not an int, so code testing for a status must compare text, e.g.
     * "10".equals(status), not a number.
     */
    String status;
    String submittedBy;
    /**
     * Submission and handling times are kept as raw text, with no parsing and no check that one
     * comes before the other.
     */
    String submittedDt;
    String handledBy;
    String handledDt;
    String resolutionMsg;

    /**
     * Leaves all ten fields null until they are set.
     */
    public ReadQueryModel() {
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubmittedBy() {
        return submittedBy;
    }

    public void setSubmittedBy(String submittedBy) {
        this.submittedBy = submittedBy;
    }

    public String getSubmittedDt() {
        return submittedDt;
    }

    public void setSubmittedDt(String submittedDt) {
        this.submittedDt = submittedDt;
    }

    public String getHandledBy() {
        return handledBy;
    }

    public void setHandledBy(String handledBy) {
        this.handledBy = handledBy;
    }

    public String getHandledDt() {
        return handledDt;
    }

    public void setHandledDt(String handledDt) {
        this.handledDt = handledDt;
    }

    public String getResolutionMsg() {
        return resolutionMsg;
    }

    public void setResolutionMsg(String resolutionMsg) {
        this.resolutionMsg = resolutionMsg;
    }
}
