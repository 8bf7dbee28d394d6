package com.alrador.eventdispatcher;

import java.util.HashMap;

/**
 * Keeps one EventListenerCollection per event name and hands each triggered event to the
 * collection of its name.
 */
public class EventDispatcher {
	
	private HashMap<String, EventListenerCollection> _listeners = new HashMap<String, EventListenerCollection>();
	
	public int addListener(String name, EventListener listener) {
		EventListenerCollection collection = _listeners.get(name);
		if(collection == null) {
			collection = new EventListenerCollection();
			_listeners.put(name, collection);
		}
		return collection.addListener(listener, false);
	}
	
	/**
	 * An event without listeners is returned as it came.
	 */
	public Event triggerEvent(Event event) throws Exception {
		EventListenerCollection collection = _listeners.get(event.getName());
		if(collection == null) {
			return event;
		}
		return collection.propagate(event);
	}
}
