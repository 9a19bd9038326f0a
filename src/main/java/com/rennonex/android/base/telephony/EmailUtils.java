package com.rennonex.android.base.telephony;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Class contains utility methods for sending e-mails through the installed mail apps.
 */
public class EmailUtils {

    /**
     * Opens a mail app with the given recipient, subject and text.
     * @param errorCallback will be executed when there is no application to handle the e-mail
     */
    public static final void sendEmail(Context context, String to, String subject, String body, Runnable errorCallback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No activity could handle the intent.
            if (null != errorCallback) {
                errorCallback.run();
            }
        }
    }
}
