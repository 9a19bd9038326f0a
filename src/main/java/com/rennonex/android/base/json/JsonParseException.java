/*
 * Checked exception that can carry an optional message and adds nothing else.
 */
package com.rennonex.android.base.json;

public class JsonParseException extends Exception {

    public JsonParseException() {
    }

    public JsonParseException(String message) {
        super(message);
    }

}
