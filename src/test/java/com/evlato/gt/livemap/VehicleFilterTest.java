package com.evlato.gt.livemap;

import android.app.Dialog;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.AppTest;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.Fragments.DialogFragments.GraphicalFilter;
import com.evlato.gt.R;
import com.evlato.gt.dashboard.DashboardWidgetsTest;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * The fleet list of the advance user's Home filtered by trip status, delay, idle time and group:
 * a trip-status donut of the dashboard in Home opens the list with its strip, whose "more" offers the other filters.
 */
public class VehicleFilterTest extends AppTest {

    private static Fragment body(AppCompatActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Taps the row of this text in a list of the screen. */
    private static void tap(RecyclerView rows, String text) {
        waitFor("the row " + text, () -> VehicleActionsTest.texts(rows).contains(text + "|"));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (VehicleActionsTest.texts(rows.getChildAt(i)).contains(text + "|")) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + VehicleActionsTest.texts(rows));
    }

    /** The vehicles the list shows (each row bound as the list binds it), once it holds this many rows. */
    private static String shown(AppCompatActivity home, int count) {
        waitFor(count + " vehicles", () -> {
            RecyclerView list = body(home) instanceof VehicleListActivity ? body(home).getView().findViewById(R.id.rv_vehicle_list) : null;
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        RecyclerView list = home.findViewById(R.id.rv_vehicle_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            names.append(((TextView) row.itemView.findViewById(R.id.vehicleName)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    /** The filter strip over the list, once shown. */
    private static RecyclerView strip(AppCompatActivity home) {
        waitFor("the filter strip", () -> {
            Fragment strip = home.getSupportFragmentManager().findFragmentById(R.id.filter_container);
            return strip != null && strip.getView() != null && ((RecyclerView) strip.getView().findViewById(R.id.rv_group_filter)).getChildCount() > 0;
        });
        return home.getSupportFragmentManager().findFragmentById(R.id.filter_container).getView().findViewById(R.id.rv_group_filter);
    }

    /** The strip's "more", then this option of the filter options dialog. */
    private static void more(AppCompatActivity home, int option) {
        home.getSupportFragmentManager().findFragmentById(R.id.filter_container).getView().findViewById(R.id.tv_more).performClick();
        waitFor("the filter options", () -> {
            Dialog options = ShadowDialog.getLatestDialog();
            return options != null && options.isShowing() && options.findViewById(option) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    @Test
    public void theListIsFilteredByTripStatusDelayGroupAndIdleTime() {
        AppCompatActivity home = DashboardWidgetsTest.dashboardInHome();
        tap(home.findViewById(R.id.trip_donuts), "heading");
        assertEquals("DL01GH2001", shown(home, 1));
        tap(strip(home), "no trip assigned");
        assertEquals("DL01GH2002", shown(home, 1));

        more(home, R.id.tv_filter_delay);
        assertEquals("DL01GH2001 DL01GH2002 HR26JK2003", shown(home, 3));
        tap(strip(home), "2-4 hours"); // DL01GH2001 is 3 hours late
        assertEquals("DL01GH2001", shown(home, 1));

        more(home, R.id.tv_filter_group);
        tap(strip(home), "North");
        assertEquals("DL01GH2001 DL01GH2002", shown(home, 2));

        more(home, R.id.tv_filter_idle);
        tap(home.findViewById(R.id.rv_idle_filter), "8-16 hours"); // DL01GH2002 has stood 11 hours
        assertEquals("DL01GH2002", shown(home, 1));
    }

    /** The options' pie-chart filter (GraphicalFilter): a slice lists its trip status, its group dialog a group. */
    @Test
    public void thePieChartFilterPicksATripStatusSliceAndAGroup() {
        AppCompatActivity home = pieChartFilter();
        PieChart pie = filter(home).getView().findViewById(R.id.chart1);
        tapSlice(pie, "status not updated");
        assertEquals("HR26JK2003", shown(home, 1));
        filter(home).getView().findViewById(R.id.rb_filter_by_group).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), "North - 2");
        assertEquals("DL01GH2001 DL01GH2002", shown(home, 2));
    }

    /** The home's options strip opened at its pie-chart filter. */
    private static AppCompatActivity pieChartFilter() {
        AppCompatActivity home = DashboardWidgetsTest.dashboardInHome();
        tap(home.findViewById(R.id.trip_donuts), "heading");
        strip(home);
        more(home, R.id.tv_filter_graph);
        waitFor("the pie chart", () -> filter(home) != null && filter(home).getView() != null);
        return home;
    }

    /** The pie-chart filter's vehicle-movement option draws the movement graph: its idle slice lists the idle vehicles. */
    @Test
    public void thePieChartFiltersMovementOptionDrawsTheMovementGraph() {
        AppCompatActivity home = pieChartFilter();
        filter(home).getView().findViewById(R.id.rb_filter_by_vehicle_movement).performClick();
        tapSlice(filter(home).getView().findViewById(R.id.chart1), GraphicalFilter.IDLE);
        assertEquals("DL01GH2002", shown(home, 1));
    }

    /** A finger on the middle of the slice whose entry holds or is labelled this key (the pie turned to 0 degrees). */
    public static void tapSlice(PieChart pie, String key) {
        IPieDataSet slices = pie.getData().getDataSet();
        float before = 0;
        for (int i = 0; i < slices.getEntryCount(); i++) {
            if (key.equals(slices.getEntryForIndex(i).getData()) || key.equals(slices.getEntryForIndex(i).getLabel())) {
                double angle = Math.toRadians(360 * (before + slices.getEntryForIndex(i).getY() / 2) / pie.getData().getYValueSum());
                RectF middle = pie.getViewPortHandler().getContentRect();
                pie.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, middle.centerX() + 10 * (float) Math.cos(angle),
                        middle.centerY() + 10 * (float) Math.sin(angle), 0));
                return;
            }
            before += slices.getEntryForIndex(i).getY();
        }
        throw new AssertionError("no slice " + key);
    }

    private static GraphicalFilter filter(AppCompatActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof GraphicalFilter) return (GraphicalFilter) f;
        return null;
    }
}
