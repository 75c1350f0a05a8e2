/*
 * Declares a single-method callback interface that receives one OriginModal per call.
 */
package com.evlato.gt.Fragments.Origin

interface CellClickListener {
    fun onCellClickListener(originModal: OriginModal)
}
