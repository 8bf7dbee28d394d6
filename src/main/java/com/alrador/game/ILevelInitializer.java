/*
 * Single hook that receives a Level to set it up.
 */
package com.alrador.game;

public interface ILevelInitializer {

	public void initialize(Level level);
}
