/*
 * A HoloBrick that carries a time pair and two colors for other code to use, and returns itself to
 * its pool with free().
 */
package com.alrador.game.astroidlevel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;

public class PooledHoloBrick extends HoloBrick implements Pool.Poolable
{
    private Pool<PooledHoloBrick> _pool = null;
    public float _maxTime;
    public float _time;
    public Color _from_color = new Color();
    public Color _to_color = new Color();

    public PooledHoloBrick(PooledHoloBrickPool pool )
    {
        super();
        _pool = pool;
    }

    public void reset()
    {
        // libGDX's Pool.free calls reset, so a returned brick gets time 1 and two white colors; a
        // newly built brick is not reset and starts at zero.
        _maxTime = 1.0f;
        _time = _maxTime;
        _from_color.set( 1.0f, 1.0f, 1.0f, 1.0f );
        _to_color.set( 1.0f, 1.0f, 1.0f, 1.0f );
    }

    public void free()
    {
        _pool.free(this);
    }
}
