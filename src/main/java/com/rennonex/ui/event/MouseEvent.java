/*
 * Mouse event carrying x, y and a button number, with no data; only MouseListener handlers accept
 * it.
 */
package com.rennonex.ui.event;

import com.rennonex.util.Utils;

/**
 * Low level mouse event with x,y position.
 */
public class MouseEvent extends Event {
  public static final int MOUSE_PRESSED = Utils.nextId();
  public static final int MOUSE_RELEASED = Utils.nextId();
  public static final int MOUSE_MOVED = Utils.nextId();
  public static final int MOUSE_DRAGGED = Utils.nextId();
  public static final int MOUSE_CLICKED = Utils.nextId();

  /**
   * Package-private, so the subclass and this package read these fields directly.
   */
  int x;
  int y;
  int button;
  
  
  public MouseEvent(int type, int x, int y, int button) {
    super(type);
    this.x = x;
    this.y = y;
    this.button = button;
  }

  
  /**
   * Casts without its own check; EventManager calls canHandle first, so only a MouseListener
   * reaches this cast.
   */
  @Override
  protected void dispatch(Object handler) {
    ((MouseListener)handler).handle(this);
  }
  
  
  @Override
  protected boolean canHandle(Object handler) {
    return handler instanceof MouseListener;
  }
  
  
  public int getX() {
    return x;
  }


  public int getY() {
    return y;
  }
  
  
  public int getButton() {
    return button;
  }
  
  
  @Override
  public String toString() {
    return "MouseEvent[" + type + "]";
  }
}
