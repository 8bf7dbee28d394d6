/*
 * A pooled ParticlePixel whose reset restores every particle field to the defaults set by
 * ParticlePixel's constructor. This means a reused particle keeps no speed, direction, lifetime or
 * color from its previous use. free returns it to its pool.
 */
package com.alrador.entities;

import com.badlogic.gdx.utils.Pool;
import com.alrador.assets.Assets;

public class PooledPixel extends ParticlePixel implements Pool.Poolable {
    private Pool<PooledPixel> _pool = null;

    public PooledPixel(PooledPixelPool pool) {
        super(Assets.GetInstance().GetImageTextureAtlas());
        _pool = pool;
    }

    @Override
    public void reset() {
        _speedX = 0;
        _speedY = 0;
        _direction.set(0, 0);
        _maxTime = 2;
        _time = _maxTime;
        _from_color_floor.set(1, 1, 1, 1);
        _to_color_floor.set(1, 1, 1, 1);
        _from_color.set(1, 1, 1, 1);
        _to_color.set(1, 1, 1, 1);
        _startPosY = 0;
    }

    public void free() {
        _pool.free(this);
    }
}
