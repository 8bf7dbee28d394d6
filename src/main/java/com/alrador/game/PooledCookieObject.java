/*
 * A CookieObject that a libGDX Pool can recycle. It is built from a cookie, a start and an end
 * colour and an atlas, and free returns it to its pool.
 */
package com.alrador.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;
import com.alrador.cookiesystem.Cookie;
import com.alrador.cookiesystem.CookieObject;

public class PooledCookieObject extends CookieObject implements Pool.Poolable
{
	private Pool<PooledCookieObject> _pool = null;

	public PooledCookieObject(PooledCookieObjectPool pool, Cookie cookie, Color fromColor,
			Color toColor, TextureAtlas atlas)
	{
		super(cookie, fromColor, toColor, atlas);

		_pool = pool;
	}

	/**
	 * Empty, so a recycled object keeps its state from its last use.
	 */
	@Override
	public void reset()
	{

	}

	public void free()
	{
		_pool.free(this);
	}

}
