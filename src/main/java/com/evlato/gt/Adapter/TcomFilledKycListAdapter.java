/*
 * Lists filled KYC requests, showing each one's category, raised time, optional comment and a
 * tinted status badge. Row taps go to the KycClick callback with the request, the view and its
 * adapter position. Each bind resets the badge to its in-process look before applying the success
 * or rejected look, so a recycled row does not keep an earlier status. update redraws every row
 * from the list, which is held by reference.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.tcom.DataFilledKyc;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TcomFilledKycListAdapter extends RecyclerView.Adapter<TcomFilledKycListAdapter.KycViewHolder> {

    ArrayList<DataFilledKyc.FilledKyc> list;
    Context context;
    KycClick kycClickInterface;

    public TcomFilledKycListAdapter(Context context, ArrayList<DataFilledKyc.FilledKyc> list, KycClick mCardInterface) {
        this.context = context;
        this.list = list;
        this.kycClickInterface = mCardInterface;
    }

    @Override
    public KycViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filled_kyc_row_card_layout, parent, false);
        return new KycViewHolder(v);
    }


    @Override
    public void onBindViewHolder(KycViewHolder holder, int position) {
        DataFilledKyc.FilledKyc mAlertsInfo = list.get(position);
        holder.Category.setText(mAlertsInfo.Category);


        // Visibility is set in both branches because holders are recycled; a comment of only
        // spaces counts as empty.
        if(mAlertsInfo.Comments.trim().equalsIgnoreCase("")){
            holder.Comments.setVisibility(View.GONE);
        }
        else {
            holder.Comments.setVisibility(View.VISIBLE);
            holder.Comments.setText(mAlertsInfo.Comments.trim());
        }
        try {
            // Turns a stored time with milliseconds into 12-hour form with an AM/PM marker, so a
            // time part of '14:05:00.000' becomes '02:05 PM'. On a parse failure the error is
            // printed and the view keeps whatever text it had.
            DateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            DateFormat to_formate = new SimpleDateFormat("dd/MM/yy hh:mm aa");
            Date date = formate.parse(mAlertsInfo.RaisedDate+"");
            holder.RaisedDate.setText(to_formate.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Status 3 is success, 4 is rejected, anything else is in process
        try {
            // The success and rejected labels are padded with two spaces on each side; the
            // in-process label is not.
            holder.Status.setText("In-Process");
            Utility.setViewTint(holder.Status, ColorStateList.valueOf(Color.parseColor("#FB872B")));

            if (mAlertsInfo.Status == 3) {
                holder.Status.setText("  Success  ");
                Utility.setViewTint(holder.Status, ColorStateList.valueOf(Color.parseColor("#009245")));

            } else if (mAlertsInfo.Status == 4) {
                holder.Status.setText("  Rejected  ");
                Utility.setViewTint(holder.Status, ColorStateList.valueOf(Color.parseColor("#c0392b")));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }





    }
    public void update(String status,int position)
    {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class KycViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView Category,RaisedDate,Comments,Status;

        public KycViewHolder(View itemView) {
            super(itemView);
            Category = (TextView) itemView.findViewById(R.id.Category);
            RaisedDate = (TextView) itemView.findViewById(R.id.RaisedDate);
            Comments = (TextView) itemView.findViewById(R.id.Comment);
            Status = (TextView) itemView.findViewById(R.id.Status);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The list is read at the layout position while the callback gets the adapter
            // position; the two can differ while an adapter change is still waiting for layout.
            int position = getLayoutPosition();
            DataFilledKyc.FilledKyc mDataInfo = list.get(position);

            kycClickInterface.onClick(mDataInfo, view,getAdapterPosition());

        }
    }

    /**
     * Row-tap callback; the click handler discards the View it returns.
     */
    public interface KycClick {
        View onClick(DataFilledKyc.FilledKyc alertsInfo,View view,int position);
    }
}
