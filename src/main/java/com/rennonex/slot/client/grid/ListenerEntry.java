package com.rennonex.slot.client.grid;

import com.rennonex.ui.widget.AnimatedImage;

import java.util.Vector;

/**
 * End task of one placed symbol image (see ListenerRegistry). When the image's animation ends, every
 * image registered in the same list is sent back to its first frame, so the images of the list
 * run in step. The symbol priority the registry hands over plays no part in that.
 */
class ListenerEntry implements Runnable {

   private final AnimatedImage cell;
   private final Vector list;

   ListenerEntry(AnimatedImage cell, int priority, Vector list) {
      this.cell = cell;
      this.list = list;
   }

   @Override
   public void run() {
      for (int i = 0; i < list.size(); i++) {
         ((ListenerEntry) list.elementAt(i)).restart();
      }
   }

   private void restart() {
      // Images removed from their group since registration are left alone.
      if (cell.hasParent()) {
         cell.seekFrame(0);
      }
   }
}
