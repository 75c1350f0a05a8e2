/*
 * Shows a list of vehicle cards: createcard builds a DashBoardVehicleCardAdapter over the given
 * list and attaches it to the RecyclerView with a vertical LinearLayoutManager.
 */
package com.evlato.gt.Common;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Adapter.DashBoardVehicleCardAdapter;
import com.evlato.gt.Vo.VehicleInfo;

import java.util.ArrayList;

public class VehicleDashboardModelNew  {


    private Context context;
    private RecyclerView recyclerView;
    private ArrayList<VehicleInfo> vehicleInfos;
    private DashBoardVehicleCardAdapter adapter;

    public VehicleDashboardModelNew(Context context,RecyclerView recyclerView, ArrayList<VehicleInfo> vehicleInfos) {
        this.recyclerView = recyclerView;
        this.vehicleInfos = vehicleInfos;
        this.context = context;
    }

    /**
     * Each call creates a new adapter and layout manager, replacing any that the RecyclerView
     * already had.
     */
    public void createcard(){
        adapter = new DashBoardVehicleCardAdapter(context,vehicleInfos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

    }
}
