/*
 * A pool that creates a new PooledBeamEffect bound to itself whenever obtain finds no free
 * instance. The constructors only pass capacity limits through to Pool.
 */
package com.alrador.entities;

import com.badlogic.gdx.utils.Pool;

public class PooledBeamEffectPool extends Pool<PooledBeamEffect> {
     
    PooledBeamEffectPool(int initialCapacity, int max) {
        super(initialCapacity, max);
    }

    public PooledBeamEffectPool(int initialCapacity) {
        super(initialCapacity);
    }

    PooledBeamEffectPool() { }

    @Override
    protected PooledBeamEffect newObject() {
        return new PooledBeamEffect(this);
    }
}
