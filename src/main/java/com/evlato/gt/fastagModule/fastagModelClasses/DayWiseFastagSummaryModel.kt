/*
 * Holds one day's summary row for a tag and vehicle, with every figure kept as a string.
 */
package com.evlato.gt.fastagModule.fastagModelClasses

data class DayWiseFastagSummaryModel(
    val date: String,
    val tagId: String,
    val serialNo: String,
    val tagClass: String,
    val vehicleNo: String,
    val totalAmt: String,
    val NoOfTxn: String,
    val avergae: String
)
