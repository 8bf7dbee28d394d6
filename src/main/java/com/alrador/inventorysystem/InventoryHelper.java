/*
 * Static helpers for the inventory: rule flags combined bitwise, lookup of a free slot's extern
 * data, swapping the items of two slots with the originals put back on failure, and IsMatch.
 * IsMatch decides from the flags whether an item may be placed in a slot. It reads only the bits
 * 1, 2, 8, 16 and 32; the composite constants are sums of these bits and SubSlots.
 */
package com.alrador.inventorysystem;

import java.util.Objects;

public class InventoryHelper
{
    public static final short None = 0;
    public static final short LegitCheck = 1;                                           // Make special check by CheckLegit method.
    public static final short LegitBlock = 2;                                           // Strict rule, turn on special check and deny placement when CheckLegit is false.
    /**
     * 3 = LegitCheck 1 + LegitBlock 2.
     */
    public static final short LegitEnd = 3;
    public static final short SubSlots = 4;
    /**
     * 5 = LegitCheck 1 + SubSlots 4.
     */
    public static final short LegitSub = 5;
    public static final short Same = 32;                                                // Same item types only.
    public static final short OnlySubSlots = 8;                                         // Check only to subslots.
    /**
     * 13 = LegitCheck 1 + SubSlots 4 + OnlySubSlots 8.
     */
    public static final short LegitOnlySub = 13;
    public static final short Free = 16;
    /**
     * 23 = LegitCheck 1 + LegitBlock 2 + SubSlots 4 + Free 16.
     */
    public static final short LegitSubFree = 23;
    public static final short LegitSubSame = 55;
    /**
     * 55 = LegitCheck 1 + LegitBlock 2 + SubSlots 4 + Free 16 + Same 32, the same value as
     * LegitSubSame.
     */
    public static final short LegitSubFreeSame = 55;
    /**
     * 31 = bits 1, 2, 4, 8 and 16.
     */
    public static final short LegitOnlySubFree = 31;
    /**
     * 63 sets all six bits from 1 to 32.
     */
    public static final short LegitOnlySubFreeSame = 63;

    public static <T> T GetFreeSlot(SlotGroup slotGroup)
    {
        // Returns the free slot's extern data with an unchecked cast to T, or null when there is
        // no free slot or it carries no extern data. A wrong T fails only where the caller uses
        // the result.
        Slot slot = slotGroup.GetFreeSlot();
        if (slot != null)
        {
            Object o = slot.GetExternData();
            if (o != null)
            {
                return (T)o;
            }
        }

        return null;
    }

    public static boolean SwapItems(Slot slot1, Slot slot2)
    {
        // No operation.
        if (slot1 == slot2)
        {
            return false;
        }

        if (slot1 == null || slot2 == null)
        {
            return false;
        }

        // Both slots must accept the transfer from each other before anything is removed.
        if (!slot1.acceptTransfer(slot2))
        {
            return false;
        }

        if (!slot2.acceptTransfer(slot1))
        {
            return false;
        }

        // Swap:
        InvItem item1 = slot1.RemoveItem();
        // Both slots are emptied first so each SetItem below sees an empty target. If slot1 holds
        // A and slot2 is empty, A simply moves to slot2 and the call returns true.
        InvItem item2 = slot2.RemoveItem();

        if (item2 != null)
        {
            // On this failure slot1 is still empty, so each original item goes back to its own
            // slot.
            if (!slot1.SetItem(item2))
            {
                // It can't swap, so set back items.
                if (item1 != null)
                {
                    slot1.RemoveItem();
                    slot1.SetItem(item1);
                }

                if (item2 != null)
                {
                    slot2.RemoveItem();
                    slot2.SetItem(item2);
                }

                return false;
            }
        }

        if (item1 != null)
        {
            if (!slot2.SetItem(item1)) {
                // It can't swap, so set back items.
                if (item1 != null) {
                    // slot1 may now hold item2, so it is emptied again before item1 goes back.
                    slot1.RemoveItem();
                    slot1.SetItem(item1);
                }

                if (item2 != null) {
                    slot2.RemoveItem();
                    slot2.SetItem(item2);
                }

                return false;
            }
        }

        // Also true when both slots were empty.
        return true;
    }

    /**
     * Swaps through the items' parent slots. Returns false unless the two items are distinct and
     * each sits in a slot.
     */
    static boolean SwapItems(InvItem item1, InvItem item2)
    {
        // No operation.
        if (item1 == item2)
        {
            return false;
        }

        Slot slot1 = null;
        Slot slot2 = null;

        if (item1 != null)
        {
            slot1 = GetSlot(item1);
        }

        if (item2 != null)
        {
            slot2 = GetSlot(item2);
        }

        if (slot1 != null && slot2 != null)
        {
            return SwapItems(slot1, slot2);
        }

        return false;
    }

    static Slot GetSlot(InvItem item)
    {
        return item.GetParent();
    }

    static InvItem GetItem(Slot slot)
    {
        return slot.GetItem();
    }

    public static boolean IsMatch(InvItem invItem, Slot destSlot, short ruleFlags)
    {
        InvItem destItem = destSlot.GetItem();
        Slot sourceSlot = invItem.GetParent();

        boolean isSameSlotIndex = destSlot == sourceSlot;
        // Types match only when the destination holds an item and neither type is the default
        // "UNKNOWN".
        boolean isSameTypes = (destItem != null && !"UNKNOWN".equals(invItem.type) && !"UNKNOWN".equals(destItem.type)) && Objects.equals(invItem.type, destItem.type);
        boolean legCheck = true;

        // Check by LegitCheck rule.
        if ((ruleFlags & LegitCheck) != 0)
        {
            // Check by custom check method.
            legCheck = destSlot.CheckLegit(invItem);
            // A failed CheckLegit makes the result false either way; LegitBlock only makes the
            // method return at once, skipping the checks below.
            if (!legCheck)
            {
                // Is it total stop?
                if ((ruleFlags & LegitBlock) != 0)
                {
                    return false;
                }
            }
        }

        boolean checkResult = legCheck;

        // By default, slot can take any items, simple check make here.
        if ((ruleFlags & Free) != 0)
        {
            // With Free, an occupied slot is fine. With Same as well, the slot must hold an item
            // of the same type, so an empty slot fails.
            if ((ruleFlags & Same) != 0 && !isSameTypes)
            {
                checkResult = false;
            }
        }
        else
        {
            // Without Free, an occupied destination passes only if it is the item's own slot, or
            // if Same is set and the types match. With flags 0, an empty slot gives true and a
            // slot holding another item gives false.
            if (destItem != null && !isSameSlotIndex && ((ruleFlags & Same) == 0 || !isSameTypes))
            {
                // Slot contain item and is not exchange indexes, so slot is fail.
                checkResult = false;
            }
        }

        // Extend check by rule "ONLY SUB SLOTS"
        if ((ruleFlags & OnlySubSlots) != 0 && !destSlot.IsSubSlot())
        {
            // OnlySubSlots rejects any destination that is not a sub-slot, whatever the checks
            // above decided.
            checkResult = false;
        }

        return checkResult;
    }
}
