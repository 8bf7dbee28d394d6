package com.alrador.actions;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Copies the body position and angle onto the actor every frame and never finishes.
 */
public class PhysicsAction extends Action
{
	private Body _body;
	public float _angleOffset = 0;
	public boolean _autoCenter = false;
	
	public PhysicsAction( Body body )
	{
		_body = body;
	}

	@Override
	public boolean act( float delta )
	{			
		if( _body != null )
		{
			//Set position from Physics Engine's world
			Vector2 pos = _body.getPosition();
			// In radians; it is converted to degrees before _angleOffset, which is in degrees, is
			// added.
			float angleZ = _body.getAngle();
			
			float x = pos.x;
			float y = pos.y;
			
			// Treats the body position as the actor centre: width 64 at x 100 gives actor x 68.
			if( _autoCenter )
			{
				x -=  getActor().getWidth() / 2.0f;
				y -=  getActor().getHeight() / 2.0f;
			}
			
			getActor().setPosition( x, y );
			
			// Set the rotation from the physics engine
	    	// Note that the rotation angle is in radians - it
	    	// needs to be converted to degrees.
			getActor().setRotation( _angleOffset + angleZ * MathUtils.radiansToDegrees );
		}
		
		return false;
	}
}
