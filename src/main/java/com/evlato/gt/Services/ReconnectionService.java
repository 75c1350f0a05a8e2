/*
 * Binding calls reconnect() on UUIDService.client1 and returns no binder, so a bind request only
 * triggers that reconnection.
 */
package com.evlato.gt.Services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evlato.gt.Utilities.LogUtils;

public class ReconnectionService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.debug("Reconnection Service", "Client " + UUIDService.client1);
        UUIDService.client1.reconnect();
        return null;
    }
}
