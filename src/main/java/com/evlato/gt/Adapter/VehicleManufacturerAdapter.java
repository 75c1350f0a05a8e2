/*
 * Shows the ManuName of each DataVehManufacurer.Vehmanufacturer in a list as spinner rows. getView
 * and getDropDownView build a row the same way: inflate the given layout, find the TextView by id
 * and put the name into it. As a result, the closed spinner and its open list look alike. getCount
 * reads the held list directly.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.DataVehManufacurer;

import java.util.List;

public class VehicleManufacturerAdapter extends ArrayAdapter {

    //The context for the activity
    Context context;
    /**
     * The layout inflated for every row, and the id of the TextView in it that receives the name.
     * That view must be a TextView for the cast in getView.
     */
    int resource;
    int textViewResourceId;

    //A List for the visual items
    List<DataVehManufacurer.Vehmanufacturer> objects;

    public VehicleManufacturerAdapter(Context context, int resource,
                                      int textViewResourceId, List<DataVehManufacurer.Vehmanufacturer> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.objects = objects;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public int getCount() {
        // Counts the same list object that was passed to super, so the count follows any changes
        // made to that list.
        return objects.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on each call and convertView is never reused. With a null parent,
        // the layout root's layout parameters are not applied.
        View view = inflater.inflate(resource, null);
        TextView text = (TextView) view.findViewById(textViewResourceId);
        String message = objects.get(position).ManuName;
        LogUtils.debug("pos " + position, message);
        text.setText(message);
        return view;
    }

    /**
     * Same steps as getView, used for the rows of the open drop-down list.
     */
    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(resource, null);
        TextView text = (TextView) view.findViewById(textViewResourceId);
        String message = objects.get(position).ManuName;
        LogUtils.debug("pos " + position, message);
        text.setText(message);
        return view;
    }

}
