/*
 * Covers the app's receivers for an incoming SMS, a package upgrade and boot. The SMS tests build
 * a raw SMS-DELIVER PDU by hand, put it in an SMS_RECEIVED intent and call the receiver directly,
 * then drain the main looper so that any work it posted has run before the assertions. An SMS from
 * a vehicle's number is expected to yield a notification with a "View" action. An SMS from a named
 * sender that carries the OTP of a pending T-eCommerce sign-up is expected to open the OTP screen.
 * The upgrade leaves a pending job whose work logs the user out and reopens the login, and boot
 * starts the messaging service.
 */
package com.evlato.gt.alerts;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.widget.EditText;
import android.widget.Switch;

import com.evlato.gt.Activities.Home;
import com.evlato.gt.Activities.Home_Basic;
import com.evlato.gt.Activities.MainActivity;
import com.evlato.gt.Activities.OtpVerifyActivity;
import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Reciver.AxesSMSReceiver;
import com.evlato.gt.Reciver.BootReceiver;
import com.evlato.gt.Reciver.UpgradeReceiver;
import com.evlato.gt.Services.MessagingService;
import com.evlato.gt.Services.ReactivationService;
import com.evlato.gt.Utilities.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReceiversTest extends AlertsAppTest {

    /** A GSM SMS-DELIVER PDU from this sender (digits with a leading "+", or a name) carrying the text in UCS-2. */
    private static byte[] pdu(String sender, String text) {
        // The bytes are written in order: the fixed leading bytes, the sender address, two fixed
        // bytes, a seven-byte timestamp, and then the user data length followed by the body. Only
        // the address and the body depend on the arguments.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // For a digit sender, the length byte counts digits rather than octets, and the digits are
        // stored as swapped pairs. For "+915550001001", the twelve digits give the pairs "91",
        // "55" and so on, written as 0x19, 0x55 and so on. An odd count is padded with "F" so that
        // the last pair is complete.
        if (sender.startsWith("+")) {
            String digits = sender.substring(1);
            pdu.write(digits.length());
            pdu.write(0x91);
            String padded = digits.length() % 2 == 0 ? digits : digits + "F";
            for (int i = 0; i < padded.length(); i += 2) {
                pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
            }
        } else {
            // A name sender is packed into 7-bit septets, with character i starting at bit i*7.
            // For example, "AD-AXTRAC" has 9 characters, which is 63 bits, so it needs (63+7)/8 =
            // 8 octets.
            byte[] packed = new byte[(sender.length() * 7 + 7) / 8];
            for (int i = 0; i < sender.length(); i++) {
                int bit = i * 7;
                packed[bit / 8] |= (byte) (sender.charAt(i) << (bit % 8));
                // A septet that starts at offset 2 or more in its octet runs past that octet, and
                // its remaining high bits go into the next octet. The second character, for
                // instance, starts at bit 7, so it keeps one bit in octet 0 and puts its other six
                // bits in octet 1. The (byte) casts drop whatever is shifted beyond each octet.
                if (bit % 8 > 1) {
                    packed[bit / 8 + 1] |= (byte) (sender.charAt(i) >> (8 - bit % 8));
                }
            }
            // For a name sender, the length byte counts the semi-octets in use, rounded up; 9
            // characters give (63+3)/4 = 16.
            pdu.write((sender.length() * 7 + 3) / 4);
            pdu.write(0xD0);
            pdu.write(packed, 0, packed.length);
        }
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.write(new byte[]{0x42, 0x50, 0x20, 0x01, 0x51, 0x00, 0x00}, 0, 7);
        // The body is UTF-16BE, two bytes per character, and its byte count is written as the
        // length; "IGN ON SPEED 42" has 15 characters and so gives 30. Because write keeps only
        // the low 8 bits of that count, a text must stay under 128 characters to fit.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    private static void sms(String sender, String text) {
        Intent received = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // The extras follow the platform's SMS broadcast: an array of PDUs under "pdus" and "3gpp"
        // as their format.
        received.putExtra("pdus", new Object[]{pdu(sender, text)});
        received.putExtra("format", "3gpp");
        // The receiver is invoked directly instead of through a broadcast, so it runs
        // synchronously on the test thread, and idling the main looper afterwards runs whatever it
        // posted.
        new AxesSMSReceiver<Object>().onReceive(app(), received);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anSmsFromATrackedVehicleBecomesANotification() {
        login("Normal", "basic", "basic@123");
        // The sender must count as a tracked vehicle, so the fleet list has to be in place before
        // the SMS arrives.
        waitFor("the fleet list", () -> !GtropyLocationApplication.GetVehicleList().isEmpty());

        sms("+915550001001", "IGN ON SPEED 42");
        // 10002 is the id the vehicle SMS is posted under. Its text puts "Msg From" and the sender
        // in front of the body, and its first action opens Home.
        Notification fromVehicle = notification(10002);
        assertNotNull(fromVehicle);
        assertEquals("Msg From +915550001001 : IGN ON SPEED 42", text(fromVehicle));
        assertEquals("View", fromVehicle.actions[0].title.toString());
        assertEquals(Home.class.getName(), shadowOf(fromVehicle.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
    }

    /** From Android 8 on the system shows a notification only on a channel that the app has created. */
    @Test
    public void anSmsFromATrackedVehicleIsPostedOnAChannelTheAppCreated() {
        login("Normal", "basic", "basic@123");
        waitFor("the fleet list", () -> !GtropyLocationApplication.GetVehicleList().isEmpty());

        sms("+915550001001", "IGN ON SPEED 42");
        String channel = notification(10002).getChannelId();
        assertNotNull(channel);
        // A channel id on the notification is not enough on its own; the notification manager must
        // also hold a channel under that id.
        assertNotNull(((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(channel));
    }

    @Test
    public void anSmsCarryingTheOtpOfATCommerceSignUpReachesTheOtpScreen() {
        // The cast relies on the basic user landing on Home_Basic. Drawer option 2 shows the
        // e-commerce switch, and turning that switch on starts the sign-up screen that follow()
        // picks up.
        Home_Basic home = (Home_Basic) login("Normal", "basic", "basic@123");
        home.DoOption(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((Switch) home.findViewById(R.id.switch_ecomerce)).setChecked(true);
        Activity signUp = follow();
        signUp.findViewById(R.id.loginSec).performClick();
        ((EditText) signUp.findViewById(R.id.s_fname)).setText("New User");
        ((EditText) signUp.findViewById(R.id.s_name)).setText("newuser");
        ((EditText) signUp.findViewById(R.id.s_pass)).setText("pw@123");
        ((EditText) signUp.findViewById(R.id.s_num)).setText("9800000999");
        ((EditText) signUp.findViewById(R.id.s_email)).setText("new@example.com");
        signUp.findViewById(R.id.signup_button).performClick();
        Activity otpScreen = follow();
        // A new code may be asked for once the minute has run out; the app keeps that one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The code is regenerated and the test waits until the app has stored an OTP, so that an
        // OTP is on record before the SMS arrives.
        otpScreen.findViewById(R.id.btn_otpregenrate).performClick();
        waitFor("the new code", () -> Utility.getTheTCommercecOtp(app()).length() > 0);
        // The OTP is read from the backend's record for "market:" joined to the sign-up's user
        // name, so the SMS carries exactly the number the app issued.
        String otp = String.valueOf(Backend.lastOtp("market:newuser"));

        // A named sender, so pdu takes its packed 7-bit address branch, and the wording is the one
        // this test expects the receiver to recognise.
        sms("AD-AXTRAC", "Your OTP NUMBER is:" + otp + " for T-eCommerce");

        // The OTP screen must be the very next activity started, with the code passed under
        // "verificationCode".
        Intent opened = nextStarted();
        assertEquals(OtpVerifyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(otp, opened.getStringExtra("verificationCode"));
    }

    @Test
    public void afterBootOrAnUpgradeTheAppLogsOutAndReopensTheLogin() throws Exception {
        login("Normal", "basic", "basic@123");
        assertTrue(GtropyLocationApplication.isLoggedIn(app()));

        new UpgradeReceiver().onReceive(app(), new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        // The upgrade broadcast must leave a pending job for ReactivationService; the test takes
        // the first pending job.
        JobInfo job = ((JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(ReactivationService.class.getName(), job.getService().getClassName());
        // The job scheduler runs the enqueued work.
        ReactivationService service = Robolectric.buildService(ReactivationService.class).create().get();
        // onHandleWork is not public, so it is called by reflection with an empty intent, which
        // does the scheduler's part.
        Method work = ReactivationService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent());

        assertFalse(GtropyLocationApplication.isLoggedIn(app()));
        assertTrue(GtropyLocationApplication.GetVehicleList().isEmpty());
        // Other activities may have been started before the login. The loop skips them until it
        // reaches MainActivity or the end of the queue, and a null result means the login was
        // never opened.
        Intent next = shadowOf(app()).getNextStartedActivity();
        while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app()).getNextStartedActivity();
        }
        assertNotNull(next);

        // Boot must start MessagingService as the next started service.
        new BootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MessagingService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
