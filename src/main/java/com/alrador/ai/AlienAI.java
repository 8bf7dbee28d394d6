package com.alrador.ai;

import com.badlogic.gdx.math.Vector2;
import com.alrador.objects.Alien;
import com.alrador.objects.Wall;
import com.alrador.physicsystem.ContactInfo;
import com.alrador.physicsystem.IContactListener;
import com.alrador.physicsystem.ISimulationAction;

/**
 * Walks an alien sideways at a constant speed and turns it around whenever it touches a Wall.
 */
public class AlienAI implements ISimulationAction
{
	// The alien object
	private Alien _alien = null;
	// Move speed
	private float _moveSpeed = 60f;
	// Direction: -1=left | 1=right
	private int _dir = -1;
	// Move jump height
	private float _moveJumpHeight = 800f;
	
	// Internal jump height timer
	private float _jumpHeightTimer = 0.0f;
	// Jump manipulation speed
	private float _jumpHeightSpeed = 8.0f;
	
	/**
	 * Constructor
	 * @param alien the alien object
	 */
	public AlienAI(Alien alien)
	{
		// setup alien
		_alien = alien;
		
		// Add alien listener
		_alien.AddContactListener(new IContactListener() {
			@Override
			public void beginContact(ContactInfo info)
			{
				// turn around on wall contact
				if(info.SecondPhysicalObject() instanceof Wall)
				{
					// get normal
					Vector2 normal = info.GetGlobalNormal();
					// The sign of the normal's x picks the new direction. A normal of exactly 0 in
					// x, from a floor or ceiling contact, leaves the direction unchanged.
					if(normal.x < 0.0f)
					{
						_dir = 1;
					}
					else if(normal.x > 0.0f)
					{
						_dir = -1;
					}
				}
			}

			@Override
			public void endContact(ContactInfo info)
			{
				
			}
		});	
	}
	
	@Override
	public void simulate(float deltaTime)
	{
		// Only the x velocity is overwritten each step, for example 60 * -1 = -60 when moving
		// left.
		_alien.mainBody().setLinearVelocityX(_moveSpeed*_dir);
	}
	
	/**
	 * Set the move direction
	 * @param direction negative for left, positive for right, zero keeps the current direction
	 */
	public void setDirection(int direction)
	{
		if(direction<0)
			_dir = -1;
		else if(direction>0)
			_dir = 1;
	}
}
