/*
 * Holds one toll plaza's id, position, transaction count, and total and average transaction
 * amounts.
 */
package com.evlato.gt.ExpensiveTollMap

data class BussinessTxnModel(
    val TollPlaza: String,
    val avgTxnAmt: Double,
    val latitude: Double,
    val longitude: Double,
    val tollid: Int,
    val totalTxnAmt: Double,
    val totalTxns: Int
)
