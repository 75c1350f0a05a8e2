package com.evlato.gt;

import androidx.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The Application: holds the app-wide statics that the screens read.
 */
public class Gtropy extends MultiDexApplication {

    /**
     * Root of the tracking backend, ending in "/". The code's own hard-coded twins of these
     * routes use the same host.
     */
    public static String Url_Path = "http://203.0.113.10/";

    /**
     * Second backend host, serving the same routes (the code also calls api/mobilelivetrack/ on
     * it directly).
     */
    public static String Url_Path2 = "http://203.0.113.50/";

    public static FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The screens show images in Fresco's SimpleDraweeView, which needs this first.
        Fresco.initialize(this);
    }
}
