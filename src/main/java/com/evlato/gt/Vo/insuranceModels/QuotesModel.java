package com.evlato.gt.Vo.insuranceModels;

/**
 * One line of a quote: what it is for and its amount.
 */
public class QuotesModel {
    private String text;
    private String amount;

    public String getText() {
        return text;
    }

    public String getAmount() {
        return amount;
    }
}
