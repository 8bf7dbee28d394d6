/*
 * Text actor recycled through a libGDX Pool. It carries public speed, direction, timing, colour
 * and scale fields for whatever animates it. reset() restores their defaults when the pool takes
 * the actor back, and free() returns it to the pool that created it.
 */
package com.alrador.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.alrador.assets.Assets;
import com.alrador.ui.TextActor;

public class PooledTextActor extends TextActor implements Pool.Poolable
{
	/**
	 * Set by the constructor; free() hands this actor back to it.
	 */
	private Pool<PooledTextActor> _pool = null;
	
	public float _speed = 0f;
	public Vector2 _direction = null;
	public float _maxTime = 2.0f;
	public float _time = _maxTime;
	public Color _from_color = null;
	public Color _to_color = null;
	public float _from_scale = 1.0f;
	public float _to_scale = 1.0f;
	
	public PooledTextActor(PooledTextActorPool pool)
	{
		super(Assets.GetInstance().GetBitmapFont());
		
		_pool = pool;
		// Allocated once here, so reset() refills these objects with set() instead of replacing
		// them.
		_direction = new Vector2();
		_from_color = new Color();
		_to_color = new Color();
	}
	@Override
	public void reset()
	{
		this.setText("");
		_speed = 0;
		_direction.set(0, 0);
		_maxTime = 2.0f;
		_time = _maxTime;
		_from_scale = 1.0f;
		_to_scale = 1.0f;
		_from_color.set(1.0f, 1.0f, 1.0f, 1.0f);
		_to_color.set(1.0f, 1.0f, 1.0f, 1.0f);
	}
	
	public void free()
	{
		_pool.free(this);
	}
}
