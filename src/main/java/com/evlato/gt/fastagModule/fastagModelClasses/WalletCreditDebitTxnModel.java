/*
 * Holds one wallet credit or debit transaction as plain fields with getters and setters and no
 * constructor, so every field starts null. Identifiers and dates are strings, while amount and
 * balance are boxed Doubles. A missing amount or balance therefore stays null rather than becoming
 * 0.0, and unboxing it into a double throws.
 */
package com.evlato.gt.fastagModule.fastagModelClasses;

public class WalletCreditDebitTxnModel
{

    private String truckNo;
    private String type;
    private String retrivalReferenceNo;
    /**
     * txnDate and tollReaderDate are stored separately as text. Ordering or comparing them needs
     * parsing or a consistent string layout.
     */
    private String txnDate;
    private String channel;
    private String kitNo;
    private String tollReaderDate;
    /**
     * sn and serialNo are two distinct fields, each with its own accessors. Setting one never
     * changes the other.
     */
    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }


    public String getTollReaderDate() {
        return tollReaderDate;
    }

    public void setTollReaderDate(String tollReaderDate) {
        this.tollReaderDate = tollReaderDate;
    }

    public String getTxnDate() {
        return txnDate;
    }

    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
    }

    public String getTruckNo() {
        return truckNo;
    }

    public void setTruckNo(String truckNo) {
        this.truckNo = truckNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

        public String getKitNo() {
            return kitNo;
        }

        public void setKitNo(String kitNo) {
            this.kitNo = kitNo;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getExternalId() {
            return externalId;
        }

        public void setExternalId(String externalId) {
            this.externalId = externalId;
        }

        public String getTxnRef() {
            return txnRef;
        }

        public void setTxnRef(String txnRef) {
            this.txnRef = txnRef;
        }

        public String getRetrivalReferenceNo() {
            return retrivalReferenceNo;
        }

        public void setRetrivalReferenceNo(String retrivalReferenceNo) {
            this.retrivalReferenceNo = retrivalReferenceNo;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getOtherPartyName() {
            return otherPartyName;
        }

        public void setOtherPartyName(String otherPartyName) {
            this.otherPartyName = otherPartyName;
        }

        /**
         * Returns the boxed value, so a caller assigning it to a primitive double gets
         * NullPointerException when no amount was set.
         */
        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public Double getBalance() {
            return balance;
        }

        public void setBalance(Double balance) {
            this.balance = balance;
        }

        /**
         * These fields are declared after the accessors that use them, which Java permits, so the
         * class's full field list spans both ends of the body.
         */
        private String serialNo;
        private String cardType;
        private String externalId;
        private String txnRef;
        private String otherPartyName;
        /**
         * Double rather than double lets an absent amount or balance stay null instead of being
         * read as 0.0.
         */
        private Double amount;
        private Double balance;

    }
