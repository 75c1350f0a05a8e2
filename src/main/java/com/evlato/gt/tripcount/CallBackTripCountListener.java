/*
 * Declares one parameterless callback that a caller invokes to notify an implementer, passing no
 * data.
 */
package com.evlato.gt.tripcount;

public interface CallBackTripCountListener {
    void onCallBackTripCount();
}
