/*
 * Slides the special win screen upward off the display and then removes it. enter disables the win
 * display controls. If the screen is found and attached, enter starts a move whose end listener
 * ends the state; otherwise the state ends at once. leave destroys the screen and turns the
 * controls back on only if the host can bet.
 */
package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.animation.MoveAnimator;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;

/**
 * Slides the special win screen off screen and removes it on leave.
 */
 public class GuiStateSpecialWinVisualizationClosing extends GuiState {

   /** Unique ID of this state */
   public static final int ID = GuiStateManager.nextId();
	
   public GuiStateSpecialWinVisualizationClosing(SpinController slot) {
      super(slot);
   }

   @Override
	public int getStateId() {
      return ID;
   }

   @Override
	protected void enter(SlotEvent e)
   {
      getSlot().getWinDisplay().setControlsEnabled(false);
      Group specialWinScreen = (Group) getSlot().getComponents().findById(SpinController.SPECIAL_WIN_SCREEN_ID);
      if (specialWinScreen != null && specialWinScreen.hasParent())
      {
         // The target Y is minus the screen's Y minus its height, which puts its bottom edge above
         // the top: Y 40 and height 300 give -340.
         MoveAnimator animation = new MoveAnimator(getSlot().getScheduler(), specialWinScreen, specialWinScreen.getLocalX(), -specialWinScreen.getY() - specialWinScreen.getHeight(), 500,false);
         // The state ends when the slide ends, not when enter returns.
         animation.addEndListener(new StateExitTask(this));
         animation.start();
      }
      else
      {
         finish();
      }
   }

   @Override
	protected void leave()
   {
      GuiObject.destroy((Group) getSlot().getComponents().findById(SpinController.SPECIAL_WIN_SCREEN_ID));
      getSlot().getWinDisplay().setControlsEnabled(getSlot().getSession().getHost().canBet());
   }
	
   @Override
	public String toString() {
      return "GuiStateSpecialWinVisualizationClosing (" + getStateId() + ")";
   }
}
