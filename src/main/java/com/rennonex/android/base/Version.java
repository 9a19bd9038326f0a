package com.rennonex.android.base;

/**
 * Version of the client code, sent to the server as the client version of a game that names none
 * of its own. It is the versionName of the app's manifest.
 */
public final class Version {

    private static final String VERSION = "1.0";

    private Version() {
    }

    public static String getVersion() {
        return VERSION;
    }
}
