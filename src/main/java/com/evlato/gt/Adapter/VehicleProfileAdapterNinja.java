/*
 * Shows vehicle cards with vehicle, driver and make names taken from VehicleDetailsNinja items.
 * Tapping a card opens a NinjaVehicleProfile fragment, which receives the whole list and the
 * tapped position. Where that fragment goes depends on NinjaProfileActivity's static FM. When FM
 * is null, the fragment replaces container_body through Tracking_ninja_activity's Fm. Otherwise it
 * replaces ninja_main_container through FM.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Activities.NinjaProfileActivity;
import com.evlato.gt.Activities.Tracking_ninja_activity;
import com.evlato.gt.Fragments.Ninja.NinjaVehicleProfile;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleDetailsNinja;

import java.util.List;

public class VehicleProfileAdapterNinja extends RecyclerView.Adapter<VehicleProfileAdapterNinja.MyViewHolder> {

    private Context context;
    private List<VehicleDetailsNinja> detailsNinjaList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView vehiclename, drivername, makename;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            vehiclename = view.findViewById(R.id.veh_name);
            drivername = view.findViewById(R.id.driver_name);
            makename = view.findViewById(R.id.make_name);
            cardView = view.findViewById(R.id.vehicle_card);

        }
    }


    public VehicleProfileAdapterNinja(Context context, List<VehicleDetailsNinja> vehicleDetailsNinjaList) {
        this.context = context;
        this.detailsNinjaList = vehicleDetailsNinjaList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_vehicle_pro, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int pos) {

        // Fetched once per bind; the click listener captures pos as it was at bind time and opens
        // the profile at that index.
        final VehicleDetailsNinja vehicleDetailsNinja = detailsNinjaList.get(pos);

        LogUtils.debug("New Adapter", "name >> " + vehicleDetailsNinja.getVehicle_name());

        // An empty value clears the view's existing text.
        if (!vehicleDetailsNinja.getDriver().equals(""))
            holder.drivername.setText(vehicleDetailsNinja.getDriver());
        else
            holder.drivername.setText("");

        // Each field is checked with equals on the getter's result, so that value must not be
        // null. Both branches set text, so a recycled card never keeps an earlier vehicle's
        // values.
        if (!vehicleDetailsNinja.getVehicle_name().equals(""))
            holder.vehiclename.setText(vehicleDetailsNinja.getVehicle_name());
        else
            holder.vehiclename.setText("");

        if (!vehicleDetailsNinja.getMakename().equals(""))
            holder.makename.setText(vehicleDetailsNinja.getMakename());
        else
            holder.makename.setText("");

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtils.debug("Veh Adapter", "card clicked");
                // The check runs at click time rather than bind time, so it follows whatever FM
                // holds when the card is tapped.
                if (NinjaProfileActivity.FM == null) {

                    Utility.replaceFragment(Tracking_ninja_activity.Fm, R.id.container_body, NinjaVehicleProfile.newInstance(detailsNinjaList, pos), NinjaVehicleProfile.class.getName(), true);
                } else {

                    Utility.replaceFragment(NinjaProfileActivity.FM, R.id.ninja_main_container, NinjaVehicleProfile.newInstance(detailsNinjaList, pos), NinjaVehicleProfile.class.getName(), true);
                }

            }
        });

    }
    @Override
    public int getItemCount() {
        return detailsNinjaList.size();
    }

}
