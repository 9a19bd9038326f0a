package com.rennonex.animation;

import com.rennonex.ui.widget.GuiObject;
import com.rennonex.ui.widget.TaskScheduler;
import com.rennonex.ui.widget.ValueListener;

/**
 * Animates a value through a sequence of keyframes.
 */
public class KeyframeAnimator extends Animator {
  /** An array of frames with format (time, startvalue, endvalue) */
  protected int[][] keyframes;
  /** Remember when the animator was started */
  protected int startTick, lastTick, elapsed;
  protected int keyIndex;
  protected int[] counters;
  boolean forceUpdate;
  protected ValueListener target;

  /**
   * Constructor for a value pulsing up and down; a negative pulse count pulses until stopped.
   */
  public KeyframeAnimator(TaskScheduler timeline, ValueListener target, boolean active, int period, int pulses) {
    this(timeline, target, active, (int[][])null);
    // Row 0 takes no time, sets counter 0 to pulses and moves on. Row 1 rises 0 to 255; row 2
    // falls back and jumps to row 1. The fall adds -1 to counter 0 and ends the animator at zero,
    // so pulses 3 gives three pulses. A negative count uses counter index -1, so no counter is
    // kept and the animator pulses until stopped.
    setKeyframes(
        new int[][] {{0, 0, 0, Integer.MAX_VALUE, -1, 0, -1, 0, pulses},
        {period / 2, 0, 255},
        {period / 2, 255, 0, 1, (pulses >= 0) ? 0 : -1, -1, -1}});
  }

  /**
   * Constructor with four keyframes: delay, fade in, full visible and fade out.
   * A negative fade out keeps the value.
   */
  public KeyframeAnimator(TaskScheduler timeline, ValueListener target, boolean active, int delay, int fadein, int fullvisible, int fadeout) {
    this(timeline, target, active, (int[][])null);
    setKeyframes(
        new int[][] {{delay, 0, 0}, {fadein, 0, 255},
        {fullvisible, 255, 255}, {clampNonNegative(fadeout), 255, (fadeout >= 0) ? 0 : 255}});
  }

  /**
   * Constructor with three keyframes: fade in, full visible and fade out.
   * A negative fade out keeps the value.
   */
  public KeyframeAnimator(TaskScheduler timeline, ValueListener target, boolean active, int fadein, int fullvisible, int fadeout) {
    this(timeline, target, active, (int[][])null);
    // With fadein 0 the first row starts at 255, so the value does not jump from 0.
    setKeyframes(new int[][] {{fadein, (fadein > 0) ? 0 : 255, 255}, {fullvisible, 255, 255},
        {clampNonNegative(fadeout), 255, (fadeout < 0) ? 255 : 0}});
  }

  /** Constructor with explicit keyframes. */
  public KeyframeAnimator(TaskScheduler timeline, ValueListener target, boolean active, int[][] keyframes) {
    super(timeline, 50, active);
    this.target = target;
    this.counters = new int[10];
    this.keyIndex = 0;
    this.elapsed = 0;
    // A negative startTick means the first visible step has not happened; that step sets both
    // ticks to its time.
    this.startTick = -1; // Not started yet!
    this.lastTick = -1;
    setKeyframes(keyframes);
  }

  private void setKeyframes(int[][] frames) {
    this.keyframes = frames;
  }
  
  private int clampNonNegative(int value) {
      return (value < 0) ? 0 : value;
  }

  private void applyStartValue() {
    // The start value is applied only to targets that are not GuiObjects or GuiObjects that still
    // have a parent.
    if (keyframes != null && target != null && (!(target instanceof GuiObject) || ((GuiObject)target).hasParent())) {
      target.onValue(keyframes[keyIndex][1]);
    }
  }

  @Override
  public void start() {
    applyStartValue();
    super.start();
  }

  /**
   * @return true = continue, false = die.
   */
  @Override
  protected boolean step(int now) {
     boolean res = false;
     // A detached GuiObject target ends the animator, and so does a hidden one unless forceUpdate
     // is set.
     if (this.target != null && (!(this.target instanceof GuiObject) ||
        (((GuiObject)this.target).hasParent() && (!((GuiObject)this.target).isHidden() || forceUpdate)))) {
        if (this.startTick < 0) {
           this.startTick = now;
           this.lastTick = now;
        }
        // elapsed is the time spent in the current row; surplus time carries over into following
        // rows.
        this.elapsed += now - lastTick;

        // Rows of length 0 are passed within the same step; rows of 3 entries simply go to the
        // next row.
        while (elapsed >= keyframes[keyIndex][0]) {
           // Default value for jumping to the following keyframe.
           int gotoKey = Integer.MAX_VALUE, counterIndex = -1;
           // Test the keyframe style: Enhanced or fixed.
           if (keyframes[keyIndex].length >= 4) {
              // Enhanced keyframes have 4 parameters and specify the
              // successor when the end value has been reached.
              // They optionally allow for specifying a conditional
              // counter control according to int format.
              gotoKey = keyframes[keyIndex][3];
              // Is there a counter and jump offset at all?
              if (keyframes[keyIndex].length >= 7) {
                 // Check counter index and modification value.
                 counterIndex = keyframes[keyIndex][4];
                 // Is counter index valid?
                 if (counterIndex >= 0 && counterIndex < 10) {
                    // Add the modification value to that counter.
                    int add = keyframes[keyIndex][5];
                    // Counter index [4] gets delta [5] added; at zero or below, the jump target
                    // becomes [6].
                    counters[counterIndex] += add;
                    // Jump to the alternative keyframe when the counter
                    // reaches zero or below.
                    if (counters[counterIndex] <= 0) {
                       gotoKey = keyframes[keyIndex][6];
                    }
                 }
                 // Handles the counter resets.
                 for (int pair = 0; pair * 2 + 9 <= keyframes[keyIndex].length; pair++) {
                    // From entry 7 on, pairs of (counter index, value) set counters; indices
                    // outside 0..9 are ignored.
                    counterIndex = keyframes[keyIndex][pair * 2 + 7];
                    if (counterIndex >= 0 && counterIndex < 10) {
                       int set = keyframes[keyIndex][pair * 2 + 8];
                       counters[counterIndex] = set;
                    }
                 }
              }
           }
           // Jump to the keyframe denoted; if the target frame index
           // is beyond the keyframe range, use the successor frame.
           if (gotoKey >= keyframes.length) {
              gotoKey = keyIndex + 1;
           }
           // Past the last keyframe or a negative target: end with the end value.
           if (gotoKey < 0 || gotoKey >= keyframes.length) {
              target.onValue(keyframes[keyIndex][2]);
              return res;
           }
           // The time left over from the finished row is carried into the next one.
           elapsed -= keyframes[keyIndex][0];
           keyIndex = gotoKey;
        }
        // This is a linear blend, multiplied before dividing. For example, row {200, 0, 255} at
        // elapsed 100 gives 127. A zero-length row never reaches this line, because the loop above
        // always passes it.
        target.onValue(keyframes[keyIndex][1] + (keyframes[keyIndex][2] - keyframes[keyIndex][1]) * elapsed / keyframes[keyIndex][0]);
        this.lastTick = now;
        res = true;
     }
     return res;
  }
}
