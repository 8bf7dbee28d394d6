/*
 * Mutable static tuning values for physics material, alien count and health, spawn timing and
 * counts, and the level range, plus a fixed METER_DIVIDE of 16.
 */
package com.alrador;

public class GameConfig {

	public static float ENV_FRICTION = 0.1f;
	public static float ENV_RESTITUTION = 0.1f;
	public static float ENV_DENSITY = 1f;
	
	public static final int MAX_ALIEN_COUNT = 15;
	
	public static int MAXCOOKIECOUNT = 3;
	
	public static int GLOBAL_MIN_LEVEL = 0;
	
	public static int GLOBAL_MAX_LEVEL = 15;
	
	/**
	 * Both spawn-time bounds are 0.4, so this range has zero width.
	 */
	public static float GLOBAL_MAX_SPAWN_TIME = 0.4f;
	public static float GLOBAL_MIN_SPAWN_TIME = 0.4f;
	
	public static float GLOBAL_MAX_SPAWN_COUNT = 15;
	public static float GLOBAL_MIN_SPAWN_COUNT = 5;
	
	public static float GLOBAL_MAX_SPAWN_OFFSET_TIME = 1.5f;
	public static float GLOBAL_MIN_SPAWN_OFFSET_TIME = .5f;
	
	public static float HEALTH_ALIEN1 = 1f;
	public static float HEALTH_ALIEN2 = 1f;
	public static float HEALTH_ALIEN3 = 1f;
	public static float HEALTH_ALIEN4 = 1f;
	public static float HEALTH_ALIEN5 = 1f;
	public static float HEALTH_ALIEN6 = 1f;
	public static float HEALTH_ALIEN7 = 1f;
	/**
	 * Only the eighth alien has more than 1 health, at 6.
	 */
	public static float HEALTH_ALIEN8 = 6f;
	
	
	public static final int METER_DIVIDE = 16;
	
}
