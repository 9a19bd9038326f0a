/*
 * Blinks a Group by switching a ColorTransformation filter on it at each scheduler step. Every
 * step counts down. When the count reaches zero, the filter flips between the effect and none, and
 * the count reloads from that phase's frame count. The animation ends when the target is null or
 * detached. It also ends once the effect is applied while offFrames is at or below zero.
 */
package com.rennonex.slot.client.gamblecards;

import com.rennonex.animation.Animator;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.TaskScheduler;

class BlinkAnimation extends Animator {
    Group target;
    boolean highlighted;
    int countdown;
    int onFrames, offFrames;
    ColorTransformation effect;

    BlinkAnimation(TaskScheduler scheduler, Group target, int uptimeMs) {
        this(scheduler, target,uptimeMs,1,1,0);
    }

    public BlinkAnimation(TaskScheduler scheduler, Group target, int uptimeMs, int onFrames, int offFrames, int repeatDelay) {
        this(scheduler, target,uptimeMs,onFrames,offFrames,repeatDelay,new ColorTransformation(50));
    }
    
    /**
     * @param scheduler the scheduler to trigger animation frames
     * @param target the item to blink
     */
    public BlinkAnimation(TaskScheduler scheduler, Group target, int uptimeMs, int onFrames, int offFrames, int repeatDelay, ColorTransformation effect) {
        super(scheduler,uptimeMs,false);
        this.target = target;
        // The first switch waits onFrames plus repeatDelay steps. With the defaults 1, 1, 0 the
        // effect goes on at the first step and then toggles every step.
        this.countdown = onFrames+repeatDelay;
        this.onFrames = onFrames; this.offFrames = offFrames;
        this.effect = effect;
    }

    protected void finish(ColorTransformation endEffect) {
        if (target!=null && target.hasParent()) {
            target.setFilter(endEffect);
        }
        // Clearing target makes every later step return false.
        target = null;
    }
    
    @Override
    protected boolean step(int time) {
        boolean active = true;
        if (target!=null && target.hasParent()) {
            countdown--;
            if (countdown<=0) {
                if (highlighted) {
                    target.setFilter((ColorTransformation)null);
                    highlighted = false;
                    countdown = onFrames;
                } else {
                    target.setFilter(effect);
                    highlighted = true;
                    countdown = offFrames;
                    if (offFrames<=0) active = false;
                }
            }
        } else {
            active = false;
        }
        return active;
    }
}
