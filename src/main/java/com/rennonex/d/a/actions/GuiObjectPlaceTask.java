/*
 * Moves a GUI object to coordinates fixed at construction when run. The move is skipped if the
 * object no longer has a parent.
 */
package com.rennonex.d.a.actions;

import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.GuiObject;

/**
 * This task will set the position of a guiobject
 *
 */
public class GuiObjectPlaceTask implements Runnable {

   private final GuiObject guiObject;

   private final int x;

   private final int y;


   public GuiObjectPlaceTask(final GuiObject guiObject, final int x,
      final int y) {

      Log2.checkCondition(guiObject != null, "guiObject is null");

      this.guiObject = guiObject;
      this.x = x;
      this.y = y;
   }


   @Override
   public void run() {

      // Coordinates go to setLocation unchanged, with no clamping.
      if (this.guiObject.hasParent()) {
         this.guiObject.setLocation(this.x, this.y);
      }
   }
}
