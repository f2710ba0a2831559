/*
 * Gives the current language code and switches the app to a chosen language by updating the
 * default Locale and the resource configurations.
 */
package com.galretix.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Reads the device language and applies the app's chosen language to its resources.
 */
public class LocaleUtils {

    /**
     * Reads the JVM default locale, so once initialize has run it returns the chosen language
     * rather than the device's.
     */
    public static String getDefaultDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static void initialize(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        for (Resources resources : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
