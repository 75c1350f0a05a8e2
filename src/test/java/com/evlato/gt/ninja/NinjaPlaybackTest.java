package com.evlato.gt.ninja;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.evlato.gt.R;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.shadows.ShadowDialog;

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

    /** Answers the date picker the screen opened, then the time picker that follows it. */
    private static void pick(LocalDate day, int hour) {
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myVehiclesRouteBetweenTwoDateTimesIsReplayedOnTheOsmMap() {
        Activity home = vehicleMenu();
        tap(home, "Playback");
        Activity mapper = follow();
        assertEquals("RouteMapperOsmNinja", mapper.getClass().getSimpleName());
        LocalDate yesterday = LocalDate.now().minusDays(1);
        mapper.findViewById(R.id.calimg).performClick();
        pick(yesterday, 7);
        mapper.findViewById(R.id.caltoimg).performClick();
        pick(yesterday, 19);
        mapper.findViewById(R.id.viewEvent_route).performClick();
        waitFor("the route", () -> mapper.findViewById(R.id.divmap).getVisibility() == View.VISIBLE);
        mapper.findViewById(R.id.router_map_play).performClick();
        // yesterday 07:00-19:00: NINJA-4001's 4 points, 700 ms each
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        List<String> pins = new ArrayList<>();
        int segments = 0;
        for (Overlay overlay : ((MapView) mapper.findViewById(R.id.osm_routemapper)).getOverlays()) {
            segments += overlay instanceof Polyline ? 1 : 0;
            if (overlay instanceof Marker) pins.add(((Marker) overlay).getTitle());
        }
        assertEquals(Arrays.asList("Ignition On", "Ignition Off"), pins);
        assertEquals(3, segments);
        assertEquals("4001", Backend.requests().stream().filter(r -> r.path.contains("getroutemap")).findFirst().get().param("vehicleid"));
    }
}
