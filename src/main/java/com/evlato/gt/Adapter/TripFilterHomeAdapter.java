/*
 * Shows a row of filter chips, one per group, and highlights the chip whose name matches the value
 * stored through GtropyLocationApplication.setDonut. The highlight is not kept in the adapter.
 * Each bind compares the stored value with the row's name, so a click only has to store the new
 * name and ask for the rows to be rebound. After storing it, the click passes the lower-cased name
 * to the parent VehicleListActivity to filter its list. The layout manager passed in is used to
 * scroll the selected chip into view.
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
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.GroupModel;

import java.util.ArrayList;

public class TripFilterHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<GroupModel> arrayList;
    private Context context;
    /**
     * Set to the last row bound as selected or clicked. It decides which row the scroll and the
     * click loop treat as current; it does not decide what is drawn.
     */
    private int rowIndex;
    private LinearLayoutManager ll;
    /**
     * Index of the last row scrolled to. It starts at -1, so the first selected row always
     * scrolls.
     */
    private int scrolledIndex = -1;
    private VehicleListActivity parentFrag;
    private RecyclerView rvGroupFilter;
    private int position1 = -1;
    private String val = "";


    public TripFilterHomeAdapter(Activity context, ArrayList<GroupModel> arrayList, VehicleListActivity parentFrag,
                                 RecyclerView rvGroupFilter, int rowIndex, LinearLayoutManager ll, String val) {
        this.context = context;
        this.arrayList = arrayList;
        this.parentFrag = parentFrag;
        this.rvGroupFilter = rvGroupFilter;
        this.rowIndex = rowIndex;
        this.ll = ll;
        this.val = val;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item_layout_home, parent, false);
        return new GroupGraphViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder1, final int position) {
        final GroupGraphViewHolder holder = ((GroupGraphViewHolder) holder1);

        LogUtils.debug("Trip Filter Adapter ", " Row Index ? "+rowIndex+" position ? "+position);
        holder.tvGroupName.setText(arrayList.get(position).getGroupName());

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // position is the value captured when this holder was last bound.
                rowIndex = position;
                GtropyLocationApplication.setDonut(arrayList.get(position).getGroupName());
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
                holder.item.setAnimation(animation);
                // notifyItemChanged on the clicked row and on every other row makes each one
                // rebind, and the bind then colours each chip from the newly stored name.
                notifyItemChanged(position);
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

                // The filter gets the name in lower case, while the stored selection keeps its
                // original case for the highlight check.
                parentFrag.filterbyTripStatusMethod(arrayList.get(position).getGroupName().toLowerCase());
            }
        });

        String donut = GtropyLocationApplication.getDonut();
        // equals is case sensitive, so the stored value has to match the group name exactly for
        // the chip to be highlighted.
        if (donut.equals(arrayList.get(position).getGroupName())) {
            rowIndex = position;

            // Both themes use the same selected background; only the text color differs by theme.
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                holder.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.filtercolorListDark));
                holder.tvGroupName.setTextColor(context.getResources().getColor(R.color.common_action_bar_splitter));
            } else {
                holder.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.filtercolorListDark));
                holder.tvGroupName.setTextColor(context.getResources().getColor(R.color.white));
            }

            // Brings the selected chip into view, 20 pixels from the start edge, once per
            // selection.
            if (scrolledIndex != rowIndex) {
                scrolledIndex = rowIndex;
                ll.scrollToPositionWithOffset(rowIndex,20);
            }
        } else {
            // Unselected chips are reset on every bind because holders are reused and may still
            // carry an earlier highlight.
            if (GtropyLocationApplication.getThemenew(context) == 0) {
                holder.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.basecolorselectlistDark));
                holder.tvGroupName.setTextColor(context.getResources().getColor(R.color.grayfilter));
            } else {
                holder.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.basecolorselectlistLight));
                holder.tvGroupName.setTextColor(context.getResources().getColor(R.color.grayfilter));
            }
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
