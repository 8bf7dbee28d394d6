/*
 * Makes BeamEffect reusable through a libGDX Pool. The effect is built from the shared Assets
 * atlases, and reset rewinds its animation time and restores unit scale. free hands it back to its
 * owning pool, which calls reset.
 */
package com.alrador.entities;

import com.badlogic.gdx.utils.Pool;
import com.alrador.assets.Assets;

public class PooledBeamEffect extends BeamEffect implements Pool.Poolable {
    private Pool<PooledBeamEffect> _pool = null;

    public PooledBeamEffect(PooledBeamEffectPool pool) {
        super(
            Assets.GetInstance().GetImageTextureAtlas(), 
            Assets.GetInstance().GetJointAtlas());
        _pool = pool;
    }

    @Override
    public void reset() {
        ResetStateTime();
        setScale(1.0f);
    }

    public void free() {
        _pool.free(this);
    }
}
