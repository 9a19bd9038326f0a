/*
 * Collects ListenerEntry objects for win images so they can be dropped together on reset. Without
 * an animation table, every entry shares one pending list. With a table, each animation is a key
 * whose list is shared by every animation in the same table row.
 */
package com.rennonex.slot.client.grid;

import com.rennonex.ui.widget.Animation2;
import com.rennonex.ui.widget.AnimatedImage;

import java.util.Vector;

class ListenerRegistry {

   private final Vector pending;
   private final Vector keys;
   private final Vector handlerLists;
   private boolean attached;

   /**
    * The same row list is added once per column, so keys and handlerLists stay index-aligned: with
    * a 2x3 table, indices 0 to 2 share one list and 3 to 5 share another.
    */
   ListenerRegistry(Animation2[][] anims) {
      pending = new Vector();
      if (anims != null) {
         keys = new Vector();
         handlerLists = new Vector();
         for (int row = 0; row < anims.length; row++) {
            Vector rowlist = new Vector();
            for (int column = 0; column < anims[row].length; column++) {
               keys.add(anims[row][column]);
               handlerLists.add(rowlist);
            }
         }
      } else {
         keys = null;
         handlerLists = null;
      }
   }

   public void reset() {
      attached=false;
      pending.setSize(0);
      if (handlerLists != null) {
         for (int i = 0; i < handlerLists.size(); i++) {
            ((Vector) handlerLists.get(i)).setSize(0);
         }
      }
   }

   public void register(AnimatedImage cell, int priority) {
      if (keys == null) {
         ListenerEntry entry = new ListenerEntry(cell, priority, pending);
         // start listening to attach task only once
         if (!attached) {
            cell.addEndTask(entry);
            attached = true;
         }
         pending.addElement(entry);
      } else {
         // An image whose source is not in the table is ignored.
         int ix = keys.indexOf(cell.getImageSource());
         if (ix != -1) {
            Vector rowlist = (Vector) handlerLists.get(ix);
            ListenerEntry entry = new ListenerEntry(cell, priority, rowlist);
            cell.addEndTask(entry);
            rowlist.addElement(entry);
         }
      }
   }
}
