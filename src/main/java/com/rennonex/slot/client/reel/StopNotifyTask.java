/*
 * A one-shot task that makes the TweenReel notify its stop listeners on the first run only.
 */
package com.rennonex.slot.client.reel;

class StopNotifyTask implements Runnable {

   private final TweenReel spinner;
   private boolean done;

   StopNotifyTask(TweenReel tweenReel) {
      spinner = tweenReel;
      done = false;
   }

   @Override
   public void run() {
      if (!done) {
         done = true;
         spinner.notifyStop();
      }
   }
}
