/*
 * Keeps, for each event type, a list of handler entries keyed by the type's decimal string, and
 * delivers an event to each entry whose data filter matches. register adds an unfiltered entry,
 * addHandler a filtered one, and unregister removes a handler from every type. clear drops both
 * tables, so it must be the last call.
 */
package com.rennonex.ui.event;

import com.rennonex.logging.Log2;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Dispatches events to the handlers registered for their type and,
 * optionally, their data.
 */
public class EventManager implements EventDispatcher {

	private Hashtable handlersByType = new Hashtable();
	private Vector registry = new Vector();

	@Override
	public void clear() {
		handlersByType = null;
		registry = null;
	}


	@Override
	public void register(int type, Object handler) {
		this.addHandler(type, null, handler);
	}

	public void addHandler(int type, Object data, Object handler) {
		Vector existingHandlers = (Vector) handlersByType.get(Integer
				.toString(type));
		if (existingHandlers == null) {
			existingHandlers = new Vector();
		}
		// Entries are appended with no duplicate check, so a handler registered twice gets each
		// event twice.
		existingHandlers.add(new HandlerEntry(data, handler));
		handlersByType.put(Integer.toString(type), existingHandlers);
	}

	@Override
	public void dispatch(Event event) {
		Vector handlers = (Vector) handlersByType.get(Integer.toString(event
				.getType()));
		HandlerEntry entry = null;
		if (handlers != null) {
			for (int n = 0; n < handlers.size(); n++) {
				entry = (HandlerEntry) handlers.elementAt(n);
				// A null filter matches every event of the type; otherwise the filter must equal
				// the event's data.
				if (entry.data != null && entry.data.equals(event.getData())
						|| entry.data == null) { // handles only events of
													// correct data
					if (event.canHandle(entry.handler)) {
						event.dispatch(entry.handler);
					} else {
						Log2.checkCondition(false,
								"Event/Handler incompatibility detected!");
					}
				}
			}
		}
	}

	@Override
	public void unregister(Object listener) {
		Vector newlist = null;
		String key = null;
		Enumeration it = handlersByType.keys();
		while (it.hasMoreElements()) {
			key = (String) it.nextElement();
			Vector values = (Vector) handlersByType.get(key);
			// Each list is replaced by a new Vector, so a dispatch loop already running keeps
			// walking the old list.
			newlist = new Vector();
			if (values != null) {
				for (int n = 0; n < values.size(); n++) {
					HandlerEntry entry = (HandlerEntry) values.elementAt(n);
					// Matching is by reference identity, so a distinct but equal handler stays
					// registered.
					if (entry.handler != listener) {
						newlist.add(entry);
					}
				}
				handlersByType.put(key, newlist);
			}
		}
	}


	@Override
	public void registerAll(int[] events, Object handler) {
        for (int n = 0; n < events.length; n++) {
            register(events[n], handler);
        }
	}
}
