package com.rennonex.slot.client.grid;

/**
 * Start task of a placed symbol image (see SymbolWinGrid): once the image shows its first frame,
 * the same cell is placed on the overlay grid with the same priority and wait time.
 */
class OverlayStepper implements Runnable {

   private final ReelController overlay;
   private final int reel;
   private final int row;
   private final int priority;
   private final int waitTime;

   OverlayStepper(ReelController overlay, int reel, int row, int priority, int waitTime) {
      this.overlay = overlay;
      this.reel = reel;
      this.row = row;
      this.priority = priority;
      this.waitTime = waitTime;
   }

   @Override
   public void run() {
      overlay.placeSymbolAt(reel, row, priority, waitTime);
   }
}
