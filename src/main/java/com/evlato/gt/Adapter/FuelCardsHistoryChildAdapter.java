/*
 * Binds each transaction of one card-history group into a row. Each row gets a signed amount
 * chosen by whether Credit is zero, a 12-hour time parsed from TxnTime, a status badge picked from
 * the numeric Status, and the card number. The list and click callback come from the constructor
 * and are read on every bind and click. Tapping a row's help icon passes that row's transaction
 * object and the tapped view to the callback.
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

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.CustomObserver.myInterface;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.tcom.CardHistory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FuelCardsHistoryChildAdapter extends RecyclerView.Adapter<FuelCardsHistoryChildAdapter.AlretListViewHolder> {

    ArrayList<CardHistory.TxnDataModel> list;
    Context context;
    myInterface myinterface;

    public FuelCardsHistoryChildAdapter(Context context, ArrayList<CardHistory.TxnDataModel> data, myInterface myinterface) {
        this.context = context;
        this.list = data;
        this.myinterface = myinterface;
    }

    @Override
    public FuelCardsHistoryChildAdapter.AlretListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fuel_card_history_child_layout, parent, false);
        return new FuelCardsHistoryChildAdapter.AlretListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FuelCardsHistoryChildAdapter.AlretListViewHolder holder, int position) {

        CardHistory.TxnDataModel data = list.get(position);

        // A Credit of exactly 0.0 makes this a debit row. For example, Credit 0.0 and Debit 250.0
        // show " - 250.0₹ ". Any nonzero Credit shows the credit instead, even if Debit is also
        // set.
        if (data.Credit == 0.0) {
            holder.cd.setText(" - " + data.Debit + "₹ ");
            holder.cd.setTextColor(Color.parseColor("#CF000F"));
        } else {
            holder.cd.setText(" + " + data.Credit + "₹ ");
            holder.cd.setTextColor(Color.parseColor("#019875"));
        }

        // Parsed on a 24-hour clock; e.g. "16:05:00" shows as "04:05 PM". The marker text follows
        // the device's default locale.
        final DateFormat df = new SimpleDateFormat("HH:mm:ss");
        final DateFormat format1 = new SimpleDateFormat("hh:mm aa");
        // If TxnTime does not match the pattern, parse throws and the trace is printed. The date
        // then stays null, and the time is set to empty text so the row doesn't keep a recycled
        // row's time. A null TxnTime becomes the text "null" through the concatenation, which also
        // fails to parse.
        Date date = null;
        try {
            date = df.parse(data.TxnTime + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.TxnTime.setText(date != null ? format1.format(date) : "");

        try {

            // The in-process text and tint are applied first as the default. Any Status other than
            // 5 or 6 ends with them, and a recycled row never keeps a previous row's badge.
            holder.Status.setText("In-Process");
            Utility.setViewTint(holder.Status, ColorStateList.valueOf(Color.parseColor("#FB872B")));

            if (data.Status == 5) {
                holder.Status.setText("  Success  ");
                Utility.setViewTint(holder.Status, ColorStateList.valueOf(Color.parseColor("#009245")));

            } else if (data.Status == 6) {
                holder.Status.setText("  Rejected  ");
                Utility.setViewTint(holder.Status, ColorStateList.valueOf(Color.parseColor("#c0392b")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.card_num.setText(data.CardNumber);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views once per holder; only the help icon is wired to a click.
     */
    public class AlretListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView card_num, Status, TxnTime, cd;
        ImageView help;

        public AlretListViewHolder(final View v) {
            super(v);
            card_num = (TextView) v.findViewById(R.id.card_num);
            Status = (TextView) v.findViewById(R.id.Status);
            TxnTime = (TextView) v.findViewById(R.id.TxnTime);
            cd = (TextView) v.findViewById(R.id.cd);
            help = (ImageView) v.findViewById(R.id.help);

            help.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The transaction is looked up by the holder's adapter position at tap time, not the
            // position it was bound at, so the callback gets the item currently in that row.
            myinterface.onclick(list.get(getAdapterPosition()), v);
        }
    }
}
