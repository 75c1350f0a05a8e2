/*
 * Declares a callback that receives an origin name as a string.
 */
package com.evlato.gt.Fragments.Origin

public interface OriginCallback {
    fun onOriginCallback(origin:String)
}
