/*
 * Covers the start of the app: no session, login with a chosen user type, device verification by
 * code, theme choice, and where each kind of user lands. Most tests call AppTest's login or
 * submitLogin and compare the resulting activity's simple class name. Other tests inspect the
 * requests recorded by Backend to show what was sent, such as the utype parameter, or that no auth
 * request was sent at all.
 */
package com.evlato.gt.start;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evlato.gt.AppTest;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;

import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: login, device verification, theme choice and the route to each user's home. */
public class StartFlowTest extends AppTest {

    private static String screen(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    @Test
    public void withoutSessionTheAppOpensTheLoginScreen() {
        assertEquals("MainActivity", screen(startApp()));
    }

    @Test
    public void aBasicUserLandsOnTheBasicHome() {
        assertEquals("Home_Basic", screen(login("Normal", "basic", "basic@123")));
    }

    @Test
    public void anAdvanceUserSeesTheTutorialThenTheDashboard() {
        assertEquals("NewPrimaryDashboard", screen(login("Normal", "advance", "adv@123")));
    }

    @Test
    public void aDealerLogsInAsDealerAndLandsOnTheDealerHome() {
        assertEquals("Home_Dealer", screen(login("Dealer", "dealer", "dealer@123")));
        // The first recorded request to GtropyAuth must carry utype "D". If no such request was
        // recorded, findFirst().get() throws NoSuchElementException.
        assertEquals("D", Backend.requests().stream().filter(r -> r.path.contains("GtropyAuth")).findFirst().get().param("utype"));
    }

    @Test
    public void aDealerPickedAfterUnionTruckOwnerLogsInAsDealer() {
        Activity login = startApp();
        grantPermissions();
        // Blank credentials under Union Truck Owner, then a Dealer login on the same screen. The
        // dealer request must still carry utype "D", so the earlier pick does not carry over.
        submitLogin(login, "Union Truck Owner", "", "");
        submitLogin(login, "Dealer", "dealer", "dealer@123");
        waitFor("the dealer's login", () -> Backend.requests().stream().anyMatch(r -> r.path.contains("GtropyAuth") && "D".equals(r.param("utype"))));
    }

    @Test
    public void aNinjaUserLandsOnTheNinjaMenu() {
        assertEquals("Main2Activity", screen(login("Normal", "Ninja", "ninja@123")));
    }

    @Test
    public void aUnionTruckOwnerVerifiesThroughTheUnionsAccountAndSeesTheUnionsVehicle() {
        Activity login = startApp();
        grantPermissions();
        submitLogin(login, "Union Truck Owner", "RJ14UV6001", "union@123");
        Activity verify = follow();
        // Verification waits until the message ends with the expected digits, which shows the code
        // was sent for this vehicle.
        waitFor("the code to be sent", () -> text(verify, R.id.verify_message).endsWith("0601"));
        verifyDevice(verify, "demo_user"); // the union's shared account that the app keeps for its vehicles
        follow().findViewById(R.id.light).performClick();
        Activity home = follow();
        assertEquals("Home", screen(home));
        // The fragment, its view, the list and its adapter can each still be missing while the
        // home loads, so every link is checked for null before the count is read.
        waitFor("the union's vehicle list", () -> {
            Fragment list = ((AppCompatActivity) home).getSupportFragmentManager().findFragmentByTag("VehicleListActivity");
            RecyclerView rows = list == null || list.getView() == null ? null : list.getView().findViewById(R.id.rv_vehicle_list);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0;
        });
        RecyclerView rows = ((AppCompatActivity) home).getSupportFragmentManager().findFragmentByTag("VehicleListActivity").getView().findViewById(R.id.rv_vehicle_list);
        assertEquals(1, rows.getAdapter().getItemCount());
        // Creates and binds a holder for position 0 directly, with no layout pass, so the vehicle
        // name can be read from the card's view.
        RecyclerView.ViewHolder card = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(card, 0);
        assertEquals("RJ14UV6001", ((TextView) card.itemView.findViewById(R.id.vehicleName)).getText().toString());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheAppsMessage() {
        Activity login = startApp();
        grantPermissions();
        submitLogin(login, "Normal", "basic", "wrong");
        // Waits for any toast, then checks that its text is the app's wrong-credentials message
        // and that no session was kept.
        waitFor("the server's verdict", () -> lastToast() != null);
        assertEquals(login.getString(R.string.wrong_credential_username_pass), lastToast());
        assertTrue(!GtropyLocationApplication.isLoggedIn(app()));
    }

    @Test
    public void anEmptyFieldIsCaughtBeforeAskingTheServer() {
        Activity login = startApp();
        grantPermissions();
        // An empty password is refused with a toast straight away, and no GtropyAuth request
        // appears among the recorded requests.
        submitLogin(login, "Normal", "basic", "");
        assertEquals(login.getString(R.string.please_enter_userid_pass), lastToast());
        assertTrue(Backend.requests().stream().noneMatch(r -> r.path.contains("GtropyAuth")));
    }

    @Test
    public void theDeviceIsVerifiedWithTheCodeTheServerSent() {
        Activity login = startApp();
        grantPermissions();
        submitLogin(login, "Normal", "basic", "basic@123");
        Activity verify = follow();
        assertEquals("SocketVerify", screen(verify));
        waitFor("the verification code", () -> Backend.lastOtp("basic") != null);
        int code = Backend.lastOtp("basic");
        ((EditText) verify.findViewById(R.id.verify_otp)).setText(String.valueOf(code == 999999 ? 100000 : code + 1));
        verify.findViewById(R.id.verify_button).performClick();
        waitFor("the refusal", () -> lastToast() != null);
        // The wrong code leaves the app unauthenticated. verifyDevice then enters the right one,
        // which leads to theme choice.
        assertTrue(!GtropyLocationApplication.isAuthenticated(app()));
        verifyDevice(verify, "basic");
        assertEquals("ChooseThemeActivity", screen(follow()));
        assertTrue(GtropyLocationApplication.isAuthenticated(app()));
    }

    @Test
    public void theChosenThemeIsKeptAndApplied() {
        Activity login = startApp();
        grantPermissions();
        submitLogin(login, "Normal", "basic", "basic@123");
        verifyDevice(follow(), "basic");
        Activity theme = follow();
        theme.findViewById(R.id.dark).performClick();
        Activity home = follow();
        // The dark choice is stored as theme value 0, and the next home's window background
        // resolves to the expected colour.
        assertEquals(0, GtropyLocationApplication.getThemenew(app()));
        TypedValue background = new TypedValue();
        home.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(0xFF121212, background.data);
    }

    @Test
    public void aKeptSessionGoesStraightToTheHome() {
        // With a session kept from an earlier login, a new start goes straight to the basic home,
        // with no login or verification.
        login("Normal", "basic", "basic@123");
        Activity again = startApp();
        assertEquals("Home_Basic", screen(again));
    }
}
