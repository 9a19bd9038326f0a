package com.rennonex.android.base.config;

/**
 * Config values loaded by {@link ConfigLoader}.
 */
public class ConfigValues {
    public boolean fadeItemInfo;
    public boolean showDolbyPopup;
}
