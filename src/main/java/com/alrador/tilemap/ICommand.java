/*
 * Operation on a tile layer that can be applied and undone.
 */
package com.alrador.tilemap;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public interface ICommand {
	public Object execute(TiledMapTileLayer layer);
	public Object execute_reverse(TiledMapTileLayer layer);
}
