/*
 * Provides one shared INSTANCE of a property reference whose get casts its receiver to
 * TollDeductionInfoModel and returns its amount.
 */
package com.evlato.gt.ExpensiveTollMap

import com.evlato.gt.fastagModule.fastagModelClasses.TollDeductionInfoModel

import kotlin.jvm.internal.PropertyReference1Impl

internal class  ExpensiveTollMapViewOnMapReadyElement1 : PropertyReference1Impl(TollDeductionInfoModel::class.java,
    "amount", "getAmount()D", 0) {
    override fun get(receiver: Any?): Any? {
        // A null or foreign receiver fails the cast.
        return (receiver as TollDeductionInfoModel).amount
    }

    companion object {
        @JvmField
        val INSTANCE = ExpensiveTollMapViewOnMapReadyElement1()
    }
}
