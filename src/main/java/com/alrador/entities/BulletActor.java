/*
 * Shows a bullet as a short two-frame animation. It passes the bullet to AnimatedTile and keeps
 * its own reference to it.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.alrador.game.AnimatedTile;
import com.alrador.jointanimation.JointAnimation;
import com.alrador.jointanimation.JointAtlas;
import com.alrador.physicsystem.Bullet;

public class BulletActor extends AnimatedTile {

	private Animation _animation = null;
	private JointAnimation _jointAnimation = null;
	
	private Bullet _bullet = null;
	
	public BulletActor(Bullet bullet, TextureAtlas imageTextureAtlas, JointAtlas jointTextureAtlas) {
		super(bullet);
		
		_bullet = bullet;
		
		String[] textures = new String[] {"flareblue","shootblue"};
		
		Array<TextureRegion> regions = new Array<TextureRegion>();
		for(String name : textures) regions.add(imageTextureAtlas.findRegion(name));
		
		// Each frame lasts 0.025 s, so both frames play once in 0.05 s. NORMAL mode then holds the
		// last frame.
		_animation = new Animation(0.025f, regions);
		_animation.setPlayMode(Animation.PlayMode.NORMAL);
		SetAnimation(_animation);		
		

		_autoSizeAdjustFrame = true;
		
		// Uses the size current after the animation is set and offsets the sprite by half of it in
		// each direction.
		setOffset(getWidth() / 2f, getHeight() / 2f);
	}
	
	
	
}
