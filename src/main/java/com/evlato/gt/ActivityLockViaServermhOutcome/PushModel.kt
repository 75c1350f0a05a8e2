/*
 * Pairs a success flag with an mhOutcome string as one immutable value.
 */
package com.evlato.gt.ActivityLockViaServermhOutcome

data class PushModel(
    val success:Boolean,
    val mhOutcome: String
)
