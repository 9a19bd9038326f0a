/*
 * Shows table entries as a scrollable grid of fixed-size cells and recycles a pool of widget sets,
 * so only cells in rows that overlap the viewport hold widgets. setTables swaps in the entry list
 * and, when the page image has rows, starts a pager. refresh, scroll-bar selection, the drop-down
 * and enterTable all end in layoutTables, which computes each entry's cell position and binds or
 * releases widgets. bindTable and refreshTable fill a cell with its title, chip or icon,
 * description lines and logo or countdown state through updateTableState. detach cancels animators
 * and timers and unbinds every entry.
 */
package com.rennonex.casinolobbymanager.client;

import com.rennonex.graphics.RgbColor;
import com.rennonex.graphics.TextMeasurer;
import com.rennonex.d.a.actions.GuiObjectFlagTask;
import com.rennonex.d.a.actions.GuiObjectPlaceTask;
import com.rennonex.animation.MoveAnimator;
import com.rennonex.d.a.text.ButtonState;
import com.rennonex.animation.PausableDurationAnimator;
import com.rennonex.d.a.listeners.EventListener;
import com.rennonex.d.a.listeners.SelectionListener;
import com.rennonex.d.a.text.HorizontalAlign;
import com.rennonex.d.a.text.VerticalAlign;
import com.rennonex.ui.widget.ColorTransformation;
import com.rennonex.ui.widget.DropDownBox;
import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.Group;
import com.rennonex.ui.widget.ImageAsset;
import com.rennonex.ui.widget.Selection;
import com.rennonex.ui.widget.StatefulSprite;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.ui.widget.TextButton;
import com.rennonex.ui.widget.TextNode;
import com.rennonex.ui.widget.TileSprite;
import com.rennonex.ui.widget.WrappedText;
import com.rennonex.util.MathUtil;
import com.rennonex.util.Utils;
import com.rennonex.curves.LehmerRandom;
import com.rennonex.logging.Log2;
import com.rennonex.logging.LogChannel;

import java.util.Vector;

public class TableLobbyPanel
  extends Group
  implements EventListener, SelectionListener
{
  private static final LogChannel log = Log2.getChannel("casino");

  /**
   * Entries are ButtonInfo objects, and null elements are skipped by the layout and search loops.
   * Each entry's holder is the widget set currently bound to it, or null while it is off-screen or
   * hidden.
   */
  Vector tables;
  /**
   * Every cell button ever created, whether bound or pooled; hideViews disables them all.
   */
  Vector views;
  /**
   * Hidden widget sets released by entries. assignWidgets reuses them first-in first-out before
   * building new ones, and detach empties the pool.
   */
  Vector spareWidgets;

  /**
   * 0 lays out every entry; 1 skips entries whose count is above zero, and contentHeight then
   * counts only entries with count 0.
   */
  int displayMode;
  Selection scrollBar;
  /**
   * The requested scroll offset. refresh raises it to 0 if it is negative, but passes the scroll
   * bar a copy capped at the maximum.
   */
  int scrollValue;
  int originX;
  int offsetY;
  int cellWidth;
  int rowHeight;
  /**
   * Extra x offset added to the cells of odd-numbered rows.
   */
  int oddRowOffset;
  int columns;
  ImageAsset background;
  ColorTransformation filter;
  RgbColor textColor;
  int headerX;
  int headerY;
  TextMeasurer measurer;
  ImageAsset pageSource;
  TextMeasurer buttonFont;
  RgbColor buttonColor;
  RandomizeTask pager;
  TaskScheduler clock;
  ImageAsset[] iconImages;
  ImageAsset[] chipImages;

  int logoX;
  int logoY;
  int chipX;
  int chipY;
  int lineX;
  int lineY;
  int lineWidth;
  int lineHeight;
  int iconX;
  int iconY;
  /**
   * Enables the countdown label in each cell. setTables turns it off for good when the page image
   * is missing or at most 1 pixel high.
   */
  boolean timed;
  boolean highlightEnabled;
  int stateIndex;
  LehmerRandom random;

  public TableLobbyPanel(final Group parent, final int x, final int y, final int width,
      final int height, final TaskScheduler clock, final int originX, final int offsetY,
      final int cellWidth, final int rowHeight, final int columns, final int oddRowOffset,
      final ImageAsset background, final ImageAsset pageSource, final ImageAsset[] chipImages,
      final ImageAsset[] iconImages, final ColorTransformation filter, final int headerX,
      final int headerY, final TextMeasurer measurer, final RgbColor textColor,
      final int logoX, final int logoY, final TextMeasurer buttonFont,
      final RgbColor buttonColor, final int chipX, final int chipY, final int iconX,
      final int iconY, final int lineX, final int lineY, final int lineWidth,
      final int lineHeight, final boolean timed, final boolean highlightEnabled,
      final int stateIndex) {
    super(parent, x, y, width, height);
    this.views = new Vector();
    this.spareWidgets = new Vector();
    this.displayMode = 0;
    this.scrollValue = 0;
    this.originX = originX;
    this.offsetY = offsetY;
    this.cellWidth = cellWidth;
    this.rowHeight = rowHeight;
    this.columns = columns;
    this.oddRowOffset = oddRowOffset;
    this.clock = clock;
    this.background = background;
    this.pageSource = pageSource;
    this.chipImages = chipImages;
    this.iconImages = iconImages;
    this.filter = filter;
    this.headerX = headerX;
    this.headerY = headerY;
    this.measurer = measurer;
    this.textColor = textColor;
    this.logoX = logoX;
    this.logoY = logoY;
    this.buttonFont = buttonFont;
    this.buttonColor = buttonColor;
    this.chipX = chipX;
    this.chipY = chipY;
    this.iconX = iconX;
    this.iconY = iconY;
    this.lineX = lineX;
    this.lineY = lineY;
    this.lineWidth = lineWidth;
    this.lineHeight = lineHeight;
    this.timed = timed;
    this.highlightEnabled = highlightEnabled;
    this.stateIndex = stateIndex;
    // Seeded from the clock and shared by every SpinTimer this panel creates.
    this.random = new LehmerRandom(clock.now());
  }

  /**
   * Splits the text on newlines and adds one centered TextNode per line, each lineHeight higher
   * than the one before (y = lineY - lineHeight * i). Returns the node of the first line, or null
   * for null or empty text.
   */
  private GuiObject createLabels(final Group parent, final String description) {
    TextNode last = null;
    if (description != null && description.length() >= 1) {
      final String[] lines = Utils.splitBy(description, "\n");
      for (int i = 0; i < lines.length; i++) {
        final double width = parent.getTextWidth(this.measurer, lines[i]);
        final TextNode node = new TextNode(parent, this.lineX, this.lineY - this.lineHeight
            * i, this.lineWidth, this.lineHeight, lines[i], this.measurer, RgbColor.WHITE,
            (int) (width / 2.0), this.lineHeight / 2);
        node.setOffset(this.lineWidth / 2.0, this.lineHeight / 2.0);
        // Shrink lines that are wider than the available space, never enlarge
        double scale = this.lineWidth / width * 0.95;
        if (scale > 1.0) {
          scale = 1.0;
        }
        node.accept(scale, scale);
        if (i == 0) {
          last = node;
        }
      }
    }
    return last;
  }

  /**
   * Binds a widget set to an entry that has none and fills it from the entry. The holder must be
   * assigned before updateTableState runs, because that method reads t.holder. A SpinTimer is
   * created once per entry, only when pageCount() is positive, and it is ticked on every bind.
   */
  private void bindTable(final LobbyLayout layout, final ButtonInfo t) {
    Log2.checkCondition(t.holder == null, "t.gui is null");
    t.holder = layout;
    if (t.spinTimer == null && this.pageCount() > 0) {
      t.spinTimer = new SpinTimer(this.clock, this.random, t, this.pageCount());
      t.spinTimer.start();
    }
    if (t.spinTimer != null) {
      t.spinTimer.tick();
    }
    layout.background.setText(t.title);
    this.updateTableState(t);
    layout.bottomArea.clearChildren();
    // An entry with a positive count unhides one marker. It uses the icon at
    // getBonusCount(icons.length) when icons exist and the entry has a wild, and otherwise the
    // chip at getBonusCount(chips.length).
    if (t.count > 0) {
      if (layout.icons != null && layout.icons.length > 0 && t.hasWild()) {
        layout.icons[t.getBonusCount(layout.icons.length)].setHidden(false);
      } else {
        layout.chips[t.getBonusCount(layout.chips.length)].setHidden(false);
      }
      if (t.description.length() > 0) {
        this.createLabels(layout.bottomArea, t.description);
      }
    }
    layout.button.setStateAndData(this.stateIndex, t.tag);
    // Places the cell at the x/y position that layoutTables stored in index and bonus.
    layout.root.setPosition(t.index, t.bonus);
    if (t.visible) {
      // Picks the logo's strip from the page image by state, with source y = logo height * state;
      // e.g. height 40 and state 2 read from y 80.
      layout.logo.setSourcePoint(0, layout.logo.getHeight() * t.state);
    }
  }

  /**
   * Walks the entries in list order, filling columns left to right and wrapping after the given
   * number of columns; entries skipped in display mode 1 take no cell. Row visibility is decided
   * once per row, at its first cell, and every entry in that row follows it.
   */
  private void layoutTables() {
    int rowNum = 0;
    int colNum = 0;
    boolean newRow = true;
    boolean visible = true;
    int rowOffset = 0;
    final int scroll = GuiObject.isAlive(this.scrollBar) ? this.scrollBar.getValue() : 0;
    int rowY = 0;
    final Vector assignList = new Vector();
    for (int tableCount = 0; this.tables != null && tableCount < this.tables.size(); ++tableCount) {
      final ButtonInfo t = (ButtonInfo) this.tables.elementAt(tableCount);
      if (t == null) {
        continue;
      }
      if (t.count > 0 && this.displayMode == 1) {
        if (t.holder != null) {
          this.releaseWidgets(t);
        }
      } else {
        if (newRow) {
          // For example, rowHeight 100, offsetY 20, scroll 150 and row 3 give 300 + 5 + 20 - 150 =
          // 175. The row counts as visible while its span overlaps 0..height.
          rowY = this.rowHeight * rowNum + 5 + this.offsetY - scroll;
          if (this.rowHeight + rowY > 0 && rowY < this.getHeight()) {
            visible = true;
          } else {
            visible = false;
          }
          if (visible) {
            rowOffset = ((rowNum % 2 == 1) ? this.oddRowOffset : 0);
            newRow = false;
          } else {
            newRow = false;
          }
        }
        final int rowX = this.cellWidth * colNum + rowOffset + this.originX;
        // Stored even for off-screen entries; scrollToTable uses bonus to decide whether to
        // scroll.
        t.index = rowX;
        t.bonus = rowY;
        if (visible) {
          if (t.holder == null) {
            // Binding waits until after the loop, so widgets released by entries later in the list
            // are already pooled and are reused instead of new ones being built.
            assignList.addElement(t);
          } else {
            t.holder.root.setPosition(rowX, rowY);
          }
        } else if (t.holder != null) {
          this.releaseWidgets(t);
        }
        ++colNum;
        if (colNum == this.columns) {
          ++rowNum;
          newRow = true;
          colNum = 0;
        }
      }
    }
    for (int i = 0; i < assignList.size(); i++) {
      this.assignWidgets((ButtonInfo) assignList.elementAt(i));
    }
    this.sortChildren(1, 1);
  }

  /**
   * Takes the oldest pooled widget set and unhides its root, or builds a new one, then binds it.
   * Does nothing when the entry already has widgets.
   */
  private void assignWidgets(final ButtonInfo t) {
    if (t.holder == null) {
      LobbyLayout w;
      if (this.spareWidgets.size() > 0) {
        w = (LobbyLayout) this.spareWidgets.elementAt(0);
        w.root.setHidden(false);
        this.spareWidgets.removeElementAt(0);
      } else {
        w = this.createWidgets();
      }
      this.bindTable(w, t);
    }
  }

  /**
   * Builds one cell's widget set, sized from the background image, or 150 x 150 without one. Chips
   * and icons are created hidden in rightArea, one per image, and the logo also starts hidden.
   * Every button is recorded in views.
   */
  private LobbyLayout createWidgets() {
    int width = 150;
    int height = 150;
    if (this.background != null) {
      width = this.background.getPixelWidth();
      height = this.background.getPixelHeight();
    }
    final LobbyLayout l = new LobbyLayout();
    l.root = new Group(this, 0, 0, width, height);
    l.button = new StatefulSprite(l.root, 0, 0, width, height);
    this.views.addElement(l.button);
    if (this.filter != null) {
      new Group(l.root);
      new TileSprite(l.button, 0, 0, this.background);
      final Group filterState = new Group(l.button);
      new TileSprite(filterState, 0, 0, this.background);
      filterState.setFilter(this.filter);
      // Plain sprite for the normal state, filtered sprite for the others
      l.button.setStateIndex(ButtonState.NORMAL, 0);
      l.button.setStateIndex(ButtonState.HOVER, 1);
      l.button.setStateIndex(ButtonState.PRESSED, 1);
      l.button.updateSize();
    } else {
      new TileSprite(l.root, 0, 0, this.background);
    }
    l.background = new WrappedText(l.root, this.headerX, this.headerY, 0, "",
        this.measurer, this.textColor);
    l.leftArea = new Group(l.root);
    if (this.pageSource != null) {
      l.logo = new TileSprite(l.root, this.logoX, this.logoY, this.pageSource, 0, 0);
      l.display = new GuiObjectFlagTask(l.logo, false);
      l.logo.setHidden(true);
    }
    l.rightArea = new Group(l.root);
    l.bottomArea = new Group(l.root);
    if (this.chipImages != null) {
      l.chips = new TileSprite[this.chipImages.length];
      for (int i = 0; i < l.chips.length; ++i) {
        l.chips[i] = new TileSprite(l.rightArea, this.chipX, this.chipY, this.chipImages[i]);
        l.chips[i].setHidden(true);
      }
    }
    if (this.iconImages != null) {
      l.icons = new TileSprite[this.iconImages.length];
      for (int j = 0; j < l.icons.length; j++) {
        l.icons[j] = new TileSprite(l.rightArea, this.iconX, this.iconY,
            this.iconImages[j]);
        l.icons[j].setHidden(true);
      }
    }
    // Both move animators drive chip 0 over 500 ms. fadeIn places the chip at its rest point
    // (chipX, chipY) when it starts, animates with the point 90 px lower, and places it back at
    // rest when it ends. fadeOut places it 90 px lower when it starts and animates with the rest
    // point.
    final TileSprite chip0 = l.chips[0];
    l.fadeIn = new MoveAnimator(this.clock, chip0, this.chipX, this.chipY + 90, 500, true);
    l.fadeIn.addStartListener(new GuiObjectPlaceTask(chip0, this.chipX, this.chipY));
    l.fadeIn.addStartListener(new GuiObjectFlagTask(chip0, false));
    l.fadeIn.addEndListener(new GuiObjectFlagTask(chip0, true));
    l.fadeIn.addEndListener(new GuiObjectPlaceTask(chip0, this.chipX, this.chipY));
    l.fadeOut = new MoveAnimator(this.clock, chip0, this.chipX, this.chipY, 500, true);
    l.fadeOut.addStartListener(new GuiObjectPlaceTask(chip0, this.chipX,
        this.chipY + 90));
    l.fadeOut.addStartListener(new GuiObjectFlagTask(chip0, false));
    l.fadeOut.addEndListener(new GuiObjectPlaceTask(chip0, this.chipX, this.chipY));
    if (this.timed) {
      // The label height is one row of the page image, e.g. 300 px over 3 rows gives 100. The font
      // size is 1.1 times the line height, rounded, so 20 gives 22.
      l.label = new TextButton(l.leftArea, this.logoX, this.logoY,
          this.pageSource.getPixelWidth(), this.pageSource.getPixelHeight()
              / this.pageSource.getRows(), this.buttonFont, this.buttonColor,
          HorizontalAlign.CENTER, VerticalAlign.CENTER);
      l.label.setFontSize(MathUtil.round(this.buttonFont.getLineHeight() * 1.1));
      l.label.setHidden(true);
    }
    return l;
  }

  /**
   * Returns an entry's widget set to the pool and requires t.holder to be non-null. It clears the
   * description lines, ticks both move animators, hides every chip, icon, the root and the
   * countdown label, and ends any countdown animator before unbinding the entry.
   */
  private void releaseWidgets(final ButtonInfo t) {
    t.holder.bottomArea.clearChildren();
    t.holder.fadeOut.tick();
    t.holder.fadeIn.tick();
    for (int i = 0; i < t.holder.chips.length; ++i) {
      t.holder.chips[i].setHidden(true);
    }
    if (t.holder.icons != null) {
      for (int j = 0; j < t.holder.icons.length; j++) {
        t.holder.icons[j].setHidden(true);
      }
    }
    t.holder.root.setHidden(true);
    if (t.holder.label != null) {
      t.holder.label.setHidden(true);
    }
    if (t.holder.animator != null) {
      t.holder.animator.endAnimation(false);
    }
    this.spareWidgets.addElement(t.holder);
    t.holder = null;
  }


  /**
   * Returns -1 when there is no usable page image (missing, or at most 1 px high), and otherwise
   * its row count. bindTable only starts a SpinTimer when this is positive.
   */
  private int pageCount() {
    return (this.pageSource == null || this.pageSource.getPixelHeight() <= 1) ? -1
        : this.pageSource.getRows();
  }

  /**
   * Re-renders a bound entry in place and does nothing without a holder. After repositioning and
   * clearing visible and enabled, it stops there when there is no background. All markers are
   * hidden first, so only the chosen one shows.
   */
  private void refreshTable(final ButtonInfo t) {
    if (t.holder == null) {
      return;
    }
    t.holder.root.setPosition(t.index, t.bonus);
    t.visible = false;
    t.enabled = false;
    if (this.background == null) {
      return;
    }
    this.updateTableState(t);
    t.holder.bottomArea.clearChildren();
    for (int i = 0; i < t.holder.chips.length; ++i) {
      t.holder.chips[i].setHidden(true);
    }
    if (t.holder.icons != null) {
      for (int j = 0; j < t.holder.icons.length; j++) {
        t.holder.icons[j].setHidden(true);
      }
    }
    if (t.count > 0) {
      if (t.holder.icons != null && t.holder.icons.length > 0 && t.hasWild()) {
        t.holder.icons[t.getBonusCount(t.holder.icons.length)].setHidden(false);
      } else if (t.timer == 0) {
        t.holder.fadeIn.tick();
        t.holder.fadeOut.start();
      } else {
        t.holder.chips[t.getBonusCount(t.holder.chips.length)].setHidden(false);
      }
      if (t.description.length() > 0) {
        final GuiObject label = this.createLabels(t.holder.bottomArea, t.description);
        // While the chip move runs, the first description line is hidden, and a flag task queued
        // 400 ms later shows it again.
        if (label != null && t.holder.fadeOut.isActive()) {
          label.setHidden(true);
          this.clock.enqueueAfter(new GuiObjectFlagTask(label, false), 400);
        }
      }
    } else if (t.count == 0 && t.timer > 0) {
      t.holder.fadeOut.tick();
      t.holder.fadeIn.start();
    }
  }

  /**
   * Sets the logo, countdown and highlight flags for an entry. Without a page image that has rows,
   * only the countdown label can show. Otherwise t.holder must be non-null, any running countdown
   * is ended, and the logo is shown. A count above 0 marks the entry visible and not enabled.
   */
  private void updateTableState(final ButtonInfo t) {
    final String label = t.getLabel();
    boolean showLabel = false;
    if (this.pageSource == null || this.pageSource.getRows() <= 0) {
      showLabel = true;
    } else {
      if (t.holder.animator != null) {
        t.holder.animator.endAnimation(false);
      }
      t.holder.logo.setHidden(false);
      if (t.count > 0) {
        t.visible = true;
        t.enabled = false;
        showLabel = false;
      } else {
        if (this.timed) {
          // Remaining ms; e.g. timeout 60000, position 1000 and now 31000 give 30000.
          int v = t.getTimeout() - (this.clock.now() - t.position);
          // Scale implausibly large remaining times down by powers of ten
          while (v > 6000000) {
            v /= 10;
          }
          // Only a non-empty label with more than 1000 ms left starts a countdown. The logo hides,
          // and a fresh animator of v ms runs whose end listener is the cell's logo flag task.
          if (label.length() > 0 && v > 1000) {
            if (t.holder.animator != null) {
              t.holder.animator.endAnimation(false);
            }
            t.holder.logo.setHidden(true);
            t.holder.animator = new PausableDurationAnimator(this.clock, v, false);
            t.holder.animator.addEndListener(t.holder.display);
            t.holder.animator.start();
            showLabel = true;
          }
        }
        // With highlighting on, entries with count 0 are enabled and marked not visible.
        if (this.highlightEnabled) {
          t.enabled = true;
          t.visible = false;
        }
      }
    }
    if (this.timed && showLabel) {
      t.holder.label.setHidden(false);
      t.holder.label.setText(t.label);
    }
  }

  /**
   * Only when attached, recomputes the scroll range and lays out. For example, content 1225 and
   * viewport 600 give a maximum of 625, so a stored 900 is passed as 625 while the field keeps
   * 900.
   */
  public void refresh() {
    if (this.hasParent()) {
      Log2.checkCondition(this.scrollBar != null, "scrollBarTables is null");
      if (this.scrollValue < 0) {
        this.scrollValue = 0;
      }
      final int total = this.contentHeight();
      final int viewport = this.getHeight();
      int maxValue = total - viewport;
      if (maxValue < 0) {
        maxValue = 0;
      }
      final int v = Math.min(this.scrollValue, maxValue);
      this.scrollBar.setRange(total, viewport, v);
      this.layoutTables();
    }
  }

  /**
   * Stores the value unclamped and lets refresh cap it; requires a scroll bar.
   */
  public void setScrollValue(final int v) {
    Log2.checkCondition(this.scrollBar != null, "scrollBarTables is null");
    TableLobbyPanel.log.logVerbose("setscrollvalue:" + v);
    this.scrollValue = v;
    this.refresh();
  }

  @Override
  protected void detach(final int width, final boolean center) {
    super.detach(width, center);
    if (this.pager != null && this.pager.isActive()) {
      this.pager.stop();
    }
    for (int i = 0; i < this.spareWidgets.size(); ++i) {
      final LobbyLayout r = (LobbyLayout) this.spareWidgets.elementAt(i);
      if (r != null && r.animator != null) {
        r.animator.cancel();
      }
    }
    this.spareWidgets.setSize(0);
    for (int j = 0; j < this.tables.size(); ++j) {
      final ButtonInfo t = (ButtonInfo) this.tables.elementAt(j);
      if (t != null) {
        if (t.holder != null && t.holder.animator != null) {
          t.holder.animator.cancel();
        }
        if (t.spinTimer != null) {
          t.spinTimer.cancel();
        }
        t.holder = null;
      }
    }
  }

  /**
   * Applies only to entries with count 0 and only when a background exists. It disables every cell
   * button, then plays the chip move on this entry's cell if it is bound.
   */
  public void onTableSelected(final ButtonInfo t) {
    if (t.count != 0 || this.background == null) {
      return;
    }
    this.hideViews();
    if (t.holder != null) {
      t.holder.fadeIn.tick();
      t.holder.fadeOut.start();
    }
  }

  /**
   * Releases the widgets of the old entries, swaps in the new list, and restarts the pager for the
   * page image's rows. If the image is missing or at most 1 px high, it drops the image and timed
   * mode instead. The second release loop unbinds entries in the new list that still hold widgets,
   * so layoutTables binds fresh ones.
   */
  public void setTables(final Vector t) {
    Log2.checkCondition(t != null, "tables is null");
    for (int j = 0; this.tables != null && j < this.tables.size(); ++j) {
      final ButtonInfo old = (ButtonInfo) this.tables.elementAt(j);
      if (old != null && old.holder != null) {
        this.releaseWidgets(old);
      }
    }
    this.tables = t;
    if (this.pageSource == null || this.pageSource.getPixelHeight() <= 1) {
      this.pageSource = null;
      this.timed = false;
    } else {
      if (this.pager != null && this.pager.isActive()) {
        this.pager.stop();
      }
      (this.pager = new RandomizeTask(this.clock, t, this.pageSource.getRows()))
          .start();
    }
    for (int tableCount = 0; this.tables != null && tableCount < this.tables.size(); ++tableCount) {
      final ButtonInfo ti = (ButtonInfo) this.tables.elementAt(tableCount);
      if (ti != null && ti.holder != null) {
        this.releaseWidgets(ti);
      }
    }
    this.layoutTables();
  }

  /**
   * Sets the display mode and, when cash is 0 in mode 0, scrolls to the first entry with count 0
   * (only the first). After layout, the last entry whose title equals t's title gets its timer
   * raised and is refreshed. tables must already be set.
   */
  public void enterTable(final ButtonInfo t, final int cash, final int mode) {
    log.traceLocation();
    log.logVerbose("lsv:" + cash);
    this.displayMode = mode;
    for (int tableCount = 0; tableCount < this.tables.size(); ++tableCount) {
      final ButtonInfo ti = (ButtonInfo) this.tables.elementAt(tableCount);
      if (ti != null && cash == 0 && ti.count == 0 && this.displayMode == 0) {
        this.scrollToTable(ti);
        break;
      }
    }
    if (this.pager != null) {
      this.pager.tick();
    }
    this.layoutTables();
    ButtonInfo lastEnteredTable = null;
    if (t != null) {
      for (int i = 0; i < this.tables.size(); ++i) {
        final ButtonInfo tmp = (ButtonInfo) this.tables.elementAt(i);
        if (tmp != null && tmp.title.equals(t.title)) {
          lastEnteredTable = tmp;
        }
      }
    }
    if (lastEnteredTable != null) {
      final ButtonInfo buttonInfo = lastEnteredTable;
      ++buttonInfo.timer;
      this.refreshTable(lastEnteredTable);
    } else {
      TableLobbyPanel.log.logVerbose("lastEnteredTable is null");
    }
  }

  /**
   * The initial range is the full content height, with the panel height as the viewport and a
   * value of 0. Later selections arrive in onSelect.
   */
  public void setScrollBar(final Selection sb) {
    (this.scrollBar = sb).setRange(this.contentHeight(), this.getHeight(), 0);
    this.scrollBar.addListener((SelectionListener) this);
  }

  @Override
  public void onEvent(final DropDownBox box) {
    this.displayMode = box.getSelectedIndex();
    this.setScrollValue(0);
  }

  public void hideViews() {
    for (int i = 0; i < this.views.size(); ++i) {
      final StatefulSprite sprite = (StatefulSprite) this.views.elementAt(i);
      sprite.setEnabled(false);
    }
  }

  /**
   * Scrolls when the bottom of the entry's row (bonus + rowHeight) lies below the panel or above
   * its top, moving the row's top to mid-panel. For example, current 0, bonus 900 and height 600
   * give 600, which refresh then caps.
   */
  public void scrollToTable(final ButtonInfo t) {
    if (t.bonus + this.rowHeight > this.getHeight() || t.bonus + this.rowHeight < 0) {
      this.setScrollValue((GuiObject.isAlive(this.scrollBar) ? this.scrollBar.getValue() : 0)
          + t.bonus - this.getHeight() / 2);
    }
  }

  @Override
  public void onSelect(final Selection sit) {
    this.scrollValue = sit.getValue();
    this.layoutTables();
  }

  /**
   * Returns rows times rowHeight plus the top margin (5 + offsetY), with rows = ceil(entries /
   * columns). For example, 10 entries, 4 columns, rowHeight 100 and offsetY 20 give 3 * 100 + 25 =
   * 325. Mode 1 counts only entries with count 0, the ones layoutTables places in that mode.
   */
  int contentHeight() {
    int result = 0;
    if (this.displayMode == 1) {
      int discardedTables = 0;
      for (int tableCount = 0; this.tables != null && tableCount < this.tables.size(); ++tableCount) {
        final ButtonInfo t = (ButtonInfo) this.tables.elementAt(tableCount);
        if (t != null && t.count == 0) {
          ++discardedTables;
        }
      }
      result = (int) Math.ceil((double) discardedTables / this.columns) * this.rowHeight + 5
          + this.offsetY;
    } else {
      result = (int) Math.ceil((double) this.tables.size() / this.columns) * this.rowHeight + 5
          + this.offsetY;
    }
    return result;
  }

  /**
   * Only when attached. In mode 1, where an entry's count decides whether it is shown, the whole
   * grid is re-ranged and laid out again and the pager ticks. Otherwise only the tapped entry's
   * bound cell is refreshed.
   */
  public void onTableTapped(final ButtonInfo t) {
    if (this.hasParent()) {
      if (this.displayMode == 1) {
        this.refresh();
        this.layoutTables();
        if (this.pager != null) {
          this.pager.tick();
        }
      } else if (t.holder != null && GuiObject.isAlive(t.holder.root)) {
        this.refreshTable(t);
      }
    }
  }
}
