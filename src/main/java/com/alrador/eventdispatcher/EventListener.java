package com.alrador.eventdispatcher;

/**
 * Base Listener Interface
 * All listeners must implement this interface
 * 
 */
public interface EventListener {
	/**
	 * An exception thrown here leaves propagate and skips the remaining listeners.
	 */
	public void handleEvent(Event event) throws Exception;
}
