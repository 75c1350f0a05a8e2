package com.evlato.gt.Utilities;

import android.util.Log;

/**
 * Debug logging for the whole app. A null tag or message (for example e.getMessage()) is logged
 * as text instead of failing.
 */
public class LogUtils {

    public static void debug(String tag, String msg) {
        Log.d(tag == null ? "null" : tag, msg == null ? "null" : msg);
    }
}
