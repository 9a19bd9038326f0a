/*
 * Second step of the ActivityPostRunnable chain: reaches the activity through the posting
 * runnable's factory and calls its setupCoverFlow.
 */
package com.rennonex.android.shell;

class ActivityUpdateRunnable implements Runnable {

    final ActivityPostRunnable postRunnable;

    ActivityUpdateRunnable(ActivityPostRunnable postRunnable) {
        this.postRunnable = postRunnable;
    }

    @Override
    public void run() {
        postRunnable.stateFactory.activity.setupCoverFlow();
    }
}
