/*
 * Returns the default locale with blanks filled in, so language and country are never empty.
 */
package com.rennonex.android.base.locale;

import java.util.Locale;

public class LocaleUtils {
    public static Locale getLocale() {
        Locale locale = Locale.getDefault();
        if (locale == null) {
            // Default to English, Germany
            locale = new Locale("en", "de");
        }
        String language = locale.getLanguage();
        // An empty language replaces the country as well, giving en_DE even when a country was
        // set.
        if ("".equals(language)) {
            // Default to English
            locale = new Locale("en", "de");
            language = "en";
        }
        if ("".equals(locale.getCountry())) {
            // Default to Germany
            locale = new Locale(language, "de");
        }
        return locale;
    }
}
