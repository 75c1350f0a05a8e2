package com.evlato.gt.RouteDeviation;

/**
 * The row-tap listener the dashboard writes as onItemClick(int): the adapters call
 * onAdapterItemClick(int), which hands the position on to it.
 */
public abstract class AdapterOnClickListener implements OnItemClickListener {

    public abstract void onItemClick(int position);

    @Override
    public void onAdapterItemClick(int position) {
        onItemClick(position);
    }
}
