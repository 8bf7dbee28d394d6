/*
 * Hands out particle effects from a pool and keeps a list of every effect it gave out. Effects can
 * then be returned to the pool one at a time or all at once.
 */
package com.alrador.particlesystems;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

import java.util.ArrayList;
import java.util.List;

public class SmokeTrailParticleSystem {

	private ParticleEffectPool _particleEffectPool = null;	
	/**
	 * Every effect obtained and not yet removed; only effects in this list are freed back to the
	 * pool.
	 */
	private List<ParticleEffectPool.PooledEffect> _pooledEffects = new ArrayList<ParticleEffectPool.PooledEffect>();
	
	public ParticleEffectPool.PooledEffect CreateEffect() 
	{
		ParticleEffectPool.PooledEffect effect = _particleEffectPool.obtain();
		_pooledEffects.add(effect);
		return effect;
	}
	
	public void ClearEffects() 
	{
		// Each tracked effect is freed before the list is cleared, so none stays out of the pool.
		for(int i = _pooledEffects.size() -1 ; i >= 0; i--)
		{
			 ParticleEffectPool.PooledEffect effect = _pooledEffects.get(i);
			 effect.free();
		}
		_pooledEffects.clear();
	}
	
	public void removeEffect(ParticleEffectPool.PooledEffect effect) 
	{
		// Freeing only when remove succeeds means an effect that is not tracked, or was already
		// removed, is not freed a second time.
		if(_pooledEffects.remove(effect))
		{
			effect.free();
		}
	}
	
	public void removeEffect(int index) 
	{
		// List.remove(int) throws on an index outside the list.
		ParticleEffectPool.PooledEffect effect = _pooledEffects.remove(index);
		
		if(effect != null)
			effect.free();
	}
	
}
