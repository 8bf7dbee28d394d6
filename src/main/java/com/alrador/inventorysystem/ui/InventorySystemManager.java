/*
 * A scene2d Group that passes slot and slot-group registrations on to the InventorySystem given at
 * construction. It ignores null arguments.
 */
package com.alrador.inventorysystem.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.inventorysystem.InventorySystem;
import com.alrador.inventorysystem.SlotGroup;

/**
 * Deze class zorgt voor de registratie van gui slotgroups en enkelvoudige slots.  
 */
public class InventorySystemManager extends Group {

	private InventorySystem _inventorySystem = null;
	
	public InventorySystemManager(InventorySystem inventorySystem) {
		_inventorySystem = inventorySystem;
	}
	
	/**
	 * Only the core Slot is registered, not the SlotObject that wraps it.
	 */
	public void RegisterSlotObject(SlotObject slotObject){
		if(slotObject != null){
			_inventorySystem.RegisterSlot(slotObject.GetSlot());
		}
	}

	public void RegisterSlotGroup(SlotGroup slotGroup){
		if(slotGroup != null){
			_inventorySystem.RegisterSlotGroup(slotGroup);
		}
	}
}
