package com.rennonex.android.shell;

import com.rennonex.downloader.NetworkUtils;

public class ConfigFetcher implements ConfigSource {

    @Override
    public String getJson() {
        // A network fetch, so it must run off the UI thread. ConfigLoadTask calls it from
        // doInBackground.
        // The system property "mynovo.config.url" points the fetch elsewhere, e.g. at this machine.
        return NetworkUtils.fetchText(System.getProperty("mynovo.config.url",
                "https://config.example/app/android_app_config.json"));
    }
}
