package com.evlato.gt;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.evlato.gt.Activities.SplashActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs on this machine (the app's fixed hosts reach
 * it through the JVM's proxy settings), and every job starts where a person starts, at the
 * launcher activity, and follows the activities the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static {
        // The app runs as on a device: Retrofit hands its callbacks to the main thread there, and
        // http:// URLs open Android's own HttpURLConnection (which, unlike the JDK's, takes a POST
        // body without setDoOutput(true)).
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // https:// to the company's hosts goes as http:// through the same proxy setting to the stand-in.
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new com.android.okhttp.HttpHandler()
                    : "https".equals(protocol) ? new java.net.URLStreamHandler() {
                        @Override
                        protected java.net.URLConnection openConnection(URL url) throws java.io.IOException {
                            return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
                        }
                    } : null);
        } catch (Error alreadySet) {
            // set by an earlier sandbox of this JVM
        }
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private static com.evlato.gt.Reciver.AxesTrackFcmListenerService listener;

    /** A new process: the stand-in's data as shipped, no FCM listener yet. */
    @Before
    public void resetBackend() {
        Backend.reset();
        listener = null;
    }

    /** A push whose data "payload" is this JSON, delivered to the app's FirebaseMessagingService (one instance a test, as the host keeps it). */
    protected static void push(String payloadJson) {
        if (listener == null) {
            listener = Robolectric.buildService(com.evlato.gt.Reciver.AxesTrackFcmListenerService.class).create().get();
        }
        listener.onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("YOUR_SENDER_ID@fcm.googleapis.com").addData("payload", payloadJson).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds (background work posts its results there);
     * its clock moves on with the wall clock, so the app's timers and animations run as on a device.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what the main looper has queued. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the date picker the screen opened with this day. */
    protected static void pickDate(LocalDate day) {
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Answers the date picker the screen opened, then the time picker that follows it. */
    protected static void pickDateAndTime(LocalDate day, int hour, int minute) {
        pickDate(day);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The next activity the app starts, waited for. */
    protected static Intent nextStarted() {
        ShadowApplication shadow = shadowOf(app());
        final Intent[] found = new Intent[1];
        waitFor("an activity to be started", () -> (found[0] = shadow.getNextStartedActivity()) != null);
        return found[0];
    }

    /** Opens the activity the app starts next, the way the system would. */
    protected static Activity follow() {
        return open(nextStarted());
    }

    @SuppressWarnings("unchecked")
    protected static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app at its launcher activity and returns the screen it leads to. */
    protected static Activity startApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return follow();
    }

    /** The permissions the login screen asks for, accepted as a person would. */
    protected static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    /** Fills the login form (type: the spinner's text, "Normal", "Dealer" or "Union Truck Owner") and presses login. */
    protected static void submitLogin(Activity login, String type, String user, String password) {
        Spinner spinner = login.findViewById(R.id.spinner_type);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (type.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.editUserName)).setText(user);
        ((EditText) login.findViewById(R.id.editPassword)).setText(password);
        ((android.widget.CheckBox) login.findViewById(R.id.checkbox_rememberme)).setChecked(true);
        login.findViewById(R.id.proceed).performClick();
    }

    /** Enters the one-time code the server sent for this user on the device-verification screen. */
    protected static void verifyDevice(Activity verify, String user) {
        waitFor("the verification code", () -> Backend.lastOtp(user) != null);
        ((EditText) verify.findViewById(R.id.verify_otp)).setText(String.valueOf(Backend.lastOtp(user)));
        verify.findViewById(R.id.verify_button).performClick();
    }

    /**
     * Logs in from the app's start: login screen, device verification, theme choice (light), and
     * returns the screen the app then opens for this user.
     */
    protected static Activity login(String type, String user, String password) {
        Activity login = startApp();
        grantPermissions();
        submitLogin(login, type, user, password);
        Activity next = follow();
        if (next.getClass().getSimpleName().equals("SocketVerify")) {
            verifyDevice(next, user);
            next = follow();
        }
        if (next.getClass().getSimpleName().equals("ChooseThemeActivity")) {
            next.findViewById(R.id.light).performClick();
            next = follow();
        }
        if (next.getClass().getSimpleName().equals("DashboardTutorialActivity")) {
            next.findViewById(R.id.background).performClick();
            next = follow();
        }
        return next;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of a view the code looks up, for assertions on what a screen shows. */
    protected static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), view);
        return ((TextView) view).getText().toString();
    }
}
