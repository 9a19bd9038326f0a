/*
 * Self-rescheduling tooltip driver: the constructor calls run once, and run refreshes the tooltip
 * and then re-enqueues itself 200 ms later, for as long as both screen and surface have parents.
 * Each refresh reads the pointer and keeps the surface sized to the anchor's scaled visible
 * rectangle. It then picks a text from the sprite under the pointer, using timing to decide
 * whether that text shows. The surface's children are rebuilt only when the chosen text differs
 * from currentText. lastText, showStart and lastSeen carry the timing state from one refresh to
 * the next.
 */
package com.rennonex.ui.widget;

import com.rennonex.graphics.Rectangle;
import com.rennonex.util.MathUtil;

/**
 * Tooltip processor which is run on the scheduler and refreshes
 * the tooltip every 200 ms. The tooltip is hidden while the sprite
 * under the position is selected but disabled.
 */

class TooltipUpdater implements Runnable {
    
    TaskScheduler scheduler;
    GUITopContainer anchor;
    Group surface;
    
    String lastText;
    int showStart;
    int lastSeen;
    String currentText;
    private final int style;

    com.rennonex.graphics.TextMeasurer metrics;
    Group screen;
    
    TooltipUpdater(TaskScheduler scheduler, GUITopContainer anchor, Group screen, Group surface, com.rennonex.graphics.TextMeasurer metrics, int style) {
        this.scheduler = scheduler;
        this.anchor = anchor;
        this.surface = surface;
        this.metrics = metrics;
        this.screen = screen;
        
        lastText = null;
        showStart = 0;
        lastSeen = 0;
        currentText = null;
        
        this.style = style;    
        // All fields, style included, must be set before this call, because run reads them
        // immediately.
        run();
    }
    
    /**
     * Example: 10 characters give 600 + 1200 = 1800, which is raised to 4200. The result stays at
     * 4200 up to 50 characters and reaches the 11200 cap from 167 characters.
     */
    private static int textDelay(String text) {
        // base delay for every tooltip
        int baseDelay = 1200;
    
        // tooltip duration
        int duration = text.length() * 60 + baseDelay;
        
        // duration is bounded for very short and very long texts
        return Math.min(Math.max(duration, 4200), 11200);
    }
    
    void refresh() {
      int now = scheduler.now();
      
      int sw = screen.getPointerX();
      int sh = screen.getPointerY();
      Rectangle realRegion = anchor.getVisibleRect();
      int realWidth = MathUtil.scale(realRegion.width);
      int realHeight = MathUtil.scale(realRegion.height);
      int realX = MathUtil.scale(realRegion.x);
      int realY = MathUtil.scale(realRegion.y);
      
      // The surface is moved and resized only when its size differs from the scaled visible
      // rectangle.
      if (surface.getWidth() != realWidth || surface.getHeight() != realHeight) {
          surface.setPosition(realX, realY);
          surface.onPosition(realWidth, realHeight);
      }
      
      // While the anchor reports ready, no sprite is looked up, so button stays null.
      StatefulSprite button = anchor.isReady() ? null : 
                StatefulSprite.findAt(screen, sw, sh);

      String text;
      if (button != null && button.selected && !button.isEnabled()) {
          // selected but disabled sprite - no tooltip
          text = null;
      } else {
          // hovered sprite: show its label right away
          if (button != null && button.hovered) {
              // A hovered sprite's label bypasses the delay logic and leaves lastText and the
              // timers untouched.
              text = button.label;
          } else {
              String buttonText = button == null ? null : button.label;
              
              // text changed: restart the timer, skipping the initial delay
              // if a tooltip was shown just before
              if (!sameText(buttonText, lastText)) {
                  lastText = buttonText;
                  // lastSeen advances only while a tooltip is shown. Example: now 5000 and
                  // lastSeen 4800 give showStart 3800, so the check below passes at once and the
                  // new text appears without waiting.
                  if (lastSeen + 300 > now) {
                      showStart = now - 1200;
                  } else {
                      showStart = now;
                  }
              }
              
              text = lastText;
              if (lastText != null) {
                  // has the delay elapsed, and is there still some time left?
                  if ((now < showStart + 1200) || (now > showStart + textDelay(lastText))) {
                      text = null;
                  } else {
                      lastSeen = now;
                  }
              }
          }
      }

      if (!sameText(text, currentText)) {
          currentText = text;
          surface.clearChildren();

          // The text goes 5 px right of the pointer and 23 px below it, relative to the surface
          // origin.
          if (currentText != null) {
              int right = sw - realX + 5;
              int y = sh + 20 - realY + 3;
              WrappedText cstBg = new WrappedText(surface, 
                                                  right, 
                                                  y, 
                                                  style,
                                                  0,
                                                  currentText, metrics, 
                                                  com.rennonex.graphics.RgbColor.WHITE);
              // When the styled layout is no taller than one line, it is removed and rebuilt with
              // the WrappedText constructor that takes no style argument.
              if (cstBg.getHeight() <= metrics.getLineHeight()) {
                  cstBg.remove();
                  cstBg = new WrappedText(surface, 
                                          right, 
                                          y,
                                          0,
                                          currentText, metrics, 
                                          com.rennonex.graphics.RgbColor.WHITE);
              }                    
              // The frame pads the text by 5 px horizontally and 3 px vertically, matching the
              // offsets applied at the final positioning.
              Rectangle bounds = new Rectangle(right - 5,
                                                y - 3,
                                                cstBg.getWidth() + 10, 
                                                cstBg.getHeight() + 6);
              
              BevelFrame frame = new BevelFrame(surface, 
                                                  bounds.x, bounds.y, 
                                               bounds.width, 
                                              bounds.height, 
                                              1, 
                                                 7, 
                                                 com.rennonex.graphics.RgbColor.BLACK, 
                                                 com.rennonex.graphics.RgbColor.WHITE, 170);
              frame.onTouchChanged(false);
              
              // pushes label into view if tooltip below
              if (bounds.y + bounds.height > surface.getHeight()) {
                  // Flips the box above the pointer, with its bottom 5 px over it.
                  bounds.y = sh - realY - bounds.height - 5;
              }
              
              // pushes label into view if tooltip out on the right
              if (bounds.x + bounds.width > surface.getWidth()) {
                  bounds.x = surface.getWidth() - bounds.width - 2;
              }
              
              
              // on overlap, move left or up, whichever needs the smaller shift
              Rectangle newBounds = bounds;
              // Each candidate moves in 10 px steps until isVisibleRect is false. The one needing
              // the smaller shift wins, and ties go to the upward move.
              if (anchor.isVisibleRect(bounds)) {
                  Rectangle newBoundsX = new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
                  while (anchor.isVisibleRect(newBoundsX)) {
                      newBoundsX.x -= 10;
                  }
                  
                  Rectangle newBoundsY = new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
                  while (anchor.isVisibleRect(newBoundsY)) {
                      newBoundsY.y -= 10;
                  }
                  
                  if (bounds.x - newBoundsX.x < bounds.y - newBoundsY.y) {
                      newBounds = newBoundsX;
                  } else {
                      newBounds = newBoundsY;
                  }
              }
              
              
              frame.setPosition(newBounds.x, newBounds.y);
              cstBg.setPosition(newBounds.x + 5, newBounds.y + 3);
          }
      }
    }
    
    /**
     * Identical references, including two nulls, count as equal; otherwise equals decides.
     */
    boolean sameText(String a, String b) {
        if (a != b) {
            if (a == null) {
                return b == null;
            } else {
                return a.equals(b);
            }
        } else {
            return true;
        }
    }

    /**
     * Run method, schedules tooltip updating every 200ms
     */
    @Override
    public void run() {
        // Once either group is detached, the task stops re-enqueueing itself, which ends the
        // cycle.
        if (screen.hasParent() && surface.hasParent()) {
            refresh();
            scheduler.enqueueAfter(this, 200);
        }
    }

}
