/*
 * Shows the alert messages of the given list as alert_list_item rows, each filled from
 * CustomMessage.getMessage. The list is kept by reference and not copied, so a caller that changes
 * it must notify the adapter itself. Each holder registers itself as its row's click listener and
 * passes the message at its current position, with the clicked view, to
 * AlertListInterface.callback.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.CustomObserver.AlertListInterface;
import com.evlato.gt.R;
import com.evlato.gt.Vo.CustomMessage;

import java.util.ArrayList;

/**
 * Lists a vehicle's alert messages, one text row each. A row click hands its message to the
 * callback.
 */
public class AlertListAdapter extends RecyclerView.Adapter<AlertListAdapter.AlertViewHolder> {
    Context context;
    ArrayList<CustomMessage> list;
    AlertListInterface minterface;

    public AlertListAdapter(Context context, ArrayList<CustomMessage> list, AlertListInterface alertListInterface) {
        this.context = context;
        this.list = list;
        this.minterface = alertListInterface;
    }

    @Override
    public AlertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlertViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AlertViewHolder holder, int position) {
        holder.message.setText(list.get(position).getMessage());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class AlertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView message;

        public AlertViewHolder(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.message);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition reads the row's position at click time rather than at bind, so
            // after notified inserts or removals the callback still gets the message now shown.
            minterface.callback(list.get(getAdapterPosition()), view);
        }
    }
}
