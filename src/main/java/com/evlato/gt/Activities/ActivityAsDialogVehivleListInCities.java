/*
 * Turns each vehicle name in the shared DTO into a list row. When the DTO's name-keyed map holds a
 * location for a vehicle, that location is added as a second line, and the rows are shown in a
 * plain list.
 */
package com.evlato.gt.Activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.DTO;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dialog-themed list of the vehicles behind a tapped state of the dashboard's state charts; the
 * chart leaves the state, its vehicles and their locations in VehicleListActivity.dto.
 */
public class ActivityAsDialogVehivleListInCities extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_vehicle_list_in_cities);
        // The DTO is read from a static field, so it must be set before this screen starts.
        DTO dto = VehicleListActivity.dto;
        ((TextView) findViewById(R.id.state_name)).setText(dto.getVehname());
        ArrayList<String> rows = new ArrayList<>();
        HashMap<String, String> locations = dto.getLocation_string_list();
        // A null vehicle list leaves the list empty.
        if (dto.getX() != null) {
            for (String vehicle : dto.getX()) {
                // A null location map treats every vehicle as having no location.
                String location = locations == null ? null : locations.get(vehicle);
                // Vehicle V1 at location L1 gives the row "V1\nL1"; with no location or an empty
                // one, the row is just "V1".
                rows.add(location == null || location.isEmpty() ? vehicle : vehicle + "\n" + location);
            }
        }
        ((ListView) findViewById(R.id.vehicle_list)).setAdapter(new ArrayAdapter<>(this, R.layout.spinneritemfuel, rows));
    }
}
