/*
 * Runs once per process before any activity, setting up the static helpers and the text
 * placeholders, then reading the shell config that activities fetch through getShellConfig.
 */
package com.rennonex.android.main;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.rennonex.android.base.AppConfig;
import com.rennonex.android.base.FileFactory;
import com.rennonex.android.base.config.ConfigLoader;
import com.rennonex.android.base.config.ConfigValues;
import com.rennonex.android.base.model.ServiceClient;
import com.rennonex.android.base.text.InfoParser;
import com.rennonex.android.base.view.MessageHelper;
import com.rennonex.downloader.StorageManager;
import com.rennonex.mynovo.R;

/**
 * The app's process: sets up preferences, files, storage, dialogs and text placeholders before any
 * activity starts, and holds the device-dependent shell config.
 */
public class AndroidApplication extends Application {

    /**
     * Null until onCreate has called loadShellConfig.
     */
    private ConfigValues shellConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.init(this);
        FileFactory.init(this);
        // Neither instance is kept here; only the constructors' effects are used.
        new StorageManager(this);
        new MessageHelper();

        // the placeholders every parsed text may carry
        Bundle values = new Bundle();
        values.putString("[version]", InfoParser.getAppVersionName(this));
        // Stays empty if the package lookup fails, so the placeholder is still registered.
        String build = "";
        try {
            build = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        values.putString("[build_version]", build);
        values.putString("[server_type]", ServiceClient.getEnvironment().toString());
        // Keys keep their brackets, e.g. "[version]".
        InfoParser.create(values);

        loadShellConfig();
    }

    /**
     * (Re)reads the device-dependent shell config.
     */
    public void loadShellConfig() {
        // Replaces the field with a freshly loaded config, so later getShellConfig calls return
        // the new one.
        shellConfig = new ConfigLoader(this, R.xml.shell_device_config).getConfig();
    }

    public ConfigValues getShellConfig() {
        return shellConfig;
    }
}
