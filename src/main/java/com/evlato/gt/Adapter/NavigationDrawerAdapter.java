/*
 * Renders navigation drawer entries from a list of NavItemVo, one title and one tinted icon per
 * row. Each bind reads the theme from GtropyLocationApplication and tints the icon white for theme
 * 0 or with the light-theme text color otherwise. delete removes an entry from the caller's list
 * and tells the RecyclerView to animate the removal. getItemForWonder returns one entry chosen by
 * a fixed index.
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

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {
    /**
     * These two fields are static, so every instance of this adapter class shares them.
     */
    public static RelativeLayout settinglayout;
    public static Animation blink;
    /**
     * Starts as an immutable empty list, which the constructor replaces with the caller's list.
     */
    List<NavItemVo> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public NavigationDrawerAdapter(Context context, List<NavItemVo> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void delete(int position) {
        // Removes from the caller's list itself, which must support remove; an index outside
        // 0..size-1 throws IndexOutOfBoundsException before notifyItemRemoved runs.
        data.remove(position);
        notifyItemRemoved(position);

    }


    /**
     * Returns the eighth entry (index 7, where DrawerFragment puts the extra entry), or null when
     * the list has fewer than eight items.
     */
    public NavItemVo getItemForWonder(){

        try {
            // Any exception, not only an index past the end, is turned into null.
            return data.get(7);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.drawer_item_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;

    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NavItemVo current = data.get(position);


        holder.title.setText(current.getTitle());
        // A Resources.NotFoundException from the icon lookup is printed, and binding continues on
        // to the tint.
        try {
            holder.imgIcon.setImageResource(current.getIcon());

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // The tint is set on every bind after the image, so a recycled row always gets the current
        // theme's tint.
        if (GtropyLocationApplication.getThemenew(context) == 0) {

            holder.imgIcon.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.white)));
        } else {
            holder.imgIcon.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.text_color_light_theme)));
        }

        if (GtropyLocationApplication.getLoginType(context) == 1 && position == 2) {
            if (!GtropyLocationApplication.getRegisterSuccessful(context).equals("true")) {
                if (!(GtropyLocationApplication.getLoginType(context) == utils.VERY_BASIC)) {

                }
            }
        } else if (GtropyLocationApplication.getLoginType(context) == 2 && position == 3) {
            if (!GtropyLocationApplication.getRegisterSuccessful(context).equals("true")) {
                if (!(GtropyLocationApplication.getLoginType(context) == utils.VERY_BASIC)) {

                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the title, the icon, a divider view and the whole-row layout by id; the bind sets
     * only the title and the icon.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imgIcon;
        RelativeLayout layout;
        View view;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            imgIcon = itemView.findViewById(R.id.icon);
            view = itemView.findViewById(R.id.viewLine);
            layout = itemView.findViewById(R.id.wholeLayout);
        }
    }
}
