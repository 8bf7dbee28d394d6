/*
 * A scene2d actor that keeps one pooled particle effect attached to a physics body. Each act moves
 * the effect to the body's position and advances it, and draw renders it. SetPower scales the
 * emission and stops or restarts the emitters when power crosses zero. The effect comes from the
 * smoke trail system, which is also responsible for freeing it.
 */
package com.alrador.particlesystems;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.physicsystem.PhysicBody;
import com.alrador.utils.Interpolator;

public class ParticleTrail extends Actor {

	private ParticleEffectPool.PooledEffect _particleEffect = null;
	private SmokeTrailParticleSystem _smokeTrailParticleSystem = null;
	
	//Anchor point
	private PhysicBody _body = null;
	/**
	 * Bounds of the particle count that SetPower maps power onto.
	 */
	private int _minParticle = 0;
	private int _maxParticle = 100;
	
	private boolean _active = true;
	
	public ParticleTrail( PhysicBody body, SmokeTrailParticleSystem smokeTrailParticleSystem )
	{
		_smokeTrailParticleSystem = smokeTrailParticleSystem;
		_body = body;
		_particleEffect = _smokeTrailParticleSystem.CreateEffect( );
	} 
	
	public void act( float delta ) 
	{
		super.act(delta);
			
		if(_particleEffect != null)
		{
			// The effect follows the body by being moved to its current position before each
			// update.
			Vector2 bodyPos = _body.position();
		
			_particleEffect.setPosition(bodyPos.x, bodyPos.y);
			
			_particleEffect.update(delta);
		}
	}
	
	public void draw (Batch batch, float parentAlpha) 
	{
		if(_particleEffect != null)
		{
			_particleEffect.draw(batch);
		}
	}
	

	public void SetPower(float power)
	{
		// Passes power with the ranges 0 to 1 and _minParticle to _maxParticle to the
		// interpolator, then truncates the result to an int.
		int particleAmount = (int) Interpolator.Interpolate(0, 1, _minParticle, _maxParticle, power);
		
		// The state is captured once so that every emitter takes the same branch, even after
		// _active is changed for the first one.
		boolean wasActive = _active;
		for(ParticleEmitter emmiter : _particleEffect.getEmitters())
		{
			if(wasActive )
			{
				if(power <= 0)
				{
					_active = false;
					
					// allowCompletion lets particles already emitted finish their life instead of
					// vanishing.
					emmiter.allowCompletion();
				}
			}
			else 
			{
				if(power > 0)
				{
					_active = true;
					emmiter.start();
				}
			}
			
			
			// Setting high and low to the same value gives a fixed emission rate.
			emmiter.getEmission().setHigh(particleAmount,particleAmount);
			emmiter.getEmission().setLow(particleAmount,particleAmount);
			
		}
		
		
	}
}
