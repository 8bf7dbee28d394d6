/*
 * Pool that creates PooledContactInfo objects bound to itself, so each one can free itself. The
 * no-argument constructor uses libGDX Pool's defaults.
 */
package com.alrador.game;

import com.badlogic.gdx.utils.Pool;

public class PooledContactInfoPool extends Pool<PooledContactInfo>
{

	PooledContactInfoPool(int initialCapacity, int max)
	{
		super(initialCapacity, max);
	}

	PooledContactInfoPool()
	{
		super();
	}

	public PooledContactInfoPool(int initialCapacity)
	{
		super(initialCapacity);
	}

	@Override
	protected PooledContactInfo newObject()
	{
		return new PooledContactInfo(this);
	}

}
