/*
 * Base event holding an int type and optional data, which is null from the one-argument
 * constructor; subclasses override canHandle and dispatch to target their own listener interface.
 */
package com.rennonex.ui.event;

/**
 * Base (abstract) class for all events.
 */
public abstract class Event{
	
	protected int type;
	private Object data;
	
	public Event(int type){
		this.type = type;
		this.data = null;
	}
	
	public Event(int type, Object data){
		this.type = type;
		this.data = data;
	}
	
	public int getType(){
		return type;
	}
	
	/**
	 * Handlers that canHandle rejects are skipped.
	 */
	protected void dispatch(Object handler){
		if(canHandle(handler)){
			((EventListener)handler).handle(this);
		}
	}
	
	
	public Object getData(){
		return data;
	}
	
	protected boolean canHandle(Object handler){
		return handler instanceof EventListener;
	}
	
	@Override
	public String toString(){
		return "Event["+type+"]";
	}
}
