/*
 * A DirectionArrow with a timer and two colours that a libGDX Pool can recycle.
 */
package com.alrador.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;
import com.alrador.entities.DirectionArrow;

public class PooledDirectionArrow extends DirectionArrow implements Pool.Poolable
{
	public float _maxTime;
	public float _time;

	private Pool<PooledDirectionArrow> _pool = null;

	public Color _from_color = new Color();
	public Color _to_color = new Color();

	public PooledDirectionArrow(PooledDirectionArrowPool pool)
	{
		_pool = pool;
	}

	/**
	 * libGDX's Pool calls this when the arrow is freed, setting _maxTime and _time to 1.0 and both
	 * colours to opaque white. A freshly created arrow has not been reset, so its times start at 0
	 * until it is first freed.
	 */
	@Override
	public void reset()
	{
		_maxTime = 1.0f;
		_time = _maxTime;

		_from_color.set(1.0f, 1.0f, 1.0f, 1.0f);
		_to_color.set(1.0f, 1.0f, 1.0f, 1.0f);

	}

	public void free()
	{
		_pool.free(this);
	}

}
