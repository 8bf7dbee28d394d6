/*
 * Stores a plain position, rotation and per-axis scale for a world object, with no physics behind
 * them. Scale starts at 0 on both axes.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.math.Vector2;
import com.alrador.game.Level;

public class MoveableObject extends WorldObject {
	public MoveableObject(Level level) {
		super(level);
	}

	public void __destroy() {
		super.__destroy();
	}

	public void setRotation(float degree) {
		_rotation = degree;
	}

	public float getRotation() {
		return _rotation;
	}

	public void setPosition(float x, float y) {
		_x = x;
		_y = y;
	}

	public void setPosition(Vector2 pos) {
		setPosition(pos.x, pos.y);
	}

	/**
	 * Returns the same reused vector on every call, so callers must copy it before calling again.
	 */
	public Vector2 position() {
		return _tmpVec0.set(_x, _y);
	}

	public void setX(float x) {
		_x = x;
	}

	public void setY(float y) {
		_y = y;
	}

	public float getX() {
		return _x;
	}

	public float getY() {
		return _y;
	}

	public void setScaleX(float scaleX) {
		_scaleX = scaleX;
	}

	public void setScaleY(float scaleY) {
		_scaleY = scaleY;
	}

	public float getScaleX() {
		return _scaleX;
	}

	public float getScaleY() {
		return _scaleY;
	}

	private float _x = 0;
	private float _y = 0;
	private float _rotation = 0;
	private float _scaleX = 0;
	private float _scaleY = 0;

	private Vector2 _tmpVec0 = new Vector2();
}
