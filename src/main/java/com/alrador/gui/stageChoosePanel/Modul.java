/*
 * Abstract base for an actor placed inside a Slot. It passes selection, deselection and unlock
 * notifications first to its own abstract hook and then to each registered listener. Slot sets
 * _slot when adding the modul and clears it when removing it, so GetSlotGroup works only while the
 * modul sits in a slot. The other hooks are empty defaults that subclasses may override.
 */
package com.alrador.gui.stageChoosePanel;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.ModulSystem.eventdispatcher.Event;

import java.util.ArrayList;
import java.util.List;

public abstract class Modul extends Group
{
	public interface IModulListener
	{
		public void OnSelect();
		public void OnDeselect();
		public void OnUnlock();
	}
	
	public Slot _slot = null;
	
	public SlotGroup GetSlotGroup()
	{
		// Throws NullPointerException when the modul is not in a slot, since _slot is then null.
		return _slot.GetSlotGroup();
	}
	
	public Slot GetSlot()
	{
		return _slot;
	}
	
	public void drawDebug(ShapeRenderer shapeRenderer, BitmapFont _font, SpriteBatch _batch)
	{
		
	}

	public List<IModulListener> _listener = new ArrayList<IModulListener>();

	public void AddModulListener(IModulListener modulListener)
	{
		_listener.add(modulListener);
	}
	
	public void RemoveModulListener(IModulListener modulListener)
	{
		_listener.remove(modulListener);
	}
	
	public void _onSelect()
	{
		// The subclass hook runs before any listener is notified; the same order holds for
		// deselect and unlock.
		OnSelected();
		for(IModulListener l : _listener)
		{
			l.OnSelect();
		}
	}

	public void _onDeselect()
	{
		OnDeselected();
		for(IModulListener l : _listener)
		{
			l.OnDeselect();
		}
	}
	
	public void _onUnlock()
	{
		OnUnlock();
		for(IModulListener l : _listener)
		{
			l.OnUnlock();
		}
	}
	
	public void Activate(boolean b)
	{
		
	}
	
	public abstract void OnSelected();

	public abstract void OnDeselected();
	
	public abstract void OnUnlock();
	
	public void OnAddedToSlot(Slot slot)
	{
		
	}

	public void OnRemovedFromSlot(Slot slot)
	{
		
	}
	
	public void OnOtherModulAdded(Modul modul)
	{
		
	}

	public void OnOtherModulRemoved(Modul modul)
	{
		
	}
	
	public void OnEvent(Event event)
	{
		
	}
}
