/*
 * Declares a single no-argument callback, onTripCountDataChange, for implementers.
 */
package com.evlato.gt.tripcount;

public interface TripcountDataChange {
    void onTripCountDataChange();
}
