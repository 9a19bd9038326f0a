package com.rennonex.android.base;

import com.rennonex.mynovo.R;

/**
 * Icon of the app's status bar notifications.
 */
public class NotificationIcons {

    public static int getNotificationIcon() {
        return R.drawable.icon;
    }
}
