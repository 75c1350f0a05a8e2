/*
 * Lists fuel-card spend transactions, one card per transaction. Each card shows the card id,
 * dealer and city, fuel type with volume and unit price, time, amount and an optional vehicle
 * name. Only the help icon on each row is clickable. Its taps go to the FuelCardInterface given at
 * construction, along with the transaction and its position. The list is held by reference and
 * read on bind, on count and on click.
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
import com.evlato.gt.Vo.tcom.DataSpentTransactions;

import java.util.ArrayList;

public class SpendCardsListAdapter extends RecyclerView.Adapter<SpendCardsListAdapter.AlretListViewHolder> {

    ArrayList<DataSpentTransactions.SpendCards> list;
    Context context;
    Boolean updation = false;
    FuelCardInterface mCardInterface;

    public SpendCardsListAdapter(Context context, ArrayList<DataSpentTransactions.SpendCards> list, FuelCardInterface mCardInterface) {
        this.context = context;
        this.list = list;
        this.mCardInterface = mCardInterface;
    }

    @Override
    public AlretListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spend_card_layout, parent, false);
        return new AlretListViewHolder(v);
    }


    @Override
    public void onBindViewHolder(AlretListViewHolder holder, int position) {
        DataSpentTransactions.SpendCards mAlertsInfo = list.get(position);
        holder.CardId.setText(mAlertsInfo.CardId + "");
        holder.DealerName.setText((mAlertsInfo.DealerName + "," + mAlertsInfo.DealerCity));
        String type = "";
        // Diesel or Petrol, in any case, gets 'L' as the unit and everything else gets 'Unit'.
        // String.valueOf turns a null type into 'null', which gets 'Unit' rather than throwing.
        // For example, Diesel with volume 20 and RSP 95 shows 'DIESEL (20L @ ₹ 95/ L)'.
        if (String.valueOf(mAlertsInfo.TxnType).equalsIgnoreCase("Diesel") || String.valueOf(mAlertsInfo.TxnType).equalsIgnoreCase("Petrol")) {
            type = "L";
        } else {
            type = "Unit";
        }
        holder.TxnType.setText(String.valueOf(mAlertsInfo.TxnType).toUpperCase() + " (" + mAlertsInfo.Volume + type + " @ \u20B9 " + mAlertsInfo.RSP + "/ " + type + ")");
        // Keeps the text up to the second colon, so '10:45:30' becomes '10:45'. A value with no
        // colon throws ArrayIndexOutOfBoundsException, which is logged, and the date view keeps
        // whatever text it had.
        try {
            // Drops the seconds part of the transaction time
            holder.TxnDate.setText(String.valueOf(mAlertsInfo.TxnDate).split(":")[0] + ":" + String.valueOf(mAlertsInfo.TxnDate).split(":")[1]);
        } catch (Exception e) {
            LogUtils.debug("exc", e.getMessage());
        }
        holder.Amount.setText("\u20B9 " + String.valueOf(mAlertsInfo.Amount));

        try {
            // A blank name hides the view and a non-blank one shows it again, which matters
            // because recycled holders keep their last visibility. A null name throws inside the
            // try and is printed, leaving visibility as it was.
            if (mAlertsInfo.VehicleName.trim().length() == 0) {
                holder.VehicleName.setVisibility(View.GONE);
            } else {
                holder.VehicleName.setVisibility(View.VISIBLE);
                holder.VehicleName.setText(String.valueOf(mAlertsInfo.VehicleName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class AlretListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView CardId, DealerName, DealerCity, TxnType, TxnDate, Amount, RSP, Volume, VehicleName;
        ImageView help;

        public AlretListViewHolder(final View current) {
            super(current);
            CardId = (TextView) current.findViewById(R.id.CardId);
            DealerName = (TextView) current.findViewById(R.id.DealerName);
            DealerCity = (TextView) current.findViewById(R.id.DealerCity);
            TxnType = (TextView) current.findViewById(R.id.TxnType);
            TxnDate = (TextView) current.findViewById(R.id.TxnDate);
            Amount = (TextView) current.findViewById(R.id.Amount);
            RSP = (TextView) current.findViewById(R.id.RSP);
            Volume = (TextView) current.findViewById(R.id.Volume);
            help = (ImageView) current.findViewById(R.id.help);
            VehicleName = (TextView) current.findViewById(R.id.vehicleName);


            // Only the help icon gets the listener, so taps elsewhere on the row do nothing here.
            help.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            // The layout position indexes the current list, and the same number is passed on as
            // the position argument.
            int position = getLayoutPosition();
            DataSpentTransactions.SpendCards mDataInfo = list.get(position);
            mCardInterface.onClick(mDataInfo, view, position);
        }

    }

    /**
     * Callback for help-icon taps. It receives the row's transaction, the tapped view and the
     * layout position.
     */
    public interface FuelCardInterface {
        void onClick(DataSpentTransactions.SpendCards alertsInfo, View view, int position);
    }
}
