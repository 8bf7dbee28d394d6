/*
 * Holds an event type string and a target object set at construction; toString gives a short label
 * such as "Event::click - Ship", and "null" in place of the class name when there is no target.
 */
package com.alrador.ModulSystem.eventdispatcher;

public class Event
{
	Object _target = null;
	
	private String _type;

	public Event(String type, Object target)
	{
		_type = type;
		_target = target;
	}

	public String type()
	{
		return _type;
	}

	public Object target()
	{
		return _target;
	}

	public String toString()
	{
		return "Event::" + _type +" - " + (_target == null ? "null" : _target.getClass().getSimpleName());
	}
}
