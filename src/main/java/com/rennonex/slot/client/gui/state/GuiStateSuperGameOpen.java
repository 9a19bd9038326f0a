/*
 * Keeps the supergame screen shown and interactive. enter stops any running win presentation and
 * puts the win display into START_ONLY, with the supergame title, the payout meter's maximum and
 * zero credits. It then finds the supergame screen, building it from the skin if it is absent, and
 * hands it the payout meter, formatter, index, winning flag and the win display as its controller.
 * onSpinChanged keeps the widget's winning flag in step with the slot's active state.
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
 * The supergame screen is shown and enabled.
 *
 * 
 */
 public class GuiStateSuperGameOpen extends GuiState {

   /** Unique ID of this state */
   public static final int ID = GuiStateManager.nextId();

   public GuiStateSuperGameOpen(SpinController slot) {
      super(slot);
   }

   @Override
   public int getStateId() {
      return ID;
   }

   @Override
   protected void enter(SlotEvent e) {
      //stop any spinflow
      if (getSlot().getWinSwitcher().isRunning()) {
         getSlot().getWinSwitcher().stop();
      }

      getSlot().getWinDisplay().applyStateWithAnimation(ConsoleState.START_ONLY);
      
      SlotHost host =  getSlot().getSession().getHost();
      // The controls stay enabled only when the host is timed and can also bet; if either is
      // false, they are disabled.
      getSlot().getWinDisplay().setControlsEnabled(host.isTimed() && host.canBet());
      getSlot().getWinDisplay().setTitle(getSlot().getResourceContext().localize("${console_supergamestart}"));
      PayoutMeter payoutMeter = getSlot().getSession().getPayoutMeter();
      getSlot().getWinDisplay().showPayout(payoutMeter.getMaximum(), payoutMeter.getTierLabel(), true);
      getSlot().getWinDisplay().setCredits(0.0);

      Group gameContainer = (Group) getSlot().getComponents().findById(SpinController.SUPER_GAME_SCREEN_ID);
      // Building the screen here lets this state work even if no earlier state created it; the
      // skin builds it with the reel container passed in.
      if (gameContainer == null) {
         // create the supergame screen if it does not exist yet
         Group reelContainer = (Group) getSlot().getComponents().findById(SpinController.REEL_CONTAINER_ID);
         gameContainer = (Group) getSlot().getSkin().superGame().toComponent(reelContainer, getSlot().getResourceContext());
      }
      Log2.checkCondition(gameContainer instanceof AbstractWidget, "gui container is no supergame screen");

      AbstractWidget gui = (AbstractWidget) gameContainer;
      gui.setGame(getSlotState().getPayoutMeter());
      gui.setModel(getSlot().getFormatter());
      gui.setIndex(getSlotState().getPayoutMeter().getIndex());
      gui.setWinning(getSlot().isActive());
      gui.setController(getSlot().getWinDisplay());
      gui.setEnabled(true);
   }

   @Override
   protected void onSpinChanged(boolean spinning) {
      AbstractWidget gui = (AbstractWidget)getSlot().getComponents().findById(SpinController.SUPER_GAME_SCREEN_ID);
      // Skips the update when the screen is missing or no longer attached.
      if (gui != null && gui.hasParent()) {
         gui.setWinning(getSlot().isActive());
      }
   }

   @Override
   public String toString() {
      return "GuiStateSuperGameOpen (" + getStateId() + ")";
   }
}
