/*
 * Loads a Tiled map as a libGDX level, draws its background, ground and foreground tile layers
 * before the stage actors, builds one static ground physics body and runs A* searches over the
 * ground layer. The constructor only queues the map asset, and the body asset when static shapes
 * are enabled. ______init then either loads at once or, in async mode, leaves it to
 * handleAsyncLoader, which act polls every frame: the map and physics are built on a worker thread
 * and the object setup runs afterwards on the calling thread. Paths are also used to place an
 * off-screen arrow where a path leaves the view rectangle.
 */
package com.alrador.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.alrador.gui.Hud;
import com.alrador.levelmeshbuilder.CollisionNavMeshBuilder;
import com.alrador.levels.TiledLevelDesc;
import com.alrador.objects.Wall;
import org.newdawn.slick.util.pathfinding.AStarPathFinder;
import org.newdawn.slick.util.pathfinding.Path;
import org.newdawn.slick.util.pathfinding.PathFindingContext;
import org.newdawn.slick.util.pathfinding.TileBasedMap;
import org.newdawn.slick.util.pathfinding.navmesh.Link;
import org.newdawn.slick.util.pathfinding.navmesh.NavMesh;
import org.newdawn.slick.util.pathfinding.navmesh.NavMeshBuilder;
import org.newdawn.slick.util.pathfinding.navmesh.Space;
import com.alrador.physicsystem.BodyProvider;
import com.alrador.physicsystem.Common;
import com.alrador.physicsystem.Machine;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicShape;
import com.alrador.physicsystem.PhysicalObject;
import com.alrador.tilemap.CellInfo;
import com.alrador.tilemap.MapService;
import com.alrador.utils.ArrayConvert;
import com.alrador.utils.DrawDebugUtil;
import com.alrador.utils.RamerDouglasPeucker;
import com.alrador.utils.TiledLevelPhysicCreator;
import com.alrador.utils.polygon2D.Box2DData;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public abstract class TiledLevel extends Level {
	/**
	 * Read from the asset named by _url in _initializeTilemap; null until then.
	 */
	protected TiledMap _tiledMap = null;
	private OrthogonalTiledMapRenderer _tiledMapRenderer = null;
	/**
	 * Pixel width of one tile from the map's "tilewidth" property, also used for the vertical axis
	 * in every tile/pixel conversion here.
	 */
	protected int _tileSize = 0;
	
	/**
	 * Looked up by layer name; the draw code skips any of the three that stays null.
	 */
	protected TiledMapTileLayer _bgLayer = null;
	protected TiledMapTileLayer _gLayer = null;
	protected TiledMapTileLayer _fgLayer = null;
	
	
	protected MapLayer _objLayer = null;
	
	/**
	 * Built only when static shapes are disabled and a ground layer exists; DrawDebug draws it
	 * only when present.
	 */
	private NavMesh _collisionMesh = null;
	
	/**
	 * Set on every act; GetPlayerPlaneToNextBasePath recomputes the player path while it is set.
	 */
	private boolean _dirtyPP = true; // playerplane to base path

	
	private boolean _showSpaces = true; // debug collision mesh object
	private boolean _showLinks = true; // debug collision mesh object
	private boolean _showConnections = false; // debug collision mesh object
	
	/**
	 * Set on every act so GetTileViewRectanlge recomputes the tile view at most once per frame.
	 */
	private boolean _dirty2 = true; // dirty for view rect
	
	/**
	 * Map layer indices handed to the tile renderer, so the map is expected to hold background,
	 * ground and foreground at indices 0, 1 and 2.
	 */
	public int[] _backgroundIndex = { 0 };
	public int[] _groundIndex = { 1 };
	public int[] _foregroundIndex = { 2 };
				
	protected String _url = null;
	/**
	 * Scratch vectors reused by GetRectanglePathIntersectionPoint instead of allocating per
	 * segment.
	 */
	private Vector2 _tmpVecResult0 = new Vector2();
	private Vector2 _tmpVecResult1 = new Vector2();
	private Vector2 _tmpVecResult2 = new Vector2();
	private boolean _showCollisionMesh = true;
	
	private boolean _showPlayerPlaneToBasePath = false;
	private boolean _showPreCalculatePathes = true;
	
	/**
	 * Search limit passed to AStarPathFinder.
	 */
	private int MAX_PATH_LENGTH = 1000;
	private final boolean _diag = true;
	
	private boolean _pathSmoothing = false;
	private boolean _pathReduzing = true;
	
	/**
	 * Reused by onArrowOutsideView and cleared before each use.
	 */
	private RectLineIntersectionResult _tmpResult = new RectLineIntersectionResult();
	
	public boolean _enablePathes = true;
	public boolean _enablePreCalculatePathes = true;
	/**
	 * One path per consecutive pair of bases: entry i leads from base i to base i+1.
	 */
	private Path[] _preCalculatePathes = null;
	private com.badlogic.gdx.math.Path<Vector2>[] _preCalculatePathes_smooth = null;
	private Path _playerPath = null;
	
	private boolean _async = false;
	private AsyncExecutor _asyncExecutor = null;
	volatile AsyncResult<Void> _depsFuture = null;
	private boolean _tiledMapInitialized = false;
	private AsyncLoadingTask _asyncLoadingTask = null;
	
	/**
	 * Chooses between prebuilt shapes from a .body asset and shapes built from ground tiles.
	 */
	protected boolean _enableStaticCollisionMesh = false;
	
	protected PhysicalObject _tiledMapPhysicalObject = null;
	
	public TiledLevel(String url, Vector2 position, Hud hud,
			OrthographicCamera camera, float viewportSizeX, float viewportSizeY, Batch batch) {
		this(url, position, hud, camera, viewportSizeX, viewportSizeY, batch, new TiledLevelDesc(false, false));
	}

	public TiledLevel(String url, Hud hud, OrthographicCamera camera, float viewportSizeX, float viewportSizeY, Batch batch) {
		this(url, hud, camera, viewportSizeX, viewportSizeY, batch, new TiledLevelDesc(false, false));
	}
	
	/**
	 * Only queues assets here; the map itself is read later in _initializeTilemap, after the asset
	 * loader has produced it.
	 */
	public TiledLevel(String url, Vector2 position, Hud hud,
			OrthographicCamera camera, float viewportSizeX, float viewportSizeY, Batch batch, TiledLevelDesc levelDesc) {
		super(position, hud, camera, viewportSizeX, viewportSizeY, batch);
		_url = url;
		_async = levelDesc._async;
		_enableStaticCollisionMesh = levelDesc._enableStaticCollisionMesh;
		
		if(_url != null && _url != "")
		{
			_levelAssets.AddAsset(_url, TiledMap.class);
			if(_enableStaticCollisionMesh) {
				String baseBodyUrl = estimatedBaseBodyUrl();

				// estimatedBodyUrl returns an empty string when the map url has no usable
				// extension dot.
				if(baseBodyUrl != "") {
					_levelAssets.AddAsset(baseBodyUrl, Box2DData.class);
				}
			}
		}
	}

	public TiledLevel(String url, Hud hud, OrthographicCamera camera, float viewportSizeX, float viewportSizeY, Batch batch, TiledLevelDesc levelDesc) {
		this(url, null, hud, camera, viewportSizeX, viewportSizeY, batch, levelDesc);
	}

	
	private String estimatedBaseBodyUrl() {
		return estimatedBodyUrl(_url);
	}
	
	/**
	 * Example: "maps/level1.tmx" gives "maps/level1", then file name "level1", then "bodies/" +
	 * uri() + "/level1.body". A url without a slash keeps its whole name, since lastIndexOf
	 * returns -1 and the substring starts at 0. A dot at index 0 or no dot at all gives "".
	 */
	protected String estimatedBodyUrl(String tmxMapUrl) {
		int extensionEnd = tmxMapUrl.lastIndexOf(".");
		
		if(extensionEnd > 0) {
			String pathAndFilePart = tmxMapUrl.substring(0, extensionEnd);
			int filePathEnd = pathAndFilePart.lastIndexOf("/");
			String fileName = pathAndFilePart.substring(filePathEnd + 1, pathAndFilePart.length());
			return "bodies/" + uri() + "/" + fileName + ".body";
		}
		
		return "";
	}
	
	/**
	 * Polled from act. The first call submits the loading task; later calls wait until it is done,
	 * then run initObjects on this thread. Clearing _asyncLoadingTask ends the polling.
	 */
	private void handleAsyncLoader() {
		if(_asyncLoadingTask != null) {
			if(_depsFuture == null) {
				_depsFuture = _asyncExecutor.submit(_asyncLoadingTask);
			} else
			if(_depsFuture.isDone()) {
				// all dependencies are loaded, so we can safely kick off with the rest of this
				try {
					// get rethrows any exception raised by initTiledMap on the worker thread,
					// which is wrapped here so loading fails loudly.
					_depsFuture.get();
				} catch (Exception e) {
					throw new GdxRuntimeException("Couldn't load", e);
				}
				
				if(_tiledMapInitialized) {
					_asyncLoadingTask = null;
					// complete the tilemap initialization
					initObjects();				
				}
				
			}
		}
	}

	@Override
	public boolean isLoaded() {
		// Both the superclass assets and the tile map, layers and physics must be ready.
		return super.isLoaded() && _tiledMapInitialized;
	}
	
	@Override
	public void dispose() {
		// The executor exists only in async mode.
		if(_asyncExecutor != null) {
			_asyncExecutor.dispose();
		}
		super.dispose();
	}
	
	@Override
	protected void ______init() {
		if(_async) {
			_asyncExecutor = new AsyncExecutor(1);
			_asyncLoadingTask = new AsyncLoadingTask();
		} else {
			initTiledMap();
			initObjects();
		}
	}
	
	/**
	 * Runs on the executor thread in async mode; the null return matches the unused Void result.
	 */
	public Object loadAsync() {
		initTiledMap();
		
		return null;
	}

	/**
	 * Objects are created first and paths computed next, and the superclass init runs last, after
	 * both exist.
	 */
	private void initObjects() {
		_initializeObjects();
		
		// init the pre-calced pathes now if needed
		if(_enablePathes && _enablePreCalculatePathes)
			preCalculatePathes();
		
		// initiates the loader only through the super class
		super.______init();  
		
	}
	
	/**
	 * The renderer is created with no map because the map is read from the assets only inside
	 * _initializeTilemap. Setting _tiledMapInitialized last keeps isLoaded and handleAsyncLoader
	 * waiting until physics is also built.
	 */
	private void initTiledMap() {
		_tiledMapRenderer = new OrthogonalTiledMapRenderer(null, _unitScale, _batch);
		
		_initializeTilemap();

		_tiledMapRenderer.setMap(_tiledMap);
		
		String[] layerNames = new String[3];
		layerNames[0] = "background";
		layerNames[1] = "ground";
		layerNames[2] = "foreground";
		
		MapService.convertAnimatedGroups(_tiledMap, layerNames);
		
		
		// initialize physic after animations to ensure its up2date
		_hud.ShowLoadingProcessText(true, "INIT PHYSICS");
		_tiledMapPhysicalObject = _initializeTilemapPhysic();
		
		_tiledMapInitialized = true;
		
	}
	
	
	/**
	 * Level size in pixels is tiles times tile pixels, e.g. 100 by 50 tiles of 32 px gives 3200 by
	 * 1600.
	 */
	protected void _initializeTilemap() {
		_tiledMap = (TiledMap)_levelAssets.get(_url);
		MapProperties properties = _tiledMap.getProperties();
		int tilesX = properties.get("width", Integer.class);
		int tilesY = properties.get("height", Integer.class);
		int tileSizePixelX = properties.get("tilewidth", Integer.class);
		int tileSizePixelY = properties.get("tileheight", Integer.class);
		_tileSize = tileSizePixelX;
		
		this.setWidth( tilesX * tileSizePixelX);
		this.setHeight( tilesY * tileSizePixelY);
		
		_bgLayer = (TiledMapTileLayer) _tiledMap.getLayers().get("background");
		_gLayer = (TiledMapTileLayer) _tiledMap.getLayers().get("ground");
		_fgLayer = (TiledMapTileLayer) _tiledMap.getLayers().get("foreground");
		
		// GetMapObjects dereferences this layer, so a map without an "objects" layer fails when
		// objects are processed.
		_objLayer = _tiledMap.getLayers().get("objects");
		
	}
	
	@Override
	protected void Reset() {
		_initializeObjects();
	}
	
	
	/**
	 * Routes the processor callbacks to the subclass hooks CreateObjectsBegin, CreateObject and
	 * CreateObjectsFinished.
	 */
	protected void _initializeObjects() {
		
		ILevelObjectProcessor objectProcessor = new ILevelObjectProcessor() {
			
			@Override
			public void processObjectsBegin() {
				CreateObjectsBegin();
			}
			
			@Override
			public void processObject(MapObject object) {
				CreateObject(object);
			}
			
			@Override
			public void processObjectsEnd() {
				CreateObjectsFinished();
			}
		};
			
		prozessLevelObjects(objectProcessor);
		
	}
	
	/**
	 * Calls begin once, then each object in layer order, then end once, so subclasses can set up
	 * and finish around the batch.
	 */
	public void prozessLevelObjects(ILevelObjectProcessor objectProcessor) {
		MapObjects mapObjects = this.GetMapObjects();
	
		objectProcessor.processObjectsBegin();
		for (MapObject mapObject : mapObjects) {
			objectProcessor.processObject(mapObject);
		}
		objectProcessor.processObjectsEnd();
	}
	
	
	/**
	 * drawDebugNavMesh scales the coordinates of the resulting spaces and links by the tile size.
	 */
	private NavMesh createCollisionMesh() {
		// Build the Collision Mesh
		CollisionNavMeshBuilder builder = new CollisionNavMeshBuilder(_tiledMap, _gLayer);
		NavMeshBuilder navMeshBuilder = new NavMeshBuilder();
		NavMesh collisionMesh = navMeshBuilder.build(builder);
		
		return collisionMesh;
	}
	
	/**
	 * All ground shapes go on a single static body named "Ground", owned by a Wall in the map
	 * collision category. Without a ground layer the body is created with no shapes.
	 */
	protected PhysicalObject _initializeTilemapPhysic() {
		Wall wall = new Wall(this);
		wall.setLayer(Common.CATEGORY_MAP, Common.MASK_MAP);
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		
		PhysicBody physicBody = new PhysicBody("Ground");
		
		if(_gLayer != null) {
			if(_enableStaticCollisionMesh) {
				_hud.ShowLoadingProcessText(true, "CREATE SHAPES");
				_initializeStaticTilemapPhysic(physicBody);
			}
			else
			{
				_collisionMesh = createCollisionMesh();
				_hud.ShowLoadingProcessText(true, "CREATE SHAPES");
				// create ground tiles as box shape
				TiledLevelPhysicCreator.createCollisionMeshShapes(this, physicBody, _collisionMesh, _tileSize);
				// create ground colliding tiles as box shape
				TiledLevelPhysicCreator.createTileShapes(this, physicBody, _gLayer);
			}
		}
		
		physicBody.create(bodyDef, wall.world());
		wall.addBody(physicBody, PhysicalObject.BodyRendered1);

		wall.setMainBody(physicBody);
		return wall;
	}
	
	/**
	 * Reads the body asset queued in the constructor under the same derived url; a null shape
	 * array leaves the body empty.
	 */
	protected void _initializeStaticTilemapPhysic(PhysicBody physicBody) {

		String baseBodyUrl = estimatedBaseBodyUrl();
		Box2DData bodyData = (Box2DData) _levelAssets.get(baseBodyUrl);
		PhysicShape[] shapes = BodyProvider.createMultiShape(bodyData);
		
		if(shapes != null) {
			for (PhysicShape physicShape : shapes) {
				physicBody.addShape(physicShape);
			}
		}
		
	}
		
	@Override
	public void act(float deltaTime) {
		_dirty2 = true;
		_dirtyPP = true;
		
		handleAsyncLoader();
		
		super.act(deltaTime);	
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(isLoaded()) {
			batch.end();
			
			if(_tiledMapRenderer != null) {
				_tiledMapRenderer.setView(_camera);
				if(_bgLayer != null)
					_tiledMapRenderer.render(_backgroundIndex);
				if(_gLayer != null)
					_tiledMapRenderer.render(_groundIndex);
				if(_fgLayer != null)
					_tiledMapRenderer.render(_foregroundIndex);
			}
			
			batch.begin();			
			super.draw(batch, parentAlpha);
		}
	}
	
	/**
	 * Pixel view divided by tile size and truncated, e.g. view x 100 and width 640 with 32 px
	 * tiles gives tile x 3 and width 20. The result is cached in _worldTileViewRect until the next
	 * act.
	 */
	public Rectangle GetTileViewRectanlge() {
		if(_dirty2) {
			Rectangle viewRect = GetViewRectangle();
			
			int x = (int)(viewRect.x / _tileSize);
			int y = (int)(viewRect.y / _tileSize);
			int width = (int)(viewRect.width / _tileSize);
			int height = (int)(viewRect.height / _tileSize);
			_worldTileViewRect.set(x, y, width, height);
			_dirty2 = false;
		}
		
		return _worldTileViewRect;
	}

	/**
	 * Each step is drawn at its tile centre, e.g. tile (3, 4) with 32 px tiles sits at (112, 144);
	 * circles mark every step except the last.
	 */
	private void drawDebugPathFinding(Path path, ShapeRenderer shapeRenderer, BitmapFont font, SpriteBatch worldSpriteBatch)
	{
		if(path != null) {
			shapeRenderer.setColor(Color.RED);
			shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			for (int i = 1; i < path.getLength(); i++) {
				Path.Step from = path.getStep(i - 1);
				Path.Step to = path.getStep(i);
				float x1 = (float) from.getX() * _tileSize + _tileSize / 2;
				float y1 = (float) from.getY() * _tileSize + _tileSize / 2;
				float x2 = (float) to.getX() * _tileSize + _tileSize / 2;
				float y2 = (float) to.getY() * _tileSize + _tileSize / 2;
				
				shapeRenderer.line(x1, y1, x2, y2);
				shapeRenderer.circle((float)from.getX() * _tileSize + _tileSize / 2,
						(float)from.getY() * _tileSize + _tileSize / 2, 2);				
			}			
			shapeRenderer.end();
		}
	}
	 
	@Override
	public void DrawDebug(ShapeRenderer shapes, BitmapFont font,
			SpriteBatch batch) {
		super.DrawDebug(shapes, font, batch);
		
		if(_collisionMesh != null && _showCollisionMesh) {
			this.drawDebugNavMesh(_collisionMesh, shapes, font, batch);
		}

		DrawPathDebug(shapes, font, batch);
	}
	
	/**
	 * Mesh coordinates are scaled by tileSize / _unitScale, e.g. 32 / 0.5 = 64, and then converted
	 * to stage coordinates. Links with a target space are drawn blue, links without one red.
	 */
	private void drawDebugNavMesh(NavMesh mesh, ShapeRenderer shapes,
			BitmapFont font, SpriteBatch batch) 
	{	
		if(_showSpaces) {
			Gdx.gl20.glLineWidth(1);

			if(mesh != null) {		
				int spaces = mesh.getSpaceCount();
				
				for (int i = 0; i < spaces; i++) {
					Space currentSpace = mesh.getSpace(i);
			
					shapes.setColor(Color.GREEN);
					shapes.begin(ShapeRenderer.ShapeType.Line);

					float factor = _tileSize * 1.0f / _unitScale;

					Vector2 vec1 = localToStageCoordinates(new Vector2(currentSpace.getX() * factor, currentSpace.getY() * factor));
					Vector2 vec2 = localToStageCoordinates(new Vector2((currentSpace.getX() * factor)+(currentSpace.getWidth()*factor), 
									(currentSpace.getY() * factor)+(currentSpace.getHeight()*factor)));
					shapes.rect(vec1.x, vec1.y, vec2.x - vec1.x, vec2.y - vec1.y);			

					shapes.end();

				}
			}
		}

		if(_showLinks && mesh != null)  {
			int spaces = mesh.getSpaceCount();

			for (int i = 0; i < spaces; i++) {
				Space currentSpace = mesh.getSpace(i);

				int links = currentSpace.getLinkCount();
				for (int x = 0; x < links; x++) {
					Link currentLink = currentSpace.getLink(x);

					if(currentLink.getTarget() != null) {
						shapes.setColor(Color.BLUE);
					}
					else 
					{
						shapes.setColor(Color.RED);
					}
					shapes.begin(ShapeRenderer.ShapeType.Filled);
					
					float factor = _tileSize * 1.0f / _unitScale;

					Vector2 vec1 = localToStageCoordinates(new Vector2(currentLink.getX() * factor, currentLink.getY() * factor));
					shapes.circle(vec1.x, vec1.y, 10 /_unitScale);					
					shapes.end();
				}
			}
		}		


		if(_showConnections && mesh != null)  {
			int spaces = mesh.getSpaceCount();
			
			shapes.setColor(Color.RED);
			shapes.begin(ShapeRenderer.ShapeType.Line);
			// Every space is pushed first, and a target is added only if it is in neither stack,
			// so each space is popped and drawn exactly once.
			Stack<Space> stack = new Stack<Space>(); // space not processed yet
			Stack<Space> stack2 = new Stack<Space>(); // space already processed
			for (int i = 0; i < spaces; i++) {
				Space currentSpace = mesh.getSpace(i);
				stack.add(currentSpace);
			}		
			
			float factor = _tileSize * 1.0f / _unitScale;
			
			while(stack.size() != 0) {
				Space currentSpace = stack.pop();
				stack2.push(currentSpace);	

				Vector2 vec1 = localToStageCoordinates(new Vector2((currentSpace.getX() * factor)+(currentSpace.getWidth()*factor/2), 
						(currentSpace.getY() * factor)+(currentSpace.getHeight()*factor/2)));


				int links = currentSpace.getLinkCount();
				for (int x = 0; x < links; x++) {
					Link currentLink = currentSpace.getLink(x);

					Vector2 vec2 = localToStageCoordinates(new Vector2(currentLink.getX() * factor, currentLink.getY() * factor));
					shapes.line(vec1, vec2);	

					Space targetSpace = currentLink.getTarget();
					if( targetSpace != null && !stack.contains(targetSpace) && !stack2.contains(targetSpace)) {
						stack.add(targetSpace);
					}
				}

			}		
			shapes.end();
		}		
	}	

	public TiledMap GetTileMap() {
		return _tiledMap;
	}
	
	public TiledMapTileLayer GetBackgroundLayer() {
		return _bgLayer;
	}

	public TiledMapTileLayer GetGroundLayer() {
		return _gLayer;
	}
	
	public TiledMapTileLayer GetForegroundLayer() {
		return _fgLayer;
	}
	
	public MapObjects GetMapObjects() {
		return _objLayer.getObjects();		
	}
	
	public float GetTileSize()
	{
		return _tileSize;
	}
	
	/**
	 * With no bases nothing is computed and the array stays null; one base gives an empty array.
	 * For three bases the paths are 0 to 1 and 1 to 2, each optionally reduced and then smoothed
	 * from the reduced result.
	 */
	private void preCalculatePathes()
	{
		int numBases = this.GetNumBases();
		
		if(numBases == 0)
			return;
		
		_preCalculatePathes = new Path[numBases - 1];
		if(_pathSmoothing)
			_preCalculatePathes_smooth = new com.badlogic.gdx.math.Path[numBases - 1];
		
		for(int i = 1; i < numBases; ++i)
		{
			// calced from base 0 to 1 so on
			_preCalculatePathes[i - 1] = createPathByPosition(this.GetBasePosition(i - 1), this.GetBasePosition(i));
			if(_pathReduzing)
				_preCalculatePathes[i - 1] = reduzePath(_preCalculatePathes[i - 1]);

			if(_pathSmoothing)
				_preCalculatePathes_smooth[i - 1] = ArrayConvert.convertPath(_preCalculatePathes[i - 1], ArrayConvert.PathMode.CatmullRomSpline);
		}
		
	}
	
	/**
	 * Converts the steps to points, thins them with Ramer-Douglas-Peucker using _tileSize as
	 * tolerance and truncates the kept points back to integer steps. A null path is returned
	 * unchanged.
	 */
	private Path reduzePath(Path path) {
		if(path == null)
			return path;

		Path result = new Path();
		
		RamerDouglasPeucker reduder = new RamerDouglasPeucker();
		List<Vector2> inPoints = new ArrayList<Vector2>();
		
		for(int i = 0, len = path.getLength(); i < len; ++i) {
			float x = path.getX(i);
			float y = path.getY(i);
				
			inPoints.add(new Vector2(x, y));
		}
		
		List<Vector2> outPoints = reduder.compressPoints(inPoints, _tileSize);
		
		for(int i = 0; i < outPoints.size(); ++i) {
			Vector2 currentPoint = outPoints.get(i);
			
			result.appendStep((int)currentPoint.x, (int)currentPoint.y);
		}
		
		return result;
	}
	
	
	/**
	 * Draws the player-to-next-base path, the precalculated raw paths and the smoothed paths, each
	 * under its own flag.
	 */
	private void DrawPathDebug(ShapeRenderer shapes, BitmapFont font,
			SpriteBatch batch) {
		if(_showPlayerPlaneToBasePath) {
			Path path = GetPlayerPlaneToNextBasePath();
			drawDebugPathFinding(path, shapes, font, batch);
		}
		
		if(_showPreCalculatePathes && _preCalculatePathes != null) {
			for(Path path : _preCalculatePathes) {
				drawDebugPathFinding(path, shapes, font, batch);
			}
		}
		
		if(_showPreCalculatePathes && _preCalculatePathes_smooth != null) {
			for(com.badlogic.gdx.math.Path<Vector2> path : _preCalculatePathes_smooth) {
				DrawDebugUtil.drawDebugPath(path, _tileSize, _tileSize / 2, Color.CYAN, 0.01f, shapes);
			}
		}
	}
	
	@Override
	protected Vector2 onArrowOutsideView(Actor arrowOwner, Vector2 defaultPos) {
		float x = arrowOwner.getX() + arrowOwner.getWidth() / 2;
		float y = arrowOwner.getY() + arrowOwner.getHeight() / 2;
		
		Path path = null;
		
		if(_enablePathes) {
			if(_enablePreCalculatePathes) {
				// get the active base position of the player to owner to pos intersection
				int currentBase = GetCurrentBaseIndex();
				int basesNum = GetNumBases();
				if(currentBase >= 0 && currentBase < basesNum && currentBase < _preCalculatePathes.length) {
					path = _preCalculatePathes[currentBase];
				}				
			} else {
				path = this.CreatePlayerPlaneToPosPath(x, y);
			}
		}
		
		// no path no point
		if(path != null) { 
			// do the calculation
			Rectangle viewRect = this.GetViewRectangle();
			RectLineIntersectionResult result = _tmpResult;
			result.clear();
			if(this.GetRectanglePathIntersectionPoint(viewRect, path, result)) {
				IntersectPoint lastPoint = result.getLastIntersectPoint();
				
				if(lastPoint != null) {
					return lastPoint._point;
				}
			}
		}
		return defaultPos;
	}

	/**
	 * Each segment between tile centres, in pixels, is tested against the four view edges. Going
	 * by coordinates, the edges are left at x with normal (-1,0), top at y+height with (0,1),
	 * right at x+width with (1,0) and bottom at y with (0,-1). The third argument is the vector
	 * from the crossing back to the segment start. A path crossing at a corner can be recorded on
	 * two edges.
	 */
	private boolean GetRectanglePathIntersectionPoint(Rectangle viewRect, Path path,
			RectLineIntersectionResult result) {

		Vector2 topLeft = new Vector2(viewRect.x, viewRect.y);
		Vector2 topRight = new Vector2(viewRect.x, viewRect.y + viewRect.height);
		Vector2 bottomRight = new Vector2(viewRect.x + viewRect.width, viewRect.y + viewRect.height);
		Vector2 bottomLeft = new Vector2(viewRect.x + viewRect.width, viewRect.y);
				
		for (int i = 1; i < path.getLength(); i++) {
			Path.Step from = path.getStep(i - 1);
			Path.Step to = path.getStep(i);
			
			float pathX1 = (float) from.getX() * _tileSize + _tileSize / 2;
			float pathY1 = (float) from.getY() * _tileSize + _tileSize / 2;
			float pathX2 = (float) to.getX() * _tileSize + _tileSize / 2;
			float pathY2 = (float) to.getY() * _tileSize + _tileSize / 2;
			
			
			Vector2 pathStart = new Vector2(pathX1, pathY1); 
			Vector2 pathEnd = new Vector2(pathX2, pathY2); 
			
			if(Intersector.intersectSegments(topLeft, topRight, pathStart, pathEnd, _tmpVecResult0)) {
				result.addIntersectPoint(
						_tmpVecResult0, 
						_tmpVecResult1.set(-1, 0), 
						_tmpVecResult2.set(pathStart).sub(_tmpVecResult0));
			}
			if(Intersector.intersectSegments(topRight, bottomRight, pathStart, pathEnd, _tmpVecResult0)) {
				result.addIntersectPoint(_tmpVecResult0, 
						_tmpVecResult1.set(0, +1),
						_tmpVecResult2.set(pathStart).sub(_tmpVecResult0));
			}
			if(Intersector.intersectSegments(bottomRight, bottomLeft, pathStart, pathEnd, _tmpVecResult0)) {
				result.addIntersectPoint(_tmpVecResult0,
						_tmpVecResult1.set(+1, 0),
						_tmpVecResult2.set(pathStart).sub(_tmpVecResult0));
			}
			if(Intersector.intersectSegments(bottomLeft, topLeft, pathStart, pathEnd, _tmpVecResult0)) {
				result.addIntersectPoint(_tmpVecResult0,
						_tmpVecResult1.set(0, -1),
						_tmpVecResult2.set(pathStart).sub(_tmpVecResult0));
			}
		}		
		
		return result.HasIntersectionPoints();
	}

	/**
	 * Adapts the ground layer to the A* finder: the size is the map's tile counts, a tile is
	 * blocked when CellInfo reports it so, and every step costs 1.
	 */
	private class PathFindingBuilder implements TileBasedMap
	{
		private CellInfo _cellInfo = null;
		private int _tileHeight;
		private int _tileWidth;
		public PathFindingBuilder() {
			MapProperties properties = _tiledMap.getProperties();
			_tileWidth = properties.get("width", Integer.class);
			_tileHeight = properties.get("height", Integer.class);
			
			_cellInfo = new CellInfo(_gLayer);
		}
		
		public int getWidthInTiles()
		{
			return _tileWidth;
		}
		
		public int getHeightInTiles()
		{
			return _tileHeight;
		}
		
		// nothing to do
		public void pathFinderVisited(int x, int y)
		{			
		}
		
		public boolean blocked(PathFindingContext context, int tx, int ty)
		{
			// CellInfo is updated with the row first, hence ty before tx.
			_cellInfo.update(ty, tx);
			if(_cellInfo.IsCellBlocked())
				return true;
			else
				return false;
		}
		
		public float getCost(PathFindingContext context, int tx, int ty)
		{
			return 1;
		}
	}
	
	public Path createPathByPosition(Vector2 fromPos, Vector2 toPos) {
		return this.createPathByPosition(fromPos, toPos, true);
	}

	
	public Path createPathByPosition(Vector2 fromPos, Vector2 toPos, boolean diagonal) {
		return this.createPathByPosition(fromPos.x, fromPos.y, toPos.x, toPos.y, diagonal);
	}
	
	public Path createPathByPosition(float fromX, float fromY, float toX, float toY) {
		return createPathByPosition(fromX, fromY, toX, toY, true);
	}
	
	/**
	 * Converts pixel positions to the ground layer's column (GetJ from x) and row (GetI from y)
	 * before searching.
	 */
	public Path createPathByPosition(final float fromX, final float fromY,
			 final float toX, final float toY, boolean diagonal) {
		
		int startTileY = MapService.GetI(_gLayer, fromY);
		int startTileX = MapService.GetJ(_gLayer, fromX);
		
		int endTileY = MapService.GetI(_gLayer, toY);
		int endTileX = MapService.GetJ(_gLayer, toX);
		
		return createPath(startTileX, startTileY, endTileX, endTileY, diagonal);
	}
	
	public Path createPath(Vector2 startV, Vector2 endV, boolean diagonal)
	{
		// Inputs here are tile coordinates; the casts truncate fractional parts.
		return createPath((int)startV.x, (int)startV.y, (int)endV.x, (int)endV.y, diagonal);
	}

	public Path createPath(Vector2 startV, Vector2 endV)
	{
		return createPath((int)startV.x, (int)startV.y, (int)endV.x, (int)endV.y);
	}
	
	public Path createPath(int startTileX, int startTileY, int endTileX, int endTileY) {
		return createPath(startTileX, startTileY, endTileX, endTileY, true);
	}

	/**
	 * A new adapter and finder are built for every search; the result is null when A* finds no
	 * path within MAX_PATH_LENGTH.
	 */
	public Path createPath(int startTileX, int startTileY, int endTileX, int endTileY, boolean diagonal) {
		Path path = null;	
		PathFindingBuilder pathFindingBuilder = new PathFindingBuilder();
		AStarPathFinder pathFinder = new AStarPathFinder(pathFindingBuilder, MAX_PATH_LENGTH, diagonal);
		// find path					
		path = pathFinder.findPath(null, startTileX, startTileY, endTileX, endTileY );
		
		return path;
	}
	
	
	/**
	 * Searches from the actor's centre to the player machine's position.
	 */
	public Path CreatePlayerPlaneToActor(Actor actor) {
		Vector2 actorPos = new Vector2();
		actorPos.x = actor.getX() + actor.getWidth() / 2;
		actorPos.y = actor.getY() + actor.getHeight() / 2;		
		return this.CreatePlayerPlaneToPosPath(actorPos);
	}
	
	public Path CreatePlayerPlaneToPosPath(Vector2 posV)
	{		
		return CreatePlayerPlaneToPosPath(posV.x, posV.y);
	}
	
	/**
	 * The given point is the start and the player machine's current position the goal.
	 */
	public Path CreatePlayerPlaneToPosPath(float fromX, float fromY)
	{		
		Machine playerPlane = playerMachine();
		return createPathByPosition(fromX, fromY, playerPlane.position().x, playerPlane.position().y);
	}
	
	public Path CreatePosToPosPath(Vector2 pos1, Vector2 pos2) {
		return createPathByPosition(pos1.x, pos1.y, pos2.x, pos2.y);
	}
	
	/**
	 * Returns null when either base index yields no position.
	 */
	public Path CreateBaseToBasePath(int fromBase, int toBase) {

		Vector2 pos1 = this.GetBasePosition(fromBase);
		Vector2 pos2 = this.GetBasePosition(toBase);
		
		if(pos1 != null && pos2 != null)
			return CreatePosToPosPath(pos1, pos2);
		
		return null;
	}
	
	
	public Path CreatePlayerPlaneToBasePath(int base) {
		Vector2 basePos = GetBasePosition(base);
		if(basePos != null)
			return CreatePlayerPlaneToPosPath(basePos.x, basePos.y);
		else
			return null;
	}
	
	
	public Path GetPlayerPlaneToNextBasePath() {
		return GetPlayerPlaneToNextBasePath(false);
	}
	
	/**
	 * Recomputed whenever the dirty flag or force is set; null when there is no next base.
	 */
	public Path GetPlayerPlaneToNextBasePath(boolean force) {
		
		if(_dirtyPP || force) {
			_playerPath = null;
			// Base Position if Bases existing
			Vector2 basePos = this.GetNextBasePosition();
			if(basePos != null) {
				_playerPath = CreatePlayerPlaneToPosPath(basePos.x, basePos.y);
			}
		}
		return _playerPath;
	}
	
	/**
	 * Hooks run by _initializeObjects, both at load and on Reset.
	 */
	abstract protected void CreateObject(MapObject mapObject);
	abstract protected void CreateObjectsBegin();
	abstract protected void CreateObjectsFinished();

	/**
	 * Runs loadAsync on the single executor thread, so the map and physics are built off the
	 * render thread.
	 */
	private class AsyncLoadingTask implements AsyncTask {

		@Override
		public Object call() throws Exception {
			return loadAsync();
		}
		
	}
	
}
