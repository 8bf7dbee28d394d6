/*
 * Ordered container of Slot objects, optionally owned by an InvItem so that containers can nest.
 * Slots get the lowest unused id per slot type when added. Items go into the first free slot, and
 * queries count, find or filter slots by item type, by slot listeners and by nesting.
 * GetListOfSlotsThatMatches walks this group and, when asked, the groups held by the items in its
 * slots.
 */
package com.alrador.inventorysystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**SlotGroup
 * Inventory container structure
 */
public class SlotGroup
{
    public String GetTypeName()
    {
        return "g";
    }

    private	List<Slot>		_slots=null;
    InvItem _owner = null;
    /**
     * Type name plus id, for example "g2"; Slot prefixes its own part to this.
     */
    String GetUniqueIdentifier()
    {
        return GetTypeName()+_id;
    }
    String GetGlobalUniqueIdentifier() {
        return "";
    }

    public	String				_gid = "";

    public	SlotGroup()
    {
        _slots =  new ArrayList<Slot>();
        _owner = null;
    }

    public	int		AddSlot(Slot slot)
    {
        return AddSlot(slot, true);
    }

    /**
     * Places the item in the first free slot and returns that slot, or null when none is free. An
     * auto-destroy stack with count 0 is detached and null is returned instead of the slot.
     */
    Slot AddItem(InvItem item)
    {
        Slot slot = GetFreeSlot();
        if(slot != null)
        {
            slot.SetItem(item);
        }
        MultiItem multiItem = (item instanceof MultiItem) ? (MultiItem)item : null;
        // an emptied auto destroy stack is not kept in the group
        if(multiItem != null && multiItem._autoDestroy && multiItem._count == 0)
        {
            multiItem.Detach();
            return null;
        }
        return slot;
    }

    public	boolean		IsExist(Slot slot)
    {
        for (Slot s : _slots)
        {
            if(s == slot)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * With add_id, assigns the smallest non-negative id not used by a slot of the same type:
     * existing ids 0, 1 and 3 give 2. Without it, the slot keeps its own id. Returns the id either
     * way.
     */
    public  int		AddSlot(Slot slot, boolean add_id)
    {
        if(add_id)
        {
            List<Integer>ids = GetSlotIDList(slot.GetTypeName());

            int id=0;
            boolean mode = false;
            // Each pass scans the whole id list, so the search is quadratic in the slot count.
            while(!mode)
            {
                boolean found = false;
                for (int i : ids)
                {
                    if(id == i)
                    {
                        found = true;
                        break;
                    }
                }

                if(found)
                {
                    id++;
                }
                else
                {
                    mode = true;
                }
            }
            slot._id = id;
        }
        slot._owner= this;
        _slots.add(slot);
        return slot._id;
    }
    /**
     * Removes the whole slot, not just its item; the slot keeps its _owner and item. Returns null
     * when the slot is not in this group.
     */
    public	Slot	RemoveSlot(Slot slot)
    {
        if(_slots.remove(slot))
        {
            return slot;
        }
        return null;
    }
    /**
     * Removes the slot holding the item from the group.
     */
    public	Slot	RemoveItem(InvItem item)
    {
        return RemoveSlot(item.GetParent());
    }

    public	Slot	GetFreeSlot()
    {
        for (Slot s : _slots)
        {
            if(s.HasItem() ==false)
            {
                return s;
            }
        }
        return null;
    }
    public	<T>T		GetFreeSlot_generic()
    {
        return (T)(InventoryHelper.GetFreeSlot(this));
    }
    public	boolean				HasFreeSlot()
    {
        return (GetFreeSlot()!= null);
    }
    public	int		GetNumItems()
    {
        int count = 0;
        for (Slot s : _slots)
        {
            if(s.HasItem())
            {
                count++;
            }
        }
        return count;
    }
    public	int									GetNumSlots()	{	return _slots.size();	}

    public	boolean				IsFree(Slot slot)
    {
        return !slot.HasItem();

    }
    public	Slot		GetSlot(int index)
    {
        return _slots.get(index);
    }
    public	List<Slot>		GetSlots()

    {
        return GetSlots(false);
    }
    /**
     * The forward list is the live backing list, so changes to it change the group; the reversed
     * list is a copy.
     */
    public	List<Slot>		GetSlots(boolean reverse)
    {
        if(reverse)
        {
            List<Slot> reverse_list = new ArrayList<Slot>(_slots);
            Collections.reverse(reverse_list);
            return reverse_list;
        }

        return _slots;
    }

    /**
     * Appends matching slots to matchingslots, filtered by the bit flags in filter. canDrop holds
     * when both items have the same type and neither is "UNKNOWN". Example: filter 17 (1|16) keeps
     * slots whose listeners accept tmpItem and which are empty or already hold tmpItem.
     */
    public	void							GetListOfSlotsThatMatches(InvItem tmpItem, List<Slot> matchingslots,	short filter)
    {
        for (Slot slot:_slots)
        {
            boolean result = true;

            InvItem slotItem = slot.GetItem();
            Slot tmpItem_slot = tmpItem.GetParent();
            boolean isTheSame = false;
            if(slot == tmpItem_slot)
            {
                isTheSame = true;
            }
            boolean canDrop = false;
            if((slotItem != null)&&(!"UNKNOWN".equals(tmpItem.type))&&(!"UNKNOWN".equals(slotItem.type))) {

                if(Objects.equals(tmpItem.type, slotItem.type))  {

                    canDrop = true;

                }
            }
            /** select slots from inventory that will accept tmpItem*/
            if((filter & 1) != 0) {


                // Bit 1 asks each slot's listeners whether tmpItem may go in.
                result = slot.CheckLegit(tmpItem);
                // With bit 2 as well, the first refusal ends the scan of this group, which also
                // skips the rest of the slots and their nested groups.
                if((result==false) && ((filter & 2) != 0)) {
                    break;
                }
            }


            // Bit 16 rejects occupied slots other than tmpItem's own, unless bit 32 is also set
            // and the item types match.
            if((filter & 16) != 0) {
                if(slotItem != null) {
                    if((isTheSame==false)) {
                        // && binds tighter than ||, so this reads: bit 32 clear, or bit 32 set and
                        // the types differ.
                        if(((filter & 32) == 0) || ((filter & 32) != 0) && !canDrop) {
                            result = false;
                        }
                    }
                }
            }
            else if((filter & 32) != 0) {
                // Bit 32 alone keeps only occupied slots with a matching type; empty slots fail
                // because canDrop stays false.
                if(canDrop==false)
                    result = false;
            }


            /** select subslots from whole container*/
            if((filter & 8) != 0) {
                // Bit 8 keeps only slots inside an item-owned group.
                if(slot.IsSubSlot()==false)
                    result = false;
            }

            if(result) {
                matchingslots.add(slot);
            }

            /** select subslots from all containers*/
            if((filter & 4) != 0) {
                // Bit 4 recurses into the container of each slot's item with the same filter, even
                // when the slot itself was rejected.
                if(slotItem != null) {
                    SlotGroup slotGroup = slotItem.GetSlotGroup();
                    if(slotGroup != null)
                        slotGroup.GetListOfSlotsThatMatches(tmpItem, matchingslots, filter);
                }
            }
        }
    }

    public InvItem GetOwner() {
        return this._owner;
    }
    /**
     * Items typed "UNKNOWN" are never returned, even when that exact type is asked for.
     */
    public			List<InvItem>	Find(String type)
    {
        List<InvItem> items =  new ArrayList<InvItem>();
        for (Slot s : _slots)
        {
            InvItem item = s.GetItem();
            if(item != null)
            {
                boolean result = false;

                if((!"UNKNOWN".equals(item.type)) &&Objects.equals(item.type, type))
                {
                    result = true;
                }
                if(result)
                {
                    items.add(item);
                }
            }

        }
        return items;
    }

    int _id = -1;
    public InventorySystem _owner_invSys = null;


    /**
     * An empty slottype returns the ids of every slot regardless of type.
     */
    public	List<Integer>	GetSlotIDList(String slottype)
    {
        List<Integer> result = new ArrayList<Integer>();
        for (Slot s : _slots)
        {
            if("".equals(slottype))
            {
                result.add(s._id);
            }
            else if(Objects.equals(slottype, s.GetTypeName()))
            {
                result.add(s._id);
            }
        }
        return result;
    }


    public int GetIndexOf(Slot slot) {
        return _slots.indexOf(slot);
    }

}
