/*
 * A Group whose only child draws the "inventorybackground" region from the given atlas. The group
 * takes the region's pixel size, so later children can be laid out against the background's size.
 * The level and font arguments are accepted, but only the level is kept.
 */
package com.alrador.inventorysystem.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.game.Level;

public class MainInventory extends Group {

	private Level _context = null;
	
	public MainInventory(Level context, TextureAtlas atlas, BitmapFont font) {
		_context = context;
		
		// The region is final so the anonymous Actor can capture it. If the atlas has no region of
		// this name, findRegion returns null and setting the bounds fails.
		final TextureRegion tr = atlas.findRegion("inventorybackground");
		
		//Gewone image
		Actor bck = new Actor(){
			@Override
			public void draw(Batch batch, float parentAlpha) {
				batch.draw(tr, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			}
		};
		
		// The child uses the region's pixel size, and the group copies that size.
		bck.setBounds(0,0, tr.getRegionWidth(), tr.getRegionHeight());
		setWidth(bck.getWidth());
		setHeight(bck.getHeight());
		addActor(bck);
	}
}
