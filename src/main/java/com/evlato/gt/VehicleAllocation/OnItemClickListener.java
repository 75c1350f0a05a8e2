/*
 * Callback interface that passes one int row position to its implementer.
 */
package com.evlato.gt.VehicleAllocation;

interface OnItemClickListener {
    void onAdapterItemClick( int position);
}
