/*
 * Lists wallet transactions, one row per WalletTransactionModel, showing the amount after "INR ",
 * the date and time joined by a space, and the bank transaction id. The row layout is chosen from
 * the app theme each time a view is inflated. updateList swaps in a new list and redraws every
 * row.
 */
package com.evlato.gt.fastagModule.fastagAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.fastagModule.fastagModelClasses.WalletTransactionModel;

import java.util.List;

public class LoadHistoryAdapter extends RecyclerView.Adapter<LoadHistoryAdapter.MyViewHolder> {
    Context context;
    /**
     * Stored as the reference passed in, so changes the caller makes to that list show after the
     * next notify call.
     */
    private List<WalletTransactionModel> alluserlist;

    public LoadHistoryAdapter(List<WalletTransactionModel> alluserlist, Context context) {
        this.alluserlist = alluserlist;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rackitem;
        // A getThemenew result of 0 selects view_history; any other value selects the light
        // variant.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            rackitem = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_history, parent, false);
        } else {
            rackitem = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_history_light, parent, false);
        }
        return new MyViewHolder(rackitem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        WalletTransactionModel listBean = alluserlist.get(position);

        holder.tv_trans_amt.setText("INR " + listBean.getAmount());
        // Date and time come as separate fields and are shown together on one line.
        holder.tv_pay_date.setText(listBean.getDate() + " " + listBean.getTime());
        holder.tv_trans_id.setText("Transaction Id : " + listBean.getBankTId());


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_trans_id;
        private final TextView tv_trans_type;
        private final TextView tv_trans_amt;
        private final TextView tv_pay_date;
        private final TextView tv_payment_status;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_trans_id = itemView.findViewById(R.id.tv_trans_id);
            tv_trans_type = itemView.findViewById(R.id.tv_trans_type);
            tv_trans_amt = itemView.findViewById(R.id.tv_trans_amt);
            tv_pay_date = itemView.findViewById(R.id.tv_pay_date);
            tv_payment_status = itemView.findViewById(R.id.tv_payment_status);

        }
    }

    @Override
    public int getItemCount() {
        return alluserlist.size();
    }

    /**
     * Replaces the reference rather than copying items; notifyDataSetChanged rebinds all rows
     * because no finer change is known.
     */
    public void updateList(List<WalletTransactionModel> list) {
        alluserlist = list;
        notifyDataSetChanged();
    }


}
