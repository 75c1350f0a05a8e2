/*
 * Shows one card per GroupModelOne with the short name, the full name as a scrolling marquee, a
 * vehicle count padded to two digits, and colours taken from the model. A tap on a card is passed
 * to the caller's OnItemClickListener with the group name and position. The adapter keeps the
 * caller's list itself rather than a copy, so changes made there appear after a notify call.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GridViewImages;
import com.evlato.gt.Common.GroupModelOne;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;

import java.util.ArrayList;
import java.util.Random;

public class DashboardGroupsAdapter extends RecyclerView.Adapter<DashboardGroupsAdapter.MyViewHolder> {


    private ArrayList<GroupModelOne> groupsModels;
    private final String[] text_color = {"#700D0D", "#172272", "#013A2F", "#B23E0C", "#421717", "#680733", "#194E4F", "#7F5018", "#272466", "#232326", "#013F33", "#034A63", "#454849", "#013535", "#47400C"};
    private final String[] background_color = {"#C63E3E", "#5c6abc", "#489b8b", "#d89568", "#773737", "#932758", "#59b2bf", "#d19a52", "#7165c7", "#5f6170", "#53c480", "#047db2", "#b2b6b7", "#3d8484", "#938b4e"};
    private Context context;
    private GridViewImages gridViewImages;
    private final OnItemClickListener listener;


    public DashboardGroupsAdapter(ArrayList<GroupModelOne> groups, Context context, OnItemClickListener listener) {

        this.groupsModels = groups;
        this.context = context;
        gridViewImages = new GridViewImages(context);
        this.listener = listener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View itemView;

        // Both theme branches inflate the same layout, so the theme setting does not change the
        // item.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
             itemView = LayoutInflater.from(context)
                    .inflate(R.layout.dashboard_group_recycler_item_one, parent, false);
        } else {
             itemView = LayoutInflater.from(context)
                    .inflate(R.layout.dashboard_group_recycler_item_one, parent, false);
        }

        // With a single group, the item's main layout is stretched to fill the parent in both
        // directions.
        if (groupsModels.size() == 1) {
            LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            itemView.findViewById(R.id.main_layout).setLayoutParams(mParam);
        }

      if (groupsModels.size() == 2) {
          final float scale = context.getResources().getDisplayMetrics().density;

          itemView.findViewById(R.id.main_layout);

            }
        MyViewHolder mh = new MyViewHolder(itemView);
        return mh;
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.group_name_small_1.setText(groupsModels.get(position).getGroup_name_small());
        holder.group_name_complete_1.setText(groupsModels.get(position).getGroup_name());
        holder.group_name_complete_1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.group_name_complete_1.setSelected(true);
        // Counts below ten get a leading zero, so 7 shows as "07" while 12 shows as "12".
        if (groupsModels.get(position).getNumberofvehicles() < 10) {
            holder.group_count_1.setText("0" + groupsModels.get(position).getNumberofvehicles());
        } else {
            holder.group_count_1.setText("" + groupsModels.get(position).getNumberofvehicles());
        }
        LogUtils.debug("GroupAdapter", "count " + groupsModels.get(position).getNumberofvehicles());
        Random rnd = new Random();

        int num = rnd.nextInt(15);
        // Both colours come from the model as strings; Color.parseColor throws
        // IllegalArgumentException for a string it can't parse, and nothing here catches it.
        holder.card.setCardBackgroundColor(Color.parseColor(groupsModels.get(position).getBackgroundColor()));
        holder.group_name_complete_1.setBackgroundColor(Color.parseColor(groupsModels.get(position).getTextColor()));

        // The listener keeps the position captured at bind time, so if items move without a rebind
        // it reports the old index and name.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onItemClick(v, groupsModels.get(position).getGroup_name(),position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return groupsModels.size();
    }

    /**
     * Receives the tapped card view, the group's full name and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, String item, int pos);
    }



    /**
     * Caches the card, main layout and three text views for one group item.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView group_count_1, group_name_small_1, group_name_complete_1;
        private LinearLayout main_layout;
        private CardView card;

        public MyViewHolder(View itemView) {
            super(itemView);


            group_count_1 = (TextView) itemView.findViewById(R.id.group_count_1);
            group_name_small_1 = (TextView) itemView.findViewById(R.id.group_name_small_1);
            group_name_complete_1 = (TextView) itemView.findViewById(R.id.group_name_complete_1);
            main_layout = (LinearLayout) itemView.findViewById(R.id.main_layout);
            card = (CardView) itemView.findViewById(R.id.card);

        }


    }
}
