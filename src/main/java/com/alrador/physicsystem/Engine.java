/*
 * A thruster system on a Machine body. thrustForce shapes the throttle with the tween equation and
 * multiplies it by the current max thrust and the relative density at the body. It points that
 * force along _normal rotated by the body angle. simulate applies ten times this force, scaled by
 * influence, at the body position. Damage lowers the current max thrust in proportion to the max
 * thrust; repair restores it, destroy zeroes it, and status reports the remaining fraction.
 */
package com.alrador.physicsystem;

import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Transform;

public class Engine extends System
{	
	public Engine(Machine parent, String name, Vector2 normal)
	{
		// Max thrust 0, so this engine produces no force until setMaxThrust is called.
		this(parent,name,0, normal);
	}
	
	public Engine(Machine parent,String name, double maxThrust)
	{
		this(parent, name, maxThrust, new Vector2(1.0f,0.0f));
	}
	
	public Engine(Machine parent,String name)
	{
		this(parent, name,0, new Vector2(1.0f,0.0f));
	}
	
	public Engine(Machine parent,String name,double maxThrust, Vector2 normal)
	{
		super(parent, name);
		
		setMaxThrust(maxThrust);
		_throttle = 0.0f;
		
		_normal = normal;
	}
	
	public void setTweenEquation(TweenEquation value)
	{
		_tweenEquation = value;
	}
	
	private Vector2 thrustForce()
	{
		if( (body().b2body() == null) || body().isDisconnected())
			return new Vector2();
		
		double dAngle = body().angle();

		Vector2 pos = body().position();
		
		// With the linear equation, throttle 0.5 and current max 200 give 100; relative density
		// 0.8 then gives 80.
		double dThr = _tweenEquation.compute((float)_throttle) * _currentMaxThrust;
		
		double dRelativeDensity = 1.0f;
		
		dRelativeDensity = parent().world().environment().relativeDensity( new Vector2(pos.x, pos.y) );
			
		// get plane vector
		Transform trf = new Transform();
		trf.setRotation((float)dAngle);
		
		// The transform has a zero position, so mul only rotates the scaled normal by the body
		// angle.
		return trf.mul(new Vector2(_normal).scl((float)(dThr*dRelativeDensity)));
	}
	
	@Override
	public void damage(double damage) 
	{
		// Max 100, capacity 50 and damage 10 remove 20; the result never goes below 0.
		_currentMaxThrust -= _maxThrust * (damage / damageCapacity());
		
		if(_currentMaxThrust < 0)
			_currentMaxThrust = 0;
	}
	
	@Override
	public void simulate(double elapsedTime)
	{
		if( body() == null)
			return;
		
		if(body().b2body() == null) 
			return;
		
		Vector2 pos = body().b2body().getPosition();
		
		Vector2 force = thrustForce();
		
		// Force times 10 times influence, applied at the body origin with wake set to true.
		body().applyForce(new Vector2(force.x,force.y).scl(10.0f).scl(_influence), pos, true);
	}

	@Override
	public double status()
	{
		return (_currentMaxThrust / _maxThrust);
	}

	@Override
	public void repair()
	{
		_currentMaxThrust = _maxThrust;
	}
	
	@Override
	public void destroy() 
	{
		_currentMaxThrust = 0;
	}
	
	public void setThrottle(double value)
	{
		// Throttle is clamped to [0, 1] before the tween equation sees it.
		if(value < 0.0)
			_throttle = 0.0;
		else if(value > 1.0)
			_throttle = 1.0;
		else
			_throttle = value;
	}
	
	public double throttle()
	{
		return _throttle;
	}
	
	public void setMaxThrust(double thrust)
	{
		_maxThrust = thrust;
		_currentMaxThrust = thrust;
	}

	public void drawDebug(ShapeRenderer shapeRenderer, BitmapFont font, SpriteBatch spriteBatch)
	{
		if(body() == null)
			return;
		
		if(body().b2body() == null)
			return;
		
		// Draws the force without the factor 10 or influence, shortened to 2% for display.
		Vector2 force = new Vector2(thrustForce()).scl(0.02f);
		Vector2 pos = body().position();
		
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.setColor(Color.RED);
		shapeRenderer.line(pos.x, pos.y, pos.x + force.x, pos.y + force.y);
		shapeRenderer.end();
	}
	
	public void setInfluence(float influence)
	{
		// Influence is clamped to [0, 1]; 0 disables the applied force.
		if(influence < 0.0f)
			influence = 0.0f;
		
		if(influence > 1.0f)
			influence = 1.0f;
		
		_influence = influence;
	}
	
	private double _throttle;
	private double _currentMaxThrust = 0;
	private double _maxThrust = 0;
	private Vector2 _normal = new Vector2(1,0);
	private TweenEquation _tweenEquation = Linear.INOUT;
	private float _influence = 1.0f;
}
