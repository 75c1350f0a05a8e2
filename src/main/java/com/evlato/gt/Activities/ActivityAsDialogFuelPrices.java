/*
 * Shows the state name, date and fuel price rows passed in the starting intent as a vertical list.
 * Nothing is fetched here, so the caller must supply the serializable list under fuel_list.
 */
package com.evlato.gt.Activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Adapter.FuelPriceDialogAdapter;
import com.evlato.gt.Common.FuelPriceModel;
import com.evlato.gt.R;

import java.util.ArrayList;

/** Dialog-themed list of a state's city-wise petrol and diesel prices (extras state, fuel_list, date). */
public class ActivityAsDialogFuelPrices extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_fuel_prices);
        ((TextView) findViewById(R.id.state_name)).setText(getIntent().getStringExtra("state"));
        ((TextView) findViewById(R.id.fuel_date)).setText(getIntent().getStringExtra("date"));
        // The unchecked cast assumes the caller sent an ArrayList of FuelPriceModel; a missing
        // extra gives null.
        ArrayList<FuelPriceModel> list = (ArrayList<FuelPriceModel>) getIntent().getSerializableExtra("fuel_list");
        RecyclerView recyclerView = findViewById(R.id.fuel_price_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A null list is replaced by an empty one, so the screen then shows only the state and the
        // date.
        recyclerView.setAdapter(new FuelPriceDialogAdapter(list == null ? new ArrayList<FuelPriceModel>() : list, this));
    }
}
