/*
 * Single callback passing implementers a renewal date as a string.
 */
package com.evlato.gt.fastagModule.fastagFragmentClasses;

public interface CallBackListenerDonut {
    void onCallBackonut(String renewalDate);
}
