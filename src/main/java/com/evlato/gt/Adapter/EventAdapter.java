/*
 * Binds a list of EventInfo records to rows of a dark-styled event list, one row per record at the
 * same index. Each row shows the event name in upper case, a date and a time cut from one
 * date-time string, a location line with an optional remark, an optional duration, and a separator
 * line. The separator is coloured by the app theme and hidden under the final row.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Vo.EventInfo;

import java.util.ArrayList;

public class EventAdapter extends ArrayAdapter<EventInfo> {

    private Context context;
    private int resource;
    private ArrayList<EventInfo> objects;
    private EventViewHolder holder;

    public EventAdapter(Context context, int resouce, ArrayList<EventInfo> objects) {
        super(context, resouce, objects);
        this.context = context;
        this.resource = resouce;
        this.objects = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call builds a new holder and inflates a new row from the fixed dark row layout, so
        // the returned view never comes from convertView and the resource given to the constructor
        // does not choose the layout.
        holder = new EventViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(R.layout.row_event_list_dark, null, false);
        holder.t1 = (TextView) convertView.findViewById(R.id.t1);
        holder.t2 = (TextView) convertView.findViewById(R.id.t2);
        holder.time = (TextView) convertView.findViewById(R.id.time);
        holder.event = (TextView) convertView.findViewById(R.id.tv_event);
        holder.tvDuration = convertView.findViewById(R.id.duration);
        holder.line = convertView.findViewById(R.id.line);

        // Theme value 0 gives a white separator; any other value gives black1.
        if (GtropyLocationApplication.getThemenew(context) == 0) {
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.black1));

        }


        // Only the row at index size minus one loses its separator; e.g. with 5 events, position 4
        // hides it and positions 0 to 3 show it.
        if (objects.size() - 1 == position) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        EventInfo info = objects.get(position);
        info.getDateTime();
        info.getEvent();

        String location;
        String remark;
        String duration;
        // A value of exactly "-" marks a missing remark or duration and becomes an empty string; a
        // present remark is put on its own line below the location.
        if (info.getRemark().equals("-")) {
            remark = "";
        } else {
            remark = "\n" + info.getRemark();
        }
        if (info.getDuration().equals("-")) {
            duration = "";
        } else {
            duration = info.getDuration();

        }


        // When the nearest location is "-", the nearest site is shown in its place.
        if (info.getNearestLocation().equals("-")) {


            location = info.getNearestSite() + remark;

        } else {

            location = info.getNearestLocation() + remark;

        }
        if (duration.equals("")) {
            holder.tvDuration.setVisibility(View.GONE);
        } else {

            holder.tvDuration.setVisibility(View.VISIBLE);
            holder.tvDuration.setText("Duration: " + duration);
        }

        holder.event.setText(info.getEvent().toUpperCase());
        // Characters 0 to 9 of the date-time go to the date view and characters 10 to 15 to the
        // time view, so the string must be at least 16 characters long or substring throws.
        holder.t1.setText(info.getDateTime().substring(0, 10));
        holder.t2.setText(location + "");
        holder.time.setText(info.getDateTime().substring(10, 16));

        return convertView;
    }

    class EventViewHolder {


        TextView t1;
        TextView t2;
        TextView time;
        TextView event;

        TextView tvDuration;
        LinearLayout line;
    }
}
