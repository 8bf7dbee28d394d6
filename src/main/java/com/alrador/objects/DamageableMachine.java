/*
 * A machine whose health runs from 0 up to _maxHealth, with a death flag that, once set, nothing
 * here clears. Subclasses react through the OnDamage, OnHealthPositiveChange and OnDead hooks that
 * setHealth calls.
 */
package com.alrador.objects;

import com.alrador.game.Level;
import com.alrador.physicsystem.Machine;

public class DamageableMachine extends Machine
{
	protected boolean _death = false;
	protected float _health = 1.0f;
	protected float _maxHealth = 1.0f;
	

	
	public DamageableMachine(Level level)
	{
		super(level);
	}	
	
	
	
	/**
	 * Also refills health to the new maximum.
	 */
	public void setMaxHealth(float health)
	{
		_maxHealth = health;
		_health = _maxHealth; 
	}
	
	
	public float health() { return _health; }
	public float maxHealth() { return _maxHealth; }
	public boolean death() { return _death; }	

	
	
	/**
	 * Ignored once dead. Values above the maximum are clamped. A drop calls OnDamage; any other
	 * change, even none, calls OnHealthPositiveChange. At or below zero, health is set to 0 and,
	 * unless the maximum is -1, the machine is marked dead and OnDead runs.
	 */
	public boolean setHealth(float health)
	{
		if(_death) return false;
		
		float oldHealth = _health;
		_health = health;
		
		float clampedHealth = _health >= _maxHealth ? _maxHealth : health;
		_health = clampedHealth;
		if(clampedHealth < oldHealth)
		{
			OnDamage();
		}
		else
		{
			OnHealthPositiveChange();
		}
		
		if(_health <= 0.0f)
		{
			_health = 0.0f;
						
			if(_maxHealth != -1.0f)
			{
				_death = true;
				
				OnDead();
			}
		}	
		
		return false;
	}
	
	
	protected void OnDamage()
	{
	}
	
	
	protected void OnDead()
	{
	}	
	
	
	protected void OnHealthPositiveChange()
	{
	}	
}
