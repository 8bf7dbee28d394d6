/*
 * Drives a player helicopter whose optional subsystems are wired in through setters, steering them
 * all from a single power value in [0,1]. simulate reads the stabiliser body's angle and speed,
 * sets engine throttle and wing flaps to _power, sets each subsystem's influence from tilt and
 * speed, then runs the superclass step. flip uses airspeed to choose between a turn in place and a
 * flip along the velocity, then calls the inherited flip(from, to), optionally zeroes power and
 * notifies IHeliListener callbacks. setStabiliser must be called before simulate.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.alrador.game.Level;
import com.alrador.objects.PlayerMachine;
import com.alrador.utils.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class Heli extends PlayerMachine
{

	/**
	 * At or below MAX_TURN_SPEED the helicopter turns in place, at or above MIN_FLIP_SPEED it
	 * flips along the velocity, and between them flip is refused.
	 */
	private static double MAX_TURN_SPEED = 0.3;
	private static double MIN_FLIP_SPEED = 30;

	private Engine _pEngine = null;
	private Wing _pWing = null;
	private ControlSurface _pElevator = null;
	private Stabiliser _pStabiliser = null;
	private Forwarder _pForwarder = null;
	private Gun _pGun = null;
	private ActiveAttachPoint _pWeaponPoint = null;

	private PhysicBody _pWheelBody = null;
	
	/**
	 * When set, a successful flip also zeroes throttle, flaps and power.
	 */
	public boolean _autoThrottleFlapZeroOnFlip = false;
	public float _power = 0;
	
	private List<IHeliListener> _heliListeners = new ArrayList<IHeliListener>();
	
	public interface  IHeliListener
	{
		public void OnFlip();
	}
	
	
	private PhysicBody _bodyTail = null;

	float rangeUp = 0.1f;
	float rangeForward = 0.2f;
	
	public Heli(Level p, Vector2 position , double density)
	{
		super(p);
		
		_pEngine = null;
		_pWing = null;
		_pElevator = null;
		
		_pGun = null;
		_pWeaponPoint = null;
		this.setLayer((short) 6);
		this.setRenderLayer(3);

	}

	public void setElevator(double value)
	{
		// Elevator input is ignored while the autopilot is on.
		if(autopilot()) return;
		if(_pElevator != null)
		{
			_pElevator.setCurrentValue(value);
		}
	}

	public double elevatorAngle()
	{
		if(_pElevator != null)return _pElevator.angle();	
		return 0.0f;
	}
	
	public double airspeed()
	{
		// Velocity component along the heading: angle 0 with velocity (10,10) gives
		// 14.14*cos(-π/4) = 10.
		if(mainBody() == null || mainBody().b2body() == null)return 0.0f;
		double o = mainBody().b2body().getAngle();
		Vector2 v = mainBody().b2body().getLinearVelocity();
		double l = Math.sqrt(v.x * v.x + v.y * v.y);
		double a = Math.atan2(v.y, v.x);
		return l*Math.cos(o - a);
	}
	
	public void setThrottle(double value)
	{
		if(_pEngine != null)_pEngine.setThrottle(value);
	}
	
	@Override
	public void simulate(double timeStep)
	{
		// Read without a null check.
		Body bod = _pStabiliser.getBody().b2body();
		Vector2 gravityDir = new Vector2(0,-100);
		
		Vector2 direction = new Vector2();
		direction.set(0,1);
		direction.setAngleRad(bod.getAngle());
		
		// Rotating (0,-100) clockwise and normalising gives (-1,0), so dot is -cos(angle).
		float dot = gravityDir.rotate90(-1).nor().dot(direction.nor());
		
		// Angle 0 gives dot -1, shifted to 0, so the stabiliser gets full influence; angle π gives
		// dot 1 and none.
		if(dot < 0)dot += 1;

		float speed = bod.getLinearVelocity().len();

		java.lang.System.out.println(1-dot);
		float softenFac = (1-Interpolator.Interpolate(40,100, (float)0, (float)1,speed));

		Interpolator.Interpolate((float)0, rangeUp,(float)0, (float)1,_power);
		Interpolator.Interpolate(rangeUp, rangeForward,(float)0, (float)1,_power);
		
		if(_pEngine != null)
		{
			_pEngine.setThrottle(_power);
		}
		if(_pWing != null)
		{
			_pWing.setFlaps(_power );
		}
		
		if(_pEngine != null)_pEngine.setInfluence(1.0f);
		// Wing and elevator influence grows with tilt by up to 0.2*softenFac above 0.2.
		if(_pWing != null)_pWing.setInfluence(0.2f + 0.2f*softenFac*(1-dot));
		if(_pElevator != null)_pElevator.setInfluence(0.2f+0.2f*softenFac*(1-dot));
		if(_pStabiliser != null)_pStabiliser.setInfluence(1f*(1-dot));
		// Zero influence makes the forwarder's torque zero.
		if(_pForwarder != null)_pForwarder.setInfluence(0f);
		
		if(isBroken())
		{
			// A broken machine loses stabilisation, overriding the value set above.
			if(_pStabiliser != null)_pStabiliser.setInfluence(0);
		}
		
		// Runs last so the superclass step sees this step's settings.
		super.simulate(timeStep);
	}
	
	
	public void setPower(float power)
	{
		// Clamped to [0,1].
		if(power < 0)
			power = 0;
		_power = power>1 ? 1 : power;
		
		
	}
	
	public float power()
	{
		return _power;
	}
	
	public double throttle()
	{
		if(_pEngine != null)
		{
			return _pEngine.throttle();
		}
		return 0.0f;
	}
	
	public void setFlaps(float flaps)
	{
		if(_pWing != null)_pWing.setFlaps(flaps);
	}
	
	public double flaps()
	{
		if(_pWing != null)return _pWing.flaps();
		return 0.0f;
	}
	
	
	public boolean flipLeft()
	{
		// Only flips when facing orientation 1; flipRight needs -1.
		if(orientation() == 1){
			return flip();}
		return false;
	}

	public boolean flipRight()
	{
		if(orientation() == -1)
			return flip();		
		return false;
	}
	
	public boolean flip()
	{
		if(mainBody() == null)return false;
		if(mainBody().b2body() == null)return false;

		/* Check flip speed */
		if( airspeed() < MIN_FLIP_SPEED && airspeed() > MAX_TURN_SPEED )
		{
			java.lang.System.out.println("Plane::flipPlane too slow to flip, tu fats to turn");
			return false;
		}
		/* check for turn on position and flip plane */	
		boolean lturnOnPos = false;
		// Airspeed 10 was refused above. Airspeed 0.1, or any negative value, turns toward a point
		// one unit above, while 40 aims one second ahead along the velocity.
		if( airspeed() <= MAX_TURN_SPEED)lturnOnPos = true;
		
		
		Vector2 from = new Vector2();
		Vector2 to= new Vector2();
		Vector2 pos = mainBody().b2body().getPosition();
		if(lturnOnPos)
		{
			from = new Vector2(pos.x, pos.y);
			to= new Vector2(pos.x, pos.y+1.0f);
		}
		else
		{
			Vector2 linVel = mainBody().b2body().getLinearVelocity();
			from = new Vector2(pos.x, pos.y);
			to= new Vector2(pos.x+linVel.x, pos.y+linVel.y);
		}
		flip(from, to);
				

		// _power is zeroed too, as simulate sets throttle and flaps from it on its next step.
		if(_autoThrottleFlapZeroOnFlip)
		{
			setThrottle(0.0f);
			setFlaps(0.0f);
			setPower(0.0f);
		}
		
		// Runs only after a flip passed the speed check.
		for(IHeliListener listener : _heliListeners)
		{
			listener.OnFlip();
		}
		
		return true;
	}

	public void setFiring(boolean firing)
	{
		if(_pGun != null)_pGun.setFiring(firing);
	}
	
	public void releaseWeapon()
	{
		if(_pWeaponPoint != null)_pWeaponPoint.release();
	}
	

	public ActiveAttachPoint weaponPoint()
	{
		return _pWeaponPoint;
	}
	

	
	public void setStabiliser(Stabiliser s)
	{
		_pStabiliser = s;
	}
	
	public void setForwarder(Forwarder f)
	{
		_pForwarder = f;
	}

	
	
	public void setEngine(Engine e)
	{
		_pEngine = e;
	}
	
	public void setWing(Wing w)
	{
		_pWing = w;
	}
	
	public void setElevator(ControlSurface c)
	{
		_pElevator = c;
	}
	
	public void setGun(Gun gun)
	{
		_pGun = gun;
	}
	
	public void setWeaponPoint(ActiveAttachPoint point)
	{
		_pWeaponPoint = point;
	}

	public void setWheel(PhysicBody wheel)
	{
		_pWheelBody= wheel;
	}
	
	public Engine getEngine()
	{
		return _pEngine;
	}
	
	public Stabiliser getStabiliser() 
	{
		return _pStabiliser;
	}
	
	public Forwarder getForwarder() 
	{
		return _pForwarder;
	}
	
	public Wing getWing()
	{
		return _pWing;
	}
	
	public PhysicBody getWheel()
	{
		return _pWheelBody;
	}
	
	public ControlSurface getElevator()
	{
		return _pElevator;
	}
	
	public Gun getGun()
	{
		return _pGun;
	}

	public ActiveAttachPoint getActiveAttachPoint() 
	{
		return _pWeaponPoint;
	}
	
	@Override
	public void drawDebug(ShapeRenderer shapes, BitmapFont font, SpriteBatch batch)
	{
		if(getEngine() != null) getEngine().drawDebug(shapes,font,batch);
		if(getWing() != null) getWing().drawDebug(shapes,font,batch);
		if(getElevator() != null) getElevator().drawDebug(shapes,font,batch);
		
		if(getStabiliser() != null) getStabiliser().drawDebug(shapes,font,batch);
		if(getForwarder() != null) getForwarder().drawDebug(shapes,font,batch);
	}
	

	
	public void AddHeliListener(IHeliListener listener)
	{
		_heliListeners.add(listener);
	}
	
	public void RemoveHeliListener(IHeliListener listener)
	{
		_heliListeners.remove(listener);
	}
	
	public PhysicBody GetBodyTail()
	{
		return _bodyTail;
	}
	
	public void SetTail(PhysicBody bodyTail)
	{
		_bodyTail = bodyTail;
	}

	
	protected void _onCrash()
	{
		// Forwards the crash to the level.
		world()._onCrash(this);
	}

	public void flipHeli(int angle)
	{
		
	}
}
