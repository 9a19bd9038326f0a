/*
 * Pairs a handler with its data filter; null data matches all events.
 */
package com.rennonex.ui.event;

public class HandlerEntry {
  public Object data;
  public Object handler;

  public HandlerEntry(Object data, Object handler) {
    this.data = data;
    this.handler = handler;
  }
}
