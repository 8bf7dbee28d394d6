/*
 * Pool that creates PooledDirectionArrows bound to itself, so each can free itself. Two of its
 * constructors are package-private.
 */
package com.alrador.game;

import com.badlogic.gdx.utils.Pool;

public class PooledDirectionArrowPool extends Pool<PooledDirectionArrow>
{
	PooledDirectionArrowPool(int initialCapacity, int max)
	{
		super(initialCapacity, max);
	}

	PooledDirectionArrowPool()
	{
		super();
	}

	public PooledDirectionArrowPool(int initialCapacity)
	{
		super(initialCapacity);
	}

	@Override
	protected PooledDirectionArrow newObject()
	{
		return new PooledDirectionArrow(this);
	}

}
