/*
 * Holds slots keyed by their id and relays module changes in two directions. OnModulAdded and
 * OnModulRemoved pass a change to every slot in the group, while _onModulSetted and
 * _onModulRemoved pass it up to the owning Tile. Slot.SetModule and Slot.RemoveModule call both
 * kinds, and the Find methods are filtered scans over the same map.
 */
package com.alrador.ModulSystem;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class SlotGroup extends Group {

    /**
     * Set by Tile.CreateSlotGroup; while it is null, upward notices are dropped.
     */
    public Tile _parent = null;

    /**
     * Keyed by slot id; iteration order is unspecified, and that order sets both broadcast and
     * search order.
     */
    protected HashMap<String, Slot> _slots = new HashMap<>();


    /**
     * Slots with an empty id, or with an id already present, are silently ignored, so the first
     * slot with a given id wins; only accepted slots get _parent and join the scene.
     */
    public void AddSlot(Slot slot)
    {
        String slotId = slot.GetId();
        if("".equals(slotId))
            return;

        if(_slots.containsKey(slotId))
            return;

        slot._parent = this;
        addActor(slot);
        _slots.put(slotId,slot);
    }

    /**
     * Returns the map's live values view, so slots added later show up in it.
     */
    public Collection<Slot> GetSlots()
    {
        return _slots.values();
    }


    /**
     * The bit test runs both ways. For example, a slot with category 0x1 and mask 0x2 matches a
     * filter with category 0x2 and mask 0x1, because 0x2&0x2 and 0x1&0x1 are both nonzero; if
     * either mask misses the other side's category, the slot is skipped.
     */
    public List<Slot> FindSlots(Filter filter)
    {
        List<Slot> slotList = new ArrayList<Slot>();
        for(Slot slot : _slots.values())
        {
            if ( (slot._filter.maskBits & filter.categoryBits) != 0 && (slot._filter.categoryBits & filter.maskBits) != 0) {
                slotList.add(slot);
            }
        }
        return slotList;
    }

    /**
     * The slot the module came from is included in the broadcast.
     */
    public void OnModulRemoved(Modul modul)
    {
        for(Slot slot : _slots.values())
        {
            slot.OnOtherModulRemoved(modul);
        }
    }

    public void OnModulAdded(Modul modul)
    {
        for(Slot slot : _slots.values())
        {
            slot.OnOtherModulAdded(modul);
        }
    }

    public Slot GetSlotById(String id)  {
        return _slots.get(id);
    }

    /**
     * Empty slots are skipped, and the type must match exactly.
     */
    public  List<Slot> FindSlotsByModulType(Modul.ModulType modulType) {
        List<Slot> foundSlots = new ArrayList<Slot>();
        for (Slot slot : _slots.values())
        {
            Modul m = slot.GetModul();
            if( m != null && m.GetType() == modulType)
                foundSlots.add(slot);
        }
        return foundSlots;
    }



    public void drawDebug(ShapeRenderer shapeRenderer, BitmapFont font, SpriteBatch spriteBatch)
    {
        for(Slot slot : _slots.values())
        {
            slot.drawDebug(shapeRenderer,font,spriteBatch);
        }
    }

    /**
     * Forwards to the Tile, which notifies its listeners and then its TileGroup.
     */
    public void _onModulSetted(Modul modul){
        if(_parent != null) {
            _parent.onModulAdded(modul);
        }
    }
    public void _onModulRemoved(Modul modul){
        if(_parent != null) {
            _parent.onModulRemoved(modul);
        }
    }
}
