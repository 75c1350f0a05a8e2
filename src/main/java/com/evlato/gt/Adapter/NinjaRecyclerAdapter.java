/*
 * Fills driver cards from a list of DriverVo, showing the driver name, the vehicle name and the
 * phone number, with fallback text when the name or the number is missing. Tapping a card opens
 * the phone dialer with the number, but only if it passes the same check used for display;
 * otherwise a short toast is shown. ACTION_DIAL only prefills the dialer, so no call permission is
 * involved.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.R;
import com.evlato.gt.Vo.DriverVo;

import java.util.List;

public class NinjaRecyclerAdapter extends RecyclerView.Adapter<NinjaRecyclerAdapter.MyViewHolder> {

    private Context mContext;
    private List<DriverVo> albumList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;
        public ImageView thumbnail;
        public CardView card_view;
        public TextView overflow;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            overflow = view.findViewById(R.id.overflow);
            card_view = view.findViewById(R.id.vehicle_card);

        }
    }


    public NinjaRecyclerAdapter(Context mContext, List<DriverVo> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final DriverVo item = albumList.get(position);
        // An empty driver name shows a fixed placeholder instead of a blank title.
        if (!item.getDriver().equals("")) {
            holder.title.setText(item.getDriver());
        } else {
            holder.title.setText("Not available");
        }
        String s = item.getVehiclename();
        holder.count.setText(s);
        // A number is shown only if it has at least 10 characters; a 9-character number such as
        // "987654321" gets the placeholder text.
        if (!item.getPhnNo().equals("") && item.getPhnNo().length() >= 10) {
            holder.overflow.setText(item.getPhnNo());
        } else {
            holder.overflow.setText("Phone Number Not available");
        }

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the display check, so a number the card shows as unavailable can never
                // be dialed.
                if (!item.getPhnNo().equals("") && item.getPhnNo().length() >= 10) {
                    String phnnumber = item.getPhnNo();
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // The number is trimmed and URI-encoded so characters such as '#' stay part of
                    // the tel: number rather than being read as URI syntax.
                    callIntent.setData(Uri.parse("tel:" + Uri.encode(phnnumber.trim())));
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK; the stored context may be of either kind.
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(callIntent);
                } else {
                    Toast.makeText(mContext, R.string.d_ph, Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
