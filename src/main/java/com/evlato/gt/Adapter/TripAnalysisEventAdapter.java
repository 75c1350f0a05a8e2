/*
 * Lists trip events as selectable rows, each showing the event name above its time, and reports
 * taps to a listener supplied by the caller. The constructor copies the given items into the
 * adapter's own list, so later changes to the caller's list are not shown. The LatLongData objects
 * themselves are shared, and their selected flag is changed in place. A tap clears every flag,
 * marks the tapped item, redraws all rows, and then calls the listener with that item.
 */
package com.evlato.gt.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.LatLongData;

import java.util.ArrayList;

public class TripAnalysisEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list, filled once by the constructor; the click handler indexes it by
     * layout position.
     */
    private ArrayList<LatLongData> eventList = new ArrayList<>();
    Activity context;
    onEventListener onEventListener;

    public interface onEventListener {
        public void onEventCLick(LatLongData data);
    }

    public TripAnalysisEventAdapter(Activity context,
                                    ArrayList<LatLongData> eventList, onEventListener onEventListener) {
        this.context = context;
        this.eventList.clear();
        this.eventList.addAll(eventList);
        this.onEventListener = onEventListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_trip_analysis, parent, false);
        return new EventTripAnalysis(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final LatLongData data=eventList.get(position);
        // getItemViewType is not overridden, so the RecyclerView default of 0 applies and every
        // row takes this branch.
        if (getItemViewType(position) == 0) {
            EventTripAnalysis myViewHolder = (EventTripAnalysis) holder;
            myViewHolder.txt.setText(data.event_name+"\n"+data.dttime);
            // selected is a Boolean that may be null, and null counts as not selected. Rows are
            // set back to transparent because holders are reused and would otherwise keep an
            // earlier highlight.
            if (data.selected!=null && data.selected){
                myViewHolder.bg_item.setBackgroundColor(Color.parseColor("#2980b9"));
            }else {
                myViewHolder.bg_item.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    public class EventTripAnalysis extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txt;
        RelativeLayout bg_item;
        public EventTripAnalysis(@NonNull View itemView) {
            super(itemView);
            txt=itemView.findViewById(R.id.txt);
            bg_item=itemView.findViewById(R.id.bg_item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            LogUtils.debug("click","click");
            int pos=getLayoutPosition();
            // Clearing every flag first keeps at most one item highlighted. notifyDataSetChanged
            // then rebinds all rows so the old highlight is gone before the listener runs.
            for (LatLongData l:eventList) {
                l.selected=false;
            }
            LatLongData data=eventList.get(pos);
            data.selected=true;
            notifyDataSetChanged();
            onEventListener.onEventCLick(data);
        }
    }

}
