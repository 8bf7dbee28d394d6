package com.alrador.eventdispatcher;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Listener container collection
 *
 */
public class EventListenerCollection {
	/**
	 * The listeners array list
	 */
	private ArrayList<EventListenerContainer> listeners = null;
	
	/**
	 * Default contructor
	 */
	public EventListenerCollection() {
			listeners = new ArrayList<EventListenerContainer>();
	}
	
	/**
	 * Add an listener to the listeners array list
	 * 
	 * @param   EventListener
	 * @returns Integer (the number of listeners after adding)
	 */
	public int addListener(EventListener listener, boolean autoRemoveEnabled) {
		// Adding the same listener twice gives it two containers. The returned count minus one is
		// the new index only until an earlier entry is removed.
		EventListenerContainer container = new EventListenerContainer(listener);
		container.enableAutoRemove(autoRemoveEnabled);
		listeners.add(container);	
		
		return listeners.size();
	}
	
	/**
	 * Propagate the event to the listeners
	 * 
	 * @param   Event (the event to propagate)
	 * @returns Event (the event that was propagated)
	 */
	public Event propagate(Event event) throws Exception {
        // Auto-removals are collected and applied after the loop so the list is not changed while
        // it is indexed. Listeners skipped by a cancel, or by an exception, are not removed.
        ArrayList <EventListener> autoRemoves = new ArrayList<EventListener>();
        for (int i = 0; i < listeners.size(); i++) {
            EventListenerContainer container = listeners.get(i);
            container.getListener().handleEvent(event);

            if (container.isAutoRemoveEnabled()) {
                autoRemoves.add(container.getListener());
            }

            if (event.isCancelled()) break;
        }
        for (EventListener autoRemove : autoRemoves) {
            // This removes the first container whose listener matches. With duplicates, that may
            // not be the one that ran.
            removeListener(autoRemove);
        }
        return event;
	}
	
	/**
	 * Remove an event given by the Integer id
	 * 
	 * @param   Integer id
	 * @returns EventListenerContainer the container that was removed
	 */
	public EventListenerContainer removeListener(int id) {
		// The id is a list position that shifts after removals. An id out of range throws
		// IndexOutOfBoundsException.
		return listeners.remove(id);
	}
	
	/**
	 * Remove an event by the className
	 * 
	 * @param   String className
	 * @returns EventListenerContainer the container that was removed
	 */
	public EventListenerContainer removeListener(String className) {
		//loop getting class names
		//if we find a container return remove else return null
		for (EventListenerContainer c : listeners) {
			// Matches the full class name and removes only the first match.
			if (c.getListener().getClass().getName().equals(className)) {
				// Removing inside the for-each works only because the return follows immediately.
				listeners.remove(c);
				return c;
			}
		}
		
		return null;
	}
	
	/**
	 * Remove an event by the EventListener instance
	 * 
	 * @param   EventListener instance
	 * @returns EventListenerContainer the container that was removed
	 */
	public EventListenerContainer removeListener(EventListener instance) {
		//loop comparing listeners
		//if we find a container return remove else return null
		for (EventListenerContainer c : listeners) {
			if (c.getListener().equals(instance)) {
				listeners.remove(c);
				return c;
			}
		}
		
		return null;
	}	
	
	/**
	 * Removes all listeners
	 */
	public void removeAllListeners() {
		listeners.clear();
	}
	
	/**
	 * Return the iterator
	 * 
	 * @returns EventListenerContainer iterator
	 */
	public Iterator iterator() {
		return listeners.iterator();
	}
}
