/*
 * Game level built from a tiled map that turns named map objects into gameplay objects and keeps a
 * list of bases (checkpoints) ordered by index. It tracks the base the player starts from and the
 * furthest base reached, and writes both to the save game when persistent saving is on. The
 * creation hooks clear the bases, dispatch each map object by name, then restore the saved base,
 * flag the bases reached so far and spawn the player above the current base. Entering a base makes
 * it the start base and points a direction arrow at the next one. Each frame, act drives auto
 * camera movement and an optional back wall, and draw renders a parallax background under the
 * level.
 */
package com.alrador.game;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.alrador.GameConfig;
import com.alrador.assets.Assets;
import com.alrador.entities.BaseObject;
import com.alrador.entities.CullingType;
import com.alrador.game.gameboylevel.bricksims.HammerBehaviourDesc;
import com.alrador.gui.Hud;
import com.alrador.levels.ObjectCreator;
import com.alrador.levels.TiledLevelDesc;
import com.alrador.objects.Base;
import com.alrador.objects.PlayerMachine;
import com.alrador.objects.Shine;
import com.alrador.parallaxbackground.ParallaxBackground;
import com.alrador.physic.Raycast;
import com.alrador.physic.RaycastResult;
import com.alrador.physicsystem.ContactInfo;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicShape;
import com.alrador.physicsystem.PhysicalObject;
import com.alrador.savegame.SaveGame;
import com.alrador.sound.SoundObject;
import com.alrador.tilemap.MapService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class GameTiledLevel extends TiledLevel {
	/**
	 * Save-game key for the base the player starts from; read in CreateObjectsFinished, written by
	 * SetStartBase and zeroed by resetSaveGame.
	 */
	public static final String CURRENT_BASE = "_current_base";
	/**
	 * Save-game key for the furthest base reached; SetStartBase writes it only when the new value
	 * is larger than the stored one.
	 */
	public static final String PROGRESS_BASE = "_progress_base";

	/**
	 * Sixteen kicker and swing regions loaded in ______init; stays null if loading the atlas
	 * throws, and then kicker, kicker2 and swing objects are skipped.
	 */
	private TextureRegion[] _textureRegions = null;
	protected BaseComparator _baseComparator = new BaseComparator();
	/**
	 * Kept sorted by each Shine's _index, so list positions follow base order and serve as the
	 * base numbers used by SetStartBase, GetBasePosition and the enter/exit callbacks.
	 */
	protected List<Shine> _bases = new ArrayList<Shine>();

	/**
	 * Starts at 0, so SetStartBase(0) on a fresh level returns false and saves nothing.
	 */
	private int _currentBasePosition = 0;

	/**
	 * Height above the base position at which the player is spawned.
	 */
	private float _spawnLocalOffsetY = 5;
	public boolean _enableAutoWall = false;
	public boolean _enableAutoCameraMovement = false;
	private float _cameraMoveSpeed = 450;
	/**
	 * Built by createBounds and moved by act when _enableAutoWall is set; null unless
	 * _enableDefaultBounds was true when ______init ran.
	 */
	protected PhysicalObject _backBounds = null;
	private float _fadeMaxTime = 1.0f;
	/**
	 * Furthest base index reached; SetStartBase only raises it, and CreateObjectsFinished may
	 * reload it from the save.
	 */
	protected int _currentProgressBase = 0;
	private ParallaxBackground _background = null;
	protected float _bgZoom = 1.0f;
	protected boolean _enableDefaultBounds = false;
	/**
	 * Scratch vector reused by draw so no Vector3 is allocated per frame.
	 */
	private Vector3 _tmpVecU0 = new Vector3();
	private Color _arrowFgColor = new Color(Color.WHITE);
	private Color _arrowBgColor = new Color(Color.DARK_GRAY);
	private SoundObject _menustart_soundObject = null;
	/**
	 * Scroll offset for the background, grown in act by the two speeds below times delta once
	 * level assets are finished.
	 */
	private Vector2 _backgroundMove = new Vector2();
	protected float _backgroundMoveSpeedX = 0.0f;
	protected float _backgroundMoveSpeedY = 0.0f;

	public GameTiledLevel(String worldName, Vector2 uri,
			Hud hud, OrthographicCamera camera, float worldWidth,
			float worldHeight, Batch batch, TiledLevelDesc desc) {
		super(worldName, uri, hud, camera, worldWidth, worldHeight, batch, desc);
		defaultConfig();
	}
	
	public GameTiledLevel(String worldName, Hud hud, OrthographicCamera camera,
			float worldWidth, float worldHeight, Batch batch, TiledLevelDesc desc) {
		super(worldName, hud, camera, worldWidth, worldHeight, batch, desc);
		defaultConfig();
	}
	
	public GameTiledLevel(String worldName, Hud hud, OrthographicCamera camera,
			float worldWidth, float worldHeight, Batch batch) {
		this(worldName, hud, camera, worldWidth, worldHeight, batch, new TiledLevelDesc());
	}

	public GameTiledLevel(String worldName, Vector2 uri, Hud hud,
			OrthographicCamera camera, float worldWidth, float worldHeight,
			Batch batch) {
		this(worldName, uri, hud, camera, worldWidth, worldHeight, batch, new TiledLevelDesc());
	}

	/**
	 * Run by every constructor: shows the base panel on entering a base, saves it persistently,
	 * forbids switching bases from the panel, and wraps the menustart sound played on first
	 * visits.
	 */
	protected void defaultConfig() {
		_enableShowBasePanelOnInBase = true;
		_enablePeristentSaveBasePanelOnInBase = true;
		_allowBaseSwitchOnBasesPanel = false;

		Assets instance = Assets.GetInstance();
		Sound sound = (Sound) instance.get("sounds/menustart.wav");
		_menustart_soundObject = new SoundObject(sound);
	}
	
	public TextureRegion[] GetKickerTextureRegions() {
		return _textureRegions;
	}

	/**
	 * The old progress value is captured before SetStartBase, which may raise
	 * _currentProgressBase; comparing afterwards detects a first visit. Example: progress 2,
	 * entering base 3 raises progress to 3, so _onEnterBaseFirstTime runs; re-entering base 1
	 * leaves progress at 2 and nothing fires.
	 */
	protected void _onEnterBase(PlayerMachine player, int number) {
		int oldProgressPosition = _currentProgressBase;
		SetStartBase(number);
		player.setInBase(true);

		if(number>=0 && number<_bases.size()){
			Deselect((Actor)_bases.get(number).getUserObject());
		}
		
		// The arrow targets number+1; for the last base nextBase equals the list size and no arrow
		// is set.
		int nextBase = number + 1;
		if(nextBase>=0 && nextBase<_bases.size()){
			Shine next = _bases.get(nextBase);
			if(!next._disableDirectionArrow){
				Actor nextActor = (Actor) next.getUserObject();
				DirectionArrowData data = new DirectionArrowData();
				data._invertY = false;
				data._screenClamp = true;
				// The arrow is clamped to the screen, uses path finding and is removed once the
				// player is inside the next base.
				data._removeArrowWhenInside = true;
				data._pathFinding = true;
				// The null checks let a subclass return null from the colour getters to keep the
				// arrow's default colours.
				Color color = GetArrowBgColor();
				if(color!=null) data._color.set(color);
				Color color2 = GetArrowFgColor();
				if(color2!=null) data._textColor.set(color2);
				Select(nextActor, data);
			}
		}
		
		if (oldProgressPosition < _currentProgressBase) {
			_onEnterBaseFirstTime(player, number);
		}
	}
	
	/**
	 * Indexes _bases with number without a range check, then raises that base's flag and calls
	 * Stop before Play on the menustart sound.
	 */
	protected void _onEnterBaseFirstTime(PlayerMachine player, int number) {
		Base currentBase = _bases.get(number).base();
		if(currentBase.getUserObject()!=null) ((BaseObject)currentBase.getUserObject()).triggerFlag();
		_menustart_soundObject.Stop();
		_menustart_soundObject.Play();
	}
	
	public Color GetArrowFgColor(){
		return _arrowFgColor;
	}
	
	public Color GetArrowBgColor(){
		return _arrowBgColor;
	}

	protected void _onExitBase(PlayerMachine player, int number) {
		player.setInBase(false);
	}

	@Override
	public void act(float delta) {
		PlayerMachine player = playerMachine();

		if (GetLevelAssets().IsFinished()) {
			_backgroundMove.add(_backgroundMoveSpeedX*delta, _backgroundMoveSpeedY*delta);
			if (_enableAutoCameraMovement && player != null) {
				// While the player is broken or inside a base, auto camera speed drops to 0 and
				// the camera may not move back; otherwise it moves at _cameraMoveSpeed.
				if (player.isBroken() || player.isInBase()) {
					_enableNoCameraBack = true;
					_autoCameraMoveSpeed = 0;
				} else {
					_enableNoCameraBack = false;
					_autoCameraMoveSpeed = _cameraMoveSpeed;
				}
			}

			if (_enableAutoWall) {
				Rectangle rect = GetViewRectangle();
				if (rect != null && player != null) {
					// The wall follows the view's left edge at the player's height;
					// _enableAutoWall needs _backBounds, which exists only when
					// _enableDefaultBounds was set before ______init.
					_backBounds.setPosition(rect.x, player.position().y);
				}
			}
		}
		super.act(delta);
	}

	@Override
	protected void CreateObjectsBegin() {
		_bases.clear();
	}

	@Override
	protected void CreateObject(MapObject mapObject) {
		String objectType = mapObject.getName();

		if (objectType != null) {
			int id = -1;
			if (mapObject.getProperties().get("id") != null) {
				String val = "" + mapObject.getProperties().get("id");
				id = Integer.parseInt(val);
			}
			if (objectType != null && objectType != "") {
				OnCreateObject(mapObject, id, objectType);
			}
		}
	}
	
	/**
	 * Dispatches on the object name; names not listed here create nothing, and subclasses can
	 * override to add types.
	 */
	protected void OnCreateObject(MapObject mapObject, int id, String objectType) {
		if (objectType.equals("rimbo")) {
			if (mapObject instanceof EllipseMapObject) {
				Ellipse ellipse = ((EllipseMapObject) mapObject).getEllipse();
				// Base rectangle 50 wide and 40 tall, starting 25 left of the ellipse x, always
				// created as base index 0.
				Rectangle baseRect = new Rectangle(ellipse.x - 25, ellipse.y,
						50, 40);
				Base base = new Base(this);
				Shine shine = new Shine(this, base, 0, baseRect, 1);
				shine.setName("Shine" + 0);
				shine.create();
				_bases.add(shine);
				// Sorting after each add keeps _bases in index order however the map lists its
				// objects.
				Collections.sort(_bases, _baseComparator);
				addObject(shine, ObjectSide1 | ObjectSimulated);
			}
		} else if (objectType.equals("base")) {
			if (mapObject instanceof RectangleMapObject) {
				Rectangle bounds = ((RectangleMapObject) mapObject).getRectangle();
				Rectangle baseRect = new Rectangle(bounds);
				String theme = (String)mapObject.getProperties().get("Image");
				// Index and Direction must be string properties holding integers; otherwise
				// parsing throws and the base is not created.
				int index = Integer.parseInt(mapObject.getProperties().get("Index", String.class));
				
				String colistr = (String) mapObject.getProperties().get("Collision");
				int direction = Integer
						.parseInt((String) mapObject.getProperties().get(
								"Direction"));

				// Collision moves the base down to the ground: "tile" adds the y of a downward
				// MapService bounds ray from the bottom centre, "ray" casts a Box2D ray 200 units
				// down and uses the first result point. Example: bounds.y 300 and a hit at 260
				// give baseRect.y 260; with no hit the base stays at 300. "none" or no property
				// keeps the map rectangle.
				if (colistr != null && !colistr.equals("none")) {
					if (colistr.equals("tile")) {
						Vector2 vec = MapService.getBoundsRay(
								GetGroundLayer(),
								bounds.x + bounds.getWidth() / 2,
								bounds.y,
								MapService.DOWN, false);
						baseRect.y += vec.y;
					} else if (colistr.equals("ray")) {
						Raycast rc = new Raycast(b2world());
						RaycastResult res = rc.Cast(new Vector2(bounds.x+bounds.getWidth()/2,bounds.y),
								new Vector2(bounds.x+bounds.getWidth()/2,bounds.y-200));
						if(res._hit){
							baseRect.y = res._points.get(0).y;
						}
					}
				}

	        	ObjectCreator.createBase(this, index, direction, baseRect, theme);
			}
        } else if (objectType.equals("broncecoin")) {

		} else if (objectType.equals("silvercoin")) {

		} else if (objectType.equals("goldcoin")) {

		} else if (objectType.equals("platincoin")) {

		} else if (objectType.equals("kicker")) {
			TextureRegion[] kickerRegions = GetKickerTextureRegions();
			if (kickerRegions == null) return;

			if (mapObject instanceof RectangleMapObject) {
				RectangleMapObject rectobj = (RectangleMapObject) mapObject;
				Rectangle rect = rectobj.getRectangle();
				MapProperties prop = mapObject.getProperties();
				// Rotation defaults to 0 when the map object has no rotation property.
				float rotation = (rectobj.getProperties().get("rotation",
						Float.class)!=null) ? rectobj.getProperties().get("rotation", Float.class).floatValue() : 0;

				HammerBehaviourDesc desc = new HammerBehaviourDesc();
				// All five timing properties are read as strings; Float.parseFloat throws on a
				// missing or non-numeric value.
				desc._length = Float.parseFloat((String) prop.get("Length"));
				desc._speedDown = Float
						.parseFloat((String) prop.get("SpeedDown"));
				desc._speedUp = Float.parseFloat((String) prop.get("SpeedUp"));
				desc._waitTimeDown = Float.parseFloat((String) prop
						.get("WaitTimeDown"));
				desc._waitTimeUp = Float.parseFloat((String) prop
						.get("WaitTimeUp"));

				// Snap the size down to whole 16 unit tiles
				float height = rect.height;
				// Example: 50 by 37 becomes 48 by 32. getRectangle returns the map object's own
				// rectangle, so the snapped size is written back into it, while createKicker gets
				// a copy.
				rect.width = (int) (rect.width / 16) * 16;
				rect.height = (int) (height / 16) * 16;

				ObjectCreator.createKicker(this,
						new Rectangle(rect), rotation,
						desc, kickerRegions, CullingType.BOX2D_AABB);
			}
		} else if (objectType.equals("kicker2")) {
			// Same as "kicker": hammer timings from properties, size snapped to 16-unit tiles.
			TextureRegion[] kickerRegions = GetKickerTextureRegions();
			if (kickerRegions == null)
				return;

			if (mapObject instanceof RectangleMapObject) {
				RectangleMapObject rectobj = (RectangleMapObject) mapObject;
				Rectangle rect = rectobj.getRectangle();
				MapProperties prop = mapObject.getProperties();
				float rotation = (rectobj.getProperties().get("rotation",
						Float.class) != null) ? rectobj.getProperties()
						.get("rotation", Float.class).floatValue() : 0;

				HammerBehaviourDesc desc = new HammerBehaviourDesc();
				desc._length = Float.parseFloat((String) prop.get("Length"));
				desc._speedDown = Float.parseFloat((String) prop
						.get("SpeedDown"));
				desc._speedUp = Float.parseFloat((String) prop.get("SpeedUp"));
				desc._waitTimeDown = Float.parseFloat((String) prop
						.get("WaitTimeDown"));
				desc._waitTimeUp = Float.parseFloat((String) prop
						.get("WaitTimeUp"));

				float height = rect.height;
				rect.width = (int) (rect.width / 16)
						* 16;
				rect.height = (int) (height / 16)
						* 16;

				ObjectCreator.createKicker(this,
						new Rectangle(rect), rotation, desc, kickerRegions, CullingType.BOX2D_AABB);
			}
		} else if (objectType.equals("swing")) {
			// Like the kickers but without hammer timings; only rotation and the snapped rectangle
			// are used.
			TextureRegion[] kickerRegions = GetKickerTextureRegions();
			if (kickerRegions == null)
				return;

			if (mapObject instanceof RectangleMapObject) {
				RectangleMapObject rectobj = (RectangleMapObject) mapObject;
				Rectangle rect = rectobj.getRectangle();
				float rotation = (rectobj.getProperties().get("rotation",
						Float.class) != null) ? rectobj.getProperties()
						.get("rotation", Float.class).floatValue() : 0;

				float height = rect.height;
				rect.width = (int) (rect.width / 16)
						* 16;
				rect.height = (int) (height / 16)
						* 16;

				ObjectCreator.CreateSwingObject(this,
						new Rectangle(rect), rotation, kickerRegions);
			}
		} else if (objectType.equals("laser")) {
			if (mapObject instanceof RectangleMapObject) {
				RectangleMapObject rectobj = (RectangleMapObject) mapObject;
				Rectangle rect = rectobj.getRectangle();
				float rotation = (rectobj.getProperties().get("rotation",
						Float.class) != null) ? rectobj.getProperties()
						.get("rotation", Float.class).floatValue() : 0;

				// Laser speed is fixed at 150 tiles per second; the rectangle is passed unsnapped
				// along with the map id.
				int tilesPerSec = 150;
				
				ObjectCreator.CreateLaser(this, rect, tilesPerSec, rotation, id);
			}
		} else if (objectType.equals("remrot")) {

		} else if (objectType.equals("physicobject")) {
			if (mapObject instanceof RectangleMapObject) {
				RectangleMapObject rectobj = (RectangleMapObject) mapObject;
				Rectangle rect = rectobj.getRectangle();
				MapProperties prop = mapObject.getProperties();
				// The body file and image theme come from the PhysicBody and Image properties; the
				// object is placed at the rectangle's x and y.
				String physicBodyFile = (String) prop.get("PhysicBody");
				String theme = (String) prop.get("Image");

				ObjectCreator.createPhysicObject(this, rect.getX(), rect.getY(), physicBodyFile,
						theme);
			}
		}
	}
	
	@Override
	protected void CreateObjectsFinished() {
		int from = 0;
		int newBase = 0;

		if (_enablePeristentSaveBasePanelOnInBase) {
			SaveGame save = getSaveGame();
			if (save != null) {
				newBase = save.GetSavedIntegerValue(CURRENT_BASE, 0);
				_currentProgressBase = save.GetSavedIntegerValue(PROGRESS_BASE, 0);
			}
		} else {
			newBase = _currentProgressBase;
		}

		SetStartBase(Math.min(newBase, GetNumBases() - 1));

		// Flags are enabled for bases 0 through the progress base inclusive. Example: progress 2
		// with 5 bases flags bases 0, 1 and 2.
		for (int i = from; i < _currentProgressBase + 1; i++) {
			if (i < _bases.size()) {
				Base bg = _bases.get(i).base();
				if (bg.getUserObject() != null)
					((BaseObject) bg.getUserObject()).enableFlag(true);
			}
		}
	    
		// No player is spawned when the current base position is null.
		Vector2 curBasePos = GetCurrentBasePosition();
		if (curBasePos != null) {
			ObjectCreator.createPlayer(this, curBasePos.x, curBasePos.y + _spawnLocalOffsetY);
		}

		if (_enableNoCameraBack && _cameraDelay != 0) {
			updateCameraToPlayer();
		}
	}
	
	@Override
	public Vector2 GetBasePosition(int num) {
		if (num >= 0 && num < _bases.size()) {
			return _bases.get(num).getXCenter();
		}
		return null;
	}

	@Override
	public int GetBaseDirection(int num) {
		if (num >= 0 && num < _bases.size()) {
			return _bases.get(num).direction();
		}
		return 0;
	}

	@Override
	public boolean SetStartBase(int startBase) {
		if(startBase<0) return false;
		if(_currentBasePosition==startBase) return false;
		_currentBasePosition = startBase;
		
		if (_currentBasePosition > _currentProgressBase) {
			_currentProgressBase = _currentBasePosition;
		}

		if (_enablePeristentSaveBasePanelOnInBase) {
			SaveGame save = getSaveGame();
			if (save != null) {
				int value = save.GetSavedIntegerValue(PROGRESS_BASE, 0);
				if (_currentBasePosition > value) {
					save.SaveIntegerValue(PROGRESS_BASE, _currentBasePosition);
				}

				value = save.GetSavedIntegerValue(CURRENT_BASE, 0);
				if (value != _currentBasePosition) {
					save.SaveIntegerValue(CURRENT_BASE, _currentBasePosition);
				}
			}
		}
		return true;
	}

	@Override
	public int GetCurrentBaseIndex() {
		return _currentBasePosition;
	}

	@Override
	public int GetNumBases() {
		return _bases.size();
	}

	@Override
	protected void Reset() {
		super.Reset();
	}
	
	private class BaseComparator implements Comparator<Shine> {
		@Override
		public int compare(Shine o1, Shine o2) {
			// Sorts bases ascending by _index.
			return o1._index - o2._index;
		}
	}

	@Override
	protected void ______init(){
		//Load textureRegions for hammer, kicker and so on...: 
		try{
			String texAtlasPath = "images/" + uri() + "/images.atlas";
			TextureAtlas atlas = (TextureAtlas) GetLevelAssets().get(texAtlasPath);
			_textureRegions = new TextureRegion[16];
			for (int i = 0; i < _textureRegions.length; i++) {
				TextureAtlas.AtlasRegion texRegion = atlas.findRegion("tile1_A" + i);
				_textureRegions[i] = texRegion;
			}
		} catch(GdxRuntimeException e) {
			// the atlas file may not exist
			System.out.println(e.getMessage());
		}
		super.______init();
		
		_backBounds = createBounds();
	}
	
	/**
	 * Builds one kinematic body named Ground with a single vertical edge at local x 0, spanning
	 * the view height centred on the body origin. Example: view height 480 gives an edge from
	 * (0,-240) to (0,240). Returns null when default bounds are off.
	 */
	protected PhysicalObject createBounds(){
		if(!_enableDefaultBounds) return null;
		
		PhysicalObject object = new PhysicalObject(this);
		object.setLayer((short) 0, (short) 0);

		PhysicBody body = new PhysicBody("Ground");
		body.def().type = BodyDef.BodyType.KinematicBody;

		FixtureDef fixtureDef = new FixtureDef();

		// left border
		EdgeShape edgeShape = new EdgeShape();
		Rectangle rect = GetViewRectangle();
		edgeShape.set(new Vector2(0 - 0, 0 - rect.height / 2), new Vector2(0
				- 0, rect.height - 0 - rect.height / 2));
		fixtureDef.density = GameConfig.ENV_DENSITY;
		fixtureDef.friction = GameConfig.ENV_FRICTION;
		fixtureDef.restitution = GameConfig.ENV_RESTITUTION;
		fixtureDef.shape = edgeShape;
		body.addShape(new PhysicShape(fixtureDef));

		object.addBody(body, PhysicalObject.BodyRendered1);

		object.setMainBody(body);
		body.create(this);

		return object;
	}

	@Override
	public void draw(Batch batch, float parentAlpha){
		if(!isLoaded()) return;
		
		if(_background!=null){
			batch.end();
	
			Vector3 camPos = _tmpVecU0.set(_camera.position)
					.add(_backgroundMove.x, _backgroundMove.y, 0);
			_background.GetCamera().position.set(camPos.scl(1.0f));
			
			// Zoom is the viewport width ratio times 1/_scale times _bgZoom. Example: background
			// viewport 800, main 400, _scale 2, _bgZoom 1 gives 2 * 0.5 * 1 = 1.
			float calcZoom = _background.GetCamera().viewportWidth/_camera.viewportWidth;
			_background._zoom = calcZoom*(1.0f/_scale)*1.0f*_bgZoom;
			
			_background.render();
			batch.begin();
		}
		
		super.draw(batch, parentAlpha);	
	}
	
	public void applyParallaxBackground(String bgFile){
		applyParallaxBackground(bgFile, 1.0f);
	}
	
	public void applyParallaxBackground(String bgFile, float scale){
		_background = ObjectCreator.createParalaxBackground(this, bgFile, scale);
	}
	
	@Override
	protected boolean _isGameFinished() {
		return _currentProgressBase+1>=GetNumBases();
	}
	
	@Override
	public void resetSaveGame(){
		super.resetSaveGame();
		SaveGame save = getSaveGame();
		if(save != null){
			save.SaveIntegerValue(PROGRESS_BASE, 0);
			save.SaveIntegerValue(CURRENT_BASE, 0);
		}
	}

	protected void _onBoundsContact(ContactInfo info) {
		
	}
	
	public void addBase(Shine shine) {
		addBase(shine,true);
	}
	
	/**
	 * A Shine already in the list is ignored. With sort false the new base stays at the end until
	 * a later sorted add re-sorts the whole list.
	 */
	public void addBase(Shine shine,boolean sort) {
		if(!_bases.contains(shine)){
			_bases.add(shine);	
			if(sort) Collections.sort(_bases,_baseComparator);
		}
	}
}
