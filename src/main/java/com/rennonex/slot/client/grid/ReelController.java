/*
 * Abstract group for per-cell win displays. Callers place a symbol at a reel and row with a
 * priority and an optional wait time, set up the grid from scatter wins, and clear or reset cells.
 * SymbolWinGrid looks one up by id and forwards setup, reset and placement calls to it.
 */
package com.rennonex.slot.client.grid;

import com.rennonex.slot.client.CellSet;
import com.rennonex.slot.client.SingleWin;
import com.rennonex.slot.client.SymbolGrid;
import com.rennonex.slot.client.gamepanel.ReelGrid;
import com.rennonex.ui.widget.Group;

public abstract class ReelController extends Group {

   ReelController() {
      super();
   }

   ReelController(Group parent, int x, int y, int width, int height) {
      super(parent, x, y, width, height);
   }

   public abstract void placeSymbol(int reel, int row, int priority);

   public abstract void placeSymbolAt(int reel, int row, int priority, int waitTime);

   public abstract void attachBoard(ReelGrid reels);

   public abstract void setupGrid(int[] rows, SymbolGrid symbolgrid, SingleWin[] scatters, CellSet[] scatterPositions);

   public abstract void resetGrid();

   public abstract void clearCell(int reel, int row);

}
