/*
 * A pooled tile that creates its own Tube from a body file and remembers the pool that made it, so
 * free() hands it back there; reset() clears nothing, so state carries over between uses.
 */
package com.alrador.game.tubesandbirdslevel;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;
import com.alrador.game.Level;

public class PooledTubesBlockObject extends TubesAndBirdsLevelBlockObject implements Pool.Poolable {
		
private Pool<PooledTubesBlockObject> _pool = null;
	
	public PooledTubesBlockObject(PooledTubesBlockPool pool, Level pWorld, String bodyPath, String name, TextureAtlas pTextureAtlas) {
		super(new Tube(pWorld, bodyPath), name, pTextureAtlas);
		_pool = pool;
	}
	
	public void free() {
		_pool.free(PooledTubesBlockObject.this);
	}

	@Override
	public void reset() {
	}
}
