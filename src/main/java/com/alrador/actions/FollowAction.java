/*
 * Steers a point toward a target a little each frame, reading and writing positions through an
 * IProxy so any object can be moved. act bends the current heading toward the target in MoveTo,
 * then advances the source along the heading by _speed; with no target, nothing moves.
 */
package com.alrador.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;

public class FollowAction extends Action {

    public boolean _disable = false;
    private Vector2 _tmpVec0 = new Vector2(0,0);
    private Vector2 _tmpVec1 = new Vector2(0,0);
    private Vector2 _direction = new Vector2(0, 0);
    private float _turnRate = 0.05f;
    private float _speed = 1.0f;

    public IProxy _proxy = null;

    public FollowAction(IProxy proxy) {
        _proxy = proxy;
    }

    public void setTurnRate(float turnRate) {
        _turnRate = turnRate;
    }

    public void setSpeed(float speed) {
        _speed = speed;
    }

    @Override
    public boolean act(float delta) {
        if (_disable) {
            return false;
        }
        Vector2 position = _proxy.GetSourcePosition();
        Vector2 target = _proxy.GetTargetPosition();
        if (target != null) {
            MoveTo(target, position, _turnRate, delta);
            // The step is _speed units per act call whatever delta is, and the vector passed to
            // SetSourcePosition is a reused field, so the proxy should copy it.
            _proxy.SetSourcePosition(_tmpVec0.set(position).add(_tmpVec1.set(_direction).scl(_speed)));
        }

        return false;
    }

    private void MoveTo(Vector2 e, Vector2 c, float turnRate, float delta) {
        float vx = (e.x - c.x);
        float vy = (e.y - c.y);
        float dist = (float) Math.sqrt(vx * vx + vy * vy);
        if (dist == 0) {
            return;
        }

        // Adds turnRate of the unit vector toward the target to the heading and renormalizes:
        // heading (1,0) with the target straight up and turnRate 0.05 becomes about (0.999,
        // 0.050). From the initial zero heading, the first call points straight at the target.
        float xx = _direction.x + (vx * turnRate) / dist;
        float yy = _direction.y + (turnRate * vy) / dist;

        float d = (float) Math.sqrt(xx * xx + yy * yy);
        _direction.set(xx / d, yy / d);
        _direction.nor();
    }

    public Vector2 getTargetPosition() {
        if (_proxy == null) {
            return null;
        }
        return _proxy.GetTargetPosition();
    }

    public Vector2 getSourcePosition() {
        if (_proxy == null) {
            return null;
        }
        return _proxy.GetSourcePosition();
    }

    public static interface IProxy {
        public Vector2 GetTargetPosition();

        public Vector2 GetSourcePosition();

        public void SetSourcePosition(Vector2 vec);
    }
}
