package com.rennonex.ui.event;

/**
 * All handlers of a ButtonEvent must implement this interface.
 */
public interface ButtonListener {
  /**
   * EventManager ignores the returned value.
   */
  public boolean handle(ButtonEvent event);
}
