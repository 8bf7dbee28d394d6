/*
 * Adds no behaviour of its own to the physical object base class.
 */
package com.alrador.objects;

import com.alrador.game.Level;
import com.alrador.physicsystem.PhysicalObject;

public class Wall extends PhysicalObject {

	public Wall(Level world) {
		super(world);
	}

}
