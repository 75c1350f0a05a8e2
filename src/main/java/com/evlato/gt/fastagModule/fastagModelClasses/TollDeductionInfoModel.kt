/*
 * Holds one deduction record in which only amount and balance are numeric doubles, while lat, lng
 * and all other fields are strings.
 */
package com.evlato.gt.fastagModule.fastagModelClasses

data class TollDeductionInfoModel(
    val authcode: String,
    val txnTime: String,
    val vehicleNo: String,
    val toll: String,
    val lat: String,
    val lng: String,
    val amount: Double,
    val balance: Double
)
