package com.rennonex.ui.widget;

/**
 * This interface can be used to listen for notifications
 * that an int value has changed.
 */

public interface ValueListener {
    

    /**
     * Sends an value change notification.
     * @param value the changed value
     */
    public void onValue(int value);

    
}
