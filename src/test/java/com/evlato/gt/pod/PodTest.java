/*
 * Tests proof of delivery as the dealer. startPod logs in, opens the POD option (GPS through
 * DoOption(3), non-GPS through DoOptionForNONGPS(4)), picks a list from the dialog, sets the start
 * date two days back and returns the started PodActivity; openPod also waits for the trip list.
 * tapTrip and tracknumbs read PodMainListFragment's static tripAnalysises list, so they take
 * adapter position i to hold the list's i-th trip. filing returns the FilePodFragment, or null
 * once it is gone, and the tests use that null to tell that the form has closed.
 */
package com.evlato.gt.pod;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.Activities.Home_Dealer;
import com.evlato.gt.Activities.PodActivity;
import com.evlato.gt.AppTest;
import com.evlato.gt.Fragments.pod.FilePodFragment;
import com.evlato.gt.Fragments.pod.PodMainListFragment;
import com.evlato.gt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Proof of delivery, as a dealer: the trip lists, filing a POD and the filed PODs. */
public class PodTest extends AppTest {

    /** From the dealer's home: the POD menu item (GPS or non-GPS), file or view-filed, dates from two days back to today. */
    private PodActivity openPod(boolean nonGps, int which) {
        // Tests that expect no trip list call startPod directly, because this wait would never end
        // for them.
        PodActivity pod = startPod(nonGps, which);
        waitFor("the trip list", () -> list(pod) != null);
        return pod;
    }

    private PodActivity startPod(boolean nonGps, int which) {
        Home_Dealer home = (Home_Dealer) login("Dealer", "dealer", "dealer@123");
        if (nonGps) {
            home.DoOptionForNONGPS(4);
        } else {
            home.DoOption(3);
        }
        idle();
        // Picks the dialog's item by position. In the tests below, 0 lists the trips awaiting a
        // POD and 1 lists the filed ones.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
        // The date-range fragment is found by its tag "hello1". Its date button opens the picker
        // that pickDate answers, and show starts the PodActivity.
        View range = home.getSupportFragmentManager().findFragmentByTag("hello1").getView();
        range.findViewById(R.id.date).performClick();
        pickDate(LocalDate.now().minusDays(2));
        range.findViewById(R.id.show).performClick();
        return (PodActivity) follow();
    }

    private static RecyclerView list(FragmentActivity pod) {
        Fragment f = pod.getSupportFragmentManager().findFragmentByTag(PodMainListFragment.class.getName());
        // Gives null until both the list fragment and its view exist, which is the condition
        // openPod waits on.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recyclerView);
    }

    /** Taps the card of the trip with this track number. */
    private static void tapTrip(FragmentActivity pod, long tracknumb) {
        RecyclerView cards = list(pod);
        // A RecyclerView binds no view holders until it has been measured and laid out. 480x2000
        // pixels leaves room for the few test trips, so findViewHolderForAdapterPosition finds a
        // holder for each of them.
        cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 480, 2000);
        // Looks the track number up in the static trip list and taps the card at the same
        // position; a number not in the list fails with an AssertionError.
        for (int i = 0; i < PodMainListFragment.tripAnalysises.size(); i++) {
            if (PodMainListFragment.tripAnalysises.get(i).tracknumb == tracknumb) {
                cards.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no trip " + tracknumb);
    }

    private static FilePodFragment filing(FragmentActivity pod) {
        return (FilePodFragment) pod.getSupportFragmentManager().findFragmentByTag(FilePodFragment.class.getName());
    }

    private static long[] tracknumbs() {
        // The track numbers in list order, for example [7001, 7002, 7003] on the awaiting list.
        return PodMainListFragment.tripAnalysises.stream().mapToLong(t -> t.tracknumb).toArray();
    }

    @Test
    public void aDealerSeesTheTripsAwaitingPodAndFilesOneByInvoiceNumber() throws Exception {
        PodActivity pod = openPod(false, 0);
        assertEquals("[7001, 7002, 7003]", java.util.Arrays.toString(tracknumbs()));
        tapTrip(pod, 7001);
        View form = filing(pod).getView();
        // The form arrives filled with the trip's invoice number from the server, so submitting
        // needs no typing.
        assertEquals("INV-3301", ((EditText) form.findViewById(R.id.pod_invoice)).getText().toString());
        ((EditText) form.findViewById(R.id.pod_shortqty)).setText("2");
        ((EditText) form.findViewById(R.id.pod_remarks)).setText("Two bags torn");
        // The add-image control starts an activity for a result, which the next lines answer with
        // a real 8x8 PNG.
        form.findViewById(R.id.pod_add_image).performClick();
        File photo = new File(pod.getCacheDir(), "torn.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picker = shadowOf(pod).getNextStartedActivityForResult().intent;
        shadowOf(pod).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        form.findViewById(R.id.pod_submit).performClick();
        // The filing fragment is removed once the save completes, so its disappearance marks the
        // end of the request.
        waitFor("the POD to be filed", () -> filing(pod) == null);
        assertEquals(pod.getString(R.string.text_pod_filed), lastToast());
        assertEquals("Two bags torn", Backend.row("pods", "tracknumb", 7001).get("pod_remarks").getAsString());
        assertEquals("2", Backend.row("pods", "tracknumb", 7001).get("pod_shortqty").getAsString());
        String image = Backend.row("pods", "tracknumb", 7001).get("pod_imgurl").getAsString();
        // The stored image key starts with a fixed folder and ends in the track number and a
        // suffix; the PUT check below confirms that the upload went to that key.
        assertTrue(image, image.startsWith("axdevrelpod/1528/30/dealer_pod_7001_"));
        assertTrue(Backend.requests().stream().anyMatch(r -> "PUT".equals(r.method) && r.path.equals("/" + image)));
        // filed now: the list refuses it
        tapTrip(pod, 7001);
        assertNull(filing(pod));
        assertEquals("POD already filled Please contact", lastToast());
    }

    /** A search by vehicle finds its trip; on the awaiting list a trip already filed is refused there too. */
    @Test
    public void aSearchByVehicleFindsItsTripAndKeepsTheFiledCheck() {
        PodActivity pod = openPod(false, 0);
        Toolbar toolbar = pod.getSupportFragmentManager().findFragmentByTag(PodMainListFragment.class.getName()).getView().findViewById(R.id.toolbar);
        // The search action is expanded first so that its SearchView exists. setQuery with submit
        // set to true runs the search.
        toolbar.getMenu().performIdentifierAction(R.id.searchView, 0);
        ((androidx.appcompat.widget.SearchView) toolbar.getMenu().findItem(R.id.searchView).getActionView()).setQuery("KA01MN3002", true);
        idle();
        RecyclerView cards = list(pod);
        // Only one trip matches this vehicle, and it has already been filed, so tapping it gets
        // the same refusal as on the full list.
        assertEquals(1, cards.getAdapter().getItemCount());
        cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 480, 2000);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertNull(filing(pod));
        assertEquals("POD already filled Please contact", lastToast());
    }

    @Test
    public void aMissingInvoiceNumberIsCaughtBeforeFiling() {
        PodActivity pod = openPod(false, 0);
        tapTrip(pod, 7003);
        View form = filing(pod).getView();
        EditText invoice = form.findViewById(R.id.pod_invoice);
        // Trip 7003 arrives with no invoice number, so submitting has to stop at the field's
        // error.
        assertEquals("", invoice.getText().toString());
        form.findViewById(R.id.pod_submit).performClick();
        idle();
        assertEquals(pod.getString(R.string.text_enter_invoice_number), String.valueOf(invoice.getError()));
        // No request to any savepod path was made, which shows that the check happens before the
        // network call.
        assertTrue(Backend.requests().stream().noneMatch(r -> r.path.contains("savepod")));
        assertNotNull(filing(pod));
    }

    @Test
    public void theFiledListShowsOnlyFiledTripsWithTheirPod() {
        PodActivity pod = openPod(false, 1);
        assertEquals("[7002]", java.util.Arrays.toString(tracknumbs()));
        tapTrip(pod, 7002);
        ListView filed = filing(pod).getView().findViewById(R.id.pod_filed_list);
        // The filed POD loads after the fragment shows; the wait ends when the adapter holds
        // exactly one record.
        waitFor("the filed POD", () -> filed.getAdapter() != null && filed.getAdapter().getCount() == 1);
        String shown = String.valueOf(filed.getAdapter().getItem(0));
        assertTrue(shown, shown.contains("INV-3302") && shown.contains("One bag short") && shown.contains("Received with issues"));
        // For a filed trip the entry form stays hidden and only the record is shown.
        assertEquals(View.GONE, filing(pod).getView().findViewById(R.id.pod_form).getVisibility());
    }

    /** The server's times are on a 24-hour clock: a trip that ended at 12:30 shows its end as PM. */
    @Test
    public void aTripEndedInTheNoonHourShowsItsEndAsPm() {
        // Changes the fake backend's trip before the screen loads it. 12:30 on a 24-hour clock is
        // 12:30 PM, and 7001 comes first in the list, so it sits at position 0.
        Backend.row("pod_trips", "tracknumb", 7001).addProperty("end", "12:30");
        RecyclerView cards = list(openPod(false, 0));
        cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 480, 2000);
        String shown = ((TextView) cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.date_start_end)).getText().toString();
        assertTrue(shown, shown.endsWith("12:30 PM"));
    }

    @Test
    public void theNonGpsListHoldsOnlyNonGpsTrips() {
        PodActivity pod = openPod(true, 0);
        assertEquals("[7101]", java.util.Arrays.toString(tracknumbs()));
        Fragment f = pod.getSupportFragmentManager().findFragmentByTag(PodMainListFragment.class.getName());
        assertEquals("Non GPS P.O.D. Trip List", String.valueOf(((Toolbar) f.getView().findViewById(R.id.toolbar)).getTitle()));
    }

    @Test
    public void aWrongInvoiceNumberIsRefusedByTheServer() {
        PodActivity pod = openPod(false, 0);
        tapTrip(pod, 7001);
        View form = filing(pod).getView();
        ((EditText) form.findViewById(R.id.pod_invoice)).setText("INV-0000");
        // Clears the earlier toasts, so the wait below sees only the answer to this submit.
        ShadowToast.reset();
        form.findViewById(R.id.pod_submit).performClick();
        waitFor("the server's answer", () -> lastToast() != null);
        assertEquals("Invoice number does not match the trip", lastToast());
        // The refused invoice creates no pods row, and the form stays open for a correction.
        assertNull(Backend.row("pods", "tracknumb", 7001));
        assertNotNull(filing(pod));
    }

    @Test
    public void withNoTripInTheRangeThePodScreenSaysSoAndCloses() {
        // Non-GPS, filed list, with no trips in the two-day range: the activity finishes itself
        // after a toast, so no list ever appears.
        PodActivity pod = startPod(true, 1);
        waitFor("the screen to close", pod::isFinishing);
        assertEquals(pod.getString(R.string.text_no_trips_found), lastToast());
        assertNull(list(pod));
    }
}
