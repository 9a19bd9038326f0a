package com.rennonex.slot.client.gui.state;

import com.rennonex.slot.client.event.SlotEvent;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.widget.AbstractWidget;
import com.rennonex.animation.MoveAnimator;
import com.rennonex.ui.widget.Group;
import com.rennonex.logging.Log2;

/**
 * Open the supergame root gui.
 * Creates the supergame screen and slides it in from above.
 *
 * 
 */
 public class GuiStateSuperGameOpening extends GuiState {

   /** Unique ID of this state */
   public static final int ID = GuiStateManager.nextId();

   public GuiStateSuperGameOpening(SpinController slot) {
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

      //disable game controls
      getSlot().getWinDisplay().setControlsEnabled(false);
     
      // The reel container is handed to the factory that builds the screen.
      Group reelContainer = (Group) getSlot().getComponents().findById(SpinController.REEL_CONTAINER_ID);

      // fail early if the skin defines no supergame gui
      Log2.checkCondition(getSlot().getSkin().superGame() != null, "No supergame gui defined. Implement superGame() in your slot skin.");
      // A new screen is created every time this state is entered.
      Group gameContainer = (Group) getSlot().getSkin().superGame().toComponent(reelContainer, getSlot().getResourceContext());
      Log2.checkCondition(gameContainer instanceof AbstractWidget, "gui container is no supergame screen");
      AbstractWidget gui = (AbstractWidget) gameContainer;
      gui.setGame(getSlot().getSession().getPayoutMeter());
      gui.setModel(getSlot().getFormatter());
      gui.setWinning(getSlot().isActive());
      gui.setController(getSlot().getWinDisplay());
      // Kept disabled during the slide; the open state enables it.
      gui.setEnabled(false);
      // The front image is loaded only when the widget defines one.
      if (gui.getFrontImage() != null) {
         getSlot().getResourceContext().getSoundPlayer().play(gui.getFrontImage());
      }

      // start above the screen and slide down to the target position
      int targetY = gameContainer.getY();
      // targetY was read before this move, because getY() afterwards returns the off-screen start.
      // For example, targetY 80 and height 500 start the slide at y -580.
      gameContainer.setLocation(gameContainer.getLocalX(), -gameContainer.getHeight() - targetY);
      MoveAnimator animation = new MoveAnimator(getSlot().getScheduler(), gameContainer, gameContainer.getLocalX(), targetY, 500,false);
      // The state ends only when the slide completes.
      animation.addEndListener(new StateExitTask(this));
      animation.start();
   }

   /**
    * Controls come back only if the host can bet; the open state sets them again on enter.
    */
   @Override
   protected void leave() {
      // reactivate game controls
      getSlot().getWinDisplay().setControlsEnabled(getSlot().getSession().getHost().canBet());
   }

   @Override
   public String toString() {
      return "GuiStateSuperGameOpening (" + getStateId() + ")";
   }
}
