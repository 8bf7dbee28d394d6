/*
 * Callbacks for an object entering or leaving the base with the given number.
 */
package com.alrador.game;

import com.alrador.physicsystem.PhysicalObject;

public interface IBaseListener {
	public void onEnterBase(PhysicalObject obj,int number);
	public void onExitBase(PhysicalObject obj,int number);
}
