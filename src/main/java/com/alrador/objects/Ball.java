/*
 * A projectile machine that owns a PassiveAttachPoint at its origin and a placeholder system, and
 * counts ground contacts through a listener kept on whichever body is the main body. It removes
 * itself after one time unit, counted from when it first touches ground or leaves the camera view
 * horizontally. The listener only updates _onGround_physic. The simulation action compares that
 * with __onGround each step to fire the _onGround/_onAir transitions, and a landing starts the
 * removal countdown. The owning Rimbo, if set, is told to drop this ball when the ball is removed
 * or reassigned.
 */
package com.alrador.objects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.game.Level;
import com.alrador.physicsystem.ContactInfo;
import com.alrador.physicsystem.IContactListener;
import com.alrador.physicsystem.ISimulationAction;
import com.alrador.physicsystem.Machine;
import com.alrador.physicsystem.PassiveAttachPoint;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicalObject;

public class Ball extends Machine
{
	/**
	 * Adds no behaviour of its own; it only lets the ball register a system under the name
	 * "dummy".
	 */
	private class DummySystem extends com.alrador.physicsystem.System
	{
		public DummySystem(Machine machine, String name)
		{
			super(machine, name);
		}		
	}
	
	private class MainContactListener implements IContactListener
	{
		@Override
		public void beginContact(ContactInfo contactInfo)
		{
			PhysicalObject secondObject = contactInfo.SecondPhysicalObject();
			if(secondObject != null)
			{
				// Counted rather than flagged, so touching two ground pieces and then leaving one
				// still leaves the ball grounded.
				if(secondObject.name().equals("ground"))
				{
					_groundContacts++;
					_onGround_physic = true;
				}
			}
		}

		@Override
		public void endContact(ContactInfo contactInfo)
		{
			PhysicalObject secondObject = contactInfo.SecondPhysicalObject();
			if(secondObject != null)
			{
				if(secondObject.name().equals("ground"))
				{
					// The guard keeps the count from going negative if an end arrives without a
					// matching begin.
					if(_groundContacts > 0)
						_groundContacts--;
					_onGround_physic = _groundContacts > 0;
				}
			}
		}	
	}
	
	
	
	
	
	private PassiveAttachPoint _attachPoint = null;
	private IContactListener _contactListener = null;
	
	/**
	 * __onGround is the state seen by the last simulation step; _onGround_physic is the raw
	 * contact state the listener updates.
	 */
	private boolean __onGround = false;
	private boolean _onGround_physic = false;
	private int _groundContacts = 0;
	/**
	 * Set once the ball first lands or leaves the view. It starts the removal countdown and
	 * nothing in this class clears it.
	 */
	private boolean _onHitGroundFirstTime = false;
	/**
	 * Countdown in simulation time. At speed 1, the ball is removed once dt has added up to 1.0.
	 */
	private float _timer = 1.0f;
	private float _timerSpeed = 1.0f;
	private Rimbo _playerParent = null;
	
	

	
	
	public Ball(Level level)
	{
		super(level);
		
		_contactListener = new MainContactListener();
		
		_attachPoint = new PassiveAttachPoint();
		_attachPoint.setParent(this);
		_attachPoint.setPosition(new Vector2(0.0f, 0.0f));

		addPassiveAttachPoint(_attachPoint);
		
		DummySystem dummySystem = new DummySystem(this, "dummy");
		addSystem(dummySystem, 1);
		
		addSimulationAction(new ISimulationAction()
		{
			@Override
			public void simulate(float dt)
			{
				_simulate(dt);				
			}			
		});
	}
	
	
	
	/**
	 * Moves the ground listener from the old main body to the new one, so a replaced body stops
	 * feeding the contact count.
	 */
	@Override
	public void setMainBody(PhysicBody body)
	{
		if(mainBody() != null)
		{
			mainBody().RemoveContactListener(_contactListener);
		}
		
		super.setMainBody(body);
		
		if(mainBody() != null)
		{
			mainBody().AddContactListener(_contactListener);			
		}		
	}
	
	
	public PassiveAttachPoint attachPoint()
	{
		return _attachPoint;
	}
	
	
	
	protected void _simulate(float dt)
	{	
		// The countdown runs before the ground check, so it starts on the step after the first
		// landing.
		if(_onHitGroundFirstTime)
		{
			_timer -= (dt * _timerSpeed);
			
			if(_timer <= 0.0f)
			{
				_timer = 0.0f;
				removeSelf();
			}
		}

		// Edge detection: _onGround and _onAir fire once per transition, not on every step while
		// the state holds.
		if(__onGround == false)
		{
			if(_onGround_physic)
			{
				__onGround = true;
				_onGround();
			}
		}
		else
		{
			if(_onGround_physic == false)
			{
				__onGround = false;
				_onAir();
			}
		}

		// The off-screen check stops once the countdown has started.
		if(_onHitGroundFirstTime == false)
		{
			Rectangle r = world().GetViewRectangle();
			if(r == null) return;
			
			Actor actor = (Actor)getUserObject();		
			if(actor == null) return;
			
			// Only horizontal exits count: fully left of the view's left edge, or past its right
			// edge.
			if(actor.getX() + actor.getWidth() < r.getX())
			{
				_onOutside();
			}
			else
			if(actor.getX() > r.getX() + r.getWidth())
			{
				_onOutside();
			}
		}
	}


	
	private void _onAir()
	{
	}

	
	
	private void _onOutside()
	{
		if(_onHitGroundFirstTime == false)
		{
			_onHitGroundFirstTime = true;
		}
	}
	
	
	
	private void _onGround()
	{
		if(_onHitGroundFirstTime == false)
		{
			_onHitGroundFirstTime = true;
		}
	}


	@Override
	public void _onRemoved(Level level)
	{
		if(_playerParent != null)
		{
			_playerParent.removeBall(this);
		}
	}

	
	
	/**
	 * Detaches from any previous owner before storing the new one; passing null only detaches.
	 */
	public void setPlayerParent(Rimbo playerParent)
	{
		if(_playerParent != null)
		{
			_playerParent.removeBall(this);
		}
		
		_playerParent = playerParent;
	}
	
	
	
	public Rimbo playerParent()
	{
		return _playerParent;
	}	
}
