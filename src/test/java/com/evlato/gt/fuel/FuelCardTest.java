package com.evlato.gt.fuel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.AppTest;
import com.evlato.gt.R;
import com.evlato.gt.fuelcardModule.FuelCardDashboardActivity;

import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The HPCL fuel-card module, reached from the primary dashboard drawer's fuel row. */
public class FuelCardTest extends AppTest {

    /** Logs in as the Advance user and opens the fuel-card dashboard from the drawer, once its vehicles are listed. */
    static Activity dashboard() {
        Activity home = login("Normal", "advance", "adv@123");
        assertEquals("NewPrimaryDashboard", home.getClass().getSimpleName());
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        waitFor("the drawer", () -> true);
        home.findViewById(R.id.fuel_menu).performClick();
        Activity dashboard = follow();
        assertEquals(FuelCardDashboardActivity.class, dashboard.getClass());
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        waitFor("the vehicles", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        waitFor("the fuel token", () -> Backend.requests().stream().anyMatch(r -> r.path.endsWith("hpcl/gettoken")));
        for (int i = 0; i < 5; i++) {
            waitFor("its answer", () -> true);
        }
        return dashboard;
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void dashboardShowsBalanceVehiclesAndCards() {
        Activity dashboard = dashboard();
        dashboard.findViewById(R.id.tv_refresh).performClick();
        waitFor("the CCMS balance", () -> text(dashboard, R.id.tv_rupees).equals("8,000"));
        RecyclerView list = laidOut(dashboard.findViewById(R.id.recyclerView));
        assertTrue(text(dashboard, R.id.tv_count), text(dashboard, R.id.tv_count).contains(": 02"));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("DL01GH2001", ((TextView) first.findViewById(R.id.tv_vehNo)).getText().toString());
        assertEquals("9811000201", ((TextView) first.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_mapped).getVisibility());
    }
}
