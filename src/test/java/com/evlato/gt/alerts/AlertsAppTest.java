package com.evlato.gt.alerts;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.evlato.gt.AppTest;
import com.evlato.gt.Common.DatabaseHandlerNew;
import com.evlato.gt.Reciver.AxesTrackFcmListenerService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** What the alerts part's tests share: a push handed to the app's FCM listener as the host hands it, and the notifications it posts. */
abstract class AlertsAppTest extends AppTest {

    private static AxesTrackFcmListenerService listener;

    /** A new process: no listener yet, and the app's ContentProvider created as the system creates it at process start. */
    @Before
    public void newProcess() {
        listener = null;
        Robolectric.setupContentProvider(DatabaseHandlerNew.class, DatabaseHandlerNew.PROVIDER_NAME);
    }

    /** A push whose data "payload" is this JSON, delivered to the app's FirebaseMessagingService (one instance a test, as the host keeps it). */
    static void push(String payloadJson) {
        if (listener == null) {
            listener = Robolectric.buildService(AxesTrackFcmListenerService.class).create().get();
        }
        listener.onMessageReceived(new RemoteMessage.Builder("YOUR_SENDER_ID@fcm.googleapis.com").addData("payload", payloadJson).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Notification notification(int id) {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** The notification showing this text, or null. */
    static Notification notification(String text) {
        for (Notification shown : shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (text.equals(text(shown))) {
                return shown;
            }
        }
        return null;
    }

    static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
