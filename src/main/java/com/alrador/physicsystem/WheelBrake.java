/*
 * Applies a braking torque to a Box2D revolute joint. Each simulate step either drives the joint
 * motor at zero speed, capped by the braking torque, or frees it by zeroing that cap.
 * setBrakingTorque and setJoint must be called first.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;

public class WheelBrake extends System {
	
	private double _brakingTorque;			// Not confuse with the torque of the wheel.
	private double _currentTorque;
	private PhysicJoint _pJoint = null;
	
	private boolean _on = false;
	
	public WheelBrake(Machine machine, String name) {
		super(machine, name);
	}
	
	public WheelBrake(Machine machine) {
		this(machine, "");
	}

	@Override
	public void damage(double amount) {
		double dmgVal = amount/damageCapacity();
		// Loss is proportional to damage share: capacity 100, braking torque 50 and 20 damage
		// remove 10, clamped at zero.
		_currentTorque = Math.max(0, _currentTorque-_brakingTorque*dmgVal);
	}

	@Override
	public void simulate(double dt) {
		if (_pJoint == null || _pJoint.b2joint() == null)
			return;
		
		if (_pJoint.b2joint().getType() == JointDef.JointType.RevoluteJoint)	{			
			RevoluteJoint j = (RevoluteJoint)_pJoint.b2joint();
			
			// A zero-speed motor resists rotation up to its max torque, which is what brakes the
			// wheel.
			if (_on == true) {
				j.setMaxMotorTorque((float)_brakingTorque);
				j.setMotorSpeed(0.0f);
			}
			else
				j.setMaxMotorTorque(0.0f);
		}
	}

	@Override
	public double status() {
		return _currentTorque/_brakingTorque;
	}

	@Override
	public void repair() {
		_currentTorque = _brakingTorque;
	}

	public void setOn(boolean value) {
		_on = value;
	}

	public boolean on() {
		return _on;
	}
	
	public void setBrakingTorque(double value) {
		// Also resets the current torque, so this acts as a full repair.
		_brakingTorque = value;
		_currentTorque = value;
	}

	public void setJoint(PhysicJoint joint) {
		_pJoint = joint;
	}
}
