/*
 * Binds vehicle rows for both tabs of the confirmed-vehicle screen, choosing the dark or light row
 * layout by theme. Each row shows a serial number, the vehicle number and the rounded distance,
 * plus the site name from the local database when isSite is set. The cancel card appears only
 * after the item's expiry time has passed. Confirming the dialog first passes the position to the
 * listener, then removes the item from this adapter's list and redraws.
 */
package com.evlato.gt.VehicleAllocation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;

import java.util.Date;
import java.util.List;

public class ConfirmedVehicleAdapter extends RecyclerView.Adapter<ConfirmedVehicleAdapter.VehicleHolder> {

    public Context context;
    /**
     * True for the flat list, where the site name is shown; false inside a site row, where the
     * label is hidden.
     */
    public boolean isSite;
    /**
     * The adapter removes items from this list directly, so the list the caller passes in, such as
     * the activity's shared one, shrinks too.
     */
    public List<GetVehicleModelItem> vehicleList;
    private OnItemClickListener mListener;

    public ConfirmedVehicleAdapter(Context context, List<GetVehicleModelItem> vehicleList, boolean isSite, OnItemClickListener mListener) {
        this.context = context;
        this.vehicleList = vehicleList;
        this.isSite = isSite;
        this.mListener = mListener;
    }

    public class VehicleHolder extends RecyclerView.ViewHolder {
        public TextView vehicle_num, button_txt, status, site, distance;
        public TextView tv_srNo;
        public CardView status_card;
        public VehicleHolder(View itemView) {
            super(itemView);
            vehicle_num = itemView.findViewById(R.id.vehicle_num);
            tv_srNo = itemView.findViewById(R.id.tv_srNo);
            button_txt = itemView.findViewById(R.id.button_txt);
            status = itemView.findViewById(R.id.status);
            site = itemView.findViewById(R.id.site);
            status_card = itemView.findViewById(R.id.status_card);
            distance = itemView.findViewById(R.id.distance);
        }
    }

    @Override
    public VehicleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.confirmed_vehicle_item_dark, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.confirmed_vehicle_item_light, parent, false);
        }
        VehicleHolder vh = new VehicleHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(VehicleHolder holder, int position) {
        GetVehicleModelItem vehicleModel = vehicleList.get(position);
        try {
            holder.tv_srNo.setText(String.valueOf(position + 1));
        } catch (Exception e) {
            holder.tv_srNo.setText("");
        }
        holder.vehicle_num.setText(vehicleModel.getVehNumber());
        if (isSite)
            holder.site.setText(VehicleAllocationDatabase.getDbInstance(context).getallocationDao().getSiteName(vehicleModel.getVehCid()));
        else
            holder.site.setVisibility(View.GONE);
        holder.status.setText("Cancel");
        holder.status.setTextColor(context.getResources().getColor(R.color.dark_gray_code));
        // Math.round rounds half up: 1.4 gives "1 Km" and 1.6 gives "2 Kms". A distance of 0 also
        // takes the singular label.
        int distance = Math.round(vehicleModel.getDistance());
        if (distance <=1)
            holder.distance.setText("Dist. "+distance+" Km");
        else
            holder.distance.setText("Dist. "+distance+" Kms");
        // exp_dt is in seconds
        Date currentDate = new Date(vehicleModel.getExp_dt()*1000);
        // Example: an exp_dt of 60 seconds becomes 60,000 ms. The cancel card shows only once the
        // device clock is past that instant; until then it is gone.
        if (System.currentTimeMillis() > currentDate.getTime()){
            holder.status_card.setVisibility(View.VISIBLE);
        } else {
            holder.status_card.setVisibility(View.GONE);
        }
        holder.status_card.setOnClickListener(view -> {
            new AlertDialog.Builder(context)
                    .setTitle("Remove vehicle")
                    .setMessage("Are you sure you want to remove this Vehicle?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The listener runs before the removal, so a caller that looks the
                            // item up by position in the same list still finds it. The position is
                            // the one captured when the row was bound.
                            mListener.onAdapterItemClick(position);
                            vehicleList.remove(position);
                            // A full refresh renumbers the serial column after the removal.
                            notifyDataSetChanged();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        });
    }

    @Override
    public int getItemCount() {
        return vehicleList.size();
    }

    /**
     * Callback type that the activity's lambdas implement; it receives the row position captured
     * when the row was bound.
     */
    interface OnItemClickListener {
        void onAdapterItemClick( int position);
    }
}
