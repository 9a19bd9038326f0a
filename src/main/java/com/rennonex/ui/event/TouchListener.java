package com.rennonex.ui.event;

/**
 * All touch listeners must implement this interface.
 */
public interface TouchListener {
  /**
   * EventManager ignores the returned value.
   */
  public boolean handle(TouchEvent event);
}
