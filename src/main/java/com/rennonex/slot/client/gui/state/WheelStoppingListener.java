package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.widget.WidgetListener;

/**
 * 
 * Listener that the wheel stopping state registers at the supergame screen.
 *
 *
 */
 class WheelStoppingListener implements WidgetListener {

   /**
    * Ties this listener to the stopping state that registered it.
    */
   private final GuiStateSuperGameWheelStopping owner;

   public WheelStoppingListener(GuiStateSuperGameWheelStopping owner) {
      this.owner = owner;
   }
}
