/*
 * Wraps a single data string, used as LocRouteModel's success payload.
 */
package com.evlato.gt.ExpensiveTollMap

data class PolyData(
    val data: String
)
