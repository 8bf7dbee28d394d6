/*
 * One inventory position that holds at most one InvItem and belongs to a SlotGroup. Placing and
 * removing an item goes through slot listeners that may veto, then tell them that the item was
 * attached or detached. Swap listeners decide whether a transfer from another slot is accepted.
 * Identifiers are built from the owning group's identifier plus this slot's type name and id.
 */
package com.alrador.inventorysystem;

import java.util.ArrayList;
import java.util.List;

/**Slots are the place holder of container and they can keep items
 */
public class Slot
{
    public static interface ISlotListener
    {
        boolean OnItemAdded(InvItem item);
        void OnItemAttached(InvItem item);
        boolean OnItemRemoved(InvItem item);
        void OnItemDetached(InvItem item);
    }
    public static interface ISwapListener
    {
        boolean OnItemSwap(Slot slot);
    }
    public int _id = -1;
    public SlotGroup _owner;
    public InvItem _item=  null;
    private Object _externData = null;
    private List<ISlotListener> _slotListener = null;
    private List<ISwapListener> _swapListener = null;
    public Slot()
    {
        this._slotListener = new  ArrayList<ISlotListener>();
        this._swapListener = new  ArrayList<ISwapListener>();
    }

    /**
     * Stops at the first listener that refuses, so later listeners are not asked; it calls
     * OnItemAdded just as SetItem does, so listeners must allow being asked without a placement
     * following.
     */
    public boolean CheckLegit(InvItem item)
    {

        for(int i=0;i < _slotListener.size();i++)
        {
            if(_slotListener.get(i).OnItemAdded(item)== false)
            {
                return false;
            }
        }
        return true;
    }

    public InvItem GetItem()
    {
        return _item;
    }
    public boolean HasItem()
    {
        if(_item!= null)
            return true;
        return false;
    }

    /**
     * Fails when the slot is occupied or any listener refuses. Unlike CheckLegit, every listener
     * is asked even after a refusal.
     */
    public boolean SetItem(InvItem item)
    {
        if(_item== null)
        {

            boolean result = true;
            for(int i=0;i < _slotListener.size();i++)
            {
                if(_slotListener.get(i).OnItemAdded(item)== false)
                {
                    result = false;
                }
            }
            if(result == false)
            {
                return false;
            }

            // Detach is called before this slot takes the item and sets itself as the item's
            // owner.
            item.Detach();

            _item = item;
            _item._owner=this;
            for(int i=0;i < _slotListener.size();i++)
            {
                _slotListener.get(i).OnItemAttached(item);
            }
            return true;
        }
        return false;
    }
    /**
     * Returns null both for an empty slot and for a vetoed removal; a veto leaves the item and its
     * owner untouched.
     */
    public InvItem RemoveItem()
    {
        if(_item!=null)
        {
            boolean result = true;
            for(int i=0;i < _slotListener.size();i++)
            {
                if(_slotListener.get(i).OnItemRemoved(_item)==false)
                {
                    result = false;
                }
            }
            if(result == false)
            {
                return null;
            }
            _item._owner = null;
        }
        // The slot is already emptied when the detach notifications run, so listeners see the slot
        // without the item.
        InvItem item = _item;
        _item = null;
        if(item!= null)
        {
            for(int i=0;i < _slotListener.size();i++)
            {
                _slotListener.get(i).OnItemDetached(item);
            }
        }
        return item;
    }
    public void AddSlotListener(ISlotListener listener)
    {
        _slotListener.add(listener);
    }
    public void RemoveSlotListener(ISlotListener listener)
    {
        _slotListener.remove(listener);
    }
    public Object GetExternData()
    {
        return _externData;
    }
    public <T> T GetExternData_generic()
    {
        return (T)_externData;
    }
    public void SetExternData(Object data)
    {
        _externData = data;
    }
    public SlotGroup GetOwner()
    {
        return _owner;
    }
    /**
     * True when the owning group belongs to an item, i.e. this slot lies inside an item's own
     * container.
     */
    public boolean IsSubSlot()
    {
        if(_owner != null)
        {
            if(_owner.GetOwner() != null)
            {
                return true;
            }
        }
        return false;
    }
    String GetTypeName()
    {
        return "s";
    }

    /**
     * A slot with id 5 in a group with id 2 yields "g2_s5"; without a group it is just "s5".
     */
    public				String		GetUniqueIdentifier()
    {
        return (_owner != null ? _owner.GetUniqueIdentifier()+"_": "")+GetTypeName()+_id;
    }
    public String					_gid;
    public				String				GetGlobalUniqueIdentifier()
    {
        return _gid;
    }
    /**
     * Every swap listener is asked; any refusal makes the result false, and with no listeners the
     * transfer is accepted.
     */
    public				boolean				acceptTransfer(Slot sender)
    {
        boolean result = true;
        for(int i=0;i < _swapListener.size();i++)
        {
            if(_swapListener.get(i).OnItemSwap(sender)== false)
            {
                result = false;
            }
        }
        return result;
    }
    public void AddSwapListener(ISwapListener listener)
    {
        this._swapListener.add(listener);
    }
    public void RemoveSwapListener(ISwapListener listener)
    {
        this._swapListener.remove(listener);
    }
    /**
     * -1 when the slot belongs to no group; otherwise its position in the group's list.
     */
    public int GetIndex() {
        if(_owner == null) {
            return -1;
        }

        return _owner.GetIndexOf(this);

    }
}
