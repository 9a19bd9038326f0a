/*
 * A state that does nothing when entered and never calls finish itself.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;

/**
 * Placeholder state that does nothing on enter. 
 * 
 */
 public class GuiStateUndefined extends GuiState {

   /** Unique ID of this state */
   public static final int ID = GuiStateManager.nextId();
	
   public GuiStateUndefined(SpinController slot) {
      super(slot);
   }

   @Override
	public int getStateId() {
      return ID;
   }
	
   /**
    * The empty enter leaves the win display and the components as they were.
    */
   @Override
	protected void enter(SlotEvent e) {
   }
	
   @Override
  	public String toString() {
        return "GuiStateUndefined (" + getStateId() + ")";
   }
	
}
