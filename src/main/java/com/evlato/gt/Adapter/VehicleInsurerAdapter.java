/*
 * Supplies insurer names to a spinner, using one layout and text view id given by the caller for
 * both the closed spinner and its drop-down rows. It keeps the same list object it passes to the
 * base ArrayAdapter. Each row shows the InsurerName of the item at its position.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evlato.gt.Utilities.LogUtils;
import com.evlato.gt.Vo.DataInsurer;

import java.util.List;

//spinner adapter showing insurer names
public class VehicleInsurerAdapter extends ArrayAdapter
{
    /**
     * Layout resource inflated for every row, in both the spinner and its drop-down.
     */
    int resource;
    int textViewResourceId;
    List<DataInsurer.Insurer> objects;
    Context context;

    public VehicleInsurerAdapter(Context context,
                             int resource,
                             int textViewResourceId,
                             List<DataInsurer.Insurer> objects) {

        super(context, resource, textViewResourceId, objects);
        this.context=context;
        this.objects = objects;
        this.resource=resource;
        this.textViewResourceId=textViewResourceId;
    }

    public int getCount()
    {
        // Counts from the list passed to the constructor, which is the same object the base
        // ArrayAdapter was given.
        return objects.size();
    }



    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call; the view argument is not reused.
        View mySpinner = inflater.inflate(resource, null);

        TextView main_text = (TextView) mySpinner
                .findViewById(textViewResourceId);
        String n=objects.get(pos).InsurerName;
        LogUtils.debug("pos "+pos,n);
        main_text.setText(n);

        return mySpinner;
    }


    @Override
    public View getDropDownView(int pos, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built the same way as in getView, so the drop-down rows use the same layout and show the
        // same InsurerName as the closed spinner.
        View mySpinner = inflater.inflate(resource, null);

        TextView main_text = (TextView) mySpinner
                .findViewById(textViewResourceId);
        String n=objects.get(pos).InsurerName;
        LogUtils.debug("pos "+pos,n);
        main_text.setText(n);

        return mySpinner;
    }

}
