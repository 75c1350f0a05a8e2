/*
 * Wraps a single error text in the err field.
 */
package com.evlato.gt.ExpensiveTollMap

data class ErrorMessage(
    val err: String
)
