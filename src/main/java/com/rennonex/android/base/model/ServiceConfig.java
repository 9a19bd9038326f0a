package com.rennonex.android.base.model;

import org.json.JSONObject;

/**
 * Defines the important parameters for {@link ServiceClient}
 * instances to be configured.
 */
public interface ServiceConfig {
    public int getPartnerId(Environment2 environment);

    public String getDeviceAlias();

    public String getDeviceDetails();

    public JSONObject getClientDetails();

    public String getCountryCode();

    public String getLanguageCode();

    public String getAppVersion();

    public String getApplicationId();
}
