/*
 * Fires bullets from a machine's body at a rate and speed that degrade with damage. setFiring arms
 * the gun. Each simulate call adds the step to a timer. It fires when the gun is armed, the body
 * exists, the gun is not broken and the timer exceeds the current interval. A shot creates a
 * bullet through ObjectCreator, places it at the mirrored muzzle point and sends it along the
 * normal with random spread. It then resets the timer and runs _onShoot for shake, knockback and
 * listener callbacks.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.alrador.game.Level;
import com.alrador.levels.ObjectCreator;
import com.alrador.utils.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class Gun extends System
{
	/**
	 * At realDamage 1, case 0 of damage multiplies the current interval by this factor: 0.5
	 * becomes 0.5 + 0.5*1*9 = 5.0.
	 */
	static final float DAMAGED_INTERVAL = 10.0f;
	static final float DAMAGED_VELOCITY = 0.5f;
	/**
	 * With this at 0 the recoil force in simulate is 0, so no impulse is applied at the muzzle.
	 */
	static final float REACTION_MULTIPLIER = 0.0f;
	
	
	
	private Vector2 _muzzle = new Vector2();
	private Vector2 _normal = new Vector2();
	private float _velocity;
	private float _interval;
	private Vector2 _offset = new Vector2();
	
	/**
	 * Values after damage. The setters set both the base and current value, and repair copies the
	 * base back.
	 */
	private float _currentnInterval;
	private float _currentVelocity;
	
	
	private float _mass;
	private float _lifespan;
	private float _size;
	/**
	 * Scratch vectors reused on each shot in place of new Vector2 objects.
	 */
	private Vector2 _tmpVec2h0 = new Vector2();
	private Vector2 _tmpVec2h1 = new Vector2();
	private Vector2 _tmpVec2h2 = new Vector2();
	private Vector2 _tmpVec2h3 = new Vector2();
	private Vector2 _tmpVec2h4 = new Vector2();
	private Vector2 _tmpVec2h5 = new Vector2();
	private Vector2 _tmpVec2h6 = new Vector2();
	private Vector2 _tmpVec2h7 = new Vector2();
	private Vector2 _tmpVec2h8 = new Vector2();
	
	private float _bulletSpreadAngle = 0;
	
	
	/**
	 * Blended with the speed-based value by _movementPrecissionWeight into the fraction of spread
	 * removed; 1 leaves no spread.
	 */
	private float _precission = 0;

	private float _knockback = 600;
	
	private float _shakePower = 2;
	
	private float _shakeDuration = 80;
	
	private List<IGunListener> _gunListener = null;
	
	private float _movementPrecissionWeight =  0;
	
	private boolean _firing = false;
	
	private float _timeFromLastFiring = 0;
	
	private boolean _broken = false;
	
	private float _muzzleShift = 0;
	
	public interface IGunListener
	{
		public void OnShoot(Bullet bullet);
	}
		
	public Gun(Machine parent, String name) 
	{
		super(parent, name);
		_gunListener = new ArrayList<IGunListener>();			
	}
	
	@Override
	public void damage(double hitPointLoss) 
	{
		if(_broken)
		{
			return;
		}
		
		// Measured as a fraction of damageCapacity(): 20 hit points on capacity 100 gives 0.2.
		double realDamage = hitPointLoss/damageCapacity();
		
		int which = MathUtils.random(0, 1);
		switch (which) {
		case 0:
			_currentnInterval = (float) (_currentnInterval + _interval*realDamage*(DAMAGED_INTERVAL - 1));
			break;
		case 1:
			// realDamage 1 removes half the base velocity, and repeated hits keep subtracting down to zero.
			_currentVelocity = (float) Math.max(0, _currentVelocity - _velocity*realDamage*DAMAGED_VELOCITY);
			break;
		}
		
		// random(0, 1000) has 1001 outcomes, so at realDamage 0.2 the values 0..199 break the gun,
		// about 20%.
		if(MathUtils.random(0, 1000) < realDamage*1000)
		{
			_broken = true;
		}
	}

	@Override
	public void simulate(double timeStep) 
	{
		// The timer keeps running while broken or bodiless, so a gun idle longer than its interval
		// fires on its first eligible step.
		_timeFromLastFiring += timeStep;
		
		if(body().b2body() == null || _broken)return;
		// At most one bullet per simulate call, however short the interval.
		if(_firing && _timeFromLastFiring > _currentnInterval)
		{
			
			Bullet bullet = ObjectCreator.createBullet(parent().world());
			int orientation = parent().orientation();
			bullet.setMass(_mass);
			bullet.setLifespan(_lifespan);
			bullet.setSize(_size);
			bullet.setRenderLayer(4);

			float movementPresissionAbs = 1-Interpolator.Interpolate(0, 10, 0, 1, Math.abs(parent().mainBody().velocity().x));
		
			float maxBulletSpread = movementPresissionAbs * _movementPrecissionWeight + _precission*(1-_movementPrecissionWeight); 
			float bulletAngle = getRandomBulletSpread(maxBulletSpread);
			Vector2 bulletDirection = _tmpVec2h8.set(1,0);
			// setAngle takes degrees, so the spread in degrees is added to the normal's angle.
			bulletDirection.setAngle(bulletAngle + _normal.angle());
			
			
			
			// This replaces any value given to setOffset. Since the whole point is mirrored below,
			// the offset ends at +3.5 local x for both orientations: -3.5 times -1 is 3.5.
			if(orientation == 1)
			{
				_offset.set(3.5f,0);
			}
			else
			{
				_offset.set(-3.5f,0);
			}
			
			// Muzzle point in body space is offset plus muzzle plus the normal scaled by
			// _muzzleShift. It is then flipped in x for orientation -1.
			Vector2 muzzleWorldRelative = _tmpVec2h2.set(_offset).add(_muzzle).add(_tmpVec2h4.set(_normal).scl(_muzzleShift));
			muzzleWorldRelative.scl(orientation,1);

			Vector2 bulletStartPosition = body().getWorldPoint(muzzleWorldRelative);
			
			// The normal plus a unit vector at the spread angle from the normal, then normalised. A longer normal makes the
			// same spread deflect less.
			Vector2 bulletDir = _tmpVec2h6.set(_normal);
			bulletDir.add(bulletDirection);
			bulletDir.scl(orientation,1);
			bulletDir.nor();
			// Uses the damaged speed, so velocity hits slow the bullets.
			Vector2 bulletVelocity = _tmpVec2h7.set(bulletDir).scl(_currentVelocity);
			bullet.fire(_tmpVec2h0.set(bulletStartPosition),bulletVelocity);
			
			double force = REACTION_MULTIPLIER*_velocity*_mass;			
			force /= timeStep;

			if(force > 0)
			{
				Vector2 impulseV = bulletDir.scl((float)-force);
				body().applyLinearImpulse(impulseV,bulletStartPosition,true);
			}
			
			_timeFromLastFiring = 0;
			_onShoot(bullet);
		}
	}
	
	protected void _onShoot(Bullet bullet) 
	{
		int orientation = parent().orientation();
		// Shake and knockback point opposite the facing: orientation 1 pushes the main body by
		// -_knockback in x.
		parent().world().Shake(_tmpVec2h1.set(-1*orientation,0),_shakePower,_shakeDuration);
		parent().mainBody().applyLinearImpulse(_tmpVec2h1.set(-_knockback*orientation,0));
		
		// Listeners run in registration order, after shake and knockback.
		for(IGunListener listener : _gunListener ) listener.OnShoot(bullet);
	}

	private float getRandomBulletSpread(float maxSpread) 
	{
		// The blend is clamped to [0,1]. A random whole number of degrees within half the spread
		// angle is then scaled by what precision leaves. Example: spread 10 gives -5..5, and
		// precision 0.25 caps the result at 3.75.
		if(maxSpread < 0)maxSpread = 0;
		maxSpread = (maxSpread>1 ? 1 :maxSpread);
		
		float randomBulletSpread = MathUtils.random((int)-(_bulletSpreadAngle/2),(int)(_bulletSpreadAngle/2));
		return  (1-maxSpread)*randomBulletSpread;
	}

	
	@Override
	public double status() 
	{
		if(_broken)
		{
			return 0;
		}
		// Each factor maps so full health gives 1. Undamaged gives 1.0; halved velocity makes vfac
		// 0.5, its term 1 - 0.5/0.5 = 0, and status 0.5.
		double ifac = _interval/_currentnInterval;
		double vfac = _currentVelocity/_velocity;
		double stat = (1-(1-ifac)/(DAMAGED_INTERVAL - 1) + (1-(1-vfac)/DAMAGED_VELOCITY))*0.5;
		return stat;
	}

	@Override
	public void repair() 
	{
		// The firing timer is left unchanged.
		_currentVelocity = _velocity;
		_currentnInterval = _interval;
		_broken = false;
	}
	
	public void setBulletMass(float mass) 
	{
		_mass = mass;
	}
	
	public void setBulletSize(float size) 
	{
		_size = size;
	}
	
	public void setBulletLifespan(float lifespan)
	{
		_lifespan = lifespan;
	}

	
	public void setMuzzle(Vector2 muzzle)
	{
		_muzzle.set(muzzle);
	}
	
	public void setOffset(Vector2 offset)
	{
		_offset.set(offset);
	}
	
	public Vector2 muzzle()
	{
		return _muzzle;
	}
	
	public void setNormal(Vector2 normal)
	{
		// Keeps the caller's vector itself, so later changes to it move the aim; setMuzzle copies
		// instead.
		_normal = normal;
	}

	public void setWorldNormal(Vector2 normal)
	{
		// Maps the muzzle and the muzzle plus the direction through the body and takes their
		// difference, giving the direction in body space. Needs the Box2D body.
		Vector2 muzelpos = body().b2body().getWorldPoint(new Vector2(_muzzle) );
		Vector2 dnormal = new Vector2(normal).add(muzelpos);
		dnormal = body().b2body().getLocalPoint(dnormal);
		_normal = new Vector2(new Vector2(dnormal).sub(_muzzle));
	}
	
	public Vector2 normal()
	{
		return _normal;
	}
	
	public void setBulletVelocity(float velocity)
	{
		_velocity = velocity;
		_currentVelocity = velocity;
	}
	
	public void setFiringInterval(float interval)
	{
		_interval = interval;
		_currentnInterval = interval;
	}
	
	public void setMuzzleShift(float shift)
	{
		_muzzleShift = shift;
	}
	
	public void setFiring(boolean firing)
	{
		_firing = firing;
	}
	
	public boolean firing()
	{
		return _firing;
	}
	
	public void setBulletSpreadAngle(float bulletSpreadAngle)
	{
		_bulletSpreadAngle = bulletSpreadAngle;
	}
	
	public void setPrecission(float precission)
	{
		_precission = precission;
	}

	public void setKnockback(float knockback)
	{
		_knockback = knockback;
	}
	
	public void setMovementPrecissionWeight(float movementPrecissionWeight)
	{
		// Clamped to [0,1], like setInfluence in the other systems.
		if(movementPrecissionWeight < 0)movementPrecissionWeight = 0;
		_movementPrecissionWeight = movementPrecissionWeight>1 ? 1 : movementPrecissionWeight;
	}
	
	public void addGunListener(IGunListener gunListener)
	{
		_gunListener.add(gunListener);
	}
	
	public void removeGunListener(IGunListener gunListener)
	{
		_gunListener.remove(gunListener);
	}
	
	public float interval()
	{
		return _interval;
	}
}
