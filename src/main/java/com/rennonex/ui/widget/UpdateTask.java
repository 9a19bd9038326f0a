package com.rennonex.ui.widget;

/**
 * A task that suspends the target when run.
 */

class UpdateTask implements Runnable {


    /**
     * The applet to suspend.
     */
    GameGuiApplet target;

    /**
     * Constructs the task
     *
     * @param target the applet to suspend
     */
    UpdateTask(GameGuiApplet target) {
        this.target = target;
    }


    /**
     * Implementation of the Runnable.run() method
     */
    @Override
    public void run() {
        // Each run calls onSuspend on the target; the task holds no other state.
        target.onSuspend();
    }
}
