/*
 * Pairs a PolyData success payload with an err text in one value.
 */
package com.evlato.gt.ExpensiveTollMap

data class LocRouteModel(
    val success: PolyData,
    val err:String
)
