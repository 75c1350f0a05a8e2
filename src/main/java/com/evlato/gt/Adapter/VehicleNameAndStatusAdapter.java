/*
 * Shows a list of vehicles as name rows, each with a colored status circle, and leaves tap
 * handling to a subclass through onClickVehicle. The current items live in vehiclelist. filterList
 * swaps that list for another one and redraws every row. Binding picks each row's color from two
 * flags on the vehicle: moving gives green; otherwise the no-date flag gives red, and anything
 * else gives yellow. A nonzero theme value from the application also gives the row a white
 * background and teal name text.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class VehicleNameAndStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<VehicleInfo> vehiclelist;
    private Context context;
    /**
     * Called with the row's current adapter position and its vehicle name when the name text is
     * tapped; the subclass decides what follows.
     */
    public abstract void onClickVehicle(int pos, String name);

    public VehicleNameAndStatusAdapter(Context context , List<VehicleInfo> vehicleInfoList) {
        this.context = context;
        this.vehiclelist = vehicleInfoList;
    }


    /**
     * Replaces the backing list reference with the given one, so later positions index into it;
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void filterList(ArrayList<VehicleInfo> filterdNames) {
        vehiclelist = filterdNames;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_item, parent, false);
        return new VehicleItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        VehicleItemViewHolder holder = (VehicleItemViewHolder) holder1;
        holder.vehicleName.setText(vehiclelist.get(position).getVehicleName());

        // Only a nonzero theme value sets colors here; with theme 0 the row keeps the colors its
        // layout defines.
        if (GtropyLocationApplication.getThemenew(context) != 0 ) {
            holder.vehicle_name_layout.setBackgroundColor(Color.WHITE);
            holder.vehicleName.setTextColor(Color.parseColor("#59b2bf"));

        }
        // Moving takes precedence, so moving 1 is green even when no-date is also 1. With moving
        // 0, a no-date of 1 gives red and a no-date of 0 gives yellow.
        final String status;
        if (vehiclelist.get(position).getMoving() == 1) {
            status = "green";
        } else {
            if (vehiclelist.get(position).getNoDate() == 1) {
                status = "red";
            } else {
                status = "yellow";
            }
        }

        if (status.equalsIgnoreCase("red")) {
            holder.status.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.circle_red));
        }
        else if (status.equalsIgnoreCase("green")) {
            holder.status.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.circle_green));
        }
        else {
            holder.status.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.circle_yellow));
        }

    }


    @Override
    public int getItemCount() {
        return vehiclelist.size();
    }

    public class VehicleItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView status;
        private TextView vehicleName;
        private LinearLayout vehicle_name_layout;

        public VehicleItemViewHolder(View itemView) {
            super(itemView);
            status = itemView.findViewById(R.id.status_dropdown);
            vehicleName = (TextView) itemView.findViewById(R.id.vehicle_name_odo);
            vehicle_name_layout = (LinearLayout) itemView.findViewById(R.id.vehicle_name_layout);
            vehicleName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the adapter is mid-update or
                    // the holder is detached; returning early keeps that value from reaching
                    // vehiclelist.get.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    onClickVehicle(pos , vehiclelist.get(pos).getVehicleName());
                }
            });

        }
    }
}
