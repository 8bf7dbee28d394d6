/*
 * Registers slot groups and slots and looks them up. A registered group gets the lowest numeric id
 * not yet used by groups of the same type name, a random UUID string and a back reference to this
 * system. A slot gets only a UUID string. Lookups scan the lists in registration order and return
 * the first match or null.
 */
package com.alrador.inventorysystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class InventorySystem
{

    /**
     * An empty type name collects every id. Ids are read from registered slot groups.
     */
    public List<Integer> GetSlotGroupIDList(String pType)
    {
        List<Integer> l = new ArrayList<Integer>();

        for (SlotGroup s : _slotGroups)
        {
            // The empty string matches every group. Otherwise names are compared with
            // Objects.equals, so null matches groups whose type name is null.
            if ("".equals(pType))
            {
                l.add(s._id);
            }
            else if (Objects.equals(pType, s.GetTypeName()))
            {
                l.add(s._id);
            }
        }

        return l;
    }

    public void UnRegisterSlotGroup(SlotGroup pSlotGroup)
    {
        boolean rez = this._slotGroups.remove(pSlotGroup);

        // The back reference is cleared only if the group was actually in the list.
        if (rez)
        {
            pSlotGroup._owner_invSys = null;
        }
    }

    public void UnRegisterSlot(Slot pSlot)
    {
        _slots.remove(pSlot);
    }

    public String createGUID()
    {
        // Concatenating with an empty string yields the UUID's standard text form.
        return UUID.randomUUID() + "";
    }

    public void RegisterSlotGroup(SlotGroup pSlotGroup)
    {
        // Ids are unique only within one type name; groups of another type may hold the same id.
        List<Integer> ilist = GetSlotGroupIDList(pSlotGroup.GetTypeName());

        // Find the lowest id not used yet.
        int found = 0;
        int freeId = 0;
        // Tries 0, 1, 2 and so on: with ids 0, 1 and 3 taken, freeId ends at 2.
        while (found == 0)
        {
            boolean taken = false;
            for (Integer i_list : ilist)
            {
                if (freeId == i_list)
                {
                    taken = true;
                    break;
                }
            }

            if (taken)
            {
                freeId = freeId + 1;
            }
            else
            {
                found = 1;
            }
        }

        pSlotGroup._id = freeId;
        // A fresh gid is created on each registration.
        pSlotGroup._gid = createGUID();
        pSlotGroup._owner_invSys = this;

        this._slotGroups.add(pSlotGroup);
    }

    public void RegisterSlot(Slot pSlot)
    {
        pSlot._gid = createGUID();

        this._slots.add(pSlot);
    }

    private List<Slot> _slots = new ArrayList<Slot>();
    private List<SlotGroup> _slotGroups = new ArrayList<SlotGroup>();

    public List<Slot> GetRegisteredSlots()
    {
        // Returns the live list, not a copy; GetRegisteredSlotGroups does the same.
        return _slots;
    }

    public List<SlotGroup> GetRegisteredSlotGroups()
    {
        return _slotGroups;
    }

    public Slot FindSlotByUniqueId(String pUniqueId)
    {
        for (int i = 0; i < _slots.size(); ++i)
        {
            if (Objects.equals(pUniqueId, _slots.get(i).GetUniqueIdentifier()))
            {
                return  _slots.get(i);
            }
        }

        return null;
    }

    public Slot FindSlotByGlobalUniqueId(String pGlobalUniqueId)
    {
        for (int i = 0; i < _slots.size(); ++i)
        {
            if (Objects.equals(pGlobalUniqueId, _slots.get(i).GetGlobalUniqueIdentifier()))
            {
                return  _slots.get(i);
            }
        }

        return null;
    }

    public List<InvItem> FindItems(String pTypeName)
    {
        List<InvItem> l = new ArrayList<InvItem>();

        // Only items held directly in registered slots are seen. An item's type defaults to
        // "UNKNOWN", so that name finds untyped items.
        for (int i = 0; i < _slots.size(); ++i)
        {
            InvItem item = _slots.get(i).GetItem();
            if (item != null)
            {
                if (Objects.equals(item.type, pTypeName))
                {
                    l.add(item);
                }
            }
        }

        return l;
    }

    /// Fields
    String _type;
}
