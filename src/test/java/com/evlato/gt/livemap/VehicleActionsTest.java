package com.evlato.gt.livemap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.AppTest;
import com.evlato.gt.R;
import com.evlato.gt.Fragments.Common.VehicleLite;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VListAXNmenu;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The actions of one vehicle on an advance user's home (the searched vehicle list, VehicleLite). */
public class VehicleActionsTest extends AppTest {

    /** The advance user's home on its vehicle list, with one vehicle searched by name and its menu open. */
    static Activity menuOf(String vehicle) {
        login("Normal", "advance", "adv@123");
        Utility.setlandingpage(app(), 0);
        AppCompatActivity home = (AppCompatActivity) startApp();
        waitFor("the vehicle list", () -> home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof VehicleLite);
        VehicleLite lite = (VehicleLite) home.getSupportFragmentManager().findFragmentById(R.id.container_body);
        lite.getView().findViewById(R.id.searchFabButton).performClick();
        waitFor("the search dialog", () -> lite.getFragmentManager().findFragmentByTag("hello") != null);
        View search = ((DialogFragment) lite.getFragmentManager().findFragmentByTag("hello")).getDialog().getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.vehicle_input)).setText(vehicle);
        search.findViewById(R.id.vehicleSearch).performClick();
        RecyclerView rows = lite.getView().findViewById(R.id.vehicleLitelistView);
        waitFor("the vehicle found", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1
                && rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        return home;
    }

    /** Taps the menu entry of this id (VListAXNmenu.namesId) in the open vehicle menu. */
    static void tap(Activity home, String action) {
        GridView grid = find(home.getWindow().getDecorView(), GridView.class);
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((VListAXNmenu) adapter.getItem(i)).namesId.equals(action)) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + action);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void callTheDriver() {
        Activity home = menuOf("DL01GH2001");
        tap(home, "Dialer");
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9811000201", dial.getDataString());
    }
}
