/*
 * Holds child actors on a PhysicBody without drawing anything itself. Each act places the group at
 * the body position minus the offset, with the origin at the offset and the body angle as its
 * rotation. The one-argument constructor leaves the offset at (0, 0).
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.physicsystem.PhysicBody;

public class TileGroup extends Group {
	
	public PhysicBody _body;

	private float _offsetX = 0f;
	private float _offsetY = 0f;
	
	private int _orientation = 1;
	
	public TileGroup(PhysicBody body) {
		
		_body = body;
		updatePosition();
	}

	public TileGroup(PhysicBody body, float offsetX, float offsetY) {
		
		_body = body;
		// The offset is stored before the first updatePosition, so the initial placement already
		// uses it.
		setOffset(offsetX, offsetY);
		updatePosition();
	}
	
	@Override
	public void act(float delta) {
		updatePosition();
		
		super.act(delta);
	}
	
	private void updatePosition() {
		if (_body != null) {
			Vector2 pos = _body.position();
			float angle = _body.angle();
			float x = pos.x - _offsetX;
			float y = pos.y;
			
			setOrigin(_offsetX, _offsetY);
			setPosition(x, y - _offsetY);
			
			setRotation(angle * MathUtils.radiansToDegrees);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	public PhysicBody body() {
		return _body;
	}

	/**
	 * Returns when the body is _disconnected. Otherwise it toggles between the normal pose and
	 * scaleY -1 with a 180-degree rotation, which together mirror horizontally.
	 */
	public void flip() {
		if (_body._disconnected) {
			return;
		}
		
		_orientation *= -1;
		
		switch (_orientation) {
		case 1:
			setScaleY(1);
			setRotation(0);
			break;
		case -1:
			setScaleY(-1);
			setRotation(180);
			break;
		}
	}
	
	public void setOffset(float x, float y) {
		_offsetX = x;
		_offsetY = y;
	}
}
