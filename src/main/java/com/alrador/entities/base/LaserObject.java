/*
 * Draws a laser beam as a rotated LaserRenderer that follows a Laser each frame. act first hands
 * the laser its drawable reach, then measures the distance from the laser origin to its hit point.
 * setLength turns that distance into a fill fraction. Last, act rotates the offset to the sprite's
 * corner by the laser angle, so the beam pivots on the laser origin.
 */
package com.alrador.entities.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Transform;
import com.alrador.game.astroidlevel.Laser;
import com.alrador.render.LaserRenderer;

public class LaserObject extends LaserRenderer {

	private Laser _laser = null;
	private int _width;
	private int _height;
	
	/**
	 * Only the band between 0.2 and 0.8 of the sprite height counts as beam length; act places 1 -
	 * 0.8 of the height below the laser origin.
	 */
	private float _minLaserLength = 0.2f;
	private float _maxLaserLength = 0.8f;
	
	public LaserObject(Laser laser, Color color, int width, int height, float dimension) {
		super(width, height, color);
		_laser = laser;
		_width = width;
		_height = height;

		setX(laser.getX());
		setY(laser.getY());
		
		SetDimension(dimension);
	}

	public LaserObject(Laser laser, int width, int height){
		this(laser, Color.WHITE, width, height);
	}
	
	public LaserObject(Laser laser, int width, int height, float dimension){
		this(laser, Color.WHITE, width, height, dimension);
	}

	public LaserObject(Laser laser, Color color, int width, int height) {
		this(laser, color, width, height, 1f);
		
		_laser = laser;
		_width = width;
		_height = height;

		setX(laser.getX());
		setY(laser.getY());
	}

	/**
	 * A 100-high sprite gives (0.8 - 0.2) * 100 = 60 units of reach.
	 */
	public float getLength() {
		return (_maxLaserLength - _minLaserLength)* _height;
	}

	public void setLength(float length) {
		// Converts a distance to a fraction of that reach; with reach 60, a hit 30 away sets 0.5.
		SetValue(1f / getLength() * length);
	}

	@Override
	public void act(float delta) {

		_laser.setLength(getLength());

		Vector2 hp = _laser.getHitPoint();
		// With no hit point the length stays 0, so the beam is drawn empty.
		float length = 0f;
		if (hp != null) {
			length = new Vector2(hp).sub(_laser.getX(), _laser.getY()).len();
		}
		setLength(length);
		
		float angle = _laser.getRotation();
		
		// _width / 2 is integer division, so a 5-wide beam is offset by 2, not 2.5.
		float laserhalfWidth = _width / 2;
		float halfheight = (1f-_maxLaserLength) * _height;
		
		// rotate the origin offset by the laser angle (degrees to radians)
		Transform trans = new Transform();
		trans.setRotation(-angle * MathUtils.degreesToRadians);
		Vector2 offsetOriginPos = trans.mul(new Vector2(-laserhalfWidth, -halfheight));
		offsetOriginPos.add(_laser.getX(), _laser.getY());
		
		setX(offsetOriginPos.x);
		setY(offsetOriginPos.y);
		
		setRotation(-angle);
		
		super.act(delta);
	}

	public void DrawDebug(ShapeRenderer shapeRenderer, BitmapFont font, SpriteBatch batch) {
	}

	public Laser getLaser() {
		return _laser;
	}

}
