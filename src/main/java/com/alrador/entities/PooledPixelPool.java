/*
 * Creates PooledPixel instances linked back to this pool when obtain finds none free. The
 * constructors pass capacity limits to Pool.
 */
package com.alrador.entities;

import com.badlogic.gdx.utils.Pool;

public class PooledPixelPool extends Pool<PooledPixel> {
     
    PooledPixelPool(int initialCapacity, int max) {
        super(initialCapacity, max);
    }

    public PooledPixelPool(int initialCapacity) {
        super(initialCapacity);
    }

    PooledPixelPool() { }

    @Override
    protected PooledPixel newObject() {
        return new PooledPixel(this);
    }
}
