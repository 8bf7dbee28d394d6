/*
 * A libGDX pool whose newObject builds a PooledTubesBlockObject for the level and atlas it was
 * given, so obtain() reuses freed tiles before making new ones.
 */
package com.alrador.game.tubesandbirdslevel;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;
import com.alrador.game.Level;

public class PooledTubesBlockPool extends Pool<PooledTubesBlockObject> {
	
public TextureAtlas _textureAtlas = null;
	
	private Level _pWorld;
	
	PooledTubesBlockPool(int pInitialCapacity, int pMaxCapacity, Level pWorld, TextureAtlas pTextureAtlas) {
		super(pInitialCapacity, pMaxCapacity);
		_pWorld=pWorld;
		_textureAtlas = pTextureAtlas;
	}
	
	public PooledTubesBlockPool(int pInitialCapacity, Level pWorld, TextureAtlas pTextureAtlas) {
		super(pInitialCapacity);
		_pWorld=pWorld;
		_textureAtlas = pTextureAtlas;
	}	
	
	@Override
	protected PooledTubesBlockObject newObject() {
		 
		PooledTubesBlockObject r;
		
		// Every new tile loads the same tube body file and tile name, and is handed this pool so
		// its free() returns here.
		r = new PooledTubesBlockObject(this, _pWorld, "bodies/tubesandbirds_level/tubeDown.body", "tubedown002s", _textureAtlas);
		
		return r;
	}
}
