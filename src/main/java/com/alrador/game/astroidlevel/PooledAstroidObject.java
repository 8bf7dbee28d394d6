/*
 * An AstroidObject that wraps a newly built Astroid and returns itself to its pool with free().
 * reset() is empty, so state from an earlier use carries over when the pool hands the object out
 * again.
 */
package com.alrador.game.astroidlevel;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;
import com.alrador.entities.astroid.AstroidObject;
import com.alrador.game.Level;

public class PooledAstroidObject extends AstroidObject implements Pool.Poolable {
    private Pool<PooledAstroidObject> _pool = null;

    public PooledAstroidObject(PooledAstroidPool pool, Level level, String path, String name, TextureAtlas atlas )
    {
        super(new Astroid(level, path ),name,atlas);

        _pool = pool;
    }

    @Override
    public void reset() {

    }

    public void free()
    {
        _pool.free(this);
    }
}
