/*
 * Pool that builds every PooledCookieObject from the same Cookie, colours and TextureAtlas given
 * to its constructor, passing those references to each object.
 */
package com.alrador.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;
import com.alrador.cookiesystem.Cookie;

public class PooledCookieObjectPool extends Pool<PooledCookieObject>
{

	private Cookie _cookie = null;
	private TextureAtlas _textureAtlas = null;
	private Color _startColor = null;
	private Color _endColor = null;

	/**
	 * Leaves the cookie, both colours and the atlas null, so every object this pool creates
	 * receives null for all four.
	 */
	public PooledCookieObjectPool(int initialCapacity)
	{
		super(initialCapacity);
	}

	public PooledCookieObjectPool(int initialCapacity, Cookie cookie,
			Color startColor, Color endColor, TextureAtlas atlas)
	{
		super(initialCapacity);

		_cookie = cookie;
		_textureAtlas = atlas;

		_startColor = startColor;
		_endColor = endColor;

	}

	PooledCookieObjectPool(int initialCapacity, int max, Cookie cookie,
			Color startColor, Color endColor, TextureAtlas atlas)
	{
		super(initialCapacity, max);

		_cookie = cookie;
		_textureAtlas = atlas;

		_startColor = startColor;
		_endColor = endColor;

	}

	/**
	 * Uses libGDX Pool's default capacity with the given cookie, colours and atlas.
	 */
	public PooledCookieObjectPool(Cookie cookie, Color startColor,
			Color endColor, TextureAtlas atlas)
	{
		_cookie = cookie;
		_textureAtlas = atlas;

		_startColor = startColor;
		_endColor = endColor;

	}

	@Override
	protected PooledCookieObject newObject()
	{
		// Colour order matters here: _startColor goes to the fromColor parameter and _endColor
		// goes to toColor.
		return new PooledCookieObject(this, _cookie, _startColor, _endColor, _textureAtlas);
	}

}
