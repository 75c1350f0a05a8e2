/*
 * One test: from the vehicle card's menu, Playback must open RouteMapperOsmNinja. Yesterday 07:00
 * to 19:00 is picked, the route is loaded, and play is pressed. The main looper is then advanced 5
 * seconds and the OSM map's overlays are counted. The route request's vehicle id is checked last.
 */
package com.evlato.gt.ninja;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.evlato.gt.R;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static com.evlato.gt.ninja.NinjaJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My vehicle's route replayed on OSM (a class of its own: the app's vehicle map is set up once a process). */
public class NinjaPlaybackTest extends com.evlato.gt.AppTest {

    @Test
    public void myVehiclesRouteBetweenTwoDateTimesIsReplayedOnTheOsmMap() {
        Activity home = vehicleMenu();
        tap(home, "Playback");
        Activity mapper = follow();
        assertEquals("RouteMapperOsmNinja", mapper.getClass().getSimpleName());
        LocalDate yesterday = LocalDate.now().minusDays(1);
        mapper.findViewById(R.id.calimg).performClick();
        pickDateAndTime(yesterday, 7, 0);
        mapper.findViewById(R.id.caltoimg).performClick();
        pickDateAndTime(yesterday, 19, 0);
        mapper.findViewById(R.id.viewEvent_route).performClick();
        // The route is loaded once the divmap view becomes visible.
        waitFor("the route", () -> mapper.findViewById(R.id.divmap).getVisibility() == View.VISIBLE);
        mapper.findViewById(R.id.router_map_play).performClick();
        // yesterday 07:00-19:00: NINJA-4001's 4 points, 700 ms each
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        List<String> pins = new ArrayList<>();
        int segments = 0;
        // Each Polyline counts as one segment, and each Marker's title is collected in overlay
        // order. Four points joined in pairs give 3 segments, and only two markers are expected,
        // ignition on before off.
        for (Overlay overlay : ((MapView) mapper.findViewById(R.id.osm_routemapper)).getOverlays()) {
            segments += overlay instanceof Polyline ? 1 : 0;
            if (overlay instanceof Marker) pins.add(((Marker) overlay).getTitle());
        }
        assertEquals(Arrays.asList("Ignition On", "Ignition Off"), pins);
        assertEquals(3, segments);
        // The first getroutemap request must carry vehicleid 4001.
        assertEquals("4001", Backend.requests().stream().filter(r -> r.path.contains("getroutemap")).findFirst().get().param("vehicleid"));
    }
}
