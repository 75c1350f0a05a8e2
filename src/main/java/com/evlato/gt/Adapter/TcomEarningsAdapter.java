/*
 * Lists monthly earnings, one non-clickable row per entry showing month name, year, amount,
 * cashback and a reformatted deposit date. The month name comes from
 * ConsineeDialogFragment.months, indexed by the 1-based Month field.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Fragments.DialogFragments.ConsineeDialogFragment;
import com.evlato.gt.R;
import com.evlato.gt.Vo.tcom.DataEarnings;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TcomEarningsAdapter extends RecyclerView.Adapter<TcomEarningsAdapter.AlretListViewHolder> {
    ArrayList<DataEarnings.Earnings> list;
    Context context;

    public TcomEarningsAdapter(Context context, ArrayList<DataEarnings.Earnings> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public AlretListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tcom_earnings_layout, parent, false);
        return new AlretListViewHolder(v);
    }


    @Override
    public void onBindViewHolder(AlretListViewHolder holder, int position) {
        DataEarnings.Earnings mAlertsInfo = list.get(position);
        // Month is 1-based, so Month 1 reads months[0]. A value of 0, or one above the array's
        // size, throws ArrayIndexOutOfBoundsException.
        holder.Month.setText(""+ConsineeDialogFragment.months[mAlertsInfo.Month-1]);
        holder.Year.setText(" "+mAlertsInfo.Year);
        holder.Amount.setText("\u20B9 "+mAlertsInfo.Amount);
        holder.Cashback.setText(""+mAlertsInfo.Cashback);
        try {
            // Reformats the deposit date to day/month/two-digit year. A null date becomes "null"
            // and fails to parse. On a parse failure the date text is cleared.
            DateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            // Both formats are built on every bind with the device's default locale.
            DateFormat to_formate = new SimpleDateFormat("dd/MM/yy");
            // The text must reach the milliseconds field: a value that ends after the seconds
            // fails at the '.' literal and takes the catch branch.
            Date date = formate.parse(mAlertsInfo.DepositDate+"");
            holder.DepositDate.setText(to_formate.format(date));
        } catch (ParseException e) {
            holder.DepositDate.setText("");
            e.printStackTrace();
        }





    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the five text views filled by onBindViewHolder; no click listener is attached to these
     * rows.
     */
    public class AlretListViewHolder extends RecyclerView.ViewHolder  {

        TextView Year,Month,DepositDate,Amount,Cashback;

        public AlretListViewHolder(final View current) {
            super(current);
            Year = (TextView) current.findViewById(R.id.Year);
            Month = (TextView) current.findViewById(R.id.Month);
            Amount = (TextView) current.findViewById(R.id.Amount);
            Cashback = (TextView) current.findViewById(R.id.Cashback);
            DepositDate = (TextView) current.findViewById(R.id.DepositDate);



        }


    }


}
