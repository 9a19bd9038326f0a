package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.core.SkinIds;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.reel.ReelGroup;

/**
 * Make the console wait for the completion of the reel animation.
 * 
 */
 class StateTransitionTask implements Runnable  {
	
   /**
    * Only a ReelsStoppingState ever sets this flag, so the cast on the scheduled branch holds.
    */
   private final GuiState state;
   private boolean scheduled;

   public StateTransitionTask(GuiState state) {
      this.state = state;
      this.scheduled = false;
   }

   @Override
	public void run() {
      // On the second run the wait is already over, so the state advances without recomputing the
      // delay.
      if (this.scheduled) {  // stopping is scheduled, ask the state to advance
         ((ReelsStoppingState) this.state).advance();
      } else {
         int animationLeft = 0;
            
         //if there are no wins, wait a bit at least
         if (state.getSlotState().getSymbolsForReels().length==0 && !state.getSlotState().isFreeGame()) animationLeft = state.getSlotState().getMinimumRoundDuration();
            
         ReelGroup reels = (ReelGroup) state.getSlot().getComponents().findById(SkinIds.REELS_VIEW);
         int renderedReels = state.getSlot().getScheduler().now();
         int visibleReels = reels.getCount();
         int stoppingLeft = state.getSlotState().getMinimumRoundDuration();
         // getCount is the time the reels were started: minimum round time 600, start 1000 and
         // now 1300 give 600 - (1300 - 1000) = 300 left to wait.
         int reelsLeft = stoppingLeft - (renderedReels - visibleReels);
         // The longer of the two waits is used.
         if (reelsLeft > animationLeft) {
            animationLeft = reelsLeft;
         }
         if (animationLeft > 0) {
            if (this.state instanceof ReelsStoppingState) {
               this.scheduled = true;
               // Reschedules this same task, which then takes the scheduled branch.
               state.getSlot().getScheduler().enqueueAfter(this, animationLeft); // re-check after the delay
            } else {
               state.getSlot().getScheduler().enqueueAfter(new StateExitTask(this.state), animationLeft);
            }          
         } else { // nothing left to wait for
            if (this.state instanceof ReelsStoppingState) {
               ((ReelsStoppingState) this.state).advance();
            } else { // other states just end the state
               this.state.finish();
            }
         }
      }
   }
}
