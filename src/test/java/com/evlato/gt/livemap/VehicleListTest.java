package com.evlato.gt.livemap;

import android.app.Activity;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Activities.Home_Basic;
import com.evlato.gt.AppTest;
import com.evlato.gt.R;
import com.evlato.gt.Fragments.Common.VehicleListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The fleet list of a basic user's home: every vehicle of the company with its status, place, last update, idle time and speed, searched by name. */
public class VehicleListTest extends AppTest {

    private static RecyclerView list(Activity home) {
        waitFor("the fleet list", () -> {
            androidx.fragment.app.Fragment fragment = ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.container_body);
            return fragment instanceof VehicleListActivity && fragment.getView() != null
                    && ((RecyclerView) fragment.getView().findViewById(R.id.rv_vehicle_list)).getAdapter() != null;
        });
        return ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.container_body).getView().findViewById(R.id.rv_vehicle_list);
    }

    /** The basic user's home on its fleet list: for a company with trips (userType 2) its drawer entry 4, Vehicle List. */
    private static Activity fleetList() {
        Home_Basic home = (Home_Basic) login("Normal", "basic", "basic@123");
        home.DoOption(4);
        return home;
    }

    @Test
    public void allMyVehiclesAreListedAndOneIsFoundByName() {
        Activity home = fleetList();
        assertEquals(3, list(home).getAdapter().getItemCount());
        ((EditText) home.findViewById(R.id.vehicleListSearch)).setText("cd1003");
        RecyclerView rows = list(home);
        assertEquals(1, rows.getAdapter().getItemCount());
        RecyclerView.ViewHolder card = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(card, 0);
        // Its card: status, place, last update, idle time (1500 s) and speed.
        String shown = VehicleActionsTest.texts(card.itemView);
        for (String field : new String[]{"MH14CD1003|", "|Idle|", "|Pimpri, Pune|", "|02 May 2024 10:05:00|", "|0:25:0|", "|0|"})
            assertTrue(shown, shown.contains(field));
    }

    @Test
    public void anUnknownNameShowsTheEmptyState() {
        Activity home = fleetList();
        list(home);
        ((EditText) home.findViewById(R.id.vehicleListSearch)).setText("ZZ99");
        RecyclerView rows = list(home);
        // The card adapter's own empty state: a header row and the "no vehicles" row.
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
