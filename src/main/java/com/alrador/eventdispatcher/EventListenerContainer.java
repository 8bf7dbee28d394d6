package com.alrador.eventdispatcher;

/**
 * Holds a listener in an EventListenerCollection, with its auto-remove flag.
 */
public class EventListenerContainer {
	
	private EventListener _listener = null;
	private boolean _autoRemove = false;
	
	public EventListenerContainer(EventListener listener) {
		_listener = listener;
	}
	
	public EventListener getListener() {
		return _listener;
	}
	
	public void enableAutoRemove(boolean autoRemove) {
		_autoRemove = autoRemove;
	}
	
	public boolean isAutoRemoveEnabled() {
		return _autoRemove;
	}
}
