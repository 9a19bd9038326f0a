/*
 * Builds a forwarding URL whose edition parameter is the package name plus "_android".
 */
package com.rennonex.android.base.locale;

import android.content.Context;

public class MarketUrls {
    public static String getMarketUrl(Context context) {
        return "http://wap.vendor.example/slots/market_forward.php?edition=" + context.getPackageName() + "_android";
    }
}
