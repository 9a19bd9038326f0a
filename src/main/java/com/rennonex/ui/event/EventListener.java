package com.rennonex.ui.event;

/**
 * All listeners for generic events must implement this interface.
 */
public interface EventListener {
  /**
   * EventManager ignores the returned value.
   */
  public boolean handle(Event event);
}
