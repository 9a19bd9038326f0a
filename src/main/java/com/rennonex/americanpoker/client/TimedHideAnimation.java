/*
 * Reveals a GUI object once a given number of ticks has passed since the first step, then stops.
 */
package com.rennonex.americanpoker.client;

import com.rennonex.animation.Animator;
import com.rennonex.ui.widget.GuiObject;

public class TimedHideAnimation extends Animator {
    protected GuiObject target;
    protected int duration;

    int count;

    public TimedHideAnimation(ClientAmericanPokerApplet applet, GuiObject who, int duration) {

        super(applet.getScheduler(),10,false);

        target=who;
        this.duration=duration;
        count=-1;
    }

    @Override
    public void start() {
        super.start();

        // A duration of zero or less reveals the target at once here, and the first step then ends
        // the animation.
        if (duration<=0) {
            if (target!=null && target.hasParent()) {
                target.setHidden(false);
            }
        }
    }

    @Override
    protected boolean step(int deltaTime) {
        // A null or detached target ends stepping without touching its visibility.
        if (target==null || !target.hasParent()) {
            return false;
        }

        if (duration<=0) {
            return false;
        }

        if (count<0) {
            count=deltaTime;
        }

        // Example: with duration 50 and a first step at tick 1000, the target is shown and
        // stepping ends on the first step at tick 1050 or later.
        if (deltaTime-count>=duration) {
            target.setHidden(false);
            return false;
        }

        return true;
    }
}
