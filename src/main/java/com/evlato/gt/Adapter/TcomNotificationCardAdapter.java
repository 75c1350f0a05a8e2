/*
 * Shows notifications beneath a single date header row. The adapter keeps its own list, and when
 * messages exist index 0 holds a header built from the first message's date, with a code type of 0
 * and its other fields null. getItemViewType chooses the row kind by position alone: index 0 is
 * the header (type 1) and every other index is a card (type 0). New messages are inserted at index
 * 1, so the newest appears just under the header. Each card splits its message into a title and a
 * body and picks an icon by code type. A tap on a card passes its message to the
 * NotificationCardInterface callback.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.CustomObserver.NotificationCardInterface;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.CustomMessage;

import java.util.ArrayList;
import java.util.Date;

public class TcomNotificationCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter; the constructor copies the caller's elements into it, so Add never
     * changes the caller's list.
     */
    private ArrayList<CustomMessage> list = new ArrayList<>();
    NotificationCardInterface mCardInterface;
    Context context;


    public TcomNotificationCardAdapter(Context context, ArrayList<CustomMessage> oldlist, NotificationCardInterface mCardInterface, Fragment fragment1) {
        LogUtils.debug("Db Notification", " size  ---   " + oldlist.size());
        // header row at position 0 carrying the date of the first message
        if (oldlist.size() != 0) {
            // The header takes the date of the caller's first element, whatever order the caller
            // used.
            Date _new = oldlist.get(0).getAcctucalDate();
            list.add(new CustomMessage(null, null, _new, null, null, 0));
        }
        // Messages start at index 1 after the header; three messages give a size of 4, and an
        // empty input gives size 0 with no header.
        list.addAll(oldlist);
        this.context = context;
        this.mCardInterface = mCardInterface;
    }

    /**
     * A new message goes to index 1, right under the header, with a single-item insert. On an
     * empty list a header row carrying the message's date is created first at index 0, and the
     * message follows it at index 1.
     */
    public void Add(CustomMessage customMessage) {
        if (list.size() == 0) {
            list.add(new CustomMessage(null, null, customMessage.getAcctucalDate(), null, null, 0));
            list.add(customMessage);
            // A full refresh is used here because two rows, the header and the message, appear at
            // once.
            notifyDataSetChanged();
        } else {
            list.add(1, customMessage);
            // Only one row is inserted, so RecyclerView can animate it; the header at index 0
            // keeps the date it was created with.
            notifyItemInserted(1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 0 inflates a card and type 1 a header, matching getItemViewType, which returns only
        // these two values.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_card_layout_tcom, parent, false);
            NotificationCardViewHolder vh = new NotificationCardViewHolder(view);
            return vh;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_list_updated_time, parent, false);
            NotificationHeader vh = new NotificationHeader(view);
            return vh;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        LogUtils.debug("Date Format", "" + list.get(position).getDate());
        // The choice depends on position alone, so whatever item sits at index 0 is drawn as the
        // header.
        if (position == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {


        final CustomMessage customMessage = list.get(position);
        if (holder1 instanceof NotificationCardViewHolder) {
            NotificationCardViewHolder holder = (NotificationCardViewHolder) holder1;
            // The background is set again on every bind so recycled cards all look the same.
            holder.mCardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));

            // These three images are hidden on every bind, and no branch below shows them.
            holder.imageneedle.setVisibility(View.GONE);
            holder.inarrow.setVisibility(View.GONE);
            holder.fan.setVisibility(View.GONE);
            customMessage.getSid();
            // message holds title and content separated by "!!"
            String[] msg = customMessage.getMessage().trim().split("!!");
            String MessageTitle = "";

            String MessageContent = "";
            // For example, "Top up!!Done" gives the title "Top up" and the body "Done"; a message
            // without "!!" leaves both empty, and any parts after the second are dropped.
            if (msg.length >= 2) {
                MessageTitle = msg[0];
                MessageContent = msg[1];
            }
            holder.title.setText(MessageTitle);
            holder.message.setText(MessageContent);
            holder.date.setText(customMessage.getDate().trim());
            // Each listed code type picks a fixed icon; 5001 and 5005 share one, and any code not
            // listed falls back to the icon used for 5000.
            if (customMessage.getCodeType() == 5000) {
                holder.imagealert.setImageResource(R.drawable.ic_wlm_success);

            } else if (customMessage.getCodeType() == 5001) {
                holder.imagealert.setImageResource(R.drawable.ic_wlm_fail);

            } else if (customMessage.getCodeType() == 5002) {
                holder.imagealert.setImageResource(R.drawable.ic_wtc_success);

            } else if (customMessage.getCodeType() == 5003) {
                holder.imagealert.setImageResource(R.drawable.ic_wtc_fail);

            } else if (customMessage.getCodeType() == 5004) {
                holder.imagealert.setImageResource(R.drawable.ic_spends_ico);

            } else if (customMessage.getCodeType() == 5005) {
                holder.imagealert.setImageResource(R.drawable.ic_wlm_fail);

            } else {
                holder.imagealert.setImageResource(R.drawable.ic_wlm_success);
            }

        } else if (holder1 instanceof NotificationHeader) {
            NotificationHeader notificationHeader = (NotificationHeader) holder1;
            // The header shows the date text of the row built in the constructor or in Add.
            notificationHeader.lasttime.setText(customMessage.getDate().trim());
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class NotificationCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title, message, date;
        CardView mCardView;
        ImageView imagealert, imageneedle, inarrow, fan;

        public NotificationCardViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            message = (TextView) itemView.findViewById(R.id.message);
            date = (TextView) itemView.findViewById(R.id.date);
            mCardView = itemView.findViewById(R.id.messagecard);
            imagealert = itemView.findViewById(R.id.imagealert);
            imageneedle = itemView.findViewById(R.id.imageneedle);
            inarrow = itemView.findViewById(R.id.inarrow);
            fan = itemView.findViewById(R.id.fan);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The message is looked up by its drawn position, which counts the header, so index 1
            // is the first message.
            int position = getLayoutPosition();
            CustomMessage selected = list.get(position);
            mCardInterface.callback(selected, v);
        }
    }

    public class NotificationHeader extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView lasttime;

        public NotificationHeader(View itemView) {
            super(itemView);
            lasttime = itemView.findViewById(R.id.last_list_time);
            itemView.setOnClickListener(this);
        }

        /**
         * A tap on the header does nothing.
         */
        @Override
        public void onClick(View v) {
        }
    }
}
