package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlato.gt.R;
import com.evlato.gt.Vo.VListAXNmenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of a vehicle's options (icon and name per VListAXNmenu) in the option dialogs.
 * getItem gives the VListAXNmenu; views holds the row shown at each position, for the tutorials
 * that point at them.
 */
public class GridMenuAdapter extends BaseAdapter {

    public List<View> views = new ArrayList<>();
    private final LayoutInflater inflater;
    private final int rowLayout;
    private final ArrayList<VListAXNmenu> menu;

    public GridMenuAdapter(Context context, int rowLayout, ArrayList<VListAXNmenu> menu, boolean isFleet) {
        this.inflater = LayoutInflater.from(context);
        this.rowLayout = rowLayout;
        this.menu = menu;
    }

    @Override
    public int getCount() {
        return menu.size();
    }

    @Override
    public Object getItem(int position) {
        return menu.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(rowLayout, parent, false);
        VListAXNmenu item = menu.get(position);
        ((ImageView) row.findViewById(R.id.grid_iv)).setImageResource(item.icon);
        ((TextView) row.findViewById(R.id.grid_tv)).setText(item.names);
        while (views.size() <= position) {
            views.add(null);
        }
        views.set(position, row);
        return row;
    }
}
