/*
 * Binds fuel wallet transactions to transaction_card_layout rows: card name, date, rupee amount,
 * payment method and a status label tinted by its value. The list is used by reference and not
 * copied. Each holder listens on its help icon and passes the transaction at its layout position,
 * with the tapped view, to myInterface.onclick.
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
import com.evlato.gt.Vo.tcom.DataGetFuelTransactions;

import java.util.ArrayList;

/**
 * Fuel wallet transactions, in the rows of TransactionAdapter; the help icon reports the tapped
 * item to the callback.
 */
public class FuelTransactionAdapter extends RecyclerView.Adapter<FuelTransactionAdapter.TxnViewHolder> {

    Context context;
    ArrayList<DataGetFuelTransactions.Transaction> list;
    myInterface fuelhistoryInterface;

    public FuelTransactionAdapter(Context context, ArrayList<DataGetFuelTransactions.Transaction> list, myInterface fuelhistoryInterface) {
        this.context = context;
        this.list = list;
        this.fuelhistoryInterface = fuelhistoryInterface;
    }

    @NonNull
    @Override
    public TxnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_card_layout, parent, false);
        return new TxnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TxnViewHolder holder, int position) {
        DataGetFuelTransactions.Transaction selectedModel = list.get(position);
        holder.id.setText(selectedModel.Card_Name);
        try {
            // Keeps only the text before the first space of Created_Date, so "D T" shows "Date:
            // D"; a null Created_Date throws, and the row shows just "Date: ".
            holder.date.setText("Date: " + selectedModel.Created_Date.split(" ")[0]);
        } catch (Exception e) {
            holder.date.setText("Date: ");
            e.printStackTrace();
        }
        holder.amt.setText("\u20B9  " + selectedModel.Amount);
        holder.card_type.setText(selectedModel.Payment_Method);
        try {
            // Status is compared ignoring case: In-Process is tinted orange, success green and
            // rejected red, and any other value clears the tint. A null Status throws before
            // setText and is only logged.
            if (selectedModel.Status.equalsIgnoreCase("In-Process")) {
                Utility.setViewTint(holder.status, ColorStateList.valueOf(Color.parseColor("#FB872B")));
            } else if (selectedModel.Status.equalsIgnoreCase("success")) {
                Utility.setViewTint(holder.status, ColorStateList.valueOf(Color.parseColor("#009245")));
            } else if (selectedModel.Status.equalsIgnoreCase("rejected")) {
                Utility.setViewTint(holder.status, ColorStateList.valueOf(Color.parseColor("#c0392b")));
            } else {
                Utility.setViewTint(holder.status, null);
            }
            // The spaces on each side pad the text inside its tinted background.
            holder.status.setText("  " + selectedModel.Status + "  ");
        } catch (Exception e) {
            LogUtils.debug("exc", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class TxnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView status, date, amt, id, card_type;
        ImageView help;

        public TxnViewHolder(View itemView) {
            super(itemView);
            status = itemView.findViewById(R.id.status);
            date = itemView.findViewById(R.id.date);
            amt = itemView.findViewById(R.id.amt);
            id = itemView.findViewById(R.id.id);
            card_type = itemView.findViewById(R.id.card_type);
            help = itemView.findViewById(R.id.help);
            // Only the help icon is clickable; taps elsewhere on the row report nothing.
            help.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is the position as last laid out, which is the row the user saw
            // and tapped.
            fuelhistoryInterface.onclick(list.get(getLayoutPosition()), v);
        }
    }
}
