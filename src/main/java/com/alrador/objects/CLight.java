/*
 * Creates a single PhysicBody named "Light" at the given point on layer 1 and registers it for
 * rendering. The constructor calls create itself, so the body is in the world as soon as the
 * object exists.
 */
package com.alrador.objects;

import com.alrador.game.Level;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.physicsystem.PhysicalObject;

public class CLight extends PhysicalObject
{
	private final float LIGHT_DISTANCE = 128.0f;
	private final int RAYS_PER_BALL = 16;

	
	private float _x;
	private float _y;
	
	
	
	
    public CLight(Level level, float x, float y)
    {
    super(level);

	_x = x;
	_y = y;
	
	setName("Base");
	
	create();
    }
	
	
	
    
    
	public void create()
	{
		setLayer((short)1);
		
		PhysicBody mainBody = new PhysicBody();
		mainBody.setName("Light");
		mainBody.setPosition(_x, _y);
				
		addBody(mainBody, BodyRendered1);
		setMainBody(mainBody);
		mainBody.create(world());
	}	
	
	
	
	public void setColor(float r, float g, float b, float a)
	{
	}	

	
	
	public void setDirection(float x)
	{
	}
}
