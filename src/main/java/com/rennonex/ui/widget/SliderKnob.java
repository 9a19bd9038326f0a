package com.rennonex.ui.widget;

import com.rennonex.d.a.listeners.TransitionListener;
import com.rennonex.d.a.text.ButtonState;
import com.rennonex.util.MathUtil;

import java.util.Vector;

/**
 * Sprite that works as a slider. The image can be multi row, each row is a state: 1-normal,
 * 2-enabled, 3-down. A skin with four rows fills all the states. The height of one
 * row is used as the sprite height.
 *
 */
public class SliderKnob extends StatefulSprite {
  private int minValue, maxValue, lastValue;
  private final Vector transitionListeners;
  
  /**
   * Create a slider, use (max-min) to setup the slider range. The clip rect
   * is set to the range the knob can move in
   * @param parent
   * @param skin
   * @param x
   * @param y
   * @param width
   * @param min
   * @param max
   */
  public SliderKnob(Group parent, ImageAsset skin, int x, int y, int width, int min, int max) {
    // y is the knob's centre; its top is half a row above.
    super(parent, x,y-(skin.getPixelHeight()/(skin.getRows()*2)));
    int skinWidth=skin.getPixelWidth();
    int skinHeight=skin.getPixelHeight()/skin.getRows();
    transitionListeners = new Vector();
    // Rows 1 to 3 are mapped one per state, and four rows fill all states. Any other row count
    // sets no tiles.
    if (skin.getRows() == 1) {
      this.setTiles(skin, new ButtonState[] {
        ButtonState.NORMAL
      });
    }
    if (skin.getRows() == 2) {
      this.setTiles(skin, new ButtonState[] {
        ButtonState.NORMAL, ButtonState.ENABLED
      });
    }
    if (skin.getRows() == 3) {
      this.setTiles(skin, new ButtonState[] {
        ButtonState.NORMAL, ButtonState.ENABLED, ButtonState.DOWN
      });
    }
    if (skin.getRows() == 4) {
      this.fillWithTiles(skin);
    }
    this.setHoldingState(true, false, 0, 0);
    // Travel is width - skinWidth + 1 pixels, so the knob stays within width; the clip height is
    // 0.
    this.setClipRect(x, y - skinHeight / 2, width - skinWidth + 1, 0);
    this.minValue = min;
    this.maxValue = max;
    this.lastValue = min;
  }

  /**
   * Clip rect must be setup correctly!
   * @return the current slider value
   */
  private int computeValue() {
    int diff = this.getX() - this.getClipX();
    int dim = this.getClipWidth();
    int value = this.minValue;
    // An empty clip or a position at or left of its start gives min, and a position at or past the
    // end gives max. For example, clip 100, range 0..50 and diff 30 give 15.
    if ((dim > 0) && (diff > 0)) {
      if (diff >= dim) {
        value = this.maxValue;
      }
      else {
        value += MathUtil.round((double) (diff * (this.maxValue - this.minValue)) / dim);
      }
    }
    return value;
  }

  /**
   * Set the slider position to the desired value. The method will not do any work in the following situations:<br>
   * - if range size eq 0<br>
   * - value is smaller then min range<br>
   * - value is greater then max range
   * @param value
   */
  public void setValue(int value) {
    // Returns for a value outside the range in either direction (min may exceed max) or for an
    // empty range.
    if (((this.maxValue > this.minValue) && ((value < this.minValue) || (value > this.maxValue))) || ((this.minValue > this.maxValue) && ((value < this.maxValue) || (value > this.minValue))) || (this.maxValue - this.minValue == 0)) {
      return;
    }
    // The integer division truncates, and the +1 offsets computeValue's rounding. For example,
    // clip 100, range 0..30 and value 10 give 33, then 34.
    int relValue = this.getClipWidth() * (value - this.minValue);
    relValue /= this.maxValue - this.minValue;
    // computeValue sometimes causes rounding errors
    relValue++;
    int cv = value == this.minValue ? 0 : relValue;
    // super.setPosition avoids recomputing the value from pixels; lastValue takes the requested
    // value directly.
    super.setPosition(cv + this.getClipX(), this.getY());
    if (value != this.lastValue) {
      this.lastValue = value;
      for (int i = 0; i < transitionListeners.size(); i++) {
        TransitionListener l = (TransitionListener) transitionListeners.elementAt(i);
        l.onValueChanged(this);
      }
    }
  }

  /**
   * Set the position and compute value
   */
  @Override
  public void setPosition(int x, int y) {
    super.setPosition(x, y);
    int newValue = this.computeValue();
    if (newValue != this.lastValue) {
      this.lastValue = newValue;
      for (int i = 0; i < this.transitionListeners.size(); i++) {
        TransitionListener l = (TransitionListener) this.transitionListeners.elementAt(i);
        l.onValueChanged(this);
      }
    }
  }

  /**
   * Unattach all listeners
   */
  @Override
  protected void detach(int index, boolean scheduleRepaint) {
    super.detach(index, scheduleRepaint);
    // Listeners are dropped with the sprite.
    transitionListeners.setSize(0);
  }

  /**
   * Add a listener to the slider
   * @param listener
   */
  public void addListener(TransitionListener listener) {
    transitionListeners.addElement(listener);
  }

  /**
   * @return The last computed value
   */
  public int getValue() {
    return this.lastValue;
  }

  /**
   * Set the location on the screen. Compute the value and notify the listeners
   * @param x
   * @param y
   */
  @Override
  public void setLocation(int x, int y) {
    super.setLocation(x, y);
    int newValue = this.computeValue();
    if (newValue != this.lastValue) {
      this.lastValue = newValue;
      for (int i = 0; i < this.transitionListeners.size(); i++) {
        TransitionListener l = (TransitionListener) this.transitionListeners.elementAt(i);
        l.onValueChanged(this);
      }
    }
  }

  /**
   * Set a new range to the slider and restore the current value in it.
   * @param min
   * @param max
   */
  public void setRange(int min, int max) {
    int old = this.getValue();
    this.minValue = min;
    this.maxValue = max;
    // If the old value falls outside the new range, setValue returns early and the position and
    // value stay unchanged.
    this.setValue(old);
  }

  /**
   * Recompute the value; when it changed, notify the listeners after the state change
   */
  @Override
  protected void notifyStateChanged() {
    // lastValue is updated before super.notifyStateChanged, so its listeners already read the new
    // value; onValueChanged follows.
    int newValue = this.computeValue();
    if (newValue != this.lastValue) {
      this.lastValue = newValue;
      super.notifyStateChanged();
      for (int i = 0; i < this.transitionListeners.size(); i++) {
        TransitionListener l = (TransitionListener) this.transitionListeners.elementAt(i);
        l.onValueChanged(this);
      }
    }
    else {
      super.notifyStateChanged();
    }
  }

  /**
   * Send an onReleased event to the listeners
   */
  @Override
  protected void notifyReleased() {
    super.notifyReleased();
    for (int i = 0; i < this.transitionListeners.size(); i++) {
      TransitionListener l = (TransitionListener) this.transitionListeners.elementAt(i);
      l.onReleased(this);
    }
  }
}
