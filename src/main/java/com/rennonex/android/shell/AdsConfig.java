/*
 * Reads the "ads" object of the app configuration JSON into a map of TimedUrl entries keyed by ad
 * name, keeping only entries that report themselves valid. AppConfig requires isLoaded to be true
 * for its own validity.
 */
package com.rennonex.android.shell;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** Holds ads configuration */

public class AdsConfig {

    private HashMap adsByName = new HashMap<String, TimedUrl>();

    private boolean loaded = false;

    public AdsConfig(JSONObject configMap) {
        // A missing or JSON-null "ads" key leaves loaded false, which makes the whole AppConfig
        // invalid.
        if (!configMap.isNull("ads")) {
            try {
                JSONObject storeAdsObject = configMap.getJSONObject("ads");
                Iterator<String> keys = storeAdsObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    if (next != null) {
                        // TimedUrl reads its own fields from the ads object under this key;
                        // entries it rejects are dropped without notice.
                        TimedUrl ad = new TimedUrl(storeAdsObject, next);
                        if (ad.isValid()) {
                            adsByName.put(next, ad);
                        }
                    }
                }
                // Set only after every key was read; a JSONException midway leaves loaded false
                // even though earlier ads stay in the map.
                loaded = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }
}
