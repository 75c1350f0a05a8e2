/*
 * Keeps a started background service that makes sure a push registration exists. On each create or
 * start it stores itself in GtropyLocationApplication through set_service, then
 * startServiceProcess reads its context back through get_service, so that store must come first.
 * If no registration id is saved, a registration request goes to AxesRegistrationIntentServiceFcm.
 * From API 26 it also creates a notification channel and briefly enters the foreground with a
 * notification.
 */
package com.evlato.gt.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Reciver.AxesRegistrationIntentServiceFcm;
import com.evlato.gt.Utilities.LogUtils;

public class MessagingService extends Service {
    public static final String BROADCAST_ACTION = "com.axes.service";
    private static final String TAG = "AxesMsgService";

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind, so the service is only ever started.
        return null;
    }

    @Override
    public void onDestroy() {
        LogUtils.debug(TAG, "onDestroy");
    }

    @Override
    public void onCreate() {
        LogUtils.debug(TAG, "onCreate");
        // Must run before startServiceProcess, which fetches its context through get_service().
        GtropyLocationApplication.set_service(this);
        // Below API 26 creation only stores the instance, and the registration check waits for a
        // start call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startServiceProcess();
            startMyOwnForeground();
        }
    }

    public void stopService() {
        stopService(new Intent(this, MessagingService.class));
    }

    @Override
    public void onStart(Intent intent, int startid) {
        GtropyLocationApplication.set_service(this);
        startServiceProcess();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startMyOwnForeground();
        }
        LogUtils.debug(TAG, "onStart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service restarted by the system gets a null intent, and then nothing is redone
        // until an explicit start arrives.
        if (intent != null) {
            GtropyLocationApplication.set_service(this);
            startServiceProcess();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startMyOwnForeground();
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed for memory.
        return START_STICKY;
    }

    public void startServiceProcess() {
        Context context = GtropyLocationApplication.get_service().getBaseContext();
        // An id counts as missing when it is empty or holds the literal text "null", and only then
        // is a registration request sent.
        if(GtropyLocationApplication.getRegistrationId(context).equals("") ||
                GtropyLocationApplication.getRegistrationId(context).equals("null")) {
            Intent intent = new Intent(context, AxesRegistrationIntentServiceFcm.class);
            // The "Work" extra with value "Registration" is the only payload the registration
            // service receives.
            intent.putExtra("Work","Registration");
            // From API 26 the registration is enqueued as job work, as MainActivity does: a
            // JobIntentService ignores a plain start there.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                AxesRegistrationIntentServiceFcm.enqueueWork(context, intent);
            }
            else{
                context.startService(intent);
            }
        }
    }

    private void startMyOwnForeground() {
        LogUtils.debug(TAG, "Foreground");

        // The same channel id is used by MessagingServiceNew. Creating a channel whose id already
        // exists does not change its importance.
        String NOTIFICATION_CHANNEL_ID = "NotificationChannel";
        String channelName = "Notification Channel";
        // NotificationChannel needs API 26, which every caller checks before calling this method.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
        chan.setLightColor(Color.BLUE);
        // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(false)
                .setSmallIcon(R.drawable.appicon)
                .setContentTitle("App is running in background")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        try {
            LogUtils.debug("Messaging Service ", "Starting foreground");
            // Id 1 is nonzero, as startForeground requires. stopForeground(true) then removes the
            // notification at once, so the service stays started but leaves the foreground.
            startForeground(1, notification);
            stopForeground(true);
        } catch (Exception e) {
            LogUtils.debug("Messaging Service ", "Exception");
            e.printStackTrace();
        }
    }

}
