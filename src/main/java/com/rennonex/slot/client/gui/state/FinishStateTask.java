package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.paytable.SpinController;

/**
 * Finishes the given state on slot 
 * 
 */
 class FinishStateTask implements Runnable {
	
   private final SpinController slot;
   private final int stateId;

   FinishStateTask(SpinController slot, int stateId) {
      this.slot = slot;
      this.stateId = stateId;
   }

   /**
    * The finish is dropped, not queued, when animations are disabled by the time this runs.
    */
   @Override
	public void run() {
      // finish the state if animations are still active
      if (GuiState.isAnimationsEnabled()) {
         this.slot.getStateManager().finishState(stateId);
      }
   }
}
