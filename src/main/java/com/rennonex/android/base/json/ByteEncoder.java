/*
 * Turns bytes into single-line Base64 text and back.
 */
package com.rennonex.android.base.json;

import android.util.Base64;

/**
 * Carries binary data in JSON strings as Base64.
 */
public class ByteEncoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) throws JsonParseException {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Malformed input surfaces as a JsonParseException, so JSON readers handle one
            // exception type.
            throw new JsonParseException("not Base64: " + e.getMessage());
        }
    }
}
