/*
 * Creates asteroid objects that share one level and one texture atlas, with body paths cycling
 * through numbered types. The counter moves only when newObject builds a new object, so reusing a
 * freed object leaves it unchanged.
 */
package com.alrador.game.astroidlevel;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;
import com.alrador.game.Level;

public class PooledAstroidPool extends Pool<PooledAstroidObject> {
    public int _astroidTyp = 0; //pooled astroid type
    public int _maxAstroidTyps = 1;
    public TextureAtlas _textureAtlas = null;
    private Level _pWorld = null;

    PooledAstroidPool(int initial, int max, Level pWorld, TextureAtlas textureAtlas)
    {
        super(initial, max);
        _pWorld = pWorld;
        _textureAtlas = textureAtlas;
    }

    public PooledAstroidPool(int initial, Level pWorld, TextureAtlas textureAtlas )
    {
        super(initial);
        _pWorld = pWorld;
        _textureAtlas = textureAtlas;
    }

    @Override
    protected PooledAstroidObject newObject() {
        String path = "bodies/" + _pWorld.uri() + "/astroid" + _astroidTyp + ".body";
        String name = "astroid" + _astroidTyp;
        // With _maxAstroidTyps 3, new objects use astroid0, astroid1, astroid2, then astroid0
        // again; a value of 0 throws ArithmeticException, and both public fields can be changed
        // between obtains.
        _astroidTyp = (_astroidTyp+1)%_maxAstroidTyps;
        return new PooledAstroidObject( this, _pWorld, path, name, _textureAtlas );
    }
}
