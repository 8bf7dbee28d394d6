/*
 * Draws a shield as a rotated ShieldRenderer that follows a Shield. Each act reads the shield's
 * rotation and rotates the offset from the sprite's corner to its center by the negated angle. It
 * then adds the shield position, so the sprite stays centered on the shield while it turns, and
 * rotates the renderer by the same negated angle.
 */
package com.alrador.entities.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Transform;
import com.alrador.objects.Shield;
import com.alrador.render.ShieldRenderer;

public class ShieldObject extends ShieldRenderer {

	private Shield _shield = null;
	private int _width;
	private int _height;
	
	public ShieldObject(Shield shield, Color color, int width, int height, float dimension) {
		super(width, height, color);
		_shield = shield;
		_width = width;
		_height = height;

		setX(shield.getX());
		setY(shield.getY());
		
		SetDimension(dimension);
	}

	public ShieldObject(Shield laser, int width, int height){
		this(laser, Color.WHITE, width, height);
	}
	
	public ShieldObject(Shield laser, int width, int height, float dimension){
		this(laser, Color.WHITE, width, height, dimension);
	}

	public ShieldObject(Shield shield, Color color, int width, int height) {
		this(shield, color, width, height, 1f);
		
		_shield = shield;
		_width = width;
		_height = height;

		setX(shield.getX());
		setY(shield.getY());
	}

	@Override
	public void act(float delta) {
		
		float angle = _shield.getRotation();
		
		float laserhalfWidth = _width / 2;
		// Both halves use integer division, so odd sizes round down; a 21 by 11 sprite is offset
		// by (-10, -5) before rotation.
		float halfheight = _height / 2;
		
		// rotate the origin offset by the shield angle (degrees to radians)
		Transform trans = new Transform();
		trans.setRotation(-angle * MathUtils.degreesToRadians);
		// Transform.mul rotates the vector; at angle 90 the offset (-10, -5) becomes (-5, 10)
		// before the shield position is added.
		Vector2 offsetOriginPos = trans.mul(new Vector2(-laserhalfWidth, -halfheight));
		offsetOriginPos.add(_shield.getX(), _shield.getY());
		
		setX(offsetOriginPos.x);
		setY(offsetOriginPos.y);
		
		setRotation(-angle);
		
		super.act(delta);
	}

	public void DrawDebug(ShapeRenderer shapeRenderer, BitmapFont font, SpriteBatch batch) {

	}

	public Shield Shield() {
		return _shield;
	}

}
