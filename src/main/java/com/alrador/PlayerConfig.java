/*
 * Constant player movement settings, with LINEAR_VELOCITY selected from the three MovementType
 * options.
 */
package com.alrador;

public class PlayerConfig {

	public enum MovementType {
		LINEAR_VELOCITY, LINEAR_IMPULSE, FORCE
	}
	
	public static final MovementType MOVEMENT_TYPE = MovementType.LINEAR_VELOCITY;
	
	public static final float MIN_MOVE_DELAY_FRAMERATE = 16;
	public static final float MAX_MOVE_DELAY_FRAMERATE = 24;
	
	public static final float MOVE_SPEED = 100f;
	public static final float MOVE_JUMP_SPEED = 8f;
	public static final float MOVE_JUMP_HEIGHT = 400f;
	
	/**
	 * MAX_JUMPS and JUMP_POWER hold the same value, 8000.
	 */
	public static final int MAX_JUMPS = 8000;
	public static final int JUMP_POWER = 8000;
	
}
