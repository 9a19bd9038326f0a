package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.paytable.SpinController;

/**
 * Set the given bet on slot 
 * 
 */
 class BetSetTask implements Runnable {
	
   private final SpinController slot;
   private final int bet;

   BetSetTask(SpinController slot, int bet) {
      this.slot = slot;
      this.bet = bet;
   }

   /**
    * The bet is dropped, not queued, when animations are disabled by the time this runs.
    */
   @Override
	public void run() {
      // apply the bet if animations are still active
      if (GuiState.isAnimationsEnabled()) {
         this.slot.getEventBus().setBet(bet);
      }
   }
}
