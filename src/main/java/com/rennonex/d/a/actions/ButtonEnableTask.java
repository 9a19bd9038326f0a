/*
 * Sets a button's enabled state to a value fixed at construction when run. It does nothing if the
 * button has no parent at that moment.
 */
package com.rennonex.d.a.actions;

import com.rennonex.logging.Log2;
import com.rennonex.ui.widget.StatefulSprite;

/**
 * This task enables/disables a button.
 *
 */
public class ButtonEnableTask implements Runnable {

   private final StatefulSprite button;

   private final boolean enabled;


   public ButtonEnableTask(final StatefulSprite button,
      final boolean enabled) {

      Log2.checkCondition(button != null, "guibutton is null");

      this.button = button;
      this.enabled = enabled;
   }


   @Override
   public void run() {

      // A button that has been detached is left unchanged, so a late run cannot act on it.
      if (this.button.hasParent()) {
         this.button.setEnabled(this.enabled);
      }
   }
}
