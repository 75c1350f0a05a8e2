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

/** My vehicle's device warranty (a class of its own: the app's vehicle map is set up once a process). */
public class NinjaWarrantyTest extends com.evlato.gt.AppTest {

    @Test
    public void myVehicleShowsItsDeviceWarranty() {
        Activity home = vehicleMenu();
        tap(home, "Warranty");
        Activity warranty = follow();
        waitFor("the warranty", () -> texts(warranty.getWindow().getDecorView()).contains("2025-01-14"));
        assertTrue(texts(warranty.getWindow().getDecorView()).contains("2024-01-15"));
    }

}
