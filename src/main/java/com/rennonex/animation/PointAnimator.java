package com.rennonex.animation;

import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.PointConsumer;
import com.rennonex.ui.widget.TaskScheduler;

/**
 * Animates the point to specified coordinates with some duration. Passes
 * the resulting coordinates to the target. Moves from (x0, y0) to (x1, y1)
 * and back again on every repeat.
 */
public class PointAnimator extends Animator  
{
    /** Start time. */
    private int startTime;
    /** Animation target, point will be actually moving. */
    private PointConsumer target;
    /** Number of repeats. */
    private int repeatCount;
    /** Number of cycles. */
    private int cycleCount;
    /** Duration. */
    private double duration;

    /* Movements bounding box. */
    private double startX;
    private double startY;
    private double endX;
    private double endY;
    private double minX;
    private double maxX;
    private double minY;
    private double maxY;

    /**
     * Constructor.
     * @param scheduler task scheduler to which the animator belongs
     * @param target object to which the animator is assigned
     * @param repeatCount number of animation repeats, 0 means for infinite
     * @param duration animation duration
     * @param startX start X coordinate
     * @param endX end X coordinate
     * @param startY start Y coordinate
     * @param endY end Y coordinate
     * @param countsAsActive if this flag is set to true the animator is considered to
     *     be active when started and inactivated when finished. If
     *     the flag is set to false the animator is ignored in active animator count. 
     */
    public PointAnimator(
    TaskScheduler scheduler, 
    PointConsumer target,     
    int repeatCount,     
    double duration, 
    double startX,
    double endX,
    double startY,
    double endY,
    boolean countsAsActive
        ) {
        // Steps every 20 ms.
        super(scheduler, 20, countsAsActive);

        this.target = target;
        this.repeatCount = repeatCount;
        cycleCount = 0;

        this.duration = duration;
        
        this.startX = startX;
        this.endX = endX;
        // The box is computed once. Swapping the endpoints on repeat keeps the same box, so
        // clamping holds in both directions.
        minX = startX < endX ? startX : endX;
        maxX = startX > endX ? startX : endX;
        this.startY = startY;
        this.endY = endY;
        minY = startY < endY ? startY : endY;
        maxY = startY > endY ? startY : endY;
    }

    /**
     * Start the animation.
     */
    @Override
    public void start() {
        // The start time must be set before the animator starts, since step() measures elapsed
        // time from it.
        startTime = getCurrentTime();
        super.start();
    }


    /**
     * Executed when the next step is performed.
     */
    @Override
    protected boolean step(int currTime) {
        // A missing target, or a GuiObject target without a parent, ends the animation.
        if(target == null || (target instanceof GuiObject && !((GuiObject)target).hasParent())){
            return false;
        }

        double time;

        time = currTime - startTime;

        // Calculate new positions.
        double x = startX + (endX - startX) * (time / duration);
        double y = startY + (endY - startY) * (time / duration);
        
        
            // Limiting of coordinates.
            if(x < minX) {
                x = minX;
            } else if(x > maxX) {
                x = maxX;
            }
            if(y < minY) {
                y = minY;
            } else if(y > maxY) {
                y = maxY;
            }
        
        
        target.accept(x, y);
        
        boolean running = true;
        // The comparison is strict, so a step at exactly duration still belongs to the current
        // cycle.
        if(time > duration){
            cycleCount++;
            // Each cycle is one direction. repeatCount 2 goes there and back. 0 never stops.
            if(cycleCount >= repeatCount && repeatCount != 0) {
                running = false;
            } else {
                // The next cycle restarts from the current time, and any overshoot of the finished
                // cycle is discarded.
                startTime = getCurrentTime();
                double temp;
                // Swaps the endpoints so the next cycle runs back the other way.
                temp = startX;
                startX = endX;
                endX = temp;
                temp = startY;
                startY = endY;
                endY = temp;                
            }
        }
        return running;
    }
}
