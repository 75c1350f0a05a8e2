/*
 * Shows a list of order history entries as rows of card_history_layout in a RecyclerView.
 * onCreateViewHolder inflates a row and caches its four text views in an AlretListViewHolder.
 * onBindViewHolder then fills those views from the entry at the bound position. The list passed to
 * the constructor is kept by reference, so getItemCount and binding both read that same list, and
 * later changes to it reach the screen only through the adapter's notify calls.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.R;
import com.evlato.gt.Vo.tcom.DataOrderHistory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CardHistoryAdapter extends RecyclerView.Adapter<CardHistoryAdapter.AlretListViewHolder> {

    Context context;
    ArrayList<DataOrderHistory.OrderHistory> list;




    /**
     * Looks up the four TextViews once per inflated row, so each later bind only sets their text.
     */
    public class AlretListViewHolder extends RecyclerView.ViewHolder {
        TextView CardName,Status,RequestDate,NumberOfCards;


        public AlretListViewHolder(View itemView) {
            super(itemView);

            CardName = (TextView) itemView.findViewById(R.id.CardName);
            Status = (TextView) itemView.findViewById(R.id.Status);
            RequestDate = (TextView) itemView.findViewById(R.id.RequestDate);
            NumberOfCards = (TextView) itemView.findViewById(R.id.NumberOfCards);

       }  }

    public CardHistoryAdapter(Context context, ArrayList<DataOrderHistory.OrderHistory> list ) {
        this.context = context;
        this.list =list;

    }

    @Override
    public CardHistoryAdapter.AlretListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, and attachToRoot is false
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_history_layout,  parent, false);
        CardHistoryAdapter.AlretListViewHolder vh = new CardHistoryAdapter.AlretListViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(CardHistoryAdapter.AlretListViewHolder holder, int position) {
        final DataOrderHistory.OrderHistory dataOrderHistory = list.get(position);
        holder.CardName.setText(dataOrderHistory.CardName);

        try {


            // Status 5 gives "Success" on bg_success and 6 gives "Rejected" on bg_reject. Any
            // other value, including 0, gives "In-Process" on bg_pending. Every branch sets both
            // the text and the background, so a recycled row never keeps the previous entry's
            // look.
            if (dataOrderHistory.Status == 5){
                holder.Status.setText("  Success  ");
                holder.Status.setBackgroundResource(R.drawable.bg_success);
            } else if (dataOrderHistory.Status == 6){
                holder.Status.setText("  Rejected  ");
                holder.Status.setBackgroundResource(R.drawable.bg_reject);
            } else {
                holder.Status.setText("  In-Process  ");
                holder.Status.setBackgroundResource(R.drawable.bg_pending);
            }
        }catch (Exception e) {
        }





        try {


            // Column1 is read with the "yyyy-MM-dd HH:mm:ss.SSS" pattern and shown as
            // day/month/two-digit year with hour, minute and an AM/PM marker.
            DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            DateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yy hh:mm aa");
            // The "" prefix makes a null Column1 the text "null". That text fails to parse, and
            // the ParseException is caught below, so the date text is cleared.
            Date date = dateFormat.parse("" + dataOrderHistory.Column1);
            holder.RequestDate.setText("" + simpleDateFormat2.format(date));



        } catch (ParseException e) {
            // Clearing the text stops a recycled row from showing the date of the entry it held
            // before.
            holder.RequestDate.setText("");
            e.printStackTrace();
        }
        // Concatenating with "" hands setText a string, whatever type the field has.
        holder.NumberOfCards.setText(""+dataOrderHistory.NumberOfCards);

    }



    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size.
        return list.size();
    }
}
