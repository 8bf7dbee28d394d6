/*
 * A scene2d Group that owns Slots keyed by id, tracks the selected one and broadcasts modul
 * changes to every slot. AddSlot makes the slot a child, links it back to this group and attaches
 * a Clicker, so a click calls SelectSlot, which deselects the previous slot before selecting the
 * new one. Slot.SetModul and Slot.RemoveModul call OnModulAdded and OnModulRemoved to reach all
 * slots, then the empty _onModulSetted and _onModulRemoved hooks that subclasses may override.
 * FindSlots picks slots by a two-way bit test against a Filter.
 */
package com.alrador.gui.stageChoosePanel;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class SlotGroup extends Group
{
	protected HashMap<String, Slot> _slotsMap = new HashMap<String, Slot>();
	
	public Slot _currentSelectedSlot = null;
	
	public boolean AddSlot(Slot slot)
	{
		return AddSlot(slot, true);
	}
	
	public boolean AddSlot(Slot slot, boolean generateId)
	{
		if(generateId == true)
		{
			// A fresh random id replaces the slot's _id; with generateId false the caller's id is
			// kept, and a duplicate id replaces the earlier slot in the map while both stay
			// children.
			slot._id = UUID.randomUUID().toString();
		}
		
		slot._parent = this;
		
		addActor(slot);

		_slotsMap.put(slot.GetId(), slot);
		
		slot.addListener(new Clicker(slot));

		return true;
	}
	
	public Collection<Slot> GetSlotMap()
	{
		// Returns a live view of the map values, ordered by HashMap rather than by insertion.
		return _slotsMap.values();
	}
	
	public class Clicker extends ClickListener
	{
		private Slot _slot = null;
		
		public Clicker(Slot slot)
		{
			_slot = slot;
		}
		
		@Override
		public void clicked(InputEvent event, float x, float y)
		{
			System.out.println(".sas");
			SelectSlot(_slot);
		}
	}
	
	public void _onModulRemoved(Modul modul)
	{
		
	}
	
	public void _onModulSetted(Modul modul)
	{
		
	}

	
	public void SelectSlot(Slot slot)
	{
		// Selecting the slot that is already selected does nothing; passing null only clears the
		// selection.
		if(_currentSelectedSlot != slot)
		{
			DeselectSlot();

			_currentSelectedSlot = slot;

			if (null != _currentSelectedSlot)
			{
				_currentSelectedSlot._onSelect();
			}
		}
	}

	public void DeselectSlot()
	{
		if (null != _currentSelectedSlot)
		{
			_currentSelectedSlot._onDeselect();
			_currentSelectedSlot = null;
		}
	}

	public List<Slot> FindSlots(Filter filter)
	{
		List<Slot> result = new ArrayList<Slot>();
		
		for (Slot slot : _slotsMap.values())
		{
			{
				// A slot matches only when each side's mask covers the other's category, e.g. slot
				// category 0x0002 and mask 0xffff against filter category 0x0001 and mask 0x0002
				// match, but a filter mask of 0x0001 gives 2 & 1 = 0 and no match.
				boolean a = ((slot._filter.maskBits & filter.categoryBits) != 0) && ((slot._filter.categoryBits & filter.maskBits) != 0);
				
				if (a == true)
				{
					result.add(slot);
				}
			}
		}
		
		return result;
	}
	
	public void OnModulRemoved(Modul modul)
	{
		// Every slot, including the one that triggered the call, forwards to its own modul.
		for (Slot slot : _slotsMap.values())
		{
			slot.OnOtherModulRemoved(modul);
		}
	}
	
	public void OnModulAdded(Modul modul)
	{
		for (Slot slot : _slotsMap.values())
		{
			slot.OnOtherModulAdded(modul);
		}
	}
	
	public Slot GetSlotById(String slotId)
	{
		// Returns null for an unknown id.
		return _slotsMap.get(slotId);
	}

	public void drawDebug(ShapeRenderer shapeRenderer, BitmapFont _font, SpriteBatch _batch)
	{
		for (Slot slot : _slotsMap.values())
		{
			slot.drawDebug(shapeRenderer, _font, _batch);
		}
	}
}
