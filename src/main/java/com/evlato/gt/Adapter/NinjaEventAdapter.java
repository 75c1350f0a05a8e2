/*
 * Shows a list of NinjaEventModel rows, each with a date-time and event line, a nearest-site line,
 * and a background that reflects the item's clicked flag. Taps go to the OnClick listener along
 * with the item, the row's background layout and its position, so the caller can react, for
 * example by recoloring that layout. The adapter only reads the clicked flag, so a highlight
 * survives rebinding only if the caller also updates the model.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.R;
import com.evlato.gt.Utilities.NinjaEventModel;

import java.util.List;

public class NinjaEventAdapter extends RecyclerView.Adapter<NinjaEventAdapter.MyViewHolder> {


    private final OnClick listener;
    private List<NinjaEventModel> infoList;
    private Context mContext;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView t1,t2;
        public LinearLayout background;

        public MyViewHolder(View view) {
            super(view);
            t1 = (TextView) view.findViewById(R.id.t1);
            t2 = view.findViewById(R.id.t2);
            background = view.findViewById(R.id.background);


        }

        /**
         * The click listener is replaced on every bind, so a recycled row reports its current item
         * and position, not the ones it was first bound with.
         */
        public void bind(final NinjaEventModel item, final OnClick listener, final int pos) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.click(item, background, pos);
                }
            });
        }
    }


    public NinjaEventAdapter(Context mContext, List<NinjaEventModel> albumList, OnClick listener) {
        this.mContext = mContext;
        this.infoList = albumList;
        this.listener =listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_event_ninja, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Joins date-time and event with one space; a date-time "10:05" and an event "Start" show
        // as "10:05 Start".
        String s = infoList.get(position).getDateTime()+" "+infoList.get(position).getEvent();
        holder.t1.setText(s);
        String tt2 = infoList.get(position).getNearestSite();
        holder.t2.setText(tt2);
        // Both branches set a color, so a recycled row never keeps the highlight of the item it
        // showed before.
        if(!infoList.get(position).isClicked1()){

            holder.background.setBackgroundColor(Color.parseColor("#FFFFFF"));

        }
        else {
            holder.background.setBackgroundColor(Color.parseColor("#1abc9c"));
        }
        holder.bind(infoList.get(position), listener, position);


    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }


    /**
     * Receives the tapped item, its background layout and its adapter position at bind time.
     */
    public interface OnClick {
        void click(NinjaEventModel id, LinearLayout background, int pos);
    }
}
