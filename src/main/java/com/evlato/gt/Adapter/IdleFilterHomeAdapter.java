/*
 * Shows idle-duration filter chips in a RecyclerView and highlights the chip that matches the
 * stored idle selection. Each bind turns the row's group name into a display label. It then
 * compares the entry of GraphicalFilter.arrayilde at the stored 1-based idle column with that
 * group name to choose selected or unselected colors for the current theme. Tapping a chip stores
 * its 1-based position as the idle column, asks the adapter to rebind rows, and passes the
 * lower-cased group name to VehicleListActivity.filterbyIdleMethod. The layout manager passed in
 * is scrolled so that a newly matched chip comes into view.
 */
package com.evlato.gt.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.Fragments.DialogFragments.GraphicalFilter;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.GroupModel;

import java.util.ArrayList;

public class IdleFilterHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView rvGroupFilter;
    private VehicleListActivity parentFrag;
    private ArrayList<GroupModel> arrayList;
    private Context context;
    /**
     * Index of the selected row, seeded from the constructor's filterIndex and overwritten on a
     * tap or when a bind finds the stored selection.
     */
    private int rowIndex;
    private int position1 = -1;
    private LinearLayoutManager ll;
    /**
     * Row last scrolled to; -1 means none yet, so the first row that matches the stored selection
     * always triggers a scroll.
     */
    private int scrolledIndex = -1;
    private String val = "";

    public IdleFilterHomeAdapter(Activity context, ArrayList<GroupModel> arrayList, VehicleListActivity parentFrag, RecyclerView rvGroupFilter, int filterIndex, LinearLayoutManager layout, String val) {
        this.context = context;
        this.arrayList = arrayList;
        this.parentFrag = parentFrag;
        this.rvGroupFilter = rvGroupFilter;
        this.rowIndex = filterIndex;
        this.ll = layout;
        this.val = val;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item_layout_home, parent, false);
        return new GroupGraphViewHolder(view);
    }

    /**
     * Label for the row being bound; it is a field but is rewritten on every bind before it is
     * used.
     */
    String name;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final GroupGraphViewHolder holder = (GroupGraphViewHolder) viewHolder;


        LogUtils.debug("Trip Filter Adapter ", " Row Index ? " + GtropyLocationApplication.getIdle() + " position ? " + arrayList.get(position).getGroupName());

        // Group names are matched case-insensitively, and any name outside the first five checks
        // falls through to the last label; for example "24-32" gives "16-32 hours" and "40" gives
        // "32+ hours".
        if (arrayList.get(position).getGroupName().equalsIgnoreCase("<2")) {
            name = "<2 hours";
        } else if (arrayList.get(position).getGroupName().equalsIgnoreCase("2-5")) {
            name = "2-4 hours";
        } else if (arrayList.get(position).getGroupName().equalsIgnoreCase("5-10")) {
            name = "4-8 hours";
        } else if (arrayList.get(position).getGroupName().equalsIgnoreCase("10-24")) {
            name = "8-16 hours";
        } else if (arrayList.get(position).getGroupName().equalsIgnoreCase("24-32")) {
            name = "16-32 hours";
        } else {
            name = "32+ hours";
        }

        holder.tvGroupName.setText(name);
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rowIndex = position;
                // Stored as a 1-based string, so tapping position 0 stores "1"; the bind below
                // subtracts 1 to index arrayilde.
                GtropyLocationApplication.setIdle_column(String.valueOf(position + 1));
                Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
                holder.item.setAnimation(myAnim);
                // notifyItemChanged makes RecyclerView rebind this row, and the rebind colors it
                // from the column just stored.
                notifyItemChanged(position);
                // Each other row is also rebound so that its bind reaches the unselected branch
                // and loses any earlier highlight.
                for (int i = 0; i < arrayList.size(); i++) {
                    if (i != rowIndex) {
                        if (GtropyLocationApplication.getThemenew(context) == 0) {
                            holder.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.basecolorselectlistDark));
                            holder.tvGroupName.setTextColor(context.getResources().getColor(R.color.grayfilter));
                        } else {
                            holder.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.basecolorselectlistLight));
                            holder.tvGroupName.setTextColor(context.getResources().getColor(R.color.grayfilter));
                        }
                        notifyItemChanged(i);
                    }
                }
                // The filter receives the raw group name, lower-cased, not the display label.
                parentFrag.filterbyIdleMethod(arrayList.get(position).getGroupName().toLowerCase());
            }
        });

        try {
            // Integer.parseInt throws NumberFormatException when the stored column is not a
            // number; only that exception is caught, and the row then keeps the colors its
            // recycled view already had.
            LogUtils.debug("Adapter ", "Idle is ? " + GraphicalFilter.arrayilde[Integer.parseInt(GtropyLocationApplication.getIdle_column()) - 1]);
            if (GraphicalFilter.arrayilde[Integer.parseInt(GtropyLocationApplication.getIdle_column()) - 1].equalsIgnoreCase(arrayList.get(position).getGroupName())) {
                rowIndex = position;

                // Both themes use the same selected background and differ only in text color.
                if (GtropyLocationApplication.getThemenew(context) == 0) {
                    holder.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.filtercolorListDark));
                    holder.tvGroupName.setTextColor(context.getResources().getColor(R.color.common_action_bar_splitter));
                } else {
                    holder.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.filtercolorListDark));
                    holder.tvGroupName.setTextColor(context.getResources().getColor(R.color.white));
                }

                // Brings the selected chip into view, offset 20 px from the start edge, once per
                // selection.
                if (scrolledIndex != rowIndex) {
                    scrolledIndex = rowIndex;
                    ll.scrollToPositionWithOffset(rowIndex, 20);
                }

            } else {

                // Unselected rows get the dark list background under theme 0 and a white
                // background otherwise, with grey text in both.
                if (GtropyLocationApplication.getThemenew(context) == 0) {
                    holder.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.basecolorselectlistDark));
                    holder.tvGroupName.setTextColor(context.getResources().getColor(R.color.grayfilter));
                } else {
                    holder.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.tvGroupName.setTextColor(context.getResources().getColor(R.color.grayfilter));
                }

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Holds the card that receives the click listener and the label whose colors are changed.
     */
    public class GroupGraphViewHolder extends RecyclerView.ViewHolder {

        private TextView tvGroupName;
        private CardView item;

        public GroupGraphViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            tvGroupName = itemView.findViewById(R.id.tv_group_name);

        }
    }

}
