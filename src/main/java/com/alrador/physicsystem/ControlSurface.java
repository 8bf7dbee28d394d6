/*
 * A movable aerodynamic surface of a Machine whose deflection _currentValue stays within
 * [_currentMinValue, _currentMaxValue]. aerodynamicForce reads the body angle and velocity and
 * takes the sine of the surface-to-flow angle. calculateForce turns that sine and the speed into
 * drag and lift in the surface frame, and the result is rotated into world coordinates. Damage
 * narrows the deflection range from a random side; repair restores [-1, 1] and the lift
 * coefficient. destroy freezes the surface at its current deflection with no lift.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class ControlSurface extends Surface
{
	public boolean _enableAirDensity = false;

	protected Vector2 calculateForce(double velocity, double commandedAngle)
	{
		// Density stays 1 unless _enableAirDensity samples the environment at the body position.
		double density = 1.0f;
		
		if( _enableAirDensity )		
		{
			Vector2 pos = new Vector2(body().b2body().getPosition());
			
			density = parent().world().environment().relativeDensity(pos);
		}
		
		// Density 1 and speed 10 give pressure -100. Drag blends the horizontal coefficient at
		// sine 0 with the vertical one at sine ±1.
		double dPressure = -density * velocity * velocity;
		
		double dLiftVal = _currentLift * dPressure * commandedAngle;
		double dDragVal = dPressure * (_currentDragH + (_currentDragV - _currentDragH) * commandedAngle * commandedAngle);

		return new Vector2((float) dDragVal, (float) dLiftVal);
	}
	
	protected Vector2 aerodynamicForce()
	{
		Vector2 rVec = new Vector2();

		if(body() == null || body().b2body() == null)
			return rVec;

		Body b2body = body().b2body();

		// get current body rotation
		double dAngle = b2body.getAngle();

		// current velocity vector
		Vector2 vec = b2body.getLinearVelocity();

		// get length -> speed
		double dVelocity = vec.len();

		// get force angle
		double dForceAngle = Math.atan2(vec.y, vec.x);

		// calculate control surface angle closed to flow direction
		double offset = (_currentValue * _step + _inclination) * parent().orientation();
		
		double dControlAngle = offset + dAngle - dForceAngle;

		// E.g. an angle of π/6 gives 0.5, so lift uses 0.5 and drag blends with 0.25.
		dControlAngle = 1.0f * Math.sin(dControlAngle);

		Vector2 f = calculateForce(dVelocity, dControlAngle);

		// Equivalent to rotating (drag, -lift) by the body angle.
		rVec = new Vector2((float) (f.x * Math.cos(dAngle) + f.y * Math.sin(dAngle)),
						(float) (f.x * Math.sin(dAngle) - f.y * Math.cos(dAngle)));

		return rVec;
	}
		
	public ControlSurface(Machine parent,String name)
	{
		super(parent, name);

		_dragCoeffV = 0;
		_dragCoeffH = 0;
		_currentDragV = 0;
		_currentDragH = 0;
		_inclination = 0.0;
	}
	
	@Override
	public void damage(double value)
	{
		// Capacity 100 and damage 20 give 0.2: the maximum falls from 1 to 0.8, or the minimum
		// rises from -1 to -0.8. Neither bound crosses the other, and the deflection is pulled
		// back into range.
		double dPer = value / damageCapacity();
		
		if(MathUtils.randomBoolean())
		{
			_currentMaxValue = Math.max(_currentMaxValue -dPer, _currentMinValue);
			
			if(_currentValue > _currentMaxValue)
				_currentValue = _currentMaxValue;
		}
		else
		{
			_currentMinValue = Math.min(_currentMinValue+dPer,_currentMaxValue);
			
			if(_currentValue < _currentMinValue)
				_currentValue = _currentMinValue;
		}
	}
	
	@Override
	public double status()
	{
		// Half the deflection range: 1 for [-1, 1] and 0 once the range has collapsed.
		return ((_currentMaxValue-_currentMinValue)/2);
	}
	
	@Override
	public void repair()
	{
		_currentMaxValue = 1.0f;
		_currentMinValue = -1.0f;
		_currentLift = _liftCoeff;
	}
	
	@Override
	public void destroy()
	{
		_currentMaxValue = _currentMinValue = _currentValue;
		_currentLift = 0.0f;
	}

	public void setCurrentValue(double value)
	{
		// Clamps into the current range; e.g. 0.9 becomes 0.8 when the maximum is 0.8.
		if(value > _currentMaxValue)
			_currentValue = _currentMaxValue;
		else if(value < _currentMinValue)
			_currentValue = _currentMinValue;
		else
			_currentValue = value;
	}
	
	public double angle()
	{
		// Deflection in step units; e.g. value 0.5 with step 0.3 gives 0.15.
		return _currentValue*_step;
	}
	
	public double value()
	{
		return _currentValue;
	}
	
	public void setStep(double value)
	{
		_step = value;
	}
	
	public void drawDebug(ShapeRenderer shapeRenderer, BitmapFont font, SpriteBatch spriteBatch)
	{
		Vector2 force = new Vector2(aerodynamicForce()).scl(0.002f);
		Vector2 pos = body().position();
		
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.setColor(Color.GREEN);
		shapeRenderer.line(pos.x, pos.y, pos.x + force.x, pos.y + force.y);
		shapeRenderer.end();
	}
	
	protected double _currentValue = 0.0;
	protected double _currentMinValue = -1.0;
	protected double _currentMaxValue = 1.0;
	protected double _step;
}
