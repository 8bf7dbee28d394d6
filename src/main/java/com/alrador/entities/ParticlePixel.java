/*
 * Extends Pixel with public per-particle state (speed, direction, lifetime and color ranges) that
 * other code reads and writes directly. All colors start as opaque white.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

public class ParticlePixel extends Pixel {
    public float _speedX = 0;
    public float _speedY = 0;
    public Vector2 _direction = null;
    public float _maxTime = 2;
    /**
     * Initialized from _maxTime, so the remaining time starts full at 2. PooledPixel.reset
     * restores these same defaults and must stay in step with this class.
     */
    public float _time = _maxTime;
    public Color _from_color_floor = null;
    public Color _to_color_floor = null;
    public Color _from_color = null;
    public Color _to_color = null;
    public float _startPosY = 0;

    public ParticlePixel(TextureAtlas imageTextureAtlas) {
        super(imageTextureAtlas);
        
        _direction = new Vector2();
        _from_color_floor = new Color(1, 1, 1, 1);
        _to_color_floor = new Color(1, 1, 1, 1);
        _from_color = new Color(1, 1, 1, 1);
        _to_color = new Color(1, 1, 1, 1);
    }

}
