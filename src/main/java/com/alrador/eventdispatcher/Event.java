package com.alrador.eventdispatcher;

/**
 * An event by name. A listener may cancel it to stop the listeners after it; EventQueue marks it as
 * queued.
 */
public class Event {
	
	private String _name = null;
	private boolean _cancelled = false;
	private boolean _queued = false;
	
	public Event(String name) {
		_name = name;
	}
	
	public String getName() {
		return _name;
	}
	
	public void cancel() {
		_cancelled = true;
	}
	
	public boolean isCancelled() {
		return _cancelled;
	}
	
	public void queueEvent() {
		_queued = true;
	}
}
