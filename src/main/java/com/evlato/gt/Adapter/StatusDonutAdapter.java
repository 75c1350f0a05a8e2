/*
 * Shows one donut per trip status, where each status key maps to the list of entries in that
 * status. The donut's label is the entry count, and its progress is that count as a whole-number
 * percentage of the vehicle list's size. Its stroke colour comes from Utility.getColor for the
 * status name. Tapping a donut stores the status through GtropyLocationApplication.setDonut and
 * then starts Home. Row order follows the map's key iteration order.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Activities.Home;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.DonutProgress;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.List;
import java.util.Map;

public class StatusDonutAdapter extends RecyclerView.Adapter<StatusDonutAdapter.MyViewHolder> {

    private List<VehicleInfo> vehiclelist;
    private Map<String, List<Integer>> tripstatus_map;
    private Context context;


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


    public StatusDonutAdapter(Map<String, List<Integer>> tripstatus_map, List<VehicleInfo> vehicleList, Context context) {
        this.tripstatus_map = tripstatus_map;
        this.vehiclelist = vehicleList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.status_donut_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The key is found by position in an array copy of the key set, rebuilt on every bind, so
        // rows keep their places only while the map's iteration order stays fixed.
        final Object key = tripstatus_map.keySet().toArray()[position];
        LogUtils.debug("Status", "key ? " + key+"size "+tripstatus_map.size());
        holder.status_name.setText(key.toString());

        String color = Utility.getColor(key.toString());
        // Multiplying by 100 before dividing keeps integer precision: 3 entries out of 8 vehicles
        // give 300 / 8 = 37. An empty vehicle list throws ArithmeticException, which is caught, so
        // progress stays 0.
        int statusCount = tripstatus_map.get(key.toString()).size() * 100;
        int percentage = 0;
        try {
            percentage=statusCount / vehiclelist.size() ;
        }catch (ArithmeticException e)
        {
            e.printStackTrace();
        }
        holder.donutProgress.setProgress(percentage);
        holder.donutProgress.setText("" + tripstatus_map.get(key.toString()).size());
        // Color.parseColor throws IllegalArgumentException when the string from Utility.getColor
        // is not a colour it can parse.
        holder.donutProgress.setFinishedStrokeColor(Color.parseColor(color));
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, Home.class);
               // The status is stored before startActivity, so it is already set when Home starts.
               GtropyLocationApplication.setDonut(key.toString());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tripstatus_map.size();
    }


}
