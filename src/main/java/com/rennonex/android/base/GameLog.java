package com.rennonex.android.base;

import android.util.Log;

/**
 * Log output of the app. Verbose messages are guarded by {@link #debug} at the call sites.
 */
public class GameLog {

    private static final String TAG = "mynovo";

    /**
     * Whether verbose messages are wanted.
     */
    public static boolean debug = false;

    public static void logVerbose(String message) {
        Log.v(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logException(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
