/*
 * Animates a handover between two sprite nodes over duration ticks, driven by the scheduler's step
 * calls. start makes the first node visible and the second hidden. Each step then turns the ticks
 * elapsed since the first step into a fraction of duration. Before the midpoint the first node's
 * accept value falls from 1 to 0; at the midpoint the nodes swap visibility and the end listener
 * runs; after it the second node's value rises from 0 to 1. The animation ends one step after the
 * fraction reaches 1, or as soon as stopped is set or either node loses its parent.
 */
package com.rennonex.americanpoker.client;

import com.rennonex.animation.Animator;
import com.rennonex.ui.widget.SpriteNode;

public class CrossfadeAnimation extends Animator {
    protected SpriteNode firstPanel;
    protected SpriteNode secondPanel;

    protected int duration;
    protected int startX;
    protected int endX;
    protected int startPos;
    protected int lastPos;

    private Runnable onComplete=null;

    private boolean cancelled=false;

    public boolean active, stopped;

    public CrossfadeAnimation(ClientAmericanPokerApplet applet, SpriteNode panel1, SpriteNode panel2, int duration) {
        super(applet.getScheduler() ,10,false);
        this.firstPanel=panel1;
        this.secondPanel=panel2;

        this.duration=duration;
        this.startX=this.secondPanel.getX();
        this.endX=this.secondPanel.getY();
        this.startPos=-1;
        this.lastPos=-1;

        this.onComplete=null;
        this.cancelled=false;
        this.secondPanel.setHidden(true);
    }

    @Override
    public void start () {
        super.start();

        // Resets both nodes on every start: the first gets accept value 1 and is shown, the second
        // gets 0 and is hidden.
        firstPanel.accept(1,1);
        firstPanel.setHidden(false);
        secondPanel.accept(0,1);
        secondPanel.setHidden(true);

        active=true;
        stopped=false;
    }

    @Override
    public void addEndListener(Runnable run) {
        onComplete=run;
    }

    @Override
    protected boolean step(int deltaTime) {

        // On this exit path the end listener runs only when markCancelled has been called.
        if (stopped || !(firstPanel.hasParent() && secondPanel.hasParent())) {
            active=false;
            if (cancelled) onComplete.run();
            return false;
        }

        // The first step's tick becomes the reference point for all later fractions.
        if (startPos<0) {
            startPos=deltaTime;
            lastPos=deltaTime;
        }

        // Example: with duration 400, a step 300 ticks after the first gives 0.75, so the second
        // node gets accept(0.5,1).
        double perc=(double)((deltaTime-startPos))/(double)(duration);
        if (perc>1) {
            perc=1;
        }

        if (perc>=0.5) {
            // swap the panels once, when the fade passes the midpoint
            if (!firstPanel.isHidden() || secondPanel.isHidden()) {
                firstPanel.setHidden(true);
                secondPanel.setHidden(false);
                if (!cancelled)
                    onComplete.run();
            }

            secondPanel.accept(2*(perc-0.5),1);
        } else {
            firstPanel.accept(2*(0.5-perc),1);
        }

        lastPos=deltaTime;
        // Once the fraction reaches 1 the next step takes the exit branch above.
        if (perc>=1) stopped=true;

        return true;
    }

    public void markCancelled() {
        cancelled=true;
    }
}
