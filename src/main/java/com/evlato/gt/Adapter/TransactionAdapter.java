/*
 * Shows deposit transactions: UTR number, deposit date, amount with a rupee sign, payment method
 * and a tinted status label. Failures while setting the date or the status are caught so the rest
 * of the row still binds. Only the help icon responds to taps, and it passes the row's transaction
 * and the view to the myInterface callback.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.CustomObserver.myInterface;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.tcom.DataGetTransactions;

import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TxnViewHolder> {

    Context context;
    ArrayList<DataGetTransactions.Transaction> list;
    myInterface fuelhistoryInterface;


    public TransactionAdapter(Context context, ArrayList<DataGetTransactions.Transaction> list, myInterface fuelhistoryInterface) {
        this.context = context;
        this.list = list;
        this.fuelhistoryInterface = fuelhistoryInterface;
    }

    @NonNull
    @Override
    public TxnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_card_layout, parent, false);
        TxnViewHolder vh = new TxnViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull TxnViewHolder holder, int position) {


        final DataGetTransactions.Transaction selectedModel = list.get(position);
        holder.id.setText("UTR No. : " + selectedModel.TransactionId);
        try {
            // Shows only the text before the first space. A null DepositDate is caught here and
            // shows the label without a date.
            holder.date.setText("Deposit Date: " + selectedModel.DepositDate.split(" ")[0]);
        } catch (Exception e) {
            // The fallback keeps the label so the row layout is unchanged.
            holder.date.setText("Deposit Date: ");
            e.printStackTrace();
        }

        // An amount of 500 is shown as "₹  500", with two spaces after the sign.
        holder.amt.setText("\u20B9  " + selectedModel.DepositAmount + "");
        holder.card_type.setText(selectedModel.Payment_Method);

        try {

            // A null Status throws here; the catch below only logs, so none of the following
            // status steps run.
            holder.status.setText(selectedModel.Status.toUpperCase());
            // Compared case-insensitively; any value other than these three clears the tint.
            if (selectedModel.Status.equalsIgnoreCase("In-Process")) {
                // The check ignores case, so "IN-PROCESS" also takes this branch, and "SUCCESS"
                // takes the next one.
                Utility.setViewTint(holder.status, ColorStateList.valueOf(Color.parseColor("#FB872B")));
            } else if (selectedModel.Status.equalsIgnoreCase("success")) {
                Utility.setViewTint(holder.status, ColorStateList.valueOf(Color.parseColor("#009245")));
            } else if (selectedModel.Status.equalsIgnoreCase("rejected")) {
                Utility.setViewTint(holder.status, ColorStateList.valueOf(Color.parseColor("#c0392b")));
            } else {
                Utility.setViewTint(holder.status, null);
            }
            // This replaces the uppercase text set above, so the label shows Status in its own
            // case with two spaces of padding on each side, for example "  Rejected  ".
            holder.status.setText("  " + selectedModel.Status + "  ");
        } catch (Exception e) {
            // Only the message of the exception is logged; the row keeps whatever the earlier
            // steps set.
            LogUtils.debug("exc", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only the help image gets a listener, so tapping the rest of the card does nothing.
     */
    public class TxnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView status;
        TextView date;
        TextView amt;
        TextView id;
        TextView card_type;
        ImageView help;

        public TxnViewHolder(View itemView) {
            super(itemView);

            status = itemView.findViewById(R.id.status);
            date = itemView.findViewById(R.id.date);
            amt = itemView.findViewById(R.id.amt);

            id = itemView.findViewById(R.id.id);
            card_type = itemView.findViewById(R.id.card_type);

            help = itemView.findViewById(R.id.help);
            help.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The transaction is taken from the row's drawn position and passed on with the tapped
            // help view.
            int position = getLayoutPosition();
            DataGetTransactions.Transaction selectedModel = list.get(position);
            fuelhistoryInterface.onclick(selectedModel, v);
        }
    }
}
