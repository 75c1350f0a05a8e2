package com.evlato.gt.Reciver;

import android.content.Intent;
import android.os.Build;

import com.google.android.gms.iid.InstanceIDListenerService;

public class AxesTrackInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "MyInstanceIDLS";

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {

        // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
        Intent intent = new Intent(this, AxesRegistrationIntentServiceFcm.class);

        // From API 26 a background app may not start a plain service, so the registration is
        // enqueued as job work there, as MainActivity does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AxesRegistrationIntentServiceFcm.enqueueWork(getApplicationContext(), intent);
        } else {
            getApplicationContext().startService(intent);
        }
    }

}
