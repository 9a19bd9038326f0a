/*
 * Static helpers that return the fallback when a key is absent or explicitly null, and otherwise
 * read it with the strict getter.
 */
package com.rennonex.android.base.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values from a {@link JSONObject}, falling back to a default when the value is missing or null.
 */
public class JsonDefaults {

    /**
     * isNull covers both a missing key and JSON null, so {"a":null} with fallback 5 gives 5. A
     * present value of the wrong type still throws JSONException.
     */
    public static int optInt(final JSONObject json, final String name, final int fallback) throws JSONException {
        return json.isNull(name) ? fallback : json.getInt(name);
    }

    public static long optLong(final JSONObject json, final String name, final long fallback) throws JSONException {
        return json.isNull(name) ? fallback : json.getLong(name);
    }

    public static String optString(final JSONObject json, final String name, final String fallback) throws JSONException {
        return json.isNull(name) ? fallback : json.getString(name);
    }

    public static boolean optBoolean(final JSONObject json, final String name, final boolean fallback) throws JSONException {
        return json.isNull(name) ? fallback : json.getBoolean(name);
    }

}
