/*
 * Settles a StandardReel's rows one per step, from row 0 upward, until every row is done or tick()
 * cancels it.
 */
package com.rennonex.slot.client.reel;

import com.rennonex.animation.ObjectAnimator;
import com.rennonex.ui.widget.TaskScheduler;

class SpinTicker extends ObjectAnimator {

   private int count;
   private boolean cancelled;

   SpinTicker(TaskScheduler scheduler, StandardReel reel, int sequenceInterval) {
      super(scheduler, reel, sequenceInterval, false);
      setFinishWhenDetached(true);
      count = 0;
      cancelled = false;
   }

   private StandardReel getReel() {
      return (StandardReel) finish();
   }

   /**
    * With three rows, the steps settle rows 0, 1 and 2 and return true, true, then false.
    */
   @Override
   protected boolean step(int timestamp) {
      if (cancelled) {
         return false;
      }
      int rows = getReel().getLayout().rowCount;
      getReel().settleSymbol(count);
      count++;
      return count < rows;
   }

   public void tick() {
      cancelled = true;
   }
}
