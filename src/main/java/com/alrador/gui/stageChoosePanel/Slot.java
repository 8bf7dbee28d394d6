/*
 * A scene2d Group that holds at most one Modul. It sizes the modul to the slot and keeps the
 * modul's back-reference and the parent SlotGroup's notifications in step. SetModul and
 * RemoveModul fix the order of calls. The group is told first, so every slot in it, this one
 * included, relays the change to its own modul. Then the modul hook runs, then the group's own
 * hook. Selection and unlock calls from the group go to the held modul and are ignored when the
 * slot is empty.
 */
package com.alrador.gui.stageChoosePanel;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class Slot  extends Group
{
	public String _id = "";
	private Modul _modul = null;
	public Filter _filter = null;
	public SlotGroup _parent;

	public Slot()
	{
		_filter = new Filter();
	}
	
	public Modul GetModul()
	{
		return _modul;
	}
	
	public String GetId()
	{
		return _id;
	}
	
	public boolean HasModul()
	{
		return _modul != null;
	}
	
	public boolean RemoveModul()
	{
		if(_modul != null)
		{
			removeActor(_modul);
			_modul._slot = null;
			// The back-reference is cleared before the hook, so OnRemovedFromSlot runs while the
			// modul's GetSlot returns null.
			_modul.OnRemovedFromSlot(this);
			
			if(null != _parent)
			{
				_parent.OnModulRemoved(_modul);
			}	
			
			if(null != _parent)
			{
				_parent._onModulRemoved(_modul);
			}	
			
			// _modul stays set through both group notifications, so this slot relays the removal
			// to the very modul being removed.
			_modul = null;
			return true;
		}
		
		return false;
	}

	public boolean SetModul(Modul slotModul)
	{
		// Any previous modul is removed first, with its full removal notifications, so the slot
		// never holds two.
		RemoveModul();
		
		_modul = slotModul;
		// Size is copied once here; a later resize of the slot is not passed on to the modul.
		_modul.setWidth(getWidth());
		_modul.setHeight(getHeight());

		_modul._slot = this;
		
		// With touch disabled on the modul, hits fall through to the slot, whose Clicker listener
		// performs selection.
		_modul.setTouchable(Touchable.disabled);

		addActor(_modul);

		if(null != _parent)
		{
			_parent.OnModulAdded(_modul);
		}	

		// _modul is already set when OnModulAdded runs, so the new modul also receives
		// OnOtherModulAdded for itself.
		_modul.OnAddedToSlot(this);

		if(null != _parent)
		{
			_parent._onModulSetted(_modul);
		}	

		// slotModul must not be null, since setWidth is called on it.
		return true;
	}
	
	public void drawDebug(ShapeRenderer shapeRenderer, BitmapFont _font, SpriteBatch _batch)
	{
		if(null != _modul)
		{
			_modul.drawDebug(shapeRenderer, _font, _batch);
		}
	}
	
	public void OnOtherModulRemoved(Modul modul)
	{
		if(null != _modul)
		{	
			_modul.OnOtherModulRemoved(modul);
		}
	}
	
	public void OnOtherModulAdded(Modul modul)
	{
		if(null != _modul)
		{	
			_modul.OnOtherModulAdded(modul);
		}
	}
	
	public SlotGroup GetSlotGroup()
	{
		return _parent;
	}
	
	public void _onSelect()
	{
		if(null != _modul)
		{
			_modul._onSelect();
		}
	}

	public void _onDeselect()
	{
		if(null != _modul)
		{
			_modul._onDeselect();
		}
	}
	
	public void _onUnlock()
	{
		if(null != _modul)
		{
			_modul._onUnlock();
		}
	}
}
