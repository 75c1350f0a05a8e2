/*
 * Binds a list of NavItemVo drawer entries into RecyclerView rows, each showing a title and an
 * icon on a background picked from the stored theme setting. The constructor keeps the caller's
 * list by reference, so delete, binding and the item count all work on that same list. delete
 * removes one entry and notifies the RecyclerView of just that position. Each view holder records
 * the layout's default title colors and icon tint once, so binding can restore them on rows that
 * were recolored for position 3.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.NavItemVo;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerPrimaryDashboardAdapter extends RecyclerView.Adapter<NavigationDrawerPrimaryDashboardAdapter.MyViewHolder> {

    /**
     * The empty default is always replaced in the constructor by the list passed in, which is
     * stored as is, not copied.
     */
    List<NavItemVo> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    public static RelativeLayout settinglayout;
    public static Animation blink;

    public NavigationDrawerPrimaryDashboardAdapter(Context context, List<NavItemVo> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * The entry is removed before the notify call so the item count already matches when the
     * RecyclerView animates the removal; a position outside the list makes List.remove throw
     * IndexOutOfBoundsException.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the ninth entry (index 8); with fewer than nine entries, or on any other exception,
     * the caller gets null instead of an exception.
     */
    public NavItemVo getItemForWonder() {

        try {
            return data.get(8);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's layout params are resolved.
        View view = inflater.inflate(R.layout.primary_dashboard_drawer_item_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NavItemVo current = data.get(position);
        holder.title.setText(current.getTitle());
        // A stored theme of 0 picks the dark card background; any other value picks the light one.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.card_sub_background_dark));
        } else {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.card_sub_background_light));
        }

        holder.imgIcon.setBackground(context.getResources().getDrawable(R.drawable.ic_icon_base_dark));
        // Holders are recycled, so the else branch must restore the captured defaults; without it
        // a holder that once showed position 3 would keep the logout color at another position.
        if (position == 3) {
            holder.title.setTextColor(ColorStateList.valueOf(context.getResources().getColor(R.color.logout_text_color)));
            holder.imgIcon.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.logout_text_color)));
        } else {
            holder.title.setTextColor(holder.defaultTitleColors);
            holder.imgIcon.setImageTintList(holder.defaultIconTint);
        }
        // A missing icon resource only prints a stack trace, so binding the rest of the row is not
        // interrupted.
        try {
            holder.imgIcon.setImageResource(current.getIcon());

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        if (GtropyLocationApplication.getLoginType(context) == 1 && (position == 2)) {
            if (!GtropyLocationApplication.getRegisterSuccessful(context).equals("true")) {
                if (GtropyLocationApplication.getLoginType(context) == utils.VERY_BASIC) {


                }
            }
        } else if (GtropyLocationApplication.getLoginType(context) == 2 && (position == 3)) {
            if (!GtropyLocationApplication.getRegisterSuccessful(context).equals("true")) {
                if (GtropyLocationApplication.getLoginType(context) == utils.VERY_BASIC) {


                }
            }
        }
    }


    @Override
    public int getItemCount() {

        return data.size();
    }

    /**
     * Caches the row's child views so binding does no lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imgIcon;
        View view;
        RelativeLayout layout;
        ColorStateList defaultTitleColors;
        ColorStateList defaultIconTint;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            imgIcon = itemView.findViewById(R.id.icon);
            view = itemView.findViewById(R.id.viewLine);
            layout = itemView.findViewById(R.id.wholeLayout);
            // Captured at construction, before any bind recolors the views, so these are the
            // layout's own values.
            defaultTitleColors = title.getTextColors();
            // May be null when the layout sets no tint; passing null back later clears any tint
            // set for position 3.
            defaultIconTint = imgIcon.getImageTintList();

        }
    }
}
