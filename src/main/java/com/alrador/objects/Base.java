/*
 * A concrete world object whose only added behaviour is naming itself "Base".
 */
package com.alrador.objects;

import com.alrador.game.Level;
import com.alrador.physicsystem.ConcretWorldObject;

public class Base extends ConcretWorldObject 
{
	
	public Base(Level level) 
	{
		super(level);
		
		setName("Base");
	}

}
