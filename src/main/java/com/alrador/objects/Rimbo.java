/*
 * Builds a player-controlled physics object with one hull body, and gives it a pilot, an autopilot
 * that follows a fixed five-segment track, and a rapid-fire gun. Bodies are created before systems
 * because the autopilot and gun are bound to the hull. Shooting and firing changes are passed on
 * to an optional Avatar. On death the hull is released to spin, thrown by an impulse, and the
 * world is frozen and slowed. From then on, _simulate waits out a timer and ramps the world
 * slow-motion back toward 1.
 */
package com.alrador.objects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Transform;
import com.alrador.actions.SimpleTimer;
import com.alrador.assets.Assets;
import com.alrador.avatar.Avatar;
import com.alrador.entities.RimboConfig;
import com.alrador.game.Level;
import com.alrador.levels.ObjectCreator;
import com.alrador.physicsystem.Autopilot;
import com.alrador.physicsystem.BodyProvider;
import com.alrador.physicsystem.Bullet;
import com.alrador.physicsystem.ContactInfo;
import com.alrador.physicsystem.Gun;
import com.alrador.physicsystem.IContactListener;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicalObject;
import com.alrador.physicsystem.Pilot;
import com.alrador.sound.SoundObject;
import com.alrador.utils.polygon2D.Box2DData;

import java.util.ArrayList;
import java.util.List;

public  class Rimbo extends Player
{	
	
	/**
	 * Local hand offset shared by both hand getters; getLocalHandPosition returns this instance
	 * itself, so a caller that changes it moves the hand for every later call.
	 */
	private final Vector2 HAND_POS = new Vector2(1,8);
	
    private Vector2 _tmpVec0q1 = new Vector2();
	
	RimboConfig _config = new RimboConfig();

	
	private Vector2 _tmpVec0q = new Vector2();
	private Vector2 _tmpVec1q = new Vector2();

	private PhysicBody 	_bodyHull;

	private Autopilot 	_sysAutopilot;
	private Gun 		_sysGun;
	
	/**
	 * Ball lists are only pruned here, by removeBall.
	 */
	private List<PhysicalObject> _inSensorBalls = null;
	private List<PhysicalObject> _activeBalls = null;
	private IContactListener _isBallNearHandContactListener = null;

	private SoundObject _kick_soundObject = null;
	private SoundObject _attachBall_soundObject = null;
	/**
	 * Reset to zero on every air/ground transition; canCatchBall refuses a catch in the air once
	 * this reaches 1.
	 */
	private int _kickCount_inAir = 0;
	private float _canKickAgainTimer = 0;

	/**
	 * Counts the death slow-motion delay; it is only advanced in _simulate while death() holds.
	 */
	private SimpleTimer _slowMoTimer = null;
	private boolean _removeSlowMo = false;
	private Avatar _avatar = null;
	
	public Rimbo(Level level, Vector2 pos, double angleDeg)
	{
		super(level, pos, angleDeg);
		_slowMoTimer = new SimpleTimer(6.0f);
		
        _inSensorBalls = new ArrayList<PhysicalObject>();
        _activeBalls = new ArrayList<PhysicalObject>();

		
		setMaxHealth(0.5f);
		
		// Order matters: createSystems reads _bodyHull, which only exists after createBodies.
		createBodies(pos, angleDeg);
		createSystems();
		createCollisions();
		
		Sound sound = (Sound) Assets.GetInstance().get("sounds/kick2.wav");
		_kick_soundObject = new SoundObject(sound);

		sound = (Sound) Assets.GetInstance().get("sounds/attach1.wav");
		_attachBall_soundObject = new SoundObject(sound);
	}
	
	
	public void setAvatar(Avatar avatar)
	{
		// Requires a non-null avatar; it is reset and linked back to this object before use.
		_avatar = avatar;
		_avatar.reset();
		_avatar._rimbo = this;
	}

	public Avatar avatar()
	{
		return _avatar;
	}
	
	@Override
	public void OnShoot(Bullet bullet)
	{
		super.OnShoot(bullet);
		if(_avatar != null)
			_avatar.shoot();
	}
	
	@Override
	public void setFiring(boolean shooting)
	{
		super.setFiring(shooting);
		if(shooting)
		{
			if(_avatar != null)
				_avatar.shootBegin();
		}
		else
		{
			if(_avatar != null)
				_avatar.shootEnd();
		}
	}
	
	private void createSystems()
	{
		Pilot sysPilot = new Pilot(this,"Pilot");
		addSystem(sysPilot, 0);
		setPilot(sysPilot);
		

		_sysAutopilot = new Autopilot(this,"Autopilot");
		_sysAutopilot.setBody(_bodyHull);
		_sysAutopilot.setDamageCapacity(50000);
		addSystem(_sysAutopilot, 3);
		setAutopilot(_sysAutopilot);
		
		// Settings and TrackSegment are inner classes, so they must be created through the
		// autopilot instance.
		Autopilot.Settings settings = _sysAutopilot.new Settings();
		settings.minSpeed 		= 15;
		settings.flapsOpenSpeed = 25;
		settings.flapsCloseSpeed= 15;
		settings.maxClimbRate = 0.2;
		settings.maxDescentRate = 0.5;
		
		settings.VVP = 0.3;
		settings.VVI = 0.2;
		settings.safeAngle = 0.3;
		_sysAutopilot.setSettings(settings);
		_sysAutopilot.setMode(Autopilot.Mode.FollowTrack);
		
		// Segments chain end-to-start with target airspeeds of 60, 40, 20, 12 and 0, so the track
		// slows to a stop.
		Autopilot.TrackSegment segment = _sysAutopilot.new TrackSegment();
		segment.start.set(-200, 400);
		segment.end.set(400, 450);
		segment.airspeed = 60;
		_sysAutopilot.track().add(segment);
		
		segment = _sysAutopilot.new TrackSegment();
		segment.start.set(400, 450);
		segment.end.set(4300, 500);
		segment.airspeed = 40;
		_sysAutopilot.track().add(segment);
		
		segment = _sysAutopilot.new TrackSegment();
		segment.start.set(4300, 500);
		segment.end.set(5050, 310);
		segment.airspeed = 20;
		_sysAutopilot.track().add(segment);
		
		segment = _sysAutopilot.new TrackSegment();
		segment.start.set(5050, 310);
		segment.end.set(5100, 302);
		segment.airspeed = 12;
		// The fourth, short segment carries the Land order ahead of the final zero-airspeed run.
		segment.orders.add(Autopilot.SegmentOrders.Land);
		_sysAutopilot.track().add(segment);
		
		segment = _sysAutopilot.new TrackSegment();
		segment.start.set(5100, 302);
		segment.end.set(5300, 300);
		segment.airspeed = 0;
		_sysAutopilot.track().add(segment);
		
		
		_sysGun = new SimpleGun(this);
		_sysGun.setBody(_bodyHull);
		_sysGun.setMuzzle(new Vector2(10,8));
		_sysGun.setNormal(new Vector2(1,0));
		
		addSystem(_sysGun, 1);
		
		setGun(_sysGun);
	}
	
	private void createBodies(Vector2 pos, double angleDeg)
	{
		Level level = this.world();
		
		//Body hull
		Transform transform = new Transform();
		transform.setPosition(new Vector2(pos.x, pos.y));
		transform.setRotation((float) angleDeg);
	
		_bodyHull = BodyProvider.createBody((Box2DData) Assets.GetInstance().get("bodies/standard/rimbo.body"), Assets.GetInstance().GetImageTextureAtlas(), Assets.GetInstance().GetConvexHullAtlas(), Assets.GetInstance().GetConcaveHullAtlas());
		_bodyHull.setPosition(new Vector2(pos));
		_bodyHull.setAngle(angleDeg);
		
		// Fixed rotation keeps the hull upright until OnDead turns it off.
		_bodyHull.setFixedRotation(true);
		addBody(_bodyHull,BodyRendered2);
		setMainBody(_bodyHull);
		
		//add body
		_bodyHull.create(level);
	}
	
	public void Crash()
	{
	
	}
	
	@Override
	protected void _simulate(float delta)
	{
		super._simulate(delta);
	
		if(death())
		{
			// Once update reports the timer done, the timer is stopped and the restore flag stays
			// set for the rest of the death.
			if(_slowMoTimer.update(delta))
			{
				_slowMoTimer.stop();
				_removeSlowMo = true;
			}
			if(_removeSlowMo)
			{
				float slowMo = world().slowMo();
				// Adds twice the frame time per step, e.g. from 0.3 at delta 0.016 it rises 0.032
				// per frame, about 22 frames to reach 1. The check comes before the add, so the
				// last step can pass 1 slightly.
				if(slowMo < 1.0f)
					world().setSlowMo(slowMo+=delta*2.0f);

			}
		}

	}
	
	//Approx local pos of hand
	public Vector2 getLocalHandPosition()
	{
		return HAND_POS;
	}
	//...and global
	@Override
	public Vector2 getGlobalHandPosition()
	{
		// Writes into one reused vector, so a caller must copy the result before calling again if
		// it keeps it.
		return _tmpVec0q1.set(position()).add(HAND_POS);
	}

	@Override
	protected void _onAir()
	{
		super._onAir();
		_kickCount_inAir = 0;
	}

	@Override
	protected void _onGround()
	{
		super._onGround();
		_kickCount_inAir = 0;
	}

	@Override
	public boolean attachBall(Ball ball)
	{
		return false;
	}

	
	@Override
	public boolean canCatchBall()
	{
		
		// Catching needs an empty hand and a free hand area, plus the two checks below: no earlier
		// kick while airborne, and the kick-again timer at or above the configured threshold.
		boolean ok = !hasBall() && isHandAreaFree();
		
		if(isInAir() == true && _kickCount_inAir >= 1)
			ok = false;

		if(_canKickAgainTimer < RimboConfig._maxTimeUnitlKickAgain)
			ok = false;
	
		return ok;
			
	}

	

	private void createCollisions()
	{
		_bodyHull.AddContactListener(new IContactListener()
		{
			
			@Override
			public void beginContact(ContactInfo ci)
			{
			}

			@Override
			public void endContact(ContactInfo ci)
			{
			}
		});
	}

	
	

	public void removeBall(Ball ball)
	{
		// Each list loses at most one occurrence of the ball; absent balls are ignored.
		if(_inSensorBalls.contains(ball))
			_inSensorBalls.remove(ball);
		if(_activeBalls.contains(ball))
			_activeBalls.remove(ball);
		
	}
	
	
	@Override
	protected void OnDead()
	{
		super.OnDead();
		mainBody().setFixedRotation(false);
		mainBody().setLinearVelocity(new Vector2(0,0));
		int dir = this.lastHitDir();
		// A zero hit direction is replaced by a random sign, so the body is always thrown left or
		// right.
		if(dir == 0)
			dir = MathUtils.randomSign();
		
		// With rotation freed, pushing at a point offset by dir sideways and 2 below the centre of
		// mass both throws and spins the body.
		mainBody().applyLinearImpulse(new Vector2(dir*200,500), new Vector2(mainBody().b2body().getWorldCenter().x+dir,mainBody().b2body().getWorldCenter().y-2));
		world().Freeze(0.7f);
		world().setSlowMo(0.3f);
		_broken = true;
		
	
	}
	
	/**
	 * Mine stock; createMine does nothing once it reaches zero.
	 */
	private int _mines = 5;

	public void createMine()
	{
		if(_mines > 0)
		{
			_mines--;
		
			Vector2 pos = this.position();
			
			// The spawn point is 3.5 right of and 10 above the position, whatever the orientation;
			// only the launch velocity follows orientation().
			TrapMine trapmine = ObjectCreator.createTrapMine(world(), pos.x + 3.5f, pos.y + 10);
		
			int dir = orientation();
			trapmine.mainBody().setLinearVelocityX(dir*500);
		}
	}
	public int mines()
	{
		return _mines;
	}

	void createDamageManagers() {
		
	}

	public void _onBallIn()
	{
	}

	public void _onBallOut()
	{
	}


	@Override
	public boolean throwBall() {
		return false;
	}


}
