/*
 * Resumes an attached animated image and rewinds it to frame zero; a null or detached image is
 * left alone.
 */
package com.rennonex.slot.client.reel;

import com.rennonex.ui.widget.AnimatedImage;

class SettleTask implements Runnable {

   private final AnimatedImage cell;

   SettleTask(AnimatedImage img) {
      cell = img;
   }

   @Override
   public void run() {
      if (cell != null && cell.hasParent()) {
         cell.resume();
         cell.seekFrame(0);
      }
   }
}
