/*
 * Lists vehicles with their names, a summary of their cards and a GPS on or off icon, and reports
 * taps to the VehicleTcomInterface given at construction. The holder listens on both the whole row
 * and the cards text and passes the clicked view along, so the receiver can tell which one was
 * tapped. The card summary shows each card as its number followed by its type in parentheses, and
 * it is shortened when there are more than three cards.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.tcom.Cards;
import com.evlato.gt.Vo.tcom.DatagetVehilcle;

import java.util.ArrayList;

public class VehicleTcomListAdapter extends RecyclerView.Adapter<VehicleTcomListAdapter.AlretListViewHolder> {
    Context context;
    ArrayList<DatagetVehilcle.Vehicle> list;
    VehicleTcomInterface mCardInterface;


    public VehicleTcomListAdapter(Context context, ArrayList<DatagetVehilcle.Vehicle> list, VehicleTcomInterface mCardInterface) {
        this.context = context;
        this.list = list;
        this.mCardInterface = mCardInterface;

    }


    public interface VehicleTcomInterface {
        public void gotoClick(DatagetVehilcle.Vehicle vehicle, View view);



    }


    public class AlretListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView VehicleName, cards;
        ImageView loc;


        public AlretListViewHolder(View item) {
            super(item);
            VehicleName = item.findViewById(R.id.VehicleName);
            cards = item.findViewById(R.id.cards);
            loc = item.findViewById(R.id.loc);
            item.setOnClickListener(this);
            cards.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            // Uses the position as currently laid out directly as the index into list.
            int position = getLayoutPosition();
            DatagetVehilcle.Vehicle vehicle = list.get(position);
            mCardInterface.gotoClick(vehicle, v);


        }


    }

    @Override
    public VehicleTcomListAdapter.AlretListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_tcom_card_layout, parent, false);
        return new AlretListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AlretListViewHolder holder, final int position) {
        DatagetVehilcle.Vehicle current = list.get(position);
        holder.VehicleName.setText(String.valueOf(current.VehicleName));
        int s = current.Cards.size();


        String cardsText = "";
        // With more than three cards, the first two are each followed by ", " and the third by ",
        // and more."; five cards A to E give "A (x), B (y), C (z),  and more.". With three or
        // fewer, every card is followed by ", ", so the text ends in a comma and a space, and no
        // cards gives an empty string.
        if (s > 3) {
            for (int i = 0; i < 2; i++) {
                cardsText = cardsText + (current.Cards.get(i).CardNumber + " (" + current.Cards.get(i).CardType + ")" + ", ");
            }
            cardsText += (current.Cards.get(2).CardNumber + " (" + current.Cards.get(2).CardType + ")" + ",  and more.");

        } else {
            for (Cards text : current.Cards) {
                cardsText = cardsText + (text.CardNumber + " (" + text.CardType + ")" + ", ");
            }

        }

        holder.VehicleName.setText(String.valueOf(current.VehicleName));
        holder.cards.setText(String.valueOf(cardsText));

        LogUtils.debug("current.IMEI", "  " + current.IMEI);
        try {
            // Compares the text form of IMEI with "-1": a value of -1 shows the GPS-off icon, and
            // any other value shows GPS on. An exception here is printed and leaves the icon as it
            // was.
            if (String.valueOf(current.IMEI).equalsIgnoreCase("-1")) {
                //no device
                holder.loc.setImageResource(R.drawable.ic_gps_off);

            } else {
                //is device
                holder.loc.setImageResource(R.drawable.ic_gps_on);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
