/*
 * Adapts a tiled map to the Slick pathfinding TileBasedMap interface. set reads the map size in
 * tiles from the "width" and "height" map properties and wraps the collision layer in a CellInfo;
 * blocked then moves that CellInfo to each queried cell and reads its "blocked" property. set must
 * run, directly or through the two-argument constructor, before blocked is called, because the
 * no-argument constructor leaves _cellInfo null.
 */
package com.alrador.levelmeshbuilder;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.alrador.game.TileType;
import org.newdawn.slick.util.pathfinding.PathFindingContext;
import org.newdawn.slick.util.pathfinding.TileBasedMap;
import com.alrador.tilemap.CellInfo;

public class CollisionNavMeshBuilder implements TileBasedMap {

    private CellInfo _cellInfo = null;
    private int _tileWidth;
    private int _tileHeight;

    public CollisionNavMeshBuilder() {
    }

    public CollisionNavMeshBuilder(TiledMap map, TiledMapTileLayer collisionLayer) {
        set(map, collisionLayer);
    }

    public void set(TiledMap map, TiledMapTileLayer collisionLayer) {
    	
    	MapProperties prop = map.getProperties();

        // Unboxing the result throws a NullPointerException if the map has no such property.
        _tileWidth = prop.get("width", Integer.class);
        _tileHeight = prop.get("height", Integer.class);
        _cellInfo = new CellInfo(collisionLayer);
    }

    @Override
    public int getWidthInTiles() {
        return _tileWidth;
    }

    @Override
    public int getHeightInTiles() {
        return _tileHeight;
    }

    @Override
    public boolean blocked(PathFindingContext context, int x, int y) {
        _cellInfo.update(y, x);

        String blockState = _cellInfo.GetCellValueByKey("blocked", String.class);

        // A cell with no "blocked" value counts as blocked.
        if (blockState == null) {
            return true;
        } else {
            // valueOf throws IllegalArgumentException when the stored text names no TileType
            // constant.
            TileType type = TileType.valueOf(blockState);
            return type != TileType.FULL;
        }
    }

    /**
     * Every step costs one.
     */
    public float getCost(PathFindingContext context, int tx, int ty) {
        return 1;
    }

    public void pathFinderVisited(int x, int y) {
    }
}
