/*
 * Uses the same pooling scheme for BulletHitEffect. Instances are built from the shared Assets
 * atlases, reset only rewinds the animation time, and free returns the instance to the pool that
 * created it.
 */
package com.alrador.entities;

import com.badlogic.gdx.utils.Pool;
import com.alrador.assets.Assets;

public class PooledHitEffect extends BulletHitEffect implements Pool.Poolable {
    private Pool<PooledHitEffect> _pool = null;

    public PooledHitEffect(PooledHitEffectPool pool) {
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
