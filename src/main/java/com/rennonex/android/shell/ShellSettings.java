/*
 * Saves the given URL as the last message of the day, and keeps it in lastUrl only when it differs
 * from the one saved before.
 */
package com.rennonex.android.shell;

import android.content.Context;

import com.rennonex.android.base.Settings;

/**
 * Stores global shell settings.
 */
public class ShellSettings {

    private static String lastUrl;

    public static void saveUrl(Context context, final String url, long last) {
        String lastMessageOfTheDay = Settings.getLastMessageOfTheDay();
        // A null url skips the comparison, so lastUrl becomes null in that case too.
        if (url != null && url.equals(lastMessageOfTheDay)) {
            lastUrl = null;
        } else {
            lastUrl = url;
        }
        Settings.setLastMessageOfTheDay(url);
    }
}
