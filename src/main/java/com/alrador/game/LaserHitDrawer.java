/*
 * Scene2d action that listens for laser hits and spawns pixel splashes at the latest hit position
 * at a fixed rate while the laser is hitting. OnHit and OnNotHit switch a flag, and act advances a
 * scaled clock, emitting a splash on each whole-number tick.
 */
package com.alrador.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.alrador.game.astroidlevel.ILaserListener;
import com.alrador.physicsystem.PhysicBody;

import java.util.ArrayList;
import java.util.List;

public class LaserHitDrawer extends Action implements ILaserListener {

    private List<Vector2> _hitPositions = new ArrayList<>();
    private Vector2 _currentHitPos = new Vector2();
    private float _interval = 5.0f;
    private float _time = 0.0f;
    private int _int_time = 0;
    private int _maxLength = 1;
    private boolean _hitted = false;

    private Level _level = null;
    private Color _color = new Color();
    private int _width = 0;
    private int _height = 0;
    private int _count = 0;

    public LaserHitDrawer(Level l, Color color, int width, int height, int count) {
        _level = l;
        _color.set(color);
        _width = width;
        _height = height;
        _count = count;
    }

    public LaserHitDrawer(Level l, int width, int height, int count) {
        this(l, Color.WHITE, width, height, count);
    }

    @Override
    public void OnHit(PhysicBody body, float x, float y) {
        _hitted = true;
        _currentHitPos.set(x, y);
    }

    @Override
    public void OnNotHit() {
        _hitted = false;
    }

    @Override
    public boolean act(final float dt) {
        // With _interval at 5, the integer part of _time changes about five times per second; at
        // 60 fps that is every 12 frames. Returning false keeps the action running indefinitely.
        _time += dt * _interval;
        if ((int) _time != _int_time) {
            _int_time = (int) _time;
            if (_hitted) {
                AddHitPos(_currentHitPos.x, _currentHitPos.y);
            }
        }
        return false;
    }

    private void AddHitPos(float x, float y) {
        // The position history is kept only when _maxLength exceeds 1, and the oldest entry is
        // dropped once the list is full.
        if (_maxLength > 1) {
            if (_hitPositions.size() >= _maxLength) {
                _hitPositions.remove(0);
            }

            _hitPositions.add(new Vector2(x, y));
        }

        _level.CreatePixelSplash(x, y, _width, _height, _color, _count);
    }

}
