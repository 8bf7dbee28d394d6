/*
 * Links two machines: an active point joins its own body to a passive point's body with a revolute
 * joint whose lower and upper limits are both zero, so the two bodies cannot rotate relative to
 * each other. setParent must run before attach, because it creates the joint wrapper that attach
 * and release use. release breaks the joint and hands back the passive point, and flip forwards a
 * mirror to both the attached point and the joint.
 */
package com.alrador.physicsystem;

import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

public class ActiveAttachPoint extends AttachPoint   {
	private PassiveAttachPoint _pAttachedPoint;
	private PhysicJoint	 _pJoint;

	public ActiveAttachPoint() {
		_pJoint = null;
		_pAttachedPoint = null;
	}

	public void setParent(Machine p_parent) {
		super.setParent(p_parent);
		_pJoint = new PhysicJoint();
	}

	/**
	 * Returns without doing anything when the other point, its machine or this point's machine is
	 * missing.
	 */
	public void attach(PassiveAttachPoint pOther) {
		if (pOther == null) return;
		if (pOther.parent() == null) return;
		if (_pParentMachine == null) return;

		pOther.setAttachedPoint(this);


		// Each side's body is the point's own parent body when one is set, otherwise its machine's
		// main body.
		PhysicBody pThisBody;
		if (parentBody() != null)	pThisBody = parentBody(); 
		else{
			pThisBody = _pParentMachine.mainBody(); 
		}
		PhysicBody pOtherBody ;
		if (pOther.parentBody() != null) pOtherBody = pOther.parentBody(); 
		else pOtherBody = pOther.parent().mainBody(); 

		if (pThisBody.b2body() == null) return;
		if (pOtherBody.b2body() == null) return;

		
		//flip if needed
		if (pThisBody.orientation() * pOtherBody.orientation() < 0.0) {
			PhysicalObject pOtherObject = pOtherBody.parent();
			if (pOtherObject != null) {
				float _m = pOtherObject.position().x;
				pOtherObject.flip(new Vector2(_m, 1.0f), new Vector2(_m, -1.0f));
			}
		}

		// The local attach offset, with y mirrored by this body's orientation, is turned into a
		// world point that becomes the joint anchor.
		Vector2 worldPos = pThisBody.b2body().getWorldPoint(new Vector2(_position.x, (float) (_position.y * pThisBody.orientation())));

		double targetAngle = (float) (pThisBody.b2body().getAngle() + (_angle * pThisBody.orientation()));
		double otherAngle = pOther.angle() * pOtherBody.orientation();


		Vector3 yAlign = new Vector3(Vector3.X);

		Vector3 worldVec = new Vector3(pOther.position().x, (float) (pOther.position().y * pOtherBody.orientation()), 0);
		Matrix3 attachMatrix = new Matrix3();
		attachMatrix.setToRotation((float) (targetAngle - otherAngle));
		worldVec.mul(attachMatrix);

		Vector3 translation = new Vector3(worldPos, 0);
		translation = translation.sub(worldVec);


		RevoluteJointDef revDef = new RevoluteJointDef();
		// initialize takes the reference angle from the bodies' current angles, and the zero lower
		// and upper limits hold that relative angle fixed.
		revDef.initialize(pThisBody.b2body(), pOtherBody.b2body(), worldPos);
		revDef.enableLimit = true;
		revDef.upperAngle = (float)0.0;
		revDef.lowerAngle = (float)0.0;

		_pJoint.create(revDef, pThisBody.world(), true);
		_pJoint.setBodies(pThisBody, pOtherBody);
		_pAttachedPoint = pOther;
	}


	public PassiveAttachPoint release() {
		return release(false);
	}

	/**
	 * Returns the previously attached passive point only when a live Box2D joint existed, and null
	 * otherwise; lockPoint is passed to breakJoint unchanged.
	 */
	public PassiveAttachPoint release(boolean lockPoint) {
		if (_pJoint != null && _pJoint.b2joint() != null ) {
			_pJoint.breakJoint(lockPoint);
			_pJoint.setBodies((PhysicBody)null, (PhysicBody)null);
			PassiveAttachPoint pAttachedPoint = _pAttachedPoint;
			_pAttachedPoint = null;
			return pAttachedPoint;
		}
		return null;
	}

	public PassiveAttachPoint attachedPoint() { 
		return _pAttachedPoint; 
	}
	/**
	 * Precondition: attached() is true, because the stored point is dereferenced directly.
	 */
	public PhysicBody attachedPointPhysicBody() {return _pAttachedPoint.physicBody();}
	public boolean attached() { 
		return _pAttachedPoint != null; 
	}

	public void flip(Vector2 axis1, Vector2 axis2) {

		if (this._pAttachedPoint != null)
				_pAttachedPoint.flip(axis1, axis2);
		if (this._pJoint != null)
				_pJoint.flip(axis1, axis2);
	}
}
