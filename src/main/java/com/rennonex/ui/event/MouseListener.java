package com.rennonex.ui.event;

/**
 * All mouse listeners must implement this interface.
 */
public interface MouseListener {
  /**
   * EventManager ignores the returned value.
   */
  public boolean handle(MouseEvent event);
}
