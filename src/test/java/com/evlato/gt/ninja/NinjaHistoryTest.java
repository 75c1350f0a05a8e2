package com.evlato.gt.ninja;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.evlato.gt.Activities.ViewHistoryActivity;
import com.evlato.gt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import backend.Backend;

import static com.evlato.gt.ninja.NinjaJobsTest.*;
import static org.junit.Assert.assertTrue;

/** My vehicle's place at a picked time (a class of its own: the app's vehicle map is set up once a process). */
public class NinjaHistoryTest extends com.evlato.gt.AppTest {

    /** No menu entry opens ViewHistoryActivity: Playback picks the vehicle as its History entry would, and the test opens it in place of the route. */
    @Test
    public void myVehiclesPlaceAtEachTimePickedIsShownAloneAndATimeBeforeItsFirstPointShowsNone() {
        tap(vehicleMenu(), "Playback");
        nextStarted();
        Activity history = open(new Intent(app(), ViewHistoryActivity.class));
        history.findViewById(R.id.historyDate).performClick();
        pickDate(LocalDate.now().minusDays(1));
        String[] shown = new String[3];
        int[][] times = {{9, 0}, {8, 20}, {7, 0}};
        for (int i = 0; i < 3; i++) {
            history.findViewById(R.id.historyTime).performClick();
            idle();
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            time.updateTime(times[i][0], times[i][1]);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            int asked = Backend.requests().size();
            history.findViewById(R.id.viewHistory).performClick();
            waitFor("the lookup", () -> Backend.requests().size() > asked && !ShadowDialog.getLatestDialog().isShowing());
            shown[i] = texts(history.getWindow().getDecorView()) + lastToast();
        }
        // NINJA-4001 yesterday: Andheri East at 09:00, Santacruz at 08:20, nothing before 08:00.
        assertTrue(shown[0], shown[0].contains("Andheri East, Mumbai"));
        assertTrue(shown[1], shown[1].contains("Santacruz, Mumbai") && !shown[1].contains("Andheri"));
        assertTrue(shown[2], shown[2].endsWith("No history location found"));
    }
}
