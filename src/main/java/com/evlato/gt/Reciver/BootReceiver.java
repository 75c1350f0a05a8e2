/*
 * Starts MessagingService whenever this receiver gets a broadcast, without checking the action.
 */
package com.evlato.gt.Reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evlato.gt.Services.MessagingService;
import com.evlato.gt.Utilities.LogUtils;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        Intent autoUpdaterServiceIntent = new Intent(context, MessagingService.class);
        // From Android 8 on a background start needs startForegroundService, and the platform then
        // expects the service to call startForeground within a few seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(autoUpdaterServiceIntent);
        } else
            context.startService(autoUpdaterServiceIntent);
        LogUtils.debug("Autostart", "started");
    }
}
