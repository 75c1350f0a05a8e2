/*
 * Serializable record of one card's debit, credit, status, acting user and IP address, filled in
 * one go.
 */
package com.evlato.gt.Vo.tcom;

import java.io.Serializable;

public class BulkLoadCards implements Serializable {
    public long CardId;
    public float Debit, Credit;
    public int Status;
    public String actionuser, ipAddress;

    /**
     * Copies each argument straight into its public field; amounts are float and nothing is
     * checked or rounded.
     */
    public BulkLoadCards(long cardId, float debit, float credit, int status, String actionuser, String ipAddress) {
        CardId = cardId;
        Debit = debit;
        Credit = credit;
        Status = status;
        this.actionuser = actionuser;
        this.ipAddress = ipAddress;
    }


}
