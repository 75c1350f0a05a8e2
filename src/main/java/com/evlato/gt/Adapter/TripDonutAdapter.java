/*
 * Draws one donut per trip status, filled by the share of vehicles in that status, and opens the
 * vehicle list for a status when its donut is tapped. Rows follow the status map's keys in the
 * order keySet gives them, so that order has to stay the same between getItemCount and each bind.
 * The vehicle list is used only as the denominator of the percentage. A tap either shows the live
 * map's stop dialog or swaps the Home screen's fragment, depending on DashboardActivity.moving.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Activities.DashboardActivity;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.DonutProgress;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.List;
import java.util.Map;

public class TripDonutAdapter extends RecyclerView.Adapter<TripDonutAdapter.MyViewHolder> {

    /**
     * Maps a status name to a list whose size is the number of vehicles in that status; the
     * element values are not read here.
     */
    private Map<String, List<Integer>> tripstatus_map;
    private Context context;
    private List<VehicleInfo> vehiclelist;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView status_name;
        private DonutProgress donutProgress;
        private LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);
            status_name = (TextView) view.findViewById(R.id.status_name);
            donutProgress = (DonutProgress) view.findViewById(R.id.donut_trip);
            linearLayout = (LinearLayout) view.findViewById(R.id.trip_main_layout);
        }

    }


    public TripDonutAdapter(Map<String, List<Integer>> tripstatusmap, List<VehicleInfo> vehiclelist, Context context) {
        this.tripstatus_map = tripstatusmap;
        this.vehiclelist = vehiclelist;
        this.context = context;
    }

    @Override
    public TripDonutAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trip_donut_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The keys are turned into an array on every bind, so position indexes the map's iteration
        // order.
        final Object key = tripstatus_map.keySet().toArray()[position];
        holder.status_name.setText(key.toString());
        LogUtils.debug("Status ", " " + key.toString());
        holder.status_name.setPadding(0, 5, 0, 5);

        String colorstr = "";
        colorstr = Utility.getColor(key.toString());
        String themeNewColor = Utility.getThemeNewColor(key.toString());
        int vinlist_count = tripstatus_map.get(key.toString()).size();
        // Multiplying before dividing keeps integer precision. With 3 of 8 vehicles, 300 / 8 gives
        // 37 percent, where 3 / 8 * 100 would give 0.
        int progress = vinlist_count * 100;
        try {
            progress = progress / vehiclelist.size();
        } catch (ArithmeticException ex) {
            // no vehicles: show an empty donut
            progress = 0;
            ex.printStackTrace();
        }
        holder.donutProgress.setProgress(progress);
        holder.donutProgress.setText("" + vinlist_count);
        // Color.parseColor throws IllegalArgumentException on text it cannot read, so both Utility
        // lookups have to return valid color strings for every status key. The cast below assumes
        // the label background is a GradientDrawable, and mutate gives this view its own drawable
        // state so recolouring one label leaves others that share the drawable unchanged.
        holder.donutProgress.setFinishedStrokeColor(Color.parseColor(colorstr));
        ((GradientDrawable) holder.status_name.getBackground().mutate()).setColor(Color.parseColor(themeNewColor));


        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While moving is set, the tap goes to the stop dialog with the status key instead
                // of navigating.
                if (DashboardActivity.moving) {
                    DashboardActivity.getLiveMapInstanceOsm().showStopDialog(context, "donut", key.toString(), true, "", "");
                } else {
                    Intent i = new Intent(context, Home.class);

                    VehicleListActivity frag = new VehicleListActivity();
                    // The chosen status is stored before the fragment is shown. It is the same
                    // value TripFilterHomeAdapter reads back through getDonut to pick its
                    // highlighted chip.
                    GtropyLocationApplication.setDonut(key.toString());
                    try {
                        FragmentTransaction fragmentTransaction = Home.getActivityInstance().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.container_body, frag, "VehicleListActivity");
                        fragmentTransaction.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // These calls run even if the transaction above failed, because its exception
                    // is caught and only logged.
                    Home.getActivityInstance().getSupportActionBar().setTitle("");
                    Home.hideAndShowFilters(false);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return tripstatus_map.size();
    }
}
