/*
 * Exercises the Settings screen reached from a home's drawer. Static helpers open a home, tap
 * drawer rows with synthetic touches, search view trees by type, click views and answer the latest
 * dialog. Each test changes a setting, starts the app again, reopens Settings and checks that the
 * choice was kept in preferences and applied. Every clicking helper ends in a waitFor whose
 * condition is already true, so the next step runs once waitFor returns. ChangePasswordTest calls
 * screen and tapDrawer from here.
 */
package com.evlato.gt.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.SurfaceControl;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.AppTest;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Common.SettingFragment;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;

import android.widget.ListView;

import com.evlato.gt.Activities.ui.NewPrimaryDashboard;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;

import backend.Backend;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings, opened from the home's drawer; each choice is kept and applied on the next start. */
public class SettingsTest extends AppTest {

    /**
     * Tests compare screens by simple class name, so two activities that share a simple name in
     * different packages would count as the same screen.
     */
    static String screen(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    /** Taps the row of a home's drawer that shows this title, as a finger would. */
    static void tapDrawer(Activity home, String title) {
        // Assumes the drawer fragment is attached and has a view. If it does not, getView returns
        // null and the next line throws.
        View drawer = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView();
        RecyclerView list = find(drawer, RecyclerView.class);
        // The RecyclerView is measured and laid out by hand at 480 by 4000 px. Without this pass
        // it has no child rows, and their positions and sizes read zero.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000); // every row on the screen at once
        View row = null;
        // Stops at the first row whose first TextView (found depth-first) begins with the title. A
        // prefix match lets "Settings" pick an earlier row whose text only starts with that word.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            if (find(list.getChildAt(i), TextView.class).getText().toString().startsWith(title)) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull("drawer row " + title, row);
        // Aims at the row's centre in the list's coordinates. For example, a row at y 96 with a
        // height of 48 is tapped at y 120.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time, and the up comes 50 ms later, well under the
        // long-press timeout, so the list sees a short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor("the drawer's choice", () -> true);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An Advance user's home on a later start (the first login ends on the dashboard). */
    static Activity advanceHome() {
        // The screen that the first login ends on is dropped, and startApp gives the home of a
        // later start with the saved session.
        login("Normal", "advance", "adv@123");
        return startApp();
    }

    /** The settings screen of this home, opened from its drawer. */
    static View openSettings(Activity home) {
        tapDrawer(home, "Settings");
        // A drawer choice puts its fragment into container_body. Anything other than
        // SettingFragment there fails the test before its view is used.
        Fragment shown = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(shown instanceof SettingFragment);
        return shown.getView();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        waitFor("the click's work", () -> true);
    }

    static boolean checked(View root, int id) {
        return ((CompoundButton) root.findViewById(id)).isChecked();
    }

    static void answerYes() {
        // The latest dialog may be a framework AlertDialog or an AppCompat one. The two share
        // getButton but not a type, hence the branch; a dialog of any other type throws
        // ClassCastException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        waitFor("the answer's work", () -> true);
    }

    @Test
    public void notificationSoundVibrationAndRingtoneAreKeptAndApplied() {
        Activity home = advanceHome();
        View settings = openSettings(home);
        // The notification group is opened before its switches are clicked. Notifications are
        // switched off last, after sound, vibration and ringtone have been set.
        click(settings, R.id.buttonGroup1);
        click(settings, R.id.switch_sound);
        click(settings, R.id.switch_vibrate);
        click(settings, R.id.selectrintone);
        // The ringtone row starts the system ringtone picker for a result. The test takes that
        // intent and answers it directly with receiveResult, with no picker ever shown.
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri chime = Uri.parse("content://media/internal/audio/media/7");
        // Robolectric's media player shadow needs info registered for a data source before that
        // source is played. Here it gets a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), chime), new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, chime));
        click(settings, R.id.switch_disable_notification);

        // After a restart all three switches read unchecked, and sound and ringtone are disabled
        // while notifications are off. The picked URI is still returned for argument "0".
        View again = openSettings(startApp());
        assertFalse(checked(again, R.id.switch_disable_notification));
        assertFalse(checked(again, R.id.switch_sound));
        assertFalse(checked(again, R.id.switch_vibrate));
        assertFalse(again.findViewById(R.id.switch_sound).isEnabled());
        assertFalse(again.findViewById(R.id.selectrintone).isEnabled());
        assertEquals(chime, Utility.GetCurrentSelectedRingtone(app(), "0"));
    }

    @Test
    public void theMapTypeIsKeptForTheMaps() {
        View settings = openSettings(advanceHome());
        // The map type radios are reached through mapSetting, both now and after the restart, so
        // it is clicked first each time.
        click(settings, R.id.mapSetting);
        click(settings, R.id.radio_satellite_setting);

        View again = openSettings(startApp());
        click(again, R.id.mapSetting);
        assertTrue(checked(again, R.id.radio_satellite_setting));
        assertEquals("Satellite", Utility.getDefaultMap(app()));
    }

    @Test
    public void theDashboardAsLandingPageOpensOnTheNextStart() {
        View settings = openSettings(advanceHome());
        click(settings, R.id.buttonLandingPage);
        click(settings, R.id.dashboard_list_radio);
        // Choosing the dashboard asks for confirmation. Yes moves to NewPrimaryDashboard at once,
        // and the restart shows that the choice was kept.
        answerYes();
        assertEquals("NewPrimaryDashboard", screen(follow()));
        assertEquals("NewPrimaryDashboard", screen(startApp()));
    }

    @Test
    public void theOldLiveMapMethodIsKeptForTheHome() {
        View settings = openSettings(advanceHome());
        click(settings, R.id.oldMethodButton);
        assertEquals("Old Method Chosen", lastToast());
        startApp();
        // The default of 1 passed to getInt means a missing livemap key fails the check, so the
        // value 0 must really have been stored.
        assertEquals(0, Utility.GetSharedPreferences(app()).getInt("livemap", 1));
        assertTrue(checked(openSettings(startApp()), R.id.oldMethodButton));
    }

    @Test
    public void aColourThemeIsKeptAndAppliedToTheLandingScreen() {
        // A tcom user starts on MainLandingActivity. Its tile "one" leads to a home that has the
        // drawer needed by openSettings.
        login("Normal", "tcom", "tcom@123");
        Activity landing = startApp();
        assertEquals("MainLandingActivity", screen(landing));
        landing.findViewById(R.id.one).performClick();
        View settings = openSettings(follow());
        click(settings, R.id.Colorthemes);
        click(settings, R.id.color4);
        // The theme dialog's confirm button is a view in its own layout, not a standard dialog
        // button, so it is found by id.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        follow();

        Activity again = startApp();
        assertEquals("MainLandingActivity", screen(again));
        TypedValue primary = new TypedValue();
        again.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        // resolveAttribute with resolveRefs true gives the colour itself in data, which is
        // compared as an ARGB int.
        assertEquals(0xFF1976D2, primary.data);
    }

    /**
     * Returns the card's index among the direct children of dashboard_cards, or -1 when the card
     * is not a direct child there.
     */
    private static int indexIn(View cards, int id) {
        ViewGroup list = cards.findViewById(R.id.dashboard_cards);
        return list.indexOfChild(cards.findViewById(id));
    }

    @Test
    public void theDashboardCardsAreReordered() {
        View settings = openSettings(advanceHome());
        click(settings, R.id.btn_dashboard);
        Activity order = follow();
        assertEquals("DashboardSettingsActivity", screen(order));
        // Dismisses the intro dialog shown on entry, which would otherwise sit over the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.gotit).performClick();
        RecyclerView rows = order.findViewById(R.id.rv);
        // The list is laid out at 480 by 800 so that its rows exist as children before they are
        // read and touched.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        // a company with trips (userType 2) with groups: the order screen sorts the positions as text, so GROUPS ("10") comes first
        assertEquals("GROUPS", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("TRIP STATUS", ((TextView) rows.getChildAt(1)).getText().toString());
        // a long press on the first card and a drag below the second
        View first = rows.getChildAt(0);
        float x = first.getWidth() / 2f, y = first.getY() + first.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ((ItemTouchHelper) rows.getItemDecorationAt(0)).startDrag(rows.getChildViewHolder(first));
        // Ten moves of 15% of a row's height each, with a fresh layout before each move so the
        // helper sees rows swap. For example, a 60 px row moves 9 px per step and ends 90 px
        // lower, one and a half rows down.
        for (int step = 1; step <= 10; step++) {
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 480, 800);
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * step, MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() * 0.15f, 0));
        }
        // Lifting at one and a half rows below the start ends the drag with the card past the
        // second row.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.5f, 0));
        waitFor("the drop", () -> true);
        click(order, R.id.btnDone);
        answerYes();
        // Done asks for confirmation, and yes leads to Home.
        assertEquals("Home", screen(follow()));

        // Opens the dashboard directly to read the saved order: trip status, then groups, then
        // trip delay.
        View dashboard = open(new Intent(app(), NewPrimaryDashboard.class)).getWindow().getDecorView();
        assertTrue(indexIn(dashboard, R.id.card_trip_status) < indexIn(dashboard, R.id.card_groups));
        assertTrue(indexIn(dashboard, R.id.card_groups) < indexIn(dashboard, R.id.card_trip_delay));
    }

    @Test
    public void doneSavesTheCardOrderSetOnTheSettingsScreen() throws Exception {
        View settings = openSettings(advanceHome());
        // the idle-time card dragged onto the vehicle-status card: the drag starts, then ends in a drop there
        View idle = settings.findViewById(R.id.ll_cehicle_idle_time), status = settings.findViewById(R.id.ll_vehicle_status);
        // DragEvent.obtain is a hidden method with twelve parameters, and the exact signature has
        // to exist in the Android version under test or getMethod throws NoSuchMethodException.
        // The permissions type is internal, so it is loaded by name.
        Method obtain = DragEvent.class.getMethod("obtain", int.class, float.class, float.class, float.class, float.class, int.class,
                Object.class, ClipDescription.class, ClipData.class, SurfaceControl.class,
                Class.forName("com.android.internal.view.IDragAndDropPermissions"), boolean.class);
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
            // The dragged idle-time view travels as the event's local state. The vehicle-status
            // card receives "drag started", then "drop", as a real drag onto it would deliver.
            status.dispatchDragEvent((DragEvent) obtain.invoke(null, action, 0f, 0f, 0f, 0f, 0, idle, null, null, null, null, true));
        }
        click(settings, R.id.btnDone);
        answerYes();
        assertEquals("positions saved", lastToast());
        follow();
        View dashboard = open(new Intent(app(), NewPrimaryDashboard.class)).getWindow().getDecorView();
        // The saved order puts vehicle status ahead of idle time on the dashboard.
        assertTrue(indexIn(dashboard, R.id.card_vehicle_status) < indexIn(dashboard, R.id.card_idle_time));
    }

    /**
     * Overload for activities that clicks through the window's decor view, with the same wait
     * afterwards.
     */
    static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void theMarketplaceIsTurnedOnFromTheSettingsAndOffFromItsOwnLogout() {
        View settings = openSettings(advanceHome());
        click(settings, R.id.switch_ecomerce);
        Activity market = follow();
        assertEquals("EcomerceLoginActivity", screen(market));
        click(market, R.id.login_button);
        Intent next = nextStarted();
        // When the next started intent has no component, as a permission request does, it is
        // skipped and the intent after it is opened instead.
        Activity home = open(next.getComponent() == null ? nextStarted() : next); // past the permission request
        assertTrue(Utility.IsEcomerceEnabled(app()));
        Fragment shown = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertEquals("TEcommerceFragment", shown.getClass().getSimpleName());
        // The switch reads checked after a restart, so turning the marketplace on is kept.
        assertTrue(checked(openSettings(startApp()), R.id.switch_ecomerce));

        // Logging out of the marketplace fragment, once confirmed, clears the flag and unchecks
        // the switch after the next start.
        click(shown.getView(), R.id.rv_logout);
        answerYes();
        assertFalse(Utility.IsEcomerceEnabled(app()));
        assertFalse(checked(openSettings(startApp()), R.id.switch_ecomerce));
    }

    @Test
    public void theTroubleshooterRegistersForPushThenHasTheServerConfirmIt() {
        Activity home = advanceHome();
        View settings = openSettings(home);
        // Before any run the status text shows the "run" string. After registration it shows the
        // "check" string.
        assertEquals(home.getString(R.string.run), text(home, R.id.chkNotificationText));
        click(settings, R.id.runTroubleshooter);
        // The application's register flag is compared as the string "true", not as a boolean.
        waitFor("the registration", () -> "true".equals(GtropyLocationApplication.getRegisterSuccessful(app())));
        waitFor("the troubleshooter's new state", () -> home.getString(R.string.check).equals(text(home, R.id.chkNotificationText)));
        // Exactly one registration row must exist, so the run did not register twice.
        assertEquals(1, Backend.rows("registrations", "userName", "advance").size());

        click(settings, R.id.runTroubleshooter);
        // The second run asks the server to confirm (checkandroiduserv1) and shows a dialog. The
        // test waits until that dialog has a txt_dia view, then checks its text.
        waitFor("the server's confirmation", () -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia) != null);
        assertEquals(home.getString(R.string.noti), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia)).getText().toString());
        assertTrue(Backend.requests().stream().anyMatch(r -> r.path.contains("checkandroiduserv1")));
    }

    @Test
    public void theTroubleshooterRegistersAgainWhenTheServerNoLongerHasTheRegistration() {
        View settings = openSettings(advanceHome());
        click(settings, R.id.runTroubleshooter);
        waitFor("the registration", () -> Backend.rows("registrations", "userName", "advance").size() == 1);
        // Deleting the server's row makes the next run register again. The wait passes once the
        // count returns to one.
        Backend.table("registrations").remove(Backend.rows("registrations", "userName", "advance").get(0));
        click(settings, R.id.runTroubleshooter);
        waitFor("the registration sent again", () -> Backend.rows("registrations", "userName", "advance").size() == 1);
    }

    @Test
    public void theOpenSourceLicencesListTheLibraries() {
        View settings = openSettings(advanceHome());
        click(settings, R.id.Oslibs);
        Activity licences = follow();
        ListView list = licences.findViewById(R.id.licence_list);
        // The list shows one entry per string in the open_source_libraries array, and the first
        // entry names the Apache licence.
        assertEquals(licences.getResources().getStringArray(R.array.open_source_libraries).length, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("Apache"));
    }

    @Test
    public void aCancelledLandingPageLeavesTheSavedOneChecked() {
        View settings = openSettings(advanceHome());
        click(settings, R.id.buttonLandingPage);
        // The vehicle search radio is checked before any choice. Cancelling the vehicle list
        // choice keeps it checked, keeps default page 0 and keeps Home as the start screen.
        assertTrue(checked(settings, R.id.search_vhicle_radio));
        click(settings, R.id.vehicle_list_radio);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the answer's work", () -> true);
        assertTrue(checked(settings, R.id.search_vhicle_radio));
        assertEquals(0, Utility.getDefaultpage(app()));
        assertEquals("Home", screen(startApp()));
    }

    @Test
    public void soundOffDisablesOnlyTheRingtoneNotTheVibration() {
        View settings = openSettings(advanceHome());
        click(settings, R.id.buttonGroup1);
        click(settings, R.id.switch_sound);
        // Sound off disables only the ringtone row. The vibrate switch stays enabled, and
        // vibration stays on.
        assertFalse(settings.findViewById(R.id.selectrintone).isEnabled());
        assertTrue(settings.findViewById(R.id.switch_vibrate).isEnabled());
        assertTrue(Utility.IsVibrationEnabled(app()));
    }
}
