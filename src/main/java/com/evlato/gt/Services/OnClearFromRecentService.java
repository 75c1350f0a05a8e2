/*
 * Reports through the static running flag whether the app's task is still present. The flag is set
 * true on each start and false when the user removes the task, after which the service stops
 * itself.
 */
package com.evlato.gt.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evlato.gt.Utilities.LogUtils;

public class OnClearFromRecentService extends Service {

    /**
     * Starts as true, so it reads true even before the service has been started.
     */
    public static boolean running = true;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug("ClearFromRecentService", "Service Started");
        running = true;
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug("ClearFromRecentService", "Service Destroyed");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LogUtils.debug("ClearFromRecentService", "END");
        running = false;
        stopSelf();
    }
}
