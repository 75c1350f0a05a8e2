package com.evlato.gt.Utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the language the user picked ("en" or "hi") and applies it to the resources of a
 * context.
 */
public class LocaleHelper {

    /**
     * SharedPreferences "AxesTrackSettings", key "Lang": the chosen language code, the value that
     * Utility.getLang and Utility.setLang also read and write.
     */
    private static final String LANGUAGE = "Lang";

    /**
     * Applies the kept language to the context's resources and returns the context. Callers
     * either hand the result to attachBaseContext or rely on the resources being updated.
     */
    public static Context onAttach(Context context) {
        return setLocale(context, getLanguage(context));
    }

    /** The kept language, English before one is picked. */
    public static String getLanguage(Context context) {
        return settings(context).getString(LANGUAGE, "en");
    }

    /** Keeps the language and applies it to the context's resources. */
    public static Context setLocale(Context context, String language) {
        settings(context).edit().putString(LANGUAGE, language).apply();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences("AxesTrackSettings", Context.MODE_PRIVATE);
    }
}
