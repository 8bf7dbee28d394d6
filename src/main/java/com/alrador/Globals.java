/*
 * Compile-time switches and physics constants shared across the game.
 */
package com.alrador;

public class Globals {
	
	public static final boolean _LITE_VERSION = false;
	public static final RenderType _renderType = RenderType.F;
	
	//Debugging
	public static final boolean DISABLE_DEBUGGING = false;
	
	/**
	 * Each of these flags is ANDed with !_LITE_VERSION, so setting _LITE_VERSION to true turns
	 * them all off.
	 */
	public static final boolean ENABLE_GAMEWORKS = true && !_LITE_VERSION;
	
	public static final boolean FORCE_GAMEWORKS = true && !_LITE_VERSION;
	public static final boolean FORCE_ADS = true && !_LITE_VERSION;
	public static final boolean OPEN_ALL_LEVELS = false;

	public static final float SCALE_PRECISION = 1.0f;
	/**
	 * With SCALE_PRECISION at 1.0 this is 0.1 * 1.0 = 0.1; a precision of 2.0 would halve it to
	 * 0.05.
	 */
	public static final float PHYSIC_SCALE = 0.1f * (1.0f/SCALE_PRECISION);
	
	//Physic Container Info
	public static final float PHYSIC_DENSITY_SCALE = 1f;
	public static final float PHYSIC_FRICTION_SCALE = 1f;
	public static final float PHYSIC_RESTITUTION_SCALE = 1f;

	public static final float PHYSIC_GRAVITY = 0;
	public static final int PHYSIC_VELOCITY_ITERATIONS = 6;
	public static final int PHYSIC_POSITION_ITERATIONS = 2;
	public static final float PHYSIC_TIMESTEP = 1f / 60f;
	public static final float PHYSIC_GRAVITY_SCALE = (1f/6f);
	
	public static final float PLANE_THRUST_SCALE = 1f;
	public static final float PLANE_WING_LENGTH_SCALE = 1f;

	public static final float VIBRATE = 1f;
	public static final float VOLUME = 1f;
	
}
