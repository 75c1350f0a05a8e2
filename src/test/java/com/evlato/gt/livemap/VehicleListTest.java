/*
 * Logs in as a basic company user, a dealer or a union truck owner and checks the fleet list each
 * home shows. It covers the rows the card adapter holds, the name search and empty state, a card's
 * text-to-speech button, a dealer's card opening the vehicle menu and its single-marker map, and
 * the speaker's shutdown when the activity is recreated. list and fleetList supply the state for
 * the basic-user tests, and card lays the RecyclerView out at a fixed size so that view holders
 * exist to click. VehicleActionsTest's texts, tap and press helpers read the cards, open a menu
 * entry and confirm the speech prompt.
 */
package com.evlato.gt.livemap;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.AppTest;
import com.evlato.gt.R;
import com.evlato.gt.Activities.OpenNormalMapSingleMarker;
import com.evlato.gt.Fragments.Common.VehicleListActivity;
import com.evlato.gt.home.HomeAppTest;
import com.evlato.gt.Vo.VehicleInfo;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fleet list of a basic user's home: every vehicle of the company with its status, place, last update, idle time and speed, searched by name; a dealer's cards open the vehicle menu. */
public class VehicleListTest extends AppTest {

    private static RecyclerView list(Activity home) {
        // The list fragment and its adapter appear after the drawer tap, so both are polled before
        // the RecyclerView is looked up inside that fragment's view.
        waitFor("the fleet list", () -> {
            androidx.fragment.app.Fragment fragment = ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.container_body);
            return fragment instanceof VehicleListActivity && fragment.getView() != null
                    && ((RecyclerView) fragment.getView().findViewById(R.id.rv_vehicle_list)).getAdapter() != null;
        });
        return ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.container_body).getView().findViewById(R.id.rv_vehicle_list);
    }

    /** A Basic user's home on its fleet list: for a company with trips (userType 2, the mmi user) its drawer's Vehicle List row tapped. */
    private static Activity fleetList() {
        // The mmi login must land on Home_Basic; the drawer row is then opened by its text.
        Activity home = login("Normal", "mmi", "mmi@123");
        assertEquals("Home_Basic", home.getClass().getSimpleName());
        HomeAppTest.openEntry(home, R.id.fragment_navigation_drawer, "Vehicle List");
        return home;
    }

    @Test
    public void allMyVehiclesAreListedAndOneIsFoundByName() {
        Activity home = fleetList();
        // With no search text, all three of the company's vehicles are listed.
        assertEquals(3, list(home).getAdapter().getItemCount());
        ((EditText) home.findViewById(R.id.vehicleListSearch)).setText("cd1003");
        RecyclerView rows = list(home);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The row is created and bound by hand, so its texts exist without laying the RecyclerView
        // out.
        RecyclerView.ViewHolder card = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(card, 0);
        // Its card: status, place, last update, idle time (1500 s) and speed.
        String shown = VehicleActionsTest.texts(card.itemView);
        // 1500 s shows as 0:25:0, that is hours, minutes and seconds with no zero-padding.
        for (String field : new String[]{"MH14CD1003|", "|Idle|", "|Pimpri, Pune|", "|02 May 2024 10:05:00|", "|0:25:0|", "|0|"})
            assertTrue(shown, shown.contains(field));
    }

    @Test
    public void anUnknownNameShowsTheEmptyState() {
        Activity home = fleetList();
        list(home);
        ((EditText) home.findViewById(R.id.vehicleListSearch)).setText("ZZ99");
        RecyclerView rows = list(home);
        // The card adapter's own empty state: a header row and the "no vehicles" row.
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    /** The card at this position, the list laid out as on a phone's screen. */
    private static View card(RecyclerView rows, int position) {
        // Without a measure and layout pass no view holders are attached and
        // findViewHolderForAdapterPosition returns null; 480 by 2000 pixels leaves room for the
        // first cards.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aDealersCardReadsItsPlaceAloudAndOpensTheVehicleMenuWhoseMapsShowsItsPosition() {
        AppCompatActivity home = (AppCompatActivity) login("Dealer", "dealer", "dealer@123");
        // The dealer's home opens straight on its fleet list; two vehicles are expected before any
        // card is used.
        waitFor("the dealer's fleet", () -> {
            Fragment body = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
            RecyclerView rows = body instanceof VehicleListActivity ? body.getView().findViewById(R.id.rv_vehicle_list) : null;
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2;
        });
        RecyclerView rows = home.findViewById(R.id.rv_vehicle_list);
        // Its speaker, once agreed to, reads the vehicle's place a word at a time.
        card(rows, 1).findViewById(R.id.play).performClick();
        // The speaker asks for agreement first; the newest dialog's positive button lets it speak.
        VehicleActionsTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the place read", () -> shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().size() == 2);
        // The list's toString joins the two spoken parts with ", ", so the first part is the word
        // with its own trailing comma.
        assertEquals("[Hebbal,, Bengaluru]", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().toString());
        // Clicking the card itself opens the vehicle menu on the home, whose window texts must
        // then include the vehicle's name.
        card(rows, 1).performClick();
        idle();
        assertTrue(VehicleActionsTest.texts(home.getWindow().getDecorView()).contains("KA01MN3002"));
        VehicleActionsTest.tap(home, "Maps");
        // The single-marker map opens on the tapped vehicle, its marker's place at the vehicle's
        // stored position (Google's map itself needs the Play services host, absent here).
        Activity map = open(nextStarted());
        assertEquals(OpenNormalMapSingleMarker.class, map.getClass());
        // The activity's private fields are read by reflection to check which vehicle and position
        // it was started with.
        assertEquals("KA01MN3002", ReflectionHelpers.<VehicleInfo>getField(map, "vehicleInfo").getVehicleName());
        // Its title card names the vehicle.
        assertEquals("KA01MN3002", text(map, R.id.title_plate));
        assertEquals(View.VISIBLE, map.findViewById(R.id.titleCard).getVisibility());
        LatLng marker = ReflectionHelpers.getField(map, "singlatlng");
        // The coordinates are doubles, so each is compared within 1e-6 degrees.
        assertEquals(13.0358, marker.latitude, 1e-6);
        assertEquals(77.5970, marker.longitude, 1e-6);
    }

    @Test
    public void aUnionVehiclesSpeakerReadsItsPlaceAloud() {
        Activity login = startApp();
        grantPermissions();
        // The union login is run step by step: permissions, the login form, device verification,
        // then a click on the next screen's light view before the home.
        submitLogin(login, "Union Truck Owner", "RJ14UV6001", "union@123");
        verifyDevice(follow(), "demo_user");
        follow().findViewById(R.id.light).performClick();
        AppCompatActivity home = (AppCompatActivity) follow();
        waitFor("the union's vehicle", () -> {
            // Here the list fragment is found by its tag rather than in container_body.
            Fragment list = home.getSupportFragmentManager().findFragmentByTag("VehicleListActivity");
            RecyclerView rows = list == null || list.getView() == null ? null : list.getView().findViewById(R.id.rv_vehicle_list);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0;
        });
        card(home.findViewById(R.id.rv_vehicle_list), 0).findViewById(R.id.play).performClick();
        VehicleActionsTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the place read", () -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
                && !shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().isEmpty());
        // A one-word place is spoken as a single part.
        assertEquals("[Jaipur]", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().toString());
    }

    @Test
    public void theListsSpeakerIsShutDownWhenItsViewGoesOnRotation() {
        AppCompatActivity home = (AppCompatActivity) login("Dealer", "dealer", "dealer@123");
        waitFor("the dealer's fleet", () -> home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof VehicleListActivity
                && home.getSupportFragmentManager().findFragmentById(R.id.container_body).getView() != null);
        // The last TextToSpeech created is kept as the list's speaker before recreate builds a new
        // view.
        android.speech.tts.TextToSpeech speaker = ShadowTextToSpeech.getLastTextToSpeechInstance();
        home.recreate();
        idle();
        // recreate destroys the old view, and the speaker kept from it must then report shut down.
        assertTrue(shadowOf(speaker).isShutdown());
    }
}
