/*
 * Drives the notifications list end to end: each test logs in from the app's start, delivers
 * alerts as FCM pushes, opens the list through the home's option handler and reads the cards it
 * lays out. The tests check newest-first order, category tabs, toolbar search, deletion through a
 * confirmation dialog, a toll amount label, a second home screen, and rebinding of a recycled
 * holder.
 */
package com.evlato.gt.alerts;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Activities.Home_Basic;
import com.evlato.gt.Activities.Home_Dealer;
import com.evlato.gt.Activities.Tracking_ninja_activity;
import com.evlato.gt.Common.DatabaseContentHelper;
import com.evlato.gt.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends AlertsAppTest {

    /**
     * Builds a push payload with the values inserted unescaped, so a quote inside a message would
     * break the JSON. The code key is added only when the code is non-null; the tests below show
     * codes 2000 and 2021 filing an alert under the transactions tab.
     */
    private static String alert(String vehicleId, String message, String code) {
        return "{\"vehicleId\":\"" + vehicleId + "\",\"message\":\"" + message + "\",\"isAlarm\":\"0\",\"lat\":\"18.52\",\"long\":\"73.85\""
                + (code == null ? "" : ",\"code\":\"" + code + "\"") + "}";
    }

    /** The texts of the notification cards the list shows (header rows aside). */
    private static List<String> shown(Activity home) {
        RecyclerView list = home.findViewById(R.id.messagelist);
        // The unspecified measure followed by a 100000-pixel-high layout makes the RecyclerView
        // attach every row as a child; with a screen-sized layout, rows below the fold would not
        // be counted.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView message = list.getChildAt(i).findViewById(R.id.message);
            // Header rows have no message view and are skipped.
            if (message != null) {
                texts.add(message.getText().toString());
            }
        }
        return texts;
    }

    /** The drawer's second entry, as its listener hands it to the home. */
    private static void openNotifications(Home_Basic home) {
        home.DoOption(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the toolbar's search item and types the query into its search box. */
    private static void search(Activity home, String query) {
        MenuItem item = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.searchView);
        // The item is sent as an options-panel selection, so the activity's own item handler runs
        // before the query is typed.
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        ((SearchView) item.getActionView()).setQuery(query, false);
        // The query was set without submitting, so only the text-change path filters; idling runs
        // the list's update.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storedNotificationsAreReadByCategorySearchedAndDeleted() {
        Home_Basic home = (Home_Basic) login("Normal", "basic", "basic@123");
        // Two plain alerts, then one with code 2000, all pushed before the list opens, so they are
        // read back from storage.
        push(alert("1001", "Ignition On - FC Road, Pune", null));
        push(alert("1002", "Overspeed - 75 km/h at Baner", null));
        push(alert("1001", "Wallet Load of Rs.500 successful", "2000"));

        openNotifications(home);
        // Newest first, and the code-2000 alert is absent from the default category.
        assertEquals(Arrays.asList("Overspeed - 75 km/h at Baner", "Ignition On - FC Road, Pune"), shown(home));

        // The transactions category shows only the code-2000 alert.
        home.findViewById(R.id.tv_txns).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Wallet Load of Rs.500 successful"), shown(home));

        home.findViewById(R.id.tv_trip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back in the trip category, the lowercase query still matches "Baner".
        search(home, "baner");
        assertEquals(Arrays.asList("Overspeed - 75 km/h at Baner"), shown(home));

        TabLayout tabs = home.findViewById(R.id.tabs);
        // Selecting the first tab asks before deleting. Accepting empties the list and, as the
        // count shows, every stored message, including the one filed under transactions.
        tabs.getTabAt(0).select();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home).isEmpty());
        assertEquals(0, new DatabaseContentHelper(app()).getMessagesCount());
    }

    @Test
    public void newNotificationsGoOnTopOfAListOpenedEmpty() {
        Home_Basic home = (Home_Basic) login("Normal", "basic", "basic@123");
        // The list is open before any push, so it must update live; each waitFor lets the push's
        // work reach the main looper.
        openNotifications(home);
        push(alert("1001", "Ignition On - FC Road, Pune", null));
        waitFor("the first notification", () -> shown(home).size() == 1);
        push(alert("1002", "Overspeed - 75 km/h at Baner", null));
        waitFor("the second notification", () -> shown(home).size() == 2);
        // The later alert sits above the earlier one.
        assertEquals(Arrays.asList("Overspeed - 75 km/h at Baner", "Ignition On - FC Road, Pune"), shown(home));
    }

    @Test
    public void aTollNotificationShowsItsAmountWhateverTheCaseAndWordOrder() {
        Home_Basic home = (Home_Basic) login("Normal", "basic", "basic@123");
        // Here RS is uppercase and the amount ends the sentence, yet the card still derives the
        // label Total Paid-RS.85.
        push(alert("1001", "Toll transaction for MH12AB1001 at Khed Shivapur of RS.85", "2021"));
        openNotifications(home);
        home.findViewById(R.id.tv_txns).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Toll transaction for MH12AB1001 at Khed Shivapur of RS.85"), shown(home));
        RecyclerView list = home.findViewById(R.id.messagelist);
        // Child 0 is a header row, so the toll card is child 1.
        assertEquals("Total Paid-RS.85", ((TextView) list.getChildAt(1).findViewById(R.id.notifi_type)).getText().toString());
    }

    @Test
    public void aNinjaUsersStoredNotificationsAreListed() {
        // The Ninja user's screen opens a separate tracking home through its tracking button.
        login("Normal", "Ninja", "ninja@123").findViewById(R.id.tracking).performClick();
        Tracking_ninja_activity home = (Tracking_ninja_activity) follow();
        push(alert("4001", "Ignition On - Koregaon Park, Pune", null));
        // On that home, option 3 opens the notifications list.
        home.DoOption(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Ignition On - Koregaon Park, Pune"), shown(home));
    }

    /** A battery card's holder bound again to a plain message: no type, no icon and no fade loop of the battery card stay on it. */
    @Test
    @SuppressWarnings("unchecked")
    public void aRecycledBatteryCardKeepsNothingOfIt() {
        Home_Dealer home = (Home_Dealer) login("Dealer", "dealer", "dealer@123");
        // The payload's only closing brace is replaced, which adds s_id as the last key.
        push(alert("1001", "Vehicle unreachable - FC Road, Pune", null).replace("}", ",\"s_id\":1}"));
        home.DoOption(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The battery card's fade never ends: frames come with the looper's clock, not at once.
        ShadowChoreographer.setPaused(true);
        push(alert("1001", "Battery Low - FC Road, Pune", null));
        // Two cards: the battery alert on top and the earlier alert below.
        waitFor("the battery card", () -> shown(home).size() == 2);
        RecyclerView list = home.findViewById(R.id.messagelist);
        // Position 0 is a header, so position 1 holds the newest card, the battery one.
        RecyclerView.ViewHolder battery = list.findViewHolderForAdapterPosition(1);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(battery, 2);
        // The battery holder was just rebound to position 2, the plain message; three seconds of
        // looper time let any leftover fade or delayed work run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("", ((TextView) battery.itemView.findViewById(R.id.notifi_type)).getText().toString());
        assertNull(battery.itemView.findViewById(R.id.imagealert).getBackground());
    }
}
