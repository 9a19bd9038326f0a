/*
 * Copies each non-null bonus string of a settings response into a Bundle and into stored
 * preferences under the same bracketed key, then passes the Bundle to InfoParser.addValues.
 */
package com.rennonex.android.base.model;

import android.os.Bundle;

import com.rennonex.android.base.AppConfig;
import com.rennonex.android.base.text.InfoParser;

/**
 * Collects the bonus values of a settings response.
 */
public class BonusReporter {

    private static void putIfNotNull(Bundle bundle, String key, String value) {
        if (null != value) {
            bundle.putString(key, value);
            // A null value is skipped, so any value stored earlier under that key stays in place.
            AppConfig.setStringPref(key, value);
        }
    }

    /**
     * reponse and its settings must be non-null; if every value is null, an empty Bundle is still
     * handed on.
     */
    public static void reportBonuses(SettingsResponse reponse) {
        Bundle bTmp = new Bundle();
        putIfNotNull(bTmp, "[BonusSingleOptIn]", reponse.settings.bonusSingleOptIn);
        putIfNotNull(bTmp, "[BonusDoubleOptIn]", reponse.settings.bonusDoubleOptIn);
        putIfNotNull(bTmp, "[BonusDailyActivity]", reponse.settings.bonusDailyActivity);
        putIfNotNull(bTmp, "[BonusAnonymousDailyActivity]", reponse.settings.bonusAnonymousDailyActivity);
        putIfNotNull(bTmp, "[Bonus1stLoginOfTheDay]", reponse.settings.bonus1stLoginOfTheDay);
        putIfNotNull(bTmp, "[BonusAnonymousAccountRegister]", reponse.settings.bonusAnonymousAccountRegister);
        putIfNotNull(bTmp, "[BonusAnonymousAccountUpgrade]", reponse.settings.bonusAnonymousAccountUpgrade);
        putIfNotNull(bTmp, "[MinFunMoneyFor1stLoginBonus]", reponse.settings.minFunMoneyFor1stLoginBonus);
    
        // Hand the collected values on.
        InfoParser.addValues(bTmp);
    }

}
