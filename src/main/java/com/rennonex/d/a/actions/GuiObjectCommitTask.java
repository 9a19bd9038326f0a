/*
 * Removes a GUI object from its parent when run. If the object already has no parent, running does
 * nothing, so a second run after a removal has no effect.
 */
package com.rennonex.d.a.actions;

import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.GuiObject;

/**
 * This task will remove a guiobject from its parent.
 *
 */
public class GuiObjectCommitTask implements Runnable {

   private final GuiObject guiObject;


   public GuiObjectCommitTask(final GuiObject guiObject) {

      Log2.checkCondition(guiObject != null, "guiobject is null");

      this.guiObject = guiObject;
   }


   @Override
   public void run() {

      if (this.guiObject.hasParent()) {
         this.guiObject.remove();
      }
   }
}
