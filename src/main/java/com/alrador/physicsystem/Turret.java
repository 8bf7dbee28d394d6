/*
 * Aims a gun at the player's machine and fires when aligned. Each simulate call looks for the
 * player within 1000 units of the muzzle, sets a desired angle measured from +y toward +x, turns
 * the current angle toward it by at most _rotationSpeed radians per second, and gives the gun its
 * new direction and firing flag. damage adds up hits to the capacity, then marks the turret
 * broken, stops the gun and makes simulate return at once. Without a gun set, simulate does
 * nothing.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.math.Vector2;

public class Turret extends System 
{
	public Turret( Machine i_pParent, String name )
	{
		super( i_pParent, name );
		
	}

	
	@Override
	public void simulate( double i_fTimeSinceLastFrame )
	{
		if ( _pGun == null || _broken ) 
			return;
		
		
		boolean l_bFiring = false;
		
		Vector2 l_v2EnemyPosition = getEnemyPos();
		
		if ( l_v2EnemyPosition != null )
		{
			
			if ( _pGun != null && _pGun.body() != null && _pGun.body().b2body() != null )
			{
				Vector2 muzzle = _pGun.body().b2body().getWorldPoint( new Vector2( _pGun.muzzle() ) );
				
				// atan2(dx, dy) measures from +y toward +x: a target directly to the right gives
				// π/2, one directly above gives 0.
				_desiredGunAngle = (float) Math.atan2( l_v2EnemyPosition.x - muzzle.x, l_v2EnemyPosition.y - muzzle.y );
			}
			
			// Fires only within 0.20 rad of the aim and when |angle| lies strictly between the min
			// and max limits.
			if ( Math.abs( _desiredGunAngle - _currentAngle ) < 0.20 )
				if ( Math.abs( _currentAngle ) > _minAngle && Math.abs( _currentAngle ) < _maxAngle )
					l_bFiring = true;
		}
		
		
		double l_fAmountToTurn = _desiredGunAngle - _currentAngle;
		
		// Example: 1 rad/s and a 0.016 s frame allow 0.016 rad, so a 0.5 rad gap shrinks by that
		// much, while a 0.01 rad gap snaps straight to the target.
		double l_fMaxTurn = _rotationSpeed * i_fTimeSinceLastFrame;
		
		if ( Math.abs( l_fAmountToTurn ) < l_fMaxTurn )
		{
			_currentAngle = _desiredGunAngle;
		}else
		{
			if ( l_fAmountToTurn < 0 )
				_currentAngle -= l_fMaxTurn;
			else
				_currentAngle += l_fMaxTurn;
		}
		
		// (sin, cos) matches the +y-based angle, so an angle of π/2 gives the direction (1, 0).
		_pGun.setWorldNormal( new Vector2( (float) Math.sin( _currentAngle ), (float) Math.cos( _currentAngle ) ) );	
		_pGun.setFiring( l_bFiring );
	}
	
	
	@Override
	public void damage( double i_fDamagePoints )
	{
		if ( _broken )
			return;
		
		// Example: capacity 5000, 4900 received and a 300 hit give 5200, which is clamped to 5000
		// and marks the turret broken.
		if ( _damageReceived < damageCapacity() )
			_damageReceived += i_fDamagePoints;		
		
		if ( _damageReceived >= damageCapacity() )
		{
			_damageReceived = (float) damageCapacity();
			_broken = true;
			
			if ( _pGun != null )
				_pGun.setFiring( false );
		}
	}
	
	
	public void setGun( Gun i_pGun )
	{
		_pGun = i_pGun;
	}
	
	
	public void setMinAngle( float i_fRads )
	{
		_minAngle = i_fRads;
	}
	
	public void setMaxAngle( float i_fRads )
	{
		_maxAngle = i_fRads;
	}
	
	
	public float minAngle()
	{
		return _minAngle;
	}
	
	public float maxAngle()
	{
		return _maxAngle;
	}
	
	
	@Override 
	public double status()
	{
		// 2500 of 5000 received gives 0.5; a broken turret reports 0.
		return 1 - Math.min( 1, _damageReceived / damageCapacity() );
	}
	
	private Vector2 getEnemyPos()
	{
		Vector2 playerPosition = parent().world().playerMachine().position();
		
		if ( _pGun != null && _pGun.body() != null && _pGun.body().b2body() != null )
		{
			Vector2 v = _pGun.body().b2body().getWorldPoint( new Vector2( _pGun.muzzle() ) );

			// Out of range, this returns null, so the turret holds its aim and does not fire.
			if ( new Vector2( v ).sub( playerPosition ).len() <= 1000 ) return playerPosition;
		}
		
		
		return null;
	}
	
	public float currentAngleNormalized()
	{
		// Converts the +y-based angle to one measured from +x, so 0 becomes π/2.
		return (float) Math.PI / 2f - _currentAngle; 
	}
	
	public float currentAngle()
	{
		return _currentAngle; 
	}
	
		
	//---------------
	private float DEFAULT_ROTATION_SPEED = 1.f;

	//---------------
	private Gun _pGun = null;
	private float _minAngle;
	private float _maxAngle;
	
	private float _rotationSpeed = DEFAULT_ROTATION_SPEED;
	
	private float _desiredGunAngle = 0f;
	private float _currentAngle = 0f;
	
	
	private float _damageReceived = 0f;
	
	private boolean _broken = false;
}
