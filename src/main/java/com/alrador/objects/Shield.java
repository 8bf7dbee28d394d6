/*
 * Damageable machine placed in a level, adding nothing to its parent.
 */
package com.alrador.objects;

import com.alrador.game.Level;

public class Shield extends DamageableMachine
{
	
	public Shield(Level level)
	{
		super(level);
	}
}
