/*
 * A scene2d Group that shows one core Slot. Its background switches to the pressed texture while
 * the slot is highlighted. A listener on the Slot adds the attached InvItem's ItemObject as a
 * child and removes it again on detach. SetItemObject works through the Slot and depends on that
 * callback for display, whereas RemoveItem changes only the display. The item-to-ItemObject link
 * comes from the extern data that ItemObject sets.
 */
package com.alrador.inventorysystem.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.assets.Assets;
import com.alrador.inventorysystem.InvItem;
import com.alrador.inventorysystem.Slot;

public class SlotObject extends Group{

	/**
	 * These flags are set by Active, Drag, Mark and Select; only the dragged flag changes anything
	 * here, by hiding the ItemObject.
	 */
	public boolean _marked, _dragged, _active, _selected;
	
	private TextureRegion _default_tr = null;
	private TextureRegion _pressed_tr = null;
	private TextureRegion _tr = null;

	//optionele reference naar core obj
	public Slot _slot = null;
	public boolean _highlight = false;
	public boolean _block = false;
	//ui eigenschap
	private ItemObject _itemObject = null;
	
	public SlotObject(){
		this(new Slot());
	}
	
	public SlotObject(Slot slot) {
		_slot = slot;
		// The Slot gets a link back to this object through its extern data.
		_slot.SetExternData(this);

		TextureAtlas ta = Assets.GetInstance().GetImageTextureAtlas();
		_default_tr = ta.findRegion("invslotdefault");
		_pressed_tr = ta.findRegion("invslotpressed");
		// The default region also decides the slot's size, since the bounds are taken from it.
		_tr = _default_tr;

		//Gewone image
		Actor bck = new Actor(){
			@Override
			public void draw(Batch batch, float parentAlpha) {
				//tr niet final
				batch.draw(_tr, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			}

			@Override
			public void act(float delta) {
				// The texture is chosen again on every frame, so a Highlight call shows on the
				// next act.
				if(_highlight){
					_tr = _pressed_tr;
				}
				else{
					_tr = _default_tr;
				}
			}
		};
		bck.setBounds(0,0, _tr.getRegionWidth(), _tr.getRegionHeight());
		setWidth(bck.getWidth());
		setHeight(bck.getHeight());
		addActor(bck);

		_slot.AddSlotListener(new Slot.ISlotListener() {
			@Override
			public void OnItemDetached(InvItem invItem) {
				if(invItem != null){
					// The cast relies on the ItemObject constructor having stored itself as the
					// InvItem's extern data.
					ItemObject itemObject = (ItemObject)invItem.GetExternData_generic();
						
					if(itemObject != null){
							
						// The stored reference is cleared only if the ItemObject was really a
						// child of this slot.
						boolean succeed = removeActor(itemObject);
						if(succeed)
							_itemObject = null;
							
						return;
					}
				}
			}

			@Override
			public boolean OnItemAdded(InvItem invItem) {
				// Every add and every removal is accepted.
				return true;
			}

			@Override
			public boolean OnItemRemoved(InvItem invItem) {
				return true;
			}

			@Override
			public void OnItemAttached(InvItem invItem) {
				// Adding the actor here is what makes it appear; in libGDX, addActor also takes
				// the actor away from any previous parent group.
				ItemObject itemObject = (ItemObject)invItem.GetExternData_generic();
				
				if(itemObject != null){

					_itemObject = itemObject;
					addActor(itemObject);
					
					return;
				}
			}
		});
	}
	
	//=== UI Related 
	public void Active(boolean active) {
		_active = active;
	}

	public void Drag(boolean dragged) {
		this._dragged = dragged;
		// While the slot is dragged, the ItemObject's visibility flag is false.
		if(_itemObject != null)
		_itemObject._visible = !dragged;

	}

	public void Mark(boolean marked) {
		_marked = marked;
	}
	
	public void Select(boolean selected) {
		_selected = selected;
	}
	
	
	void Highlight(boolean highlight){
		this._highlight = highlight;
	}
	
	
	//
	//Wrapping Code
	public String GetUniqueIdentifier(){
		return _slot.GetUniqueIdentifier();
	}
	
	public String GetGlobalUniqueIdentifier(){
		return _slot.GetGlobalUniqueIdentifier();
	}
	
	/**
	 * It sizes the item to the slot, clears the core slot, and then sets the new InvItem. The
	 * child actor is updated only through the listener callbacks.
	 */
	public void SetItemObject(ItemObject itemObject){
		itemObject.setWidth(getWidth());
		itemObject.setHeight(getHeight());
		_slot.RemoveItem();
		_slot.SetItem(itemObject.GetInvItem());
	}
	
	/**
	 * The item's actor is removed through the Slot's listener, not directly.
	 */
	public void RemoveItemObject(){
		_slot.RemoveItem();
	}
	
	public ItemObject GetItemObject(){
		return _itemObject;
	}
	
	public Slot GetSlot(){
		return _slot;
	}
	
	/**
	 * It removes only the actor and leaves _slot._item as it is, unlike RemoveItemObject, which
	 * goes through the Slot.
	 */
	public void RemoveItem(){
		if(_slot._item != null){
			ItemObject itemObject = (ItemObject)_slot._item.GetExternData_generic();
			if(itemObject != null){
				
				removeActor(itemObject);
				_itemObject = null;
			}
		}
	}
	
}
