/*
 * Turns the load on a physics joint into accumulated damage, and breaks the joint once the total
 * passes the capacity set from maxMass, telling each registered listener. simulate measures the
 * load every step and feeds it to damage. status and repair read and reset the total.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Joint;

import java.util.ArrayList;
import java.util.List;

public class Mounting extends System {
	private List<IDamageListener> _damageListener = new ArrayList<IDamageListener>();

	public Mounting(Machine m, String name, PhysicJoint joint, double tolerance, double maxMass) {
		super(m, name);
		_tolerance = tolerance;
		_pJoint = joint;
		setDamageCapacity(maxMass);
		_damageReceived = 0;
		_broken = false;
		_rigid = true;
	}

	public Mounting(Machine m, String name) {
		this(m, name, null, 0, 0);
	}

	public void damage(double damage) {
		_damageReceived += damage;
		if (!_broken) {
			if (_damageReceived > damageCapacity()) {
				// Without a joint or a parent the mounting stays unbroken, so the next damage call
				// tries again. Setting _broken right after breaking keeps listeners from firing a
				// second time.
				if (_pJoint != null && parent() != null) {
					_pJoint.breakJoint();
					_broken = true;
					for (IDamageListener l : _damageListener)
						l.onBroken();
				}
			}
		}

	}

	public void simulate(double delta) {
		if (_pJoint != null && _pJoint.b2joint() != null) {
			Joint joint = _pJoint.b2joint();
			// Passing 1/delta as the inverse time step makes Box2D report the joint's load as a
			// force for this step.
			Vector2 reactionForce = joint.getReactionForce((float) (1.0 / delta));
			float reactionTorque = Math.abs(_pJoint.b2joint().getReactionTorque((float) (1.0 / delta)));
			double r;
			r = reactionForce.len();
			if (_rigid)
				r += reactionTorque;
			// The whole load counts once it exceeds the tolerance. With tolerance 10, force 12 and
			// torque 3 on a rigid mounting, r is 15 and all 15 is added.
			if (r > _tolerance)
				damage(r);
		}

	}

	public double status() {
		return Math.max(0, 1.0 - _damageReceived / damageCapacity());
	}

	public void repair() {
		if (!_broken)
			_damageReceived = 0;
	}

	public void setJoint(PhysicJoint j) {
		_pJoint = j;
	}

	public void setTolerance(double tolerance) {
		_tolerance = tolerance;
	}

	public void setRigid(boolean rigid) {
		_rigid = rigid;
	}

	public boolean rigid() {
		return _rigid;
	}

	public boolean isBroken() {
		return _broken;
	}
	
	public void AddDamageListener(IDamageListener l) {
		_damageListener.add(l);
	}
	
	public void RemoveDamageListener(IDamageListener l) {
		_damageListener.remove(l);
	}
	/**
	 * members
	 */
	private double _tolerance;

	private PhysicJoint _pJoint;

	private double _damageReceived;

	private boolean _broken;

	private boolean _rigid;
	
	public interface IDamageListener {
		/**
		 * Will be called once if the damage received exceeds the damage capacity.
		 */
		public void onBroken();
	}
}
