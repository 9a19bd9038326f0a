/*
 * Flips a card by scaling two SpriteNodes in turn. The first shrinks and is hidden, then the
 * second is shown and grows to full size, after which the animation ends. It returns false early
 * once either sprite is detached.
 */
package com.rennonex.slot.client.gamblecards;

import com.rennonex.animation.Animator;
import com.rennonex.ui.widget.SpriteNode;
import com.rennonex.ui.widget.TaskScheduler;

class FlipAnimation extends Animator {
    SpriteNode frontCard;
    SpriteNode backCard;
    int flipStartTime;
    
    FlipAnimation(TaskScheduler scheduler, SpriteNode front, SpriteNode back) {
        super(scheduler, 10, false);
        frontCard = front; backCard = back;
        flipStartTime = 0;
    }

    /** Shrinks the front card during the first 200 ms, then grows the back card during the next 200 ms. */
    @Override
    protected boolean step(int time) {
        boolean active = false;
        if (frontCard.hasParent() && backCard.hasParent()) {
            // The first tick's time is kept so later times count from the start of the flip. For
            // example, 100 ms in, the front gets scale (200-100)/200 = 0.5.
            if (flipStartTime == 0) flipStartTime = time;
            time -= flipStartTime;
            if (time>=400) {
                frontCard.setHidden(true);
                backCard.setHidden(false);
                backCard.accept(1.0,1.0);
            } else {
                if (time<200) {
                    frontCard.setHidden(false);
                    backCard.setHidden(true);
                    frontCard.accept(((200-time)*1.0)/200,1.0);
                } else {
                    frontCard.setHidden(true);
                    backCard.setHidden(false);
                    backCard.accept(((time-200)*1.0)/200,1.0);
                }
              active = true;
            }
        }
        return active;
    }

}
