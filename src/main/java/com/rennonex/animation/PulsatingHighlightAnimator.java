package com.rennonex.animation;

import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.TaskScheduler;

import java.util.Vector;

/**
 * This object animator allow linear pulsating highlightning of gui objects 
 * (sequence of highlightning from (fromR, fromG, fromB) to (toR, toG, toB)).
 */
public class PulsatingHighlightAnimator extends Animator {
    /** First color value. */
    private int fromR, fromG, fromB;
    /** Last color value. */
    private int toR, toG, toB;
    /** Animation period, in milliseconds. */
    private int period;
    /** Color transformation objects. */
    private ColorTransformation[] colorTransforms;
    /** Start time. */
    private int startTime = -1;
    /** Animation objects. */
    private Vector objects;

    /** Whether the animation ends once no objects are left. */
    private boolean loop;

    public PulsatingHighlightAnimator(TaskScheduler scheduler) {     
        // Defaults: a 1000 ms period, with 'from' and 'to' grayscale both 70.
        this(scheduler, 1000, 70, 70);     
    }

    /**
     * Constructor.
     * @param scheduler task scheduler to which the animator belongs
     * @param period animation period, in milliseconds
     * @param fromColor 'from' color (grayscale)
     * @param toColor 'to' color (grayscale)
     */
    public PulsatingHighlightAnimator(TaskScheduler scheduler, int period, int fromColor, int toColor) {
        // The tick period is period / 25 ms. For 1000 that is 40 ms.
        super(scheduler, period/25, false);
        this.period = period;

        objects = new Vector();
        // setFromColor and setToColor build the table with tick(), here and on any later call.
        setFromColor(fromColor, fromColor, fromColor);
        setToColor(toColor, toColor, toColor);
        
        loop = true;
    }

    /**
     * Constructor.
     * @param scheduler task scheduler to which the animator belongs
     * @param group animated object
     */
    public PulsatingHighlightAnimator(TaskScheduler scheduler, Group group) {
        this(scheduler); 
        addObject(group);
    }

    /**
     * Precomputes one color transformation for every 25 ms slot of the period.
     */
    private void tick(){
        // One entry per 25 ms slot. A period of 1000 gives 40 entries, and step() indexes 0..39.
        int elements = (period + 24)/25;
        colorTransforms = new ColorTransformation[elements];

        int tR=0, tG=0, tB=0;
        for(int i=0; i < elements; i++){
            // tR rises from 0 to about 2 * fromR over the period, so |tR - fromR| falls to 0 and
            // rises again. For 70/70 at 1000 ms: i=0 gives 140, i=20 gives 70 and i=39 gives 136.
            // The multiplication comes before the division to keep integer precision.
            tR = i * 25 * fromR * 2 / period;
            tG = i * 25 * fromG * 2 / period;
            tB = i * 25 * fromB * 2 / period;
            colorTransforms[i] = new ColorTransformation(
                toR + Math.abs(tR - fromR), 0,
                toG + Math.abs(tG - fromG), 0,
                toB + Math.abs(tB - fromB), 0);
        }     
    }

    /**
     * Set 'from' color for highlightning.
     *
     * @param r red component
     * @param g green component
     * @param b blue component
     */
    public void setFromColor(int r, int g, int b) {
        fromR = r;
        fromG = g;
        fromB = b;
        tick();
    }

    /**
     * Set 'to' color for highlightning.
     *
     * @param r red component
     * @param g green component
     * @param b blue component
     */
    public void setToColor(int r, int g, int b) {
        toR = r;
        toG = g;
        toB = b;
        tick();
    }

    /**
     * Add animated object.
     *
     * @param group animated object
     */
    public void addObject(Group group){
        objects.addElement(group);
    }

    /**
     * Remove object from animator.
     * @param group animated object
     */
    public void removeObject(Group group){
        if(group.hasParent()){
            // The filter is cleared only on groups that are still attached. Detached ones are only
            // dropped from the list.
            group.setFilter((ColorTransformation)null);
        } 
        objects.removeElement(group);
    }

    /**
     * Set highlightning to stop
     * @param fast should be true to restore original appearance as fast as possible
     */
    @Override
    public void endAnimation(boolean fast) {
        // Clears the filters of attached groups, empties the list and drops the table.
        super.endAnimation(fast);
        Group g;
        for(int i=0; i < objects.size(); i++){
            g = (Group)objects.elementAt(i);
            if(g.hasParent()){
                g.setFilter((ColorTransformation)null);
            }
        }
        objects.removeAllElements();
        for(int i=0; colorTransforms != null && i < colorTransforms.length; i++){
            colorTransforms[i] = null;
        } 
        colorTransforms = null; 
    }

    /**
     * Animation step.
     * @param currTime current time
     */
    @Override
    protected boolean step(int currTime) {
        int currentTime;
        int tr;
        Group objG;

        // With loop set, the animator ends once every object has been removed.
        if(loop && objects.isEmpty()){
            return false;
        }

        // The first step only records the start time. No filter is applied until the next step.
        if(startTime == -1){
            startTime = currTime;
        } else {
           currentTime = currTime - startTime;
           // The modulo wraps the time each period, and dividing by 25 picks the slot.
           tr = currentTime % period;

           tr = tr / 25;

           Log2.checkCondition(colorTransforms != null && colorTransforms[tr] != null, 
                " PulsatingHighlightAnimator: color transformation Object is null!");
           
           for(int i=0; i < objects.size(); i++){
               objG = (Group)objects.elementAt(i);
               if(objG.hasParent()){
                   objG.setFilter(colorTransforms[tr]);
               } else {
                  // removeObject shifts the later elements down by one. The decrement keeps the
                  // next element from being skipped.
                  removeObject(objG);
                  i--;
               }
           }
        }
        return true;
    }    
}
