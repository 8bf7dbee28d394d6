/*
 * Pool that creates PooledCoinObjects for one Level and keeps the TextureAtlas in a public field.
 */
package com.alrador.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;

public class PooledCoinPool extends Pool<PooledCoinObject>
{

	private Level _pWorld;
	public int _astroidTyp = 0;
	public int _maxAstroidTyps = 12;
	public TextureAtlas _textureAtlas = null;

	PooledCoinPool(int initialCapacity, int max, Level world,
			TextureAtlas textureAtlas)
	{
		super(initialCapacity, max);

		this._pWorld = world;
		_textureAtlas = textureAtlas;
	}

	public PooledCoinPool(int initialCapacity, Level world,
			TextureAtlas textureAtlas)
	{
		super(initialCapacity);
		this._pWorld = world;

		_textureAtlas = textureAtlas;
	}

	@Override
	protected PooledCoinObject newObject()
	{
		// _astroidTyp advances on every new object and wraps modulo _maxAstroidTyps; with 12 it
		// goes 0, 1 and so on to 11, then back to 0.
		String astroid = "astroid" + _astroidTyp; 
		_astroidTyp++;
		_astroidTyp = _astroidTyp % _maxAstroidTyps;

		return new PooledCoinObject(this, this._pWorld);
	}

}
