/*
 * A wall built as a kinematic physics body from a rectangle, rotation, pivot and up-axis flag
 * given at construction. The constructors only store these values, and no body exists until create
 * is called. A rectangle with zero width or height produces no body at all.
 */
package com.alrador.objects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.alrador.game.Level;
import com.alrador.physicsystem.BodyProvider;
import com.alrador.physicsystem.Common;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicalObject;

public class BrickWall extends PhysicalObject
{
	private Rectangle _rect = new Rectangle();
	private float _rotation = 0.0f;
	private boolean _upY = false;
	private float _pivotX = 0.0f;
	private float _pivotY = 0.0f;
	
	
	public BrickWall(
			Level level, 
			float x,
			float y, 
			float width, 
			float height, 
			float rotation,
			boolean upY,
			float pivotX, 
			float pivotY)
	{
		super(level);
		
		_rect.set(x, y, width, height);
		_rotation = rotation;
		_upY = upY;
		_pivotX = pivotX;
		_pivotY = pivotY;
		
		setName("Base");
	}
	
	
	public BrickWall(
			Level level, 
			Rectangle rect, 
			float rotation,
			boolean upY,
			float pivotX, 
			float pivotY)
	{
		// Copies the rectangle's fields, so later changes to the caller's Rectangle do not move
		// the wall.
		this(level, rect.x, rect.y, rect.width, rect.height, rotation, upY, pivotX, pivotY);
	}

	
	public void create()
	{
		if(_rect.width == 0 || _rect.height == 0) return;
		
		// The map category and mask are set on the object before the body is built from the stored
		// geometry.
		setLayer(Common.CATEGORY_MAP, Common.MASK_MAP);
		
		PhysicBody mainBody = BodyProvider.createPhysicalObject(
				_rect,
				_rotation, 
				_pivotX, 
				_pivotY, 
				_upY, 
				BodyDef.BodyType.KinematicBody,
				0.1f,
				0.0f,
				1.0f);
		
		mainBody.setName("BrickWall");
		
		addBody(mainBody, BodyRendered1);
		setMainBody(mainBody);
		
		mainBody.create(world());
		setMainBody(mainBody);
	}

}
