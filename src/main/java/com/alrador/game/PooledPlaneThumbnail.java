/*
 * A PlaneThumbnail with a timer and two colours that a libGDX Pool can recycle.
 */
package com.alrador.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;
import com.alrador.entities.plane.PlaneThumbnail;

public class PooledPlaneThumbnail extends PlaneThumbnail implements Pool.Poolable
{
	public float _maxTime;
	public float _time;

	private Pool<PooledPlaneThumbnail> _pool = null;

	public Color _from_color = new Color();
	public Color _to_color = new Color();

	public PooledPlaneThumbnail(PooledPlaneThumbnailPool pool, String textureRegion,
			float height, float width)
	{
		super(textureRegion, height, width);

		_pool = pool;

	}

	/**
	 * Runs when the thumbnail is freed into its pool, setting _maxTime and _time to 1.0 and both
	 * colours to opaque white. A newly created thumbnail has 0 for both times until its first
	 * free.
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
