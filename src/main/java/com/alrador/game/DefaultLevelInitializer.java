/*
 * Level initializer that calls initPlanes, whose body is empty, so the level is left unchanged.
 */
package com.alrador.game;

public class DefaultLevelInitializer implements ILevelInitializer
{
	@Override
	public void initialize(Level level) {
		initPlanes(level);
	}

	private void initPlanes(Level level) {

	}
}
