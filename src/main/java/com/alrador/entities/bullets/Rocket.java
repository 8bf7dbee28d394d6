/*
 * Scene actor for a rocket whose act step defers entirely to the base Actor.
 */
package com.alrador.entities.bullets;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Rocket extends Actor {

	private ParticleEffectPool.PooledEffect _particleEffect = null;
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
}
