/*
 * Wraps a new CooldownItem in an ItemObject and sets this object as that item's extern data; act
 * and draw only pass through to ItemObject.
 */
package com.alrador.inventorysystem.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.alrador.inventorysystem.CooldownItem;

public class CoolDownItemObject extends ItemObject{
	
	public CoolDownItemObject() {
		super(new CooldownItem());
		GetInvItem().SetExternData(this);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
}
