/*
 * Animates a loading indicator made of a Ring and an optional textured plane that circles the
 * group's centre. Each act() advances _angle, places the plane on a circle of _radius around the
 * centre (shifted by _posOffset) and passes the same angle to the ring. setRadius sizes the ring
 * at 1.9 times the orbit radius. Callers can turn off the automatic advance and set the angle
 * directly with setAngle or setAngleByValue.
 */
package com.alrador.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.assets.Assets;
import com.alrador.render.Ring;

public class Loading extends Group 
{
	/**
	 * Stays null when the constructor gets bPlane false, which is why act() checks it before
	 * positioning.
	 */
	private Actor _plane = null;
	private float _radius = 100.0f;
	private float _rotationSpeed = 100.0f; //degrees per seconds
	private float _angle = 0.0f;
	/**
	 * Added to _angle to get the plane's rotation, so at angle 0 the plane is turned 90 degrees.
	 */
	private float _angleOffset = 90.0f;
	/**
	 * Moves the orbit centre away from the group's own centre; set through setOffset.
	 */
	private Vector2 _posOffset = new Vector2();
	private Ring _ring = null;
	private boolean _autoRotate = true;
	
	public Loading(Color color, boolean bPlane)
	{
		_ring = new Ring(color);
		_ring.setInvert(-1);
		_ring.setRotation(180);
		// Must come after the ring is created, because setRadius also resizes the ring.
		setRadius(_radius);
        addActor(_ring);
        if(bPlane)
        {
        	final TextureAtlas textureAtlas = Assets.GetInstance().GetImageTextureAtlas();
        	final TextureRegion textureRegion = textureAtlas.findRegion("bumblebee");
            _plane = new Actor()
            {
               @Override
               public void draw(Batch batch, float parentAlpha) 
               {
            	   // Draws with origin, scale and rotation so the rotation that act() sets turns
            	   // the sprite about the origin set below.
            	   batch.draw(textureRegion, 
            			   getX(), 
            			   getY(), 
            			   getOriginX(),
            			   getOriginY(),
                    	   getWidth(), 
                    	   getHeight() ,
                    	   getScaleX(), 
                    	   getScaleY(), 
                    	   getRotation());
               }
            };
        	// Sized to the region's pixel size; x and y are overwritten on every act().
        	_plane.setBounds(0, 0, textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
            
        	// rotate around the bottom center of the plane
        	_plane.setOrigin(_plane.getWidth()/2, _plane.getHeight());

            addActor(_plane);
        }
	}

	
	public Loading()
	{
		this(Color.RED, true);
	}
	
	public Loading(boolean bPlane)
	{
		this(Color.RED, bPlane);
	}
	
	public Loading(Color color)
	{
		this(color, true);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
	}

	@Override
	public void act(float delta)
	{
		if(_autoRotate)
		{
			// Advances by speed times frame time. For example, 100 degrees per second over a 0.016
			// s frame adds 1.6 degrees. Once past 360 the angle restarts at 0 rather than keeping
			// the excess.
			_angle += _rotationSpeed * delta;
			if(_angle> 360)
			{
				_angle = 0;
			}
		}
		// Point on the circle at _angle: with _radius 100 and _angle 90, dx is 0 and dy is 100, so
		// the plane sits straight above the centre and is rotated to 180.
		float dx = (float)Math.cos(_angle * MathUtils.degreesToRadians) * _radius;
		float dy = (float)Math.sin(_angle * MathUtils.degreesToRadians) * _radius;
		
		float objCenterX = _posOffset.x + this.getWidth() / 2;
		float objCenterY = _posOffset.y + this.getHeight() / 2;
		
		if(_plane != null)
		{
			// Subtracting half the plane's size centres the sprite on the orbit point.
			_plane.setX( objCenterX - _plane.getWidth() / 2 + dx);
			_plane.setY( objCenterY - _plane.getHeight() / 2 + dy);
			_plane.setRotation(_angle + _angleOffset);
		}
		// The ring is centred on the same point, raised by 6 units, and gets the same angle as the
		// plane.
		_ring.setX(objCenterX - _ring.getWidth()/2);
		_ring.setY(objCenterY - _ring.getHeight()/2 + 6);
		_ring.setAngle(_angle);
		
		// Children act after this frame's positions are set.
		super.act(delta);
	}

	public void setRadius(float radius)
	{
		_radius = radius;
		// Ring radius and origin are both 1.9 times the orbit radius, so radius 100 gives a ring
		// radius of 190 with origin (190, 190).
		_ring.setRadius( _radius* 1.9f);
		_ring.setOrigin(_radius* 1.9f, _radius * 1.9f);
	}
	
	public void setOffset(float posX, float posY)
	{
		_posOffset.x = posX;
		_posOffset.y = posY;
	}
	
	public void setSpeed(float rotationSpeed)
	{ 
		_rotationSpeed = rotationSpeed;
	}
	
	public void setAngle(float angle)
	{
		_angle = angle;
	}
	
	/**
	 * Passing true turns the automatic advance off and false turns it on, because the stored flag
	 * is the negation.
	 */
	public void disableAutoRotate(boolean autoRotate)
	{
		_autoRotate = (!autoRotate);
	}
	
	/**
	 * Clamps the input to 0..1 and scales it to degrees, so 0.25 gives 90 and 1.5 gives 360. With
	 * auto-rotate on, the next act() keeps advancing from this angle.
	 */
	public void setAngleByValue(float radius)		
	{
		if(radius < 0f)
		{
			radius = 0f;
		}
		else if(radius > 1)
		{
			radius = 1;
		}
		
		_angle = radius * 360.0f;
	}
}
