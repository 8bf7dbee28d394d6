/*
 * Renders a wall as a grid of tiles, each cell taking one of 16 texture regions according to which
 * outer sides of the wall it lies on. An optional physics body drives the actor: act copies the
 * body's position and angle to it every frame. Draw places each cell at its rotated offset from
 * the actor position.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.physicsystem.PhysicBody;

public class BrickWallObject_notneeded extends Actor {

	private TextureRegion[] _textureRegions = null;
	private float _tilesize = 16;
	private float _offsetX = 0;
	private float _offsetY = 0;
	
	Transform _transform = new Transform();
	Vector2 _vec0 = new Vector2();
	Vector2 _vec1 = new Vector2();
	
	public PhysicBody _body = null;
	
	public BrickWallObject_notneeded(TextureRegion[] textureRegions, float tileSize) {
		_tilesize = tileSize;
		
		init(textureRegions);
	}
	
	public BrickWallObject_notneeded(TextureRegion[] textureRegions, float tileSize, PhysicBody body) {
		this(textureRegions, tileSize);
		
		_body = body;
	}
	
	private boolean init(TextureRegion[] textureRegions) {
		// Any length other than 16 is rejected and _textureRegions stays null, which makes draw
		// return at once.
		if(textureRegions.length != 16) return false;
		
		_textureRegions = textureRegions;
		
		return true;
	}
	
	@Override
	public void act(float delta) {
		if(_body != null) {
			Vector2 pos = _body.position();
			float angle = _body.angle();//rad
			// The offsets keep their initial 0 in this class, so the body position becomes the
			// actor position unchanged.
			float x = pos.x - _offsetX;
			float y = pos.y;
			setOrigin(_offsetX, _offsetY);
			setPosition(x, y - _offsetY);
			setRotation(angle * 57.29577951308232307f); //rad to deg
		}
		
		super.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(_textureRegions == null) return;
		
		// Counts are truncated and cells are stretched to fill. Width 50 with tile size 16 gives 3
		// columns, each 16.67 wide.
		int row = (int)(getHeight() / _tilesize);
		int column = (int)(getWidth() / _tilesize);
		for(int i = 0; i < row; i++) {
			for(int j = 0 ; j < column; j++) {
				int obstacleIndex = getObstacleValue(i, j, row, column);
				TextureRegion region = _textureRegions[obstacleIndex];
				
				float left = j * (getWidth() / column);
				float top = i * (getHeight() / row);
				
				float angle = getRotation();
				
				// rotate the tile offset by the actor rotation
				_transform.setPosition(_vec0.set(0, 0));
				_transform.setRotation(angle * MathUtils.degreesToRadians);
				// Subtracting the full height puts the grid below the actor position. With height
				// 32 and tile size 16, row 0 is offset by -32 and row 1 by -16, so when unrotated
				// the last row ends at getY().
				_vec1 = _transform.mul(_vec0.set(left, top - getHeight()));
				
				
				batch.draw(region, getX() + _vec1.x, (getY() + _vec1.y), getOriginX(), getOriginY(), getWidth() / column, getHeight() / row, getScaleX(), getScaleY(), getRotation());
			}
		}
	}
	
	// picks the tile variant from the wall edges the cell lies on
	private int getObstacleValue(int y, int x, int rows, int cols) {
		
		int value = 0;
		
		//up
		int index = y - 1;
		// The index sums up 4, left 8, down 1 and right 2, giving 0 to 15. A middle cell gets 0,
		// and the bottom-right corner gets 3.
		if(index < 0) value += 4 ;
		
		//left
		index = x - 1;
		if(index < 0) value += 4 * 2;
		
		//down
		index = y + 1;
		if(index >= rows) value += 1;
		
		//right
		index = x + 1;
		if(index >= cols) value += 2;
		
		return value;
		
		
		
	}
	
}
