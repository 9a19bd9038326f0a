/*
 * Pauses an attached animated image and queues a SettleTask to run after the given delay in
 * milliseconds; a null or detached image is left untouched.
 */
package com.rennonex.slot.client.reel;

import com.rennonex.ui.widget.AnimatedImage;
import com.rennonex.ui.widget.TaskScheduler;

class DelayedSettle implements Runnable {

   private final AnimatedImage cell;
   private final int delay;
   private final TaskScheduler scheduler;

   DelayedSettle(AnimatedImage img, TaskScheduler sch, int millis) {
      cell = img;
      scheduler = sch;
      delay = millis;
   }

   @Override
   public void run() {
      if (cell != null && cell.hasParent()) {
         cell.pause();
         scheduler.enqueueAfter(new SettleTask(cell), delay);
      }
   }
}
