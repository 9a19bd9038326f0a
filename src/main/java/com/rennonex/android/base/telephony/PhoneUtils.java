package com.rennonex.android.base.telephony;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Class contains utility methods for communication with the phone stack.
 */
public class PhoneUtils {

    private static void sendWithIntent(Context context, String phoneNumber, String message, Intent baseIntent, Runnable errorCallback) {
        baseIntent.setType("vnd.android-dir/mms-sms");
        baseIntent.putExtra("address", phoneNumber);
        baseIntent.putExtra("sms_body", message);
        try {
            context.startActivity(baseIntent);
        } catch (ActivityNotFoundException e) {
            // No activity could handle the intent.
            if (null != errorCallback) {
                errorCallback.run();
            }
        }
    }

    /**
     * Sends a SMS with view intent.
     * @param errorCallback will be executed when there is no application to handle the SMS
     */
    public static final void sendSms(Context context, String phoneNumber, String message, Runnable errorCallback) {
        sendWithIntent(context, phoneNumber, message, new Intent("android.intent.action.VIEW"), errorCallback);
    }

    /**
     * Checks device for available sim cards.
     * @return true if device reports available sim card
     */
    public static boolean isSimReady(Context context) {
        boolean isSimAvailable = false;
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (telMgr.getSimState()) {
        case TelephonyManager.SIM_STATE_READY:
            isSimAvailable = true;
            break;
        case TelephonyManager.SIM_STATE_ABSENT:
        case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
        case TelephonyManager.SIM_STATE_PIN_REQUIRED:
        case TelephonyManager.SIM_STATE_PUK_REQUIRED:
        case TelephonyManager.SIM_STATE_UNKNOWN:
        default:
            isSimAvailable = false;
            break;
        }
        return isSimAvailable;
    }
}
