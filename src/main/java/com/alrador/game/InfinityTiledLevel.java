/*
 * Adds a single Tiled map to the endless room level. The map path is queued as an asset on
 * construction. On init, an orthogonal renderer is created; the map and its background, ground,
 * foreground and objects layers are fetched; the level is sized from the map; and the map is
 * handed to the renderer. Rooms are one tile wide, because the tile size is passed up as the room
 * width, and the room callbacks here do nothing.
 */
package com.alrador.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.alrador.assets.LevelAssets;
import com.alrador.gui.Hud;
import org.newdawn.slick.util.pathfinding.navmesh.NavMesh;

public class InfinityTiledLevel extends InfinityLevel {

    protected TiledMap _tiledMap = null;
    private OrthogonalTiledMapRenderer _tiledMapRenderer = null;
    protected int _tileSize = 0;
    protected TiledMapTileLayer _bgLayer = null;
    protected TiledMapTileLayer _gLayer = null;
    protected TiledMapTileLayer _fgLayer = null;
    protected MapLayer _objLayer = null;
    private NavMesh _collisionMesh = null;
    private boolean _dirtyPP = true;
    private boolean _showSpaces = true;
    private boolean _showLinks = true;
    private boolean _showConnections = false;
    private boolean _dirty2 = true;
    /**
     * One-element arrays holding the layer indices 0, 1 and 2 for background, ground and
     * foreground.
     */
    public int[] _backgroundIndex = new int[]{0};
    public int[] _groundIndex = new int[]{1};
    public int[] _foregroundIndex = new int[]{2};
    protected String _url = null;

    public InfinityTiledLevel(String tilesMap, int tileSize, int screenHeight, Hud hud, OrthographicCamera cam, float unitScale, float stageScale, Batch batch) {
        super(tileSize, screenHeight, hud, cam, unitScale, stageScale, batch);
        _url = tilesMap;
        // A null or empty path registers nothing.
        if (_url != null && !_url.isEmpty()) {
            _levelAssets.AddAsset(_url, TiledMap.class);
        }
    }

    @Override
    public int getCurrentStage() {
        return 0;
    }

    @Override
    public String uri() {
        return null;
    }

    @Override
    protected void Initialize() {
    }

    @Override
    protected void CreateAssets(LevelAssets assets) {
    }

    @Override
    protected void ______init() {
        // The renderer is built with no map and only receives one after _initializeTilemap, so an
        // override that leaves _tiledMap unset hands it null.
        _tiledMapRenderer = new OrthogonalTiledMapRenderer(null, _unitScale, _batch);
        _initializeTilemap();
        _tiledMapRenderer.setMap(_tiledMap);
    }

    protected void _initializeTilemap() {
        _tiledMap = (TiledMap) _levelAssets.get(_url);

        //calculate map size:
        MapProperties prop = _tiledMap.getProperties();
        // Width and height are in tiles and are multiplied by the tile pixel size, so a 100x20 map
        // of 32-pixel tiles gives a 3200x640 level, replacing the unbounded width set by
        // InfinityLevel. These four properties must be present, because they are unboxed into int.
        int mapWidth = prop.get("width", Integer.class);
        int mapHeight = prop.get("height", Integer.class);
        int tilePixelWidth = prop.get("tilewidth", Integer.class);
        int tilePixelHeight = prop.get("tileheight", Integer.class);
        // Only the tile width is kept as _tileSize.
        _tileSize = tilePixelWidth;
        setWidth(mapWidth * tilePixelWidth);
        setHeight(mapHeight * tilePixelHeight);
        //get layers
        _bgLayer = (TiledMapTileLayer) _tiledMap.getLayers().get("background");
        _gLayer = (TiledMapTileLayer) _tiledMap.getLayers().get("ground");
        _fgLayer = (TiledMapTileLayer) _tiledMap.getLayers().get("foreground");
        _objLayer = _tiledMap.getLayers().get("objects");
    }

    private Vector2 _tmpVecResult0 = new Vector2();
    private Vector2 _tmpVecResult1 = new Vector2();
    private Vector2 _tmpVecResult2 = new Vector2();

    @Override
    protected void roomCreated(Room r) {
    }

    @Override
    protected void roomDestroyed(Room r) {
    }
}
