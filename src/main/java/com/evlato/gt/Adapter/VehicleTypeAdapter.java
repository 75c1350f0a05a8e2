/*
 * Feeds VehicleType items to a spinner-style ArrayAdapter, showing each item's TypeName in a
 * vehicle_type_row layout for both the closed view and the dropdown. getCount reads the list
 * passed to the constructor directly.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evlato.gt.R;
import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.tcom.VehicleType;

import java.util.List;

public class VehicleTypeAdapter extends ArrayAdapter<VehicleType> {

    Context context;
    int resource;
    List<VehicleType> objects;


    public VehicleTypeAdapter(Context context, int resourceId, int textViewResourceId, List<VehicleType> objects)
    {
        super(context, resourceId, textViewResourceId, objects);
        this.context = context;
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));


        // Inflates a fresh row on every call rather than reusing convertView; with a null parent,
        // the root's layout_ attributes get no parent LayoutParams.
        final View v = inflater.inflate(R.layout.vehicle_type_row, null);
        TextView txt = (TextView)v.findViewById(R.id.myVehicleTypeTv);
        String typeName= objects.get(position).TypeName;
        LogUtils.debug("pos "+position,typeName);
        txt.setText(typeName);


        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // Uses the same row layout and text as getView, so dropdown entries look like the closed
        // spinner.
        final View v = inflater.inflate(R.layout.vehicle_type_row, null);
        TextView txt = (TextView)v.findViewById(R.id.myVehicleTypeTv);
        String typeName= objects.get(position).TypeName;
        LogUtils.debug("pos "+position,typeName);
        txt.setText(typeName);

        return v;

    }
}
