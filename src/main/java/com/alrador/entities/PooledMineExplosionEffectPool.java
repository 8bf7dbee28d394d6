/*
 * Supplies new PooledMineExplosionEffect instances, each holding a reference back to this pool,
 * whenever obtain has no freed one to hand out. The constructors forward capacity limits.
 */
package com.alrador.entities;

import com.badlogic.gdx.utils.Pool;

public class PooledMineExplosionEffectPool extends Pool<PooledMineExplosionEffect> {
     
    PooledMineExplosionEffectPool(int initialCapacity, int max) {
        super(initialCapacity, max);
    }

    public PooledMineExplosionEffectPool(int initialCapacity) {
        super(initialCapacity);
    }

    PooledMineExplosionEffectPool() { }

    @Override
    protected PooledMineExplosionEffect newObject() {
        return new PooledMineExplosionEffect(this);
    }
}
