package com.rennonex.ui.event;

import com.rennonex.util.Utils;

/**
 * A high level button related event that has some type (see event type static constants)
 * and some (optional) data associated.
 */
public class ButtonEvent extends Event {
  /**
   * Ids come from Utils.nextId when the class loads. Compare against these constants, not fixed
   * numbers.
   */
  public static final int PRESSED = Utils.nextId();
  public static final int RELEASED = Utils.nextId();
  public static final int CLICKED = Utils.nextId();

  public static final int ENTERED = Utils.nextId();
  public static final int EXITED = Utils.nextId();

  public static final int FOCUS_GAINED = Utils.nextId();
  public static final int FOCUS_LOST = Utils.nextId();

  public static final int ACTIVATED = Utils.nextId();


  public ButtonEvent(int type, Object data) {
    super(type, data);
  }


  /**
   * The cast matches canHandle. EventManager checks canHandle before it calls dispatch.
   */
  @Override
  protected void dispatch(Object handler) {
    ((ButtonListener) handler).handle(this);
  }


  @Override
  protected boolean canHandle(Object handler) {
    return handler instanceof ButtonListener;
  }


  @Override
  public String toString() {
    return "ButtonEvent[" + type + "]";
  }
}
