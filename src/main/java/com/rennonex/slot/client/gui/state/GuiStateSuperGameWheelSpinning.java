/*
 * Starts the supergame wheel and sets up the win display for the spin, then ends at once. enter
 * picks the console mode from whether the session is ready. It enables the controls for a timed
 * host that can bet and shows the spin title, zero credits and one below the payout maximum. It
 * then configures and starts the wheel widget. onSlotEvent highlights the widget and reapplies the
 * console state, and onSpinChanged updates the widget's winning flag.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.core.ids.ConsoleState;
import com.rennonex.slot.client.PayoutMeter;
import com.rennonex.slot.client.SlotHost;
import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.widget.AbstractWidget;
import com.rennonex.ui.widget.Group;
import com.rennonex.logging.Log2;

/**
 * Prepare the gui for spinning during supergame.
 * 
 * On enter: Start the wheel widget spinning, configure the win display and end the state.
 *
 *
 */
 public class GuiStateSuperGameWheelSpinning extends GuiState {

   /** Unique ID of this state */
   public static final int ID = GuiStateManager.nextId();

   public GuiStateSuperGameWheelSpinning(SpinController slot) {
      super(slot);
   }

   @Override
	public int getStateId() {
      return ID;
   }

   @Override
   protected void enter(SlotEvent e) {
      Group gameContainer = (Group) getSlot().getComponents().findById(SpinController.SUPER_GAME_SCREEN_ID);
      Log2.checkCondition(gameContainer instanceof AbstractWidget, "gui container is no supergame screen");

      AbstractWidget gui = (AbstractWidget) gameContainer;
      
      // put console in spin mode
      if(getSlot().getSession().isReady())
         getSlot().getWinDisplay().applyStateWithAnimation(ConsoleState.AUTO_PLAY_SKIP);
      else getSlot().getWinDisplay().applyStateWithAnimation(ConsoleState.SKIP_ONLY);
      
      SlotHost host = getSlot().getSession().getHost();
      getSlot().getWinDisplay().setControlsEnabled(host.isTimed() && host.canBet());
      getSlot().getWinDisplay().setTitle(getSlot().getResourceContext().localize("${console_whilespintext}"));
      getSlot().getWinDisplay().setCredits(0.0);
      PayoutMeter payoutMeter = getSlotState().getPayoutMeter();
      // The meter shows the maximum minus one, so a maximum of 5 displays 4, with the tier label
      // and the true flag as in the open state.
      getSlot().getWinDisplay().showPayout(payoutMeter.getMaximum() - 1, payoutMeter.getTierLabel(), true);

      gui.setSpinning(this.getSlotState().getHost().isSpinning());
      gui.setLocked(this.getSlotState().getHost().isLocked());
      gui.setGame(getSlotState().getPayoutMeter());
      gui.setModel(getSlot().getFormatter());
      gui.setHighlighted(false);
      // start runs only after the spinning, locked, game and model values are set and the
      // highlight is cleared.
      gui.start();

      // wheel is now ready to spin
      finish();
   }

   @Override
   protected void onSlotEvent(SlotEvent e) {
      AbstractWidget gui = (AbstractWidget) getSlot().getComponents().findById(SpinController.SUPER_GAME_SCREEN_ID);
      if(gui != null && gui.hasParent()) {
         gui.setHighlighted(true);
      }
       // The console state is reapplied on every slot event, whether or not the widget was found.
       getSlot().getWinDisplay().reapplyState();
   }

   @Override
   protected void onSpinChanged(boolean spinning) {
      AbstractWidget gui = (AbstractWidget) getSlot().getComponents().findById(SpinController.SUPER_GAME_SCREEN_ID);
      if(gui != null && gui.hasParent()) {
         gui.setWinning(getSlot().isActive());
      }
   }
	
   @Override
 	public String toString() {
      return "GuiStateSuperGameWheelSpinning (" + getStateId() + ")";
   }

}
