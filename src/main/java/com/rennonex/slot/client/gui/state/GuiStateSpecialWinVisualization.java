/*
 * A state of the special win visualization that draws nothing and ends as soon as it is entered.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;

/**
 * Special win visualization state; ends immediately on enter.
 * 
 */
 public class GuiStateSpecialWinVisualization extends GuiState {

	/** Unique ID of this state */
   public static final int ID = GuiStateManager.nextId();
	
   public GuiStateSpecialWinVisualization(SpinController slot) {
      super(slot);
   }

   @Override
	public int getStateId() {
      return ID;
   }
	
   /**
    * Calls finish right away, so the state manager moves past this state without waiting for any
    * animation or event.
    */
   @Override
	protected void enter(SlotEvent e) {
      finish();
   }

   @Override
  	public String toString() {
        return "GuiStateSpecialWinVisualization (" + getStateId() + ")";
   }
	
}
