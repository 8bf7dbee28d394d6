/*
 * Plays a one-shot bullet impact animation of four atlas regions on an AnimatedActor that has no
 * physics object.
 */
package com.alrador.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.alrador.jointanimation.JointAtlas;

public class BulletHitEffect extends AnimatedActor {
	
	private Animation _animation = null;

	public BulletHitEffect(TextureAtlas imageTextureAtlas, JointAtlas jointTextureAtlas) {
		super();
		
		String[] textures = new String[] {"hitblue1","hitblue2","hitblue3","hitblue4"};
		Array<TextureRegion> regions = new Array<TextureRegion>();
		for(String name : textures) regions.add(imageTextureAtlas.findRegion(name));
		// At 0.04 s per frame, the four frames take 0.16 s. After that, NORMAL mode keeps showing
		// the last one.
		_animation = new Animation(0.04f, regions);
		_animation.setPlayMode(Animation.PlayMode.NORMAL);
		SetAnimation(_animation);		
		
		_autoSizeAdjustFrame = true;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
	}
	
}
