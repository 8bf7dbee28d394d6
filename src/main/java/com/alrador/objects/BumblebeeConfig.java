/*
 * Public mutable tuning values grouped in one object: elevator lift, length and step, maximum
 * thrust, wheel brake torque, wing drag, lift and inclination, flap extra drag and lift, wing
 * width, bomb angle, and the AP_P, AP_I and AP_D gains. Each instance starts with these defaults,
 * and any holder can change a field directly.
 */
package com.alrador.objects;

//==================================================================
//
// Bumblebee config.
//
//==================================================================
public class BumblebeeConfig
{
	public double ELEVATOR_LIFT = 5.0;
	public double ELEVATOR_LENGTH = 5.0;
	public double MAX_THRUST = 1000.0;
	public double WHEEL_BRAKE_TORQUE = 3000.0;
	public double ELEVATOR_STEP = 0.2;
	
	public double WING_DRAG_H = 0.1;
	public double WING_DRAG_V = 0.0;
	public double WING_LIFT = 0;
	public double WING_INCLINATION = 0.45;
	public double FLAPS_EXTRA_DRAG = 1;
	public double FLAPS_EXTRA_LIFT = 20;
	public double WING_WIDTH = 1.5;
	
	public double BOMB_ANGLE = -0.2;

	public double AP_I = 1.5;
	public double AP_P = 2.5;
	public double AP_D = 0.3;	
}
