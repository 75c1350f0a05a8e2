/*
 * Renders the dashboard's navigation drawer entries. It picks a dark or light row layout from the
 * theme when each holder is created, and fills in the title and icon at bind. The caller's list is
 * shared: delete removes from it and animates the removal, and getItemForWonder returns its ninth
 * entry. The theme is read only in onCreateViewHolder, so holders created before a theme change
 * keep their old layout until RecyclerView creates new ones.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.Vo.NavItemVo;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapterDashboard extends RecyclerView.Adapter<NavigationDrawerAdapterDashboard.MyViewHolder> {

    public static RelativeLayout settinglayout;
    public static Animation blink;
    /**
     * Starts as an immutable empty list, which the constructor replaces with the caller's list.
     */
    List<NavItemVo> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public NavigationDrawerAdapterDashboard(Context context, List<NavItemVo> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void delete(int position) {
        // The list passed in must support remove, and the position must lie within 0..size-1, or
        // remove throws before the notify call.
        data.remove(position);
        notifyItemRemoved(position);

    }


    public NavItemVo getItemForWonder() {

        try {
            // Index 8 is the ninth entry, so a list of eight or fewer entries returns null, as
            // does any other exception.
            return data.get(8);
        } catch (Exception e) {
            return null;
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // Theme 0 selects the dark layout and any other value the light one; both layouts must
        // provide the ids the holder looks up.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            view = inflater.inflate(R.layout.drawer_item_layout_dashboard, parent, false);
        } else {
            view = inflater.inflate(R.layout.drawer_item_layout_dashboard_light, parent, false);
        }
        MyViewHolder holder = new MyViewHolder(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        NavItemVo current = data.get(position);
        holder.title.setText(current.getTitle());

        try {
            //set image resource
            holder.imgIcon.setImageResource(current.getIcon());

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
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

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView imgIcon;
        RelativeLayout layout;
        View view;

        /**
         * Looks up the title, the icon, a divider view and the whole-row layout by id; the bind
         * sets only the title and the icon.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            imgIcon = (ImageView) itemView.findViewById(R.id.icon);
            view = itemView.findViewById(R.id.viewLine);
            layout = (RelativeLayout) itemView.findViewById(R.id.wholeLayout);

        }
    }
}
