package com.rennonex.animation;

import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.TaskScheduler;

/**
 * Simple blinking animator.
 * It alternates the objects between hidden and visible at defined intervals.
 *
 * If you instantiate this animator with a negative number of flashes it keeps
 * blinking until it is stopped.
 */
public class BlinkAnimator extends Animator {

   private boolean phase;
   private int onFrames, offFrames;
   private int remainingFlashes;
   private boolean infinite;
   GuiObject[] items;
   boolean[] inverted;

   /**
    * @param items objects to alternate
    * @param onFrames frames in state "visible"
    * @param offFrames frames in state "hidden"
    * @param flashes number of times the objects will toggle between visible and hidden.
    *        In order to animate until stopped, this parameter should be negative.
    */
   public BlinkAnimator(TaskScheduler t, GuiObject[] items, int onFrames, int offFrames, int flashes) {
      // onFrames is only the base interval; getDuration picks onFrames or offFrames for each
      // phase.
      super(t, onFrames, false);
      // The items are copied, so nulling out detached objects never changes the caller's array.
      this.items = new GuiObject[items.length];
      this.inverted = new boolean[items.length];
      System.arraycopy(items, 0, this.items, 0, items.length);
      this.phase = true;
      this.onFrames = onFrames;
      this.offFrames = offFrames;
      if (flashes >= 0) {
         this.remainingFlashes = flashes;
         infinite = false;
      }
      else {
         this.remainingFlashes = 0;
         this.infinite = true;
      }
   }

   /**
    * Resets the phase whenever it is started.
    */
   @Override
   public void start() {
      if (!isRunning()) {
         // phase starts at true, so the first step flips it to false and hides the items that are
         // not inverted.
         this.phase = true;
         super.start();
      }
   }

   /**
    * Toggles the visibility of the items.
    * @return true if an item is still living.
    */
   @Override
   protected boolean step(int now) {
      this.phase = !this.phase;
      boolean alive = false;
      for (int i = 0; i < items.length; i++) {
         GuiObject item = items[i];
         if (item != null) {
            if (!item.hasParent()) { // remove image from animation if it has been deregistered (removed from screen)
               items[i] = null;
            }
            else {
               if (inverted[i]) {
                  item.setHidden(phase);
               }
               else {
                  item.setHidden(!phase);
               }
               alive = true;
            }
         }
      }
      if (alive && infinite) {
         return true;
      }
      else {
         // When the flashes run out or every item has left the screen, the remaining items are
         // made visible before ending. With flashes 2, steps one and two toggle the items and step
         // three ends with all of them shown.
         if (!alive || remainingFlashes <= 0) {
            for (int i = 0; i < items.length; i++) {
               if (items[i] != null) {
                  items[i].setHidden(false);
               }
            }
            return false;
         }
         else {
            remainingFlashes--;
            return true;
         }
      }
   }

   /**
    * Inverted items are shown while the others are hidden. Indices outside the array are ignored.
    */
   public void markInverted(int index) {
      if (index >= 0 && index < items.length) {
         this.inverted[index] = true;
      }
   }

   @Override
   protected int getDuration() {
      // Runs after step has flipped phase, so the hidden phase lasts offFrames and the visible
      // phase onFrames.
      return (this.phase ? onFrames : offFrames);
   }
}
