/*
 * Shows toll plazas in a RecyclerView with the same cell layouts as TollPlazaAdapter: a two-digit
 * rank, the plaza name, a whole-number count and a formatted sum. Unlike that adapter it has no
 * row cap. Its ViewHolder looks up the four text views once per inflated view, so binding only
 * sets text.
 */
package com.evlato.gt.fastagModule.fastagAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.utils;
import com.evlato.gt.fastagModule.fastagModelClasses.Toll_Plazas_Model;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class TollPlazaHorzontalAdapter extends RecyclerView.Adapter<TollPlazaHorzontalAdapter.ViewHolder> {
    Context context;
    ArrayList<Toll_Plazas_Model> tollPlazalist;

    public TollPlazaHorzontalAdapter(Context context, ArrayList<Toll_Plazas_Model> users) {
        this.context = context;
        this.tollPlazalist = users;
    }


    @Override
    public TollPlazaHorzontalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // A getThemenew result of 0 picks the dark cell layout; any other value picks the light
        // one.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_ten_plaza_grid_item_dark, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_ten_plaza_grid_item, parent, false);
        }
        return new ViewHolder(view);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView griditemnumber;
        private TextView tollplazaname;
        private TextView meantv;
        private TextView totalamount;

        public ViewHolder(View itemView) {
            super(itemView);
            griditemnumber = (TextView) itemView.findViewById(R.id.gridnumber);
            tollplazaname = (TextView) itemView.findViewById(R.id.toll_plaza_name);
            meantv = (TextView) itemView.findViewById(R.id.mean);
            totalamount = (TextView) itemView.findViewById(R.id.total_amount);
        }
    }

    @Override
    public int getItemCount() {
        // Every plaza in the list gets a cell.
        return tollPlazalist.size();
    }


    @Override
    public void onBindViewHolder(TollPlazaHorzontalAdapter.ViewHolder holder, int position) {
        Toll_Plazas_Model dataModel = tollPlazalist.get(position);
        NumberFormat formatter = new DecimalFormat("00");

        // Rank is position plus one with the "00" pattern: position 8 shows "09" and position 99
        // shows "100".
        holder.griditemnumber.setText(formatter.format((position)+1));
        holder. tollplazaname.setText(dataModel.getToll_plaza_name());

        // intValue drops any fraction of the count before it is shown.
        holder.meantv.setText(String.valueOf(dataModel.getCount().intValue()));
        // The sum goes through utils.doubleValueFormat and then utils.formatvalue before the
        // currency sign is put in front.
        holder.totalamount.setText("\u20b9" + utils.formatvalue(utils.doubleValueFormat(dataModel.getSum())));

    }
}
