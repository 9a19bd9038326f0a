/*
 * Plays the win presentation after a spin and settles the win display when it ends. enter hides
 * reel rows, sets the win sound to loop, and clears the title and credits. It then hooks a console
 * updater and a step task onto the win switcher, picks the console mode and starts presenting the
 * session wins. onExit detaches the step task, resets the switcher and finishes. leave writes the
 * total win and payout, detaches both listeners and stops the looping.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.core.ids.ConsoleState;
import com.rennonex.slot.client.PayoutMeter;
import com.rennonex.slot.client.SingleWin;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.ReelLayout;
import com.rennonex.ui.widget.SoundClip;

/**
 * Shows the win animations of the last spin.
 * 
 * On leave: - Show the final win value
 *           - Update meters
 * 
 * 
 */
 public class GuiStateWinAnimations extends GuiState {

   /** Unique ID of this state */
   public static final int ID = GuiStateManager.nextId();
	
   private ConsoleUpdater winAnimations;
   private WinAnimationsStepTask winListener;
	
   public GuiStateWinAnimations(SpinController slot) {
      super(slot);
   }
   
   /** Returns the win display mode for the current session state
    * @param slot
    * @return
    */
   public static int resolveAnimationType(SpinController slot) {
      // The checks run in order. A ready session gives AUTO_PLAY_COLLECT_SKIP and a free game
      // gives COLLECT_SKIP_ONLY. Otherwise the result is GAMBLE_OR_COLLECT only when the host
      // allows gambling and the reel count is not 13, and COLLECT_SKIP_ONLY in every other case.
      return slot.getSession().isReady() ?
               ConsoleState.AUTO_PLAY_COLLECT_SKIP :  
               slot.getSession().isFreeGame() ?
                  ConsoleState.COLLECT_SKIP_ONLY :
                  slot.getSession().getHost().isGambleAllowed() && (slot.getSession().getReelCount() != 13) ? 
                        ConsoleState.GAMBLE_OR_COLLECT :
                        ConsoleState.COLLECT_SKIP_ONLY;
   }
	
   @Override
	public int getStateId() {
       return ID;
   }
	
   @Override
 	protected void enter(SlotEvent e) {
        ((ReelLayout)getSlot().getComponents().findById(SpinController.REEL_LAYOUT_ID)).setRowsVisible(false, true);

        updateWinLines();

       // reset the win display
        getSlot().getWinDisplay().setTitle("");
        getSlot().getWinDisplay().setCredits(0.0);
       
       // The updater is built on the first enter only and reused after that, so it keeps the tier
       // label read at that time.
       if (this.winAnimations == null) {
          this.winAnimations = new ConsoleUpdater(getSlot().getWinSwitcher(), getSlot().getWinDisplay(), getSlot().getSession().getPayoutMeter().getTierLabel());
       }
       getSlot().getWinSwitcher().addEndListener(this.winAnimations);
       winListener = new WinAnimationsStepTask(this);
       getSlot().getWinSwitcher().addStartListener(winListener);

       
		getSlot().getWinDisplay().applyStateWithAnimation(resolveAnimationType(getSlot()));
		
		startWinPresentation();
   }
	
   @Override
   protected void onExit() {
       getSlot().getWinSwitcher().removeStartListener(winListener);
       getSlot().getWinSwitcher().reset();
       finish();
   }

   @Override
	protected void leave() {
		// show the total win in the win display
      getSlot().getWinDisplay().setCredits(getSlot().getSession().computeTotalWeight(true));
      
      // update payout meter
      PayoutMeter payoutMeter = getSlot().getSession().getPayoutMeter();
      int cashAmount = getSlot().getSession().computeTotalValue(true);
      getSlot().getWinDisplay().showPayout(cashAmount, payoutMeter.getTierLabel(), true);
      getSlot().getWinSwitcher().removeStartListener(this.winListener);
      getSlot().getWinSwitcher().removeEndListener(this.winAnimations);
      
      this.winListener = null;
      // Turns off the looping that updateWinLines set during enter.
      getSlot().getWinEffects().setLooping(false);
   }
	
   protected void startWinPresentation() {
      getSlot().presentSessionWins(false);
   }
	
   protected void updateWinLines()
   {
      // While effects are playing, the looping starts at the earliest clip position among the
      // wins' payouts. If any win has no clip, if its clip is not in the effects, or if there are
      // no wins at all, soundPos stays -1 and the whole sound loops.
      if (getSlot().getWinEffects().isPlaying())
      {
         SpinController slot = getSlot();
         int soundPos = -1;
         int minPos = -1;
         SingleWin[] result = slot.getSession().getSymbolsForReels();
         int winIdx = 0;
         for (;winIdx<result.length;winIdx++)
         {
            SoundClip payout = slot.findPayout(result[winIdx]);
            if (payout == null)
            {
               break;
            }
            int clipPos = getSlot().getWinEffects().indexOf(payout);
            if (clipPos < 0)
            {
               break;
            }
            if (minPos == -1 || clipPos < minPos)
            {
               minPos = clipPos;
            }
         }
         // the position only counts if every win has one
         if (winIdx >= result.length)
         {
            soundPos = minPos;
         }
         // Positions 3 and 5 give minPos 3, so the looping starts at 3. A value of 0 or -1 loops
         // everything, and 100 or more leaves the looping as it was.
         if (soundPos <= 0)
         {
            getSlot().getWinEffects().setLooping(true);
         }
         else if (soundPos < 100)
         {
            getSlot().getWinEffects().setLoopingAt(true,soundPos);
         }
      }
      else
      {
         getSlot().getWinEffects().setLooping(true);
      }
   }
	
 	protected void finish2()
 	{
 		this.finish();
 	}
	
   @Override
	public String toString() {
      return "GuiStateWinAnimations (" + getStateId() + ")";
   }
}
