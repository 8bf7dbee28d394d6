/*
 * A kinematic wall built like BrickWall, but with its rectangle raised by its height and placed on
 * layer 2. The constructors only record the geometry. create builds, registers and wakes the body,
 * and does nothing for a zero width or height.
 */
package com.alrador.objects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.alrador.game.Level;
import com.alrador.physicsystem.BodyProvider;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicalObject;

public class BrickWall_notneeded extends PhysicalObject
{
	private Rectangle _rect = new Rectangle();
	private float _rotation = 0.0f;
	private boolean _upY = false;
	private float _pivotX = 0.0f;
	private float _pivotY = 0.0f;
	
	
	public BrickWall_notneeded(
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
		
		// y is shifted up by height before storing: y 20 with height 8 stores 28.
		_rect.set(x, y + height, width, height);
		_rotation = rotation;
		_upY = upY;
		_pivotX = pivotX;
		_pivotY = pivotY;
		
		setName("Base");
	}
	
	
	public BrickWall_notneeded(
			Level level, 
			Rectangle rect, 
			float rotation,
			boolean upY,
			float pivotX, 
			float pivotY)
	{
		this(level, rect.x, rect.y, rect.width, rect.height, rotation, upY, pivotX, pivotY);
	}

	
	/**
	 * Returns the horizontal centre at the stored y. Example: x 10, width 40, y 20 and height 8
	 * give (30, 28). A new Vector2 is allocated on each call.
	 */
	public Vector2 getXCenter()
	{
		return new Vector2(_rect.x + _rect.width / 2.0f, _rect.y);
	}
	
	
	public void create()
	{
		if(_rect.width == 0 || _rect.height == 0) return;
		
		setLayer((short)2);
		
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
		mainBody.wakeUp();
	}

}
