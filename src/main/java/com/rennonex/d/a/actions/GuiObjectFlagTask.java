/*
 * Sets a GUI object's hidden flag to a value fixed at construction, but only while the object
 * still has a parent when the task runs.
 */
package com.rennonex.d.a.actions;

import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.GuiObject;

/**
 * This task will set a guiobject to hidden or unhidden.
 *
 */
public class GuiObjectFlagTask implements Runnable {

   private final boolean flag;

   private final GuiObject guiObject;


   /**
    * Passes true, so a task built this way hides the object.
    */
   public GuiObjectFlagTask(final GuiObject guiObject) {

      this(guiObject, true);
   }


   public GuiObjectFlagTask(final GuiObject guiObject,
      final boolean flag) {

      Log2.checkCondition(guiObject != null, "guiObject is null");

      this.guiObject = guiObject;
      this.flag = flag;
   }


   @Override
   public void run() {

      if (this.guiObject.hasParent()) {
         this.guiObject.setHidden(this.flag);
      }
   }
}
