package com.rennonex.android.base;

/**
 * Loading configuration handed from the applet through the renderer's resource provider to the
 * resource loader. The static url override replaces the asset base url of the downloader.
 */
public class GameConfig {

    /**
     * When set, the downloader takes its files from here instead of the url the service sent.
     */
    public static String urlOverride = System.getProperty("mynovo.assets.url");

    /**
     * Releases what the loading held; this configuration holds nothing of its own.
     */
    public void release() {
    }
}
