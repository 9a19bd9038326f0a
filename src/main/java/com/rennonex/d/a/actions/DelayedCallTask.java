package com.rennonex.d.a.actions;

import com.rennonex.ui.widget.TaskScheduler;

/**
 * This task hands a callback and a delay to a target scheduler.
 *
 */
public class DelayedCallTask implements Runnable {

   private final Runnable callback;

   private final int delay;

   private final TaskScheduler target;


   /**
    * Creates the task.
    * 
    * @param target the callback will be handed to this object.
    * @param callback callback to add to target.
    * @param delay delay passed along with the callback.
    */
   public DelayedCallTask(final TaskScheduler target,
      final Runnable callback, final int delay) {

      this.target = target;
      this.callback = callback;
      this.delay = delay;
   }


   @Override
   public void run() {

      // Nothing reaches the scheduler until this runs. The delay is passed on unchanged, and
      // target must not be null.
      this.target.enqueueAfter(this.callback, this.delay);
   }
}
