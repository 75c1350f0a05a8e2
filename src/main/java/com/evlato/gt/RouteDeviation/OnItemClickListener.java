/*
 * Package-private callback both adapters call with the tapped row's position.
 */
package com.evlato.gt.RouteDeviation;

interface OnItemClickListener {
    void onAdapterItemClick(int position);
}
