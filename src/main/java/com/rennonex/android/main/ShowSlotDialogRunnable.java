/*
 * When run, shows the activity's managed dialog id 0, which GameActivity.onCreateDialog obtains
 * from its feature listener.
 */
package com.rennonex.android.main;

class ShowSlotDialogRunnable implements Runnable {
    
    final SlotFeatureListener listener;
    final GameActivity activity;
    
    ShowSlotDialogRunnable(SlotFeatureListener listener, GameActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showDialog(0);
    }
}
