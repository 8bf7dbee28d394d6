/*
 * Builds the game's level objects, wiring each simulated model to the actor that draws it. Most
 * factories create Box2D bodies through BodyProvider, add the model to the level with a bitmask of
 * Level flags, link the actor with setUserObject, and place the actor in one of the level's layers
 * or groups. Sensor helpers add an extra body to an existing object and pin it with a revolute
 * joint at the object's position. Callers then hang contact listeners on those sensors to start
 * gameplay reactions. Shared assets come from the Assets singleton, while level-specific atlases,
 * hulls and bodies are looked up by paths built from level.uri().
 */
package com.alrador.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.alrador.GameConfig;
import com.alrador.assets.Assets;
import com.alrador.cookiesystem.Cookie;
import com.alrador.cookiesystem.CookieObject;
import com.alrador.cookiesystem.CookieType;
import com.alrador.entities.ActorCullingProxy;
import com.alrador.entities.AlienActor;
import com.alrador.entities.BaseObject;
import com.alrador.entities.BrickWallObject;
import com.alrador.entities.BulletActor;
import com.alrador.entities.CullingType;
import com.alrador.entities.GameObjectFactory;
import com.alrador.entities.PixelLaserObject;
import com.alrador.entities.PixelRocketLoaderObject;
import com.alrador.entities.PixelRocketObject;
import com.alrador.entities.RimboObject;
import com.alrador.entities.Tile;
import com.alrador.entities.TimeMineObject;
import com.alrador.entities.TrapMineObject;
import com.alrador.entities.astroid.AstroidObject;
import com.alrador.entities.base.LaserObject;
import com.alrador.entities.base.ShieldObject;
import com.alrador.entities.base.ShineObject;
import com.alrador.entities.spaceship.Spaceship;
import com.alrador.entities.spaceship.SpaceshipObject;
import com.alrador.game.GameTiledLevel;
import com.alrador.game.Hit;
import com.alrador.game.LaserHitDrawer;
import com.alrador.game.Level;
import com.alrador.game.astroidlevel.Astroid;
import com.alrador.game.astroidlevel.Laser;
import com.alrador.game.gameboylevel.bricksims.HammerBehaviourDesc;
import com.alrador.game.gameboylevel.bricksims.SimpleHammerBehaviour;
import com.alrador.game.spacelevel.PixelLaser;
import com.alrador.game.spacelevel.PixelRocket;
import com.alrador.game.spacelevel.PixelRocketLoader;
import com.alrador.jointanimation.JointAtlas;
import com.alrador.objects.Alien;
import com.alrador.objects.Base;
import com.alrador.objects.BrickWall;
import com.alrador.objects.Player;
import com.alrador.objects.Rimbo;
import com.alrador.objects.Shield;
import com.alrador.objects.Shine;
import com.alrador.objects.SwingWall;
import com.alrador.objects.TimeMine;
import com.alrador.objects.TrapMine;
import com.alrador.parallaxbackground.ParallaxBackground;
import com.alrador.parallaxbackground.ParallaxLayer;
import com.alrador.physicsystem.BodyProvider;
import com.alrador.physicsystem.Bullet;
import com.alrador.physicsystem.Common;
import com.alrador.physicsystem.ContactInfo;
import com.alrador.physicsystem.IContactListener;
import com.alrador.physicsystem.ISimulationAction;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicJoint;
import com.alrador.physicsystem.PhysicalObject;
import com.alrador.utils.convexhullreader.hullatlas.HullAtlas;
import com.alrador.utils.polygon2D.Box2DData;

/**
 * Holds only static factory methods plus one static scratch colour, so it is never instantiated
 * and every call works directly on the Level passed in.
 */
public class ObjectCreator {

	/**
	 * Builds the player from a machine made by GameObjectFactory. It registers the machine as the
	 * level's player-layer actor and simulated object, and hands its pilot to the level as the
	 * current player.
	 */
	public static Player createPlayer(Level level, float x, float y) {
		TextureAtlas imageAtlas = Assets.GetInstance().GetImageTextureAtlas();
		JointAtlas jointAtlas = Assets.GetInstance().GetJointAtlas();
		// The factory returns a general machine for the RIMBO type, so the cast relies on that
		// type always producing a Rimbo; rotation is passed as 0.
		Rimbo player = (Rimbo) GameObjectFactory.GetInstance().GetMachine(
				GameObjectFactory.GameObjectType.RIMBO, level, x, y, 0);
		RimboObject actorPlayer = new RimboObject(player,
				imageAtlas, jointAtlas);

		level.GetPlayerLayer().addActor(actorPlayer);

		// Unlike most objects here, the player also carries the ObjectPlane flag, combined with
		// the others by bitwise OR.
		level.addObject(player, Level.ObjectSide1 | Level.ObjectPlane | Level.ObjectSimulated);
		player.setUserObject(actorPlayer);
		// The level tracks the pilot returned by the Rimbo, not the Rimbo itself, as its player.
		level.setPlayer(player.pilot());
		return player;
	}

	/**
	 * Builds a time mine at the given point with no sensor or listener; any timing behaviour lives
	 * in TimeMine itself.
	 */
	public static TimeMine createTimeMine(Level level, float x, float y) {
		TextureAtlas imageAtlas = Assets.GetInstance().GetImageTextureAtlas();
		final TimeMine mine = new TimeMine(level, x, y, 0);
		// The two shorts go to setLayer exactly as in createAlien, giving the mine the same layer
		// pair as aliens.
		mine.setLayer((short) 0, (short) 1);
		TimeMineObject actorPlayer = new TimeMineObject(mine, imageAtlas);

		level.GetObject2Group().addActor(actorPlayer);

		level.addObject(mine, Level.ObjectSide1 | Level.ObjectSimulated);
		mine.setUserObject(actorPlayer);

		return mine;
	}

	/**
	 * Builds a trap mine that arms a sensor body and triggers itself as soon as an Alien touches
	 * that sensor.
	 */
	public static TrapMine createTrapMine(Level level, float x, float y) {
		TextureAtlas imageAtlas = Assets.GetInstance().GetImageTextureAtlas();
		// The mine is placed 10 units above the requested y, so a caller passing y = 50 gets a
		// mine at 60.
		final TrapMine mine = new TrapMine(level, x, y + 10, 0);
		TrapMineObject actorPlayer = new TrapMineObject(mine, imageAtlas);

		level.GetObject2Group().addActor(actorPlayer);

		level.addObject(mine, Level.ObjectSide1 | Level.ObjectSimulated);
		mine.setUserObject(actorPlayer);

		// The sensor can only be built after addObject, because createMineSensor reads the mine's
		// world, position and main body.
		PhysicBody sensor = createMineSensor(mine);
		sensor.AddContactListener(new IContactListener() {

			@Override
			public void endContact(ContactInfo info) {
			}

			@Override
			public void beginContact(ContactInfo info) {
				// Only the second object of the contact is tested, so the sensor is assumed to be
				// the first party; contacts with any other object type are ignored.
				PhysicalObject secondObject = info.SecondPhysicalObject();
				if (secondObject != null && secondObject instanceof Alien) {
					mine.trigger();
				}
			}
		});

		return mine;
	}

	/**
	 * Convenience overload that places the sensor exactly on the object's position, with no
	 * offset.
	 */
	public static PhysicBody createAlienSensor(PhysicalObject object,
			String name) {
		return createAlienSensor(object, new Vector2(), name);
	}

	/**
	 * Loads the named sensor body from shared assets, positions it at the object's position plus
	 * the offset d, and creates it in the object's world. It then ties it to the object's main
	 * body with a revolute joint and returns it so the caller can attach contact listeners.
	 */
	public static PhysicBody createAlienSensor(PhysicalObject object,
			Vector2 d, String name) {

		PhysicBody body = BodyProvider.createBody((Box2DData) Assets
				.GetInstance().get(name), Assets.GetInstance()
				.GetImageTextureAtlas(), Assets.GetInstance()
				.GetConvexHullAtlas(), Assets.GetInstance()
				.GetConcaveHullAtlas());
		// The fixed name and fixed rotation are set before create so they take effect when the
		// Box2D body is built.
		body.setName("aliensensor");
		body.setFixedRotation(true);
		body.setAngle(0);
		body.setPosition(object.position().x + d.x, object.position().y + d.y);

		// The body must exist in the world before the joint is defined, because the joint reads
		// both b2body handles.
		body.create(object.world());
		object.addBody(body, PhysicalObject.BodyRendered1);

		// The anchor is copied from the parent's position, not offset by d, so with a non-zero d
		// the sensor still pivots around the parent's centre.
		Vector2 parentAnchorPoint = new Vector2(object.position());
		RevoluteJointDef jd = new RevoluteJointDef();
		jd.initialize(object.mainBody().b2body(), body.b2body(), parentAnchorPoint);
		PhysicJoint joint = new PhysicJoint();
		joint.create(jd, object.world());
		// Keeps the wrapper bodies on the joint and stores the joint on the object, so the object
		// owns both the sensor body and its joint.
		joint.setBodies(object.mainBody(), body);
		object.addJoint(joint);
		body.setLayer((short) 0, (short) 0);

		return body;
	}
	
	/**
	 * Shared scratch colour reused by every createAlien call, so each call overwrites the values
	 * the previous call set.
	 */
	private static Color _tmpColor = new Color();

	/**
	 * Builds one of the eight alien types: picks its tint, health, two idle frames and body files
	 * by type, then creates the main body, the drawing actor and a sensor. The sensor reports
	 * contact with the player.
	 */
	public static Alien createAlien(Level level, float x, float y,
			Alien.Type type) {
		Color color = null;
		// Each alien type maps to a fixed RGBA tint with full alpha; the value is written into the
		// shared _tmpColor rather than a new Color.
		if (type == Alien.Type.ALIEN1){
			color = _tmpColor.set(9.4117653e-01f, 5.25490200e-01f,
					7.37254900e-01f, 1);
		}
		else if (type == Alien.Type.ALIEN2){
			color = _tmpColor.set(1.60784320e-01f, 6.54902000e-01f,
					9.13725550e-01f, 1);
		}
		else if (type == Alien.Type.ALIEN3){
			color = _tmpColor.set(5.96078460e-01f, 8.07843200e-01f,
					2.39215690e-01f, 1);
		}
		else if (type == Alien.Type.ALIEN4){
			color = _tmpColor.set(8.54901980e-01f, 1.96078450e-01f,
					3.09803930e-01f, 1);
		}
		else if (type == Alien.Type.ALIEN5){
			color = _tmpColor.set(9.05882400e-01f, 9.13725550e-01f,
					2.50980400e-01f, 1);
		}
		else if (type == Alien.Type.ALIEN6){
			color = _tmpColor.set(9.13725550e-01f, 5.33333360e-01f,
					2.86274520e-01f, 1);
		}
		else if (type == Alien.Type.ALIEN7){
			color = _tmpColor.set(8.94117700e-01f, 6.43137300e-01f,
					1.25490200e-01f, 1);
		}
		else if (type == Alien.Type.ALIEN8){
			color = _tmpColor.set(6.54902000e-01f, 2.70588250e-01f,
					7.13725500e-01f, 1);
		}
		// The alien is constructed before its body exists; its main body is assigned below, and
		// the sensor needs that main body later.
		final Alien alien = new Alien(level, new Vector2(x, y), 0, type, color);
		alien.setName("alien");
		alien.setLayer((short) 0, (short) 1);

		TextureAtlas imageAtlas = Assets.GetInstance().GetImageTextureAtlas();
		HullAtlas convexHullAtlas = Assets.GetInstance().GetConvexHullAtlas();
		HullAtlas concaveHullAtlas = Assets.GetInstance()
				.GetConcaveHullAtlas();

		String bodyName = "";
		String bodySensorName = "";
		String[] frames = null;
		// Second per-type chain: health comes from GameConfig, and asset names follow one pattern,
		// so ALIEN3 uses frames alien3idle1/alien3idle2 and bodies bodies/standard/alien3.body and
		// alien3sensor.body.
		if (type == Alien.Type.ALIEN1) {
			alien.setMaxHealth(GameConfig.HEALTH_ALIEN1);
			frames = new String[] { "alien1idle1", "alien1idle2" };
			bodyName = "bodies/standard/alien1.body";
			bodySensorName = "bodies/standard/alien1sensor.body";
		} else if (type == Alien.Type.ALIEN2) {
			alien.setMaxHealth(GameConfig.HEALTH_ALIEN2);
			frames = new String[] { "alien2idle1", "alien2idle2" };
			bodyName = "bodies/standard/alien2.body";
			bodySensorName = "bodies/standard/alien2sensor.body";
		} else if (type == Alien.Type.ALIEN3) {
			alien.setMaxHealth(GameConfig.HEALTH_ALIEN3);
			frames = new String[] { "alien3idle1", "alien3idle2" };
			bodyName = "bodies/standard/alien3.body";
			bodySensorName = "bodies/standard/alien3sensor.body";
		} else if (type == Alien.Type.ALIEN4) {
			alien.setMaxHealth(GameConfig.HEALTH_ALIEN4);
			frames = new String[] { "alien4idle1", "alien4idle2" };
			bodyName = "bodies/standard/alien4.body";
			bodySensorName = "bodies/standard/alien4sensor.body";
		} else if (type == Alien.Type.ALIEN5) {
			alien.setMaxHealth(GameConfig.HEALTH_ALIEN5);
			frames = new String[] { "alien5idle1", "alien5idle2" };
			bodyName = "bodies/standard/alien5.body";
			bodySensorName = "bodies/standard/alien5sensor.body";
		} else if (type == Alien.Type.ALIEN6) {
			alien.setMaxHealth(GameConfig.HEALTH_ALIEN6);
			frames = new String[] { "alien6idle1", "alien6idle2" };
			bodyName = "bodies/standard/alien6.body";
			bodySensorName = "bodies/standard/alien6sensor.body";
		} else if (type == Alien.Type.ALIEN7) {
			alien.setMaxHealth(GameConfig.HEALTH_ALIEN7);
			frames = new String[] { "alien7idle1", "alien7idle2" };
			bodyName = "bodies/standard/alien7.body";
			bodySensorName = "bodies/standard/alien7sensor.body";
		} else if (type == Alien.Type.ALIEN8) {
			alien.setMaxHealth(GameConfig.HEALTH_ALIEN8);
			frames = new String[] { "alien8idle1", "alien8idle2" };
			bodyName = "bodies/standard/alien8.body";
			bodySensorName = "bodies/standard/alien8sensor.body";
		}

		// The main body is loaded from the shared atlases and hulls under the per-type body path
		// chosen above.
		PhysicBody body = BodyProvider.createBody((Box2DData) Assets
				.GetInstance().get(bodyName), imageAtlas, convexHullAtlas,
				concaveHullAtlas);
		body.setPosition(x, y);
		body.setAngle(0);
		body.setFixedRotation(true);
		// addBody and setMainBody come before body.create, so the object knows its main body by
		// the time the Box2D body is built in the level.
		alien.addBody(body, PhysicalObject.BodyRendered1);
		alien.setMainBody(body);
		body.create(level);

		// The actor gets the two idle frame names; the final true is passed straight to
		// AlienActor.
		AlienActor actorAlien = new AlienActor(alien, frames, imageAtlas, true);
		level.GetObject2Group().addActor(actorAlien);
		level.addObject(alien, Level.ObjectSide1 | Level.ObjectSimulated);
		alien.setUserObject(actorAlien);
		
		// The sensor is created after addObject so that createAlienSensor can read the alien's
		// world, position and main body.
		PhysicBody sensor = createAlienSensor(alien, new Vector2(0, 0),
				bodySensorName);
		sensor.AddContactListener(new IContactListener() {

			@Override
			public void endContact(ContactInfo info) {
			}

			@Override
			public void beginContact(ContactInfo info) {
				PhysicalObject secondObject = info.SecondPhysicalObject();
				// When a Player touches the sensor, the player is told which alien hit it and
				// receives the contact's global normal, presumably for a response direction.
				if (secondObject != null && secondObject instanceof Player) {
					Player player = (Player) secondObject;
					player.onHitByAlien(alien, info.GetGlobalNormal());

				}
			}
		});
		return alien;

	}

	/**
	 * Builds a generic static-looking tile object: a body from level assets, drawn by a Tile actor
	 * using a region from the level's own image atlas.
	 */
	public static PhysicalObject createPhysicObject(Level level, float x,
			float y, String bodyName, String gdx2dName) {
		// Level assets follow a fixed layout keyed by level.uri(): images/<uri>/images.atlas for
		// images and hulls/<uri>/convexhulls.hullatlas and concavehulls.hullatlas for hulls.
		String texturePackName = "images/" + level.uri() + "/images.atlas";
		// create object
		PhysicalObject object = new PhysicalObject(level);
		// Uses the one-argument setLayer, unlike the two-argument form used for aliens and mines.
		object.setLayer((short) -1);
		
		HullAtlas convexHullAtlas = (HullAtlas) level.GetLevelAssets().get(
				"hulls/" + level.uri() + "/convexhulls.hullatlas");
		HullAtlas concaveHullAtlas = (HullAtlas) level.GetLevelAssets().get(
				"hulls/" + level.uri() + "/concavehulls.hullatlas");
		// create main body
		PhysicBody body = BodyProvider.createBody((Box2DData) level
				.GetLevelAssets().get(bodyName), null, convexHullAtlas,
				concaveHullAtlas);
		body.setPosition(x, y);
		body.setAngle(0);

		// add body to the object
		object.addBody(body, PhysicalObject.BodyRendered1);
		object.setMainBody(body);

		// The body is passed no image atlas when built; drawing is done entirely by the Tile actor
		// created next.
		body.create(level);

		// create actor
		TextureAtlas imageAtlas_level = (TextureAtlas) level.GetLevelAssets()
				.get(texturePackName);

		// The Tile actor is bound to the body rather than the object, with zero offsets for both
		// axes.
		Tile bactor = new Tile(body, gdx2dName, imageAtlas_level, 0.0f, 0.0f);
		level.GetObject2Group().addActor(bactor);
		level.addObject(object, Level.ObjectSide1 | Level.ObjectSimulated);
		// add actor to the object
		object.setUserObject(bactor);
		return object;
	}

	/**
	 * Builds a brick wall driven by a hammer behaviour, snapping its size down to whole 16-pixel
	 * tiles. The actor joins a culling layer chosen by the culling type.
	 */
	public static void createKicker(Level level, Rectangle rect, float angle,
			HammerBehaviourDesc behaviourDesc, TextureRegion[] animation,
			CullingType ct) {
		// snap rect to 16 pixel tiles
		rect.height = ((int) (rect.height / 16)) * 16;
		rect.width = ((int) (rect.width / 16)) * 16;

		// update
		Rectangle updated_rect = new Rectangle(rect);

		// Both halves of the snapped size are passed as the last two arguments, so a 64×32 wall
		// gets 32 and 16.
		BrickWall object = new BrickWall(level, updated_rect, angle, true,
				updated_rect.width / 2, updated_rect.height / 2);
		object.create();

		// add kicker simulation
		final SimpleHammerBehaviour hammerBehaviour = new SimpleHammerBehaviour(
				object, behaviourDesc);
		object.addSimulationAction(hammerBehaviour);
		// The behaviour is registered but starts paused, so the wall stays still until something
		// resumes it.
		hammerBehaviour.Pause();
		
		// add actor to this object
		BrickWallObject actorObject = new BrickWallObject(animation,
				16.0f, object.mainBody());
		actorObject.setWidth(updated_rect.width);
		actorObject.setHeight(updated_rect.height);

		// add to the level
		level.addObject(object, Level.ObjectSide1 | Level.ObjectSimulated);
		object.setUserObject(actorObject);

		// add some behaviour
		if (ct == CullingType.AABB) {

			// culling
			actorObject.addAction(new ActorCullingProxy());
			level.GetObjectLayer_culling().addActor(actorObject);

		} else if (ct == CullingType.BOX2D_AABB) {
			// box2d
			level.GetObjectLayer_box2Dculling().addActor(actorObject);
		}
	}

	/**
	 * Builds a swing wall with the same 16-pixel snapping, actor and culling setup as
	 * createKicker, but with no hammer behaviour and always AABB culling.
	 */
	public static void CreateSwingObject(Level level, Rectangle rect,
			float angle, TextureRegion[] animation) {
		// snap rect to 16 pixel tiles
		rect.height = ((int) (rect.height / 16)) * 16;
		rect.width = ((int) (rect.width / 16)) * 16;

		// update
		Rectangle updated_rect = new Rectangle(rect);

		SwingWall object = new SwingWall(level, updated_rect, angle, true,
				updated_rect.width / 2, updated_rect.height / 2);
		object.create();

		// add actor to this object
		BrickWallObject actorObject = new BrickWallObject(animation,
				16.0f, object.mainBody());
		actorObject.addAction(new ActorCullingProxy());
		actorObject.setWidth(updated_rect.width);
		actorObject.setHeight(updated_rect.height);

		// add to the level
		level.addObject(object, Level.ObjectSide1 | Level.ObjectSimulated);
		object.setUserObject(actorObject);

		// culling
		level.GetObjectLayer_culling().addActor(actorObject);
	}

	/**
	 * Shortcut that creates a laser which always fires.
	 */
	public static Laser CreateLaser(Level level, Rectangle rect, int size,
			float angle, int id) {
		return CreateLaser(level, rect, size, angle, id, true);
	}

	/**
	 * Builds a laser placed relative to the rectangle and rotated by angle degrees. Its hit drawer
	 * listens for hits and draws them, and the actor's culling decides whether the laser is
	 * active.
	 */
	public static Laser CreateLaser(Level level, Rectangle rect, int size,
			float angle, int id, boolean alway_fire) {
		// create laser
		final Laser laser = new Laser(level, alway_fire);
		// The caller's id is written straight into the laser's field without any check.
		laser._id = id;

		// add drawer
		LaserHitDrawer hitDrawer = new LaserHitDrawer(level, 10, 10, 20);
		laser.addLaserListener(hitDrawer);

		// create object
		float x = rect.getX();
		float y = rect.getY();
		Transform trans = new Transform();
		Vector2 v = new Vector2();
		Vector2 r = new Vector2();
		// The transform's position is (0, -height) and its rotation is the angle in radians, so
		// mul(r) rotates (0, height) and then shifts it down by height.
		v.set(0, -rect.getHeight());
		trans.setPosition(v);
		trans.setRotation(angle * MathUtils.degreesToRadians);
		r.set(0, rect.getHeight());
		// Transform.mul writes into r and returns it. At 0 degrees this gives (0, 0), so the laser
		// sits at (x, y). At 90 degrees it gives (-h, -h), so the laser moves to (x - h, y + h)
		// after the y component is negated.
		v = trans.mul(r);
		laser.setPosition(x + v.x, y + (-v.y));
		// Rotation is stored in degrees while the transform above used radians.
		laser.setRotation(angle);

		final Color c = new Color(0.80f, 0.80f, 1, 1);
		// The actor draws the laser in a fixed pale blue; both size arguments get the same value,
		// and the last argument is 3.
		final LaserObject laserObject = new LaserObject(laser, c, size, size,
				3);
		laserObject.setTouchable(Touchable.disabled);
		laserObject.addAction(new ActorCullingProxy());

		// Runs each frame and copies the actor's render flag into laser._disable, so a laser whose
		// actor is culled stops working.
		laserObject.addAction(new Action() {

			@Override
			public boolean act(float delta) {
				boolean render = laserObject.isRender();
				if (render == false)
					laser._disable = true;
				else
					laser._disable = false;
				// Returning false means the action never finishes, so it stays attached for the
				// actor's whole life.
				return false;
			}

		});
		laserObject.addAction(hitDrawer);
		level.addObject(laser, Level.ObjectSide1 | Level.ObjectSimulated);

		// add actor to this object
		laser.setUserObject(laserObject);
		level.GetObjectLayer_culling().addActor(laserObject);
		return laser;
	}

	/**
	 * SPACE LEVELS
	 */
	public static PixelRocket CreateSmallPixelRocket(Level level, float x,
			float y, float a, Color color) {
		// The small rocket uses atlas region "rocket" and the name "rocket001"; position, angle
		// and colour are passed but not used by CreatePixelRocket.
		return ObjectCreator.CreatePixelRocket(level, x, y, a, color, "rocket",
				"rocket001");
	}

	public static PixelRocket CreateBigPixelRocket(Level level, float x,
			float y, float a, Color color) {
		// The big rocket differs from the small one only in region "rocketbig" and name
		// "rocket002".
		return ObjectCreator.CreatePixelRocket(level, x, y, a, color,
				"rocketbig", "rocket002");
	}

	/**
	 * Builds a rocket in the rocket collision category, drawn from the named region of the level's
	 * image atlas. The actor goes on the main object layer.
	 */
	public static PixelRocket CreatePixelRocket(Level level, float x, float y,
			float a, Color color, String regionName, String name) {
		PixelRocket rocket = new PixelRocket(level, name);
		// Category and mask come from Common, so rockets collide only with what MASK_ROCKET
		// allows.
		rocket.setLayer(Common.CATEGORY_ROCKET, Common.MASK_ROCKET);

		TextureAtlas imageAtlas = (TextureAtlas) level.GetLevelAssets().get(
				"images/" + level.uri() + "/images.atlas");
		PixelRocketObject actorRocket = new PixelRocketObject(rocket,
				imageAtlas, regionName);

		level.addObject(rocket, Level.ObjectSide1 | Level.ObjectSimulated);
		rocket.setUserObject(actorRocket);
		level.GetObjectLayer().addActor(actorRocket);

		return rocket;
	}

	/**
	 * Builds a rocket loader of the given type with its actor on the object layer. The position,
	 * angle and colour parameters are not read here.
	 */
	public static PixelRocketLoader CreatePixelRocketLoader(Level level,
			float x, float y, float a, Color color, PixelRocketLoader.RocketType type) {
		PixelRocketLoader rocketLoader = new PixelRocketLoader(level,
				type);

		PixelRocketLoaderObject pixelRocketLoaderObject = new PixelRocketLoaderObject(
				rocketLoader);

		level.addObject(rocketLoader, Level.ObjectSide1 | Level.ObjectSimulated);
		rocketLoader.setUserObject(pixelRocketLoaderObject);
		level.GetObjectLayer().addActor(pixelRocketLoaderObject);
		return rocketLoader;
	}

	/**
	 * Shortcut for a pixel laser that always fires.
	 */
	public static PixelLaser CreatePixelLaser(Level level, float x, float y,
			float a, int size, Color color) {
		return CreatePixelLaser(level, x, y, a, size, true, color);
	}

	/**
	 * Builds a pixel laser at (x, y) rotated by a, tinted with color. Its hit markers scale with
	 * size and are drawn by the same drawer that listens for hits.
	 */
	public static PixelLaser CreatePixelLaser(Level level, float x, float y,
			float a, int size, boolean alwaysFire, Color color) {
		// create laser
		PixelLaser laser = new PixelLaser(level, alwaysFire);
		// The id is always 0 here, unlike CreateLaser, which takes it from the caller.
		laser._id = 0;

		// add drawer
		LaserHitDrawer hitDrawer = new LaserHitDrawer(level, color, size * 2,
				size * 2, size * 2);
		laser.addLaserListener(hitDrawer);
		laser.setPosition(x, y);
		laser.setRotation(a);

		// create object
		TextureAtlas imageAtlas = (TextureAtlas) level.GetLevelAssets().get(
				"images/" + level.uri() + "/images.atlas");
		PixelLaserObject pixelLaserObject = new PixelLaserObject(laser,
				imageAtlas, color, size);
		// The actor ignores input, as in CreateLaser, but there is no culling proxy or disable
		// action, so this laser is never switched off by visibility.
		pixelLaserObject.setTouchable(Touchable.disabled);
		pixelLaserObject.addAction(hitDrawer);

		level.addObject(laser, Level.ObjectSide1 | Level.ObjectSimulated);
		laser.setUserObject(pixelLaserObject);
		level.GetObjectLayer().addActor(pixelLaserObject);
		return laser;
	}

	/**
	 * Adds the shared mine sensor body to an object at its current position and pins it to the
	 * main body with a revolute joint. The object must already have a main body and world.
	 */
	public static PhysicBody createMineSensor(PhysicalObject object) {
		PhysicBody body = BodyProvider.createBody((Box2DData) Assets
				.GetInstance().get("bodies/standard/minesensor.body"),
				Assets.GetInstance().GetImageTextureAtlas(), Assets
						.GetInstance().GetConvexHullAtlas(), Assets
						.GetInstance().GetConcaveHullAtlas());

		// create sensor body at the object position
		body.setAngle(0);
		// Angle and position are set before create, so the Box2D body starts at the object's
		// location with no rotation.
		body.setPosition(object.position());
		body.create(object.world());

		object.addBody(body, PhysicalObject.BodyRendered1);

		Vector2 parentAnchorPoint = new Vector2(object.position());
		RevoluteJointDef jd = new RevoluteJointDef();
		jd.initialize(object.mainBody().b2body(), body.b2body(), parentAnchorPoint);
		PhysicJoint joint = new PhysicJoint();
		joint.create(jd, object.world());
		joint.setBodies(object.mainBody(), body);
		object.addJoint(joint);

		// The layer is set after the body and joint exist, to the same pair used for alien
		// sensors.
		body.setLayer((short) 0, (short) 0);

		return body;
	}

	/**
	 * Same wiring as createMineSensor but with the hit sensor body, no image atlas and no layer
	 * change afterwards.
	 */
	public static PhysicBody createSensor(PhysicalObject object) {
		PhysicBody body = BodyProvider.createBody((Box2DData) Assets
				.GetInstance().get("bodies/standard/hitsensor.body"), null,
				Assets.GetInstance().GetConvexHullAtlas(), Assets
						.GetInstance().GetConcaveHullAtlas());

		// create sensor body at the object position
		body.setAngle(0);
		body.setPosition(object.position());
		body.create(object.world());

		object.addBody(body, PhysicalObject.BodyRendered1);

		Vector2 parentAnchorPoint = new Vector2(object.position());
		RevoluteJointDef jd = new RevoluteJointDef();
		jd.initialize(object.mainBody().b2body(), body.b2body(), parentAnchorPoint);
		PhysicJoint joint = new PhysicJoint();
		joint.create(jd, object.world());
		joint.setBodies(object.mainBody(), body);
		object.addJoint(joint);

		return body;
	}

	/**
	 * Four ball colours; no method shown here reads this enum.
	 */
	public enum BallType {
		ORANGE, GREEN, BLUE, YELLOW
	}

	/**
	 * Builds a one-layer parallax background from a level texture, sized to the current screen.
	 * time scales the layer's ratio on both axes.
	 */
	public static ParallaxBackground createParalaxBackground(Level level,
			String texturePath, float time) {
		// create parallax
		Texture parallaxBackground = (Texture) level.GetLevelAssets().get(
				texturePath);
		// Repeat wrapping on both axes lets the texture tile instead of stretching its edge pixels
		// as the layer scrolls.
		parallaxBackground.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		// A time of 0.5 gives the layer a ratio of (0.5, 0.5); the start position is (0, 0) and
		// the last argument is 1.
		ParallaxLayer parallaxLayer = new ParallaxLayer(parallaxBackground,
				new Vector2(1.0f * time, 1.0f * time), new Vector2(0, 0), 1f);

		// create parallax
		float vWidth = Gdx.graphics.getWidth();
		float vHeight = Gdx.graphics.getHeight();
		ParallaxBackground parallax = new ParallaxBackground(
				new ParallaxLayer[] { parallaxLayer }, vWidth, vHeight,
				new Vector2(50, 0));
		return parallax;
	}

	/**
	 * Builds a team's base sprite, centred along the bottom of screenRect, and the Shine that
	 * belongs to it. The shine is registered as a level base and drawn as a translucent red
	 * overlay in the foreground.
	 */
	public static Shine createBase(GameTiledLevel level, final int team_id,
			final int type, Rectangle screenRect, String texturePath) {

		// create texture
		TextureAtlas imageAtlas = Assets.GetInstance().GetImageTextureAtlas();

		// create base
		Base base = new Base(level);
		base.setName("Base" + team_id);
		BaseObject baseObject = new BaseObject(base, texturePath, imageAtlas);
		// The flag is switched off when the base is made, and names carry the team id so each
		// team's base can be told apart.
		baseObject.enableFlag(false);
		baseObject.setName("base" + team_id);

		float sx = screenRect.x;
		float sy = screenRect.y;
		float sw = screenRect.width;
		baseObject
				.setX((sx + sw / 2.0f) - (baseObject.getWidth() / 2f));
		baseObject.setY(sy);
		// The base is added with ObjectSide1 only, without ObjectSimulated, unlike the shine added
		// below.
		level.addObject(base, Level.ObjectSide1);
		base.setUserObject(baseObject);
		level.GetObjectLayer().addActor(baseObject);

		// create shine
		Shine shine = new Shine(level, base, team_id, screenRect, type);
		// The shine is registered with the level before create is called on it.
		level.addBase(shine);
		shine.create();

		// add shine
		ShineObject shineObject = new ShineObject(shine, new Color(1, 0, 0,
				0.2f));
		level.addObject(shine, Level.ObjectSide1 | Level.ObjectSimulated);
		shine.setUserObject(shineObject);
		level.GetForegroundGroup().addActor(shineObject);
		return shine;
	}

	/**
	 * Create bullet
	 */
	public static Bullet createBullet(Level level) {
		TextureAtlas imageAtlas = Assets.GetInstance().GetImageTextureAtlas();
		JointAtlas jointAtlas = Assets.GetInstance().GetJointAtlas();

		final Bullet bullet = new Bullet(level);
		BulletActor bulletActor = new BulletActor(bullet, imageAtlas,
				jointAtlas);

		// add to the game
		level.addObject(bullet, Level.ObjectSide1 | Level.ObjectSimulated);
		bullet.setUserObject(bulletActor);
		level.GetPlayerLayer().addActor(bulletActor);
		return bullet;
	}

	/**
	 * Picks a cookie type uniformly from every CookieType value and an orientation of 0 or 1; both
	 * bounds of MathUtils.random(int, int) are inclusive.
	 */
	public static Cookie createCookie(Level level, Color c1, Color c2,
			TextureAtlas jointAtlas) {
		CookieType type = CookieType.values()[(MathUtils.random(0,
				CookieType.values().length - 1))];
		int orientation = MathUtils.random(0, 1);
		return createCookie(level, type, orientation, c1, c2, jointAtlas);
	}

	/**
	 * Creates a cookie of type C0 with the given orientation.
	 */
	public static Cookie createCookie(Level level, int orientation, Color c1,
			Color c2, TextureAtlas jointAtlas) {
		return createCookie(level, CookieType.C0, orientation, c1, c2,
				jointAtlas);
	}

	/**
	 * Builds the cookie and its actor; unlike most factories it adds the actor to no layer here.
	 */
	public static Cookie createCookie(Level level, CookieType type,
			int orientation, Color c1, Color c2, TextureAtlas jointAtlas) {
		Cookie cookie = new Cookie(level, type, orientation);
		level.addObject(cookie, Level.ObjectSide1 | Level.ObjectSimulated);
		cookie.setUserObject(new CookieObject(cookie, c1, c2,
				jointAtlas));
		return cookie;
	}

	
	/**
	 * SHOOTEMON LEVEL
	 */
	
	public static Astroid createAstroidBoss(Level level, String frame1Name,
			String frame2Name, String frame3Name, String frame4Name, float x, float y) {
		String texturePackName = "images/" + level.uri() + "/images.atlas";

		// body definition path
		String body_name = "bodies/" + level.uri() + "/astroidboss0.body";

		// create object
		Astroid astroid = new Astroid(level, body_name);
		astroid.setPosition(x, y);
		astroid.setName("astroid");
		// Category and mask come from Common, so the boss collides only with what MASK_ASTROID
		// allows.
		astroid.setLayer(Common.CATEGORY_ASTROID, Common.MASK_ASTROID);

		// create graphic level representation
		TextureAtlas imageAtlas_level = (TextureAtlas) level.GetLevelAssets()
				.get(texturePackName);
		AstroidObject astroidLevelActor = new AstroidObject(astroid,
				"astroidboss0", imageAtlas_level );

		// add actor to actor list
		level.GetObject2Group().addActor(astroidLevelActor);

		// add body to level
		level.addObject(astroid, Level.ObjectSide1 | Level.ObjectSimulated);
		astroid.setUserObject(astroidLevelActor);

		return astroid;
	}
	
	/**
	 * Builds the spaceship from level assets named by the caller: its main body from the JSON and
	 * hull files, an actor showing the spaceship001 frame, and a shield attached by a joint.
	 */
	public static Spaceship createSpaceShip(Level level, String jsonfile,
			String inputfile, String inputfileConvex, String inputfileConcave,
			float x, float y) {

		// create spaceship
		Spaceship spaceship = new Spaceship(level, x, y);
		spaceship.setName("spaceship");
		spaceship.setLayer(Common.CATEGORY_SPACESHIP, Common.MASK_SPACESHIP);
		String[] frames = new String[] { "spaceship001" };

		Box2DData jsonData = (Box2DData) level.GetLevelAssets().get(jsonfile);
		TextureAtlas imageAtlas_level = (TextureAtlas) level.GetLevelAssets()
				.get(inputfile);
		HullAtlas convexHull = (HullAtlas) level.GetLevelAssets().get(
				inputfileConvex);
		HullAtlas concaveHull = (HullAtlas) level.GetLevelAssets().get(
				inputfileConcave);

		PhysicBody body = BodyProvider.createBody(jsonData, imageAtlas_level,
				convexHull, concaveHull);
		body.setPosition(x, y);
		body.setAngle(0);

		// Fixed rotation keeps the ship upright no matter what forces hit it.
		body.setFixedRotation(true);
		spaceship.addBody(body, PhysicalObject.BodyRendered1);
		spaceship.setMainBody(body);
		// The body is created only after being set as the main body, and before createShield,
		// which joins the shield to this body.
		body.create(level);

		SpaceshipObject spaceshipLevelActor = new SpaceshipObject(spaceship,
				frames, imageAtlas_level);
		level.GetObject2Group().addActor(spaceshipLevelActor);
		level.addObject(spaceship, Level.ObjectSide1 | Level.ObjectSimulated);
		spaceship.setUserObject(spaceshipLevelActor);

		// Must come after addObject and body creation, because the shield reads the ship's world,
		// position and main body.
		createShield(spaceship);

		return spaceship;
	}

	/**
	 * Builds the ship's shield as a separate simulated object with its own dynamic body. It adds a
	 * simulation action that spawns and expires hit marks on the ship, and joins the shield to the
	 * ship with a revolute joint at the ship's position.
	 */
	private static void createShield(final Spaceship spaceship) {
		final Level level = spaceship.world();
		final PhysicBody body = BodyProvider.createBody((Box2DData) level
				.GetLevelAssets().get(
						"bodies/" + level.uri() + "/spaceship001shield.body"),
				(TextureAtlas) level.GetLevelAssets().get(
						"images/" + level.uri() + "/images.atlas"),
				(HullAtlas) level.GetLevelAssets().get(
						"hulls/" + level.uri() + "/convexhulls.hullatlas"),
				(HullAtlas) level.GetLevelAssets().get(
						"hulls/" + level.uri() + "/concavehulls.hullatlas"));
		// The shield gets its own collision category and mask from Common, separate from the
		// ship's.
		body.setLayer(Common.CATEGORY_SHIELD, Common.MASK_SHIELD);
		
		// create shield
		final Shield shield = new Shield(spaceship.world());
		
		// action: spawn random hits and let them expire
		shield.addSimulationAction(new ISimulationAction() {
			
			@Override
			public void simulate(float delta) {
				// Each simulation step has a 20% chance to add a hit at a random point between 0
				// and 1. The hit's time counts down from 0.5 seconds, and its length is fixed at
				// 0.4.
				if (MathUtils.randomBoolean(.2f)) {
					Hit hit = new Hit();
					hit.pos = MathUtils.random(0.0f, 1.0f);
					hit.max_time = 0.5f;
					hit.time = hit.max_time;
					hit.length = 0.4f;
					spaceship._hits.add(hit);
				}
				// Walks the list backwards so that removing entry i does not shift entries not yet
				// visited; a hit is removed once its time drops below zero.
				for (int i = spaceship._hits.size() - 1; i >= 0; i--) {
					Hit hit = spaceship._hits.get(i);
					hit.time -= delta;
					if (hit.time < 0) {
						spaceship._hits.remove(i);
					}
				}
			}
		});
		
		// add actor
		ShieldObject shieldobject = new ShieldObject(shield, 40, 40);
		shield.setUserObject(shieldobject);
		level.GetObject2Group().addActor(shieldobject);
	
		// add sensor listener
		body.AddContactListener(new IContactListener() {

			@Override
			public void endContact(ContactInfo info) {
			}

			@Override
			public void beginContact(ContactInfo info) {
				System.out.println("SHIELD");
			}
		});
		
		// The type must be dynamic before create so the shield body can move with the ship through
		// the joint.
		body.setType(BodyDef.BodyType.DynamicBody);
		body.create(shield.world());
		shield.setMainBody(body);
		// The shield registers the body under the numeric flag value 65537 rather than a named
		// constant.
		shield.addBody(body, 65537);
		spaceship.world().addObject(shield, Level.ObjectSide1 | Level.ObjectSimulated);
		
		// The anchor is a copy of the ship's current position, so the shield pivots around the
		// ship's centre where it was created.
		Vector2 parentAnchorPoint = new Vector2(spaceship.position());
		RevoluteJointDef jd = new RevoluteJointDef();
		jd.initialize(spaceship.mainBody().b2body(), shield.mainBody().b2body(), parentAnchorPoint);
		PhysicJoint joint = new PhysicJoint();
		joint.create(jd, spaceship.world());
		joint.setBodies(spaceship.mainBody(), shield.mainBody());
		// The ship owns the joint and keeps a reference to its shield.
		spaceship.addJoint(joint);
		spaceship.setShield(shield);
	}

	
}
