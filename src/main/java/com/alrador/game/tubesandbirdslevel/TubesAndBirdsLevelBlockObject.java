/*
 * Builds a Tile from a Tube's main body, name and atlas, passing zero for Tile's last two
 * arguments, and keeps the Tube so tubesBlock() can return it.
 */
package com.alrador.game.tubesandbirdslevel;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.alrador.entities.Tile;

public class TubesAndBirdsLevelBlockObject extends Tile {
	
	private Tube _tubesBlock = null;
	
	public TubesAndBirdsLevelBlockObject(Tube pTile, String name, TextureAtlas pTextureAtlas)
	{
		 super(pTile.mainBody(), name, pTextureAtlas, 0.0f, 0.0f);		
		 _tubesBlock = pTile;
	}
	
	public Tube tubesBlock() {
		return _tubesBlock;
	}
}
