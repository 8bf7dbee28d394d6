/*
 * An ImageActor that a libGDX Pool can recycle. reset is empty, so a reused actor keeps its last
 * state, and free returns it to its pool.
 */
package com.alrador.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;
import com.alrador.render.ImageActor;

public class PooledImageActor extends ImageActor implements Pool.Poolable
{
	private Pool<PooledImageActor> _pool = null;

	public PooledImageActor(PooledImageActorPool pool, String image, TextureAtlas atlas)
	{
		super(image, atlas);

		_pool = pool;
	}

	@Override
	public void reset()
	{

	}

	public void free()
	{
		_pool.free(this);
	}

}
