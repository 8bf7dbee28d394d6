/*
 * A ContactInfo that can be pooled. free returns it to the pool that created it, and reset is
 * empty, so fields keep their last values on reuse.
 */
package com.alrador.game;

import com.badlogic.gdx.utils.Pool;
import com.alrador.physicsystem.ContactInfo;

public class PooledContactInfo extends ContactInfo implements Pool.Poolable
{
	private Pool<PooledContactInfo> _pool = null;

	public PooledContactInfo(PooledContactInfoPool pool)
	{
		_pool = pool;
	}

	@Override
	public void reset() {

	}

	public void free() {
		_pool.free(this);
	}

}
