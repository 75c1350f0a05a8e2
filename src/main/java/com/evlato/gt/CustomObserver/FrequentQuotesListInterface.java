package com.evlato.gt.CustomObserver;

/**
 * This interface is used to handle callbacks for Frequent Quotes Item click
 */
public interface FrequentQuotesListInterface {

    /**
     * All values arrive as plain strings, and no clicked view is passed.
     */
    void callback(String vehicleName, String quoteType, String daysRemaining);
}
