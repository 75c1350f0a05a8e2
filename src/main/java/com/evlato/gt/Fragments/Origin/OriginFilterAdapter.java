/*
 * Shows a horizontal row of origin names and highlights the one matching the application-wide
 * selected origin. Binding reads that global selection to pick colors for each row and scrolls the
 * list once to a newly selected row. A tap stores the tapped name as the new selection, requests
 * rebinds so the highlight moves, and passes the upper-cased name to the owning screen's
 * filterbyOrigin.
 */
package com.evlato.gt.Fragments.Origin;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class OriginFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Holds the name of whichever row was bound last; it is overwritten on every bind.
     */
    String name;
    private Context context;
    private ArrayList<GroupModel> arrayList;
    private VehicleListActivity parentFrag;
    private RecyclerView rvGroupFilter;
    /**
     * Index of the selected row; it starts as the position passed in and is reset on each tap or
     * when a bind finds the matching row.
     */
    private int rowIndex;
    private LinearLayoutManager ll;
    /**
     * Last row the list was scrolled to, so a row that is rebound again without a new selection
     * does not scroll the list again.
     */
    private int scrolledIndex = -1;
    private int position1 = -1;
    private String val = "";

    public OriginFilterAdapter(Activity context, ArrayList<GroupModel> arrayList, VehicleListActivity parentFrag, RecyclerView rvGroupFilter, int position, LinearLayoutManager ll, String val)
    {
        this.context = context;
        this.arrayList = arrayList;
        this.parentFrag = parentFrag;
        this.rvGroupFilter = rvGroupFilter;
        this.rowIndex = position;
        this.ll = ll;
        this.val = val;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item_layout_home,
                parent, false);
        return new GroupGraphViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder1, final int position)
    {
        // The cast holds because onCreateViewHolder only ever creates GroupGraphViewHolder
        // instances.
        final GroupGraphViewHolder holder = (GroupGraphViewHolder) holder1;
        LogUtils.debug("Trip Filter Adapter "," Row Index ? "+ GtropyLocationApplication.getSelectedOrigin() +" position ? "+arrayList.get(position).getGroupName());

        name = arrayList.get(position).getGroupName();

        holder.tvGroupName.setText(name);
        holder.item.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // position is the one captured when this row was bound, so the listener acts on
                // that row's entry in the list.
                rowIndex = position;
                // Storing the selection globally is what makes the next bind of each row pick the
                // highlighted or plain colors.
                GtropyLocationApplication.setSelectedOrigin(arrayList.get(position).getGroupName());
                holder.item.setAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in));
                // Rebinds the tapped row so the branch below paints it highlighted.
                notifyItemChanged(position);

                // For a list of three origins with row 1 tapped, rowIndex is 1 and rows 0 and 2
                // are rebound, so an earlier highlight is repainted in plain colors.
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

                // The name goes out in upper case; the match below ignores case, so the stored
                // name still lines up with the row.
                parentFrag.filterbyOrigin(arrayList.get(position).getGroupName().toUpperCase());

            }
        });

        try

        {
            LogUtils.debug("ORIGIN ", "ORIGIN is ? " + GtropyLocationApplication.getSelectedOrigin());

            // A row counts as selected when its name equals the stored origin, ignoring case; the
            // application value decides this, not rowIndex.
            if (GtropyLocationApplication.getSelectedOrigin().equalsIgnoreCase(arrayList.get(position).getGroupName())) {
                rowIndex = position;
                // Theme value 0 picks the dark palette; both palettes share the highlighted
                // background and differ only in text color.
                if (GtropyLocationApplication.getThemenew(context) == 0) {
                    holder.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.filtercolorListDark));
                    holder.tvGroupName.setTextColor(context.getResources().getColor(R.color.common_action_bar_splitter));

                } else {
                    holder.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.filtercolorListDark));
                    holder.tvGroupName.setTextColor(context.getResources().getColor(R.color.white));
                }
                // Brings the selected row into view, placed 20 px from the start edge, once per
                // selection.
                if (scrolledIndex != rowIndex) {
                    scrolledIndex = rowIndex;
                    ll.scrollToPositionWithOffset(rowIndex, 20);
                }
            } else {
                // Rows that do not match get a dark or white background by theme, with gray text
                // in both.
                if (GtropyLocationApplication.getThemenew(context) == 0) {
                    holder.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.basecolorselectlistDark));
                    holder.tvGroupName.setTextColor(context.getResources().getColor(R.color.grayfilter));
                } else {
                    holder.tvGroupName.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.tvGroupName.setTextColor(context.getResources().getColor(R.color.grayfilter));
                }
            }

        } catch (
                NumberFormatException e)

        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount()
    {
        return arrayList.size();
    }

    public class GroupGraphViewHolder extends RecyclerView.ViewHolder
    {
        private CardView item;
        private TextView tvGroupName;

        public GroupGraphViewHolder(@NonNull View itemView)
        {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            tvGroupName = itemView.findViewById(R.id.tv_group_name);
        }
    }
}
