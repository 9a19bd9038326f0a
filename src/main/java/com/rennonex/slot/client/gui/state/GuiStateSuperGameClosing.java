/*
 * Slides the supergame screen upward out of view and destroys it when the state ends. enter
 * disables the controls, plays the widget's back sound if one is set, and starts a move whose end
 * listener ends the state. leave removes the screen and restores the controls from the host's
 * canBet. enter expects the supergame screen to be present as an AbstractWidget.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.widget.AbstractWidget;
import com.rennonex.animation.MoveAnimator;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.logging.Log2;

/**
 * This state moves the whole supergame window offscreen and removes it on leave.
 * 
 */
 public class GuiStateSuperGameClosing extends GuiState {

   /** Unique ID of this state */
   public static final int ID = GuiStateManager.nextId();
	
   public GuiStateSuperGameClosing(SpinController slot) {
      super(slot);
   }

   @Override
	public int getStateId() {
      return ID;
   }

   @Override
   protected void enter(SlotEvent e) {
      getSlot().getWinDisplay().setControlsEnabled(false);
      
      Group gameContainer = (Group) getSlot().getComponents().findById(SpinController.SUPER_GAME_SCREEN_ID);
      Log2.checkCondition(gameContainer instanceof AbstractWidget, "gui container is no superGame screen");
      AbstractWidget gui = (AbstractWidget) gameContainer;
      if(gui.getBackImage() != null)
      {
         getSlot().getResourceContext().getSoundPlayer().play(gui.getBackImage());
      }
      // The target Y is minus the group's Y minus its height, so Y 20 and height 400 slide the
      // group to -420 over a duration of 500.
      MoveAnimator animation = new MoveAnimator(getSlot().getScheduler(), gameContainer, gameContainer.getLocalX(), -gameContainer.getY() - gameContainer.getHeight(), 500,false);
      animation.addEndListener(new StateExitTask(this));
      animation.start();
   }

   @Override
   protected void leave() {
      // remove the bonus screen
      GuiObject.destroy((Group) getSlot().getComponents().findById(SpinController.SUPER_GAME_SCREEN_ID));
      // reactivate game controls
      getSlot().getWinDisplay().setControlsEnabled(getSlot().getSession().getHost().canBet());
   }
	
   @Override
  	public String toString() {
   	return "GuiStateSuperGameClosing (" + getStateId() + ")";
   }
}
