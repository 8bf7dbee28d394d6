/*
 * Keeps a scene2d Group glued to a PhysicBody and can draw one TextureRegion under its children.
 * Every constructor chains down to the region-based one. That constructor sets bounds from the
 * region, stores the offsets and places the group once. act then repeats updatePosition each frame
 * before acting the children. The offset is the local point that sits on the body position and
 * serves as the rotation origin.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicalObject;

public class Tile extends Group {
	
	public PhysicBody _body;

	private float _offsetX = 0f;
	private float _offsetY = 0f;
	
	private TextureRegion _textureRegion;
	private int _orientation = 1;
	
	public Tile(PhysicBody body, TextureRegion textureRegion, float offsetX, float offsetY, boolean centerOffsets) {
		
		_body = body;
		_textureRegion = textureRegion;
		
		if (_textureRegion != null) {
			setBounds(0, 0, _textureRegion.getRegionWidth(), _textureRegion.getRegionHeight());
		}
		
		// A null region leaves the bounds unset and ignores centerOffsets. Half sizes use int
		// division: a 15 by 10 region adds 7 and 5 to the offsets.
		if (centerOffsets && _textureRegion != null) {
			setOffset(
					offsetX + (_textureRegion.getRegionWidth() / 2),
					offsetY + (_textureRegion.getRegionHeight() / 2));
		} else {
			setOffset(offsetX, offsetY);
		}
		updatePosition();
	}

	public Tile(
			PhysicBody body) {
		// No region, so this tile only follows the body and draws its children.
		this(
				body,
				(TextureRegion)null);
	}
	
	public Tile(
		PhysicBody body,
		String atlasKey,
		TextureAtlas atlas) {
		
		this(
				body,
				atlasKey,
				atlas,
				0,
				0,
				false);
	}
	
	public Tile(
		PhysicBody body,
		String atlasKey,
		TextureAtlas atlas,
		boolean centerOffsets) {
		
		this(
				body,
				atlasKey,
				atlas,
				0,
				0,
				centerOffsets);
	}
	
	public Tile(
		PhysicBody body,
		String atlasKey,
		TextureAtlas atlas,
		float offsetX,
		float offsetY) {
		
		// TextureAtlas.findRegion returns null for an unknown key, which gives a tile with no
		// region.
		this(
				body,
				atlas.findRegion(atlasKey),
				offsetX,
				offsetY,
				false);
	}
	
	public Tile(
		PhysicBody body,
		String atlasKey,
		TextureAtlas atlas,
		float offsetX,
		float offsetY,
		boolean centerOffsets) {
		
		this(
				body,
				atlas.findRegion(atlasKey),
				offsetX,
				offsetY,
				centerOffsets);
	}
	
	public Tile(
		PhysicBody body,
		TextureRegion textureRegion) {
		
		this(
				body,
				textureRegion,
				0,
				0,
				false);
	}
	
	public Tile(
		PhysicalObject physicalObject) {
	
		this(physicalObject.mainBody());
	}
	
	public Tile(
		PhysicalObject physicalObject,
		String atlasKey,
		TextureAtlas atlas) {
	
		this(physicalObject.mainBody(), atlasKey, atlas);
	}

	public Tile(
		PhysicalObject physicalObject,
		String atlasKey,
		TextureAtlas atlas,
		boolean centerOffsets) {
	
		this(physicalObject.mainBody(), atlasKey, atlas, centerOffsets);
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
			// Example: a body at (100, 50) with offset (8, 8) puts the group at (92, 42) with
			// origin (8, 8). The origin then lands on the body, and rotation pivots there. The
			// body angle is in radians, hence the conversion.
			float x = pos.x - _offsetX;
			float y = pos.y;
			
			setOrigin(_offsetX, _offsetY);
			setPosition(x, y - _offsetY);
			
			setRotation(angle * MathUtils.radiansToDegrees);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Drawn with this group's own position, origin, size, scale and rotation, before
		// super.draw, so children render on top.
		if (_textureRegion != null) {
			batch.draw(
				_textureRegion,
				getX(),
				getY(),
				getOriginX(),
				getOriginY(),
				getWidth(),
				getHeight(),
				getScaleX(),
				getScaleY(),
				getRotation());
		}
		super.draw(batch, parentAlpha);
	}
	
	public PhysicBody body() {
		return _body;
	}

	public void flip() {
		
		// A body marked _disconnected keeps its current orientation.
		if (_body._disconnected) {
			return;
		}
		
		_orientation *= -1;
		
		switch (_orientation) {
		case 1:
			setScaleY(1);
			setRotation(0);
			break;
		// scaleY -1 plus a 180-degree rotation equals scaleX -1, a horizontal mirror.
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
	
	/**
	 * Only the drawn region changes; width and height stay as the constructor set them.
	 */
	public void setTextureRegion(TextureRegion textureRegion) {
		_textureRegion = textureRegion;
	}
}
