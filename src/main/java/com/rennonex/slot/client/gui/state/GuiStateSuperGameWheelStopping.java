package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.widget.AbstractWidget;
import com.rennonex.ui.widget.Group;
import com.rennonex.logging.Log2;

/**
 * Initiates the stopping of the wheel.
 * 
 * On enter: Register a listener at the supergame screen and stop the wheel at the result.
 * 
 * On leave: Remove the listener and show the win.
 * 
 *
 */
 public class GuiStateSuperGameWheelStopping extends GuiState {

   /** Unique ID of this state */
   public static final int ID = GuiStateManager.nextId();

   /**
    * Kept so that leave() removes the same instance that enter added.
    */
   private WheelStoppingListener listener;

   public GuiStateSuperGameWheelStopping(SpinController slot) {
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
      // Game and controller are set again before stopping, so the wheel uses the current meter and
      // result source.
      gui.setGame(getSlotState().getPayoutMeter());
      gui.setModel(getSlot().getFormatter());

      // install listener
      this.listener = new WheelStoppingListener(this);
      // The listener is registered before stop() so that it is already in place when the wheel
      // stops.
      gui.addListener(this.listener);
      // initiate wheel stopping
      gui.stop();
      // The result is passed only after stopping has been started.
      gui.setIndex(getSlotState().getPayoutMeter().getIndex());
   }

   @Override
   protected void onSlotEvent(SlotEvent e) {
      AbstractWidget gui = (AbstractWidget) getSlot().getComponents().findById(SpinController.SUPER_GAME_SCREEN_ID);
      if(gui != null && gui.hasParent()) {
         gui.setHighlighted(true);
      }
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
   protected void leave() {
      // remove listener from widget
      AbstractWidget gui = (AbstractWidget)getSlot().getComponents().findById(SpinController.SUPER_GAME_SCREEN_ID);
      // Here the screen must still be registered, because the lookup result is used directly.
      gui.removeListener(listener);
      listener = null;
      // The final win shown is the session's supergame win.
      getSlot().getWinDisplay().setWinAmount(getSlot().getSession().getPayoutMeter().getRate(), false);
   }
	
   @Override
 	public String toString() {
      return "GuiStateSuperGameWheelStopping (" + getStateId() + ")";
   }

}
