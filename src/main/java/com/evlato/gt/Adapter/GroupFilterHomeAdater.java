/*
 * Shows vehicle groups as chips and keeps the highlight on the group stored by
 * GtropyLocationApplication.setGroup_dashboard. Binding compares each chip's group with the stored
 * one. A tap therefore only has to store the new group and rebind the old and new chips to move
 * the highlight, and then asks VehicleListActivity to filter by that group. The list scrolls to
 * the highlighted chip the first time it is bound after a change.
 */
package com.evlato.gt.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.R;
import com.evlato.gt.Vo.GroupModel;

import java.util.ArrayList;

/**
 * Horizontal filter of vehicle groups. The highlighted chip is the group stored in
 * GtropyLocationApplication; a tap stores the group and filters the parent list by it.
 */
public class GroupFilterHomeAdater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position of the highlighted chip. It starts at the caller's value and is reset on a click
     * and whenever the stored group's chip is bound. It is range-checked before use, because the
     * caller's value need not be a list position.
     */
    private int rowIndex;
    private RecyclerView rvGroupFilter;
    private Context context;
    private ArrayList<GroupModel> arrayList;
    private VehicleListActivity parentFrag;
    private LinearLayoutManager ll;
    /**
     * Last position scrolled to, -1 before any scroll, so the list scrolls once per newly selected
     * chip instead of at every rebind.
     */
    private int scrolledIndex = -1;

    public GroupFilterHomeAdater(Activity context, ArrayList<GroupModel> arrayList, VehicleListActivity parentFrag, RecyclerView rvGroupFilter, int rowIndex, LinearLayoutManager ll) {
        this.context = context;
        this.arrayList = arrayList;
        this.parentFrag = parentFrag;
        this.rvGroupFilter = rvGroupFilter;
        this.rowIndex = rowIndex;
        this.ll = ll;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item_layout_home, parent, false);
        return new GroupGraphViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final GroupGraphViewHolder holder = (GroupGraphViewHolder) holder1;
        final String group = arrayList.get(position).getGroupName();
        holder.tvGroupName.setText(group);
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old index is kept so that chip can be rebound to its plain look; the range
                // check skips an index outside the list.
                int old = rowIndex;
                rowIndex = position;
                // The group and position are stored before the rebinds, because onBindViewHolder
                // decides the highlight from the stored group.
                GtropyLocationApplication.setGroup_dashboard(group);
                GtropyLocationApplication.setGroup_dashboard_position(position);
                holder.item.setAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in));
                if (old >= 0 && old < arrayList.size()) notifyItemChanged(old);
                notifyItemChanged(position);
                parentFrag.filterbyGroupMethod(group);
            }
        });
        if (group != null && group.equals(GtropyLocationApplication.getGroup_dashboard())) {
            rowIndex = position;
            holder.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.filtercolorListDark));
            holder.tvGroupName.setTextColor(context.getResources().getColor(R.color.white));
            if (scrolledIndex != rowIndex) {
                scrolledIndex = rowIndex;
                // An offset of 20 pixels from the start keeps the chip slightly in from the edge.
                ll.scrollToPositionWithOffset(rowIndex, 20);
            }
        } else {
            // Plain chips get the dark-theme background when the theme value is 0, the light one
            // otherwise, and gray text.
            holder.tvGroupName.setBackgroundColor(context.getResources().getColor(GtropyLocationApplication.getThemenew(context) == 0
                    ? R.color.basecolorselectlistDark : R.color.basecolorselectlistLight));
            holder.tvGroupName.setTextColor(context.getResources().getColor(R.color.grayfilter));
        }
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
