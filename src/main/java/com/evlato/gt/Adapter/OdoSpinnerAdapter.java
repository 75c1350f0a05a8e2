/*
 * Renders each OdoSpinner entry as a row with a coloured status dot and the vehicle name, both in
 * the closed spinner and in its dropdown list. Both views go through one private builder that
 * inflates the layout given at construction. Only the closed-spinner view then has its padding
 * cleared.
 */
package com.evlato.gt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evlato.gt.Common.OdoSpinner;
import com.evlato.gt.R;

import java.util.List;

public class OdoSpinnerAdapter extends ArrayAdapter<OdoSpinner> {

    private final LayoutInflater inflater;
    private final Context context;
    private List<OdoSpinner> spinners;
    /**
     * Layout resource inflated for every row, in both the closed view and the dropdown.
     */
    private int mResource;

    public OdoSpinnerAdapter(final Context context, final int resource, final List<OdoSpinner> spinners) {
        super(context, resource, spinners);

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.spinners = spinners;
        mResource = resource;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View customView = createItemView(position, convertView, parent);
        // Padding is zeroed only on the view shown inside the closed spinner; dropdown rows keep
        // the layout's own padding.
        customView.setPadding(0, 0, 0, 0);

        return customView;
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused, so nothing carries
        // over from a previously shown row.
        final View view = inflater.inflate(this.mResource, parent, false);

        ImageView statusIcon = view.findViewById(R.id.status_dropdown);
        TextView vehicleNameText = view.findViewById(R.id.vehicle_name_odo);


        // If position is past the end of the list, the exception is caught and the freshly
        // inflated row is returned with the layout's default icon and text.
        try {
            OdoSpinner spinner = spinners.get(position);


            // The colour is matched case-insensitively, so "RED" and "Red" both pick the red
            // circle; any value other than red, green or yellow falls back to the dropdown arrow
            // icon.
            if (spinner.getColor().equalsIgnoreCase("red")) {
                statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_red));
            } else if (spinner.getColor().equalsIgnoreCase("green")) {
                statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_green));
            } else if (spinner.getColor().equalsIgnoreCase("yellow")) {
                statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_yellow));
            } else {
                statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.drop_down_icon));
            }
            vehicleNameText.setText(spinner.getVehicleName());
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }

        return view;
    }
}
