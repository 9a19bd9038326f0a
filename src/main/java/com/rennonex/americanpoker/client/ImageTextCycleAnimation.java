/*
 * Blinks and reveals a row of image and text pairs in step with the scheduler. The constructor
 * checks that both arrays have the same length and hides every pair. Each step takes the ticks
 * elapsed since the first step: pair 0 blinks with the given period, and the other pairs appear
 * one by one within a cycle of step times the pair count. Stepping ends once stopped is set or any
 * pair loses its parent.
 */
package com.rennonex.americanpoker.client;

import com.rennonex.animation.Animator;
import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.ui.widget.TileSprite;

public class ImageTextCycleAnimation extends Animator {
    protected int startTick;
    protected int lastTime;
    public boolean stopped, active;

    protected TileSprite[] images;
    protected TextButton[] texts;

    protected int period;
    protected int step;

    public ImageTextCycleAnimation(ClientAmericanPokerApplet applet, TileSprite[] images, TextButton[] texts, int period, int step) {
        super(applet.getScheduler(),10, false);
        this.images=images;
        this.texts=texts;

        Log2.checkCondition(this.images.length==this.texts.length, "images and texts are not same size");

        this.period=period;
        this.step=step;
        this.startTick=-1;
        this.lastTime=-1;

        for (int i=0; i<this.images.length; i++) {
            this.images[i].setHidden(true);
            this.texts[i].setHidden(true);
        }
    }

    @Override
    public void start () {
        super.start();

        active=true;
        stopped=false;

    }

    @Override
    protected boolean step(int deltaTime) {
        if (stopped) {
            active=false;
            return false;
        }

        for (int i=0; i<images.length; i++) {
            if (!images[i].hasParent() || !texts[i].hasParent()) {
                active=false;
                return false;
            }
        }

        if (startTick<0) {
            startTick=deltaTime;
            lastTime=deltaTime;
        }

        int t=deltaTime-startTick;

        for (int i=0; i<images.length; i++) {
            if (i==0) {
                // Pair 0 is hidden during the first half of each period; for example, period 200
                // hides it for ticks 0-99 and shows it for 100-199.
                images[i].setHidden(t%period<period/2);
                texts[i].setHidden(t%period<period/2);
            } else {
                // Pair i shows for the last i step lengths of each cycle: with 3 pairs and step
                // 100, pair 1 shows at 200-299 and pair 2 at 100-299.
                images[i].setHidden(t%(step*images.length)<step*(images.length-i));
                texts[i].setHidden(t%(step*images.length)<step*(texts.length-i));
            }
        }

        return true;
    }

}
