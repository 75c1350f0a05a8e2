package com.evlato.gt.CustomObserver;

/**
 * This interface is used to handle callbacks for Insurance Quote Item click
 */
public interface InsuranceQuoteListInterface {

    /**
     * Quote and request ids are boxed Integers, so either may be null.
     */
    void callback(String vehicleId, Integer quoteId, Integer requestId, String vehicleRegNumber, String policy, String insuranceDate, String idv);
}
