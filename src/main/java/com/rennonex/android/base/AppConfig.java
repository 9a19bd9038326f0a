/*
 * Keeps a single SharedPreferences instance in a static field and reads or writes one typed value
 * per call through it; each setter commits at once, so the value is stored when the call returns.
 */
package com.rennonex.android.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's shared preferences. {@link #init(Context)} must run first, which the
 * application does in its onCreate.
 */
public class AppConfig {

    /**
     * Null until init runs; every accessor dereferences it, so a call before init throws
     * NullPointerException.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static boolean getBooleanPref(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static void setBooleanPref(String key, boolean value) {
        // commit writes synchronously; its boolean success result is dropped here and in the other
        // setters.
        prefs.edit().putBoolean(key, value).commit();
    }

    public static int getIntPref(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static void setIntPref(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public static String getStringPref(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void setStringPref(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
