package com.alrador.gui;

import com.badlogic.gdx.utils.Pool;

/**
 * Pool that gives each new actor a reference to itself, which lets PooledTextActor.free return the
 * actor to the right pool.
 */
public class PooledTextActorPool extends Pool<PooledTextActor>
{

    /**
     * Uses the base Pool's default capacity and limit.
     */
    PooledTextActorPool () {
    	
    }

    /** @param max The maximum number of free objects to store in this pool. */
    PooledTextActorPool (int initialCapacity, int max) {
            super(initialCapacity, max);
    }

    /** Creates a pool with the specified initial capacity and no maximum.
     * @param initialCapacity The initial size of the array supporting the pool. No objects are pre-allocated. */
    public PooledTextActorPool (int initialCapacity) {
            super(initialCapacity);
    }
    
    @Override
    protected PooledTextActor newObject () {
            return new PooledTextActor(this);
    }
	
}
