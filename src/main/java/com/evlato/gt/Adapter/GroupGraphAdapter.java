/*
 * Lists the groups with their vehicle counts in GraphicalFilter's dialog, on the same chip layout
 * as the home group filter. A tap stores the group and its position in GtropyLocationApplication,
 * which is the value GroupFilterHomeAdater highlights. It then filters VehicleListActivity if one
 * was given and reports the choice to the dialog.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.Fragments.DialogFragments.GraphicalFilter;
import com.evlato.gt.R;
import com.evlato.gt.Vo.GroupModel;

import java.util.ArrayList;

/**
 * Rows of the group dialog of GraphicalFilter: each group with its number of vehicles. A tap
 * filters the vehicle list by the group and closes the dialog.
 */
public class GroupGraphAdapter extends RecyclerView.Adapter<GroupGraphAdapter.GroupGraphViewHolder> {
    private Context context;
    private ArrayList<GroupModel> arrayList;
    private VehicleListActivity vehicleListActivity;
    /**
     * The dialog that owns this list; each row click calls its checkitemclicked.
     */
    private GraphicalFilter graphicalFilter;

    public GroupGraphAdapter(Context context, ArrayList<GroupModel> arrayList, VehicleListActivity vehicleListActivity, GraphicalFilter graphicalFilter) {
        this.context = context;
        this.arrayList = arrayList;
        this.vehicleListActivity = vehicleListActivity;
        this.graphicalFilter = graphicalFilter;
    }

    @Override
    public GroupGraphViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupGraphViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item_layout_home, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupGraphViewHolder holder, final int position) {
        final GroupModel model = arrayList.get(position);
        // The row text joins name and count, so a group "North" with 12 vehicles shows "North -
        // 12".
        holder.tvGroupName.setText(model.getGroupName() + " - " + model.getCount());
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GtropyLocationApplication.setGroup_dashboard(model.getGroupName());
                GtropyLocationApplication.setGroup_dashboard_position(position);
                // vehicleListActivity may be null, in which case only the stored selection changes
                // before the dialog is told.
                if (vehicleListActivity != null)
                    vehicleListActivity.filterbyGroupMethod(model.getGroupName());
                // Called after the filter, so the dialog hears of the choice once the list is
                // filtered.
                graphicalFilter.checkitemclicked();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class GroupGraphViewHolder extends RecyclerView.ViewHolder {
        private CardView item;
        private TextView tvGroupName;

        public GroupGraphViewHolder(View itemView) {
            super(itemView);
            item = (CardView) itemView.findViewById(R.id.item);
            tvGroupName = (TextView) itemView.findViewById(R.id.tv_group_name);
        }
    }
}
