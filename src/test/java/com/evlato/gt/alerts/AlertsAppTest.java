package com.evlato.gt.alerts;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.evlato.gt.AppTest;
import com.evlato.gt.Common.DatabaseHandler;
import com.evlato.gt.Common.DatabaseHandlerNew;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** What the alerts part's tests share: the app's ContentProvider, and the notifications a push (AppTest.push) posts. */
abstract class AlertsAppTest extends AppTest {

    /** The app's ContentProvider created as the system creates it at process start, and no database handler of an earlier test's process. */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        Robolectric.setupContentProvider(DatabaseHandlerNew.class, DatabaseHandlerNew.PROVIDER_NAME);
        for (String shared : new String[] {"sInstance", "private_db"}) {
            Field field = DatabaseHandler.class.getDeclaredField(shared);
            field.setAccessible(true);
            field.set(null, null);
        }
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
