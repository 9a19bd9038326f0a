package com.rennonex.animation;

import com.rennonex.d.a.format.NumberFormatter;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.ui.widget.TextHolder;

/**
 * Counts the text of a text holder through a range of values in discrete steps.
 */
public class SteppedAnimator extends Animator {
    private double[] levels;
    private int maxValue;
    private TextHolder target;
    private NumberFormatter mapper;
    private double range;
    private int stepCount;
    private int ticksPerStep;
    
    private double currentValue;
    private int currentIndex;
    private int startTime;
    
    private int exponent;
    
    /**
     * Creates a stepped range animator. The number of levels is derived from the duration
     * and rounded by {@link #roundStepCount(int)}.
     * @param scheduler scheduler of which the animator is a sub-node
     * @param holder target text holder
     * @param period number of milliseconds between updates
     * @param maxValue total duration of the animation
     */
    public SteppedAnimator(TaskScheduler scheduler, TextHolder holder, int period, int maxValue) {
        super(scheduler, period, false);
        target = holder;
        this.maxValue = maxValue;
        mapper = new NumberFormatter();
        // 0 turns off the rounding of levels in setRange.
        exponent = 0;
    }
    
    /**
     * Rounds a step count to 2, 5, 10, 20, 50 or a multiple of 100.
     */
    public static int roundStepCount(int count) {
        // For example: 250 gives 200, 75 gives 50, 30 gives 20, 7 gives 5, and 0 or negative gives
        // 2. The result is never below 2, so it is always a valid divisor.
        int number;
        if (count >= 100) {
            number = count / 100 * 100;
        } else {
            number = 50;
            if (count < 50) {
                if( count >= 20)
                    number = 20;
                else if (count >= 10) 
                    number = 10;
                else if (count >= 5) 
                    number = 5;
                else 
                    number = 2;
            }
        }
        return number;
    }
    
    /**
     * Sets a new range to display.
     */
    public void setRange(double start, double end, final int duration) {
        // currentIndex -1 makes the next step record a new start time.
        super.reset();
        range = end - start;
        maxValue = duration;
        currentIndex = -1;
        // For a duration of 3000: 60 rounds to 50 steps, 60 ms each. Durations under 100 give 2
        // steps, and ticksPerStep may be 0, which jumps straight to the last level.
        stepCount = roundStepCount(maxValue / 50);
        ticksPerStep = maxValue / stepCount;
        levels = new double[stepCount];
        double difference;
        
        for (int i = 0; i < stepCount; i++) {
            // The last level is exactly end, and the first is one step past start. For 0 to 100 in
            // 5 steps: 20, 40, 60, 80, 100.
            difference = range * (stepCount - i - 1) / stepCount;
            levels[i] = end - difference;
        }

        // The loop stops before the last level, so the end value is shown unrounded.
        if(exponent != 0) {
            int exp = (int)Math.pow(10, exponent);
            // The range counts as small when its integer part is under 10 * exp. A large range
            // rounds levels up to a multiple of exp; a small one only bumps exact multiples by 1.
            // With exponent 2 and range 5000, 1234 becomes 1300.
            boolean isSmallRange = ((int)range / exp / 10) == 0 ? true : false;
            for(int i=0; i < stepCount-1; i++) {
                if(!isSmallRange) {
                    levels[i] = (int)Math.ceil(levels[i]/exp)*exp;
                } else {
                    int mod = (int)levels[i]%exp;
                    if (mod == 0)
                        levels[i] += 1;
                }
                
                // Clamps to the range between start and end, which also works for descending
                // ranges.
                if(levels[i] > Math.max(start, end)) {
                    levels[i] = Math.max(start, end);
                } else if(levels[i] < Math.min(start, end)) {
                    levels[i] = Math.min(start, end);
                }
            }
        }
    }
    
    /** 
     * Replaces the value mapper with another one. It will display the levels according to its rules. This method
     * should be executed before setRange.
     */
    public void setFormatter(final NumberFormatter numberMapper) {
        mapper = numberMapper;
    }
    
    /**
     * Updates the counter.
     */
    @Override
    protected boolean step(int currTime) {
        // A detached target is dropped and the animation ends.
        if (target instanceof GuiObject && !((GuiObject)target).hasParent()) {
            target = null;
            return false;
        }
        
        // Only the first step after setRange sets the start time.
        if (currentIndex < 0) {
            startTime = currTime;
        }
        
        if (ticksPerStep == 0) {
            currentIndex = levels.length - 1;
        } else {
            // The level index is the elapsed time divided by the step length, clamped to the last
            // level.
            currentIndex = (currTime - startTime) / ticksPerStep;
            if (currentIndex < 0) {
                currentIndex = 0;
            } else if (currentIndex >= levels.length){
                currentIndex = levels.length-1;
            }
        }
        if (currentIndex >= 0) {
            currentValue = levels[currentIndex];
            target.setText(mapper.format(levels[currentIndex]));
        }
        // Ends once the last level, which equals end, has been shown.
        return currentIndex != levels.length - 1;
    }
    
    /**
     * @return The number formatter used to display the levels.
     */
    public NumberFormatter getFormatter() {
        return mapper;
    }
    
    /**
     * Sets the exponent of the power of ten to which intermediate levels are rounded.
     * @param exp exponent or decimal enlargement.
     */
    public final void setExponent(int exp){
        this.exponent = exp;
    }
    
    @Override
    protected int getDuration() {
        // Reports the length of one step, not the whole animation.
        return ticksPerStep;
    }
    
    /**
     * @return the currently displayed value.
     */
    public double getCurrentValue() {
        // Returns 0 until the first step has shown a level.
        return currentValue;
    }
}
