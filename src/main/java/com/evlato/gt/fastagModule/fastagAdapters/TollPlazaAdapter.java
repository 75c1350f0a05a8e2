/*
 * Fills a grid of toll plazas, each cell showing a two-digit rank, the plaza name, a whole-number
 * count and a formatted sum after a currency sign. It extends ArrayAdapter, so getItem reads the
 * same list given to the constructor. getCount caps how many cells the grid asks for.
 */
package com.evlato.gt.fastagModule.fastagAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.fastagModule.fastagModelClasses.Toll_Plazas_Model;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TollPlazaAdapter extends ArrayAdapter<Toll_Plazas_Model> {

    Context context;
    ArrayList<Toll_Plazas_Model> tollPlazalist;

    public TollPlazaAdapter(Context context, ArrayList<Toll_Plazas_Model> users) {
        super(context, 0, users);
        this.context = context;
        this.tollPlazalist = users;
    }

    @Override
    public int getCount() {
        // Shows at most nine plazas: a list of 12 gives 9 cells, and a list of 5 gives 5.
        if (tollPlazalist.size() > 9 && tollPlazalist.size() > 4) {
            return 9;
        } else {
            return tollPlazalist.size();
        }
    }

    @Override
    public Toll_Plazas_Model getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the id 0.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a missing view is inflated, so the theme is read when a cell is first made and a
        // reused convertView keeps the layout it was built with.
        if (convertView == null) {
            if (GtropyLocationApplication.getThemenew(getContext()) == 0) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.top_ten_plaza_grid_item_dark, parent, false);
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.top_ten_plaza_grid_item, parent, false);
            }
        }
        Toll_Plazas_Model user = getItem(position);
        TextView griditemnumber = (TextView) convertView.findViewById(R.id.gridnumber);
        TextView tollplazaname = (TextView) convertView.findViewById(R.id.toll_plaza_name);
        TextView meantv = (TextView) convertView.findViewById(R.id.mean);
        TextView totalamount = (TextView) convertView.findViewById(R.id.total_amount);

        // Rank is position plus one padded to two digits, so position 0 shows "01".
        griditemnumber.setText(new DecimalFormat("00").format(position + 1));
        tollplazaname.setText(user.getToll_plaza_name());
        meantv.setText(String.valueOf(user.getCount().intValue()));
        totalamount.setText("\u20b9" + utils.formatvalue(utils.doubleValueFormat(user.getSum())));



        return convertView;
    }
}
