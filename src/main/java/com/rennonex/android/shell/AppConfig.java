/*
 * Fetches the configuration JSON from a ConfigSource once, in the constructor, and splits it into
 * ads, voting (main) and skill-games (fallback) parts. valid starts true and is cleared when the
 * source throws or returns null, when the JSON fails to parse, or when any part reports itself not
 * loaded or invalid. The getters fall back to NOT_YET or null for a part that was never built.
 */
package com.rennonex.android.shell;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    private AdsConfig adsConfig;

    private VotingUrl mainConfig;

    private SkillGamesUrl fallbackConfig;

    private boolean valid = true;

    public AppConfig(ConfigSource configSource) {
        String jsonConfig = "";
        try {
            jsonConfig = configSource.getJson();
        } catch (Exception ex) {
            valid = false;
        }
        if (jsonConfig != null) {
            parse(jsonConfig);
        } else {
            valid = false;
        }
    }

    private void parse(String jsonConfig) {
        try {
            JSONObject json = new JSONObject(jsonConfig);
            adsConfig = new AdsConfig(json);
            mainConfig = new VotingUrl(json);
            fallbackConfig = new SkillGamesUrl(json);

            // All three parts must pass; an ads section without the "ads" key fails the whole
            // config even when both URLs are valid.
            valid = adsConfig.isLoaded() && mainConfig.isValid() && fallbackConfig.isValid();

        } catch (JSONException e) {
            valid = false;
            e.printStackTrace();
        }
    }

    /**
     * Returns the voting state, {@link ConsentState#NOT_YET} if none was loaded.
     */
    public ConsentState getMainState() {
        return mainConfig == null ? ConsentState.NOT_YET : mainConfig.getAvailability();
    }

    /**
     * Url to load for voting, null if none was loaded.
     */
    public URL getMainUrl() {
        return mainConfig == null ? null : mainConfig.getUrl();
    }

    /**
     * Same null fallback as getMainState, for the skill-games part.
     */
    public ConsentState getFallbackState() {
        return fallbackConfig == null ? ConsentState.NOT_YET : fallbackConfig.getAvailability();
    }

    public URL getFallbackUrl() {
        return fallbackConfig == null ? null : fallbackConfig.getUrl();
    }

    public boolean isValid() {
        return this.valid;
    }
}
