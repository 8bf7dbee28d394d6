/*
 * An abstract level that builds its map procedurally instead of loading one fixed tilemap. Each
 * constructor creates an InfinityProcessor whose view rectangle and room events forward to this
 * level, then registers every tile map named in the InfinityLevelDesc as an asset. When the static
 * collision mesh is enabled, Box2D body data is registered for each of those maps as well. When
 * the tilemap is initialised, the edge cells of each registered tile's ground layer are encoded as
 * bitmasks, and an empty map 15 rows high is built with background, ground, foreground and object
 * layers. Once the level reports it is loaded, act advances the processor every frame.
 */
package com.alrador.levels;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.alrador.game.GameTiledLevel;
import com.alrador.game.LevelTile;
import com.alrador.gui.Hud;
import com.alrador.infinityprocessor.InfinityProcessor;
import com.alrador.infinityprocessor.Room;
import com.alrador.objects.Base;
import com.alrador.objects.Shine;
import com.alrador.tilemap.CellInfo;
import com.alrador.tilemap.CellIterator;
import com.alrador.utils.polygon2D.Box2DData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class InfinityGameTiledLevel extends GameTiledLevel {
        /**
         * Built in initInfinityProcessor and advanced only from act, after loading.
         */
        private InfinityProcessor _infinityProcessor = null;
        private final int tileInPixel = 16;
        /**
         * Must be set before initTiles, which reads all four of its fields.
         */
        private InfinityLevelDesc _infinityLevelDesc = null;
        private List<LevelTile> __levelStructure = null;
        /**
         * Asset name of the wall map; it is registered but is not scanned by the edge-bit pass.
         */
        private String _wallTiles = null;
        /**
         * Each of these three arrays holds one LevelTile per name in the description, in the same
         * order; _contentTiles comes from desc.tiles.
         */
        private LevelTile[] _startBaseTiles = null;
        private LevelTile[] _middleBaseTiles = null;
        private LevelTile[] _contentTiles = null;
        /**
         * Tile edge length in pixels for the generated map.
         */
        private final int _tilePixelSize = 16;
        /**
         * Passed as space to applyInfoToTile; with 1, only the first and last index along the
         * layer width set bits.
         */
        private final int _binaryDeep = 1;
        /**
         * Row count of the generated map; the height becomes 16 * 15 = 240 pixels.
         */
        private final int _tileSquare = 15;

        /**
         * All four constructors differ only in what they pass to the base class; each then stores
         * desc, builds the processor and registers the tiles, in that order. Every array in desc
         * and wallTiles must be non-null, or the for-each loops in createProzeduralTiles throw.
         */
        public InfinityGameTiledLevel(String json, InfinityLevelDesc desc, Vector2 playerSize, Hud hud,
                        OrthographicCamera camera, float viewportWidth, float viewportHeight, Batch batch) {
                super(json, playerSize, hud, camera, viewportWidth, viewportHeight, batch);
                _infinityLevelDesc = desc;
                initInfinityProcessor();
                initTiles();
        }

        public InfinityGameTiledLevel(String json, InfinityLevelDesc desc, Vector2 playerSize, Hud hud,
                        OrthographicCamera camera, float viewportWidth, float viewportHeight, Batch batch,
                        TiledLevelDesc tldesc) {
                super(json, playerSize, hud, camera, viewportWidth, viewportHeight, batch, tldesc);
                _infinityLevelDesc = desc;
                initInfinityProcessor();
                initTiles();
        }

        public InfinityGameTiledLevel(String json, InfinityLevelDesc desc, Hud hud, OrthographicCamera camera,
                        float viewportWidth, float viewportHeight, Batch batch) {
                super(json, hud, camera, viewportWidth, viewportHeight, batch);
                _infinityLevelDesc = desc;
                initInfinityProcessor();
                initTiles();
        }

        public InfinityGameTiledLevel(String json, InfinityLevelDesc desc, Hud hud, OrthographicCamera camera,
                        float viewportWidth, float viewportHeight, Batch batch, TiledLevelDesc tldesc) {
                super(json, hud, camera, viewportWidth, viewportHeight, batch, tldesc);
                _infinityLevelDesc = desc;
                initInfinityProcessor();
                initTiles();
        }

        private void initTiles() {
                __levelStructure = new ArrayList<LevelTile>();
                createProzeduralTiles(_infinityLevelDesc);
        }

        private void initInfinityProcessor() {
                // The anonymous subclass lets the processor query the level's current view and
                // report room creation and removal to the protected hooks below.
                _infinityProcessor = new InfinityProcessor(272) {
                        @Override
                        public Rectangle GetViewRectangle() {
                                return InfinityGameTiledLevel.this.GetViewRectangle();
                        }

                        @Override
                        protected void roomCreated(Room room) {
                                InfinityGameTiledLevel.this._onRoomCreated(room);
                        }

                        @Override
                        protected void roomDestroyed(Room room) {
                                InfinityGameTiledLevel.this._onRoomDestroyed(room);
                        }
                };
        }

        /**
         * Registers every start, middle, content and wall map as a TiledMap asset, then wraps each
         * start, middle and content name in a LevelTile. The maps are only registered here; later
         * steps read them back through _levelAssets.get.
         */
        private void createProzeduralTiles(InfinityLevelDesc levelDescription) {
                String[] startBaseTiles = levelDescription.startBaseTiles;
                String[] middleBaseTiles = levelDescription.middleBaseTiles;
                String[] endBaseTiles = levelDescription.tiles;

                _wallTiles = levelDescription.wallTiles;

                int i = 0;

                for (String tile : startBaseTiles)
                        _levelAssets.AddAsset(tile, TiledMap.class);

                for (String tile : middleBaseTiles)
                        _levelAssets.AddAsset(tile, TiledMap.class);

                for (String tile : endBaseTiles)
                        _levelAssets.AddAsset(tile, TiledMap.class);

                _levelAssets.AddAsset(_wallTiles, TiledMap.class);

                // The Box2D body asset for each map sits at the name that estimatedBodyUrl derives
                // from the map's name.
                if (_enableStaticCollisionMesh) {
                        String bodyTileName = estimatedBodyUrl(_wallTiles);
                        _levelAssets.AddAsset(bodyTileName, Box2DData.class);
                }

                _startBaseTiles = new LevelTile[startBaseTiles.length];

                for (i = 0; i < _startBaseTiles.length; i++) {
                        _startBaseTiles[i] = new LevelTile(startBaseTiles[i]);

                        if (_enableStaticCollisionMesh) {
                                String bodyTileName = estimatedBodyUrl(_startBaseTiles[i].url());
                                _levelAssets.AddAsset(bodyTileName, Box2DData.class);
                        }
                }

                _middleBaseTiles = new LevelTile[middleBaseTiles.length];

                for (i = 0; i < _middleBaseTiles.length; i++) {
                        _middleBaseTiles[i] = new LevelTile(middleBaseTiles[i]);

                        if (_enableStaticCollisionMesh) {
                                String bodyTileName = estimatedBodyUrl(_middleBaseTiles[i].url());
                                _levelAssets.AddAsset(bodyTileName, Box2DData.class);
                        }
                }

                _contentTiles = new LevelTile[endBaseTiles.length];

                for (i = 0; i < _contentTiles.length; i++) {
                        _contentTiles[i] = new LevelTile(endBaseTiles[i]);

                        if (_enableStaticCollisionMesh) {
                                String bodyTileName = estimatedBodyUrl(_contentTiles[i].url());
                                _levelAssets.AddAsset(bodyTileName, Box2DData.class);
                        }
                }
        }
        
        @Override
        protected void _initializeTilemap() {
                // 50000 is passed as the pixel width, and infinityGenerateTilemap divides it by the
                // tile size for the column count.
                infinityGenerateTilemap(_binaryDeep, _tilePixelSize, 50000);
        }

        /**
         * Builds three tile layers of equal size plus an object layer, then stores them both in
         * the new map and in the inherited layer fields. TiledMapTileLayer takes width before
         * height, so cols is passed ahead of rows.
         */
        private void _infinityCreateTilemapObject(int rows, int cols, int tileSize) {
                TiledMapTileLayer bgLayer, gLayer, fgLayer;
                MapLayer objLayer;

                bgLayer = new TiledMapTileLayer(cols, rows, tileSize, tileSize);
                bgLayer.setName("background");
                gLayer = new TiledMapTileLayer(cols, rows, tileSize, tileSize);
                gLayer.setName("ground");
                fgLayer = new TiledMapTileLayer(cols, rows, tileSize, tileSize);
                fgLayer.setName("foreground");
                objLayer = new MapLayer();
                objLayer.setName("objects");
                _tiledMap = createTiledMap(bgLayer, gLayer, fgLayer, objLayer, rows, cols, tileSize);

                _bgLayer = bgLayer;
                _gLayer = gLayer;
                _fgLayer = fgLayer;
                _objLayer = objLayer;
        }

        /**
         * Copies the tile sets of the map asset at _url so that cells in the new layers can refer
         * to the same tiles. Layers are added in drawing order, background first.
         */
        private TiledMap createTiledMap(TiledMapTileLayer bgLayer, TiledMapTileLayer gLayer, TiledMapTileLayer fgLayer,
                        MapLayer objLayer, int rows, int cols, int tileSize) {

                TiledMap map = new TiledMap();
                for (TiledMapTileSet tileSet : ((TiledMap) _levelAssets.get(_url)).getTileSets())
                        map.getTileSets().addTileSet(tileSet);
                
                map.getLayers().add(bgLayer);
                map.getLayers().add(gLayer);
                map.getLayers().add(fgLayer);
                map.getLayers().add(objLayer);
                
                // These keys are the ones CollisionNavMeshBuilder.set reads for its width and
                // height in tiles.
                map.getProperties().put("width", cols);
                map.getProperties().put("height", rows);
                map.getProperties().put("tilewidth", tileSize);
                map.getProperties().put("tileheight", tileSize);

                return map;
        }

        /**
         * The edge scan runs before the map object is created, and the HUD shows a loading message
         * for each phase.
         */
        private void infinityGenerateTilemap(int space, int tileSize, int widthPixels) {
                _tileSize = tileSize;

                setWidth(widthPixels);
                setHeight(_tileSize * _tileSquare);

                _hud.ShowLoadingProcessText(true, "CHECKING TILES");
                _infinitySortTileMapsOnCaracteristics(space);
                _hud.ShowLoadingProcessText(true, "CREATE TILEDMAP");
                // Rows are _tileSquare (15) and columns are widthPixels divided by the tile size.
                _infinityCreateTilemapObject(_tileSquare, widthPixels / _tileSize, _tileSize);
        }

        /**
         * Every start, middle and content tile is scanned with the same space value.
         */
        private void _infinitySortTileMapsOnCaracteristics(int space) {
                int i = 0;

                for (i = 0; i < _startBaseTiles.length; i++)
                        applyInfoToTile(_startBaseTiles[i], space);

                for (i = 0; i < _middleBaseTiles.length; i++)
                        applyInfoToTile(_middleBaseTiles[i], space);

                for (i = 0; i < _contentTiles.length; i++)
                        applyInfoToTile(_contentTiles[i], space);
        }

        // Sets a bit per blocked row in the left and right border columns of the tile's ground layer.
        private void applyInfoToTile(final LevelTile tile, final int space) {
                // The map must already be loaded, because it is fetched by name from the level
                // assets.
                String url = tile.url();
                TiledMap map = (TiledMap) _levelAssets.get(url);

                MapLayer groundLayer = map.getLayers().get("ground");
                TiledMapTileLayer untypedLayer = (TiledMapTileLayer) groundLayer;

                // Last valid index across the layer width; for a layer 20 wide it is 19.
                final int tileCount = untypedLayer.getWidth() - 1;

                CellIterator cellIterator = new CellIterator(untypedLayer);
                cellIterator.process(new CellIterator.ICellIterator() {
                        @Override
                        public void OnCell(CellInfo cellInfo, Vector2 renderPosition) {
                                int lineBitIndex = cellInfo.GetI();
                                int lineIndex = cellInfo.GetJ();

                                // With space 1 and tileCount 19, index 0 feeds _valueL, index 19
                                // (greater than 18) feeds _valueR, and indices 1 to 18 are
                                // ignored.
                                if (lineIndex < space) {
                                        if (cellInfo.IsCellBlocked()) {
                                                int v = (int) Math.pow(2, lineBitIndex);
                                                tile._valueL = v | tile._valueL;
                                        }
                                } else if (lineIndex > tileCount - space) {
                                        if (cellInfo.IsCellBlocked()) {
                                                int v = (int) Math.pow(2, lineBitIndex);
                                                tile._valueR = v | tile._valueR;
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

        @Override
        public void act(float deltaTime) {
                super.act(deltaTime);
                // The processor only runs after loading finishes, since its room callback fetches
                // loaded assets.
                if (isLoaded() == true)
                        _infinityProcessor.update(deltaTime);
        }

        /**
         * Creates one Shine inside a 50 x 40 area at (47, 100), adds it to the base list and sorts
         * that list. Index 0 therefore refers to the first base in comparator order. The player is
         * spawned only when the chosen base yields a position.
         */
        @Override
        protected void _initializeObjects() {
                Shine shine;
                Base base;

                Rectangle area = new Rectangle(47, 100, 50, 40);
                base = new Base(this);

                shine = new Shine(this, base, 0, area, 1);
                shine.setName("Shine" + 0);
                shine.create();

                _bases.add(shine);

                Collections.sort(_bases, _baseComparator);

                SetStartBase(0);

                Vector2 startPosition = GetCurrentBasePosition();

                if (startPosition != null)
                        ObjectCreator.createPlayer(this, startPosition.x, startPosition.y);
        }

        /**
         * Despite the local variable names, this reads the first content tile and its body data
         * and prints both to standard output; the room argument is not used. _contentTiles must
         * hold at least one entry, or indexing throws ArrayIndexOutOfBoundsException.
         */
        protected void _onRoomCreated(Room room) {
                String startBaseTileUrl = _contentTiles[0].url();

                String startBaseTileBodyTileName = estimatedBodyUrl(startBaseTileUrl);

                TiledMap startBaseTile = (TiledMap) _levelAssets.get(startBaseTileUrl);
                Box2DData startBaseTileBodyTile = (Box2DData) _levelAssets.get(startBaseTileBodyTileName);

                System.out.println("---");

                System.out.println(startBaseTile);
                System.out.println(startBaseTileBodyTile);

                System.out.println("---");
        }

        /**
         * Empty hook; subclasses can override it to react when a room is removed.
         */
        protected void _onRoomDestroyed(Room room) {

        }
}
