/*
 * Steers a Box2D body on every act call, either along the body's own facing angle or along a
 * stored unit direction, at a stored speed, and can turn the body toward its heading or toward a
 * look-at point. Setters and public flags fill that state, act reads it and writes velocity or
 * transform to the body, and Save and Restore copy it to and from a single snapshot slot.
 */
package com.alrador.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Action;

public class MovementAction extends Action
{
	/**
	 * Unit length or zero after each setter, since each one normalizes; a zero vector stays zero
	 * under nor.
	 */
	private Vector2 _direction = new Vector2( 0.0f, 0.0f );
	private Vector2 _lookAt = new Vector2( 0.0f, 0.0f );
	private Vector2 _tmpDiff = new Vector2( 0.0f, 0.0f );
	
	private float _speed = 0.0f;
	
	public boolean _flyByBodyRotation = false;
	public boolean _enableAutoRotate = true;
	public boolean _enableRotateOnLookAt = false;
	public boolean _useVelocity = true;
	public float _rotationOffset = 0;
	public Vector2 _tmpVec0 = new Vector2(); 
	
	public boolean _pause = false;
	
	/*
	 * Saved data
	 */
	private Vector2 _save_direction = new Vector2( 0.0f, 0.0f );
	private Vector2 _save_lookAt = new Vector2( 0.0f, 0.0f );
	
	private float _save_speed = 0.0f;
	public boolean _save_flyByBodyRotation = false;
	public boolean _save_enableAutoRotate = true;
	public boolean _save_enableRotateOnLookAt = false;
	public boolean _save_useVelocity = true;
	public float _save_rotationOffset = 0;
	public boolean _save_pause = false;
	
	private Body _body;

	public MovementAction( Body body )
	{
		_body = body;
	}
		
	@Override
	public boolean act( float delta )
	{
		if( _pause )
			return false;
		
		if( _body != null )
		{
			if( _flyByBodyRotation )
			{
				//Since we move by the rotation angle,
				//the rotation angle is the direction
				//of the body. So adjusting the
				//rotation adjusts the direction
				//in which the body will move.
				float angle = _body.getAngle();
				Vector2 vel = _body.getPosition();
				
				//Convert angle (in radians) to direction vector
				float dirX = (float)Math.cos( angle - Math.PI / 2.0 );
				float dirY = (float)Math.sin( angle - Math.PI / 2.0 );
				
				// Otherwise the position jumps by direction times speed on each act call, whatever
				// the delta, and the angle is kept.
				if( _useVelocity )
					_body.setLinearVelocity( _tmpVec0.set( dirX, dirY ).scl( _speed ) );
				else
					_body.setTransform( _tmpVec0.set( dirX, dirY ).scl( _speed ).add( vel ), angle );
			}
			else
			{					
				//Direction still held. Keep moving
				_body.setLinearVelocity( _tmpVec0.set( _direction.x * _speed, _direction.y * _speed ) );
								
				// Automatically "look" towards 
				// direction we are heading
				if( _enableAutoRotate )
				{
					// angle() gives degrees counterclockwise from +x, e.g. (0,1) gives 90; the
					// offset is added in degrees before the radian conversion Box2D needs.
					float angle = _direction.angle();					
					Vector2 pos = _body.getPosition();
					_body.setTransform( pos, (float)Math.toRadians( angle + _rotationOffset ) );
				}
				// Rotate to point at the "lookAt" point.
				else if( _enableRotateOnLookAt )
				{
					// Measures from the actor's position, not the body's, and needs the action
					// attached to an actor; reached only with auto-rotate off.
					float dx =_lookAt.x - getActor().getX();
					float dy = _lookAt.y - getActor().getY();
					_tmpDiff.set( dx, dy );
					float angle = _tmpDiff.angle( );
					
					Vector2 pos = _body.getPosition();
					_body.setTransform( pos, (float)Math.toRadians( angle + _rotationOffset ) );
				}
			}
		}
		// False tells scene2d the action never completes, so it keeps running until removed.
		return false;
	}
	
	public void SetSpeed( float v )
	{
		_speed = v;
	}

	public void SetDirection( Vector2 v )
	{
		SetDirection( v.x, v.y );
	}
	
	public void SetDirection( float x, float y )
	{
		_direction.set( x, y );
		_direction.nor();
	}
	
	public void SetLookAt( float x, float y )
	{
		_lookAt.set( x, y );
	}
	
	public void SetLookAt( Vector2 v )
	{
		_lookAt.set( v );
	}
	
	public float GetSpeed()
	{
		return _speed;
	}
	
	public Vector2 GetDirection()
	{
		return _direction;
	}
	
	/**
	 * Only x is replaced and the pair renormalized, so from (0,1) SetDirectionX(1) leaves about
	 * (0.707, 0.707).
	 */
	public void SetDirectionX( float x )
	{
		_direction.x = x;
		_direction.nor();
	}
	
	public void SetDirectionY( float y )
	{
		_direction.y = y;
		_direction.nor();
	}
	
	public void Save()
	{
		_save_direction.set( _direction );
		_save_lookAt.set( _lookAt );
		_save_speed = _speed;
		_save_flyByBodyRotation = _flyByBodyRotation;
		_save_enableAutoRotate = _enableAutoRotate;
		_save_enableRotateOnLookAt = _enableRotateOnLookAt;
		_save_useVelocity = _useVelocity;
		_save_rotationOffset = _rotationOffset;
		_save_pause = _pause;
	}
	
	public void Restore()
	{
		_direction.set( _save_direction );
		_lookAt.set( _save_lookAt );
		_speed = _save_speed;
		_flyByBodyRotation = _save_flyByBodyRotation;
		_enableAutoRotate = _save_enableAutoRotate;
		_enableRotateOnLookAt = _save_enableRotateOnLookAt;
		_useVelocity = _save_useVelocity;
		_rotationOffset = _save_rotationOffset;
		_pause = _save_pause;
	}
}
