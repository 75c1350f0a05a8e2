/*
 * Supplies rows for a list of TollTransactionModel entries in a RecyclerView, inflating a dark or
 * light row layout from the app theme. Binding fetches the entry at the row's position but sets no
 * views, so each row shows its layout as inflated. updateList swaps the list reference and redraws
 * all rows.
 */
package com.evlato.gt.fastagModule.fastagAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.fastagModule.fastagModelClasses.TollTransactionModel;

import java.util.List;

public class TollTransationAdapter extends RecyclerView.Adapter<TollTransationAdapter.MyViewHolder> {
    Context context;
    private List<TollTransactionModel> alluserlist;

    public TollTransationAdapter(List<TollTransactionModel> alluserlist, Context context) {
        this.alluserlist = alluserlist;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rackitem;
        // A theme value of 0 selects the dark layout; any other value selects the light one.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            rackitem = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_toll_transaction_dark, parent, false);
        } else {
            rackitem = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_toll_transaction_light, parent, false);
        }

        return new MyViewHolder(rackitem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        TollTransactionModel listBean = alluserlist.get(position);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    @Override
    public int getItemCount() {
        return alluserlist.size();
    }

    /**
     * The new list is not copied, so later changes to it appear only after another notify call.
     */
    public void updateList(List<TollTransactionModel> list) {
        alluserlist = list;
        notifyDataSetChanged();
    }

}
