/*
 * Keeps a reference to the InventorySystemManager and builds a SlotGroup containing one new Slot,
 * which is wrapped by a SlotObject.
 */
package com.alrador.inventorysystem.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.inventorysystem.Slot;
import com.alrador.inventorysystem.SlotGroup;

public class SideInventory extends Group {

	private InventorySystemManager _inventorySystemManager = null;
	private SlotGroup _slotGroup = null;
	
	public SideInventory(InventorySystemManager manager){
		_inventorySystemManager = manager;
		
		_slotGroup = new SlotGroup();
		// The SlotObject is not kept here, but its constructor stores itself as the Slot's extern
		// data, so the Slot still links back to it.
		_slotGroup.AddSlot(new SlotObject(new Slot())._slot);

	}
}
