/*
 * A one-shot task: its first run asks the TweenReel to show its symbols, and calling cancel()
 * beforehand makes every run do nothing.
 */
package com.rennonex.slot.client.reel;

class StartTask implements Runnable {

   private final TweenReel spinner;
   private boolean done;

   StartTask(TweenReel tweenReel) {
      spinner = tweenReel;
      done = false;
   }

   public void cancel() {
      done = true;
   }

   @Override
   public void run() {
      if (!done) {
         done = true;
         spinner.showSymbols();
      }
   }
}
