/*
 * Runs one game level as a scene2d Group that owns a Box2D World, a stack of layer groups, pooled
 * visual effects and the camera logic. The constructor starts asset loading. When LevelAssets
 * reports completion, level listeners get onLoaded and then the subclass's Initialize runs; only
 * from then on does act advance tasks, physics, direction arrows and effects each frame. World
 * objects are tracked in a flat list and in per-bit layer lists, and removals are queued so actors
 * and bodies are destroyed at the start of the next simulate call, before the world step. Box2D
 * queries use one tenth of level coordinates, while the camera uses level coordinates multiplied
 * by _unitScale.
 */
package com.alrador.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.DestructionListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Pool;
import com.alrador.Globals;
import com.alrador.achievements.AchievementEvent;
import com.alrador.assets.Assets;
import com.alrador.assets.ILoadListener;
import com.alrador.assets.LevelAssets;
import com.alrador.entities.Box2DCullingGroup;
import com.alrador.entities.CullingGroup;
import com.alrador.entities.LineObject;
import com.alrador.entities.PooledHitEffect;
import com.alrador.entities.PooledHitEffectPool;
import com.alrador.entities.PooledMineExplosionEffect;
import com.alrador.entities.PooledMineExplosionEffectPool;
import com.alrador.entities.PooledPixel;
import com.alrador.entities.PooledPixelPool;
import com.alrador.entities.RimboObject;
import com.alrador.eventdispatcher.EventDispatcher;
import com.alrador.gui.Hud;
import com.alrador.objects.Coin;
import com.alrador.objects.Player;
import com.alrador.objects.PlayerMachine;
import com.alrador.particlesystems.SmokeTrailParticleSystem;
import com.alrador.physicsystem.ContactInfo;
import com.alrador.physicsystem.Environment;
import com.alrador.physicsystem.Heli;
import com.alrador.physicsystem.IContactListener;
import com.alrador.physicsystem.Machine;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicJoint;
import com.alrador.physicsystem.PhysicalObject;
import com.alrador.physicsystem.Pilot;
import com.alrador.physicsystem.WorldObject;
import com.alrador.savegame.SaveGame;
import com.alrador.tasksystem.Task;
import com.alrador.tasksystem.TaskHandler;
import com.alrador.utils.DrawDebugUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class Level extends Group {
	public final static String GameWorks = "GameWorks";
	/**
	 * Receives the achievement and leaderboard events built by the trigger methods near the end of
	 * the class.
	 */
	private EventDispatcher _eventDipatcher;
	private WorldContactListener _worldContactListener = null;
	private LineObject _persistentLineObject = null;
	private LineObject _temporaryLineObject = null;
	private Pool<PooledPlaneThumbnail> _pooledPlaneThumbnail = null;
	private List<PooledPlaneThumbnail> _planeThumbnails = null;
	private Pool<PooledDirectionArrow> _pooledDirectionArrow = null;
	private List<PooledDirectionArrow> _directionArrows = null;
	/**
	 * Upper bound on crash thumbnails kept in _crashedPlanesGroup; once it is reached, Snapshot
	 * frees the oldest before adding a new one.
	 */
	private final int _maxPlaneThumbnails = 10;
	/**
	 * Used only as the size argument of the arrow pool; Select itself does not count against it.
	 */
	private final int _maxDirectionArrows = 5;
	/**
	 * Plain actor that mirrors the camera position in scaled units, so other code can read or
	 * attach to the camera location.
	 */
	private Actor _cameraPosProxy = null;
	/**
	 * Cached result of GetViewRectangle, in level coordinates; it is recomputed only while _dirty
	 * is set or a recalculation is forced.
	 */
	private Rectangle _worldViewRect = null;
	protected Rectangle _worldTileViewRect = null;
	/**
	 * Set again on every unfrozen frame in act and cleared by GetViewRectangle, so the view
	 * rectangle is computed at most once per frame.
	 */
	private boolean _dirty = true;
	/**
	 * Backing vector for GetCameraPosition; the returned instance is overwritten by the next call,
	 * so callers must copy it if they keep it.
	 */
	private Vector2 _tmpVec0 = new Vector2();
	private Vector2 _tmpVec1 = new Vector2();
	private Group _planeGroup = null;
	private Group _enemyGroup = null;
	private Group _backgroundGroup_culling = null;
	private Group _backgroundGroup = null;
	private Group _objectGroup = null;
	private Group _objectGroup_culling = null;
	private Group _objectGroup_box2Dculling = null;
	private Group _object2Group = null;
	private Group _coinGroup = null;
	private Group _foregroundGroup = null;
	private Group _crashedPlanesGroup = null;
	private Group _particleGroup = null;
	private boolean _autoRemoveAllObjectsOnReset = true;
	protected Hud _hud = null;
	protected OrthographicCamera _camera = null;
	protected Batch _batch = null;
	/**
	 * When true, the camera's x never goes back below the furthest x it has reached (see
	 * updateCameraPos).
	 */
	public boolean _enableNoCameraBack = false;
	/**
	 * Level units per second added to _maxCameraPosX in act; any non-zero value also turns on the
	 * no-going-back clamp in updateCameraPos.
	 */
	public float _autoCameraMoveSpeed = 0.f;
	private SmokeTrailParticleSystem _smokeTrailParticleSystem = null;
	private Pool<PooledPixel> _pooledPixelPool = null;
	private List<PooledPixel> _pixels = null;
	private Pool<PooledHitEffect> _pooledHitEffectPool = null;
	private List<PooledHitEffect> _hitEffects = null;
	private Pool<PooledMineExplosionEffect> _pooledMineExplosionEffectPool = null;
	private List<PooledMineExplosionEffect> _mineExplosionEffects = null;
	private Vector2 _tmpCameraPos = new Vector2();
	protected Vector2 _cameraOffset = new Vector2(0, 0);
	/**
	 * Every added object appears here once per addObject call; _objects holds the same objects
	 * again, grouped by each single layer bit they were added with.
	 */
	private List<WorldObject> _allObjects = new ArrayList<WorldObject>();
	private Map<Integer, List<WorldObject>> _objects = new HashMap<Integer, List<WorldObject>>();
	/**
	 * Layer flags are single bits so they can be OR-ed into the mask passed to addObject;
	 * ObjectRenderedMap shares bit 128 with ObjectPlane, so both names select the same list.
	 */
	public static final int ObjectSimulated = 1;
	public static final int ObjectStatic = 2;
	public static final int ObjectSide1	= 65536;	
	public static final int ObjectSide2	= 131072;
	public static final int ObjectAirfield	= 1024;
	public static final int ObjectPlane	= 128;
	public static final int ObjectRenderedMap = ObjectPlane;
	public static final int ObjectVehicle	= 512;
	public static final int ObjectInstallation	= 256;
	private World _pb2World = null;
	private Pilot _pPlayer = null;
	private Environment _environment = new Environment();
	/**
	 * Objects removed through removeObject wait here until the next simulate call removes their
	 * actors and destroys them.
	 */
	private LinkedList<WorldObject> _objectsToDestroy = new LinkedList<WorldObject>();
	private Rectangle _tempRect = new Rectangle();
	private Rectangle _tmpQueryRect = new Rectangle();
	private Circle _tmpCircle0 = new Circle();
	
	/**
	 * Seconds left in a freeze; while above zero, act skips camera, physics, effects and child
	 * updates, but tasks still run.
	 */
	private float _freezeTime = 0.f;
	/**
	 * Current shake amplitude in level units; it decays by _shakeSpeed per second, scaled by
	 * _slowDown.
	 */
	private float _shakePower = 0.f;
	private float _shakeSpeed = 1.f;
	private Vector2 _shakeDir = new Vector2();
	
	//Level assets////////////////////////////////////////////
	protected LevelAssets _levelAssets = null;
	/**
	 * Becomes true once, in the load listener's OnFinished; every isLoaded check depends on it.
	 */
	private boolean _assetsLoaded = false;
	//////////////////////////////////////////////////////////
	
	private boolean _initialized = false;
	private boolean _run = true; // Run level (simulation) if true, othwise not
	private boolean _render = true; // Render level (simulation) if true, otherwise not
	
	public boolean _showCrashes = true; // If true, crash pics are taken, otherwise not
	public boolean _disableBounds = false;
	
	protected SaveGame _saveGame = null;
	protected SaveGame _userSaveGame = null;
	
	/**
	 * Furthest camera x reached, in level units before scaling; used as a lower bound for the
	 * camera when the no-going-back or auto-move modes are on.
	 */
	private float _maxCameraPosX = 0;
	
	private TaskHandler<Level> _mainTaskGroup = null;
	private List<ILevelListener> _levelListener = null;
	private Vector2 _tmpLastCameraPos = new Vector2();
	/**
	 * False until the first updateCameraPos call, which snaps the camera straight to its target
	 * instead of interpolating from the origin.
	 */
	private boolean _first = false;
	private Vector2 _tmpShakeDir = new Vector2();
	public static final String AchievementIncrement = "AchievementIncrement";
	public static final String AchievementSet = "AchievementSet";
	public static final String AchievementUnlock = "AchievementUnlock";	
	public static final String LeaderboardSet = "LeaderboardSet";
	/**
	 * Alpha given to both line objects when they are created; at 0 the lines start fully
	 * transparent, while their direction arrows still use opaque colours.
	 */
	private float _lineAlpha = 0.f;
	/**
	 * Time scale kept in [0, 1] by setSlowMo; act multiplies it into the physics step, the effect
	 * timers and the child actors' delta.
	 */
	protected float _slowDown = 1.f;
	
	private Rectangle _prevRect = new Rectangle();
	
	/**
	 * Index-aligned with _directionArrows: entry i of one belongs to entry i of the other, and
	 * Select and RemoveSelectContainerByActor keep both lists in step.
	 */
	private List<SelectContainer> _selectedActors = new ArrayList<SelectContainer>();
	private boolean _showViewBoundsDebug = true;
	private boolean _showGroupDebug = true;
	
	private ILoadListener _loadListener = null;
	private Vector2 _gravity = new Vector2(0, 0);
	private Vector2 _tmpTargetPos = new Vector2();
	public boolean _enableShowBasePanelOnInBase = false;
	public boolean _enablePeristentSaveBasePanelOnInBase = true;
	public boolean _allowBaseSwitchOnBasesPanel = false;
	public boolean _enableLineSelect = true;
	/**
	 * Fraction by which the view rectangle is enlarged, split evenly on each side; 0 leaves the
	 * view unchanged.
	 */
	private float _cullingDivider = 0.f;
	/**
	 * Lerp factor from the last camera position toward the target; 0 disables smoothing, and
	 * values nearer 1 follow faster.
	 */
	protected float _cameraDelay = 0.f;
	public boolean _enableDeleteLineOnResetSaveGame = false;
	
	private float _zoom = 1;
	private Rectangle _visibleRectangle = new Rectangle();
	protected boolean _enableOrthoSet = false;
	protected float _scale = 0.0f;
	protected float _unitScale = 0.0f;
	
	/**
	 * CreateAssets is called from this constructor through initialize(), so a subclass's version
	 * runs before that subclass's own field initializers and constructor body.
	 */
	public Level(Vector2 gravity, Hud hud, OrthographicCamera camera, float scale, float unitScale, Batch batch){
		_hud = hud;
		_camera = camera;
		_scale = scale;
		_unitScale = unitScale;
		_batch = batch;
		// A null gravity leaves _gravity at (0, 0), so the world is created without gravity.
		if(gravity != null)
			_gravity.set(gravity);
		
		// Created before initialize() so that listeners can be added and notified whenever loading
		// completes.
		_levelListener = new ArrayList<ILevelListener>();

		// init view rectangle
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
		
		// Starts as the screen size in pixels at construction time.
		setVisibleRectangle(
				new Rectangle(
						0, 
						0, 
						w, 
						h));
		
		initialize();
	}
	public Level(Hud hud, OrthographicCamera camera, float scale, float unitScale, Batch batch){
		this(null, hud, camera, scale, unitScale, batch);
	}
	
	private void initialize(){
		
		_mainTaskGroup = new TaskHandler<Level>();
		_eventDipatcher = new EventDispatcher();
		
		// Each effect type has a pool plus a list of live instances; the per-frame handlers walk
		// these lists to age effects and return them to their pools.
		_pooledPixelPool = new PooledPixelPool(500);
		_pixels = new ArrayList<PooledPixel>();
		
		_pooledHitEffectPool = new PooledHitEffectPool(20);
		_hitEffects = new ArrayList<PooledHitEffect>();
		
		_pooledMineExplosionEffectPool = new PooledMineExplosionEffectPool(20);
		_mineExplosionEffects = new ArrayList<PooledMineExplosionEffect>();
		
		_levelAssets = new LevelAssets();
		// OnFinished is guarded by _assetsLoaded, so completion is handled once: the listener
		// unregisters itself, drops its reference, and only then runs _onAssetsLoaded.
		_loadListener = new ILoadListener(){
			@Override
			public void OnBegin() {
			}
			@Override
			public void OnLoading(float percent) {
			}
			@Override
			public void OnFinished() {
				if(! _assetsLoaded){
					_assetsLoaded = true;
					_levelAssets.RemoveLoadListener(_loadListener);
					_loadListener = null;
					_onAssetsLoaded();
				}
			}
		};
		_levelAssets.AddLoadListener(_loadListener);
		// Lets the subclass queue its assets on _levelAssets; the load listener above is already
		// registered at this point.
		CreateAssets(_levelAssets);
		
		_cameraPosProxy = new Actor();
		
		// The 8 and 6 given here are the same values Snapshot subtracts from the machine position.
		_pooledPlaneThumbnail = new PooledPlaneThumbnailPool(_maxPlaneThumbnails, "bumblebee_thumb", 8*1, 6*1);
		_planeThumbnails = new ArrayList<PooledPlaneThumbnail>();
		
		_pooledDirectionArrow = new PooledDirectionArrowPool(_maxDirectionArrows);
		_directionArrows = new ArrayList<PooledDirectionArrow>();
		
		_worldViewRect = new Rectangle();
		_worldTileViewRect = new Rectangle();
		
		// The second argument lets resting Box2D bodies go to sleep.
		_pb2World = new World(_gravity, true);
		
		_worldContactListener = new WorldContactListener();
		
		// Contacts are forwarded to fixture user data and joint destruction to the joint's
		// PhysicJoint (see the inner listener classes).
		_pb2World.setContactListener(_worldContactListener);
		_pb2World.setDestructionListener(new WorldDestructionListener());

		_backgroundGroup = new Group();
		// Culling groups start with an empty area; updateViewRectangle replaces it every unfrozen
		// frame. _planeGroup and _particleGroup never get a culling area, so all their children
		// are drawn.
		_backgroundGroup.setCullingArea(new Rectangle(0, 0, 0, 0));
		
		_objectGroup = new Group();
		_objectGroup.setCullingArea(new Rectangle(0, 0, 0, 0));

		_backgroundGroup_culling = new CullingGroup();
		_backgroundGroup_culling.setCullingArea(new Rectangle(0, 0, 0, 0));
		
		_objectGroup_culling = new CullingGroup();
		_objectGroup_culling.setCullingArea(new Rectangle(0, 0, 0, 0));
		
		_objectGroup_box2Dculling = new Box2DCullingGroup(this);
		_objectGroup_box2Dculling.setCullingArea(new Rectangle(0, 0, 0, 0));
		
		_object2Group = new Group();
		_object2Group.setCullingArea(new Rectangle(0, 0, 0, 0));

		_crashedPlanesGroup = new Group();
		_crashedPlanesGroup.setCullingArea(new Rectangle(0, 0, 0, 0));
		
		_coinGroup = new Group();
		_coinGroup.setCullingArea(new Rectangle(0, 0, 0, 0));

		_enemyGroup = new Group();
		_enemyGroup.setCullingArea(new Rectangle(0, 0, 0, 0));

		_planeGroup = new Group();

		_particleGroup = new Group();
		
		_foregroundGroup = new Group();
		
		// scene2d draws children in the order they were added, so this order is the layering:
		// background first, then objects, crashes, coins, enemies, particles, planes, and the
		// foreground on top.
		addActor(_backgroundGroup);
		addActor(_backgroundGroup_culling);
		addActor(_objectGroup);
		addActor(_objectGroup_culling);
		addActor(_objectGroup_box2Dculling);
		addActor(_object2Group);

		addActor(_crashedPlanesGroup);
		addActor(_coinGroup);
		addActor(_enemyGroup);
		addActor(_particleGroup);
		addActor(_planeGroup);
		addActor(_foregroundGroup);
	
		{
			_smokeTrailParticleSystem = new SmokeTrailParticleSystem();
		}
	}
	
	/**
	 * Subclass hooks: CreateAssets queues assets, Initialize runs once they are loaded, and Reset
	 * runs on retry after the objects have been removed. The base methods expose the level's bases
	 * and its stage.
	 */
	protected abstract void CreateAssets(LevelAssets levelAssets);
	protected abstract void Initialize();
	protected abstract void Reset();
	public Color GetBackgroundColor(){ return null; }

	public abstract int GetNumBases();
	public abstract int	GetAllowedDirection();
	public abstract int	GetCurrentBaseIndex();
	public abstract int GetBaseDirection(int baseIndex);
	public abstract Vector2	GetBasePosition(int baseIndex);
	public abstract boolean SetStartBase(int baseIndex);
	public abstract int getCurrentStage();
	protected abstract boolean _isGameFinished();
	
	/**
	 * Only sets _initialized; act does not call _levelAssets.update() until this has run.
	 */
	public void create (){
		if(!_initialized){
			_initialized = true;
		}
	}
	
	/**
	 * Objects are removed before the subclass Reset, so Reset can build the new state on an empty
	 * object set.
	 */
	private void _reset(){
		if(_autoRemoveAllObjectsOnReset)
			removeAllObjects();
		Reset();
	}
	
	/**
	 * Returns false until assets are loaded, so _isGameFinished is never asked about a level that
	 * has not been initialized.
	 */
	public boolean isGameFinished(){
		if(! isLoaded()){
			return false;
		}
		
		return _isGameFinished();
	}
	
	public Vector2 GetCurrentBasePosition(){
		return GetBasePosition(GetCurrentBaseIndex());
	}

	public int GetCurrentBaseDirection(){
		return GetBaseDirection(GetCurrentBaseIndex());
	}
	
	/**
	 * No range check here: on the last base, the subclass's GetBasePosition receives an index one
	 * past it.
	 */
	public Vector2 GetNextBasePosition(){
		return GetBasePosition(GetCurrentBaseIndex() + 1);
	}
	public LevelAssets GetLevelAssets(){
		return _levelAssets;
	}
	
	public void SetZoom(float zoom){
		_zoom = zoom;
	}
	
	public Actor GetCameraPosProxy(){
		return _cameraPosProxy;
	}
	
	public Vector2 GetCameraPosition(){
		// Divides the scaled camera position by _unitScale to get level units; for example, a
		// camera at (200, 100) with _unitScale 2 gives (100, 50). The result is the shared
		// _tmpVec0.
		return _tmpVec0.set(_camera.position.x, _camera.position.y).scl(1 / _unitScale);
	}
	
	public Hud hud(){
		return _hud;
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) {
		// Only drawing is gated; act keeps simulating while rendering is stopped.
		if(_render)
			super.draw(batch, parentAlpha);
	}
	
	/**
	 * Listeners are notified before Initialize runs. An override must call this, or __init and the
	 * subclass Initialize will never run.
	 */
	protected void _onAssetsLoaded(){
		for(int i = 0 ; i < _levelListener.size() ; ++i){
			_levelListener.get(i).onLoaded();
		}
		__init();
	}
	
	private void __init(){
		______init();
		Initialize();
	}
	
	protected void ______init(){
	}
	
	@Override
	public void act (float delta) {
		if(_initialized){
			_levelAssets.update();
		}
		
		if(isLoaded() && _run){
			_mainTaskGroup.OnFrame(this, delta);
			
			_freezeTime-=delta;
			if(_freezeTime < 0.f){
				_freezeTime = 0.f;
			}
	
			if(_freezeTime <= 0.f){
				// Forces GetViewRectangle to recompute this frame, since the camera may have
				// moved.
				_dirty = true;
					
				if(_autoCameraMoveSpeed != 0.f){
					_maxCameraPosX += _autoCameraMoveSpeed * delta * _slowDown; 
				}
				
				_shakePower -= _shakeSpeed * delta * _slowDown;
				if(_shakePower <= 0.f){
					_shakePower = 0.0f;
				}
				
				updateViewRectangle();
				// Physics uses a fixed 1/60 s step, not the frame delta, scaled by _slowDown; for
				// example, _slowDown 0.5 steps 1/120 s each frame.
				simulate(0.0166666666666667f * _slowDown);
				// Arrows get the unscaled delta; the effects and children below get delta times
				// _slowDown.
				handleSelectedActors(delta);
				handleBulletSplashes(delta * _slowDown);
				handleMineExplosion(delta * _slowDown);
				handlePixels(delta * _slowDown);
				super.act(delta * _slowDown);
			}
		}
	}
	
	public void setVisibleRectangle(Rectangle rect){
		_visibleRectangle.set(rect);
	}
	
	public void ResetCameraPosX () {
		_maxCameraPosX = 0;
	}
	
	public void updateCameraPos(float cameraPosX, float cameraPosY){
		updateCameraPos(cameraPosX, cameraPosY, 0);
	}
	
	/**
	 * Applies, in order: offset, a snap on the first call, smoothing from the last position, the
	 * no-going-back clamp, shake, scaling by _unitScale, level bounds, and truncation to whole
	 * units.
	 */
	public void updateCameraPos(float cameraPosX, float cameraPosY, float deltaY){
		_camera.zoom = _zoom;
		
		Vector2 cameraPos = _tmpCameraPos.set(cameraPosX, cameraPosY);
		cameraPos.add(_cameraOffset);
		
		if(! _first){
			_first = true;
			
			_camera.position.set((int)(cameraPos.x * _unitScale), (int)(cameraPos.y * _unitScale), 0);
			_camera.update();
			_cameraPosProxy.setX(cameraPos.x * _unitScale);
			_cameraPosProxy.setY(cameraPos.y * _unitScale);
		}
		
		// The last position comes from the camera itself, so it already includes the previous
		// frame's shake and bounds.
		Vector2 cameraPosLast = _tmpLastCameraPos.set(GetCameraPosition());
		if(_cameraDelay != 0.f)
			cameraPos.set(cameraPosLast.lerp(cameraPos, _cameraDelay));
		
		float shakeX = _shakeDir.x * _shakePower;
		float shakeY = _shakeDir.y * _shakePower;
		
		// A ratchet on x: if the camera has reached 500, a target of 400 still yields 500. With
		// auto-move, _maxCameraPosX also grows every frame, so the camera advances without input.
		if(_enableNoCameraBack || _autoCameraMoveSpeed !=  0.f){
			if(cameraPos.x > _maxCameraPosX){
				_maxCameraPosX = cameraPos.x;
			}
	
			cameraPos.x = Math.max(_maxCameraPosX, cameraPos.x);
		}
		
		// Shake is added after the ratchet, so it never raises _maxCameraPosX.
		cameraPos.add(shakeX, shakeY);
		
		cameraPos.scl(_unitScale);
		
		if(! _disableBounds){
			cameraPos.x = handleBoundsX(cameraPos.x);
			cameraPos.y = handleBoundsY(cameraPos.y);
		}
		
		// The int cast truncates toward zero, placing the camera on whole scaled units.
		_camera.position.set((int)cameraPos.x, (int)cameraPos.y, 0);
		_camera.update();
		_cameraPosProxy.setX(cameraPos.x);
		_cameraPosProxy.setY(cameraPos.y);
	}
	
	/**
	 * Works in scaled units and keeps half the view width inside [0, level width]. For view 400,
	 * scale 1 and level 1000, x stays in [200, 800]. For a level of 300, the second check wins and
	 * gives x = 100.
	 */
	private float handleBoundsX(float cameraPosX){
		Rectangle rect = GetViewRectangle();
		float levelWidth = getWidth();
		if(cameraPosX - rect.width * _unitScale / 2.f < 0.f){
			cameraPosX = rect.width * _unitScale / 2.f;
		}
				
		if(cameraPosX + rect.width * _unitScale / 2.f > levelWidth * _unitScale){
			cameraPosX = levelWidth * _unitScale - rect.width * _unitScale / 2.f;
		}
		
		return cameraPosX;
	}
	
	/**
	 * Same clamp as handleBoundsX, applied vertically with the view height and the level height.
	 */
	private float handleBoundsY(float cameraPosY){
		Rectangle rect = GetViewRectangle();
		float levelHeight = getHeight();
		if(cameraPosY - rect.height * _unitScale / 2.f < 0.f){
			cameraPosY = rect.height * _unitScale / 2.f;
		}
				
		if(cameraPosY + rect.height * _unitScale / 2.f > levelHeight * _unitScale){
			cameraPosY = levelHeight * _unitScale - rect.height * _unitScale / 2.f;
		}
		
		return cameraPosY;
	}
	
	public Rectangle GetViewRectangle(){
		return GetViewRectangle(false);
	}
	
	/**
	 * Needs the level to be on a Stage, because screenToLocalCoordinates goes through the stage.
	 * Returns the shared _worldViewRect, so callers that keep it must copy it.
	 */
	public Rectangle GetViewRectangle(boolean forceRecalc){
		if(forceRecalc | _dirty){
			float width = Gdx.graphics.getWidth();
			float height = Gdx.graphics.getHeight();
	
			// Screen y grows downward, so (0, height) is the bottom-left corner and (width, 0) the
			// top-right corner in level coordinates.
			Vector2 v0 = screenToLocalCoordinates(new Vector2(0, height));
			Vector2 v1 = screenToLocalCoordinates(new Vector2(width, 0));
			
			float x = v0.x;
			float y = v0.y;
			float w = v1.x - v0.x;
			float h = v1.y - v0.y;
			
			// Grows the rectangle around its centre; for example, w 800 with divider 0.5 adds 400,
			// moves x left by 200 and gives width 1200.
			if(_cullingDivider != 0.f){
				float extraW = w * _cullingDivider;
				float extraH = h * _cullingDivider;
				
				x -= extraW / 2.f; 
				y -= extraH / 2.f;
				w += extraW;
				h += extraH;
			}
			
			_worldViewRect.set(x, y, w, h);
			_dirty = false;	
		}
		
		return _worldViewRect;
	}
	
	public boolean isLoaded(){
		return isAssetsLoaded();
	}

	private boolean isAssetsLoaded(){
		return _assetsLoaded;
	}
	
	public float unitScale(){
		return _unitScale;
	}
	
	/**
	 * Calls begin and end on the renderer itself, so the caller must not have it begun. Both debug
	 * flags default to true.
	 */
	public void DrawDebug(ShapeRenderer renderer, BitmapFont font, SpriteBatch batch){
		if(_showViewBoundsDebug){
			Gdx.gl.glLineWidth(2);
			_tempRect.set(GetViewRectangle());
			renderer.setColor(Color.BLUE);
			renderer.begin(ShapeRenderer.ShapeType.Line);
			renderer.rect(_tempRect.x, _tempRect.y, _tempRect.width, _tempRect.height);
			renderer.end();
		}
		
		if(_showGroupDebug){
			Gdx.gl.glLineWidth(2);
			renderer.setColor(Color.LIGHT_GRAY);
			renderer.begin(ShapeRenderer.ShapeType.Line);
			DrawDebugUtil.drawGroup(renderer, _planeGroup, true);
			DrawDebugUtil.drawGroup(renderer, _enemyGroup, true);
			DrawDebugUtil.drawGroup(renderer, _backgroundGroup, true);
			DrawDebugUtil.drawGroup(renderer, _backgroundGroup_culling, true);
			DrawDebugUtil.drawGroup(renderer, _objectGroup, true);
			DrawDebugUtil.drawGroup(renderer, _object2Group, true);
			DrawDebugUtil.drawGroup(renderer, _coinGroup, true);
			DrawDebugUtil.drawGroup(renderer, _foregroundGroup, true);
			DrawDebugUtil.drawGroup(renderer, _crashedPlanesGroup, true);
			DrawDebugUtil.drawGroup(renderer, _objectGroup_culling, true);
			renderer.end();
		}
	}
	
	public Group GetPlayerLayer(){
		return _planeGroup;
	}
	
	public Group GetEnemyLayer(){
		return _enemyGroup;
	}
	
	public Group GetBackgroundLayer2(){
		return _backgroundGroup;
	}
	
	public Group GetObjectLayer(){
		return _objectGroup;
	}
	
	public Group GetObjectLayer_culling(){
		return _objectGroup_culling;
	}
	
	public Group GetBackgroundLayer_culling(){
		return _backgroundGroup_culling;
	}
	
	public Group GetObjectLayer_box2Dculling(){
		return _objectGroup_box2Dculling;
	}

	public Group GetObject2Group(){
		return _object2Group;
	}
	
	public Group GetCrashPlanesLayer(){
		return _crashedPlanesGroup;
	}

	public Group GetParticleGroup(){
		return _particleGroup;
	}
	
	public Group GetForegroundGroup(){
		return _foregroundGroup;
	}
	
	public Group GetCoinLayer(){
		return _coinGroup;
	}

	public World b2world() {
		return _pb2World;
	}
	
	/**
	 * Linear search of the pending-destroy queue.
	 */
	public boolean isInDestroyList(WorldObject obj){
		return _objectsToDestroy.contains(obj);
	}
	
	/**
	 * Only the first player is kept. Later calls are ignored until removeObject clears _pPlayer,
	 * which happens when the player's machine is removed.
	 */
	public void setPlayer(Pilot pPlayer) {
		if( null != _pPlayer)
			return;
		
		_pPlayer = pPlayer;
		
		for(int i = 0 ; i < _levelListener.size() ; ++i){
			_levelListener.get(i).onPlayerCreated(_pPlayer.parent());
		}
	}
	
	/**
	 * Queued destructions happen first, before the world step, so removed bodies take no part in
	 * it. Does nothing before assets load.
	 */
	public void simulate (double timeStep){
		if(! _assetsLoaded){
			return;
		}

		// A queued object whose user object is null is still destroyed; only the actor removal is
		// skipped.
		for(int i = _objectsToDestroy.size() - 1 ; i >= 0 ; --i){
			WorldObject worldObject = _objectsToDestroy.get(i);
			Actor actor = (Actor)worldObject.getUserObject();
			if(actor != null){
				actor.remove();
			}
			else{
				System.out.println("Level::simulate WARNING: worldObject userObject == null");
			}
			worldObject.__destroy();
		}
		
		_objectsToDestroy.clear();

		_pb2World.step((float)timeStep, Globals.PHYSIC_VELOCITY_ITERATIONS, Globals.PHYSIC_POSITION_ITERATIONS);
		
		List<WorldObject> list = _objects.get(ObjectSimulated);
		if(list != null){
			// Walks backwards, so an object that leaves the list during its own simulate call does
			// not make the loop skip the next one.
			for(int i = list.size() - 1 ; i >= 0 ; --i){
				list.get(i).simulate((float)timeStep);
			}
		}
	}
	
	public double timestep() {
		return 1.f / 60;
	}
	
	public Pilot player() {
		return _pPlayer;
	}
	
	public PlayerMachine playerMachine(){
		return _pPlayer != null ? (PlayerMachine)_pPlayer.parent() : null;
	}
	
	public Environment environment(){
		return _environment;
	}
		
	public abstract String uri();
	
	/**
	 * Linear search; returns the first object with that id, or null.
	 */
	public WorldObject getObject(int id){
		for(WorldObject obj : _allObjects){
			if(obj.id() == id)
				return obj;
		}
		
		return null;
	}
	
	/**
	 * Adds the object to one list per set bit. For example, ObjectSimulated | ObjectPlane = 129
	 * puts it in the lists for keys 1 and 128. A mask of 0 records it only in _allObjects, and
	 * adding it twice lists it twice.
	 */
	public void addObject(WorldObject obj, int layers) {
		_allObjects.add(obj);
		
		for(int bit = 0 ; bit < 32 ; ++bit){
			int layer = 1 << bit;
			if((layers & layer) != 0){
				List<WorldObject> objectList;
				if(! _objects.containsKey(layer)){
					objectList = new ArrayList<WorldObject>();
				}
				else{
					objectList = _objects.get(layer);
				}
				
				// Putting back a list that is already mapped is harmless; the call is needed only
				// when the list was just created.
				_objects.put(layer, objectList);
				objectList.add(obj);
			}
		}
	}
	
	public boolean removeObject(WorldObject obj){
		return removeObject(obj, true);
	}
	
	/**
	 * Does nothing and returns false for an object not in _allObjects. Otherwise it removes one
	 * occurrence from every layer list and, if asked, queues the object for destruction.
	 */
	public boolean removeObject(WorldObject obj, boolean addToRemoveList){
		boolean removed = _allObjects.remove(obj);
		if(removed){
			for(int i = 0 ; i < 32 ; ++i){
				int bitMask = 1 << i;
				if(_objects.containsKey(bitMask)){
					List<WorldObject> objectList = _objects.get(bitMask);
					objectList.remove(obj);
				}	
			}

			if(addToRemoveList){
				_objectsToDestroy.add(obj);
			}
			
			// Removing the player's machine clears _pPlayer, which lets setPlayer accept a new
			// player.
			if(_pPlayer != null && obj == _pPlayer.parent()){
				System.out.println("Level::removeObject() Player was removed");
				_pPlayer = null;
			}
		}
		
		return removed;
	}

	/**
	 * Walks from the end, so entries that removeSelf takes out of _allObjects do not shift the
	 * entries still to be visited.
	 */
	public void removeAllObjects(){
		for(int i = _allObjects.size() - 1 ; i >= 0 ; --i){
			_allObjects.get(i).removeSelf();
		}
	}
	
	public List<PhysicBody> FindPhysicBodiesInsideViewRectangle(){
		return FindPhysicBodiesInsideRectangle(GetViewRectangle());
	}
	
	public <T> List<T> FindGenericPhysicalObjectsInsideViewRectangle(Class<T> clazz){
		return FindGenericPhysicalObjectsInsideRectangle(clazz, GetViewRectangle());
	}
	
	/**
	 * Box2D's AABB query reports fixtures whose bounding boxes overlap the area, not exact shapes.
	 * Any non-null body user data is assumed to be a PhysicBody, and a body with several fixtures
	 * is listed once.
	 */
	public List<PhysicBody> FindPhysicBodiesInsideRectangle(Rectangle rect){
		// Copies into the shared _tmpQueryRect so the caller's rectangle is left unchanged.
		rect = _tmpQueryRect.set(rect);
		// Level units are ten times Box2D units; for example, (100, 50, 200, 100) becomes the box
		// (10, 5) to (30, 15).
		rect.x	*= 1 / 10.f;
		rect.y *= 1 / 10.f;
		rect.width  *= 1 / 10.f;
		rect.height *= 1 / 10.f;
		
		final List<PhysicBody> physicBodies = new ArrayList<PhysicBody>();
		
		QueryCallback queryCallback = new QueryCallback(){
			@Override
			public boolean reportFixture(Fixture fixture) {
				Object ob = fixture.getBody().getUserData();
				if(ob != null){
					PhysicBody pb = (PhysicBody)ob;
					if(! physicBodies.contains(pb)){
						physicBodies.add(pb);
					}
				}
				
				return true;
			}
		};
		
		_pb2World.QueryAABB(queryCallback, rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);

		return physicBodies;
	}
	
	/**
	 * Same query as FindPhysicBodiesInsideRectangle, but lists each distinct parent
	 * PhysicalObject; bodies with no parent are skipped.
	 */
	public List<PhysicalObject> FindPhysicalObjectsInsideRectangle(Rectangle rect){
		rect = _tmpQueryRect.set(rect);
		rect.x	*= 1 / 10.f;
		rect.y *= 1 / 10.f;
		rect.width  *= 1 / 10.f;
		rect.height *= 1 / 10.f;
		
		final List<PhysicalObject> physicalObjects = new ArrayList<PhysicalObject>();
		
		QueryCallback queryCallback = new QueryCallback(){
			@Override
			public boolean reportFixture (Fixture fixture) {
				Object ob = fixture.getBody().getUserData();
				if(ob != null){
					PhysicBody pb = (PhysicBody)ob;
					PhysicalObject po = pb.parent();
					if(po == null)
						return true;
					
					if(! physicalObjects.contains(po)){
						physicalObjects.add(po);
					}
				}
				
				return true;
			}
		};
		
		_pb2World.QueryAABB(queryCallback, rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);

		return physicalObjects;
	}
	
	@SuppressWarnings("unchecked")
	public <T> List<T> FindGenericPhysicalObjectsInsideRectangle(final Class<T> clazz, Rectangle rect){
		rect = _tmpQueryRect.set(rect);
		rect.x	*= 1 / 10.f;
		rect.y *= 1 / 10.f;
		rect.width  *= 1 / 10.f;
		rect.height *= 1 / 10.f;
		
		final List<T> physicalObjects = new ArrayList<T>();
		
		QueryCallback queryCallback = new QueryCallback(){
			@Override
			public boolean reportFixture (Fixture fixture) {
				if(fixture == null)
					return true;
				
				Object ob = fixture.getBody().getUserData();
				if(ob != null){
					PhysicBody pb = (PhysicBody)ob;
					PhysicalObject po = pb.parent();
					if(po == null)
						return true;
					
					boolean isInstance = po.getClass() == clazz;
					if(isInstance){
						if(po != null){
							if(! physicalObjects.contains(po)){
								physicalObjects.add((T)po);
							}
						}
					}
				}
				
				return true;
			}
		};
		
		try{
			_pb2World.QueryAABB(queryCallback, rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);
		}
		catch(Exception e){
			System.out.println(e);
		}

		return physicalObjects;
	}

	/**
	 * Returns null for an empty result. Distance runs from the rectangle's centre to each body's
	 * position(), and ties keep the body found first because the comparison is strict.
	 */
	public PhysicBody FindNearestPhysicBodyInsideRectangle(Rectangle rect) {
		List<PhysicBody> physicBodies = FindPhysicBodiesInsideRectangle(rect);
		
		_tmpVec1.set(rect.x + rect.width / 2.f, rect.y + rect.height / 2.f);
		float dist = Float.MAX_VALUE;
		Object objectNearest = null;
		
		if(physicBodies.size() != 0){
			objectNearest = physicBodies.get(0);
			
			for (int i = 0 ; i < physicBodies.size() ; ++i) {
				PhysicBody nextObject = physicBodies.get(i);
				if(nextObject instanceof PhysicBody){	        		
	        		Vector2 dest = nextObject.position();
		        	float d = _tmpVec1.dst(dest.x, dest.y);  
		            if (d < dist) { 
		                dist = d;
		                objectNearest = nextObject;
		            }
	        	}
			}
		}
			
		return objectNearest != null && objectNearest instanceof PhysicBody ? (PhysicBody)objectNearest : null;
	}
	
	@SuppressWarnings("unchecked")
	public <T> List<T> FindGenericPhysicalObjectsInsideCircle(final Class<T> clazz, final Circle circle){
		Circle circleTmp = _tmpCircle0;
		circleTmp.set(circle);
		circleTmp.x	*= 1 / 10.f;
		circleTmp.y *= 1 / 10.f;
		circleTmp.radius  *= 1 / 10.f;
		
		final List<T> physicalObjects = new ArrayList<T>();
		
		QueryCallback queryCallback = new QueryCallback(){
			@Override
			public boolean reportFixture (Fixture fixture) {
				if(fixture == null)
					return true;
				
				Object ob = fixture.getBody().getUserData();
				if(ob != null){
					PhysicBody pb = (PhysicBody)ob;
					PhysicalObject po = pb.parent();
					if(po == null)
						return true;
					
					boolean isInstance = po.getClass() == clazz;
					
					if(isInstance){
						if(po != null){
							if(! physicalObjects.contains(po)){
								Vector2 pos = po.position();
								float dx = pos.x - circle.x;
								float dy = pos.y - circle.y;
								float dist = (float)Math.sqrt(dx * dx + dy * dy);
								if(dist < circle.radius){
									physicalObjects.add((T)po);
								}
							}
						}
					}
				}
				
				return true;
			}
		};
		
		_pb2World.QueryAABB(queryCallback, circleTmp.x - circleTmp.radius, circleTmp.y - circleTmp.radius, circleTmp.x + circleTmp.radius, circleTmp.y + circleTmp.radius);
		
		return physicalObjects;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> FindGenericActorsInsideCircle(final Circle circle){
		final List<T> _actors = new ArrayList<T>();
		
		QueryCallback queryCallback = new QueryCallback(){
			@Override
			public boolean reportFixture (Fixture fixture) {
				Object ob = fixture.getBody().getUserData();
				if(ob != null){
					Actor a = (Actor)ob;
					if(! _actors.contains(a)){
						float dx = a.getX() - circle.x;
						float dy = a.getY() - circle.y;
						float dist = (float)Math.sqrt(dx * dx + dy * dy);
						if(dist < circle.radius){
							_actors.add((T)a);
						}
					}
				}
				
				return true;
			}
		};
		
		_pb2World.QueryAABB(queryCallback, (circle.x - circle.radius) / 10.f, (circle.y - circle.radius) / 10.f, (circle.x + circle.radius) / 10.f, (circle.y + circle.radius) / 10.f);
		
		return _actors;
	}
	
	/**
	 * Same test as FindGenericActorsInsideCircle, returning plain Actors.
	 */
	public List<Actor> FindActorsInsideCircle(final Circle circle){
		final List<Actor> _actors = new ArrayList<Actor>();
		
		QueryCallback queryCallback = new QueryCallback(){
			@Override
			public boolean reportFixture (Fixture fixture) {
				Object ob = fixture.getBody().getUserData();
				if(ob != null){
					Actor a = (Actor)ob;
					if(! _actors.contains(a)){
						float dx = a.getX() - circle.x;
						float dy = a.getY() - circle.y;
						float dist = (float)Math.sqrt(dx * dx + dy * dy);
						if(dist < circle.radius){
							_actors.add(a);
						}
					}
				}
				
				return true;
			}
		};
		
		_pb2World.QueryAABB(queryCallback, (circle.x - circle.radius) / 10.f, (circle.y - circle.radius) / 10.f, (circle.x + circle.radius) / 10.f, (circle.y + circle.radius) / 10.f);
		
		return _actors;
	}
	
	/**
	 * Save games are flushed before assets are disposed. Only objects in the simulated layer get
	 * __destroy here, and the world is disposed last.
	 */
	public void dispose(){
		if(_saveGame != null)
			_saveGame.Flush();
		if(_userSaveGame != null)
			_userSaveGame.Flush();
		
		_levelAssets.dispose();
		
		List<WorldObject> list = _objects.get(ObjectSimulated);
		if(list != null){
			for(WorldObject obj : list){
				obj.__destroy();
			}
		}
		
		_pb2World.dispose();
	}

	public SmokeTrailParticleSystem GetSmokeParticleSystem(){
		return _smokeTrailParticleSystem;
	}
	
	/**
	 * Reads the live world gravity, which setGravity may have changed since construction.
	 */
	public Vector2 gravity() {
		return _pb2World.getGravity();
	}
	
	public void setGravity(Vector2 gravity) {
		_pb2World.setGravity(gravity);
	}

	/**
	 * Every group receives the same _tempRect instance. _planeGroup, _particleGroup and
	 * _objectGroup_box2Dculling are not updated here.
	 */
	public void updateViewRectangle(){
		_tempRect.set(GetViewRectangle());
		_enemyGroup.setCullingArea(_tempRect);
		_backgroundGroup.setCullingArea(_tempRect);
		_objectGroup.setCullingArea(_tempRect);
		_objectGroup_culling.setCullingArea(_tempRect);
		_backgroundGroup_culling.setCullingArea(_tempRect);
		_object2Group.setCullingArea(_tempRect);
		_coinGroup.setCullingArea(_tempRect);
		_foregroundGroup.setCullingArea(_tempRect);
		_crashedPlanesGroup.setCullingArea(_tempRect);
	}

	/**
	 * Replaces any remaining freeze time rather than adding to it; the time is counted in act's
	 * delta seconds.
	 */
	public void Freeze(float time){
		_freezeTime = time;
	}
	
	/**
	 * The direction is normalised, and a zero vector stays zero, so passing (0, 0) gives no shake.
	 */
	public void Shake(float x, float y, float power, float speed){
		_shakeDir.set(x, y).nor();
		_shakePower = power;
		_shakeSpeed = speed;
	}
	
	public void Shake(Vector2 direction, float power, float speed){
		Shake(direction.x, direction.y, power, speed);
	}	
	
	/**
	 * Keeps at most _maxPlaneThumbnails crash pictures by freeing the oldest first. Does nothing
	 * without a player machine.
	 */
	private void Snapshot(){
		if(! _showCrashes)
			return;
		
		if(_planeThumbnails.size() >= _maxPlaneThumbnails){
			_planeThumbnails.get(0).free();
			_planeThumbnails.remove(0);
		}
		
		if(_planeThumbnails.size() < _maxPlaneThumbnails){

			Machine machine = playerMachine();
			if(machine != null){
				PooledPlaneThumbnail ppd = _pooledPlaneThumbnail.obtain();
				ppd.setX(machine.position().x - 8 * 1);
				ppd.setY(machine.position().y - 6 * 1);
				
				// 1 = facing right, -1 = facing left
				int orientation = machine.orientation(); 
				// Orientation 1 keeps the machine's rotation; -1 mirrors the picture on x and adds
				// 180 degrees, so it still lines up. Any other value sets only the position.
				if(orientation == 1){
					ppd.setScaleY(1);
					ppd.setRotation(machine.getRotation());
				}
				else if(orientation == -1){
					ppd.setScaleX(-1);
					ppd.setRotation(machine.getRotation() + 180);
				}
				
				_crashedPlanesGroup.addActor(ppd);
				_planeThumbnails.add(ppd);
			}
		}
	}
	
	public void _onCoinCollected(Coin coin){
		
	}
	
	/**
	 * Shakes in a random direction with power 2 and speed 0.2, which decays to zero after 10 s at
	 * full time scale, then notifies the HUD and takes a crash picture.
	 */
	public void _onCrash(Player player){
		Vector2 shakeDir = _tmpShakeDir.set(1, 0);
		shakeDir.rotate(MathUtils.random(0, 360));
		Shake(shakeDir.x, shakeDir.y, 2, 0.2f);
		_hud.OnHit();
		Snapshot();
	}
	
	public void _onCrash(Heli player){
		
	}
	
	/**
	 * Resets the time scale, the arrows, the camera ratchet and the smoke effects before the
	 * objects and the subclass state are reset.
	 */
	public void _onRetry(){
		_slowDown = 1.f;
		
		ClearDirectionArrows();
		ResetCameraPosX();
		_smokeTrailParticleSystem.ClearEffects();
		_reset();
	}
	
	/**
	 * Snaps the camera to the player's machine without offset, shake or bounds, and requires a
	 * player machine to exist.
	 */
	protected void updateCameraToPlayer(){
		Machine machine = playerMachine();
		Vector2 position = machine.position();
		_camera.position.set((int)(position.x * _unitScale), (int)(position.y * _unitScale), 0);
		_camera.update();
		_cameraPosProxy.setX(position.x * _unitScale);
		_cameraPosProxy.setY(position.y * _unitScale);
	}
	
	/**
	 * Arrows are taken off the stage and both selection lists emptied; the line objects are then
	 * selected again so their arrows survive a retry.
	 */
	private void ClearDirectionArrows(){
		for(Actor actor : _directionArrows){
			actor.remove();
		}
		_directionArrows.clear();
		_selectedActors.clear();
		
		{
			if(_persistentLineObject != null && _enableLineSelect){
				SelectLine(_persistentLineObject, new Color(Color.GRAY), new Color(Color.WHITE));
			}
			if(_temporaryLineObject != null && _enableLineSelect){
				SelectLine(_temporaryLineObject, new Color(Color.WHITE), new Color(0.f, 0.62352943f, 1.0862746f, 1.f));
			}
		}
	}
	
	/**
	 * A fixed y of 64 and a fixed rotation of 90 keep the line's arrow at one height and angle;
	 * only its x follows the hit position.
	 */
	private void SelectLine(LineObject lineObject, Color textColor, Color color){
		DirectionArrowData data = new DirectionArrowData();
		data._invertY = false;
		data._screenClamp = false;
		data._removeArrowWhenInside = false;
		data._removeArrowWhenPassed = false;
		data._pathFinding = false;
		data._color.set(color);
		data._textColor.set(textColor);
		
		data._fixedY = 64;
		data._fixedRotation = 90;
		
		Select(lineObject, data);
	}
	
	public void Run(){
		_run = true;
	}

	public void Stop(){
		_run = false;
	}

	public void StartRender(){
		_render = true;
	}
	
	public void StopRender(){
		_render = false;
	}
	
	public void setSaveGame(SaveGame saveGame){
		_saveGame = saveGame;
	}
	
	public void setUserSaveGame(SaveGame userSaveGame){
		_userSaveGame = userSaveGame;
	}
	
	public SaveGame getSaveGame(){
		return _saveGame;
	}
	
	public SaveGame getUserSaveGame(){
		return _userSaveGame;
	}
	
	public float getFinalScore(){
		return 1;
	}

	public void resetSaveGame(){
	}
	
	public void triggerLeaderboardScore(String leaderboard, int score){
		AchievementEvent eventInfo = new AchievementEvent(LeaderboardSet, leaderboard, score);
		try{
			GetEventDipatcher().triggerEvent(eventInfo);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void triggerAchievementIncrement(String achievement){
		triggerAchievementIncrement(achievement, 1);
	}
	
	public void triggerAchievementIncrement(String achievement, int value){
		AchievementEvent eventInfo = new AchievementEvent(AchievementIncrement, achievement, value);
		try{
			GetEventDipatcher().triggerEvent(eventInfo);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void triggerAchievementUnlock(String achievement){
		AchievementEvent eventInfo = new AchievementEvent(AchievementUnlock, achievement);
		try{
			GetEventDipatcher().triggerEvent(eventInfo);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	public void triggerAchievementSet(String achievement, int value){
		AchievementEvent eventInfo = new AchievementEvent(AchievementSet, achievement, value);
		try{
			GetEventDipatcher().triggerEvent(eventInfo);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void setCameraOffset(float x, float y){
		_cameraOffset.set(x, y);
	}
	
	/**
	 * Box2D calls these during World.step, so the world is locked; listeners should remove objects
	 * through removeObject, whose queue runs before the next step. The single ContactInfo is
	 * reused for every call, so listeners must not keep it.
	 */
	class WorldContactListener implements ContactListener {
		private ContactInfo tmp_contactInfo = new ContactInfo();
		
		@Override
		public void beginContact (Contact contact) {
			Fixture fixtureA = contact.getFixtureA();
			Fixture fixtureB = contact.getFixtureB();
			
			//A
			{
				Object fixtureData = fixtureA.getUserData();
				
				// Index 0 tells the fixture's listener that it is fixture A of the contact; index
				// 1 below marks fixture B.
				if(fixtureData != null && fixtureData instanceof IContactListener){
					((IContactListener)fixtureData).beginContact(tmp_contactInfo.set(0, contact));
				}
			}
			// B
			{
				Object fixtureData = fixtureB.getUserData();
				
				if(fixtureData != null && fixtureData instanceof IContactListener){
					((IContactListener)fixtureData).beginContact(tmp_contactInfo.set(1, contact));
				}
			}
		}

		@Override
		public void endContact (Contact contact) {
			Fixture fixtureA = contact.getFixtureA();
			Fixture fixtureB = contact.getFixtureB();
			
			//A
			{
				Object fixtureData = fixtureA.getUserData();
				
				if(fixtureData != null && fixtureData instanceof IContactListener){
					((IContactListener)fixtureData).endContact(tmp_contactInfo.set(0, contact));
				}
			}
			
			//B
			{
				Object fixtureData = fixtureB.getUserData();
				
				if(fixtureData != null && fixtureData instanceof IContactListener){
					((IContactListener)fixtureData).endContact(tmp_contactInfo.set(1, contact));
				}
			}
		}
		
		@Override
		public void preSolve (Contact contact, Manifold oldManifold) {
		}
	
		@Override
		public void postSolve (Contact contact, ContactImpulse impulse) {
		}
	};

	/**
	 * Box2D calls sayGoodbye for joints destroyed implicitly with their bodies; the joint's
	 * PhysicJoint, if any, is told.
	 */
	class WorldDestructionListener implements DestructionListener {

		public void sayGoodbye (Joint joint) {
			PhysicJoint physicJoint =  (PhysicJoint)joint.getUserData();
			if(physicJoint != null){
				physicJoint.jointDestroyed();
			}
		}

		public void sayGoodbye (Fixture fixture) {
		}
	};
	
	public void Select(Actor actor){
		Select(actor, Color.GRAY, Color.WHITE);
	}
	
	public void Select(Actor actor, Color textColor, Color pixmapColor){
		DirectionArrowData data = new DirectionArrowData();
		data._invertY = false;
		data._screenClamp = false;
		data._removeArrowWhenInside = false;
		data._removeArrowWhenPassed = false;
		data._pathFinding = false;
		data._color.set(pixmapColor);
		data._textColor.set(textColor);
		Select(actor, data);
	}

	public void Select(Actor actor, Color textColor, Color pixmapColor, boolean invertY, boolean screenClamp, boolean removeArrowWhenInside, boolean removeArrowWhenPassed, boolean pathFinding){
		DirectionArrowData data = new DirectionArrowData();
		data._invertY = invertY;
		data._screenClamp = screenClamp;
		data._removeArrowWhenInside = removeArrowWhenInside;
		data._removeArrowWhenPassed = removeArrowWhenPassed;
		data._pathFinding = pathFinding;
		data._color.set(pixmapColor);
		data._textColor.set(textColor);
		
		Select(actor, data);
	}
	
	/**
	 * An actor can be selected only once. The container and its arrow are added at the same index,
	 * which handleSelectedActors relies on.
	 */
	public void Select(Actor actor, DirectionArrowData data){
		if(FindSelectContainerByActor(actor) == null){
			SelectContainer container = new SelectContainer(actor);
			_selectedActors.add(container);
			PooledDirectionArrow pda = _pooledDirectionArrow.obtain();
			_directionArrows.add(pda);
			pda.setVisible(true);
			container._directionArrowData = data;
			_foregroundGroup.addActor(pda);
		}
	}
	
	public void Deselect(Actor actor){
		RemoveSelectContainerByActor(actor);
	}
	
	/**
	 * Compares by identity, not by equals.
	 */
	private SelectContainer FindSelectContainerByActor(Actor actor){
		for(SelectContainer container : _selectedActors){
			if(container._actor != null && container._actor == actor){
				return container;
			}
		}
		
		return null;
	}
	
	/**
	 * Removes the arrow at the same index as the container, then takes it off the stage and
	 * returns it to its pool.
	 */
	private boolean RemoveSelectContainerByActor(Actor actor){
		for(int i = _selectedActors.size() - 1 ; i >= 0 ; --i){
			SelectContainer container = _selectedActors.get(i);
			if(container._actor != null && container._actor == actor){
				_selectedActors.remove(i);
				PooledDirectionArrow pda = _directionArrows.remove(i);
				pda.remove();
				pda.free();
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Positions each arrow only while a player machine exists. HitPos and the angle calculation
	 * use playerActor, which is set only when the machine's user object is a RimboObject.
	 */
	public void handleSelectedActors(float delta){
		Rectangle rect = GetViewRectangle();
		
		for(int i = 0 ; i < _selectedActors.size() ; ++i){
			SelectContainer container = _selectedActors.get(i);
			Actor targetActor = container.actor();
			DirectionArrowData data =container._directionArrowData;
			PooledDirectionArrow pda = _directionArrows.get(i);
			Actor playerActor = null;

			PlayerMachine pm = playerMachine();
			if(pm != null){
				if(pm.getUserObject() instanceof RimboObject){
					playerActor = (Actor)((RimboObject)playerMachine().getUserObject()).GetPlayer().getUserObject();
				}	
				
				Vector2 targetPos = _tmpTargetPos.set(targetActor.getX() + targetActor.getWidth() / 2.f, targetActor.getY() + targetActor.getHeight() / 2.f);
				float dist = targetPos.dst(playerMachine().position());
				if(data._showDistance){
					// Shows a tenth of the distance divided by the scale and truncated; for
					// example, 250 with scale 1 shows "25".
					pda.setText(((int)(dist * 0.1f / data._selectDistanceScale)) + "");
				}
				else{
					pda.setText("");
				}
				
				pda.SetArrowColor(data._color);
				pda.setTextColor(data._textColor);
				
				Vector2 hitV = new Vector2();
				boolean inside = HitPos(hitV, playerActor, targetActor, data._invertY);
				boolean isSelectedAndStillVisibleState = data._removeArrowWhenInside ? ! inside : true;
				// When remove-when-passed is set, the arrow hides once the player's x reaches the
				// target's centre. Otherwise, with remove-when-inside, it hides while the player
				// is inside the target; without either flag it stays visible.
				pda.setVisible(data._removeArrowWhenPassed ? playerMachine().position().x >= targetPos.x ? false : isSelectedAndStillVisibleState : isSelectedAndStillVisibleState);
				
				if(data._screenClamp){
					hitV.x = clamp(hitV.x, rect.x, rect.x + rect.width);
					hitV.y = clamp(hitV.y, rect.y, rect.y + rect.height);
				}
				
				Rectangle targetRect = new Rectangle(targetActor.getX(), targetActor.getY(), targetActor.getWidth(), targetActor.getHeight());
				boolean targetVisible = rect.overlaps(targetRect) || rect.contains(targetRect);
				if(! targetVisible && data._pathFinding){
					hitV = onArrowOutsideView(targetActor, hitV);
				}
				Vector2 dirOffset = new Vector2();
				// With a fixed y, the arrow is shifted so its right-middle point sits on the hit
				// position, and y is then forced to the fixed value.
				if(data._fixedY != -1){
					dirOffset.set(-pda.getWidth(), -pda.getHeight() / 2.f);
					hitV.y = data._fixedY;
				}
				
				float pdaX = hitV.x + dirOffset.x;
				float pdaY = hitV.y + dirOffset.y;
				pda.setX(pdaX);
				pda.setY(pdaY);
				// The origin at the right-middle point makes the rotation pivot around that same
				// point.
				pda.setOrigin(pda.getWidth(), pda.getHeight() / 2.f);
				
				float angle = 0;
				if(data._fixedRotation != -1){
					angle = data._fixedRotation;
				}
				else{
					Vector2 targetPosLocal = playerActor.localToAscendantCoordinates(_planeGroup, new Vector2(0 + playerActor.getWidth() / 2.f, 0 + playerActor.getHeight() / 2.f));
					// The angle from the hit point to the player's centre, minus 180, is the
					// direction from the player toward the target.
					angle = new Vector2(targetPosLocal).sub(hitV).angle() - 180;
				}
				
				pda.setRotation(angle);
			}
		}
	}
	
	/**
	 * Gives the point on the target's bounds nearest the source's centre, in foreground
	 * coordinates. Returns true only when that centre lies strictly inside the target.
	 */
	public boolean HitPos(Vector2 hitVOut, Actor source, Actor target, boolean invertY){
		int sign = invertY ? -1 : 1;
		
		Vector2 sourcePos = source.localToStageCoordinates(new Vector2(0 + source.getWidth() / 2.f, 0 + source.getHeight() / 2.f));
		Vector2 targetPos = target.stageToLocalCoordinates(new Vector2(sourcePos));
		
		// With invertY, the clamp range becomes [-height, 0]: local y -10 becomes 40, stays 40
		// after the clamp, and is shifted back to -10.
		if(sign == -1)
			targetPos.y += target.getHeight();
		
		float width = target.getWidth();
		float height = target.getHeight();
		
		Vector2 hitV = new Vector2();
		hitV.x = clamp(targetPos.x, 0, width);
		hitV.y = clamp(targetPos.y, 0, height);   
		
		if(sign == -1)
			hitV.y -= target.getHeight();
		
		Vector2 hitVStage = target.localToStageCoordinates(new Vector2(hitV));
		hitVOut.set(_foregroundGroup.stageToLocalCoordinates(new Vector2(hitVStage)));
		
		return targetPos.x > 0 && targetPos.x < width && targetPos.y > 0 && targetPos.y < height;
	}
	
	public EventDispatcher GetEventDipatcher(){
		return _eventDipatcher;
	}
	
	/**
	 * Flipping against the screen height turns the HUD stage position into screen coordinates only
	 * when the HUD stage units are pixels.
	 */
	public Vector2 getLastTouchPosition(){
		Vector2 posStage = _hud.getLastTouchPosition_stage();
		// invert y
		float height = Gdx.graphics.getHeight();
		return screenToLocalCoordinates(new Vector2(posStage.x, height - posStage.y));
	}
	
	/**
	 * Hook for arrows whose target is off-screen with path finding enabled; the default leaves the
	 * hit position unchanged.
	 */
	protected Vector2 onArrowOutsideView(Actor target, Vector2 hitPos){
		return hitPos;
	}
	
	/**
	 * Each pixel drifts as _direction.x loses 20 and _direction.y gains 0.5 per second, without
	 * renormalising. Its colour fades from full to transparent over _maxTime; for example, with
	 * 1.2 s and 0.6 s left it is at half alpha.
	 */
	private void handlePixels(float delta){
		for(int i = _pixels.size() - 1 ; i >= 0 ; --i){
			PooledPixel pixel = _pixels.get(i);
			pixel._time -= delta;
			
			pixel._direction.x += -20.f * delta;
			pixel._direction.y += 0.5f * delta;
			float dx = pixel._direction.x * pixel._speedX * delta;
			float dy = pixel._direction.y * pixel._speedY * delta;
			
			float x = pixel.getX() + dx;
			float y = pixel.getY() + dy;
			pixel.setX(x);
			pixel.setY(y);
			
			float colorPercent = (float)1 / pixel._maxTime * pixel._time;
			pixel.getColor().set(pixel._to_color_floor).lerp(pixel._from_color_floor, colorPercent);
			
			if(pixel._time < 0){
				pixel._time = 0;
				_pixels.remove(pixel);
				pixel.remove();
				pixel.free();
			}
		}
	}
	
	/**
	 * Note the argument order differs between overloads: these two take the colour before the
	 * count. This one passes strength 0, which makes the horizontal speed 0.
	 */
	public void CreatePixelSplash(float x, float y, float directionX, float directionY, Color color, int num){
		CreatePixelSplash(x, y, directionX, directionY, num, color, GetForegroundGroup(), 0);
	}
	
	public void CreatePixelSplash(float x, float y, float directionX, float directionY, Color color, int num, int strength){
		CreatePixelSplash(x, y, directionX, directionY, num, color, GetForegroundGroup(), strength);
	}
	
	/**
	 * Starting points scatter within plus or minus half of directionX and directionY. Speed x is
	 * random between -5 and -1 times strength, for example -10 to -2 at strength 2, and speed y
	 * between 10 and 40.
	 */
	public void CreatePixelSplash(float x, float y, float directionX, float directionY, int num, Color color, Group targetParentGroup, int strength){
		for(int i = 0 ; i < num ; ++i){
			PooledPixel pixel = _pooledPixelPool.obtain();
			pixel.setTouchable(Touchable.disabled);
			pixel.setScale(3 * 1);
			
			float dx = MathUtils.random(-directionX / 2.f, directionX / 2.f);
			float dy = MathUtils.random(-directionY / 2.f, directionY / 2.f);
			
			pixel.setX(x - pixel.getWidth() / 2.f + dx);
			pixel.setY(y - pixel.getHeight() / 2.f + dy);
			
			pixel._startPosY = pixel.getY();
			{
				pixel._speedX = MathUtils.random(Math.min(-1 * strength * 1, -5 * strength * 1), Math.max(-1 * strength * 1, -5 * strength * 1));
				pixel._speedY = MathUtils.random(10 * 1, 40 * 1);
			
				float angle = (float)MathUtils.random(0, 360);
				// Adding 4 to the cosine keeps the normalised direction within about 14.5 degrees
				// of +x. handlePixels then brings its x from near 1 to 0 after about 0.05 s.
				float dir_x = ((float)Math.cos(Math.toRadians(angle))) + 4;
				float dir_y = ((float)Math.sin(Math.toRadians(angle)));

				pixel._direction.set(dir_x, dir_y);
				pixel._direction.nor();
				
				pixel._maxTime = 1.2f;
				pixel._time = pixel._maxTime;
				
				pixel._from_color_floor.set(color);
				pixel._to_color_floor.set(color);
				pixel._to_color_floor.a = 0;
			}
			
			targetParentGroup.addActor(pixel);
			_pixels.add(pixel);
		}
	}
	
	/**
	 * The line is created once, with the level's height; later calls only move it. addActor
	 * re-adds it at the top of the background layer.
	 */
	public void setPersistentLineObject(float x){
		if(_persistentLineObject == null){
			_persistentLineObject = new LineObject(Assets.GetInstance().GetImageTextureAtlas(), getHeight());
			_persistentLineObject.setColor(new Color(1, 1, 1, _lineAlpha));
			if(_enableLineSelect){
				SelectLine(_persistentLineObject, new Color(Color.GRAY), new Color(Color.WHITE));
			}
		}
		_persistentLineObject.setX(x);
		GetBackgroundLayer2().addActor(_persistentLineObject);
	}
	
	/**
	 * The reference is cleared, so the next setPersistentLineObject builds a new line and a new
	 * arrow.
	 */
	public void removePersistentLineObject(){
		if(_persistentLineObject != null){
			Deselect(_persistentLineObject);
			_persistentLineObject.remove();
			_persistentLineObject = null;
		}
	}
	
	public LineObject getPersistentLineObject(){
		return _persistentLineObject;
	}
	
	/**
	 * Same lifecycle as the persistent line, with its own colours.
	 */
	public void setTemporaryLineObject(float x){
		if(_temporaryLineObject == null){
			_temporaryLineObject = new LineObject(Assets.GetInstance().GetImageTextureAtlas(), getHeight());
			_temporaryLineObject.setColor(new Color(0.f, 0.62352943f, 1.0862746f, _lineAlpha));
			if(_enableLineSelect){
				SelectLine(_temporaryLineObject, new Color(Color.WHITE), new Color(0.f, 0.62352943f, 1.0862746f, 1.f));
			}
		}
		_temporaryLineObject.setX(x);
		GetBackgroundLayer2().addActor(_temporaryLineObject);
	}
	
	public void removeTemporaryLineObject(){
		if(_temporaryLineObject != null){
			Deselect(_temporaryLineObject);
			_temporaryLineObject.remove();
			_temporaryLineObject = null;
		}
	}
	
	public LineObject getTemporaryLineObject(){
		return _temporaryLineObject;
	}
	
	/**
	 * Returns each bullet splash to its pool once its animation reports finished; the loop runs
	 * backwards because entries are removed during it.
	 */
	private void handleBulletSplashes(float delta){
		for(int i = _hitEffects.size() - 1 ; i >= 0 ; --i){
			PooledHitEffect hitEffect = _hitEffects.get(i);
			
			if(hitEffect.IsAnimationFinished()){
				_hitEffects.remove(hitEffect);
				hitEffect.remove();
				hitEffect.free();
			}
		}
	}
	
	public void CreateBulletSplash(Vector2 v){
		CreateBulletSplash(v.x, v.y, 1);
	}
	
	public void CreateBulletSplash(Vector2 v, int num){
		CreateBulletSplash(v.x, v.y, num);
	}
	
	public void CreateBulletSplash(float x, float y, int num){
		CreateBulletSplash(x, y, num, GetForegroundGroup());
	}
	public void CreateBulletSplash(float x, float y){
		CreateBulletSplash(x, y, 1);
	}
	
	public void CreateBulletSplash(Vector2 v, Group targetParentGroup){
		CreateBulletSplash(v.x, v.y, 1, targetParentGroup);
	}
	
	public void CreateBulletSplash(Vector2 v, int num, Group targetParentGroup){
		CreateBulletSplash(v.x, v.y, num, targetParentGroup);
	}
	
	/**
	 * Each splash is centred on (x, y); num 0 creates none.
	 */
	public void CreateBulletSplash(float x, float y, int num, Group targetParentGroup){
		for(int i = 0 ; i < num ; ++i){
			PooledHitEffect pixel = _pooledHitEffectPool.obtain();
			pixel.setTouchable(Touchable.disabled);

			float dx = 0;
			float dy = 0;
			
			pixel.setX(x - pixel.getWidth() / 2.f + dx);
			pixel.setY(y - pixel.getHeight() / 2.f + dy);
				
			targetParentGroup.addActor(pixel);
			_hitEffects.add(pixel);
		}
	}
	
	private void handleMineExplosion(float delta){
		for(int i = _mineExplosionEffects.size() - 1 ; i >= 0 ; --i){
			PooledMineExplosionEffect mineExplosionEffect = _mineExplosionEffects.get(i);
			
			if(mineExplosionEffect.IsAnimationFinished()){
				_mineExplosionEffects.remove(mineExplosionEffect);
				mineExplosionEffect.remove();
				mineExplosionEffect.free();
			}
		}
	}
	
	public void CreateMineExplosion(Vector2 v){
		CreateMineExplosion(v.x, v.y, 1);
	}
	
	public void CreateMineExplosion(Vector2 v, int num){
		CreateMineExplosion(v.x, v.y, num);
	}
	
	public void CreateMineExplosion(float x, float y, int num){
		CreateMineExplosion(x, y, num, GetForegroundGroup());
	}
	
	public void CreateMineExplosion(float x, float y){
		CreateMineExplosion(x, y, 1);
	}
	
	public void CreateMineExplosion(Vector2 v, Group targetParentGroup){
		CreateMineExplosion(v.x, v.y, 1, targetParentGroup);
	}
	
	public void CreateMineExplosion(Vector2 v, int num, Group targetParentGroup){
		CreateMineExplosion(v.x, v.y, num, targetParentGroup);
	}
	
	/**
	 * Same as CreateBulletSplash, using the mine explosion pool and list.
	 */
	public void CreateMineExplosion(float x, float y, int num, Group targetParentGroup){
		for(int i = 0 ; i < num ; ++i){
			PooledMineExplosionEffect mineExplosion = _pooledMineExplosionEffectPool.obtain();
			mineExplosion.setTouchable(Touchable.disabled);

			float dx = 0;
			float dy = 0;
			
			mineExplosion.setX(x - mineExplosion.getWidth() / 2.f + dx);
			mineExplosion.setY(y - mineExplosion.getHeight() / 2.f + dy);
				
			targetParentGroup.addActor(mineExplosion);
			_mineExplosionEffects.add(mineExplosion);
		}
	}

	private float clamp(float value, float min, float max) {
	    if (value < min) {
	        value = min;
	    } else if (value > max) {
	        value = max;
	    }
	    
	    return value;
	}

	/**
	 * Clamps to [0, 1]: 2 becomes 1 and -1 becomes 0. At 0, physics, effects, shake decay,
	 * auto-move and child actors stop advancing, while tasks and arrows still run.
	 */
	public void setSlowMo(float value) {
		if(value < 0){
			value = 0;
		}
		
		_slowDown = value > 1.f ? 1.f : value;
	}

	public float slowMo(){
		return _slowDown;
	}

	/**
	 * onLoaded comes from _onAssetsLoaded before the subclass Initialize; onPlayerCreated comes
	 * from setPlayer with the player's machine.
	 */
	public interface ILevelListener{
		public void onLoaded();
		public void onPlayerCreated(Machine player);
	}

	/**
	 * A task already in the handler is not added again.
	 */
	public void AddTask(Task<Level> task){
		if(! _mainTaskGroup.ContainsTask(task)){
			_mainTaskGroup.AddTask(task);
		}
	}
	
	public void RemoveAllTasks(){
		_mainTaskGroup.RemoveAllTasks(this);
	}
	
	public boolean HasTasks(){
		return _mainTaskGroup.HasTasks();
	}
	
	public Task<Level> GetCurrentExecutedTask(){
		return _mainTaskGroup.GetCurrentExecutedTask();
	}
	
	public List<Task<Level>> GetTasks(){
		return _mainTaskGroup.GetTasks();
	}
	
	/**
	 * Clears every task only when the current task is abortable or none is running, and returns
	 * whether that happened.
	 */
	public boolean AbortTasks(){
		boolean abort = IsFirstTaskAbortable();
		if(abort)
			RemoveAllTasks();
		
		return abort;
	}
	
	public boolean IsFirstTaskAbortable(){
		Task<Level> task = GetCurrentExecutedTask();
		return task != null ? task.IsAbortable() : true;
	}
	
	public TaskHandler<Level> GetTaskHandler(){
		return _mainTaskGroup;
	}

	public void addLevelListener(ILevelListener listener){
		_levelListener.add(listener);
	}
	
	public void removeLevelListener(ILevelListener listener){
		_levelListener.remove(listener);
	}
	
	/**
	 * Pairs a selected actor with its arrow settings. equals is true when the argument is the
	 * wrapped actor itself, not another container.
	 */
	public class SelectContainer{
		private Actor _actor = null;
		public DirectionArrowData _directionArrowData = null;
		
		public SelectContainer(Actor actor){
			_actor = actor;
		}
		
		public Actor actor(){
			return _actor;
		}
		
		@Override
		public boolean equals (Object ob){
			return _actor == ob;
		}
	}
	
	/**
	 * Matches the exact runtime class only; subclasses are not included.
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> findObjectByClass(Class<T> clazz){
		List<T> result = new ArrayList<T>();
		for (WorldObject obj : _allObjects) {
			if(obj.getClass() == clazz)
				result.add((T)obj);
		}
		
		return result;
	}
	
	/**
	 * Returns null unless a subclass overrides it.
	 */
	public List<Machine> findMachines(Rectangle r, int teamID){return null;};

	public void playDieSound(){};

	/**
	 * Always returns 1, whatever SetZoom stored; _zoom reaches the camera only in updateCameraPos.
	 */
	public float GetZoom() {
		return 1;
	}
}
