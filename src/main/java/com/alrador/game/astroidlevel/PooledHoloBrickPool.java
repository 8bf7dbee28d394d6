/*
 * Creates PooledHoloBricks tied to this pool so they can free themselves back into it.
 */
package com.alrador.game.astroidlevel;

import com.badlogic.gdx.utils.Pool;

public class PooledHoloBrickPool extends Pool<PooledHoloBrick> {

    PooledHoloBrickPool(int initial, int max )
    {
        super(initial, max);
    }

    public PooledHoloBrickPool(int initial )
    {
        super(initial);
    }

    PooledHoloBrickPool()
    {
            // libGDX's no-arg Pool uses initial capacity 16 and no cap on kept free objects.
            super();
    }

    @Override
    protected PooledHoloBrick newObject() {
        return new PooledHoloBrick(this);
    }
}
