/*
 * A CoinObject that a libGDX Pool can recycle. Each one wraps a new GOLD Coin for the given level,
 * and free hands it back to its pool.
 */
package com.alrador.game;

import com.badlogic.gdx.utils.Pool;
import com.alrador.coin.CoinObject;
import com.alrador.objects.Coin;

public class PooledCoinObject extends CoinObject implements Pool.Poolable
{
	private Pool<PooledCoinObject> _pool = null;

	public PooledCoinObject(PooledCoinPool pool, Level level)
	{
		super(new Coin(level, Coin.CoinType.GOLD), null);
		_pool = pool;

	}

	/**
	 * Empty, so a reused object keeps the state it had when freed.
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
