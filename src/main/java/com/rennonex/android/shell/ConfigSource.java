package com.rennonex.android.shell;

/** Source of the app configuration JSON */

public interface ConfigSource {
    /**
     * May throw or return null. AppConfig treats both as an invalid config.
     */
    public String getJson();
}
