/*
 * Public mutable tuning values grouped in one object: elevator lift, length and step, maximum
 * thrust, wing drag, lift and inclination, flap extra drag and lift, wing width, bomb angle, and
 * the AP_P, AP_I and AP_D gains. Each instance starts with these defaults, and any holder can
 * change a field directly.
 */
package com.alrador.objects;

//==================================================================
//
// Megatron config.
//
//==================================================================
public class MegatronConfig
{
	public double ELEVATOR_LIFT = 6.0;
	public double ELEVATOR_LENGTH = 2.0;
	public double MAX_THRUST = 6000.0;
	public double ELEVATOR_STEP = 0.2;
	
	public double WING_DRAG_H = 0.0;
	public double WING_DRAG_V = 0.0;
	
	public double WING_LIFT = 40.0;
	public double WING_INCLINATION = 0.2;
	public double FLAPS_EXTRA_DRAG = 0.0;
	public double FLAPS_EXTRA_LIFT = 80;
	public double WING_WIDTH = 1.0;
	
	public double BOMB_ANGLE = -0.2;

	public double AP_I = 1.5;
	public double AP_P = 2.5;
	public double AP_D = 0.3;
}
