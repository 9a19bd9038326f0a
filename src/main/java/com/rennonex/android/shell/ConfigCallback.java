package com.rennonex.android.shell;

/**
 * Callback interface from the ConfigLoadTask
 */

public interface ConfigCallback {

    /**
     * Called after loading even when the config is invalid, so check isValid.
     */
    void onConfigLoaded(AppConfig result);

}
