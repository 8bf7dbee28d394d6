/*
 * A pooled MineExplosionEffect whose frames come from the shared Assets atlases. reset rewinds the
 * animation, so a reused explosion plays from its first frame, and free returns the instance to
 * its pool.
 */
package com.alrador.entities;

import com.badlogic.gdx.utils.Pool;
import com.alrador.assets.Assets;

public class PooledMineExplosionEffect extends MineExplosionEffect implements Pool.Poolable {
    private Pool<PooledMineExplosionEffect> _pool = null;

    public PooledMineExplosionEffect(PooledMineExplosionEffectPool pool) {
        super(
            Assets.GetInstance().GetImageTextureAtlas(), 
            Assets.GetInstance().GetJointAtlas());
        _pool = pool;
    }

    @Override
    public void reset() {
        ResetStateTime();
    }

    public void free() {
        _pool.free(this);
    }
}
