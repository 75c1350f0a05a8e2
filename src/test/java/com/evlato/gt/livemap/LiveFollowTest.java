/*
 * Follows one vehicle live on the dashboard's OSM map card and checks that its marker moves and
 * that the status reads Connected. liveCard logs in and waits for the dashboard's static map
 * instance and its view. follow picks the vehicle in the card's spinner, catches the service the
 * card starts and runs UUIDService by hand with that intent. vehicleMarker then finds the map
 * among the card's views through findMap and reads the marker's position.
 */
package com.evlato.gt.livemap;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.evlato.gt.Activities.DashboardActivity;
import com.evlato.gt.AppTest;
import com.evlato.gt.Fragments.Common.LiveMapFragmentDashboardNew;
import com.evlato.gt.R;
import com.evlato.gt.Services.UUIDService;

import org.junit.Test;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Following one vehicle live on the dashboard's OSM map, fed by the live-position feed stand-in. */
public class LiveFollowTest extends AppTest {

    /** The dashboard's live card, once the fleet has loaded. */
    private static LiveMapFragmentDashboardNew liveCard() {
        login("Normal", "advance", "adv@123");
        // Both the instance and its view must exist, since follow reads the spinner from the view.
        waitFor("the live map card", () -> DashboardActivity.getLiveMapInstanceOsm() != null
                && DashboardActivity.getLiveMapInstanceOsm().getView() != null);
        return DashboardActivity.getLiveMapInstanceOsm();
    }

    /** Picks a vehicle in the card's spinner and runs the socket service the card starts. */
    private static void follow(LiveMapFragmentDashboardNew card, String vehicle) {
        Spinner spinner = card.getView().findViewById(R.id.spinnerodo);
        // Starts at 1, so the spinner's first entry is never chosen; every later entry containing
        // the plate is selected in turn.
        for (int i = 1; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().contains(vehicle)) {
                // The choice as the card's vehicle dialog makes it, handed to the spinner's listener.
                spinner.setSelection(i);
                spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
            }
        }
        // 300 ms of main-looper time lets the card act on the choice before the started service is
        // looked for.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent service = waitForService();
        assertEquals("OSM", service.getStringExtra("mapType"));
        // The service does not run by itself here; handleIntent runs its work on this thread with
        // the caught intent.
        Robolectric.buildIntentService(UUIDService.class, service).handleIntent();
    }

    private static Intent waitForService() {
        final Intent[] found = new Intent[1];
        // Each poll takes one started service off the queue; the one-slot array keeps the intent
        // that ended the wait, since a lambda cannot assign a local.
        waitFor("the live service", () -> (found[0] = shadowOf(app()).getNextStartedService()) != null);
        return found[0];
    }

    private static GeoPoint vehicleMarker(LiveMapFragmentDashboardNew card) {
        MapView map = findMap(card.getView());
        GeoPoint last = null;
        for (Overlay overlay : map.getOverlays()) {
            // The last enabled Marker in overlay order wins; disabled markers are skipped.
            if (overlay instanceof Marker && ((Marker) overlay).isEnabled()) {
                last = ((Marker) overlay).getPosition();
            }
        }
        // The point is cloned so that a later update of the marker's point in place cannot change
        // the first position the test holds.
        return last == null ? null : last.clone();
    }

    private static MapView findMap(android.view.View view) {
        // Depth-first search through the view tree; the first MapView met is returned, null if
        // there is none.
        if (view instanceof MapView) return (MapView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MapView found = findMap(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theMarkerMovesAsTheFeedSendsNewPositions() {
        LiveMapFragmentDashboardNew card = liveCard();
        follow(card, "DL01GH2001");
        // The map and the marker may appear only after the feed starts, so both are waited for.
        waitFor("a first position on the map", () -> findMap(card.getView()) != null && vehicleMarker(card) != null);
        GeoPoint first = vehicleMarker(card);
        // GeoPoint.equals compares coordinates, so the wait ends at the first position that
        // differs.
        waitFor("the marker to move", () -> !first.equals(vehicleMarker(card)));
        assertNotEquals(first, vehicleMarker(card));
        assertEquals("Connected", ((TextView) card.getView().findViewById(R.id.connection_status)).getText().toString());
    }
}
