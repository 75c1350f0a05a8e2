/*
 * RecyclerView adapter that shows MilestoneModel rows with a one-based serial number, the
 * milestone name, order number and point-entry time. The row layout follows the stored theme, and
 * a tap reports the row's position to the OnItemClickListener passed to the constructor.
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

public class MilestoneAdapter extends RecyclerView.Adapter<MilestoneAdapter.VehicleHolder> {

    public Context context;
    public List<MilestoneModel> vehicleList;
    private OnItemClickListener mListener;

    public MilestoneAdapter(Context context, List<MilestoneModel> vehicleList, OnItemClickListener mListener) {
        this.context = context;
        this.vehicleList = vehicleList;
        this.mListener = mListener;
    }

    @Override
    public VehicleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView;

        // create a new view
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            // Theme value 0 uses milestone_list_item and any other value uses
            // milestone_list_item_light.
            mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.milestone_list_item, parent, false);
        } else {
            mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.milestone_list_item_light, parent, false);
        }

        return new VehicleHolder(mView);
    }

    @Override
    public void onBindViewHolder(VehicleHolder holder, final int position) {
        MilestoneModel vehicle = vehicleList.get(position);
        try {
            // Position 0 shows "1"; if setting the text throws, the text is set to empty.
            holder.tv_srNo.setText(String.valueOf(position + 1));
        } catch (Exception e) {
            holder.tv_srNo.setText("");
        }

        holder.milestone.setText(vehicle.getName());

        // Appending "" turns the value into a String whatever type the getter returns, so setText
        // never takes a number as a resource id; a null value shows as "null".
        holder.order_no.setText(vehicle.getOrderno()+"");
        holder.point_entry_time.setText(vehicle.getPointEntryDT()+"");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position the row had when it was bound; the adapter itself does
                // nothing more on a tap.
                mListener.onAdapterItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The caller's list is kept by reference, so its size is read fresh on each call.
        return vehicleList.size();
    }

    public class VehicleHolder extends RecyclerView.ViewHolder {
        public TextView milestone,tv_srNo,order_no,point_entry_time;

        public VehicleHolder(View mView) {
            super(mView);
            this.milestone = (TextView) mView.findViewById(R.id.milestone);
            this.tv_srNo = (TextView) mView.findViewById(R.id.tv_srNo);
            this.order_no = (TextView) mView.findViewById(R.id.order_no);
            this.point_entry_time = (TextView) mView.findViewById(R.id.point_entry_time);
        }
    }
}
