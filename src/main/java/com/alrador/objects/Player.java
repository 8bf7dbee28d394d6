/*
 * Player character driven by the physics simulation. The constructor registers _simulate as a
 * per-step action, and each step does four things: it drains health after hits, ramps horizontal
 * movement toward the requested moveTo target, turns raw ground contacts into landing and take-off
 * events, and applies periodic hops while moving. Ground contacts are counted by an inner contact
 * listener attached to whichever body is the main body. Jumps, guns, the ball attach point and
 * facing flips are driven from outside. Registered IPlayerListener instances are told about flips,
 * gun changes, shots, hits and death.
 */
package com.alrador.objects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.alrador.PlayerConfig;
import com.alrador.assets.Assets;
import com.alrador.burncards.BurnCard;
import com.alrador.game.Level;
import com.alrador.physicsystem.ActiveAttachPoint;
import com.alrador.physicsystem.Bullet;
import com.alrador.physicsystem.ContactInfo;
import com.alrador.physicsystem.Gun;
import com.alrador.physicsystem.IContactListener;
import com.alrador.physicsystem.ISimulationAction;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicalObject;
import com.alrador.sound.SoundObject;

import java.util.ArrayList;
import java.util.List;

public abstract class Player extends PlayerMachine implements Gun.IGunListener
{

	//----------------------------------
	//	IPlayerListener interface
	//----------------------------------
	public interface IPlayerListener
	{
		/**
		 * For OnDead and OnHit, dir is _lastHitDir: -1 or 1 from the last side hit, or 0 if no hit
		 * with a nonzero x direction was ever recorded.
		 */
		public void OnDead(int dir);
		public void OnFlip();
		public void OnGunAdded(Gun gun);
		public void OnGunRemoved(Gun gun);
		public void OnHit(int dir);
		public void OnShoot(Bullet bullet);
	};

	//----------------------------------
	//	Variables
	//----------------------------------
	private Gun 			_pGun 				= null;
	private ActiveAttachPoint _pWeaponPoint		= null;
	public boolean			_autoThrottleFlapZeroOnFlip			= false;


	//--- listeners
	private List<IPlayerListener> _planeListeners	= new ArrayList<IPlayerListener>();

	//---------------------------------------------------------------------------------
	//	Style
	//---------------------------------------------------------------------------------
	private int _jumpCount						= 0;
	/**
	 * Limits how many jumps can be made before landing; the jump taken from the ground counts
	 * toward it.
	 */
	private final int _maxJumps					= PlayerConfig.MAX_JUMPS;
	private final float _jumpPower				= PlayerConfig.JUMP_POWER;
	private final float _moveSpeed				= PlayerConfig.MOVE_SPEED;

	//------------------
	//-- ground
	//------------------
	private IContactListener _onGroundContactListener	= null;
	/**
	 * Debounced ground flag read by game logic; it changes only inside _simulate, which also fires
	 * _onGround and _onAir on each change.
	 */
	private boolean _onGround							= false;
	/**
	 * Raw flag written by the contact listener during physics callbacks; true while
	 * _groundContacts is above zero.
	 */
	private boolean _onGround_physic					= false;
	/**
	 * Number of currently touching objects named "ground", so leaving one of two overlapping
	 * ground pieces keeps the player grounded.
	 */
	private int _groundContacts							= 0;

	/**
	 * Copy of the spawn position passed to the constructor.
	 */
	private Vector2 _basePosition						= new Vector2();

	//---------------------------------------------------
	//	SOUND
	//---------------------------------------------------
	private SoundObject _jump_soundObject				= null;
	
	


	//---------------------------------------------------------------------------------
	//	Constructors
	//---------------------------------------------------------------------------------
	public Player(Level world, Vector2 position, double r)
	{
		// Besides storing the spawn point and loading the jump sound, the constructor registers
		// _simulate as a simulation action, so all per-step logic below runs only through that
		// hook.
		super(world);

		//--- setup position
		_basePosition.set(position);

		//--- contact listener
		_onGroundContactListener	= new OnGroundContactListener();

		//--- weapons
		_pGun				= null;
		_pWeaponPoint		= null;

		//--- collision filtering
		setLayer((short) 0, (short) 1);
		setRenderLayer(3);

		//--- add listener
		addSimulationAction( new ISimulationAction(){ @Override public void simulate(float delta) { _simulate(delta); }} );

		//--- jump sound
		Sound jump_sound 	= (Sound) Assets.GetInstance().get("sounds/jump6.wav");
		_jump_soundObject	= new SoundObject( jump_sound );
	}

	//---------------------------------------------------------------------------------
	//	Methods
	//---------------------------------------------------------------------------------
	public boolean flip(int v)	
	{ 
		// Only 1 and -1 are meaningful; any other value returns false without flipping, as does
		// asking for the side already faced.
		if (v == 1)
			return flipRight();
		else if (v == -1)
			return flipLeft();
		return false;
	}
	public boolean flipLeft()	
	{ 
		if (orientation() == 1)
			return flipPlane(); 
		return false;
	}
	public boolean flipRight()	
	{ 
		if (orientation() == -1)
			return flipPlane(); 
		return false;
	}

	//------------------
	//	flipPlane
	//------------------
	public boolean flipPlane()
	{
		// Without a created Box2D body there is no position to flip around, so nothing happens and
		// listeners are not notified.
		if (mainBody() == null || mainBody().b2body() == null)
			return false;
		Vector2 vec = new Vector2(); 
		Vector2 dir = new Vector2(); 
		Vector2 pos = mainBody().b2body().getPosition();
		vec.set(pos.x, pos.y);
		// The second point lies one unit straight above the body position, so together they define
		// a vertical line through the body.
		dir.set(pos.x, pos.y + 1);
		flip(vec, dir);

		//--- listeners
		for (IPlayerListener listener :  _planeListeners)
			listener.OnFlip();

		return true;
	}

	//-------------------------
	//	FIRING
	//-------------------------
	public void setFiring(boolean v)
	{
		// With no gun assigned the request is ignored.
		if (_pGun != null)
			_pGun.setFiring( v );
	}


	//-----------------------
	//--- Weapons
	//-----------------------
	public void	releaseBall()									{ releaseBall( true ); }
	public void	releaseBall(boolean v)							
	{ 
		if (_pWeaponPoint != null) 
			_pWeaponPoint.release( v );
	}

	public ActiveAttachPoint ballPoint()						{ return _pWeaponPoint; }
	public boolean				hasBall()						{ return _pWeaponPoint.attached(); }

	/**
	 * Detaches from the old gun and notifies OnGunRemoved before attaching and notifying
	 * OnGunAdded for the new one. Passing the current gun therefore fires both events, and passing
	 * null only removes.
	 */
	public void setGun(Gun v)
	{
		//--- remove previous
		if (_pGun != null)
		{
			_pGun.removeGunListener( this );

			//--- trigger listeners		
			for (IPlayerListener listener : _planeListeners)
				listener.OnGunRemoved( _pGun );
		}


		_pGun = v;

		//--- add new
		if (_pGun != null)
		{
			_pGun.addGunListener(this);

			//--- trigger listeners		
			for (IPlayerListener listener : _planeListeners)
				listener.OnGunAdded( _pGun );
		}
	}

	/**
	 * Called by the current gun, because setGun registers this player as its listener; the bullet
	 * is forwarded to every player listener.
	 */
	@Override
	public void OnShoot(Bullet bullet )			
	{ 
		for (IPlayerListener listener : _planeListeners)
			listener.OnShoot(bullet); 
	}

	/**
	 * The ball-related methods above dereference or guard this point, so it must be assigned
	 * before they are used.
	 */
	public void setBallPoint(ActiveAttachPoint pWeaponPoint)	{ _pWeaponPoint = pWeaponPoint; }

	//------------------
	//--- getters
	//------------------
	public Gun	getGun()										{ return _pGun; }
	public ActiveAttachPoint getActiveAttachPoint()			{ return _pWeaponPoint; }

	//------------------
	//--- Listener
	//------------------
	public void AddPlayerListener(IPlayerListener l)			{ _planeListeners.add(l); }
	public void RemovePlaneListener(IPlayerListener l)		{ _planeListeners.remove(l); }

	//----------------------------------------------------------
	//	setMainBody
	//----------------------------------------------------------
	@Override
	public void setMainBody(PhysicBody v)
	{
		//--- remove listener
		if (mainBody() != null)
			mainBody().RemoveContactListener(_onGroundContactListener);

		// The ground listener is moved from the old body to the new one, so only contacts of the
		// current main body update the ground count.
		super.setMainBody(v); 

		//--- add listener
		if (mainBody() != null)
			mainBody().AddContactListener(_onGroundContactListener);
	}

	//----------------------------------------------------------
	//	THROW
	//----------------------------------------------------------
	public abstract boolean throwBall();

	//----------------------------------------------------------
	//	CATCH
	//----------------------------------------------------------
	public boolean isHandAreaFree()
	{
		// Always true at this level.
		return true;
	}
	public abstract Vector2 getGlobalHandPosition();
	public abstract boolean canCatchBall();
	public abstract boolean attachBall(Ball pBall);

	//---------------------------------------------------------------------------------
	//	Simulation
	//---------------------------------------------------------------------------------
	protected void _simulate(float timeElapsed)
	{
		//---------------------------------------------------
		//	DAMAGED (visuals)
		//---------------------------------------------------
		if (_hitted != 0)
		{
			// Each pending hit costs one step and 0.5 health; two hits received together drain 1.0
			// over the next two steps.
			_hitted -= 1;

			if (_hitted < 0)
				_hitted = 0;

			setHealth(health() - 0.5f);
		}

		//--------------------------------------------
		//	Movement moveTo
		//--------------------------------------------

		//--- Constant linear velocity
		if (_tmpMoveTo.x < _moveTo.x)
		{
			// Ramps at 16 units per second. At 60 steps per second a step adds about 0.267, so
			// going from 0 to 1 takes four steps: 0.267, 0.533, 0.8, then 1.067 clamped to 1.
			_tmpMoveTo.x += 16f * timeElapsed;

			if (_tmpMoveTo.x >= _moveTo.x)
				_tmpMoveTo.x = _moveTo.x;
		}
		else if (_tmpMoveTo.x > _moveTo.x)
		{
			_tmpMoveTo.x -= 16f * timeElapsed;

			if (_tmpMoveTo.x <= _moveTo.x)
				_tmpMoveTo.x = _moveTo.x;
		} 

		//--------------------------------------------
		//	movement
		//--------------------------------------------
		if (PlayerConfig.MOVEMENT_TYPE == PlayerConfig.MovementType.LINEAR_VELOCITY)
		{
			//--- Linear velociy
			mainBody().setLinearVelocityX(_tmpMoveTo.x * _moveSpeed);
		}
		else if (PlayerConfig.MOVEMENT_TYPE == PlayerConfig.MovementType.LINEAR_IMPULSE)
		{
			//--- Linear impuslse
			_tmpMoveTo.set(_moveTo);
			// In impulse mode the ramp is bypassed and the full target is used, scaled down by 0.1
			// because an impulse is applied on every step.
			mainBody().applyLinearImpulseX(_tmpMoveTo.x * _moveSpeed * 0.1f);
		}
		else if (PlayerConfig.MOVEMENT_TYPE == PlayerConfig.MovementType.FORCE)
		{
			//--- Force
			mainBody().applyForceX(_tmpMoveTo.x * _moveSpeed);
		}

		//---------------------------------------------------
		//	GROUND CHECK
		//---------------------------------------------------
		if (_onGround == false)
		{
			// Contact callbacks only set the raw flag; comparing it here means the _onGround and
			// _onAir hooks fire once per transition and only from the simulation step.
			if (_onGround_physic == true)
			{
				_onGround = true;
				_onGround();
			}
		}
		else if (_onGround_physic == false)
		{
			_onGround = false;
			_onAir();
		}

		//---------------------------------------------------
		//	HOP WHILE MOVING
		//---------------------------------------------------
		if (_moveTo.x != 0)
		{
			// The timer starts at zero, so with a positive hop speed the first moving step hops
			// immediately. After that, one hop happens every 1 / _jumpHeightSpeed seconds of
			// movement, since the timer resets to 1.
			_jumpHeightTimer -= timeElapsed * _jumpHeightSpeed;

			if (_jumpHeightTimer < 0)
			{
				_jumpHeightTimer = 1f;
				mainBody().applyLinearImpulse( new Vector2(0f, _moveJumpHeight) );
			}
		}
	}

	protected void  _onAir()
	{
	}

	protected void  _onCrash()
	{

	}

	public boolean	 isOnGround()								{ return _onGround; }
	public boolean	 isInAir()									{ return  ! isOnGround() ;}

	/**
	 * Runs only on the air-to-ground transition, so landing restores the full jump allowance.
	 */
	protected void _onGround()
	{
		//--- reset jump count
		_jumpCount = 0;
	}

	//-------------------------------------------------
	//	jump()
	//-------------------------------------------------
	public void jump()
	{
		//--- check jumping
		if (canJump() )
		{
			// canJump allows any jump while grounded and otherwise only while _jumpCount <
			// _maxJumps. Because _onGround stays true until the next step notices the body left
			// the ground, a ground jump still increments the count; with a limit of 2, one air
			// jump remains after it.
			_jumpCount ++;

			// The upward impulse is applied at the centre of mass so it adds no spin, and the
			// final true wakes a sleeping body.
			mainBody().applyLinearImpulse(new Vector2(0f, _jumpPower), mainBody().b2body().getWorldCenter(), true);

			//--- play sound
			_jump_soundObject.Stop();
			// Stopping first restarts the sound from the beginning on rapid repeated jumps.
			_jump_soundObject.Play();
		}
	}

	//-------------------------------------------------
	//	min/max move delayFrame rate
	//-------------------------------------------------
	private final float _min_moveDelayframeRate			= PlayerConfig.MIN_MOVE_DELAY_FRAMERATE;
	private final float _max_moveDelayframeRate			= PlayerConfig.MAX_MOVE_DELAY_FRAMERATE;
	/**
	 * Target horizontal input set by moveTo; _tmpMoveTo chases it in _simulate.
	 */
	private Vector2 _moveTo								=new Vector2();
	private Vector2 _tmpMoveTo							=new Vector2();

	//--------------------------------------------------------------
	//	moveTo()
	//--------------------------------------------------------------
	public void moveTo(Vector2 v)
	{ 
		//---------------------------------------------------------
		//	Constant Velocity
		//---------------------------------------------------------
		if (_moveTo.x != v.x)
		{
			// In impulse mode a change of target sets the velocity at once, so direction changes
			// are immediate while _simulate keeps pushing with small impulses.
			if (PlayerConfig.MOVEMENT_TYPE == PlayerConfig.MovementType.LINEAR_IMPULSE)
				mainBody().setLinearVelocityX( v.x * _moveSpeed);
		}

		//--- temporary store it
		_moveTo.set(v);
	}

	public void lookAt(Vector2 dir)
	{
		// The x component is truncated to an int: 0.7 gives 0 and leaves the facing unchanged,
		// while -1.5 gives -1.
		int dir_x = (int)dir.x;

		if (dir_x != 0)
		{
			setOrientation(dir_x);
		}
	}

	public void shoot(boolean v) { setFiring(v); }

	public Vector2 getMoveTo()
	{
		// Returns the internal vector itself, so changing it alters the movement target directly.
		return _moveTo;
	}
	
	//--------------------------------------------------------
	//	canJump()
	//--------------------------------------------------------
	private boolean canJump()
	{
		//--- on ground you can jump
		if (_onGround)
			return true;

		//--- otherwise check jump count
		return  _onGround == false && _jumpCount < this._maxJumps;
	}


	//************************************************************
	//
	//	HOP WHILE MOVING
	//
	//************************************************************
	private final float _moveJumpHeight				= PlayerConfig.MOVE_JUMP_HEIGHT;
	/**
	 * Countdown to the next movement hop; it is kept when movement stops and resumes from its
	 * current value.
	 */
	private float _jumpHeightTimer					= 0f;
	private final float _jumpHeightSpeed			= PlayerConfig.MOVE_JUMP_SPEED;

	//-------------------------------------------------
	//	OnGroundContactListener
	//-------------------------------------------------
	private class OnGroundContactListener implements IContactListener
	{
		//------------------------------------------
		//	beginContact
		//------------------------------------------
		public void beginContact(ContactInfo pInfo)
		{
			//---------------------------------------------------------------------
			// ground collision
			//---------------------------------------------------------------------
			PhysicalObject pObjectSecond    =  pInfo.SecondPhysicalObject();
			// Only objects named exactly "ground" count; objects without a name are ignored.
			if (pObjectSecond != null)
			{
				String second_name = pObjectSecond.name();

				if (second_name != null )
				{
					if (second_name.equals("ground") == true)
					{
						_groundContacts ++;
						_onGround_physic = true;

					}
				}
			}
		}

		//------------------------------------------
		//	endContact
		//------------------------------------------
		public void endContact(ContactInfo pInfo)
		{
			//---------------------------------------------------------------------
			// ground collision
			//---------------------------------------------------------------------
			PhysicalObject pObjectSecond    =  pInfo.SecondPhysicalObject();
			if (pObjectSecond != null)
			{
				String second_name = pObjectSecond.name();

				if (second_name != null )
				{
					if (second_name.equals("ground") == true)
					{
						// The guard keeps the count from going negative if an end arrives without
						// a matching begin.
						if (_groundContacts > 0)
							_groundContacts --;
						_onGround_physic = _groundContacts > 0;
					}
				}

			}
		}

	};

	//---------------
	//--- hit value
	//---------------
	private int _hitted = 0;
	/**
	 * Only changed by hits with a nonzero x component, so a purely vertical hit keeps the previous
	 * side.
	 */
	private int _lastHitDir = 0;

	//--------------------------------------------
	//	onHitByAlien()
	//--------------------------------------------
	public void onHitByAlien(Alien pAlien, Vector2 dir)
	{
		//--- not die yet
		if (death() != true)
		{
			// Hits are ignored once the player is dead; the increment is consumed by _simulate as
			// health drain.
			if (dir.x < 0f)
				_lastHitDir = -1;
			else if (dir.x > 0f)
				_lastHitDir = 1;

			_hitted ++;
		}
	}

	//-----------------
	//--- getters
	//-----------------
	public int lastHitDir()
	{
		return _lastHitDir;
	}

	//----------------------------------------------------------------------
	//	Death Action
	//----------------------------------------------------------------------
	@Override
	protected void OnDead()
	{
		// The base class death handling runs before listeners are told, and they receive the last
		// hit side.
		super.OnDead();

		for (IPlayerListener listener : _planeListeners)
			listener.OnDead(_lastHitDir);
	}

	@Override
	protected void OnDamage()
	{
		// Listeners are notified with the last hit side after the base damage handling.
		super.OnDamage();

		for (IPlayerListener listener : _planeListeners)
				listener.OnHit(_lastHitDir);
	}




	@Override
	public void drawDebug(ShapeRenderer shapeRenderer, BitmapFont font, SpriteBatch batch ) 
	{
	}	
	
	//---------------------------------
	//	applyBurnCard()
	//---------------------------------
	public void applyBurnCard(BurnCard card)
	{
		// The card is queued as a task on the level rather than run immediately.
		world().AddTask(card);
	}

}
