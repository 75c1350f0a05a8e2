/*
 * Renders fuel cards as rows. Each row shows the card number and vehicle controls shown or hidden
 * by whether VehicleName is empty. It also gets a background and icon picked by CardType, an
 * overlay badge for statuses 2, 4 and 5, the balance, and the net of credit minus debit. When
 * built with updation true, rows whose status is none of those three show an amount field, and
 * every edit is reported through onTextChangeCards with the trimmed text. Row taps go to
 * onClickMore. Both callbacks read the card from list at the holder's layout position. update_Item
 * replaces one entry and refreshes only that row.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.R;
import com.evlato.gt.Utilities.DecimalDigitsInputFilter;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.tcom.Cards;

import java.util.ArrayList;

public class FuelCardsListAdapter extends RecyclerView.Adapter<FuelCardsListAdapter.AlretListViewHolder> {

    Context context;
    FuelCardInterface mCardInterface;
    ArrayList<Cards> list;
    /**
     * Defaults to false, and the three-argument constructor leaves it so, which keeps amount
     * fields hidden.
     */
    Boolean updation = false;

    public FuelCardsListAdapter(Context context, ArrayList<Cards> data, FuelCardInterface mCardInterface) {
        this.context = context;
        this.list = data;
        this.mCardInterface = mCardInterface;
    }

    public FuelCardsListAdapter(Context context, ArrayList<Cards> data, FuelCardInterface mCardInterface, Boolean updation) {
        this.context = context;
        this.list = data;
        this.mCardInterface = mCardInterface;
        this.updation = updation;
    }

    /**
     * The position must lie inside the list, or list.set throws. notifyItemChanged rebinds just
     * that row with the new card.
     */
    public void update_Item(int position, Cards cards) {
        list.set(position, cards);
        notifyItemChanged(position);
    }

    public interface FuelCardInterface {
        void onClickMore(Cards cards, View view, int position);

        void onTextChangeCards(Cards cards, View view, int position, String text);
    }

    @Override
    public FuelCardsListAdapter.AlretListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fuel_card_layout, parent, false);
        return new FuelCardsListAdapter.AlretListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FuelCardsListAdapter.AlretListViewHolder holder, int position) {

        Cards data = list.get(position);

        holder.CardNumber.setText(String.valueOf(data.CardNumber));
        LogUtils.debug("Status", "    " + data.Status + "   " + data.CardNumber);

        // Both branches set every one of these views so a recycled row never keeps its previous
        // card's visibility. An empty VehicleName leaves only addVehicle visible.
        if (data.VehicleName.length() != 0) {

            holder.addVehicle.setVisibility(View.GONE);
            holder.removeVehicle.setVisibility(View.VISIBLE);
            holder.moveVehicle.setVisibility(View.VISIBLE);
            holder.side_img.setVisibility(View.VISIBLE);
            holder.small_car.setVisibility(View.VISIBLE);
            holder.VehicleName.setVisibility(View.VISIBLE);
            holder.VehicleName.setText(data.VehicleName);
        } else {
            holder.addVehicle.setVisibility(View.VISIBLE);
            holder.VehicleName.setVisibility(View.GONE);
            holder.removeVehicle.setVisibility(View.GONE);
            holder.small_car.setVisibility(View.GONE);
            holder.moveVehicle.setVisibility(View.GONE);
            holder.side_img.setVisibility(View.GONE);
        }

        // CardType is matched case-insensitively by substring, and the first match wins. A
        // CardType matching none of the four leaves both images as this view last had them.
        if (data.CardType.toLowerCase().contains("bpcl")) {
            holder.bg_iv.setImageResource(R.drawable.gradient_bpcl);
            holder.CardType.setImageResource(R.drawable.bpcl_ico);
        } else if (data.CardType.toLowerCase().contains("iocl")) {
            holder.bg_iv.setImageResource(R.drawable.gradient_iocl);
            holder.CardType.setImageResource(R.drawable.iocl_ico);
        } else if (data.CardType.toLowerCase().contains("hpcl")) {
            holder.bg_iv.setImageResource(R.drawable.gradient_hpcl);
            holder.CardType.setImageResource(R.drawable.hpcl_ico);
        } else if (data.CardType.toLowerCase().contains("happay")) {
            holder.bg_iv.setImageResource(R.drawable.gradient_happcy);
            holder.CardType.setImageResource(R.drawable.happay_ico);
        }

        // The badge is hidden on every bind. Statuses 2, 4 and 5 then show it with their own icon
        // and replace the CardType background, so status takes precedence over card type.
        holder.bg_iv2.setVisibility(View.GONE);

        if (data.Status == 2) {
            holder.bg_iv2.setVisibility(View.VISIBLE);
            holder.bg_iv2.setImageResource(R.drawable.ic_remove);
            holder.bg_iv.setImageResource(R.drawable.gradient_expired);
        }
        if (data.Status == 4) {
            holder.bg_iv2.setVisibility(View.VISIBLE);
            holder.bg_iv2.setImageResource(R.drawable.ic_lock);
            holder.bg_iv.setImageResource(R.drawable.gradient_blocked);
        }

        if (data.Status == 5) {
            holder.bg_iv2.setVisibility(View.VISIBLE);
            holder.bg_iv2.setImageResource(R.drawable.ic_lock_pending);
            holder.bg_iv.setImageResource(R.drawable.gradient_pendingblocked);
        }

        // The amount field appears only in update mode and only for statuses other than 2, 4 and
        // 5. For example, updation true with Status 1 shows and animates it, while Status 4 hides
        // it even in update mode.
        if (updation && data.Status != 2 && data.Status != 4 && data.Status != 5) {
            holder.amt.setVisibility(View.VISIBLE);
            Utility.AnimateScale(holder.amt);
        } else {
            holder.amt.setVisibility(View.GONE);
        }

        holder.Balance.setText(String.valueOf("  ₹  " + data.Balance + "    "));
        try {
            // The net shown is Credit minus Debit. For example, Credit 500 and Debit 200 show 300
            // after the rupee sign, and a larger Debit shows a negative value.
            String creditdebit = String.valueOf("  ₹  " + (data.Credit - data.Debit));
            SpannableString string = new SpannableString(creditdebit);
            holder.credit_debit.setText(string);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from CardId; RecyclerView uses them only when stable ids are turned on.
        return list.get(position).CardId;
    }

    public class AlretListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView CardNumber, VehicleName, Balance, addVehicle, removeVehicle, moveVehicle, credit_debit;
        ImageView bg_iv, bg_iv2, CardType, small_car, side_img;
        EditText amt;

        public AlretListViewHolder(final View itemView) {
            super(itemView);

            amt = (EditText) itemView.findViewById(R.id.amt);
            small_car = (ImageView) itemView.findViewById(R.id.small_car);
            side_img = (ImageView) itemView.findViewById(R.id.side_img);
            CardNumber = (TextView) itemView.findViewById(R.id.CardNumber);
            CardType = (ImageView) itemView.findViewById(R.id.CardType);
            VehicleName = (TextView) itemView.findViewById(R.id.VehicleName);
            Balance = (TextView) itemView.findViewById(R.id.Balance);
            addVehicle = (TextView) itemView.findViewById(R.id.addVehicle);
            removeVehicle = (TextView) itemView.findViewById(R.id.removeVehicle);
            moveVehicle = (TextView) itemView.findViewById(R.id.moveVehicle);
            credit_debit = (TextView) itemView.findViewById(R.id.credit_debit);
            bg_iv = (ImageView) itemView.findViewById(R.id.bg_iv);
            bg_iv2 = (ImageView) itemView.findViewById(R.id.bg_iv2);

            itemView.setOnClickListener(this);

            // The input filter limits what can be typed into the amount. The watcher then reports
            // every change, including each single keystroke.
            amt.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
            amt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence c, int start, int before, int count) {

                    // The position is read when the text changes, so the callback gets the card
                    // currently bound to this holder rather than the one it was created for.
                    int position = getLayoutPosition();
                    Cards mInfo = list.get(position);
                    mCardInterface.onTextChangeCards(mInfo, itemView, position, c.toString().trim());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        @Override
        public void onClick(View v) {

            // As with the amount watcher, the card is resolved by layout position at tap time. The
            // tapped view and position are passed along with it.
            int position = getLayoutPosition();
            Cards mInfo = list.get(position);
            mCardInterface.onClickMore(mInfo, v, position);
        }
    }
}
