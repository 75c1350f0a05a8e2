/*
 * RecyclerView adapter for a list of RouteDeviationResponseItem rows. Each row shows its one-based
 * serial number, and a tap reports the row's position to the OnItemClickListener given to the
 * constructor. The holder also looks up date, address and distance views, but onBindViewHolder
 * fills only the serial number.
 */
package com.evlato.gt.RouteDeviation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;

import java.util.List;

public class DeviationAdapter extends RecyclerView.Adapter<DeviationAdapter.VehicleHolder> {

    public Context context;
    public List<RouteDeviationResponseItem> vehicleList;
    private OnItemClickListener mListener;

    public DeviationAdapter(Context context, List<RouteDeviationResponseItem> vehicleList, OnItemClickListener mListener) {
        this.context = context;
        this.vehicleList = vehicleList;
        this.mListener = mListener;
    }

    @Override
    public VehicleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView;

        // create a new view
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_deviation_vehicle_list_item_dark, parent, false);
        } else {
            mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_deviation_vehicle_list_item_dark, parent, false);
        }
        return new VehicleHolder(mView);
    }

    @Override
    public void onBindViewHolder(VehicleHolder holder, final int position) {
        RouteDeviationResponseItem vehicle = vehicleList.get(position);
        try {
            // Position 0 shows "1", position 4 shows "5"; if setting the text throws, the text is
            // set to empty.
            holder.tv_srNo.setText(String.valueOf(position + 1));
        } catch (Exception e) {
            holder.tv_srNo.setText("");
        }

        // The listener is re-created on every bind and reports the position the row had when it
        // was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdapterItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list passed in is kept by reference, so the caller's changes show once it notifies
        // the adapter.
        return vehicleList.size();
    }

    public class VehicleHolder extends RecyclerView.ViewHolder {
        /**
         * Fields are public so code outside the adapter can read them.
         */
        public TextView start_date_time,end_date_time, distance_kms, tv_srNo;
        public TextView start_address, end_address;

        public VehicleHolder(View mView) {
            super(mView);
            this.start_date_time = (TextView) mView.findViewById(R.id.start_date_time);
            this.tv_srNo = (TextView) mView.findViewById(R.id.tv_srNo);
            this.start_address = (TextView) mView.findViewById(R.id.start_address);
            this.end_date_time = (TextView) mView.findViewById(R.id.end_date_time);
            this.end_address = (TextView) mView.findViewById(R.id.end_address);
            this.distance_kms = (TextView) mView.findViewById(R.id.distance_kms);
        }
    }
}
