/*
 * Fills one list row per position with a title, a data string and an icon, all read from three
 * parallel arrays at the same index.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlato.gt.R;

public class ItemDetails extends ArrayAdapter<String> {
    Context context;
    int resource;
    String[] title;
    String[] data;
    int[] icons;

    public ItemDetails(@NonNull Context context, int resource, String[] title, String[] data, int[] icons) {
        // The base adapter gets only data, so the row count is data.length; title and icons must
        // be at least that long or getView throws ArrayIndexOutOfBoundsException.
        super(context, resource, data);
        this.context = context;
        this.resource = resource;
        this.icons = icons;
        this.title = title;
        this.data = data;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // A recycled convertView is reused and inflation happens only when none is given, which is
        // why all three views are set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        TextView titleTV = (TextView) convertView.findViewById(R.id.title);
        TextView dataTV = (TextView) convertView.findViewById(R.id.data);
        ImageView iconIV = (ImageView) convertView.findViewById(R.id.icons);

        titleTV.setText(title[position]);
        dataTV.setText(data[position]);
//set image resource
        iconIV.setImageResource(icons[position]);


        return convertView;
    }

}
