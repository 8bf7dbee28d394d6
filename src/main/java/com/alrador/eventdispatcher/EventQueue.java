package com.alrador.eventdispatcher;

import java.util.ArrayList;

class EventQueue {
	ArrayList<Event> events = new ArrayList<Event>();
	
	/**
	 * Adds an event to the queue
	 * 
	 * @param Event
	 */
	public void addEvent(Event e) {
		// Marks the event as queued before storing it.
		e.queueEvent();
		this.events.add(e);
	}
	
	/**
	 * Get all the queued events
	 * 
	 * @returns ArrayList<Event>
	 */
	public ArrayList getQueuedEvents() {
		// Returns the live list, so clearQueue empties it for callers as well.
		return events;
	}

	/**
	 * Get the queued events with the given name
	 * 
	 * @returns ArrayList<Event>
	 */
	public ArrayList getQueuedEvents(String type) {
		// Builds a new list on each call. Each queued event must have a non-null name.
		ArrayList queue = new ArrayList();
		for (Event e : events) {
			if (e.getName().equals(type)) {
				queue.add(e);
			}
		}
		
		return queue;
	}	
	
	/**
	 * Clears the event queue
	 */
	public void clearQueue() {
		this.events.clear();
	}	
}
