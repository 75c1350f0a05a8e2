package com.evlato.gt.ninja;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.evlato.gt.ninja.NinjaJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My vehicle's route replayed on OSM (a class of its own: the app's vehicle map is set up once a process). */
public class NinjaPlaybackTest extends com.evlato.gt.AppTest {

    @Test
    public void playbackOfMyVehicleOpensTheOsmRouteReplay() {
        Activity home = vehicleMenu();
        tap(home, "Playback");
        assertEquals("RouteMapperOsmNinja", follow().getClass().getSimpleName());
    }


}
