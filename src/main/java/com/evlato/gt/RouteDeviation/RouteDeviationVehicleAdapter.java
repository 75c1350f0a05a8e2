/*
 * RecyclerView adapter that lists route deviation trips, one row per item. Each row shows a
 * 1-based serial number, the vehicle, invoice, trip id and formatted date. The row's tint and
 * vehicle text colour come from the item's route-follow value. Row layouts follow the app theme
 * setting, and each tap reports the row's position to the listener given in the constructor.
 */
package com.evlato.gt.RouteDeviation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;

import java.util.List;

public class RouteDeviationVehicleAdapter extends RecyclerView.Adapter<RouteDeviationVehicleAdapter.VehicleHolder> {

    /**
     * Kept as the caller's list, not copied. Callers who change it must notify the adapter.
     */
    public List<RouteDeviationResponseItem> vehicleList;
    public Context context;
    private OnItemClickListener mListener;

    public RouteDeviationVehicleAdapter(Context context, List<RouteDeviationResponseItem> vehicleList, OnItemClickListener mListener) {
        this.context = context;
        this.vehicleList = vehicleList;
        this.mListener = mListener;
    }

    @Override
    public VehicleHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view ;
        // A theme value of 0 picks the dark row layout and any other value picks the light one.
        // Both must define the ids that VehicleHolder looks up.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.route_deviation_vehicle_list_item_dark, viewGroup, false);
        }else{
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.route_deviation_vehicle_list_item_dark_light, viewGroup, false);
        }
        VehicleHolder holder = new VehicleHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VehicleHolder vehicleHolder,  int position) {
        RouteDeviationResponseItem item = vehicleList.get(position);
        try {
            // Positions start at 0, so the first row shows "1".
            vehicleHolder.tv_srNo.setText(String.valueOf(position + 1));
        }catch (Exception e){
            vehicleHolder.tv_srNo.setText("");
        }
        vehicleHolder.vehicle_num.setText(item.getVehicleName());
        vehicleHolder.invoice_num.setText(item.getInvoice());
        vehicleHolder.trip_id.setText(item.getTracknumb()+"");
        // Goes through getInvoicedate, so the row shows the "dd MMM yyyy" form, or the raw text
        // when it does not parse.
        vehicleHolder.trip_date.setText(item.getInvoicedate()+"");

        // The literal is the receiver, so a null value raises no exception and falls through to
        // the neutral colour.
        if("Yes".equalsIgnoreCase(item.getHMSIRouteFollow())){
            vehicleHolder.button.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.follow_color)));
            vehicleHolder.vehicle_num.setTextColor(context.getResources().getColor(R.color.follow_color));
        }else if("No".equalsIgnoreCase(item.getHMSIRouteFollow())){
            vehicleHolder.button.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.not_follow_color)));
            vehicleHolder.vehicle_num.setTextColor(context.getResources().getColor(R.color.not_follow_color));
        }else{
            vehicleHolder.button.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.na_color)));
            vehicleHolder.vehicle_num.setTextColor(context.getResources().getColor(R.color.na_color));
        }

        vehicleHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when the row was bound, which the listener uses as
                // an index into vehicleList.
                mListener.onAdapterItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return vehicleList.size();
    }

    /**
     * Caches the row's views once per holder, so binding does not look them up again.
     */
    public class VehicleHolder extends RecyclerView.ViewHolder {

        public TextView vehicle_num, tv_srNo, invoice_num, trip_id, trip_date;
        LinearLayout button;

        public VehicleHolder(@NonNull View itemView) {
            super(itemView);
            vehicle_num = itemView.findViewById(R.id.vehicle_num);
            tv_srNo = itemView.findViewById(R.id.tv_srNo);
            invoice_num = itemView.findViewById(R.id.invoice_num);
            trip_id = itemView.findViewById(R.id.trip_id);
            button = itemView.findViewById(R.id.button);
            trip_date = itemView.findViewById(R.id.trip_date);
        }
    }

}
