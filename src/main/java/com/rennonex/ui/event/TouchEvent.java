/*
 * Touch event carrying x, y and a pointer id, with no data; only TouchListener handlers accept it.
 */
package com.rennonex.ui.event;

import com.rennonex.util.Utils;

/**
 * Low level touch event.
 */
public class TouchEvent extends Event {
    public static final int TOUCH_BEGAN = Utils.nextId();
    public static final int TOUCH_MOVED = Utils.nextId();
    public static final int TOUCH_ENDED = Utils.nextId();
    public static final int TOUCH_CANCELLED = Utils.nextId();

  int x;
  int y;
  /**
   * Set by the constructor and returned unchanged by getPointerId.
   */
  int pointerId;
  
  public TouchEvent(int type, int x, int y, int pointerId) {
    super(type);
    this.x = x;
    this.y = y;
    this.pointerId = pointerId;
  }

  
  /**
   * Casts without checking; EventManager confirms canHandle before calling this, so a handler of
   * another type never gets here.
   */
  @Override
  protected void dispatch(Object handler) {
    ((TouchListener)handler).handle(this);
  }
  
  
  @Override
  protected boolean canHandle(Object handler) {
    return handler instanceof TouchListener;
  }
  
  
  public int getX() {
    return x;
  }


  public int getY() {
    return y;
  }


public int getPointerId() {
	return pointerId;
}
  
  
  @Override
  public String toString() {
    return "TouchEvent[" + type + "]";
  }
}
