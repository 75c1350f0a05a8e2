/*
 * Robolectric tests that drive the Ninja user's screens from the login menu, then check the
 * screens' text and the requests and rows held by the Backend test class. Static helpers build the
 * paths to deeper screens: menu() logs in, tile() clicks a menu tile and takes the activity it
 * starts, and vehicleMenu(), vehicleProfile(), tickets(), registerDevice() and newUser() build on
 * these. texts(), withText() and find() walk view trees depth-first to read or locate views. Tests
 * wait through waitFor on a condition over screen text or backend state, not for a fixed time. The
 * history and playback test classes import these helpers statically.
 */
package com.evlato.gt.ninja;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evlato.gt.Activities.CreateProfile;
import com.evlato.gt.Activities.Main2Activity;
import com.evlato.gt.Activities.NinjaGeoFenceActivity;
import com.evlato.gt.Activities.NinjaProfileActivity;
import com.evlato.gt.Activities.Vehicle_Profile_Ninja;
import com.evlato.gt.AppTest;
import com.evlato.gt.Common.DatabaseHandler;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.Fragments.Ninja.NinjaCreateGeoFenceFragment;
import com.evlato.gt.Fragments.Ninja.NinjaGeoFenceReport;
import com.evlato.gt.Fragments.Ninja.NinjaTicketStatusFragment;
import com.evlato.gt.Fragments.Ninja.NinjaVehicleProfile;
import com.evlato.gt.R;
import com.evlato.gt.Utilities.Utility;
import com.evlato.gt.Vo.VListAXNmenu;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.osmdroid.util.GeoPoint;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.Date;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Ninja user's jobs, each from the app's start through the Ninja menu. */
public class NinjaJobsTest extends AppTest {

    /**
     * Every helper that starts from the menu goes through here, so each call performs a new login
     * with the same three fixed arguments.
     */
    static Activity menu() {
        return login("Normal", "Ninja", "ninja@123");
    }

    /**
     * Clicks the tile with the given id on a newly logged-in menu and returns what follow() yields
     * for the activity that click started, so callers get the tile's screen and not the menu.
     */
    static Activity tile(int id) {
        menu().findViewById(id).performClick();
        return follow();
    }

    /**
     * Builds the text of every TextView in the tree, parent before children, with each value
     * followed by '|'. For a group holding "NINJA-4001" and "Online" the result is
     * "NINJA-4001|Online|". The trailing bar lets a test match a whole value, as
     * contains("NINJA-4001|") does. EditTexts are TextViews, so their content is included.
     */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /**
     * Returns the first TextView, depth-first, whose trimmed text equals the argument exactly, or
     * null if there is none. A partial match does not count. Callers then climb from it to a
     * clickable ancestor.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Unlike withText, only views currently shown qualify, so a hidden view of the type earlier in
     * the tree is passed over. The view itself is tested before its children, and null comes back
     * when no shown match exists.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** The tracking home with the Ninja's vehicle, its card's menu open. */
    static Activity vehicleMenu() {
        Activity home = tile(R.id.tracking);
        // The vehicle may not be on screen yet, and withText below would return null before it is.
        waitFor("the ninja's vehicle", () -> texts(home.getWindow().getDecorView()).contains("NINJA-4001"));
        // the vehicle's marker on the map, its window tapped
        View window = withText(home.getWindow().getDecorView(), "NINJA-4001");
        while (!window.hasOnClickListeners()) window = (View) window.getParent();
        // The plate's own text view has no click listener, so the loop above climbs parents until
        // one has one, and that view is clicked to open the card's menu.
        window.performClick();
        return home;
    }

    /**
     * Looks for a shown GridView in the activity's window first and falls back to the latest
     * dialog's window when none is there. Entries are matched by their namesId string equal to
     * action, and the item click passes the position as both position and id. When no entry
     * matches, the test fails with an AssertionError that names the entry.
     */
    static void tap(Activity home, String action) {
        GridView grid = find(home.getWindow().getDecorView().getRootView(), GridView.class);
        if (grid == null) grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((VListAXNmenu) adapter.getItem(i)).namesId.equals(action)) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + action);
    }

    /**
     * Gives the support fragment now in the container, so callers can test its type or reach its
     * view. The activity must be an AppCompatActivity or the cast fails.
     */
    static Fragment shown(Activity activity, int container) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(container);
    }

    /** The Refresh tab fetches the list again and stores it over the kept one: the one vehicle stays one row. */
    @Test
    public void refreshingTheTrackingListKeepsOneRowPerVehicle() {
        Activity home = tile(R.id.tracking);
        waitFor("the ninja's vehicle", () -> texts(home.getWindow().getDecorView()).contains("NINJA-4001"));
        TabLayout tabs = shown(home, R.id.container_body).getView().findViewById(R.id.tabs);
        SwipeRefreshLayout swipe = shown(home, R.id.container_body).getView().findViewById(R.id.AxestrackSwipeContainer);
        // Tab 0 is the Refresh tab. Selecting it must start the swipe spinner at once, which is
        // asserted before waiting for the spinner to stop.
        tabs.getTabAt(0).select();
        assertTrue(swipe.isRefreshing());
        waitFor("the list fetched again", () -> !swipe.isRefreshing());
        // Both the in-memory list and the DatabaseHandler store must still hold exactly one
        // vehicle. A refresh that added to the kept list instead of replacing it would give 2.
        assertEquals(1, GtropyLocationApplication.GetVehicleList().size());
        assertEquals(1, DatabaseHandler.getInstance(app()).getAllVehicleList().size());
    }

    @Test
    public void myGeoFencesAreListedWithTheirEntryAndExitEvents() {
        Activity geo = tile(R.id.geofences);
        geo.findViewById(R.id.viewgeofences).performClick();
        waitFor("the sites", () -> texts(geo.getWindow().getDecorView()).contains("Home"));
        // Going back leaves the sites list. The wait covers the fragment change that puts the
        // reportgeo button on screen again.
        geo.onBackPressed();
        waitFor("the geo-fence menu", () -> geo.findViewById(R.id.reportgeo) != null);
        geo.findViewById(R.id.reportgeo).performClick();
        waitFor("the events", () -> texts(geo.getWindow().getDecorView()).contains("Geofence Exit"));
        // Exit events are awaited first and Entry events are then checked on the same screen, so
        // both kinds must be listed.
        assertTrue(texts(geo.getWindow().getDecorView()).contains("Geofence Entry"));
    }

    @Test
    public void theGeoFenceReportAsksForTheEventsOfTheVehiclePicked() {
        tap(vehicleMenu(), "Playback");
        // Tapping Playback picks the vehicle. Its started intent is taken off the queue without
        // being opened, and the geo-fence screen is opened in its place.
        nextStarted();
        open(new Intent(app(), NinjaGeoFenceActivity.class));
        // Nothing in the app hosts the report: the test hands it a day and the geo-fence screen's container.
        NinjaGeoFenceReport report = (NinjaGeoFenceReport) NinjaGeoFenceReport.newInstance("", "");
        // Both bounds are given the same Date instance, so the report spans today only.
        report.fromDate = report.toDate = new Date();
        Utility.replaceFragment(NinjaGeoFenceActivity.FM, R.id.ninja_main_geocontainer, report, NinjaGeoFenceReport.class.getName(), true);
        // The getevent request must carry vehicleid 4001, the vehicle picked through Playback.
        waitFor("the events asked", () -> Backend.requests().stream().anyMatch(r -> r.path.contains("axestrack/getevent/")
                && "4001".equals(r.param("vehicleid"))));
    }

    @Test
    public void aCircularGeoFenceIsCreatedAroundThePointPicked() {
        Activity geo = tile(R.id.geofences);
        geo.findViewById(R.id.creategeofences).performClick();
        waitFor("the map", () -> shown(geo, R.id.ninja_main_geocontainer) instanceof NinjaCreateGeoFenceFragment);
        ((NinjaCreateGeoFenceFragment) shown(geo, R.id.ninja_main_geocontainer)).ShowTheKMRadiusDialog(new GeoPoint(19.1, 72.9));
        // ShowTheKMRadiusDialog is called directly with a point, in place of a tap on the map. The
        // dialog it shows is the latest one.
        Dialog radius = ShadowDialog.getLatestDialog();
        ((EditText) radius.findViewById(R.id.DialogBoxRadiusEditText)).setText("2");
        ((EditText) radius.findViewById(R.id.DialogBoxSiteNAme)).setText("Office");
        radius.findViewById(R.id.SubmitOk).performClick();
        // Success is read from the exact toast text, trailing space included.
        waitFor("the site saved", () -> "Site Saved ".equals(lastToast()));
        // The radius typed as "2" must be stored as exactly 2.0 in the sites row named Office.
        assertEquals(2.0, Backend.row("sites", "name", "Office").get("radius").getAsDouble(), 0);
    }

    @Test
    public void aGeoFenceWithoutARadiusIsNotSaved() {
        Activity geo = tile(R.id.geofences);
        geo.findViewById(R.id.creategeofences).performClick();
        waitFor("the map", () -> shown(geo, R.id.ninja_main_geocontainer) instanceof NinjaCreateGeoFenceFragment);
        ((NinjaCreateGeoFenceFragment) shown(geo, R.id.ninja_main_geocontainer)).ShowTheKMRadiusDialog(new GeoPoint(19.1, 72.9));
        Dialog radius = ShadowDialog.getLatestDialog();
        ((EditText) radius.findViewById(R.id.DialogBoxSiteNAme)).setText("Office");
        // Only the name is filled in; the radius field is left empty.
        radius.findViewById(R.id.SubmitOk).performClick();
        // The toast is checked right after the click with no wait. No saveccirclesite request may
        // appear, so the refusal comes before any request.
        assertEquals("Please enter a valid radius", lastToast());
        assertTrue(Backend.requests().stream().noneMatch(r -> r.path.contains("saveccirclesite")));
    }

    @Test
    public void theUserProfileIsShownAndEdited() {
        Activity profile = tile(R.id.profile);
        profile.findViewById(R.id.two).performClick();
        waitFor("the profile", () -> profile.findViewById(R.id.fname) != null
                && "Neha".equals(((TextView) profile.findViewById(R.id.fname)).getText().toString()));
        // The first save click comes before the edit and the second after it. Only the backend
        // row's lname reading Verma is awaited.
        profile.findViewById(R.id.save).performClick();
        ((EditText) profile.findViewById(R.id.lname)).setText("Verma");
        profile.findViewById(R.id.save).performClick();
        waitFor("the profile saved", () -> "Verma".equals(Backend.row("ninja_profiles", "userName", "Ninja").get("lname").getAsString()));
    }

    @Test
    public void theDriversOfMyVehiclesAreListedFromTheProfile() {
        Activity menu = menu();
        GtropyLocationApplication.setDriverList(null); // as in a new process of a kept login, where no driver list was loaded yet
        menu.findViewById(R.id.profile).performClick();
        Activity profile = follow();
        profile.findViewById(R.id.three).performClick();
        // The bar after the plate makes it match as a whole value. The driver's phone number must
        // also appear on the same screen.
        waitFor("the drivers", () -> texts(profile.getWindow().getDecorView()).contains("NINJA-4001|"));
        assertTrue(texts(profile.getWindow().getDecorView()).contains("9800000105"));
    }

    /** Profile → Vehicle profiles from this menu, this vehicle's card tapped: its profile. */
    static Activity vehicleProfile(Activity menu, String vehicle) {
        Vehicle_Profile_Ninja.veh_details_map = null; // as in a new process, where the screen has fetched no profiles yet
        menu.findViewById(R.id.profile).performClick();
        Activity profile = follow();
        profile.findViewById(R.id.one).performClick();
        waitFor("the vehicle profiles", () -> texts(profile.getWindow().getDecorView()).contains(vehicle));
        View card = withText(profile.getWindow().getDecorView(), vehicle);
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        // As in vehicleMenu, the plate's text view is climbed from until a parent with a click
        // listener is found.
        card.performClick();
        // Callers read the profile's fields from the returned host activity once its container
        // holds NinjaVehicleProfile.
        waitFor("the vehicle's profile", () -> shown(profile, R.id.ninja_main_container) instanceof NinjaVehicleProfile);
        return profile;
    }

    @Test
    public void myVehiclesProfileIsEditedWithItsRcDocument() throws Exception {
        Activity profile = vehicleProfile(menu(), "NINJA-4001");
        // The driver field shows the stored name before any edit. As with the user profile, one
        // save click comes before the edit.
        assertEquals("Neha Sharma", text(profile, R.id.v_driver));
        profile.findViewById(R.id.save).performClick();
        ((EditText) profile.findViewById(R.id.v_driver)).setText("Ravi Kumar");
        profile.findViewById(R.id.rc_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Choose from Library
        // An 8×8 PNG is written to the cache dir, so the returned URI points at a real, decodable
        // file.
        File photo = new File(profile.getCacheDir(), "rc.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's intent is taken from the activities started for a result. It is answered
        // with RESULT_OK and the photo's file URI.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // The upload is recognised as a PUT whose path contains Ninja_ninja_rc_pic_.
        waitFor("the RC put to S3", () -> Backend.requests().stream().anyMatch(r -> "PUT".equals(r.method) && r.path.contains("Ninja_ninja_rc_pic_")));
        // Saving only after the first listed vehicle's rcimage has changed to the stored key means
        // the saved row must carry that key, which is checked last.
        waitFor("the upload's answer", () -> Vehicle_Profile_Ninja.veh_details_list.get(0).getRcimage().startsWith("axninjastash/"));
        profile.findViewById(R.id.save).performClick();
        waitFor("the profile saved", () -> "Ravi Kumar".equals(Backend.row("ninja_vehicle_profiles", "vehicleId", "4001").get("driver").getAsString()));
        assertTrue(Backend.row("ninja_vehicle_profiles", "vehicleId", "4001").get("rcimage").getAsString().startsWith("axninjastash/Ninja_ninja_rc_pic_"));
    }

    /**
     * Opens the register-device tile, fills in product code, IMEI and the fixed vehicle name
     * MH02NJ4002, and clicks register. Nothing is awaited here, so callers wait on the outcome
     * themselves.
     */
    static Activity registerDevice(String code, String imei) {
        Activity scan = tile(R.id.registerdevice);
        ((EditText) scan.findViewById(R.id.product_code)).setText(code);
        ((EditText) scan.findViewById(R.id.imei)).setText(imei);
        ((EditText) scan.findViewById(R.id.vehicle_name)).setText("MH02NJ4002");
        scan.findViewById(R.id.register).performClick();
        return scan;
    }

    @Test
    public void aDeviceIsRegisteredByItsCode() {
        Activity scan = registerDevice("NJ2-100502", "861234560004002");
        // The row's user is JSON null before registration. The ternary turns that into a null
        // String, which String.valueOf renders as "null", so the condition holds only once user
        // reads Ninja.
        waitFor("the device registered", () -> "Ninja".equals(String.valueOf(Backend.row("ninja_devices", "imei", "861234560004002").get("user").isJsonNull() ? null
                : Backend.row("ninja_devices", "imei", "861234560004002").get("user").getAsString())));
        assertEquals("MH02NJ4002", Backend.row("ninja_devices", "imei", "861234560004002").get("vehicleName").getAsString());
        // back on the menu, Tracking lists it among my vehicles
        open(new Intent(app(), Main2Activity.class)).findViewById(R.id.tracking).performClick();
        Activity home = follow();
        // A new Main2Activity is opened directly, without a second login, and its Tracking tile
        // must list the new vehicle.
        waitFor("the registered device among my vehicles", () -> texts(home.getWindow().getDecorView()).contains("MH02NJ4002"));
        // and Profile → Vehicle profiles lists it, its profile opening
        assertEquals("MH02NJ4002", text(vehicleProfile(open(new Intent(app(), Main2Activity.class)), "MH02NJ4002"), R.id.v_name));
    }

    @Test
    public void anUnknownDeviceCodeIsRefused() {
        Activity scan = registerDevice("XX-000000", "861234560004002");
        // Waits for three things: the checkproduct request was made, the screen is not finishing,
        // and the result text is non-empty.
        waitFor("the answer", () -> Backend.requests().stream().anyMatch(r -> r.path.contains("checkproduct")) && !scan.isFinishing()
                && ((TextView) scan.findViewById(R.id.result)).getText().length() > 0);
        assertEquals("Unknown product code", ((TextView) scan.findViewById(R.id.result)).getText().toString());
        // The device row's user stays JSON null and no MapImei request is sent, so an unknown code
        // stops before the device is mapped.
        assertTrue(Backend.row("ninja_devices", "imei", "861234560004002").get("user").isJsonNull());
        assertTrue(Backend.requests().stream().noneMatch(r -> r.path.contains("MapImei")));
    }

    @Test
    public void aSupportTicketIsRaised() {
        Activity support = tile(R.id.support);
        ((EditText) support.findViewById(R.id.DialogBoxMobileNumberEditText)).setText("9800000105");
        ((EditText) support.findViewById(R.id.DetailedProblemDescription)).setText("No location since noon");
        support.findViewById(R.id.registerButton).performClick();
        // The count reaching 2 means the account held one ticket before, and the new ticket is
        // taken to be the one at index 1.
        waitFor("the ticket", () -> Backend.rows("ninja_tickets", "userName", "Ninja").size() == 2);
        assertEquals("No location since noon", Backend.rows("ninja_tickets", "userName", "Ninja").get(1).get("Details").getAsString());
    }

    @Test
    public void myTicketsStatusIsShownForTheDatesPicked() {
        assertTrue(texts(tickets().getWindow().getDecorView()).contains("Resolved"));
    }

    @Test
    public void aTicketWithoutDetailsStillShowsItsEntryDate() {
        // The ticket with ID 7001 loses its Details in the backend before the screen loads. The
        // date 2024-04-28 must still appear.
        Backend.row("ninja_tickets", "ID", 7001).addProperty("Details", "");
        assertTrue(texts(tickets().getWindow().getDecorView()).contains("2024-04-28"));
    }

    /** My tickets of April and May 2024, shown. */
    static Activity tickets() {
        // Nothing in the app hosts the ticket-status screen: the test hands it to the profile screen's container.
        Activity host = tile(R.id.profile);
        Utility.replaceFragment(NinjaProfileActivity.FM, R.id.ninja_main_container, NinjaTicketStatusFragment.newInstance("", ""),
                NinjaTicketStatusFragment.class.getName(), true);
        // Idling the main looper runs the pending fragment change, so calimg exists before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.calimg).performClick();
        // The range runs from 1 April to 31 May 2024, and the wait below needs a ticket from it on
        // screen.
        pickDate(LocalDate.of(2024, 4, 1));
        host.findViewById(R.id.caltoimg).performClick();
        pickDate(LocalDate.of(2024, 5, 31));
        host.findViewById(R.id.submit_ticket).performClick();
        waitFor("the tickets", () -> texts(host.getWindow().getDecorView()).contains("Device restarted remotely"));
        return host;
    }

    static Activity newUser() {
        // The app is started without logging in, and the sign-up screen is opened directly.
        startApp();
        Activity create = open(new Intent(app(), CreateProfile.class));
        ((EditText) create.findViewById(R.id.number)).setText("9800000777");
        ((EditText) create.findViewById(R.id.password_user)).setText("new@123");
        ((EditText) create.findViewById(R.id.reenterpassword)).setText("new@123");
        ((EditText) create.findViewById(R.id.first_name)).setText("Ravi");
        ((EditText) create.findViewById(R.id.Last_name)).setText("Kumar");
        ((EditText) create.findViewById(R.id.email_user)).setText("ravi@example.com");
        create.findViewById(R.id.submitt).performClick();
        // Waits for two things: the dialog fragment tagged "Submit" exists, and the backend holds
        // an OTP for the number. enterOtp relies on both.
        waitFor("the OTP form", () -> ((AppCompatActivity) create).getSupportFragmentManager().findFragmentByTag("Submit") != null
                && Backend.lastOtp("9800000777") != null);
        return create;
    }

    static void enterOtp(Activity create, String otp) {
        // The OTP form lives in the dialog's own window, not the activity's, so its fields are
        // found through the fragment's dialog.
        View form = ((DialogFragment) ((AppCompatActivity) create).getSupportFragmentManager().findFragmentByTag("Submit")).getDialog().getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.otp)).setText(otp);
        form.findViewById(R.id.verify).performClick();
    }

    @Test
    public void aNinjaUserIsCreatedWithTheOtpSent() {
        Activity create = newUser();
        // The backend's own OTP is entered. The user must then exist with the chosen password, and
        // the profile must hold the first name typed.
        enterOtp(create, String.valueOf(Backend.lastOtp("9800000777")));
        waitFor("the user created", () -> Backend.user("9800000777", "new@123") != null);
        assertEquals("Ravi", Backend.row("ninja_profiles", "userName", "9800000777").get("fname").getAsString());
    }

    @Test
    public void aWrongOtpIsRefused() {
        Activity create = newUser();
        int otp = Backend.lastOtp("9800000777");
        // A wrong OTP is made by adding one, with 9999 mapped to 1000, so it always differs and
        // keeps four digits: 1234 gives 1235.
        enterOtp(create, String.valueOf(otp == 9999 ? 1000 : otp + 1));
        waitFor("the answer", () -> Backend.requests().stream().anyMatch(r -> r.path.contains("verifyuserotp")) && lastToast() != null);
        assertNull(Backend.user("9800000777", "new@123"));
        // After the refusal no user exists, and the OTP is still on record for the number.
        assertNotNull(Backend.lastOtp("9800000777"));
    }
}
