package com.evlato.gt.alerts;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Activities.AlertMessageActivity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Vo.VehicleInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class VehicleAlertsTest extends AlertsAppTest {

    /** The alert screen of this vehicle of the fleet list, opened as the vehicle's "Messages" menu opens it. */
    private static Activity alertsOf(String vehicleName) {
        login("Normal", "basic", "basic@123");
        waitFor("the fleet list", () -> !GtropyLocationApplication.GetVehicleList().isEmpty());
        for (VehicleInfo vehicle : GtropyLocationApplication.GetVehicleList()) {
            if (vehicleName.equals(vehicle.getVehicleName())) {
                GtropyLocationApplication.setVehicleInfo(vehicle);
            }
        }
        Activity alerts = open(new Intent(app(), AlertMessageActivity.class));
        RecyclerView list = alerts.findViewById(R.id.alertList);
        waitFor("the alerts", () -> list.getAdapter() != null);
        return alerts;
    }

    private static List<String> rows(Activity alerts) {
        RecyclerView list = alerts.findViewById(R.id.alertList);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.message)).getText().toString());
        }
        return texts;
    }

    @Test
    public void aVehiclesAlertsOfTheLastFourHoursAreShownNewestFirst() {
        Activity alerts = alertsOf("MH12AB1001");

        assertEquals(Arrays.asList("Geofence Entry - Pune Depot", "Overspeed - 68 km/h near Hadapsar"), rows(alerts));
        assertEquals("MH12AB1001", ((TextView) alerts.findViewById(R.id.vehicle_location)).getText().toString());
    }

    @Test
    public void aVehicleWithoutRecentAlertsShowsThatNoneWasFound() {
        Activity alerts = alertsOf("MH14CD1003");

        assertEquals(Arrays.asList(alerts.getString(R.string.no_alert_message_found_last_4_hour)), rows(alerts));
    }
}
