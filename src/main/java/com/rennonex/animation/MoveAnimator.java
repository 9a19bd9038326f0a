package com.rennonex.animation;

import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.TaskScheduler;

/**
 * Moves the target object to the end position and finishes when
 * reaching it. By default, global positions of the object are used and so
 * objects do not need to be at the same level to be animated between each
 * other.
 */
public class MoveAnimator extends ObjectAnimator {
    /** Animation easing function. */
    private EaseCurve ease;
    
    /** Start X coordinate. */
    private int startX;
    
    /** Start Y coordinate. */
    private int startY;
    
    /** End X coordinate. */
    private int endX;
    
    /** End Y coordinate. */
    private int endY;
    
    /** Movement duration. */
    private int duration;
    
    /** Movement start time. If set to -1, time isn't counted. */
    private int startTime;
    
    /** If the value is set to true global positions of the object will be
     * used, read with getLocalX and getLocalY and set with setLocation. */
    private boolean useGlobalPosition;
    
    
    /**
     * Default constructor.
     * 
     * @param scheduler scheduler of which the animator is a sub-node
     * @param target target gui object
     * @param endX final X coordinate
     * @param finishWhenDetached when set to true animator will be stopped if
     * the target is detached from its owner
     * @param endY final Y coordinate
     * @param duration movement duration
     */
    public MoveAnimator(
        TaskScheduler scheduler,
        final GuiObject target,
        final int endX,
        final int endY,
        final int duration,
        final boolean finishWhenDetached
    ) {
        super(scheduler, target, 1, finishWhenDetached);
        
        this.endX = endX;
        this.endY = endY;
        this.duration = duration;
        
        startTime = -1;
        useGlobalPosition = true;
    }
    
    /**
     * Sets easing function.
     * @param ease animation easing function
     */
    public void setEase (EaseCurve ease) {
        this.ease = ease;
    }
    
    /**
     * Executed when the next step is performed.
     */
    @Override
    protected boolean step(int time) {
        // -1 marks "not started". Start time and start position are captured at the first step, so
        // the move begins wherever the object is then.
        if (startTime == -1) {
            startTime = getStartTime();
            // Each mode reads and writes its own coordinate pair: getLocalX/Y with setLocation,
            // getX/Y with setPosition. Mixing them would move from the wrong origin.
            if (useGlobalPosition) {
                startX = finish().getLocalX();
                startY = finish().getLocalY();
            } else {
                startX = finish().getX();
                startY = finish().getY();
            }
        }
        
        int deltaTime = time - startTime;
        double step;
        
        // A duration of zero or less shows the start position for one step. After that, deltaTime
        // >= duration snaps the object to the end.
        if (duration <= 0) {
            step = 0;
        } else {
            step = (double)deltaTime / duration;
        }
        
        if (step < 0) {
            step = 0;
        }
        if (step > 1) {
            step = 1;
        }
        // Easing is applied only strictly inside (0, 1). The endpoints stay exactly 0 and 1.
        if (ease != null && step > 0 && step < 1) {
            step = ease.ease(step);
        }
        
        // The int cast truncates toward zero. For example, start 0, end 10 and step 0.55 gives 5.
        int x = startX + (int)((endX - startX) * step);
        int y = startY + (int)((endY - startY) * step);
        if (useGlobalPosition) {
            finish().setLocation(x, y);
        } else {
            finish().setPosition(x, y);
        }
        
        boolean running = true;
        
        // Writing the exact end position removes any truncation left by the interpolation.
        if (deltaTime >= duration) {
            if (useGlobalPosition) {
                finish().setLocation(endX, endY);
            } else {
                finish().setPosition(endX, endY);
            }
            running = false;
        }
        
        return running;
    }
    
    /**
     * Resets the animator so that the next step starts the movement again
     * from the current position of the object.
     */
    public void tick() {
        // The next step recaptures the start time and the current position.
        super.reset();
        startTime = -1;
    }
}
