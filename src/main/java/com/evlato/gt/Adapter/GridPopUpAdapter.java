package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlato.gt.R;

import java.util.ArrayList;

/**
 * The card actions of the popup grid: each cell shows a label over its icon (matched by index).
 * getItem is the label, which the popup's listeners switch on.
 */
public class GridPopUpAdapter extends ArrayAdapter<String> {
    private final int layout;
    private final ArrayList<Integer> icons;

    public GridPopUpAdapter(Context context, int layout, ArrayList<String> labels, ArrayList<Integer> icons) {
        super(context, layout, labels);
        this.layout = layout;
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) v.findViewById(R.id.title)).setText(getItem(position));
        ((ImageView) v.findViewById(R.id.iv)).setImageResource(icons.get(position));
        return v;
    }
}
