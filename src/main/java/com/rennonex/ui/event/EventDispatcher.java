package com.rennonex.ui.event;

/**
 * Registers listeners for event types and dispatches events to them.
 */
public interface EventDispatcher {
  /**
   * Clean every reference to registered objects.
   * 
   */
  public void clear();


  /**
   * @param eventType the event type to register (the components needs to know
   * what to do with this event)
   * @param listener the component registering
   */
  public void register(int eventType, Object listener);


  /**
   * @param event the event dispatched
   */
  public void dispatch(Event event);


  /**
   * Unregisters the listener
   * 
   * @param listener the listener component to unregister
   */
  public void unregister(Object listener);
  
  /**
   * Given an array of event types, register each.
   */
  public void registerAll(int[] eventTypes, Object listener);
  
}
