/*
 * Counts a won amount up in whole steps on the scheduler, rewriting win labels downward and bet
 * labels upward as it goes. The constructor picks a step size from the bet so that the win takes
 * at least stepCount steps. It then spreads those steps over a tick budget of multiplier ticks per
 * step, capped at maxSteps. start plays the optional before and after sounds. Each step turns
 * elapsed ticks into the current amount and refreshes the labels only when that amount changes.
 * Counting ends when the tick budget is used up, where the exact win is shown, or when
 * stopRequested is set.
 */
package com.rennonex.americanpoker.client;

import com.rennonex.animation.Animator;
import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.SoundClip;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.ui.widget.TextNode;
import com.rennonex.ui.widget.WrappedText;

public class ValueCountAnimation extends Animator {
    protected ClientAmericanPokerApplet applet;

    protected GuiObject[] winControls;
    protected GuiObject[] betControls;
    protected String[] winTemplates;
    protected String[] betTemplates;
    protected double[] winValues;
    protected double[] betValues;

    /**
     * Upper bound on a displayed win label value; zero, the default, means no bound.
     */
    protected double maxDelta;

    protected double betCap;

    protected double betValue;
    protected double wonValue;

    protected int multiplier;

    protected int maxSteps;
    protected int stepCount;

    /**
     * counting is true from start until stepping ends, stopRequested makes the next step end it,
     * and speedSet marks that setSpeed has taken effect.
     */
    public boolean counting, stopRequested, speedSet;

    protected SoundClip beforeItem;
    protected SoundClip afterItem;
    protected double afterX, afterY, afterScale;
    protected boolean clearable;

    /**
     * stepSize is the amount added per step, steps is the number of steps in the win, and
     * totalSteps is the number of ticks the count is spread over.
     */
    protected double stepSize;
    protected int steps;
    protected int totalSteps;

    protected double current, previous;
    protected int startTick;

    /**
     * holdStart is the tick of the first step after setSpeed, and holdSteps is the speed factor
     * from then on.
     */
    protected int holdStart;
    protected int holdSteps;

    public ValueCountAnimation(ClientAmericanPokerApplet applet, GuiObject[] wins, GuiObject[] bets, String[] winTemplates, String[] betTemplates, double[] winValues, double[] betValues, double bet, double win,
                               int multiplier, int maxSteps, int stepCount) {
        super(applet.getScheduler(),10, false);

        Log2.checkCondition(bet>0, "bet value <= 0");
        Log2.checkCondition(win>=0, "won value < 0");

        this.applet=applet;
        this.winControls=wins;
        this.betControls=bets;
        this.winTemplates=winTemplates;
        this.betTemplates=betTemplates;
        this.winValues=winValues;
        this.betValues=betValues;
        this.maxDelta=0;
        this.betCap=0;
        this.betValue=bet;
        this.wonValue=win;
        this.multiplier=multiplier;
        this.maxSteps=maxSteps;
        this.stepCount=stepCount;

        counting=false;
        stopRequested=false;
        speedSet=false;
        beforeItem=null;
        afterItem=null;
        afterX=0;
        afterY=0;
        afterScale=0;
        clearable=false;

        // halve the step size until the win takes at least stepCount steps
        stepSize=betValue;
        while (win!=0 && (stepSize/2)>0 && Math.round(win/stepSize)<this.stepCount) {
            stepSize=stepSize/2;
        }
        // Example: bet 10, win 50 and stepCount 20 halve 10 to 5 to 2.5, where round(50/2.5) = 20
        // is no longer below 20. Rounding gives 3, so steps is round(50/3) = 17, and multiplier 10
        // gives 170 ticks unless maxSteps is lower.
        stepSize=Math.round(stepSize);
        // Rounding can give 0 for a small bet; raising it to 1 keeps win divided by stepSize
        // finite.
        if (stepSize<1) stepSize=1;
        // With win 0 the loop is skipped and steps is 0, so totalSteps is 0 and the first step
        // finishes at once without dividing by zero.
        steps=(int)(Math.round(win/stepSize));
        totalSteps=multiplier*steps;
        if (totalSteps>maxSteps) totalSteps=maxSteps;

        current=0;
        previous=-1;
        startTick=-1;

        holdStart=-1;
        holdSteps=0;
    }

    @Override
    public void start() {
        super.start();

        // start resets stopRequested, so a stop requested before start has no effect.
        counting=true;
        stopRequested=false;
        if (beforeItem!=null)
            applet.getSoundPlayer().play(beforeItem);
        if (afterItem!=null)
            applet.getSoundPlayer().playRange(afterItem,afterX,afterY,afterScale);
    }

    public void setMaxDelta(double delta) {
        this.maxDelta=delta;
    }

    /**
     * Takes effect only before start, since start is where the before sound plays.
     */
    public void setBefore(SoundClip clip) {
        if (!counting)
            beforeItem=clip;
    }

    /**
     * Works only while counting: it stops the current after sound, then stores and plays the new
     * one at once; a null clip just stops the old one.
     */
    public void setAfter(SoundClip clip, double x, double y, double attenuator) {

        if (!counting) return;

        if (afterItem!=null)
            applet.getSoundPlayer().stop(afterItem);

        afterItem=clip;
        afterX=x;
        afterY=y;
        afterScale=attenuator;

        if (afterItem!=null)
            applet.getSoundPlayer().playRange(afterItem,afterX,afterY,afterScale);
    }

    /**
     * Works only before start: it stores the after sound for start to play, and clearable decides
     * whether that sound is stopped when counting ends.
     */
    public void setAfterClearable(SoundClip clip, double x, double y, double attenuator, boolean clearable) {
        if (counting) return;

        afterItem=clip;
        afterX=x;
        afterY=y;
        afterScale=attenuator;
        this.clearable=clearable;
    }

    @Override
    protected boolean step(int deltaTime) {
        // A requested stop leaves the labels at their last value rather than jumping to the full
        // win.
        if (stopRequested) {
            if (afterItem!=null && clearable) {
                applet.getSoundPlayer().stop(afterItem);
            }
            counting=false;
            return false;
        }

        if (startTick<0) {
            startTick=deltaTime;
        }

        int adjustTime=deltaTime-startTick;

        // After setSpeed, each tick since the first sped-up step counts holdSteps times; with
        // holdSteps 4, a step 10 ticks later adds 30 extra.
        if (speedSet) {
            if (holdStart<0) {
                holdStart=deltaTime;
            } else {
                int tminus=deltaTime-holdStart;

                adjustTime+=tminus*(holdSteps-1);
            }
        }

        // When the budget is used up the exact wonValue is shown, so rounding in earlier steps
        // leaves no gap at the end.
        if (adjustTime>=totalSteps) {
            if (afterItem!=null && clearable) {
                applet.getSoundPlayer().stop(afterItem);
            }
            counting=false;
            current=wonValue;

            if (current!=previous) updateLabels(current);

            previous=current;

            return false;
        }

        // Continuing the example, 85 of 170 ticks gives round(17*85/170) = round(8.5) = 9 steps,
        // so 27 is shown. The clamp covers the last steps, where 17 times 3 would overshoot 50.
        current = stepSize * Math.round((double)steps * adjustTime / totalSteps);

        if (current>wonValue) current=wonValue;

        // previous starts at -1, so the first amount, even 0, updates the labels.
        if (current!=previous) updateLabels(current);

        previous=current;

        return true;
    }

    /**
     * Win labels show their start value minus v and bet labels their start value plus v, each held
     * at its cap when that cap is positive. The first "<$>" in each template is replaced by
     * applet.formatBalance. Null or detached controls and templates without the marker are
     * skipped, and only WrappedText, TextNode and TextButton controls get new text.
     */
    protected void updateLabels(double v) {

        if (winControls!=null && winTemplates!=null && winValues!=null) {
            for (int i = 0; i < winControls.length; i++) {
                if (winControls[i] == null || !winControls[i].hasParent()) {
                    continue;
                }

                if (winTemplates[i].indexOf("<$>") < 0) {
                    continue;
                }

                double valueWon = winValues[i] - v;
                if (maxDelta > 0) {
                    if (valueWon > maxDelta)
                        valueWon = maxDelta;
                }
                String text = winTemplates[i].substring(0, winTemplates[i].indexOf("<$>")) + applet.formatBalance(valueWon) + winTemplates[i].substring(winTemplates[i].indexOf("<$>") + 3);
                if (winControls[i] instanceof WrappedText)
                    ((WrappedText) winControls[i]).setText(text);
                else if (winControls[i] instanceof TextNode)
                    ((TextNode) winControls[i]).setText(text);
                else if (winControls[i] instanceof TextButton)
                    ((TextButton) winControls[i]).setText(text);
            }
        }

        if (betControls!=null && betTemplates!=null && betValues!=null) {
            for (int i = 0; i < betControls.length; i++) {
                if (betControls[i] == null || !betControls[i].hasParent()) {
                    continue;
                }

                if (betTemplates[i].indexOf("<$>") < 0) {
                    continue;
                }

                double betValueNew = betValues[i] + v;
                if (betCap > 0) {
                    if (betValueNew > betCap)
                        betValueNew = betCap;
                }
                String text2 = betTemplates[i].substring(0, betTemplates[i].indexOf("<$>")) +  applet.formatBalance(betValueNew) + betTemplates[i].substring(betTemplates[i].indexOf("<$>") + 3);
                if (betControls[i] instanceof WrappedText)
                    ((WrappedText) betControls[i]).setText(text2);
                else if (betControls[i] instanceof TextNode)
                    ((TextNode) betControls[i]).setText(text2);
                else if (betControls[i] instanceof TextButton)
                    ((TextButton) betControls[i]).setText(text2);
            }
        }
    }

    /**
     * Only the first call counts, and the rate change is measured from the next step rather than
     * from this call.
     */
    public void setSpeed(int steps) {
        if (!speedSet) {
            speedSet=true;
            holdSteps=steps;
        }
    }
}
