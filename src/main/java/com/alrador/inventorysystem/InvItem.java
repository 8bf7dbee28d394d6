package com.alrador.inventorysystem;

/**
 * Item that sits in at most one Slot (_owner). It can also own a SlotGroup of sub-slots added
 * through AddSlot.
 */
public class InvItem
{
    public Slot _owner = null;
    public SlotGroup _slotGroup = null;
    public Object _data = null;
    public Object _externData = null;

    public String type = "UNKNOWN";

    /**
     * Determines if item has parent or slot owner. Returns true when item has parent.
     */
    public boolean IsInsideSlot()
    {
        return _owner != null;
    }

    /**
     * Assign item to slot.
     * @param slot
     * @return true if successfully assigned.
     */
    public boolean Attach(Slot slot)
    {
        // An item already in a slot must Detach first, because Attach never moves it. Acceptance
        // is decided by slot.SetItem.
        if (_owner != null)
            return false;

        return slot.SetItem(this);
    }

    /**
     * Detach the item from parent.
     * @return true if item is detach, and false if item was not inside any slot.
     */
    public boolean Detach()
    {
        if (_owner != null)
        {
            // Returns true whenever an owner existed, regardless of what RemoveItem returns.
            _owner.RemoveItem();
            return true;
        }

        return false;
    }

    /**
     * Returns parent slot or null.
     */
    public Slot GetParent()
    {
        return _owner;
    }

    /**
     * Moving is not supported; always returns false.
     * @param destID
     */
    public boolean Move(int destID)
    {
        return false;
    }

    public boolean Move(int destSlotGroupID, int destID)
    {
        return false;
    }

    public void SetData(Object data)
    {
        _data = data;
    }

    public Object GetData()
    {
        return _data;
    }

    public Object GetExternData()
    {
        return _externData;
    }

    public <T> T GetExternData_generic()
    {
        // Unchecked cast, so a wrong T shows up as a ClassCastException at the caller.
        return (T)_externData;
    }

    public void SetExternData(Object o)
    {
        _externData = o;
    }

    /**
     * Determines is slot local item contains that slot.
     * @param slot
     */
    public boolean HasSlot(Slot slot)
    {
        if (_slotGroup == null)
        {
            return false;
        }

        return _slotGroup.IsExist(slot);
    }

    /**
     * Adds slot to the item's own slot group, creating the group if needed.
     * @param slot
     */
    public void AddSlot(Slot slot)
    {
        if (_slotGroup == null)
        {
            _slotGroup = new SlotGroup();
            // This back-reference is what lets IsSubItem find the parent item.
            _slotGroup._owner = this;
        }

        _slotGroup.AddSlot(slot);
    }

    public SlotGroup GetSlotGroup()
    {
        return _slotGroup;
    }

    public boolean IsSubItem()
    {
        // A sub-item sits in a slot whose group is owned by another item.
        if (_owner != null)
        {
            SlotGroup slotGroup = _owner.GetOwner();
            if (slotGroup != null)
            {
                InvItem parentItem = slotGroup.GetOwner();
                if (parentItem != null)
                {
                    return true;
                }
            }
        }

        return false;
    }

    public Slot GetOwner()
    {
        return _owner;
    }

    int id = -1;
}
