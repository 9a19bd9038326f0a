package com.rennonex.animation;

import com.rennonex.d.a.listeners.TouchListener;
import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.TaskScheduler;

/**
 * This animator continuously checks if the cell of a table is still the same as its last observation.
 * At first, it will be, as no second observation has taken place. Then, if the cell has changed, a listener will
 * be notified. In case the item has left the area of the table, a different listener will be notified. While this
 * state persists, no additional notification will occur.
 * The animation stops once the table is no longer alive.
 */
public class CellWatcher extends Animator {
    /** Table that is measured. */
    private GuiObject target;
    
    /** Informs about cell changes etc. */
    private TouchListener listener;
    
    /** Last cell in x. */
    private int lastCellX;
    
    /** Last cell in y. */
    private int lastCellY;
    
    /** Whether we already notified the listener that we have remained outside of the table at our last observation. */
    private boolean notifiedOutside;
    
    
    /**
     * Constructor.
     * @param scheduler scheduler of which the animation is a sub-node
     * @param target table that is measured
     * @param listener gets notified about cell changes
     */
    public CellWatcher(TaskScheduler scheduler, GuiObject target, TouchListener listener) {
        // Runs every 17 ms and is not counted as an active animator.
        super(scheduler, 17, false);
        Log2.checkCondition(listener != null, "no listener");
        Log2.checkCondition(target != null, "parent is null");
        Log2.checkCondition(target.hasParent(), "parent not alive");
        
        this.target = target;
        this.listener = listener;
        // -1 is never a valid cell, so the first observation inside the table always notifies
        // onTouchMove.
        lastCellX = -1;
        lastCellY = -1;
        notifiedOutside = false;
    }
    
    
    /**
     * Executed when next step will be performed. Will check the last observed cell for changes.
     */
    @Override
    protected boolean step(int time) {
        boolean result = false;
        if (target.hasParent()) {
            int x = target.getPointerX();
            int y = target.getPointerY();
            // Inside means 0 <= x < width and 0 <= y < height. Anything else counts as outside.
            if (x >= 0 && y >= 0 && x < target.getWidth() && y < target.getHeight()) {
                // Re-entering after an outside report notifies again, even if the cell is the
                // same.
                if (x != lastCellX || y != lastCellY || notifiedOutside) {
                    listener.onTouchMove(target, x, y);
                }
                notifiedOutside = false;
                lastCellX = x;
                lastCellY = y;
            } else if (!notifiedOutside) {
                notifiedOutside = true;
                listener.onTouch(target);
            }
            // Returning false ends the watcher as soon as the target loses its parent.
            result = true;
        }
        return result;
    }
}
