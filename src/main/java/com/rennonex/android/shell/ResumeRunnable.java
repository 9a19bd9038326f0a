/*
 * Refreshes item states and shop items on the activity. When the current state is the one
 * findState(4) returns, it also casts that state to ItemInfoPopup and refreshes its info.
 */
package com.rennonex.android.shell;

import com.rennonex.android.shell.popup.ItemInfoPopup;

class ResumeRunnable implements Runnable {
    final ShellActivity activity;
    
    ResumeRunnable(ShellActivity owner) {
        this.activity = owner;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        activity.updateItemStates();
        activity.refreshShopItems();
        // This is an identity comparison, so the popup is refreshed only when state 4 is the exact
        // current state object.
        if (activity.currentState() == activity.findState(4)) {
            ItemInfoPopup popup = (ItemInfoPopup) activity.findState(4);
            popup.refreshItemInfo();
        }
    }
}
