package com.evlato.gt.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.core.Chart;
import com.evlato.gt.Activities.DashboardActivity;
import com.evlato.gt.Activities.Home;
import com.evlato.gt.AppTest;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VehicleInfo;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The dashboard's widgets, from the Advance user's start; the dashboard in Home where the code hosts it there. */
public class DashboardWidgetsTest extends AppTest {

    private Activity dashboard() {
        Activity home = login("Normal", "advance", "adv@123");
        waitFor("the fleet", () -> DashboardActivity.vehicleidMap != null);
        return home;
    }

    /** With the dashboard as landing page, a donut opens Home on the dashboard (its option 12); there the idle donut lists the idle vehicle only. */
    @Test
    public void theIdleDonutInHomeOpensTheListOfIdleVehicles() {
        Activity dashboard = dashboard();
        Utility.setlandingpage(dashboard, 2); // as the settings' landing-page choice stores it
        dashboard.findViewById(R.id.donut_idle).performClick();
        AppCompatActivity home = (AppCompatActivity) open(nextStarted());
        assertTrue(home instanceof Home);
        waitFor("the dashboard in Home", () -> body(home) instanceof DashboardActivity && home.findViewById(R.id.donut_idle) != null);
        home.findViewById(R.id.donut_idle).performClick();
        waitFor("the idle vehicles", () -> body(home) instanceof VehicleListActivity
                && ((RecyclerView) home.findViewById(R.id.rv_vehicle_list)).getAdapter() != null);
        RecyclerView list = home.findViewById(R.id.rv_vehicle_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("DL01GH2002", ReflectionHelpers.<java.util.List<VehicleInfo>>getField(body(home), "vehicleList").get(0).getVehicleName());
    }

    private static Fragment body(AppCompatActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private static java.util.List<DataEntry> entries(Activity activity, int chart) {
        Chart drawn = ReflectionHelpers.getField(activity.findViewById(chart), "chart");
        return drawn.getEntries();
    }

    /** The idle-time and delay charts count every vehicle of the fleet in one column each. */
    @Test
    public void idleTimeAndDelayChartsCountTheFleet() {
        Activity home = dashboard();
        for (int chart : new int[]{R.id.idle_chart, R.id.delay_chart}) {
            int total = 0;
            for (DataEntry e : entries(home, chart)) {
                total += ((Number) e.getValue("value")).intValue();
            }
            assertEquals(DashboardActivity.vehicleidMap.size(), total);
        }
    }
}
