/*
 * Mouse wheel event carrying position, rotation, scroll unit and scroll amount, with the inherited
 * button set to 0.
 */
package com.rennonex.ui.event;

import com.rennonex.util.Utils;

/**
 * Low level mouse wheel event.
 */
public class MouseWheelEvent extends MouseEvent {
  public static final int MOUSE_WHEEL = Utils.nextId();

  int wheelRotation;
  int scrollUnit, scrollAmount;
  

  public MouseWheelEvent(int type, int x, int y, int rotation, int scrollunit, int scrollAmount) {
    super(type, x, y, 0);
    this.wheelRotation = rotation;
    this.scrollUnit = scrollunit;
    this.scrollAmount = scrollAmount;
    
  }


  @Override
  protected void dispatch(Object handler) {
    ((MouseWheelListener) handler).handle(this);
  }


  /**
   * Replaces the MouseListener test, so a handler that implements only MouseListener is refused
   * and EventManager reports an incompatibility.
   */
  @Override
  protected boolean canHandle(Object handler) {
    return handler instanceof MouseWheelListener;
  }


  public int getWheelRotation() {
    return wheelRotation;
  }


  public int getScrollUnit() {
    return scrollUnit;
  }


  public int getScrollAmount() {
    return scrollAmount;
  }
  

  @Override
  public String toString() {
    return "MouseWheelEvent[" + type + "]";
  }
}
