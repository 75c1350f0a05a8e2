/*
 * Checks which class MainActivity.getStartclass picks for each login type and landing page, and
 * checks end to end how landing page 0 changes the advance user's Home. startFor sets both values
 * before each call, so every assertion sees only its own pair.
 */
package com.evlato.gt.home;

import android.app.Activity;

import com.evlato.gt.Activities.Home;
import com.evlato.gt.Activities.Home_Basic;
import com.evlato.gt.Activities.Home_Dealer;
import com.evlato.gt.Activities.Home_VeryBasic;
import com.evlato.gt.Activities.MainActivity;
import com.evlato.gt.Activities.Tracking_ninja_activity;
import com.evlato.gt.Activities.ui.NewPrimaryDashboard;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;

import androidx.recyclerview.widget.RecyclerView;

import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The rules the homes rest on: which home a login type opens, and what the landing page changes. */
public class HomeRulesTest extends HomeAppTest {

    /**
     * Sets the login type and the landing page before the call, so getStartclass decides from
     * exactly this pair.
     */
    private static Class<?> startFor(int loginType, int landingPage) {
        GtropyLocationApplication.setLoginType(loginType, app());
        Utility.setlandingpage(app(), landingPage);
        return MainActivity.getStartclass(app());
    }

    @Test
    public void eachLoginTypeStartsItsOwnHome() {
        // Each pair is (login type, landing page); for type 2 the page decides the class: 0 and 1
        // give Home, 2 gives NewPrimaryDashboard. Type 9 gives Home_VeryBasic, like type 0.
        assertEquals(Home_VeryBasic.class, startFor(0, 0));
        assertEquals(Home_Basic.class, startFor(1, 2));
        assertEquals(Home.class, startFor(2, 0));
        assertEquals(Home.class, startFor(2, 1));
        assertEquals(NewPrimaryDashboard.class, startFor(2, 2));
        assertEquals(Home_Dealer.class, startFor(3, 2));
        assertEquals(Tracking_ninja_activity.class, startFor(4, 0));
        assertEquals(Home.class, startFor(5, 2));
        assertEquals(Home_VeryBasic.class, startFor(9, 0));
    }

    @Test
    public void withTheSearchAsLandingPageHomeOpensTheSearchAndListsItFirst() {
        login("Normal", "advance", "adv@123");
        Utility.setlandingpage(app(), 0);
        Activity home = startApp();
        assertEquals("VehicleLite", body(home));
        // The first drawer row is taken from the list's layout manager at position 0, so the check
        // is on the row laid out first.
        RecyclerView rows = home.findViewById(R.id.fragment_navigation_drawer).findViewById(R.id.recyclerView);
        assertEquals("Search Vehicle", ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.title)).getText().toString());
        // The Vehicle List entry stays in the drawer and still opens the list.
        openEntry(home, R.id.fragment_navigation_drawer, "Vehicle List");
        assertEquals("VehicleListActivity", body(home));
    }
}
