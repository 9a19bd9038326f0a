/*
 * Calls finishSpin on its reel; it is added to the last row's settle animator.
 */
package com.rennonex.slot.client.reel;

class StopTask implements Runnable {

   private final StandardReel reel;

   StopTask(StandardReel standardReel) {
      reel = standardReel;
   }

   @Override
   public void run() {
      reel.finishSpin();
   }
}
