/*
 * Draws a rectangular wall as a grid of tiles, choosing for each cell one of 16 texture regions by
 * the outer edges the cell touches. When a physics body is attached, act copies the body's
 * position and angle onto the actor each frame. Draw then lays out the tile grid from the actor's
 * position, size and rotation, turning each cell's offset by that rotation.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.physicsystem.PhysicBody;

public class BrickWallObject extends Actor {

	private TextureRegion[] _textureRegions = null;
	private float _tilesize = 16;
	private float _offsetX = 0;
	private float _offsetY = 0;
	
	Transform _transform = new Transform();
	Vector2 _vec0 = new Vector2();
	Vector2 _vec1 = new Vector2();
	
	public PhysicBody _body = null;
	
	public BrickWallObject(TextureRegion[] textureRegions, float tileSize) {
		_tilesize = tileSize;

		init(textureRegions);
	}
	
	public BrickWallObject(TextureRegion[] textureRegions, float tileSize, PhysicBody body) {
		this(textureRegions, tileSize);
		
		_body = body;
	}
	
	private boolean init(TextureRegion[] textureRegions) {
		// Arrays of any other length are not kept, which leaves _textureRegions null, so draw
		// renders nothing.
		if(textureRegions.length != 16) return false;
		
		_textureRegions = textureRegions;
		
		return true;
	}
	
	@Override
	public void act(float delta) {
		if(_body != null) {
			Vector2 pos = _body.position();
			float angle = _body.angle();//rad
			// No method in this class changes the offsets from 0, so the actor is placed exactly
			// at the body position.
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
		
		// Cell counts are truncated. Height 40 with tile size 16 gives 2 rows, each drawn 20 high,
		// so the tiles stretch to fill the actor. A side shorter than one tile gives no cells.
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
		// The cell offset is rotated about (0, 0) with no translation, so the cells turn with the
		// actor around its position.
		_vec1 = _transform.mul(_vec0.set(left, top));
		
		
		batch.draw(region, getX() + _vec1.x, (getY() + _vec1.y), getOriginX(), getOriginY(), getWidth() / column, getHeight() / row, getScaleX(), getScaleY(), getRotation());
	}
}
	}

		// picks the tile variant from the wall edges the cell lies on
		private int getObstacleValue(int y, int x, int rows, int cols) {
		
			int value = 0;
			
			//up
			int index = y - 1;
			// The edge weights are up 4, left 8, down 1 and right 2, so the index spans 0 to 15.
			// The top-left cell of a 3 by 3 wall gets 12, and a wall of one cell gets 15.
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
