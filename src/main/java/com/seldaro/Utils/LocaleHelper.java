/*
 * Builds a context whose configuration carries a chosen locale; onAttach feeds it the language
 * stored in preferences so each screen's resources load in that language.
 */
package com.seldaro.Utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose resources are in the chosen language (Utility.english_local or
 * spanish_local); the choice itself is kept by PrefUtils.setPrefLocale.
 */
public class LocaleHelper {

    /** For attachBaseContext: the screen takes the stored language. */
    public static Context onAttach(Context context) {
        return setLocale(context, PrefUtils.getPrefLocale(context));
    }

    public static Context setLocale(Context context, String language) {
        // Copies the current configuration so only the locale changes and the original context's
        // resources are left as they are.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }
}
