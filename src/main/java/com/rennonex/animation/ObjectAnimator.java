package com.rennonex.animation;

import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.TaskScheduler;

/**
 * Abstract animation object. Every ObjectAnimator instance ties to a certain
 * GuiObject instance where the animations take place and there is an option
 * to automatically take care of finishing the animation in case of the
 * target's detached status.
 */
public abstract class ObjectAnimator extends Animator {
    /** Finish animation when this gui object is detached from its owner. */
    private boolean finishWhenDetached;
    
    /** Defines object where to apply. */
    private final GuiObject target;
    
    
    /**
     * Default constructor.
     * @param scheduler scheduler of which the animator is a sub-node
     * @param guiObject the animated object
     * @param period animation tick cycle in ms
     * @param countsAsActive whether the animator counts as an active animator
     */
    protected ObjectAnimator(final TaskScheduler scheduler, final GuiObject guiObject, final int period, final boolean countsAsActive) {
        super(scheduler, period, countsAsActive);
        
        Log2.checkCondition(guiObject != null, "guiObject in ObjectAnimator<init> is null");
        this.target = guiObject;
        // Defaults to true. Only setFinishWhenDetached changes it.
        this.finishWhenDetached = true;
    }
    
    /**
     * Animation can be immediately finished once we are detached from
     * any object.
     *
     * @param finish boolean to signalize if the animation has to finish immediately
     */
    public void setFinishWhenDetached(boolean finish) {
        finishWhenDetached = finish;
    }
    
    
    /**
     * Overwrites to "stop" if the node is no longer attached on a screen.
     */
    @Override
    void update() {
        // Checked before every update, so a detached target stops the animator and step() is not
        // run. With the flag false, step() runs and must cope with a detached target itself.
        if (finishWhenDetached && !target.hasParent()) {
            stop();
        } else {
            super.update();
        }
    }
    
    /**
     * @return the animated object.
     */
    public GuiObject finish() {
        // Always the object passed to the constructor, since the field is final.
        return target;
    }
}
