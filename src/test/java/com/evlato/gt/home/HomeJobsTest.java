/*
 * Drives the logged-in homes through the jobs their drawers offer beside the screens: the km
 * summary, a pause while it loads, the phone-location listener's lifecycle, the language switch,
 * the reach-us dialog and logout. It also checks that a home created without a session sends the
 * user to the login. Each test takes the activity that login hands back and opens a drawer entry
 * by its visible title through openEntry. It then checks the shown text, the current dialog, the
 * intents the app started or the requests recorded by Backend. The Hindi test sets the JVM-wide
 * default locale back at its end.
 */
package com.evlato.gt.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.evlato.gt.Activities.Home;
import com.evlato.gt.Activities.Home_Basic;
import com.evlato.gt.Activities.Home_Dealer;
import com.evlato.gt.Activities.Home_VeryBasic;
import com.evlato.gt.Activities.Tracking_ninja_activity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.Locale;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The homes' jobs beside the drawer's screens: km summary, language, reach us, logout. */
public class HomeJobsTest extends HomeAppTest {

    @Test
    public void theKmSummaryShowsEachVehiclesKmForTodayYesterdayAndTheMonth() {
        Activity home = login("Normal", "basic", "basic@123");
        openEntry(home, R.id.fragment_navigation_drawer, "Kms Summary");
        // Waits for MH14CD1003 to appear so the table has loaded before shown(home) is read, once,
        // into summary.
        waitFor("the km summary", () -> shown(home).contains("MH14CD1003"));
        String summary = shown(home);
        // Each row is the plate followed by its first two km figures in display order, joined by
        // newlines; the trailing newline keeps 84.5 from matching a longer figure such as 84.55.
        assertTrue(summary, summary.contains("MH12AB1001\n84.5\n212.0\n"));
        // A vehicle with no km today still gets its row, with 0.0 rather than a blank.
        assertTrue(summary, summary.contains("MH12AB1002\n0.0\n56.2\n"));
        // The summary must be fetched for 17, the same value the logout request below sends as
        // cid.
        assertTrue(Backend.requests().stream().anyMatch(r -> r.path.contains("getkmsdata/17/")));
    }

    @Test
    public void leavingTheKmSummaryWhileItLoadsLeavesNoSpinnerOnReturn() {
        Activity home = login("Normal", "basic", "basic@123");
        // Holding the monitor keeps the reply pending across both the open and the pause, so the
        // spinner is still up when onPause runs.
        synchronized (Backend.class) { // the server answers only once the home has paused
            openEntry(home, R.id.fragment_navigation_drawer, "Kms Summary");
            // Without the spinner up at this point, the test would not cover a pause in the middle
            // of the load.
            assertTrue(dialog() instanceof ProgressDialog);
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        // One second of main-looper time lets the late reply and any dismissal run; a spinner left
        // behind would still be returned by dialog().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(dialog());
    }

    @Test
    public void homeListensForThePhonesPlaceOnlyOnceAndStopsWhenDestroyed() {
        login("Normal", "advance", "adv@123");
        // The coarse-location grant lets the home register for location updates at all.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Landing page 1 makes startApp open Home for the advance user, as HomeLandingTest also
        // checks.
        Utility.setlandingpage(app(), 1);
        Activity home = startApp();
        ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        // The count after the first start is the baseline; a pause and resume must leave it
        // unchanged, so resuming adds no second listener.
        int listening = locations.getLocationUpdateListeners().size();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertEquals(listening, locations.getLocationUpdateListeners().size());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
        // Destroying the home must leave no location listener registered.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void switchingToHindiRestartsTheAppAndShowsTheHomeInHindi() {
        Activity home = login("Normal", "basic", "basic@123");
        openEntry(home, R.id.fragment_navigation_drawer, "Language");
        dialog().findViewById(R.id.hindi).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Switching the language finishes the old home and restarts the app, so the next two
        // follow() calls see SplashActivity and then Home_Basic.
        assertTrue(home.isFinishing());
        Activity again = follow();
        assertEquals("SplashActivity", again.getClass().getSimpleName());
        Activity hindi = follow();
        assertEquals("Home_Basic", hindi.getClass().getSimpleName());
        // The entry is found by its Hindi title, which only works if the restarted home loaded
        // Hindi texts; the body check confirms it still opens the km summary.
        openEntry(hindi, R.id.fragment_navigation_drawer, "किमी सारांश");
        assertEquals("KmsSummaryActivity", body(hindi));
        // Restores the JVM-wide default so later tests find their drawer entries by their English
        // titles.
        Locale.setDefault(Locale.ENGLISH);
    }

    @Test
    public void reachUsOffersACallAndAMailToSupport() {
        Activity home = login("Normal", "verybasic", "vb@123");
        openEntry(home, R.id.fragment_navigation_drawer, "Reach Us");
        AlertDialog reach = (AlertDialog) dialog();
        // The positive button is the call; idling runs its handler before the started intent is
        // read.
        reach.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // Only the scheme is checked, not the number itself.
        assertEquals("tel", call.getData().getScheme());
        // The neutral button is the mail.
        reach.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void logoutTellsTheServerWipesTheSessionAndShowsTheLogin() {
        Activity home = login("Normal", "basic", "basic@123");
        openEntry(home, R.id.fragment_navigation_drawer, "Logout");
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("MainActivity", follow().getClass().getSimpleName());
        // The server must receive the user name and cid of the user who is leaving.
        assertTrue(Backend.requests().stream().anyMatch(r -> r.path.contains("removedeviceuser_v1")
                && "basic".equals(r.param("uname")) && "17".equals(r.param("cid"))));
        // The local session is cleared too, so a restart would not land on a home.
        assertFalse(GtropyLocationApplication.isLoggedIn(app()));
    }

    @Test
    public void aVeryBasicLogoutClearsTheScreensUnderTheLogin() {
        openEntry(login("Normal", "verybasic", "vb@123"), R.id.fragment_navigation_drawer, "Logout");
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // nextStarted reads the started intent without opening it, so its flags can still be
        // checked.
        Intent next = nextStarted();
        // Drops everything up to the last dot so only the simple class name is compared.
        assertEquals("MainActivity", next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // FLAG_ACTIVITY_CLEAR_TOP removes the screens stacked above the login.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyHomeOpenedWithoutASessionBouncesToTheLogin() {
        // No login happens in this test, so each home is created without a session.
        for (Class<?> home : new Class<?>[]{Home_VeryBasic.class, Home_Basic.class, Home.class, Home_Dealer.class,
                Tracking_ninja_activity.class}) {
            // a home that finishes in onCreate is not started, as on a device
            Robolectric.buildActivity((Class<? extends Activity>) home).create();
            // The home's name is the failure message, so a failure says which home did not send
            // the user to the login.
            assertEquals(home.getSimpleName(), "MainActivity", nextStarted().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
    }
}
