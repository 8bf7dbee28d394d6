/*
 * Base for surfaces that turn the machine's motion into an aerodynamic force each frame. simulate
 * takes a world-space force from aerodynamicForce, scales it by the influence value and applies it
 * at _position converted from body-local to world coordinates. aerodynamicForce passes the speed
 * and the sine of the angle between surface and velocity to the subclass's calculateForce, then
 * rotates the result by the body angle. The coefficient setters store both a base and a current
 * value.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.math.Vector2;

public abstract class Surface extends System
{
	protected Vector2 _position;
	protected double _liftCoeff;
	protected double _dragCoeffV;
	protected double _dragCoeffH;
	protected double _currentLift;
	protected double _currentDragV;
	protected double _currentDragH;
	protected double _inclination;
	protected double _length;
	protected double _width;
	private float _influence;
	public  boolean _enableTurnDrop;
	
	//------
	
	public Surface( Machine i_pParent, String name )
	{
		super( i_pParent, name );
		
		_position = new Vector2();
		_influence = 1f;
		_enableTurnDrop = false;		
	}
	
	@Override
	public void simulate( double i_fTimeSinceLastFrame )
	{
		// Without a body or a Box2D body there is nothing to push, so the frame is skipped.
		if ( body() == null || body().b2body() == null )
			return;
		
		Vector2 l_FinalForce = new Vector2(aerodynamicForce());
		
		// _position is body-local; a copy is passed so the stored vector is not changed.
		Vector2 worldForcePoint = body().b2body().getWorldPoint( new Vector2( _position ) );
		
		
		body().applyForce( new Vector2( l_FinalForce ).scl( _influence ).scl( 1f ), worldForcePoint, true );
	
		
	}
	
	
	@Override
	public void damage( double i_fDamagePoints )
	{
		
	}
	
	public void setLiftCoeff( double i_dLiftCoefficient )
	{
		_liftCoeff = i_dLiftCoefficient;
		// Also resets the current lift to the new base value; the drag setters below do the same.
		_currentLift = _liftCoeff;
	}
	
	public void setDragCoeffV( double i_dVerticalDragCoefficient )
	{
		_dragCoeffV = i_dVerticalDragCoefficient;
		_currentDragV = _dragCoeffV;
	}
	
	public void setDragCoeffH( double i_dHorizontalDragCoefficient )
	{
		_dragCoeffH = i_dHorizontalDragCoefficient;
		_currentDragH = _dragCoeffH;
	}
	
	public void setLength( double i_dSurfaceLength )
	{
		_length = i_dSurfaceLength;
	}
	
	public void setWidth( double i_dSurfaceWidth )
	{
		_width = i_dSurfaceWidth;
	}
	
	public void setInclination( double i_dInclinationAngle )
	{
		_inclination = i_dInclinationAngle;
	}
	
	public void setPosition( Vector2 i_v2Position )
	{
		// Keeps the caller's vector itself, so later changes to it move the force point.
		_position = i_v2Position;
	}
	
	protected Vector2 aerodynamicForce()
	{
		Vector2 forceResult = new Vector2();
		
		if ( body() == null || body().b2body() == null )
			return forceResult;
			
		
		double l_dCurrentAirplaneAngleRad = body().b2body().getAngle();		
		
		double l_fVelocity = body().getLinearVelocity().len();
		
		double l_angle  = Math.atan2( body().getLinearVelocity().y, body().getLinearVelocity().x );
			
		
		// Angle of attack is inclination times parent orientation, plus body angle, minus velocity
		// heading. Example: inclination 0.1, orientation 1, body angle 0 and motion along +x give
		// sin(0.1) ≈ 0.0998. At zero velocity atan2(0, 0) is 0.
		Vector2 result = calculateForce( l_fVelocity, Math.sin( _inclination * parent().orientation() + l_dCurrentAirplaneAngleRad - l_angle ) );
		
		
		// rotate the local force into world space
		Vector2 worldVec = new Vector2(
				(float)(  result.x * Math.cos( l_dCurrentAirplaneAngleRad ) + result.y * Math.sin( l_dCurrentAirplaneAngleRad ) ),
				(float)(  result.x * Math.sin( l_dCurrentAirplaneAngleRad ) - result.y * Math.cos( l_dCurrentAirplaneAngleRad ) ) );
		
		
		// The transform also flips the local y axis: at body angle 0 a local force (x, y) comes
		// out as (x, -y).
		return worldVec;
	}
	
	protected abstract Vector2 calculateForce( double velocity, double angle );
	
	public void setInfluence( float i_fInfluenceValue )
	{
		if ( i_fInfluenceValue < 0 )
			i_fInfluenceValue = 0;
		
		// Clamps to [0, 1]: -2 becomes 0 and 3 becomes 1.
		_influence = i_fInfluenceValue > 1 ? 1 : i_fInfluenceValue;
	}
}
