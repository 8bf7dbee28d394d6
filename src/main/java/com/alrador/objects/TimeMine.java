/*
 * Places a fixed-rotation mine body from shared assets and runs a countdown in simulate. When the
 * countdown passes its limit, the mine removes itself from the level, once.
 */
package com.alrador.objects;

import com.alrador.assets.Assets;
import com.alrador.game.Level;
import com.alrador.physicsystem.BodyProvider;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicalObject;
import com.alrador.utils.polygon2D.Box2DData;

public class TimeMine extends PhysicalObject
{
	/**
	 * Starts at 1 and is clamped at _maxTime; at _speed 1 it explodes just over 4 seconds after
	 * creation.
	 */
	private float _time = 1;
	private float _speed = 1;
	private float _maxTime = 5;
	private boolean _exploded = false;
	
	public TimeMine(Level level, float x, float y, float angle)
	{
		super(level);
		PhysicBody body = BodyProvider.createBody((Box2DData) Assets.GetInstance().get("bodies/standard/mine.body"), Assets.GetInstance().GetImageTextureAtlas(), Assets.GetInstance().GetConvexHullAtlas(), Assets.GetInstance().GetConcaveHullAtlas());
		body.setPosition(x,y);
		body.setAngle(angle);
		body.setFixedRotation(true);
	
		addBody(body,BodyRendered1);
		setMainBody(body);
		
		body.create(level);
	}
	
	@Override
	public void simulate(double delta)
	{
		super.simulate(delta);
		_time += delta*_speed;
		
		if(_time > _maxTime)
		{
			// Clamping leaves _time above the limit again on the next step, so _exploded is what
			// keeps the explosion to a single run.
			_time = _maxTime;
			if(!_exploded)
			{
				_exploded = true;
				_onExplode();
			}
		}
	}


	private void _onExplode()
	{
		this.removeSelf();
		
	}
	public float frameRate()
	{
		// Drops from 1 toward 0.2 as _time grows from 1 to 5.
		return 1.0f/(_time);
	}
	public boolean exploded()
	{
		return _exploded;
	}

	
}
