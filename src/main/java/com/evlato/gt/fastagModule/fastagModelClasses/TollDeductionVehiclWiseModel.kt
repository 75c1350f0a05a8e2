/*
 * Pairs a list of TollDeductionInfoModel records, held in success, with a separate err string.
 */
package com.evlato.gt.fastagModule.fastagModelClasses

import java.util.ArrayList

data class TollDeductionVehiclWiseModel(
    val success: ArrayList<TollDeductionInfoModel>,
    val err: String
)
