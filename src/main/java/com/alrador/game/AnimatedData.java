/*
 * Plain holder that pairs a list of static map tiles with an animation speed, which defaults to
 * 1.0.
 */
package com.alrador.game;

import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.badlogic.gdx.utils.Array;

public class AnimatedData
{
	//constructor / destructor
	public AnimatedData() {
	}

	//variables
	public Array<StaticTiledMapTile> _staticTiledMapTiles = new Array<StaticTiledMapTile>();
	public float _animatedSpeed = 1.0f;
}
