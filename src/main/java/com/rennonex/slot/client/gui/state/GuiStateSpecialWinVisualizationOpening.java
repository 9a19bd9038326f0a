package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;

/**
 * Opening state of the special win visualization; ends immediately on enter.
 *
 */
 public class GuiStateSpecialWinVisualizationOpening extends GuiState {

   /** Unique ID of this state */
   public static final int ID = GuiStateManager.nextId();
	
   public GuiStateSpecialWinVisualizationOpening(SpinController slot) {
      super(slot);
   }

   @Override
	public int getStateId() {
      return ID;
   }
	
   /**
    * finish() is called on entry, so this state does no GUI work and adds no wait of its own.
    */
   @Override
	protected void enter(SlotEvent e) {
      finish();
   }

   @Override
  	public String toString() {
        return "GuiStateSpecialWinVisualizationOpening (" + getStateId() + ")";
   }
	
}
