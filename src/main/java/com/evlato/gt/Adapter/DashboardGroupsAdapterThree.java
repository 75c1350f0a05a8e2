/*
 * Binds a list of GroupsModel entries to dashboard rows where each entry carries two groups, shown
 * side by side on a first and a second card. onBindViewHolder fills in names, zero-padded vehicle
 * counts, fonts and card colors from the model. When the model lacks colors it falls back to a
 * random pair from the two color arrays. Each card's click reports a group name and a flattened
 * group index to the OnItemClickListener given at construction. The adapter reads groupsModels
 * directly, so the caller must notify it after changing that list.
 */
package com.evlato.gt.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GridViewImages;
import com.evlato.gt.Common.GroupsModel;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;

import java.util.ArrayList;
import java.util.Random;

public class DashboardGroupsAdapterThree extends RecyclerView.Adapter<DashboardGroupsAdapterThree.MyViewHolder> {
    private ArrayList<GroupsModel> groupsModels;
    private Context context;
    private GridViewImages gridViewImages;
    //provide text and background colors
    private final String text_color[] = new String[] {"#700D0D","#172272","#013A2F","#B23E0C","#421717","#680733","#194E4F","#7F5018","#272466","#232326","#013F33","#034A63","#454849","#013535","#47400C"};
    /**
     * Paired with text_color by index. Both arrays hold 15 entries, which matches the nextInt(15)
     * bound in onBindViewHolder, so one random index picks a matching text and background color.
     */
    private final String background_color[] = new String[] {"#C63E3E","#5c6abc","#489b8b","#d89568","#773737","#932758","#59b2bf","#d19a52","#7165c7","#5f6170","#53c480","#047db2","#b2b6b7","#3d8484","#938b4e"};


    /**
     * Callback for taps on either card, invoked from the click handlers that onBindViewHolder
     * attaches.
     */
    private final OnItemClickListener listener;

    public DashboardGroupsAdapterThree(ArrayList<GroupsModel> groupsModels, Context context, OnItemClickListener listener) {
        this.groupsModels = groupsModels;
        this.context = context;
        gridViewImages = new GridViewImages(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        if (GtropyLocationApplication.getThemenew(context)==0)
            view= LayoutInflater.from(context).inflate(R.layout.dashboard_group_recycler_item, viewGroup, false);
        else
            view= LayoutInflater.from(context).inflate(R.layout.dashboard_group_recycler_item, viewGroup, false);

        MyViewHolder myViewHolder=new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        myViewHolder.group_name_small_1.setText(groupsModels.get(position).getGroup_name_small());

        // A new random index is drawn on every bind, so a row without model colors can show a
        // different color pair each time it is rebound, for example after scrolling away and back.
        Random  rand = new Random();
        int rand_int1 = rand.nextInt(15);
        // Model colors are used only when both the text and background colors are present.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (groupsModels.get(position).getTextColor() != null && groupsModels.get(position).getBackgroundColor() != null) {
            myViewHolder.iv_card1.setBackgroundColor(Color.parseColor(groupsModels.get(position).getTextColor()));
            myViewHolder.first_card.setCardBackgroundColor(Color.parseColor(groupsModels.get(position).getBackgroundColor()));


        } else {
            myViewHolder.iv_card1.setBackgroundColor(Color.parseColor(text_color[rand_int1]));
            myViewHolder.first_card.setCardBackgroundColor(Color.parseColor(background_color[rand_int1]));
        }
        // The second card shows only for a non-null, non-empty second short name. INVISIBLE rather
        // than GONE keeps the card's space in the layout.
        if (groupsModels.get(position).getGroup_name_small2() != null && !groupsModels.get(position).getGroup_name_small2().equalsIgnoreCase("")) {
            myViewHolder.secondCard.setVisibility(View.VISIBLE);
            myViewHolder.group_name_small_2.setText(groupsModels.get(position).getGroup_name_small2());

        }
        else
            myViewHolder.secondCard.setVisibility(View.INVISIBLE);



        myViewHolder.group_name_complete_1.setText(groupsModels.get(position).getGroup_name());
        myViewHolder.group_name_complete_2.setText(groupsModels.get(position).getGroup_name2());
        // Counts below 10 get a leading zero, so 7 shows as "07" while 12 shows as "12".
        if (groupsModels.get(position).getNumberofvehicles() >= 10)
            myViewHolder.group_count_1.setText("" + groupsModels.get(position).getNumberofvehicles());
        else
            myViewHolder.group_count_1.setText("0" + groupsModels.get(position).getNumberofvehicles());


        // Both typefaces are loaded from assets on each bind. The bebasneue file is held in the
        // variable named ABeeZee and is applied only to the counts.
        final Typeface ABeeZee = Typeface.createFromAsset(context.getAssets(), "fonts/bebasneue_regular.ttf");
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/keepcalm.ttf");


        myViewHolder.group_name_complete_1.setTypeface(typeFace);
        myViewHolder.group_name_complete_2.setTypeface(typeFace);
        myViewHolder.group_name_small_1.setTypeface(typeFace);
        myViewHolder.group_name_small_2.setTypeface(typeFace);
        myViewHolder.group_count_1.setTypeface(ABeeZee);




        if (groupsModels.get(position).getNumberofvehicles2() >= 10)
            myViewHolder.group_count_2.setText("" + groupsModels.get(position).getNumberofvehicles2());
        else
            myViewHolder.group_count_2.setText("0" + groupsModels.get(position).getNumberofvehicles2());


        // Reads the visibility set earlier in this same bind, so this block must stay after the
        // second-name check. When the card is hidden or textColor2 is null, this bind does not set
        // the second card's colors.
        if (myViewHolder.secondCard.getVisibility() == View.VISIBLE && groupsModels.get(position).getTextColor2() != null) {
            myViewHolder.group_count_2.setTypeface(ABeeZee);
            myViewHolder.iv_card2.setBackgroundColor(Color.parseColor(groupsModels.get(position).getTextColor2()));

            // The second background color is applied only if present, separately from the text
            // color check above.
            if (groupsModels.get(position).getBackgroundColor2() != null)
                myViewHolder.secondCard.setCardBackgroundColor(Color.parseColor(groupsModels.get(position).getBackgroundColor2()));

        }





        // MARQUEE ellipsizing scrolls long full names, and a TextView runs its marquee only while
        // selected, hence setSelected(true) below.
        myViewHolder.group_name_complete_1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        myViewHolder.group_name_complete_2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        myViewHolder.group_name_complete_1.setSelected(true);
        myViewHolder.group_name_complete_2.setSelected(true);
        // each row holds two groups, so the clicked group's index is derived from the row position
        myViewHolder.first_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the bind-time position, so row 3 reports index 6 here and index 7 from the
                // second card.
                listener.onItemClick(v, groupsModels.get(position).getGroup_name(), position*2);
                }
        });

        myViewHolder.secondCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onItemClick(v, groupsModels.get(position).getGroup_name2(), (position*2)+1);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts models, not groups, because each model fills one row with up to two groups.
        int count = groupsModels.size();
        return count;
    }

    /**
     * Caches the row's two-card views, looked up once per inflated view so that binds avoid
     * repeated lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView group_count_1, group_count_2, group_name_small_1, group_name_small_2, group_name_complete_1, group_name_complete_2;
        private CardView secondCard, first_card;
        private ImageView iv_card1, iv_card2;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            group_count_1 = itemView.findViewById(R.id.group_count_1);
            group_count_2 = itemView.findViewById(R.id.group_count_2);
            group_name_small_1 = itemView.findViewById(R.id.group_name_small_1);
            group_name_small_2 = itemView.findViewById(R.id.group_name_small_2);
            group_name_complete_1 = itemView.findViewById(R.id.group_name_complete_1);
            group_name_complete_2 = itemView.findViewById(R.id.group_name_complete_2);
            secondCard = itemView.findViewById(R.id.second_card);
            first_card = itemView.findViewById(R.id.first_card);
            iv_card1 = itemView.findViewById(R.id.iv_card1);
            iv_card2 = itemView.findViewById(R.id.iv_card2);

        }




    }

    /**
     * Receives the tapped card view, that card's full group name and its flattened index:
     * position*2 for the first card and position*2+1 for the second.
     */
    public interface OnItemClickListener{
        void onItemClick(View item, String group, int position);
    }
}
