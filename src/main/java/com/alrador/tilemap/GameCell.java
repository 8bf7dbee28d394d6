/*
 * Tile cell with a direction vector and a time position that the commands reset to -1.
 */
package com.alrador.tilemap;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;

public class GameCell extends TiledMapTileLayer.Cell {
	public Vector2 _direction = new Vector2(0, 0);
	public int _timePos = -1;
}
