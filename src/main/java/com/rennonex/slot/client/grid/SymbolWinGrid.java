/*
 * Shows animated win symbols over the reels in one group per reel and row, and keeps those groups
 * ordered and tied to the reel cells underneath. setupGrid or reapplyPriorities must run first:
 * they allocate the tables and derive each cell's priority from the scatter wins. Each placement
 * then picks a SymbolDef by that priority and builds or reuses an AnimatedImage. It also hooks
 * start and end tasks to the reel-grid cell, an optional overlay controller found by id and an
 * optional listener registry. clearCell and resetGrid take symbols down, and every placement or
 * removal re-sorts the child groups.
 */
package com.rennonex.slot.client.grid;

import com.rennonex.slot.client.CellSet;
import com.rennonex.slot.client.SingleWin;
import com.rennonex.slot.client.SymbolGrid;
import com.rennonex.slot.client.paytable.ReelLayout;
import com.rennonex.slot.client.paytable.SpinController;
import com.rennonex.slot.client.gamepanel.ReelGrid;
import com.rennonex.d.a.actions.GuiObjectFlagTask;
import com.rennonex.ui.widget.AnimatedImage;
import com.rennonex.ui.widget.Animation2;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.ImageOverlay;
import com.rennonex.ui.widget.TaskScheduler;

import java.lang.reflect.Array;
import java.util.Vector;

public class SymbolWinGrid extends SymbolWinBase {

   /**
    * Per-symbol SymbolDef lists indexed by the symbol char; a position in a list is a priority
    * level.
    */
   private final Vector[] symbolDefs;
   private GuiObject[][] cells;
   /**
    * Every AnimatedImage made since the last resetGrid; a locked grid can show an ImageOverlay of
    * one of these instead of creating a new image.
    */
   private final Vector placedCells;
   /**
    * Highest scatter value covering each cell, 0 when none covers it, and -1 after clearCell so
    * placement uses the caller's priority.
    */
   private int[][] priorities;

   private boolean reverseOrder;
   private char activeSymbol;
   /**
    * Zero matches any stored priority when deciding whether a new image gets the stop listener.
    */
   private int activeSymbolIndex;
   private final Vector pendingList;
   private final RunnableGroup stopListener;
   /**
    * Cap on scatter values for cells whose symbol differs from the scatter symbol; zero or less
    * disables the cap.
    */
   private int limit;
   private boolean linked;
   private ListenerRegistry tracker;
   /**
    * Id of the overlay controller searched under the root group; 0 means none, and a failed lookup
    * sets it back to 0.
    */
   private int overlayIndex;
   private ReelController overlay;

   public SymbolWinGrid(Group parent, int x, int y, int w, int h,
                        Vector[] symbolDefs, ReelLayout reelBounds, TaskScheduler scheduler, int win_priority_margin,
                        int win_position_margin) {
      super(parent, x, y, w, h, reelBounds, scheduler, win_priority_margin, win_position_margin);
      this.symbolDefs = symbolDefs;
      placedCells = new Vector();
      pendingList = new Vector();
      stopListener = new RunnableGroup(pendingList);
      tracker = null;
      linked = false;
   }

   /**
    * Frame size must match as well as the animation, because pivot placement gives the image a
    * size different from its group.
    */
   private AnimatedImage findPlacedCell(Animation2 strip, int frameW, int frameH) {
      for (int i = 0; i < placedCells.size(); i++) {
         AnimatedImage img = (AnimatedImage) placedCells.elementAt(i);
         if (img.getImageSource() == strip && img.getWidth() == frameW && img.getHeight() == frameH) {
            return img;
         }
      }
      return null;
   }

   /**
    * Walks up the parents until one has the root z-order; such an ancestor must exist, since the
    * walk has no other stopping point.
    */
   private Group findRoot(Group current) {
      if (current.getZOrder() == SpinController.ROOT_ORDER) {
         return current;
      } else {
         return findRoot(current.getParent());
      }
   }

   /**
    * @param value priority of winning symbol
    */
   private void triggerCell(int reel, int row, int value) {
      // Each scatter win covering a cell steps the chosen definition's animation once, so a cell
      // under two wins is stepped twice.
      SymbolDef symdef = getSymbolDef(symbolAt(reel, row), value);
      if (symdef != null) {
         symdef.animation.step();
      }
   }

   /**
    * Moves each occupied cell's group to child index 0, 1, 2 and so on, reel by reel and row by
    * row; empty or detached cells take no index. For example, cells at (0,1) and (2,0) get indices
    * 0 and 1.
    */
   private void reindexAscending() {
      for (int reel = 0, z = 0; reel < reelBounds.reelCount; reel++) {
         for (int row = 0; row < reelBounds.rowCount; row++) {
            if (cells[reel][row] != null && cells[reel][row].hasParent()) {
               cells[reel][row].getParent().moveToIndex(z++);
            }
         }
      }
   }

   /**
    * Mirrors reindexAscending from the last reel and row backwards, so (2,0) gets index 0 and
    * (0,1) gets index 1.
    */
   private void reindexDescending() {
      for (int reel = reelBounds.reelCount - 1, z = 0; reel >= 0; reel--) {
         for (int row = reelBounds.rowCount - 1; row >= 0; row--) {
            if (cells[reel][row] != null && cells[reel][row].hasParent()) {
               cells[reel][row].getParent().moveToIndex(z++);
            }
         }
      }
   }

   private ReelController getOverlay() {
      // Looked up lazily on first use and cached; a missing object or one that is not a controller
      // clears the id, so the search is not repeated.
      if (overlay == null && overlayIndex != 0) {
         GuiObject found = findRoot(getParent()).findById(overlayIndex);
         if (found != null && found instanceof ReelController) {
            overlay = (ReelController) found;
         } else {
            overlayIndex = 0;
         }
      }
      return overlay;
   }

   public SymbolDef getSymbolDef(char symbol, int index) {
      // The char indexes the array directly, so every symbol code must be below symbolDefs.length.
      Vector list = symbolDefs[symbol];
      // A negative index, a null list or an empty list gives null. An index past the end, or a
      // null slot, falls back to entry 0: index 4 in a three-entry list returns entry 0.
      if (index >= 0 && list != null && list.size() >= 1) {
         if (index < list.size() && list.elementAt(index) != null) {
            return (SymbolDef) list.elementAt(index);
         }
         return (SymbolDef) list.elementAt(0);
      }
      return null;
   }

   public void setLimit(int value) {
      limit = value;
   }

   @Override
   public void placeSymbol(int reel, int row, int priority) {
      placeSymbolAt(reel, row, priority, 0);
   }

   @Override
   public void placeSymbolAt(int reel, int row, int priority, int waitTime) {
      placeSymbolFull(reel, row, priority, waitTime, 0);
   }

   public void placeSymbolFull(int reel, int row, int priority, int waitTime, int frameId) {
      // An occupied cell is left unchanged; clearCell must run before another symbol can be placed
      // there.
      if (cells[reel][row] == null) {
         char symbol = symbolAt(reel, row);
         // a stored priority of -1 means the given priority is used
         SymbolDef symbolDef = getSymbolDef(symbol, priorities[reel][row] == -1 ? priority : priorities[reel][row]);
         // The stored priority wins whenever it is not -1. After setupGrid, a cell with no scatter
         // win stores 0 and so uses entry 0, whatever priority the caller passes.
         if (symbolDef != null) {
            int leftX = reelBounds.getXOffset(reel) + symbolDef.x;
            int topY = reelBounds.getYOffset(row) + symbolDef.y;

            // normally use symbol's bounds
            int groupW = symbolDef.width >= 0 ? symbolDef.width : reelBounds.symbolWidth;
            int groupH = symbolDef.height >= 0 ? symbolDef.height : reelBounds.symbolHeight;
            int offsetX = 0;
            int offsetY = 0;
            int frameW = groupW;
            int frameH = groupH;
            // With a pivot, the group sits at the pivot and takes the pivot size, while the image
            // keeps the symbol size and is shifted by the difference. For example, x 10 and pivotX
            // -5 put the image 15 pixels right of the group's left edge.
            if (symbolDef.usesPivot) {
               leftX = reelBounds.getXOffset(reel) + symbolDef.pivotX;
               topY = reelBounds.getYOffset(row) + symbolDef.pivotY;
               // use pivot bounds if defined
               groupW = symbolDef.pivotWidth >= 0 ? symbolDef.pivotWidth : reelBounds.symbolWidth;
               groupH = symbolDef.pivotHeight >= 0 ? symbolDef.pivotHeight : reelBounds.symbolHeight;
               // symbol bounds vs frame size
               offsetX = symbolDef.x - symbolDef.pivotX;
               offsetY = symbolDef.y - symbolDef.pivotY;
               frameW = symbolDef.width >= 0 ? symbolDef.width : reelBounds.symbolWidth;
               frameH = symbolDef.height >= 0 ? symbolDef.height : reelBounds.symbolHeight;
            }
            Group symgroup = new Group(this, leftX, topY, groupW, groupH);
            symgroup.setFilter(getStage());
            // find existing bitmap image if there already is one
            AnimatedImage img = findPlacedCell(symbolDef.animation, frameW, frameH);
            // On a locked grid a matching image is shared through an ImageOverlay, so the start
            // tasks added below go to the shared image, not a new one.
            if (img != null && isLocked()) {
               cells[reel][row] = new ImageOverlay(symgroup, offsetX, offsetY, img);
            } else {
               img = new AnimatedImage(symgroup, offsetX, offsetY, frameW, frameH,
                                       symbolDef.animation, waitTime, symbolDef.index);
               placedCells.addElement(img);
               // register the image with the optional tracker
               if (tracker != null) {
                  tracker.register(img, symbolDef.index);
               }
               img.start();
               // An explicit frameId takes precedence over the definition's frame; 0 in either
               // place means no seek.
               if (frameId != 0) {
                  img.seekFrame(frameId);
               } else if (symbolDef.frame != 0) {
                  img.seekFrame(symbolDef.frame);
               }
               // The stop listener goes only to the active symbol, either at its active priority
               // or at any priority when the active index is 0.
               if (activeSymbol == symbol && (activeSymbolIndex == priorities[reel][row] || activeSymbolIndex == 0)) {
                  img.addEndTask(stopListener);
               }
               cells[reel][row] = img;
            }
            ReelGrid reelset = getReelSet();
            if (reelset != null) {
               GuiObject blocker = reelset.getCellAt(reel, row);
               // The flag task on the reel grid's cell runs at image start only while this win
               // cell is still attached and visible.
               img.addStartTask(new ConditionalRunnable(new GuiObjectFlagTask(blocker), cells[reel][row]));
               if (getOverlay() != null) {
                  img.addStartTask(new OverlayStepper(getOverlay(), reel, row, priority, waitTime));
               }
               // When linked, the image's end passes false to the reel cell's flag task and true
               // to the win cell's flag task.
               if (linked) {
                  img.addEndTask(new GuiObjectFlagTask(blocker, false));
                  img.addEndTask(new GuiObjectFlagTask(cells[reel][row], true));
               }
            }
            // Re-sorting after every placement keeps child order matching grid order in the chosen
            // direction.
            if (!reverseOrder) {
               reindexAscending();
            } else {
               reindexDescending();
            }
         }
      }
   }

   public void setCellEnabled(int reel, int row, boolean enabled) {
      if (cells[reel][row] != null && cells[reel][row].hasParent()) {
         cells[reel][row].getParent().moveToFront(enabled);
      }
   }

   /**
    * Passing true builds a new registry and discards earlier registrations; passing false drops
    * the registry entirely.
    */
   public void enableTracking(boolean track, Animation2[][] symbols) {
      if (track) {
         tracker = new ListenerRegistry(symbols);
      } else {
         tracker = null;
      }
   }

   @Override
   public void setupGrid(int[] rows, SymbolGrid symbolgrid, SingleWin[] scatters, CellSet[] scatterPositions) {
      // The superclass and the overlay are set up before the scatter loop below, which reads the
      // grid through symbolAt and getSymbolGrid.
      super.setupGrid(rows, symbolgrid, scatters, scatterPositions);
      if (getOverlay() != null) {
         getOverlay().setupGrid(rows, symbolgrid, scatters, scatterPositions);
      }
      // The fresh tables forget earlier cells without removing their groups, and every priority
      // starts at 0.
      cells = (GuiObject[][]) Array.newInstance(GuiObject.class, new int[]{reelBounds.reelCount, reelBounds.rowCount});
      priorities = (int[][]) Array.newInstance(int.class, new int[]{reelBounds.reelCount, reelBounds.rowCount});
      // Priorities are derived only when positions are given, and scatters must then be non-null
      // as well.
      if (scatterPositions != null) {
         for (int i = 0; i < scatters.length; i++) {
            if (scatters[i] != null) {
               CellSet cellset = scatters[i].findWinPositions(getSymbolGrid(), scatterPositions);
               for (int cell = 0; cell < cellset.size(); cell++) {
                  int reel = cellset.getColumn(cell);
                  int row = cellset.getRow(cell);
                  int value = scatters[i].count;
                  // A cell whose symbol differs from the win's symbol is capped: a count of 5 with
                  // a limit of 3 stores 3 there, while the matching symbol keeps 5.
                  if (scatters[i].symbol != symbolAt(reel, row) && limit > 0 && value > limit) {
                     value = limit;
                  }
                  triggerCell(reel, row, value);
                  // Keeps the highest value over all scatter wins that cover the cell.
                  if (priorities[reel][row] < value) {
                     priorities[reel][row] = value;
                  }
               }
            }
         }
      }
   }

   /**
    * The symbol and id choose which later-placed images receive the stop listener; id 0 matches
    * any stored priority.
    */
   public void setActiveSymbol(char symbol, int id) {
      activeSymbol = symbol;
      activeSymbolIndex = id;
   }

   public void setLinked(boolean doit) {
      linked = doit;
   }

   /**
    * Runs the same priority pass as setupGrid but keeps the cell table and its groups, so symbols
    * already placed stay shown. Only an overlay that is itself a SymbolWinGrid is updated, and
    * cells cleared to -1 return to 0 or to their scatter value.
    */
   public void reapplyPriorities(int[] rows, SymbolGrid symbolgrid, SingleWin[] scatters, CellSet[] scatterPositions) {
      // first apply new grid
      buildSymbolGrid(rows, symbolgrid);
      // pass on to overlay parts
      if (getOverlay() != null && getOverlay() instanceof SymbolWinGrid) {
         ((SymbolWinGrid)getOverlay()).reapplyPriorities(rows, symbolgrid, scatters, scatterPositions);
      }
      // calculate new priorities
      priorities = (int[][]) Array.newInstance(int.class, new int[]{reelBounds.reelCount, reelBounds.rowCount});
      if (scatterPositions != null) {
         for (int i = 0; i < scatters.length; i++) {
            if (scatters[i] != null) {
               CellSet cellset = scatters[i].findWinPositions(getSymbolGrid(), scatterPositions);
               for (int cell = 0; cell < cellset.size(); cell++) {
                  int reel = cellset.getColumn(cell);
                  int row = cellset.getRow(cell);
                  int value = scatters[i].count;
                  if (scatters[i].symbol != symbolAt(reel, row) && limit > 0 && value > limit) {
                     value = limit;
                  }
                  triggerCell(reel, row, value);
                  if (priorities[reel][row] < value) {
                     priorities[reel][row] = value;
                  }
               }
            }
         }
      }
   }

   public void setReverseOrder(boolean flag) {
      reverseOrder = flag;
   }

   @Override
   public void resetGrid() {
      // Resets the overlay and tracker first, then forgets placed images and removes the child
      // groups, so the next placement creates new images; priorities are kept until the next
      // setup.
      if (getOverlay() != null) {
         getOverlay().resetGrid();
      }
      if (tracker != null) {
         tracker.reset();
      }
      placedCells.setSize(0);
      cells = (GuiObject[][]) Array.newInstance(GuiObject.class, new int[]{reelBounds.reelCount, reelBounds.rowCount});
      clearChildren();
      hideReelFrames();
   }

   public void setOverlayIndex(int index) {
      overlayIndex = index;
   }

   @Override
   public void clearCell(int reel, int row) {
      // Set even for an empty cell, so the next placement there uses the caller's priority.
      priorities[reel][row] = -1;
      if (cells[reel][row] != null) {
         // Searches the direct children for the cell's group; if none matches, the cell keeps its
         // reference and the order is left unchanged.
         for (int i = 0; i < getChildCount(); i++) {
            if (getChild(i) == cells[reel][row].getParent()) {
               // An overlay's group is removed, while a group that owns its image is only hidden,
               // and that image stays in placedCells for reuse.
               if (cells[reel][row] instanceof ImageOverlay) {
                  getChild(i).remove();
               } else {
                  getChild(i).setHidden(true);
               }
               cells[reel][row] = null;
               if (!reverseOrder) {
                  reindexAscending();
               } else {
                  reindexDescending();
               }
               break;
            }
         }
      }
   }
}
