package com.alrador.physicsystem;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.alrador.game.Level;

/**
 * Wraps a Box2D joint and keeps its definition, so the joint can be rebuilt after flipping.
 */
public class PhysicJoint{
	public PhysicJoint(){
		_pJoint = null;
		_pBody1 = null;
		_pBody2 = null;
		_pWorld = null;
		_broken = false;
		_orientation = 1;
	}
	
	/**creates a joint and registers it in the world
	 * @param definition joint definition
	 */
	public void create(JointDef definition, Level level){
		create(definition,level, false);
	}
	
	private RevoluteJointDef __copy(RevoluteJointDef o){
		RevoluteJointDef rjd = new RevoluteJointDef();
		
		rjd.bodyA = o.bodyA;
		rjd.bodyB = o.bodyB;
		rjd.collideConnected = o.collideConnected;
		rjd.enableLimit = o.enableLimit;
		rjd.enableMotor = o.enableMotor;
		rjd.localAnchorA.set(o.localAnchorA);
		rjd.localAnchorB.set(o.localAnchorB);
		rjd.lowerAngle = o.lowerAngle;
		rjd.maxMotorTorque = o.maxMotorTorque;
		rjd.motorSpeed = o.motorSpeed;
		rjd.referenceAngle = o.referenceAngle;
		rjd.type = o.type;
		rjd.upperAngle = o.upperAngle;
		
		return rjd;
	}
	
	/**creates a joint and registers it in the world
	 * @param definition joint definition
	 * @param resetBroken reset the broken value to false else the joint will not be created
	 */
	public void create(JointDef definition, Level level, boolean resetBroken){
		// A null definition or level does nothing.
		if (definition==null || level == null)
			return;
		
		_pWorld = level.b2world();
		
		// The stored definition is cleared first, so only a revolute definition is kept.
		__destroyDefintion(); 
		
		if (definition.type==JointDef.JointType.RevoluteJoint){
			RevoluteJointDef rjd  = (RevoluteJointDef) definition;
			
			//anchorA to anchorB
			Vector2 _anchor = rjd.bodyA.getWorldPoint(rjd.localAnchorA);
			// The world point is scaled by 0.1, e.g. (20, 5) becomes (2, 0.5).
			_anchor.scl(0.1F);
			// initialize recomputes both local anchors and the reference angle from the current
			// body poses.
			rjd.initialize(rjd.bodyA, rjd.bodyB, _anchor);
			// Two separate copies are kept. Flips change _pDefinition, while _pInitialDefinition
			// stays as the reference.
			_pDefinition = __copy(rjd); //registers definition
			_pInitialDefinition = __copy(rjd);
		}
		else
			java.lang.System.out.println("unknown joint type");
		
		// A broken joint is only created again when resetBroken is set.
		if (resetBroken)
			_broken=false;
		
		if (!_broken){
			_pJoint = _pWorld.createJoint(definition);
			// The user data points back to this wrapper, so world joints can be mapped back to it.
			_pJoint.setUserData(this);
		}
	}
	
	public Joint b2joint(){
		return _pJoint;
	}
	
	public void setBodies(PhysicBody b1, PhysicBody b2){
		_pBody1=b1;
		_pBody2=b2;
	}
	
	/**
	 * flips a joint (axis -> mirror axis -> pivot), body1 and body2 have to be set first<br>
	 * <b>Attention</b>  you have to set _useInitalStateForFlipping to true to flipp with the initialized definition<br>
	 * use setBodies(body1, body2)<br>
	 * if a body was removed,  use destroy also the joint<br>
	 * @warning revolutejoint limits are not flipped
	 * @param pivot joint is flipped around the pivot
 	 * @param axis mirror axis
	 */
	public void flip(Vector2 pivot, Vector2 axis){
		// Does nothing without both bodies, without a world, without a stored definition, or once broken.
		if(_pBody1 == null || _pBody2 == null)
			return;
		if (_pWorld == null || _pDefinition == null)
			return;
		if (_broken)
			return;
		
		if (_pDefinition.type==JointDef.JointType.RevoluteJoint){
			if (_useInitalStateForFlipping){
				RevoluteJointDef joint = (RevoluteJointDef)_pDefinition;
				RevoluteJointDef fromJoint = (RevoluteJointDef)_pInitialDefinition;
				
				joint.bodyA = fromJoint.bodyA;
				joint.bodyB = fromJoint.bodyB;
				joint.collideConnected = fromJoint.collideConnected;
				joint.enableLimit = fromJoint.enableLimit;
				joint.enableMotor = fromJoint.enableMotor;
				joint.localAnchorA.set(fromJoint.localAnchorA);
				joint.localAnchorB.set(fromJoint.localAnchorB);
				joint.lowerAngle = fromJoint.lowerAngle;
				joint.maxMotorTorque = fromJoint.maxMotorTorque;
				joint.motorSpeed = fromJoint.motorSpeed;
				joint.referenceAngle = fromJoint.referenceAngle;
				joint.type = fromJoint.type;
				joint.upperAngle = fromJoint.upperAngle;
				
				// Flips toggle the orientation between 1 and -1. The first flip mirrors anchor A's
				// y, and the second uses the original anchor again.
				_orientation*=-1;
				
				Vector2 _tAnchor = new Vector2();
				if (_orientation==-1){
					_tAnchor.x = fromJoint.localAnchorA.x;
					_tAnchor.y = -fromJoint.localAnchorA.y;
					joint.initialize(_pBody1.b2body(), _pBody2.b2body(), _pBody1.b2body().getWorldPoint( _tAnchor) );
				} 
				else if (_orientation==1){
					_tAnchor.x = fromJoint.localAnchorA.x;
					_tAnchor.y = fromJoint.localAnchorA.y;
					joint.initialize(_pBody1.b2body(), _pBody2.b2body(),  _pBody1.b2body().getWorldPoint( _tAnchor) );
				}
			}else{
				RevoluteJointDef joint = (RevoluteJointDef)_pDefinition;
				_orientation*=-1;
				Vector2 _tAnchor = new Vector2();
				_tAnchor.x = joint.localAnchorA.x;
				// Mirrors the current definition, so successive flips build on each other.
				_tAnchor.y = -joint.localAnchorA.y;
				joint.initialize(_pBody1.b2body(), _pBody2.b2body(),  _pBody1.b2body().getWorldPoint( _tAnchor) );
			}
		}
		else
			java.lang.System.out.println("PhysicJoint::flip() unsupportet joint type");
		
		
		_pJoint = _pWorld.createJoint(_pDefinition);
		_pJoint.setUserData(this);
	
	}
	
	/**
	 * breaks a joint (removes it from world if undelayed)
	 * @param delayed delays destroy to the end of the current time-step.
	 */
	public void breakJoint(boolean delayed){
		// Only the first call has any effect. The joint is marked broken even when no world joint
		// exists. Removal goes through body1's parent.
		if(!_broken){
			_broken =true;
			if (_pJoint !=null && _pWorld!=null){
				_pBody1.parent().breakJoint(this, delayed);
			}
		}
	}
	/**
	 * breaks a joint (removes it from world)
	 */
	public void breakJoint(){
		breakJoint(false);
	}
	
	public PhysicBody body1(){return _pBody1; }
	public PhysicBody body2(){return _pBody2; }
	
	//marks the joint as already destroyed in the world
	public void jointDestroyed(){ _pJoint=null; }
	
	
	/**
	 * intern use only
	 */
	public JointDef definition(){
		return _pDefinition;
	}

	/**
	 * intern use only
	 */
	public void  __destroyDefintion(){ _pDefinition=null;}
	
	/**
	 * destroys the joint in the world
	 */
	public void __destroy(){
		// Clears the reference, so calling again does nothing.
		if (_pJoint!=null){
			_pWorld.destroyJoint(_pJoint);
			_pJoint=null;
		}
	}
	
	/**
	 * 1 means the orientation is not flipped<br>
	 * -1 means the anchor is flipped
	 * @return joint orientation
	 */
	public int orientation(){
		return _orientation;
	}
	
	/**
	 * @return true if the joint is broken
	 */
	public boolean isBroken(){
		return _broken;
	}
	
	private Joint _pJoint;
	private World _pWorld;
	private PhysicBody _pBody1;
	private PhysicBody _pBody2;
	private boolean _broken;
	/**
	 * When false, flips mirror the current definition instead of resetting from the initial one.
	 */
	public boolean _useInitalStateForFlipping = true;
	private JointDef _pDefinition;
	private  int _orientation;
	private JointDef _pInitialDefinition;
}
