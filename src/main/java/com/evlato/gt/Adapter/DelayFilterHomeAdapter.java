/*
 * Shows delay buckets as a row of selectable filter items for VehicleListActivity. The selected
 * bucket is kept outside the adapter, as a 1-based column string in GtropyLocationApplication. A
 * click writes that value, restyles the other rows and asks the activity to filter. Each bind
 * reads the value back, uses it to index GraphicalFilter.arraydelay and highlights the row whose
 * raw group name matches that entry. The first bind that finds the selected row also scrolls it
 * into view.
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
import com.evlato.gt.Fragments.DialogFragments.GraphicalFilter;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.GroupModel;

import java.util.ArrayList;

public class DelayFilterHomeAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position of the selected row, set both by clicks and by binds that find the stored
     * selection.
     */
    private int rowIndex;
    private RecyclerView rvGroupFilter;
    private Context context;
    private ArrayList<GroupModel> arrayList;
    private VehicleListActivity parentFrag;
    private LinearLayoutManager ll;
    /**
     * Starts at -1 so that the first bind finding a selected row scrolls to it; later binds of
     * that same row do not scroll again.
     */
    private int scrolledIndex = -1;
    private int position1 = -1;
    private String val = "";

    /**
     * Display label for the row being bound; one field shared by all binds and rewritten on each.
     */
    private String name;


    public DelayFilterHomeAdapter(Activity context, ArrayList<GroupModel> arrayList, VehicleListActivity frag, RecyclerView rvGroupFilter, int rowIndex, LinearLayoutManager ll, String val) {
        this.context = context;
        this.arrayList = arrayList;
        this.parentFrag = frag;
        this.rvGroupFilter = rvGroupFilter;
        this.rowIndex = rowIndex;
        this.ll = ll;
        this.val = val;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_item_layout_home, parent, false);
        RecyclerView.ViewHolder vh = new GroupGraphViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

        final GroupGraphViewHolder holder = (GroupGraphViewHolder) holder1;

        LogUtils.debug("Trip Filter Adapter " , " Row Index ? " + GtropyLocationApplication.getDelay() + " position ? " + arrayList.get(position).getGroupName());


        // Maps the raw bucket keys to display labels. Any name not listed here is shown as "16+
        // hours".
        if (arrayList.get(position).getGroupName().equalsIgnoreCase("No Delay")){
            name = "No Delay";
        }
        else if (arrayList.get(position).getGroupName().equalsIgnoreCase("0-6")){
            name = ">0-2 hours";
        }
        else if (arrayList.get(position).getGroupName().equalsIgnoreCase("6-12")){
            name = "2-4 hours";
        }
        else if (arrayList.get(position).getGroupName().equalsIgnoreCase("12-18")){
            name = "4-8 hours";
        }
        else if (arrayList.get(position).getGroupName().equalsIgnoreCase("18-24")){
            name = "8-16 hours";
        }
        else
            name = "16+ hours";
        holder.tvGroupName.setText(name);

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the bind-time value captured by this listener.
                rowIndex = position;

                // Stored 1-based, so tapping position 2 writes "3". The bind below turns that back
                // into index 2 of arraydelay.
                GtropyLocationApplication.setDelay_column(String.valueOf(position + 1));
                holder.item.setAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in));
                // Rebinding this row lets the bind-time check below apply the highlight from the
                // stored column.
                notifyItemChanged(position);
                for (int i = 0; i < arrayList.size(); i++) {
                    if (i != rowIndex) {
                        // findViewHolderForAdapterPosition returns null for rows that are not laid
                        // out, and instanceof is false for null, so only visible rows are restyled
                        // directly. The notifyItemChanged call then makes every other row rebind.
                        RecyclerView.ViewHolder other = ((RecyclerView) holder.itemView.getParent()).findViewHolderForAdapterPosition(i);
                        if (other instanceof GroupGraphViewHolder) {
                            GroupGraphViewHolder row = (GroupGraphViewHolder) other;
                            if (GtropyLocationApplication.getThemenew(context)==0){
                                row.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.basecolorselectlistLight));
                                row.tvGroupName.setTextColor(context.getResources().getColor(R.color.grayfilter));
                            }
                            else{
                                row.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.basecolorselectlistLight));
                                row.tvGroupName.setTextColor(context.getResources().getColor(R.color.grayfilter));
                            }
                        }

                        notifyItemChanged(i);
                    }
                }

                // Passes the lower-cased raw key, such as "0-6", not the display label.
                parentFrag.filterbyDelayMethod("" + arrayList.get(position).getGroupName().toLowerCase());
            }
        });

        // Only NumberFormatException is caught, as when the stored column is not an integer
        // string. In that case the row's colors are not updated in this bind.
        try {
            LogUtils.debug("Adapter " , "Idle is ? " + GraphicalFilter.arraydelay[Integer.parseInt(GtropyLocationApplication.getDelay_column()) - 1]);
            // Selected when the arraydelay entry at the stored column minus one equals this row's
            // raw group name, ignoring case.
            if (GraphicalFilter.arraydelay[Integer.parseInt(GtropyLocationApplication.getDelay_column()) - 1].equalsIgnoreCase(arrayList.get(position).getGroupName())) {
                rowIndex = position;
                if (GtropyLocationApplication.getThemenew(context)==0){
                    holder.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.filtercolorListDark));
                    holder.tvGroupName.setTextColor(context.getResources().getColor(R.color.common_action_bar_splitter));
                }
                else{
                    holder.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.filtercolorListDark));
                    holder.tvGroupName.setTextColor(context.getResources().getColor(R.color.white));
                }

                // Scrolls the selected row into view, 20 px from the start, once per selection.
                if (scrolledIndex != rowIndex) {
                    scrolledIndex = rowIndex;
                    ll.scrollToPositionWithOffset(rowIndex,20);
                }
            } else {
                // Styling for rows that are not selected: theme 0 gets the dark base background,
                // and any other theme gets the light one.
                if (GtropyLocationApplication.getThemenew(context)==0){
                    holder.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.basecolorselectlistDark));
                    holder.tvGroupName.setTextColor(context.getResources().getColor(R.color.grayfilter));
                }
                else {
                    holder.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.basecolorselectlistLight));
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
     * Holds the clickable card and its label.
     */
    public class GroupGraphViewHolder extends RecyclerView.ViewHolder {

        private CardView item;
        private TextView tvGroupName;


        public GroupGraphViewHolder(View itemView) {
            super(itemView);
            item = (CardView) itemView.findViewById(R.id.item);
            tvGroupName = (TextView) itemView
                    .findViewById(R.id.tv_group_name);

        }
    }
}
