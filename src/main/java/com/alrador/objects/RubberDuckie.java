/*
 * Creates a Ship whose main body is a base pivot loaded from the level's own asset store, using
 * the level hull atlases and no image atlas. The constructor creates bodies, then systems, then
 * collisions. It registers a platform, a pilot and an engine mounting, and gives the ship its
 * name.
 */
package com.alrador.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Transform;
import com.alrador.ShipSystem.Platform;
import com.alrador.ShipSystem.Ship;
import com.alrador.game.Level;
import com.alrador.physicsystem.BodyProvider;
import com.alrador.physicsystem.Mounting;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicJoint;
import com.alrador.physicsystem.Pilot;
import com.alrador.utils.convexhullreader.hullatlas.HullAtlas;
import com.alrador.utils.polygon2D.Box2DData;

public class RubberDuckie extends Ship
{

	private PhysicBody _bodyBase, _bodyPlatform;
	private PhysicJoint _jointPlatform;

	private Mounting _sysPlatformMounting;
	private Platform _sysPlatform;

	public RubberDuckie(Level level, Vector2 pos, double angleDeg)
	{
		super(level, pos, angleDeg);

		this.createBodies(pos, angleDeg);
		createSystems();
		createCollisions();
		this.setName("RubberDuckie");
	}

	void createDamageManagers()
	{

	}

	void createSystems()
	{
		// Body Platform
		_sysPlatform = new Platform(this, "Platform");
		// The platform system is bound to _bodyPlatform and the mounting to _jointPlatform, which
		// createBodies never assigns, so both receive null references.
		_sysPlatform.setDamageCapacity(200000.0);
		_sysPlatform.setBody(_bodyPlatform);
		addSystem(_sysPlatform, 5);
		this.setPlatform(_sysPlatform);

		// Pilot
		Pilot sysPilot = new Pilot(this, "Pilot");
		addSystem(sysPilot, 0);
		this.setPilot(sysPilot);

		_sysPlatformMounting = new Mounting(this, "Engine mounting");
		// The mounting is given a tolerance of 10000 and a damage capacity of zero.
		_sysPlatformMounting.setTolerance(10000.0);
		_sysPlatformMounting.setDamageCapacity(0);
		_sysPlatformMounting.setJoint(_jointPlatform);
		addSystem(_sysPlatformMounting, 1);

	}

	void createBodies(Vector2 pos, double angleDeg)
	{
		Level level = this.world();

		Transform transform = new Transform();
		transform.setPosition(new Vector2(pos.x, pos.y));
		transform.setRotation((float) angleDeg);

		
		// Hull atlases come from the level assets rather than the shared Assets instance used by
		// other objects.
		HullAtlas convexHullAtlas = (HullAtlas) world().GetLevelAssets().get("hulls/navy_level/convexhulls.hullatlas");
		HullAtlas concaveHullAtlas = (HullAtlas) world().GetLevelAssets().get("hulls/navy_level/concavehulls.hullatlas");
		
		// Body Base (pivot)
		_bodyBase = BodyProvider.createBody((Box2DData) world().GetLevelAssets().get("bodies/navy_level/rubberduckie_base.body"), null, convexHullAtlas, concaveHullAtlas);
		_bodyBase.setPosition(new Vector2(pos));
		_bodyBase.setAngle(angleDeg);

		addBody(_bodyBase, BodyRendered2);
		this.setMainBody(_bodyBase);
		// The body is added and set as main before create(level) places it in the world.
		_bodyBase.create(level);
		_bodyBase.setName("RubberDuckie_Base");
	}

	private void createCollisions()
	{
	}

	private void setPlatform(Platform platform)
	{

	}

}
