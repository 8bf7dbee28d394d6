/*
 * Builds a tiled level from a procedural description. The constructor queues every start-base,
 * content and wall tile map in the level assets, and wraps each start-base and content path in a
 * LevelTile. Inherited loading of the single map at _url is switched off, so after the base init
 * runs, only the player and its sensor are placed at the current base. Helpers can encode each
 * tile's blocked ground cells near its two ends as bitmasks, and can assemble a new map from given
 * layers using the tilesets of the map at _url.
 */
package com.alrador.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.TiledMapTileSets;
import com.badlogic.gdx.math.Vector2;
import com.alrador.gui.Hud;
import com.alrador.levels.ObjectCreator;
import com.alrador.levels.ProzeduralLevelDesc;
import com.alrador.tilemap.CellInfo;
import com.alrador.tilemap.CellIterator;

public class InfinityGameTiledLevel extends InfinityTiledLevel {

    private boolean _heli = false;

    /**
     * Both arrays are filled by the constructor, and their maps must be loaded before this runs,
     * since applyInfoToTile reads each one from _levelAssets.
     */
    private void sortTileMapsOnCharacheristics(final int space) {
        for (int t = 0; t < _startBaseTiles.length; ++t) {
            applyInfoToTile(_startBaseTiles[t], space);
        }

        for (int t = 0; t < _contentTiles.length; ++t) {
            applyInfoToTile(_contentTiles[t], space);
        }
    }

    private void applyInfoToTile(final LevelTile lt, final int space) {
        final String url = lt.url();
        TiledMap tmpMap = (TiledMap) _levelAssets.get(url);
        final TiledMapTileLayer gLayer = (TiledMapTileLayer) tmpMap.getLayers().get("ground");
        final int mapWidth = gLayer.getWidth();

        new CellIterator(gLayer).process(new CellIterator.ICellIterator() {

            @Override
            public void OnCell(CellInfo cellInfo, Vector2 vPos) {
                int x = cellInfo.GetI();
                int y = cellInfo.GetJ();

                if (y < space) {
                    if (cellInfo.IsCellBlocked()) {
                        int val = (int) Math.pow(2, x);
                        lt._valueL = lt._valueL | val;
                    }

                } else if (y > mapWidth - 1 - space) {
                    if (cellInfo.IsCellBlocked()) {
                        int val = (int) Math.pow(2, x);
                        lt._valueR = lt._valueR | val;
                    }
                }
            }

            @Override
            public void OnBegin() {

            }

            @Override
            public void OnEnd() {
            }
        });
    }

    private String _wallTiles = null;
    private LevelTile _startBaseTiles[] = null;
    private LevelTile _contentTiles[] = null;

    public InfinityGameTiledLevel(String tilesMap, int tileSize, int screenHeight, ProzeduralLevelDesc desc, Hud hud, OrthographicCamera cam, float unitScale, float stageScale, Batch batch) {
        super(tilesMap, tileSize, screenHeight, hud, cam, unitScale, stageScale, batch);

        String[] sbTiles = desc.startBaseTiles;
        String[] tiles = desc.tiles;
        _wallTiles = desc.wallTiles;

        for (String sTile : sbTiles) {
            _levelAssets.AddAsset(sTile, TiledMap.class);
        }

        for (String sTile : tiles) {
            _levelAssets.AddAsset(sTile, TiledMap.class);
        }
        _levelAssets.AddAsset(_wallTiles, TiledMap.class);

        _startBaseTiles = new LevelTile[sbTiles.length];
        for (int t = 0; t < _startBaseTiles.length; ++t) {
            _startBaseTiles[t] = new LevelTile(sbTiles[t]);
        }

        _contentTiles = new LevelTile[tiles.length];
        for (int t = 0; t < _contentTiles.length; ++t) {
            _contentTiles[t] = new LevelTile(tiles[t]);
        }
    }

    /**
     * Left empty so the base init does not load the map at _url, and _tiledMap and the layer
     * fields keep whatever values they already hold.
     */
    @Override
    protected void _initializeTilemap() {
    }

    /**
     * Layers are added in background, ground, foreground, objects order. The size properties are
     * stored under the same keys the base class reads when sizing a level from a map.
     */
    private TiledMap createTiledMap(TiledMapTileLayer bgLayer, TiledMapTileLayer gLayer, TiledMapTileLayer fgLayer, MapLayer objLayer, int height, int width, int tileSize) {
        TiledMap map = new TiledMap();

        TiledMap loadedMap = (TiledMap) _levelAssets.get(_url);
        // Set tilesets
        TiledMapTileSets sets = loadedMap.getTileSets();
        for (TiledMapTileSet set : sets) {
            map.getTileSets().addTileSet(set);
        }

        // Set layers
        map.getLayers().add(bgLayer);
        map.getLayers().add(gLayer);
        map.getLayers().add(fgLayer);
        map.getLayers().add(objLayer);

        map.getProperties().put("width", width);
        map.getProperties().put("height", height);
        map.getProperties().put("tilewidth", tileSize);
        map.getProperties().put("tileheight", tileSize);
        return map;
    }

    @Override
    protected void ______init() {
        super.______init();
        _initializeObjects();
    }

    /**
     * SetStartBase(0) runs first so that GetCurrentBasePosition refers to base 0, and no player is
     * created when that position is null.
     */
    private void _initializeObjects() {
        SetStartBase(0);
        Vector2 startPos = GetCurrentBasePosition();
        if (startPos != null) {
            ObjectCreator.createSensor(ObjectCreator.createPlayer(this, startPos.x, startPos.y));
        }
    }
}
