package com.rennonex.slot.client.winpresent;

import com.rennonex.animation.KeyframeAnimator;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.ui.widget.ValueListener;

/**
 * Wrapper class used to delay the win symbol presentation to let the counter roll first
 * 
 * @see WinPresenter
 */
class DelayedWinPlay implements Runnable {
    /** scheduler used by the animation */
    private final TaskScheduler scheduler;

    /** drawable object to be animated */
    private final GuiObject symbol;

    /** duration of the animation */
    private int duration;

    /**
     * Creates a new DelayedWinPlay object to animate drawable <tt>symbol</tt> for <tt>duration</tt>.
     * 
     * @see WinPresenter
     */
    DelayedWinPlay(TaskScheduler scheduler, GuiObject symbol, int duration) {
        this.scheduler = scheduler;
        this.symbol = symbol;
        this.duration = duration;
    }

    /**
     * If the symbol still has a parent, shows it and starts its animation.
     */
    public void run() {
        // This runs later from the scheduler. A symbol that no longer has a parent is neither
        // shown nor animated.
        if (symbol.hasParent()) {
            ((ValueListener) symbol).onValue(0);
            symbol.setHidden(false);
            // The stored value is used as the animation duration here, not as a delay.
            KeyframeAnimator anim2 = new KeyframeAnimator(scheduler, (ValueListener) symbol, false, duration, -1);
            anim2.start();
        }
    }
}
