/*
 * A gravity-free sensor object that sleeps at a stored position until a PlayerMachine enters its
 * sensor body. It then wakes, chases that player, and flies back to sleep once the player is
 * beyond its vision range. The contact listener only sets _target. simulate advances the state
 * machine SLEEPING → WAKEUP → FLYING → FIND_SLEEPING_POS → SLEEPING, building a FollowAction that
 * moves the bat towards the player or towards _targetSleepingPos.
 */
package com.alrador.objects;

import com.badlogic.gdx.math.Vector2;
import com.alrador.actions.FollowAction;
import com.alrador.actions.SimpleTimer;
import com.alrador.assets.Assets;
import com.alrador.game.Level;
import com.alrador.physicsystem.BodyProvider;
import com.alrador.physicsystem.ContactInfo;
import com.alrador.physicsystem.IContactListener;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicalObject;
import com.alrador.utils.polygon2D.Box2DData;

public class Bat extends PhysicalObject
{
	public enum State
	{
		SLEEPING,
		WAKEUP,
		FLYING,
		FIND_SLEEPING_POS,
	}
	
	
	
	private State _currentState = State.SLEEPING;
	
	private PhysicalObject _target = null;
	private FollowAction _followAction = null;
	private SimpleTimer _wakeUpTimer = new SimpleTimer(1.0f);
	private Vector2 _tmpVec = new Vector2();
	/**
	 * A chased target farther than this from the bat is dropped.
	 */
	private float _maxVision = 150.0f;	
	/**
	 * Distance within which the returning bat snaps onto its sleeping position.
	 */
	private final float _minSleepDistance = 10.0f;
	private Vector2 _targetSleepingPos = new Vector2();
	

	
	
	public Bat(Level level, float posX, float posY)
	{
		super(level);
		
		_targetSleepingPos.set(posX, posY);
		
 		// The body file path depends on the world's uri, so each world supplies its own bat sensor
 		// shape through the level assets.
 		String resourceFile = "bodies/" + world().uri() + "/bat_sensor.body";
		
		setLayer((short)-1);
		PhysicBody batBody = BodyProvider.createBody(
				(Box2DData) level.GetLevelAssets().get(resourceFile),
				null,
				Assets.GetInstance().GetConvexHullAtlas(),
				Assets.GetInstance().GetConcaveHullAtlas());		
		
		batBody.setPosition(posX, posY);
		batBody.setAngle(0.0);
		
		addBody(batBody, BodyRendered1);
		setMainBody(batBody);
		
		batBody.create(world());
				
		// Gravity scale 0 keeps the bat where FollowAction and setPosition put it, instead of
		// letting it fall.
		batBody.b2body().setGravityScale(0.0f);
		
		// Contact listener for checking when a player enters the "sensor box".
		batBody.AddContactListener(new IContactListener()
		{			
			@Override
			public void beginContact(ContactInfo contactInfo)
			{
				PhysicalObject otherObject = contactInfo.SecondPhysicalObject();
				if(otherObject instanceof PlayerMachine)
				{
					_onEnterPlayerMachine(this, (PlayerMachine)otherObject);
				}
			}
			
			@Override
			public void endContact(ContactInfo contactInfo)
			{
				PhysicalObject otherObject = contactInfo.SecondPhysicalObject();
				if(otherObject instanceof PlayerMachine)
				{
					_onExitPlayerMachine(this, (PlayerMachine)otherObject);
				}
			}
		});		
	}
	
	
	
	protected void _onEnterPlayerMachine(IContactListener listener, PlayerMachine playerMachine)
	{
		// Only the first player is taken. A player entering while the bat is flying home is
		// ignored.
		if(_target == null)
			if(_currentState != State.FIND_SLEEPING_POS)
				_target = playerMachine;
	}
	

	
	protected void _onExitPlayerMachine(IContactListener listener, PlayerMachine playerMachine)
	{
	}
	

	
	@Override
	public void simulate(double dt)
	{
		super.simulate(dt);

		if(_target != null)
		{
			// Waking builds the chase FollowAction. The WAKEUP check below runs in the same step,
			// so the one-second timer starts right away.
			if(_currentState == State.SLEEPING)
			{
				_currentState = State.WAKEUP;
				
				_followAction = new FollowAction(new FollowAction.IProxy()
				{					
					@Override
					public void SetSourcePosition(Vector2 sourcePosition)
					{
						setPosition(sourcePosition);
					}
					
					@Override
					public Vector2 GetTargetPosition()
					{
						return _target.position();
					}
					
					@Override
					public Vector2 GetSourcePosition()
					{
						return position();
					}
				});
				
				_followAction.setTurnRate(0.1f);
				_followAction.setSpeed(0.6f);
			}
			
			if(_currentState == State.WAKEUP)
			{
				// The bat waits out the 1.0 timer before chasing. The timer is reset so the next
				// wake-up waits again.
				if(_wakeUpTimer.update((float)dt))
				{
					_wakeUpTimer.reset();
					_currentState = State.FLYING;
				}
			}
			
			if(_currentState == State.FLYING)
			{
				_followAction.act((float)dt);
				
				// Example: bat at (0,0) and player at (120,90) gives a distance of 150, so the
				// chase continues. Any farther and the target is cleared, which makes the next
				// step start the flight home.
				Vector2 dirToTarget = _tmpVec.set(_target.position()).sub(position());
				float lenToTarget = dirToTarget.len();
				
				if(lenToTarget > _maxVision)
				{
					_target = null;

				}
			}
		}
		else
		{
			if(_currentState == State.SLEEPING)
			{
				// Do nothing - sleeping...
				_followAction = null;
			}
			else
			{
				// Returning home: FollowAction moves the bat towards _targetSleepingPos until it
				// is within 10 units, then the bat is placed exactly there and sleeps.
				if(_currentState == State.FIND_SLEEPING_POS)
				{
					// Return to sleeping pos.
					_followAction.act((float)dt);
					
					Vector2 dirToTarget = _tmpVec.set(_targetSleepingPos).sub(position());
					if(dirToTarget.len() < _minSleepDistance)
					{
							_followAction = null;
							setPosition(_targetSleepingPos);
							_currentState = State.SLEEPING;						
					}					
				}
				else
				{
					// Not sleeping. Init to return to sleeping pos.
					_currentState = State.FIND_SLEEPING_POS;
					
					// Reached on the step after the target has been dropped. The return action is
					// created here and first moves the bat on the following step.
					_followAction = new FollowAction(new FollowAction.IProxy()
					{					
						@Override
						public void SetSourcePosition(Vector2 sourcePosition)
						{
							setPosition(sourcePosition);
						}
						
						@Override
						public Vector2 GetTargetPosition()
						{
							return _targetSleepingPos;
						}
						
						@Override
						public Vector2 GetSourcePosition()
						{
							return position();
						}
					});
					
					_followAction.setTurnRate(0.1f);
					_followAction.setSpeed(0.6f);
				}
			}
		}
	}
	
	
	
	public State getCurrentState()
	{
		return _currentState;
	}
	
	
	/**
	 * Makes the bat's current position its home, used by the return trip and the final snap.
	 */
	public void setAsSleepingPosition()
	{
		_targetSleepingPos.set(position());
	}
}
