/*
 * Creates PooledHitEffect instances tied to this pool when obtain has none free. The capacity
 * arguments go straight to Pool.
 */
package com.alrador.entities;

import com.badlogic.gdx.utils.Pool;

public class PooledHitEffectPool extends Pool<PooledHitEffect> {
     
    PooledHitEffectPool(int initialCapacity, int max) {
        super(initialCapacity, max);
    }

    public PooledHitEffectPool(int initialCapacity) {
        super(initialCapacity);
    }

    PooledHitEffectPool() { }

    @Override
    protected PooledHitEffect newObject() {
        return new PooledHitEffect(this);
    }
}
