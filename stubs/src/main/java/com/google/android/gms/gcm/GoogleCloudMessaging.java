// Stand-in for the unserved play-services-gcm library (a push host): only the scope constant the code passes to InstanceID.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
