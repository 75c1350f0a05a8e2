/*
 * Shows a list of strings in a spinner, using the user_type_row layout for both the selected item
 * and the dropdown rows. The layout ids given to the constructor go only to ArrayAdapter; both
 * view methods inflate their own row and put the string at that position into its text view.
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

import java.util.List;

public class ProfileTypeAdapter extends ArrayAdapter<String> {
    Context context;
    int resource;
    List<String> objects;

    public ProfileTypeAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.objects = objects;
    }

    @Override
    public int getCount() {
        // The count comes from the list kept here, which is the same list handed to the
        // superclass.
        return objects.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call with no parent, and convertView is never reused.
        View row = inflater.inflate(R.layout.user_type_row, null);
        TextView tv_user_type = (TextView) row.findViewById(R.id.userType);
        String current = objects.get(position);
        LogUtils.debug("pos " + position, current);
        tv_user_type.setText(current);


        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Dropdown rows are built exactly like the selected view, so both show the same text for a
        // given position.
        View row = inflater.inflate(R.layout.user_type_row, null);
        TextView tv_user_type = (TextView) row.findViewById(R.id.userType);
        String current = objects.get(position);
        LogUtils.debug("pos " + position, current);
        tv_user_type.setText(current);


        return row;
    }
}
