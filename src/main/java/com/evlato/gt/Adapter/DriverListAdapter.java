/*
 * Shows each driver's name, vehicle name and phone number, using a dark or light row layout chosen
 * by GtropyLocationApplication.getThemenew. A tap on a row first stores that DriverVo in
 * GtropyLocationApplication. It then passes the driver and the tapped view to the
 * DriverListInterface given at construction.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.CustomObserver.DriverListInterface;
import com.evlato.gt.R;
import com.evlato.gt.Vo.DriverVo;

import java.util.ArrayList;
import java.util.Random;

public class DriverListAdapter extends
        RecyclerView.Adapter<DriverListAdapter.DriverListViewHolder> {
    Context context;
    ArrayList<DriverVo> list;
    DriverListInterface minterface;

    private View view;

    public DriverListAdapter(Context context, ArrayList<DriverVo> list, DriverListInterface driverListInterface) {
        this.context = context;
        this.list = list;
        this.minterface=driverListInterface;
    }

    @Override
    public DriverListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A theme value of 0 selects the dark layout; any other value selects the light one.
        if (GtropyLocationApplication.getThemenew(context)==0){
             view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.driver_item_dark_layout, parent, false);
        }
        else{
             view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.driver_list_item, parent, false);
        }
        DriverListViewHolder dvh = new DriverListViewHolder(view);
        return dvh;
    }

    @Override
    public void onBindViewHolder(DriverListViewHolder holder, int position) {
        DriverVo driver = list.get(position);
        Random rand = new Random();
        holder.name.setText(driver.getDriver());
        holder.vname.setText(driver.getVehiclename());
        // A phone value of "0", or one that is blank after trimming, shows "Number Not Available".
        // The "0" check runs on the untrimmed value, so " 0 " is shown as it is.
        holder.phnno.setText(driver.getPhnNo().equalsIgnoreCase("0")||driver.getPhnNo().trim().equalsIgnoreCase("")?"Number Not Available":driver.getPhnNo());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder is its own click listener, registered on the whole row in the constructor below.
     */
    public class DriverListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView vname;
        RoundedImageView riv;
        TextView phnno;

        public DriverListViewHolder(View itemView) {
            super(itemView);
            vname = (TextView) itemView.findViewById(R.id.vehiclename);
            name = (TextView) itemView.findViewById(R.id.drivername);
            phnno=(TextView)itemView.findViewById(R.id.driverNo);
            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View view) {
            // Looks up the driver from the row's current adapter position at click time. It is
            // stored before the callback runs, so the callback can read it from
            // GtropyLocationApplication.
            int position = getAdapterPosition();
            // NO_POSITION is returned when the row has been removed, or when the data has changed
            // and the layout has not yet caught up, so no driver can be matched to the tap.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            DriverVo driver = list.get(position);
            GtropyLocationApplication.setDriver(driver);
           minterface.callback(driver,view);

        }
    }
}
