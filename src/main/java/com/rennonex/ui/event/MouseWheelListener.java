package com.rennonex.ui.event;

/**
 * All mouse wheel listeners must implement this interface.
 */
public interface MouseWheelListener {
  /**
   * EventManager ignores the returned value.
   */
  public boolean handle(MouseWheelEvent event);
}
