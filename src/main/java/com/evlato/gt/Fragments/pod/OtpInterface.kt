/*
 * Callback that receives a one-time code taken from an incoming SMS.
 */
package com.evlato.gt.Fragments.pod

public interface OtpInterface {
    public fun OtpRecieved(otp:String)
}
