/*
 * Wraps a task so that it runs only if the given GUI object still has a parent and is not hidden
 * when the wrapper runs.
 */
package com.rennonex.slot.client.grid;

import com.rennonex.ui.widget.GuiObject;

class ConditionalRunnable implements Runnable {

   private final Runnable action;
   private final GuiObject cell;

   ConditionalRunnable(Runnable task, GuiObject item) {
      action = task;
      cell = item;
   }

   @Override
   public void run() {
      if (cell.hasParent() && !cell.isHidden()) {
         action.run();
      }
   }
}
