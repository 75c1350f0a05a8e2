/*
 * Runs the same registration check and notification step as MessagingService, as a
 * JobIntentService under job id 3. onCreate and onStartCommand store this instance with
 * set_service and run startServiceProcess. That method takes its context from the holder's
 * get_servicenew(). Each intent queued through enqueueWork reaches onHandleWork on a worker
 * thread, which only runs the foreground notification step, from API 26.
 */
package com.evlato.gt.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.evlato.gt.Common.GtropyLocationApplication;
import com.evlato.gt.R;
import com.evlato.gt.Reciver.AxesRegistrationIntentServiceFcm;
import com.evlato.gt.Utilities.LogUtils;

public class MessagingServiceNew extends JobIntentService {

    /**
     * JobIntentService needs one fixed id per class. ReactivationService uses 2, so the two jobs
     * stay apart.
     */
    private static final int JOB_ID = 3;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, MessagingServiceNew.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The guard is needed because startMyOwnForeground builds a NotificationChannel, which
        // exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GtropyLocationApplication.set_service(this);
        startServiceProcess();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GtropyLocationApplication.set_service(this);
        startServiceProcess();
        LogUtils.debug("Messaging Service New", "onStartCommand");
        // START_STICKY applies only when the service runs through a plain start. Work queued as a
        // job does not go through this method.
        return START_STICKY;
    }

    public void startServiceProcess() {
        Context context = GtropyLocationApplication.get_servicenew().getBaseContext();
        // The rule for a missing id is the same as in MessagingService: an empty string or the
        // literal "null".
        if(GtropyLocationApplication.getRegistrationId(context).equals("") ||
                GtropyLocationApplication.getRegistrationId(context).equals("null")) {
            Intent intent = new Intent(context, AxesRegistrationIntentServiceFcm.class);
            intent.putExtra("Work","Registration");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                AxesRegistrationIntentServiceFcm.enqueueWork(context, intent);
            }
            else{
                context.startService(intent);
            }
        }
    }

    private void startMyOwnForeground() {
        LogUtils.debug("Register ", "Foreground");

        // The channel id and name are shared with MessagingService, so both post to one channel.
        String NOTIFICATION_CHANNEL_ID = "NotificationChannel";
        String channelName = "Notification Channel";
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
        chan.setLightColor(Color.BLUE);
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

        // Unlike MessagingService there is no try/catch, so a failure here leaves onHandleWork
        // with an exception.
        startForeground(1, notification);
        stopForeground(true);
    }
}
