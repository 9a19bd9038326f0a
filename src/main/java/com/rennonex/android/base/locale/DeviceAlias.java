package com.rennonex.android.base.locale;

import android.content.Context;
import android.os.Build;

/**
 * Name under which the device is shown to the service: manufacturer and model.
 */
public class DeviceAlias {

    private final Context context;

    public DeviceAlias(Context context) {
        this.context = context;
    }

    public String getAlias() {
        String model = Build.MODEL;
        // Many models already carry the manufacturer's name.
        if (model.toLowerCase().startsWith(Build.MANUFACTURER.toLowerCase())) {
            return model;
        }
        return Build.MANUFACTURER + " " + model;
    }
}
