package com.rennonex.android.shell;

import com.rennonex.downloader.NetworkUtils;

public class ConfigFetcher implements ConfigSource {

    @Override
    public String getJson() {
        // A network fetch, so it must run off the UI thread. ConfigLoadTask calls it from
        // doInBackground.
        return NetworkUtils.fetchText("https://config.example/app/android_app_config.json");
    }
}
