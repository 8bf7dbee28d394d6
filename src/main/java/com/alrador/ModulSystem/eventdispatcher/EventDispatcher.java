/*
 * Wraps java.util.Observable so one object can both send and receive. dispatchEvent marks the
 * object changed and notifies every registered observer. update, called when this dispatcher
 * observes another one, routes Event payloads to handleEvent(Event) and any other payload to
 * handleEvent(Observable, Object), the two hooks subclasses override. dispose sends one last Event
 * with an empty type and null target, then drops all observers.
 */
package com.alrador.ModulSystem.eventdispatcher;

import java.util.Observable;
import java.util.Observer;

public class EventDispatcher extends Observable implements Observer 
{

	 private Object owner ;
	
	 public EventDispatcher()
     {
          this(null);
     }
	 
     public EventDispatcher(Object owner)
     {
         // A null owner, including the one from the no-argument constructor, makes the dispatcher
         // its own owner, so owner() never returns null.
         if (owner == null)
         {
             this.owner = this;
         }
         else
         {
             this.owner = owner;
         }
     }

     public Object owner()
     {
    	 return owner;
     }
     
     @SuppressWarnings("deprecation")
	@Override
     public void addObserver(Observer observer)
     {
          super.addObserver(observer);
     }
     
     @SuppressWarnings("deprecation")
	@Override
     public void deleteObserver(Observer observer)
     {
          super.deleteObserver(observer);
     }

     public void dispatchEvent(Event event)
     {
 		// Observable.notifyObservers does nothing unless the changed flag is set, so each dispatch
 		// sets it first; notifying clears it again.
 		setChanged();
 		super.notifyObservers(event);
     }

     public void dispatchEvent(Object data)
     {
 		setChanged();
 		super.notifyObservers(data);
     }

     public void dispose()
     {
          setChanged();
          notifyObservers(new Event("",null));
          deleteObservers();
     }

     /**
      * Final so the routing cannot be overridden; the instanceof check uses the runtime type, so
      * an Event sent through dispatchEvent(Object) still reaches handleEvent(Event).
      */
     @Override
     public final void update(Observable o, Object data)
     {
          if (data instanceof Event)
          {
              handleEvent((Event)data);
          }
          else
          {
              handleEvent(o, data);
          }
     }

     protected void handleEvent (Event e)
     {
          
     }

     protected void handleEvent(Observable o, Object data)
     {
          
     }

}
